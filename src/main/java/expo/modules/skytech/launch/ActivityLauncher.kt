/*
 * Hands over from a launcher to the activity named MainActivity in the app's package, then
 * finishes the launcher. Both steps run on the UI thread, so any thread may call it.
 */
package expo.modules.skytech.launch

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    /** Opens the app's main (React Native) activity and closes the launcher. */
    fun startMainActivity(activity: Activity) {
        activity.runOnUiThread {
            activity.startActivity(Intent().setClassName(activity, "${activity.packageName}.MainActivity"))
            activity.finish()
        }
    }
}
