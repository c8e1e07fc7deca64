/*
 * Tests the launcher activity's steps against a MockWebServer. They cover the launch without
 * network, the network probe, the forced-update check and its fallback to a backup domain, and the
 * OTA check with its domain refresh, rollback and server error. Tests that need the domains
 * written in assets/app.config bind the server to that config's port. The others leave the
 * configured domains unanswered and point the kept preferences at the server's random port. The
 * suspend steps are called from runBlocking.
 */
package expo.modules.skytech.launch

import android.os.Looper
import expo.modules.elnodex.backupDomain.utils.SharedPreferencesUtil
import expo.modules.skytech.backupDomain.BackupDomainManager
import expo.modules.skytech.launch.UpdateServiceActivity.ForceUpdateResult
import expo.modules.skytech.launch.UpdateServiceActivity.OtaResult
import expo.modules.skytech.launch.utils.DeviceNetworkInformation
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateServiceActivityTest {

    companion object {
        /** The port of the domains in assets/app.config. */
        const val CONFIG_PORT = 8787

        /**
         * The manifest has an id and a relative launch asset. Its extra holds a new API domain
         * with one backup and a new OTA URL with none, so after a download the API list has two
         * entries and the OTA list has one.
         */
        const val MANIFEST = """{"id": "u1", "launchAsset": {"url": "bundle.js"},
            "extra": {"expoClient": {"extra": {"apiUrl": "http://api.new", "apiBackupUrls": ["http://api.backup"],
            "otaUrl": "http://ota.new/manifest"}}}}"""
    }

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The dispatcher is installed before start. Port 0 lets the server pick any free port.
     */
    private fun serve(port: Int = 0, answer: (RecordedRequest) -> MockResponse) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(port)
    }

    /**
     * The launcher is only created, so each test runs its steps itself.
     */
    private fun launcher() = Robolectric.buildActivity(UpdateServiceActivity::class.java).create().get()

    @Test
    fun launchWithoutNetworkOpensTheMainActivityAndFinishes() {
        val activity = launcher()
        var started: android.content.Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Each poll consumes the next started intent, if there is one.
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals("com.elnodex.test24.MainActivity", started?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun networkCheckNeedsOneAnsweringUrl() = runBlocking {
        // 204 is a success status, so it counts as network.
        serve { MockResponse().setResponseCode(204) }
        val context = RuntimeEnvironment.getApplication()
        // Nothing listens on port 1, so the connection is refused.
        val refused = "http://127.0.0.1:1/"
        // The refused URL fails, but the server URL after it answers, so the result is true.
        assertTrue(DeviceNetworkInformation(context, listOf(refused, server.url("/").toString())).checkNetworkAvailable())
        assertFalse(DeviceNetworkInformation(context, listOf(refused)).checkNetworkAvailable())
    }

    @Test
    fun forceUpdateCheckComparesLinkApkWithTheInstalledVersion() = runBlocking {
        var linkApk = ""
        var posted = ""
        // The server takes the config's port so the configured API domain reaches it.
        serve(CONFIG_PORT) { request ->
            if (request.path != "/AppService/AppDetectionConfig") return@serve MockResponse()
            // The POST body is captured so the short name sent can be checked.
            posted = request.body.readUtf8()
            // linkApk is read when the request arrives, so changing it between calls changes the
            // answer.
            MockResponse().setBody("""{"data": {"linkApk": "$linkApk"}}""")
        }
        val activity = launcher()

        linkApk = "http://127.0.0.1/test24_1.0.1.apk"
        // Version 1.0.1 is newer than the installed 1.0.0, so an update is needed.
        assertEquals(ForceUpdateResult.NEED_UPDATE, activity.startAppForceUpdateProcess())
        // The request carries the short name from the assets config.
        assertEquals("test24", JSONObject(posted).getString("shortName"))

        linkApk = "http://127.0.0.1/test24_1.0.0.apk"
        // An equal version passes.
        assertEquals(ForceUpdateResult.PASS_UPDATE, activity.startAppForceUpdateProcess())
    }

    @Test
    fun forceUpdateCheckFallsBackToAKeptBackupDomain() = runBlocking {
        // On a random port, the configured domain does not answer, and every path returns an APK
        // link to version 2.0.0.
        serve { MockResponse().setBody("""{"data": {"linkApk": "http://x/test24_2.0.0.apk"}}""") }
        val activity = launcher()
        // The kept backup list is stored before the check, so it takes precedence over the assets
        // list.
        SharedPreferencesUtil(activity, "backup_domain")
            .putStringList("apiBackupUrls", listOf(server.url("/").toString())).apply()

        assertEquals(ForceUpdateResult.NEED_UPDATE, activity.startAppForceUpdateProcess())
        // After the fallback, the backup that answered is stored as the working API domain.
        assertEquals(server.url("/").toString(), BackupDomainManager.getApiDomain(activity).primary)
    }

    @Test
    fun otaDownloadsANewUpdateOnceAndKeepsItsDomains() = runBlocking {
        var bundleRequests = 0
        var runtimeVersion: String? = null
        // Only the manifest request sends expo-platform, so the reachability probes do not
        // overwrite runtimeVersion.
        serve(CONFIG_PORT) { request ->
            when (request.path) {
                "/ota/manifest.json" -> MockResponse().setBody(MANIFEST)
                    .also { request.getHeader("expo-platform")?.let { runtimeVersion = request.getHeader("expo-runtime-version") } }
                "/ota/bundle.js" -> MockResponse().setBody("bundle").also { bundleRequests++ }
                else -> MockResponse().setResponseCode(404)
            }
        }
        val activity = launcher()

        // The first run fetches the manifest and downloads the bundle.
        assertEquals(OtaResult.SUCCESS, activity.startOTAProcess())
        assertEquals("bundle", File(activity.filesDir, "updates/u1/bundle").readText())
        // The header carries the app's runtime version resource.
        assertEquals("1.0.0", runtimeVersion)
        // Compared as sets, because kept lists read back unordered, as the preferences test shows.
        assertEquals(setOf("http://api.new", "http://api.backup"), BackupDomainManager.getApiDomain(activity).backups.toSet())
        // A single entry, so order cannot matter.
        assertEquals(listOf("http://ota.new/manifest"), BackupDomainManager.getOTADomain(activity).backups)

        // The cached domain gives the same manifest: nothing new to download.
        assertEquals(OtaResult.SUCCESS, activity.startOTAProcess())
        // The bundle for id u1 already existed, so the second run skipped the download.
        assertEquals(1, bundleRequests)
    }

    @Test
    fun otaRollbackAndServerErrorFail() = runBlocking {
        // answer is read per request, so reassigning it switches the server's reply.
        var answer = MockResponse()
        serve { answer }
        val activity = launcher()
        // The stored OTA domain is pointed straight at the server, because nothing answers on the
        // config's port.
        SharedPreferencesUtil(activity, "backup_domain").putString("otaUrl", server.url("/manifest").toString()).apply()

        answer = MockResponse().setBody("""{"type": "rollBackToEmbedded", "parameters": {"commitTime": "2026-01-01"}}""")
        // A rollback directive makes the OTA step fail.
        assertEquals(OtaResult.FAIL, activity.startOTAProcess())

        answer = MockResponse().setResponseCode(500)
        // A 500 ends the check as an error, which also fails.
        assertEquals(OtaResult.FAIL, activity.startOTAProcess())
    }
}
