/*
 * Serializable model carrying a single app id in field appId.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal class InstanceMeta(val appId: String)
