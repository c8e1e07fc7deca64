/*
 * Drives the forced-update screen as JavaScript does. A ForceUpdateModule function is called with
 * a Robolectric MainActivity as the current activity, and ForceUpdateActivity is built from the
 * intent it started. A MockWebServer serves the APK as zero bytes, and the test expects a finished
 * download to close the screen. Waits poll the main looper for up to 10 s and then leave the
 * verdict to the assertions.
 */
package expo.modules.skytech.forceUpdate

import android.os.Looper
import android.widget.TextView
import com.elnodex.test24.MainActivity
import expo.modules.forceUpdate.R
import expo.modules.kotlin.modules.AppContext
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForceUpdateActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and host.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The host is set up to resume, so it can serve as the module's current activity.
     */
    private val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Calls the JS function as the Expo host does, and starts the screen it opened. */
    private fun openFromJs(function: String, vararg args: Any?): ForceUpdateActivity {
        ForceUpdateModule().apply { appContext = AppContext { host } }.callFunction(function, *args)
        // nextStartedActivity consumes the intent the module fired; the assert confirms it targets
        // ForceUpdateActivity before the screen is built from it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ForceUpdateActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ForceUpdateActivity::class.java, intent).setup().get()
    }

    @Test
    fun startFlowDownloadsTheApkAndClosesOnAnArchiveThatIsNotTheApp() {
        // 50,000 zero bytes stand in for the APK body.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(50_000))))
        server.start()
        // The path ends in a file name carrying version 2.0.0.
        val activity = openFromJs("start", server.url("/test24_2.0.0.apk").toString())
        // The flow travels as the extra_flow extra, holding the action's value.
        assertEquals(ForceUpdateAction.START.value, activity.intent.getStringExtra("extra_flow"))

        activity.findViewById<TextView>(R.id.btnOk).performClick()
        val tvProcess = activity.findViewById<TextView>(R.id.tvProcess)
        waitFor { activity.isFinishing }
        // The progress text reads 100 % once every byte has been read.
        assertEquals("100 %", tvProcess.text.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedDownloadShowsThePromptAgainAndItsButtonRetries() {
        // Responses are served in the order they are queued: first a 404, then the body for the
        // retry.
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(50_000))))
        server.start()
        val activity = openFromJs("start", server.url("/test24_2.0.0.apk").toString())

        activity.findViewById<TextView>(R.id.btnOk).performClick()
        // After the failure, the prompt and its OK button come back.
        waitFor { activity.findViewById<TextView>(R.id.btnOk) != null }
        assertTrue(!activity.isFinishing)

        activity.findViewById<TextView>(R.id.btnOk).performClick()
        waitFor { activity.isFinishing }
        // One request failed and the retry succeeded.
        assertEquals(2, server.requestCount)
        assertTrue(activity.isFinishing)
    }

    private fun waitFor(done: () -> Boolean) {
        // Stops after 10 s even if done is still false, so a hang shows up as a failed assertion.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun hasNewVersionShowsTheInstalledVersionAndDoneCloses() {
        // With no arguments, the screen shows the host's installed version, 1.0.0.
        val activity = openFromJs("hasNewVersion")
        assertTrue(activity.findViewById<TextView>(R.id.tvBodyWithVersion).text.contains("1.0.0"))
        activity.findViewById<TextView>(R.id.btnDone).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moduleThrowsWithoutACurrentActivity() {
        // With no current activity, both functions throw IllegalStateException.
        val module = ForceUpdateModule().apply { appContext = AppContext { null } }
        assertThrows(IllegalStateException::class.java) { module.callFunction("start", "http://x/a.apk") }
        assertThrows(IllegalStateException::class.java) { module.callFunction("hasNewVersion") }
    }
}
