/*
 * Runs one OTA update. It sends a GET with the update protocol's headers to the configured URL and
 * reads back either a directive or a manifest. For a manifest, it downloads the launch asset into
 * files/updates/<id>/bundle. updatesOTAConfiguration must set the URL first; otherwise the run
 * ends as a CHECK error. Failures while requesting or parsing end as CHECK errors and failures
 * while fetching the bundle end as FETCH errors. An id whose bundle already exists counts as no
 * update, so each update is downloaded once.
 */
package expo.modules.skytech.updates

import android.content.Context
import expo.modules.skytech.updates.UpdateAsyncResult.ProcessStage
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Checks the update URL and downloads a new update, in the plain JSON form of the Expo updates
 * protocol: a directive ({"type": ...}) or a manifest whose launchAsset is the JS bundle.
 */
object OTAUpdate {

    /**
     * Shared process-wide by every caller; the last URL configured wins.
     */
    private var updateUrl: String? = null

    /**
     * No call timeout is set, so a large bundle is not cut off while bytes keep arriving. A 15 s
     * stall between reads does fail it.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** The update URL that the next updateAsync asks. */
    fun updatesOTAConfiguration(context: Context, url: String) {
        updateUrl = url
    }

    suspend fun updateAsync(context: Context): UpdateAsyncResult = withContext(Dispatchers.IO) {
        // Both are declared before the try so they stay usable after it. request's URL later
        // serves as the base for a relative launch asset URL.
        val manifest: JSONObject
        val request: Request
        try {
            // A missing URL throws here and ends as a CHECK error, like any request or parse
            // failure.
            request = Request.Builder()
                .url(updateUrl ?: throw IllegalStateException("no OTA update URL"))
                .header("expo-platform", "android")
                .header("expo-protocol-version", "1")
                .header("expo-runtime-version", runtimeVersion(context))
                .header("accept", "application/expo+json, application/json")
                .build()
            manifest = client.newCall(request).execute().use { response ->
                if (response.code == 204) return@withContext UpdateAsyncResult.NoUpdate("no update available")
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // A body that is not a JSON object makes JSONObject throw, and the run ends as a
                // CHECK error.
                JSONObject(response.body!!.string())
            }
        } catch (e: Exception) {
            return@withContext UpdateAsyncResult.Error(ProcessStage.CHECK, e)
        }

        // Directives carry a type and a manifest has none, so an empty or unknown type falls
        // through to manifest handling.
        when (manifest.optString("type")) {
            "noUpdateAvailable" -> return@withContext UpdateAsyncResult.NoUpdate("no update available")
            "rollBackToEmbedded" -> return@withContext UpdateAsyncResult.RollBackToEmbedded(
                ProcessStage.CHECK,
                manifest.optJSONObject("parameters")?.optString("commitTime"),
            )
        }

        val id = manifest.optString("id")
        // The asset URL is resolved against the manifest request's URL, so bundle.js beside
        // .../ota/manifest.json becomes .../ota/bundle.js. A URL that cannot be resolved gives
        // null.
        val assetUrl = manifest.optJSONObject("launchAsset")?.optString("url")
            ?.let { request.url.resolve(it) }
        // Both an id and a launch asset are required, and the id also names the update's folder.
        if (id.isBlank() || assetUrl == null) {
            return@withContext UpdateAsyncResult.Error(ProcessStage.CHECK, IOException("invalid manifest"))
        }
        val bundle = File(context.filesDir, "updates/$id/bundle")
        // The bundle file appears only after a complete download, so a second run for the same id
        // fetches nothing.
        if (bundle.exists()) return@withContext UpdateAsyncResult.NoUpdate("update $id is already downloaded")

        try {
            client.newCall(Request.Builder().url(assetUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $assetUrl")
                bundle.parentFile!!.mkdirs()
                // Written beside it first, so that a broken download never counts as downloaded.
                val part = File(bundle.path + ".part")
                part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                // A failed rename throws, and the run ends as a FETCH error.
                if (!part.renameTo(bundle)) throw IOException("cannot write $bundle")
            }
            UpdateAsyncResult.UpdateDownloaded(manifest)
        } catch (e: Exception) {
            UpdateAsyncResult.Error(ProcessStage.FETCH, e)
        }
    }

    private fun runtimeVersion(context: Context): String {
        // getIdentifier gives 0 when the app has no expo_runtime_version string resource, and then
        // the header is sent empty.
        val id = context.resources.getIdentifier("expo_runtime_version", "string", context.packageName)
        return if (id != 0) context.getString(id) else ""
    }
}
