package com.moengage.inapp.internal.model.meta

import org.json.JSONObject

/**
 * An event, with optional attribute filters, that triggers an in-app campaign.
 */
class TriggerCondition(val eventName: String, val attributes: JSONObject?)
