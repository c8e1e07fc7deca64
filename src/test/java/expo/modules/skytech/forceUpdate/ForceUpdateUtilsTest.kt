/*
 * Plain JUnit tests without Robolectric, covering version parsing and comparison and the
 * downloader against a MockWebServer.
 */
package expo.modules.skytech.forceUpdate

import expo.modules.skytech.forceUpdate.utils.DownloadUtils
import expo.modules.skytech.forceUpdate.utils.VersionUtils
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ForceUpdateUtilsTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun versionRules() {
        // The version must be in the file name; a version in a directory is ignored.
        assertEquals("2.1.0", VersionUtils.getVersionFromApkUrl("http://h/apk/test24_2.1.0.apk"))
        assertEquals("", VersionUtils.getVersionFromApkUrl("http://h/1.2.3/test24.apk"))
        assertEquals(2, VersionUtils.getMajorVersion("2.1.0"))
        assertNull(VersionUtils.getMajorVersion(""))

        // Numbers compare as integers, so 10 beats 9.
        assertTrue(VersionUtils.checkVersion("http://h/test24_1.0.10.apk", "1.0.9", false))
        // The shorter local version is padded with zeros, so the fourth number, 1 against 0,
        // decides.
        assertTrue(VersionUtils.checkVersion("http://h/test24_1.0.0.1.apk", "1.0", false))
        // 1.0 padded to 1.0.0 equals the local version, so it is not newer.
        assertFalse(VersionUtils.checkVersion("http://h/test24_1.0.apk", "1.0.0", false))
        assertFalse(VersionUtils.checkVersion("http://h/test24_0.9.9.apk", "1.0.0", false))
        // A file name without a version is never newer.
        assertFalse(VersionUtils.checkVersion("http://h/test24.apk", "1.0.0", false))
        // Only the major number counts here, and 1 equals 1 even though the minor number is
        // higher.
        assertFalse(VersionUtils.checkVersion("http://h/test24_1.9.0.apk", "1.0.0", true))
        assertTrue(VersionUtils.checkVersion("http://h/test24_2.0.0.apk", "1.9.9", true))
    }

    @Test
    fun downloadReportsProgressUpToTheLengthAndThrowsOnHttpErrors() = runBlocking {
        // Served in order: a 40,000-byte body first, then a 404.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(40_000))))
        server.enqueue(MockResponse().setResponseCode(404))
        server.start()
        val dir = Files.createTempDirectory("download").toFile()
        var last = 0L to 0L

        // MockWebServer sends Content-Length, so progress fires and its last call reports (40000,
        // 40000).
        val file = DownloadUtils.downloadFileWithProgress(server.url("/a/app_1.0.apk").toString(), dir) { read, total ->
            last = read to total
        }
        assertEquals("app_1.0.apk", file.name)
        assertEquals(40_000L, file.length())
        assertEquals(40_000L to 40_000L, last)

        assertThrows(IOException::class.java) {
            // runBlocking is needed because the assertThrows lambda is not suspend.
            runBlocking { DownloadUtils.downloadFileWithProgress(server.url("/b.apk").toString(), dir) }
        }
        // Keeps the test's return type Unit; otherwise runBlocking would return assertThrows'
        // exception, and JUnit needs a void test method.
        Unit
    }
}
