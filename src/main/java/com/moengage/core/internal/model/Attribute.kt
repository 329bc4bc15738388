package com.moengage.core.internal.model

/**
 * A user attribute set by the integrating app.
 */
data class Attribute(val name: String, val value: Any)
