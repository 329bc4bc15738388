package com.moengage.core

import android.app.Application
import com.moengage.core.config.CardConfig
import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.MoEngageEnvironmentConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.config.UserRegistrationConfig
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.model.IntegrationPartner
import com.moengage.core.model.SdkState

/**
 * MoEngage instance for initialising the SDK.
 * This instance uses builder pattern to create the instance.
 *
 * Pass the instance to [MoEngage.initialiseDefaultInstance] or [MoEngage.initialiseInstance]
 * for SDK initialisation.
 *
 * @property builder Builder to create the [MoEngage] instance.
 */
class MoEngage(internal val builder: Builder) {

    /**
     * Builder to create [MoEngage] instance.
     *
     * @property application Application associated with the lifecycle.
     * @property appId MoEngage APP ID to be used.
     * @property initConfig Initialisation configuration for SDK features.
     */
    class Builder {

        internal val application: Application
        val appId: String
        val initConfig: InitConfig

        /**
         * Initialise the builder.
         *
         * @param application Application associated with the lifecycle.
         * @param appId MoEngage APP ID to be used.
         * @param dataCenter Region where account is hosted.
         */
        @JvmOverloads
        constructor(
            application: Application,
            appId: String,
            dataCenter: DataCenter = DataCenter.DATA_CENTER_1
        ) {
            this.application = application
            this.appId = appId
            // InitConfig is keyed by the same appId that the builder exposes. The data center is
            // written afterwards, so a later setDataCenter call (or one made inside a builder
            // block) overwrites the constructor value.
            initConfig = InitConfig(appId)
            initConfig.dataCenter = dataCenter
        }

        /**
         * Optional: Allow configuring data sync feature.
         *
         * @param config Data sync config.
         */
        fun configureDataSync(config: DataSyncConfig) = apply {
            // Every configure call replaces the whole config object for its feature. Calling it
            // twice keeps only the last instance; nothing is merged.
            initConfig.dataSync = config
        }

        /**
         * Optional: Allow configuring InApp behaviour and feature.
         *
         * @param config InApp configuration.
         */
        fun configureInApps(config: InAppConfig) = apply {
            initConfig.inApp = config
        }

        /**
         * Allow configuring Firebase Cloud Messaging.
         *
         * @param config FCM configuration
         */
        fun configureFcm(config: FcmConfig) = apply {
            // This sets only the FCM slot of the shared push config. Push meta data, Push Kit and
            // the token retry interval sit in sibling fields of the same object, so setting one
            // never clears the others.
            initConfig.push.fcm = config
        }

        /**
         * Allow configuring [NotificationConfig].
         * Only one meta data for push is kept; the last configured instance replaces earlier ones.
         *
         * @param config Meta-data for notification
         */
        fun configureNotificationMetaData(config: NotificationConfig) = apply {
            initConfig.push.meta = config
        }

        /**
         * Configure tracking opt-out for the SDK.
         *
         * @param config Tracking OptOut configuration
         */
        fun configureTrackingOptOut(config: TrackingOptOutConfig) = apply {
            initConfig.trackingOptOut = config
        }

        /**
         * Configure Real time trigger.
         *
         * @param config Real time trigger configuration
         */
        fun configureRealTimeTrigger(config: RttConfig) = apply {
            initConfig.rtt = config
        }

        /**
         * Configure the account region.
         *
         * @param dataCenter Region where account is hosted
         */
        fun setDataCenter(dataCenter: DataCenter) = apply {
            // The last call wins over the constructor argument. This is what lets the lambda
            // overloads below change the region after the builder is created.
            initConfig.dataCenter = dataCenter
        }

        /**
         * Configure [LogConfig] for SDK.
         */
        fun configureLogs(config: LogConfig) = apply {
            initConfig.log = config
        }

        /**
         * Configure network config for SDK. See [NetworkRequestConfig] for values and default values
         * which are used.
         */
        fun configureNetworkRequest(config: NetworkRequestConfig) = apply {
            initConfig.networkRequestConfig = config
        }

        /**
         * Configure storage security config for SDK.
         */
        fun configureStorageSecurity(config: StorageSecurityConfig) = apply {
            initConfig.storageSecurityConfig = config
        }

        /**
         * Pass moengage environment.
         */
        fun configureMoEngageEnvironment(config: MoEngageEnvironmentConfig) = apply {
            initConfig.environmentConfig = config
        }

        /**
         * Values of 5 or less are ignored.
         *
         * @param tokenRetryInterval Retry interval for MoEngage push token sync.
         */
        fun setTokenRetryInterval(tokenRetryInterval: Long) = apply {
            // Only values above 5 are stored. For example, 5 or 0 leaves the previous interval
            // unchanged and 6 replaces it. Nothing signals the rejection, so callers cannot tell
            // that their value was dropped.
            if (tokenRetryInterval > 5) {
                initConfig.push.tokenRetryInterval = tokenRetryInterval
            }
        }

        /**
         * Enable Push Kit on Huawei Devices.
         *
         * @param config Push Kit configuration
         */
        fun configurePushKit(config: PushKitConfig) = apply {
            initConfig.push.pushKit = config
        }

        /**
         * Configure cards for the app.
         *
         * @param config Cards configuration
         */
        fun configureCards(config: CardConfig) = apply {
            initConfig.cardConfig = config
        }

        /**
         * Configure user registration for the SDK.
         *
         * @param config User Registration config.
         */
        fun configureUserRegistration(config: UserRegistrationConfig) = apply {
            initConfig.userRegistrationConfig = config
        }

        /**
         * Instruct MoEngage SDK that user will be using other partner integration.
         *
         * @param partner Partner to be used.
         */
        fun enablePartnerIntegration(partner: IntegrationPartner) = apply {
            // The integration partner is stored on the shared InitConfig. The configure entry
            // points call this just before build, so any partner chosen earlier on the same
            // builder is replaced.
            initConfig.integrationPartner = partner
        }

