/*
 * Streams a file over HTTP to disk on the IO dispatcher in 8 KiB reads, naming it after the URL's
 * last path segment.
 */
package expo.modules.skytech.forceUpdate.utils

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object DownloadUtils {

  private val client = OkHttpClient()

  /**
   * Downloads url into dir, under the URL's last path segment. progress gets the bytes read and
   * the content length, only when the length is known. A non-success status throws.
   */
  suspend fun downloadFileWithProgress(
    url: String,
    dir: File,
    progress: (Long, Long) -> Unit = { _, _ -> },
  ): File = withContext(Dispatchers.IO) {
    // toHttpUrl throws IllegalArgumentException on a malformed URL, before any request is made.
    val httpUrl = url.toHttpUrl()
    client.newCall(Request.Builder().url(httpUrl).build()).execute().use { response ->
      if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
      val body = response.body ?: throw IOException("no body for $url")
      val total = body.contentLength()
      // A file of the same name already in dir is overwritten.
      val file = File(dir, httpUrl.pathSegments.last())
      body.byteStream().use { input ->
        file.outputStream().use { output ->
          val buffer = ByteArray(8 * 1024)
          var read = 0L
          while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            output.write(buffer, 0, n)
            read += n
            // contentLength is -1 when the server sends no length, and then progress is never
            // called. Callbacks run on the IO thread, so UI work must be posted. For example, a
            // 40,000-byte body ends with progress(40000, 40000).
            if (total > 0) progress(read, total)
          }
        }
      }
      file
    }
  }
}
