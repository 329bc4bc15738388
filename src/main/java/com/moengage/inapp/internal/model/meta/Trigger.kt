package com.moengage.inapp.internal.model.meta

/**
 * Trigger of an in-app campaign.
 */
class Trigger(val primaryConditions: List<TriggerCondition>)
