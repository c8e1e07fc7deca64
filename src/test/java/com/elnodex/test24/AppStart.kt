/*
 * Runs one app job on Robolectric and prints what it observes. The job system property picks the
 * job and defaults to launch. The jobs show the activity the launcher opens, the OTA and
 * forced-update results, the forced-update screens driven as JavaScript drives them, or which
 * panels the crash screen shows. Asynchronous work is awaited by polling the main looper with a 30
 * s cap. A job that never completes therefore prints its state after the cap instead of hanging,
 * and fails nothing.
 */
package com.elnodex.test24

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import expo.modules.elnodex.crash.CrashHandlerActivity
import expo.modules.forceUpdate.R
import expo.modules.kotlin.modules.AppContext
import expo.modules.skytech.forceUpdate.ForceUpdateActivity
import expo.modules.skytech.forceUpdate.ForceUpdateModule
import expo.modules.skytech.launch.UpdateServiceActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The README's start command: one job of the app on the Robolectric host, with the app's log on
 * stdout. `mvn -q test -Dtest=AppStart [-Djob=launch|check|forceUpdate|crash]`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Sends the app's Log output to stdout along with the println results.
        ShadowLog.stream = System.out
        when (val job = System.getProperty("job", "launch")) {
            "launch" -> {
                // The launcher is only created, not started or resumed.
                val launcher = Robolectric.buildActivity(UpdateServiceActivity::class.java).create().get()
                var opened: Intent? = null
                // nextStartedActivity removes the intent from the queue, so the first one seen is
                // kept in opened.
                waitUntil { shadowOf(launcher).nextStartedActivity?.also { opened = it } != null }
                // Prints null when nothing was opened within the cap.
                println("opened: ${opened?.component?.className}; launcher finished: ${launcher.isFinishing}")
            }
            // The OTA and forced-update parts of the launch, against the domains of assets/app.config.
            "check" -> runBlocking {
                val launcher = Robolectric.buildActivity(UpdateServiceActivity::class.java).create().get()
                println("OTA: ${launcher.startOTAProcess()}")
                println("forced update: ${launcher.startAppForceUpdateProcess()}")
            }
            // What JavaScript does: ForceUpdate.start(apkUrl), then ForceUpdate.hasNewVersion().
            "forceUpdate" -> {
                // setup runs the host through resume so it can act as the module's current
                // activity.
                val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                // The AppContext lambda hands the module the host as its current activity.
                val module = ForceUpdateModule().apply { appContext = AppContext { host } }
                // The apkUrl property replaces the default APK URL.
                module.callFunction("start", System.getProperty("apkUrl", "http://127.0.0.1:8787/test24_2.0.0.apk"))
                // Builds the forced-update screen from the intent the module started on the host.
                val prompt = started(host)
                val ok = prompt.findViewById<TextView>(R.id.btnOk)
                println("prompt button: ${ok.text}")
                // Pressing OK starts the download.
                ok.performClick()
                val percent = prompt.findViewById<TextView>(R.id.tvProcess)
                // Waits until the screen closes or the prompt with its button is back, which
                // ForceUpdateActivityTest shows happens after a failed download.
                waitUntil { prompt.isFinishing || prompt.findViewById<View>(R.id.btnOk) != null }
                println("progress: ${percent.text}; screen closed: ${prompt.isFinishing}; " +
                    "prompt shown again: ${prompt.findViewById<View>(R.id.btnOk) != null}")

                // The second flow reuses the same module and host.
                module.callFunction("hasNewVersion")
                val done = started(host)
                println("done screen: ${done.findViewById<TextView>(R.id.tvBodyWithVersion).text} " +
                    "[${done.findViewById<TextView>(R.id.btnDone).text}]")
            }
            // The extras are the system properties of the same names: crash_info, crash_type, js_stack, native_stack.
            "crash" -> {
                // Only the extras whose system property is set are added.
                val intent = Intent(RuntimeEnvironment.getApplication(), CrashHandlerActivity::class.java)
                for (extra in listOf("crash_info", "crash_type", "js_stack", "native_stack")) {
                    System.getProperty(extra)?.let { intent.putExtra(extra, it) }
                }
                val screen = Robolectric.buildActivity(CrashHandlerActivity::class.java, intent).setup().get()
                for ((panel, text) in listOf(
                    expo.modules.elnodex.crash.R.id.layoutJSError to expo.modules.elnodex.crash.R.id.tvJSStack,
                    expo.modules.elnodex.crash.R.id.layoutNativeError to expo.modules.elnodex.crash.R.id.tvNativeStack,
                )) {
                    // A panel's text is printed only when the panel is visible.
                    val shown = screen.findViewById<View>(panel).visibility == View.VISIBLE
                    println("${screen.resources.getResourceEntryName(panel)}: " +
                        if (shown) screen.findViewById<TextView>(text).text else "hidden")
                }
            }
            else -> error("unknown job $job")
        }
    }

    /**
     * Builds ForceUpdateActivity from the next intent the host started, consuming that intent.
     */
    private fun started(host: Activity): Activity =
        Robolectric.buildActivity(ForceUpdateActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    private fun waitUntil(done: () -> Boolean) {
        // The loop ends at the deadline without failing, so callers print whatever state was
        // reached.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // Runs the tasks posted to the main looper, such as runOnUiThread blocks and UI
            // updates, which Robolectric otherwise holds back.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
