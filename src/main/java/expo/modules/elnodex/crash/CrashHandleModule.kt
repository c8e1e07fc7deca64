/*
 * Registers an empty Expo module named CrashHandle that exposes nothing to JavaScript.
 */
package expo.modules.elnodex.crash

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class CrashHandleModule : Module() {
  override fun definition() = ModuleDefinition {

    Name("CrashHandle")

  }

}
