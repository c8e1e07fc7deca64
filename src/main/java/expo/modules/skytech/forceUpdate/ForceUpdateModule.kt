/*
 * Gives JavaScript two functions that open ForceUpdateActivity from the current foreground
 * activity: "start" runs the download flow for a given APK URL, and "hasNewVersion" shows the
 * completion screen.
 */
package expo.modules.skytech.forceUpdate

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ForceUpdateModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ForceUpdate")

    // Throws when no activity is in the foreground, so the JavaScript caller gets an error.
    Function("start") { apkUrl: String ->
      val act = appContext.activityProvider?.currentActivity
        ?: throw IllegalStateException("No current activity available")
      ForceUpdateActivity.launch(act, ForceUpdateAction.START.value, apkUrl)
    }

    Function("hasNewVersion") {
      val act = appContext.activityProvider?.currentActivity
        ?: throw IllegalStateException("No current activity available")
      // The URL is left empty because the done screen never downloads.
      ForceUpdateActivity.launch(act, ForceUpdateAction.HAS_NEW_VERSION.value, "")
    }
  }
}
