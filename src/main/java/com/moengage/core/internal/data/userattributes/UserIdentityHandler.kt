package com.moengage.core.internal.data.userattributes

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.BACKEND_NAME_MAPPER
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.notifier.Notifier
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Handles user identities and updates them when identifiers or user attributes are set.
 *
 * @param sdkInstance [SdkInstance] associated with the SDK.
 */
class UserIdentityHandler constructor(
    private val sdkInstance: SdkInstance
) {

    private val tag = "Core_UserIdentityHandler"

    /**
     * Updates the received identities in storage.
     *
     * @param context The application context.
     * @param identity Map containing the identities to set.
     */
    fun identifyUser(context: Context, identity: Map<String, String>) {
        // The identifiers are passed as serialized JSON LogData at log level 4.
        sdkInstance.logger.log(
            4,
            null,
            { listOf(LogData("identifiers", Json.encodeToString(identity))) }
        ) {
            "$tag identifyUser() : Identifying user with identifiers: "
        }
        // No attribute is involved here, so the default no-op lambda is used for trackAttribute.
        updateIdentity(context, identity)
    }

    /**
     * Returns true when the current attribute is an identity.
     *
     * @param attribute The attribute to check
     */
    fun isUserAttributeAnIdentity(attribute: Attribute): Boolean {

        // Only string values can be identities. Any other type returns false before the name
        // lookup.
        if (getDataType(attribute.value) != DataTypes.STRING)
            return false

        // Names are converted through BACKEND_NAME_MAPPER because the configured identities are
        // compared by backend name.
        val mappedAttribute = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        return sdkInstance.remoteConfig.dataTrackingConfig.identities.contains(mappedAttribute)
    }

    /**
     * Handles aliasing: stores the identity with the alias as uid, and the previous identity
     * with the current uid.
     *
     * @param context The application context.
     * @param currentUid The current identifier of the user.
     * @param alias The new identifier for the user which is being set.
     */
    fun onAliasTracked(context: Context, currentUid: String, alias: String) {
        try {
            sdkInstance.logger.log(message = {
                "$tag onAliasTracked() : Current UID: $currentUid, Alias: $alias"
            })

            // The whole alias flow runs inside this try block, so a failure is logged at level 1
            // and never reaches the caller. Steps already done before the failure stay stored.
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

            // Batch existing data before updating the identity.
            ReportsManager.batchData(context, sdkInstance)

            // Get existing identities from the repository
            val userIdentity = repository.getUserIdentity() ?: mapOf()
            // Both maps are copied from the same stored identity, so the new and previous
            // identities differ only in uid. For example, stored {uid=a, email=x}, currentUid c
            // and alias b give new {uid=b, email=x} and previous {uid=c, email=x}.
            val updatedIdentity = userIdentity.toMutableMap()
            updatedIdentity["uid"] = alias

            sdkInstance.logger.log(message = {
                "$tag onAliasTracked() : Updated Identifiers: $updatedIdentity"
            })
            repository.storeUserIdentity(updatedIdentity)

            // The previous identity takes its uid from currentUid, not from the stored map.
            val oldIdentifiers = userIdentity.toMutableMap()
            oldIdentifiers["uid"] = currentUid

            sdkInstance.logger.log(message = {
                "$tag onAliasTracked() : Previous Identifiers: $oldIdentifiers"
            })
            repository.storePreviousUserIdentity(oldIdentifiers)
            // The user attribute unique id follows the alias, so later reads return the new
            // identifier.
            repository.storeUserAttributeUniqueId(alias)

            // Create a batch and sync it with the server.
            ReportsManager.createBatchAndAsyncServerSync(
                context,
                sdkInstance,
                ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                true
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag onAliasTracked() : "
            }
        }
    }

    /**
     * Called when the remote config is updated.
     * If uid is an identifier, a unique id is stored and the stored identifiers have no uid,
     * the unique id is copied to the uid identifier.
     */
    fun onRemoteConfigUpdate(context: Context) {
        try {
            sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : " }

            // Checks run from cheapest to costliest, and the repository is read only when uid is a
            // configured identity.
            if (sdkInstance.remoteConfig.dataTrackingConfig.identities.isEmpty()) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : No identifiers to update." }
                return
            }

            if (!sdkInstance.remoteConfig.dataTrackingConfig.identities.contains("uid")) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : uid is not an identifier, nothing to copy." }
                return
            }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val uniqueId = repository.getUserAttributeUniqueId()
            if (uniqueId.isNullOrEmpty()) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : USER_ATTRIBUTE_UNIQUE_ID is null or blank, nothing to copy" }
                return
            }

            val storedIdentifiers = repository.getUserIdentity() ?: mapOf()
            // An existing uid is never overwritten; the unique id only fills a missing uid entry.
            if (storedIdentifiers.containsKey("uid")) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : uid already present in stored identifiers, nothing to copy." }
                return
            }
            // For example, stored {email=x} with unique id u becomes {email=x, uid=u}.
            val updatedIdentifiers = mutableMapOf<String, String>()
            updatedIdentifiers.putAll(storedIdentifiers)
            updatedIdentifiers["uid"] = uniqueId
            repository.storeUserIdentity(updatedIdentifiers)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag onRemoteConfigUpdate() : "
            }
        }
    }

    /**
     * Updates the user identity with the tracked attribute, using the backend name of the
     * attribute as the identifier.
     *
     * @param context The application context.
     * @param attribute [Attribute] which was set by the integrating app.
     * @param trackAttribute Lambda to track attributes, for the edge case when all the identities
     * are already set.
     */
    fun onUserAttributeTracked(
        context: Context,
        attribute: Attribute,
        trackAttribute: () -> Unit = {},
    ) {
        sdkInstance.logger.log { "$tag onUserAttributeTracked() : $attribute" }
        // Maps the attribute name to their mapped value
        val attributeName = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        // The value is turned into a string with toString, whatever its type, because identities
        // are stored as strings.
        val identity = mapOf(attributeName to attribute.value.toString())
        // trackAttribute runs once on the empty, first-set and unchanged paths, and after storing
        // on the update path. It does not run if an exception is thrown before that point.
        updateIdentity(context, identity, trackAttribute)
    }

    /**
     * Handles update of user identities.
     * Performs following actions:
     * - Removes entries with blank keys or values; if none are left, only tracks the attribute.
     * - Fetches the existing user identities from the database.
     * - If no identities were set previously
     *  - Set the identities in the storage
     *  - If uid is an identity, store it as the user attribute unique id and notify that the
     *  identity was set.
     * - When user identities are already set, update them only if an incoming value differs
     *  from the stored one.
     *
     * @param context The application context.
     * @param incomingIdentity Incoming identity map from the application
     * @param trackAttribute Lambda to track attributes, for the edge case when all the identities
     * are already set.
     */
    internal fun updateIdentity(
        context: Context,
        incomingIdentity: Map<String, String>,
        trackAttribute: () -> Unit = {},
    ) {
        // Exceptions are caught and logged here, so callers never see a failure. Steps already
        // done before the failure remain in effect.
        try {
            sdkInstance.logger.log(message = {
                "$tag updateIdentifier() : incoming identifiers: $incomingIdentity"
            })

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // Null means nothing was ever stored. An empty stored map is not null, so it takes the
            // update path.
            val storedIdentifiers = repository.getUserIdentity()

            sdkInstance.logger.log(
                4,
                null,
                { listOf(LogData("storedIdentifiers", Json.encodeToString(storedIdentifiers))) }
            ) {
                "$tag updateIdentifier() : stored identifiers:$storedIdentifiers"
            }

            // 1. Filter incoming identifier, remove if key is blank
            val filterKeyIdentifiers = incomingIdentity.filter { it.key.isNotBlank() }

            // 2. Filter the value, remove is value is blank
            val filteredIdentifiers = filterKeyIdentifiers.filter { it.value.isNotBlank() }

            // Blank keys and blank values are dropped before any comparison. If nothing is left,
            // only the attribute is tracked and storage is untouched.
            if (filteredIdentifiers.isEmpty()) {
                sdkInstance.logger.log(message = {
                    "$tag updateIdentifier() : No identifiers to update."
                })
                trackAttribute()
                return
            }

            when {
                // Set user identity
                storedIdentifiers == null -> {
                    sdkInstance.logger.log { "$tag updateIdentifier() : No identifiers set earlier." }

                    // Batch data before updating new user attribute
                    ReportsManager.batchData(context, sdkInstance)

                    // Store the identity and the attribute unique id
                    repository.storeUserIdentity(filteredIdentifiers)
                    // The unique id is written only when the incoming identity carries uid; other
                    // keys leave it as it was.
                    filteredIdentifiers["uid"]?.run {
                        repository.storeUserAttributeUniqueId(this)
                    }
                    // Profile Attribute Tracked
                    trackAttribute()

                    // Event Identity Set
                    Notifier.onUserIdentitySet(sdkInstance, filteredIdentifiers)

                    // Create a batch and sync it with the server
                    ReportsManager.createBatchAndAsyncServerSync(
                        context,
                        sdkInstance,
                        ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                        true
                    )
                }

                /*
                * Updated identifiers are received
                * Event Identity Update. Only sent if the update is successful
                */
                filteredIdentifiers.any { storedIdentifiers[it.key] != it.value } -> {
                    if (storedIdentifiers != filteredIdentifiers) {
                        sdkInstance.logger.log { "$tag updateIdentity() : Identity will batch existing data and update identity." }
                        // Batch data before updating new user attribute
                        ReportsManager.batchData(context, sdkInstance)

                        // Keep the stored identity as the previous identity
                        repository.storePreviousUserIdentity(storedIdentifiers)
                        // Stored entries are added first and incoming ones second, so incoming
                        // values win and keys present only in storage are kept. For example,
                        // stored {uid=a, email=x} and incoming {uid=b} merge to {uid=b, email=x}.
                        val updatedIdentifiers = mutableMapOf<String, String>()
                        updatedIdentifiers.putAll(storedIdentifiers)
                        updatedIdentifiers.putAll(filteredIdentifiers)

                        sdkInstance.logger.log(
                            4,
                            null,
                            { listOf(LogData("updatedIdentifiers", Json.encodeToString(updatedIdentifiers))) }
                        ) {
                            "$tag updateIdentifier() : update identifiers:$updatedIdentifiers"
                        }
                        sdkInstance.logger.log(message = {
                            "$tag updateIdentifier() : Merged identifiers: $updatedIdentifiers"
                        })
                        repository.storeUserIdentity(updatedIdentifiers)
                        // Only an incoming uid changes the unique id; a uid kept from storage does
                        // not rewrite it.
                        filteredIdentifiers["uid"]?.run {
                            repository.storeUserAttributeUniqueId(this)
                        }
                        // Profile Attribute Tracked
                        trackAttribute()

                        // Event Identity Update
                        Notifier.onUserIdentityUpdated(
                            sdkInstance,
                            updatedIdentifiers,
                            storedIdentifiers
                        )
                        // Create a batch and sync it with the server
                        ReportsManager.createBatchAndAsyncServerSync(
                            context,
                            sdkInstance,
                            ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                            true
                        )
                    }
                }
                // Identity are already set.
                else -> {
                    // When every incoming value equals the stored one, nothing is batched, stored
                    // or notified; only the attribute is tracked.
                    trackAttribute()
                    sdkInstance.logger.log(message = {
                        "$tag updateIdentity() : All the set identities are already present, nothing to process"
                    })
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag updateIdentifier() : "
            }
        }
    }
}
