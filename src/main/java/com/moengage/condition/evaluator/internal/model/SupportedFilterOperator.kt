/*
 * Pairs the OR and AND filter joiners with lowercase strings, without serialization annotations.
 */
package com.moengage.condition.evaluator.internal.model

internal enum class SupportedFilterOperator(val value: String) {
    OR("or"),
    AND("and")
}
