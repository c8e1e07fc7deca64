/*
 * Takes the dotted version from an APK URL's file name and compares it with an installed version,
 * one number at a time.
 */
package expo.modules.skytech.forceUpdate.utils

object VersionUtils {

  /**
   * At least two numbers joined by dots are needed, so a lone 24 in a file name does not match.
   */
  private val DOTTED_VERSION = Regex("""\d+(\.\d+)+""")
  private val NUMBER = Regex("""\d+""")

  /** The dotted version in the APK file name: ".../test24_2.1.0.apk" gives "2.1.0", none gives "". */
  fun getVersionFromApkUrl(url: String): String {
    // Only the file name counts: the query is cut off first, so a version in a directory or in the
    // query is ignored.
    val fileName = url.substringBefore('?').substringAfterLast('/')
    return DOTTED_VERSION.findAll(fileName).lastOrNull()?.value ?: ""
  }

  /** The first number of a version, or null when it has none. */
  fun getMajorVersion(version: String): Int? = numbers(version).firstOrNull()

  /** True when the URL's version is newer than localVersion; a missing number counts as 0. */
  fun checkVersion(apkUrl: String, localVersion: String, majorOnly: Boolean): Boolean {
    val remote = numbers(getVersionFromApkUrl(apkUrl))
    if (remote.isEmpty()) return false
    val local = numbers(localVersion)
    // With majorOnly, only the first number decides, so 1.9.0 against 1.0.0 gives false.
    val count = if (majorOnly) 1 else maxOf(remote.size, local.size)
    for (i in 0 until count) {
      val r = remote.getOrElse(i) { 0 }
      val l = local.getOrElse(i) { 0 }
      // The first pair of numbers that differs decides, compared as integers. 1.0.10 against 1.0.9
      // differs at 10 vs 9 and gives true. 1.0 against 1.0.0 never differs and gives false.
      if (r != l) return r > l
    }
    return false
  }

  /**
   * Numbers too large for Int are dropped.
   */
  private fun numbers(version: String): List<Int> =
    NUMBER.findAll(version).mapNotNull { it.value.toIntOrNull() }.toList()
}
