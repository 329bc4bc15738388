/*
 * Serializes an in-app trigger into nested JSON, with triggerToJson wrapping each primary
 * condition built by triggerConditionToJson inside primary_condition, included_filters and filters
 * objects.
 */
package com.moengage.inapp.internal.repository

import com.moengage.inapp.internal.model.meta.Trigger
import com.moengage.inapp.internal.model.meta.TriggerCondition
import org.json.JSONArray
import org.json.JSONObject

fun triggerConditionToJson(triggerCondition: TriggerCondition) = JSONObject().apply {
    put(KEY_EVENT_NAME, triggerCondition.eventName)
    val attributes = triggerCondition.attributes
    put(
        KEY_ATTRIBUTES,
        if (attributes == null || attributes.length() == 0) {
            JSONObject()
        } else {
            attributes
        }
    )
}

fun triggerToJson(trigger: Trigger?): JSONObject? {
    // A null trigger yields null rather than an empty object.
    return trigger?.let {
        JSONObject().apply {
            val conditionsJsonArray = JSONArray().apply {
                for (condition in it.primaryConditions) {
                    put(triggerConditionToJson(condition))
                }
            }
            val filters = JSONObject().apply {
                put(KEY_FILTERS, conditionsJsonArray)
            }
            // Result shape: primary_condition holds included_filters, which holds filters, the
            // array of conditions in list order.
            put(ROOT_PRIMARY_CONDITION, JSONObject().apply { put(KEY_INCLUDED_FILTERS, filters) })
        }
    }
}

private const val ROOT_PRIMARY_CONDITION = "primary_condition"
private const val KEY_EVENT_NAME = "action_name"
private const val KEY_ATTRIBUTES = "attributes"
private const val KEY_INCLUDED_FILTERS = "included_filters"
private const val KEY_FILTERS = "filters"