        /**
         * Build moengage instance object.
         */
        fun build() = MoEngage(this)
    }

    companion object {
        /**
         * One handler serves every instance and every entry point in the process. All
         * initialisation requests, default or not, go through this single object.
         */
        private val initialisationHandler: InitialisationHandler = InitialisationHandler()

        /**
         * Configure and build an SDK instance
         * @param builder Builder object
         * @param integrationPartner Integration partner type
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun configure(builder: Builder, integrationPartner: IntegrationPartner) {
            // This mutates the caller's builder in place. The partner stays set on that builder
            // after this call returns, and would carry into any later build from it.
            builder.enablePartnerIntegration(integrationPartner)
            // This path differs from configureForDefaultInstance only by the false flag, which
            // registers a non-default instance.
            initSdk(builder.build(), false)
        }

        /**
         * Configure and build default SDK instance
         * @param builder Builder object
         * @param integrationPartner Integration partner type
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun configureForDefaultInstance(builder: Builder, integrationPartner: IntegrationPartner) {
            builder.enablePartnerIntegration(integrationPartner)
            initSdk(builder.build(), true)
        }

        /**
         * Initialise the default instance of [MoEngage] object.
         *
         * @param moEngage [MoEngage] Instance to be initialised.
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            // The true flag marks this as the default instance. The handler receives that flag
            // together with the instance.
            initSdk(moEngage, true)
        }

        /**
         * Initialise an instance of [MoEngage] object.
         *
         * @param moEngage [MoEngage] Instance to be initialised.
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseInstance(moEngage: MoEngage) {
            initSdk(moEngage, false)
        }

        /**
         * Initialise the default instance of [MoEngage] object with the given [SdkState].
         *
         * @param moEngage [MoEngage] Instance to be initialised.
         * @param sdkState [SdkState] Information
         */
        @Suppress("unused")
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(moEngage: MoEngage, sdkState: SdkState) {
            initSdk(moEngage, true, sdkState)
        }

        /**
         * Initialise an instance of [MoEngage] object with the given [SdkState].
         *
         * @param moEngage [MoEngage] Instance to be initialised.
         * @param sdkState [SdkState] Information
         */
        @Suppress("unused")
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseInstance(moEngage: MoEngage, sdkState: SdkState) {
            initSdk(moEngage, false, sdkState)
        }

        /**
         * Initialise the default instance of [MoEngage] object.
         *
         * @param application Application object that has lifecycle
         * @param workspaceId MoEngage App Id
         * @param dataCenter [DataCenter] Information
         * @param builderConfig [Builder] block to update initial config for our modules.
         */
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            builderConfig: MoEngage.Builder.() -> Unit
        ) {
            // The block runs after the constructor has set appId and data center, and before
            // build. Any configure or setDataCenter call inside the block therefore overrides
            // those constructor values.
            val builder = Builder(application, workspaceId, dataCenter).apply(builderConfig)
            initialiseDefaultInstance(builder.build())
        }

        /**
         * Initialise an instance of [MoEngage] object.
         *
         * @param application Application object that has lifecycle
         * @param workspaceId MoEngage App Id
         * @param dataCenter [DataCenter] Information
         * @param builderConfig [Builder] block to update initial config for our modules.
         */
        @Throws(IllegalStateException::class)
        fun initialiseInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            builderConfig: MoEngage.Builder.() -> Unit
        ) {
            // This follows the same order as the default-instance variant: construct, apply the
            // block, build, then take the non-default path.
            val builder = Builder(application, workspaceId, dataCenter).apply(builderConfig)
            initialiseInstance(builder.build())
        }

        /**
         * Initialise the default instance of [MoEngage] object.
         *
         * @param application Application object that has lifecycle
         * @param workspaceId MoEngage App Id
         * @param dataCenter [DataCenter] Information
         * @param sdkState [SdkState] Information
         * @param builderConfig [Builder] block to update initial config for our modules.
         */
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            sdkState: SdkState,
            builderConfig: MoEngage.Builder.() -> Unit
        ) {
            // The sdkState is passed alongside the built instance rather than being stored on the
            // builder. The block therefore cannot change it.
            val builder = Builder(application, workspaceId, dataCenter).apply(builderConfig)
            initialiseDefaultInstance(builder.build(), sdkState)
        }

        /**
         * Initialise an instance of [MoEngage] object.
         *
         * @param application Application object that has lifecycle
         * @param workspaceId MoEngage App Id
         * @param dataCenter [DataCenter] Information
         * @param sdkState [SdkState] Information
         * @param builderConfig [Builder] block to update initial config for our modules.
         */
        @Throws(IllegalStateException::class)
        fun initialiseInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            sdkState: SdkState,
            builderConfig: MoEngage.Builder.() -> Unit
        ) {
            val builder = Builder(application, workspaceId, dataCenter).apply(builderConfig)
            initialiseInstance(builder.build(), sdkState)
        }

        @Throws(IllegalStateException::class)
        private fun initSdk(moEngage: MoEngage, isDefaultInstance: Boolean) {
            // Every public entry point ends here or in the overload below. Each one passes its
            // instance together with a flag choosing default or non-default initialisation.
            initialisationHandler.initialiseSdk(moEngage, isDefaultInstance)
        }

        private fun initSdk(
            moEngage: MoEngage,
            isDefaultInstance: Boolean,
            sdkState: SdkState
        ) {
            // This is the same as the two-argument path, with the caller's SdkState passed through
            // unchanged to the handler.
            initialisationHandler.initialiseSdk(moEngage, isDefaultInstance, sdkState)
        }
    }
}
