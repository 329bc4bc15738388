/*
 * Checks the JSON that triggerToJson and triggerConditionToJson produce. A trigger's conditions
 * become a filters array under primary_condition.included_filters, with one object per condition
 * in list order. Each object carries action_name and an attributes object. The second test pins
 * the cases of null attributes, empty attributes and a null trigger.
 */
package com.moengage.inapp.internal.repository

import com.moengage.inapp.internal.model.meta.Trigger
import com.moengage.inapp.internal.model.meta.TriggerCondition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelToJsonMapperTest {

    @Test
    fun triggerHoldsOneFilterPerCondition() {
        val trigger = Trigger(
            listOf(
                TriggerCondition("purchase", JSONObject().put("amount", 10)),
                TriggerCondition("login", null)
            )
        )

        val filters = triggerToJson(trigger)!!.getJSONObject("primary_condition")
            .getJSONObject("included_filters").getJSONArray("filters")

        assertEquals(2, filters.length())
        assertEquals("purchase", filters.getJSONObject(0).getString("action_name"))
        // The condition's JSONObject keeps its numeric value, read back as the Int 10.
        assertEquals(10, filters.getJSONObject(0).getJSONObject("attributes").getInt("amount"))
        assertEquals("login", filters.getJSONObject(1).getString("action_name"))
    }

    @Test
    fun nullOrEmptyAttributesGiveAnEmptyObjectAndANullTriggerGivesNull() {
        val fromNull = triggerConditionToJson(TriggerCondition("e", null))
        val fromEmpty = triggerConditionToJson(TriggerCondition("e", JSONObject()))

        // Null attributes and empty attributes both serialize to the same empty object, not to a
        // missing key.
        assertEquals("{}", fromNull.getJSONObject("attributes").toString())
        assertEquals("{}", fromEmpty.getJSONObject("attributes").toString())
        assertNull(triggerToJson(null))
    }
}
