/*
 * Names the two flows of the forced-update screen, each with the string its intent carries.
 */
package expo.modules.skytech.forceUpdate

/** The flows of ForceUpdateActivity; value travels in the intent. */
enum class ForceUpdateAction(val value: String) {
  START("start"),
  HAS_NEW_VERSION("hasNewVersion"),
}
