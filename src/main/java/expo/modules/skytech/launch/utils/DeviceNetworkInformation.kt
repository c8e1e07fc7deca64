/*
 * Probes the given URLs in order on the IO dispatcher and reports whether any of them answered.
 */
package expo.modules.skytech.launch.utils

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** The network works when at least one of the URLs answers with a success status. */
class DeviceNetworkInformation(private val context: Context, private val urls: List<String>) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .callTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * any stops at the first success. An empty list gives false, and each URL that fails can cost
     * up to the 5 s call timeout.
     */
    suspend fun checkNetworkAvailable(): Boolean = withContext(Dispatchers.IO) {
        urls.any { url ->
            try {
                // Only a 2xx status counts, so a 404 or 500 answer is treated like no network. use
                // closes the response.
                client.newCall(Request.Builder().url(url).build()).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                // Refused connections, timeouts and malformed URLs are logged and count as
                // failure.
                Log.w("DeviceNetworkInformation", "$url: ${e.message}")
                false
            }
        }
    }
}
