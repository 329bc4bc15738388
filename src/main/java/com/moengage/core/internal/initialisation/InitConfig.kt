/*
 * Holds every setting of one instance as a mutable field with a default; only appId is fixed.
 * MoEngage.Builder overwrites fields, and SdkInstance keeps this same object. A field changed
 * after initialisation is therefore seen by code that reads it later, as ReportsManagerTest does
 * with networkRequestConfig. integrationPartner stays null unless a partner is configured.
 */
package com.moengage.core.internal.initialisation

import com.moengage.core.DataCenter
import com.moengage.core.config.CardConfig
import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.MoEngageEnvironmentConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.config.UserRegistrationConfig
import com.moengage.core.model.IntegrationPartner

/**
 * Initialisation configuration of an instance, written by [com.moengage.core.MoEngage.Builder].
 *
 * @property appId MoEngage APP ID of the instance.
 */
class InitConfig(val appId: String) {
    var dataCenter: DataCenter = DataCenter.DATA_CENTER_1
    var dataSync: DataSyncConfig = DataSyncConfig()
    var inApp: InAppConfig = InAppConfig()
    var push: PushConfig = PushConfig()
    var trackingOptOut: TrackingOptOutConfig = TrackingOptOutConfig()
    var rtt: RttConfig = RttConfig()
    var log: LogConfig = LogConfig()
    /**
     * Defaults to a null URL, under which syncs send nothing.
     */
    var networkRequestConfig: NetworkRequestConfig = NetworkRequestConfig()
    var storageSecurityConfig: StorageSecurityConfig = StorageSecurityConfig()
    var environmentConfig: MoEngageEnvironmentConfig = MoEngageEnvironmentConfig()
    var cardConfig: CardConfig = CardConfig()
    var userRegistrationConfig: UserRegistrationConfig = UserRegistrationConfig()
    var integrationPartner: IntegrationPartner? = null
}
