/*
 * Unit tests for the crash screen, plus results checked from CryptoUtil and SharedPreferencesUtil
 * on the test host. The crash screen tests cover which error panel the intent extras make visible,
 * that back does not close the screen, and the module's registered name. The preferences test
 * covers how the helper stores values and lists.
 */
package expo.modules.elnodex.crash

import android.content.Intent
import android.view.View
import android.widget.TextView
import expo.modules.elnodex.backupDomain.utils.CryptoUtil
import expo.modules.elnodex.backupDomain.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashHandlerActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup takes the screen through create, start and resume, so its views are laid out and
     * visible.
     */
    private fun crashScreen(vararg extras: Pair<String, String>): CrashHandlerActivity {
        val intent = Intent(app, CrashHandlerActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(CrashHandlerActivity::class.java, intent).setup().get()
    }

    private fun CrashHandlerActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun CrashHandlerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun panelsFollowTheExtras() {
        // A JS crash type with a JS stack shows only the JS panel, holding that stack.
        val js = crashScreen(
            CrashHandlerActivity.EXTRA_CRASH_TYPE to CrashHandlerActivity.CRASH_TYPE_JS_ERROR,
            CrashHandlerActivity.EXTRA_JS_STACK to "at App.js:1",
        )
        assertEquals(true to false, js.shown(R.id.layoutJSError) to js.shown(R.id.layoutNativeError))
        assertEquals("at App.js:1", js.text(R.id.tvJSStack))

        // Crash info without a crash type shows only the native panel, holding that info.
        val native = crashScreen(CrashHandlerActivity.EXTRA_CRASH_INFO to "boom")
        assertEquals(false to true, native.shown(R.id.layoutJSError) to native.shown(R.id.layoutNativeError))
        assertEquals("boom", native.text(R.id.tvNativeStack))

        // A JS crash type with no stack shows neither panel.
        val bare = crashScreen(CrashHandlerActivity.EXTRA_CRASH_TYPE to CrashHandlerActivity.CRASH_TYPE_JS_ERROR)
        assertEquals(false to false, bare.shown(R.id.layoutJSError) to bare.shown(R.id.layoutNativeError))
    }

    @Test
    fun backDoesNotCloseTheCrashScreen() {
        val activity = crashScreen()
        // Back goes through the dispatcher, the same path as a system back press.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun crashHandleModuleRegistersItsName() {
        assertEquals("CrashHandle", CrashHandleModule().definition().name)
    }

    @Test
    fun cryptoUtilSeesNoRootAndHasNoKeyToDecryptWith() {
        assertFalse(CryptoUtil.checkRootStatus())
        assertEquals("", CryptoUtil.decrypt("AAAAAAAAAAAAAAAAAAAAAA==", "test24"))
    }

    @Test
    fun sharedPreferencesPutHelpersStoreOnApplyAndListsReadBackAsSets() {
        val prefs = SharedPreferencesUtil(app, "test")
        // putString returns an editor, and the value is not stored yet.
        val editor = prefs.putString("k", "v")
        // Before apply, the key is absent.
        assertFalse(prefs.contains("k"))
        editor.apply()
        assertEquals("v", prefs.getString("k", null))

        // A three-item list with one duplicate reads back as two distinct values. Order is not
        // checked.
        prefs.putStringList("list", listOf("b", "a", "a")).apply()
        assertEquals(setOf("a", "b"), prefs.getStringList("list", null)!!.toSet())
        assertEquals(2, prefs.getStringList("list", null)!!.size)
    }
}
