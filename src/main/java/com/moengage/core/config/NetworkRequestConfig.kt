package com.moengage.core.config

/**
 * Network configuration for the SDK.
 *
 * @property dataServerUrl Base URL of the data server that report batches are sent to. When it is
 * null, nothing is sent and batches stay stored on the device.
 */
class NetworkRequestConfig(val dataServerUrl: String? = null)
