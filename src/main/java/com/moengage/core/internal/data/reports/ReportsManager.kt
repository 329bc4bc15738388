/*
 * Collects identity reports in two stages. batchData snapshots the stored identity and previous
 * identity into a JSON batch and appends it to the repository. createBatchAndAsyncServerSync does
 * that on the caller's thread, then queues syncBatches, which posts every stored batch and deletes
 * the accepted ones. Storage is the handoff between caller and worker, so a batch survives failed
 * syncs until a later sync succeeds.
 */
package com.moengage.core.internal.data.reports

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.CoreRepository.Companion.KEY_BATCH_ID
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Batches the stored user identity into reports and sends the stored reports to the data server.
 */
object ReportsManager {

    private const val tag = "Core_ReportsManager"

    /**
     * A single worker thread, so syncs run one at a time in submission order, and a batch removed
     * by one sync is gone before the next one reads storage.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Stores a batch stamped with the user identity and previous identity stored now, without
     * sending it.
     */
    fun batchData(context: Context, sdkInstance: SdkInstance) {
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        // org.json's put with a null value removes the key, so without a stored identity the batch
        // has no identifiers key at all.
        val batch = JSONObject()
            .put(KEY_BATCH_ID, UUID.randomUUID().toString())
            .put("identifiers", repository.getUserIdentity()?.let { JSONObject(it) })
            .put("previous_identifiers", repository.getPreviousUserIdentity()?.let { JSONObject(it) })
        repository.storeBatch(batch)
        sdkInstance.logger.log { "$tag batchData() : stored batch $batch" }
    }

    /**
     * Stores a batch as [batchData] does, then sends every stored batch off the caller's thread.
     * Each batch the server accepts is removed; a refused one stays for the next sync.
     *
     * @param isUserIdentityUpdated true when the batch follows a change of the user identity.
     */
    fun createBatchAndAsyncServerSync(
        context: Context,
        sdkInstance: SdkInstance,
        triggerPoint: ReportSyncTriggerPoint,
        isUserIdentityUpdated: Boolean
    ) {
        sdkInstance.logger.log {
            "$tag createBatchAndAsyncServerSync() : $triggerPoint, identity updated: $isUserIdentityUpdated"
        }
        // The batch is stored before the task is queued, so the sync that follows always finds it
        // in storage.
        batchData(context, sdkInstance)
        executor.execute { syncBatches(context, sdkInstance, triggerPoint) }
    }

    private fun syncBatches(
        context: Context,
        sdkInstance: SdkInstance,
        triggerPoint: ReportSyncTriggerPoint
    ) {
        try {
            // Read on the worker when the sync runs, so a networkRequestConfig replaced after
            // initialisation applies to syncs that are still queued.
            val baseUrl = sdkInstance.initConfig.networkRequestConfig.dataServerUrl
            if (baseUrl == null) {
                sdkInstance.logger.log(2) { "$tag syncBatches() : no data server URL set, batches stay stored." }
                return
            }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // getBatches parses fresh objects, so the trigger_point added below is sent but never
            // stored.
            for (batch in repository.getBatches()) {
                batch.put("trigger_point", triggerPoint.name)
                val connection = URL("$baseUrl/report/${sdkInstance.initConfig.appId}")
                    .openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(batch.toString().toByteArray()) }
                val responseCode = connection.responseCode
                connection.disconnect()
                // Only a 2xx status removes the batch, matched by its batch_id; any other code
                // keeps it.
                if (responseCode in 200..299) {
                    repository.removeBatch(batch.getString(KEY_BATCH_ID))
                } else {
                    sdkInstance.logger.log(2) { "$tag syncBatches() : server refused batch, code: $responseCode" }
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag syncBatches() : " }
        }
    }
}
