/*
 * Each subclass is one way an OTA run can end. Error and RollBackToEmbedded also record whether
 * the check stage or the fetch stage produced them.
 */
package expo.modules.skytech.updates

import org.json.JSONObject

/** How an OTA update run ended. */
sealed class UpdateAsyncResult {

    /**
     * In OTAUpdate, CHECK covers requesting and reading the manifest, and FETCH covers downloading
     * the bundle.
     */
    enum class ProcessStage { CHECK, FETCH }

    data class Error(val stage: ProcessStage, val error: Throwable) : UpdateAsyncResult()

    data class RollBackToEmbedded(val stage: ProcessStage, val commitTime: String?) : UpdateAsyncResult()

    data class NoUpdate(val reason: String) : UpdateAsyncResult()

    data class UpdateDownloaded(val manifest: JSONObject) : UpdateAsyncResult()
}
