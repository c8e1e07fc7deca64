// Stand-in for expo-constants' ConstantsService, which runs only inside the React Native runtime:
// its "manifest" is the text of the embedded app config, assets/app.config (no file, no "manifest").
package expo.modules.constants

import android.content.Context
import java.io.IOException

class ConstantsService(private val context: Context) {
  /**
   * Returns only "manifest"; expo-constants also returns other constants.
   */
  fun getConstants(): Map<String, Any?> = try {
    mapOf("manifest" to context.assets.open("app.config").bufferedReader().use { it.readText() })
  } catch (e: IOException) {
    emptyMap()
  }
}
