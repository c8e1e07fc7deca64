/*
 * Keeps a working domain and a list of backup domains in one preferences file, for each of two
 * domain kinds (API and OTA), and tests a domain by sending it a plain HTTP request. The assets
 * check probes the domain from the assets config and stores it when it answers. The backup check
 * walks the backup list and stores the first domain that answers. The getters read back whatever
 * was stored last, and a kept backup list takes precedence over the one in assets.
 * updateDomainConfig replaces the kept lists from a downloaded update's manifest. Each probe
 * blocks for up to about three seconds, so the check methods need a background thread.
 */
package expo.modules.skytech.backupDomain

import android.content.Context
import android.util.Log
import expo.modules.constants.ConstantsService
import expo.modules.elnodex.backupDomain.utils.SharedPreferencesUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Finds working API and OTA domains. They come from the app config embedded in assets (its
 * "extra") and from what is kept in preferences: the working domain under the config's key of the
 * domain ("apiUrl", "otaUrl"), the backup list under the key of its backups.
 */
object BackupDomainManager {

    private const val TAG = "BackupDomainManager"
    private const val PREF_NAME = "backup_domain"

    /**
     * Pairs a domain's key with the key of its backup list. The same names are used in the assets
     * config, in an update's manifest and in the preferences file.
     */
    private class Kind(val domainKey: String, val backupsKey: String)

    private val API = Kind("apiUrl", "apiBackupUrls")
    private val OTA = Kind("otaUrl", "otaBackupUrls")

    /**
     * Short timeouts stop a dead domain from stalling a check. Connect and read are capped at 2 s
     * and the whole call at 3 s, so three dead backups cost about 9 s at most.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.SECONDS)
        .callTimeout(3, TimeUnit.SECONDS)
        .build()

    /**
     * Empty when the assets config or its shortName is missing.
     */
    fun getShortName(context: Context): String = readExtra(context)?.optString("shortName", "") ?: ""

    fun checkAssetsAPIDomain(context: Context): DomainConfig? = checkAssetsDomain(context, API)

    fun checkApiDomain(context: Context) = checkBackupDomains(context, API)

    fun getApiDomain(context: Context): DomainConfig = getDomain(context, API)

    /**
     * Reads the stored OTA domain without probing it. It stays null until a check has found a
     * domain that answered.
     */
    fun getCachedOTADomain(context: Context): String? = prefs(context).getString(OTA.domainKey, null)

    fun checkAssetsOTADomain(context: Context): DomainConfig? = checkAssetsDomain(context, OTA)

    fun checkOTADomain(context: Context) = checkBackupDomains(context, OTA)

    fun getOTADomain(context: Context): DomainConfig = getDomain(context, OTA)

    /** The new app config of a downloaded OTA update gives the backup lists. */
    fun updateDomainConfig(context: Context, manifest: JSONObject) {
        // The domain settings sit under extra.expoClient.extra in the update's manifest; without
        // them nothing changes.
        val extra = manifest.optJSONObject("extra")?.optJSONObject("expoClient")?.optJSONObject("extra") ?: return
        for (kind in listOf(API, OTA)) {
            // The new domain goes first, then its backups, and blanks are dropped; optString gives
            // an empty string for a missing key. For example, apiUrl a with apiBackupUrls [b]
            // gives [a, b], and otaUrl c with no backups gives [c].
            val domains = (listOf(extra.optString(kind.domainKey)) + urls(extra.optJSONArray(kind.backupsKey)))
                .filter { it.isNotBlank() }
            // An empty result leaves the kept list as it was. Only the backup list is written; the
            // working domain keeps its value until the next check.
            if (domains.isNotEmpty()) prefs(context).putStringList(kind.backupsKey, domains).apply()
        }
    }

    /**
     * The put helpers return an editor, and nothing is stored until apply is called on it.
     */
    private fun prefs(context: Context) = SharedPreferencesUtil(context, PREF_NAME)

    private fun readExtra(context: Context): JSONObject? {
        // A missing or non-string manifest gives null. A manifest string that is not valid JSON
        // makes JSONObject throw JSONException.
        val manifest = ConstantsService(context).getConstants()["manifest"] as? String ?: return null
        return JSONObject(manifest).optJSONObject("extra")
    }

    /**
     * A null array gives size 0, so the element lambda and its non-null assertion never run.
     */
    private fun urls(array: JSONArray?): List<String> = List(array?.length() ?: 0) { array!!.optString(it) }

    private fun checkAssetsDomain(context: Context, kind: Kind): DomainConfig? {
        val extra = readExtra(context)
        // With no assets config or a blank domain, the check returns null before making any
        // request.
        val url = extra?.optString(kind.domainKey, "").orEmpty().ifBlank { return null }
        // The probed domain is stored only when it answered. Otherwise primary is null and the
        // domain stored earlier stays.
        val primary = url.takeIf { isReachable(it) }
        primary?.let { prefs(context).putString(kind.domainKey, it).apply() }
        // The backups here always come from assets, not from preferences.
        return DomainConfig(primary, urls(extra?.optJSONArray(kind.backupsKey)))
    }

    /**
     * A list kept by updateDomainConfig wins; the assets list is used only when the kept one is
     * null.
     */
    private fun backups(context: Context, kind: Kind): List<String> =
        prefs(context).getStringList(kind.backupsKey, null)
            ?: urls(readExtra(context)?.optJSONArray(kind.backupsKey))

    private fun checkBackupDomains(context: Context, kind: Kind) {
        // Backups are probed in list order, and probing stops at the first that answers. When none
        // answers, the stored domain is left unchanged.
        val working = backups(context, kind).firstOrNull { isReachable(it) } ?: return
        prefs(context).putString(kind.domainKey, working).apply()
    }

    /**
     * Nothing is probed here, so the stored domain may date from an earlier check and may no
     * longer answer.
     */
    private fun getDomain(context: Context, kind: Kind) =
        DomainConfig(prefs(context).getString(kind.domainKey, null), backups(context, kind))

    /** Any response counts: the domain's server is there. */
    private fun isReachable(url: String): Boolean = try {
        // Any status counts as reachable, 404 and 500 included. The response is closed at once so
        // the connection is freed.
        client.newCall(Request.Builder().url(url).build()).execute().close()
        true
    } catch (e: Exception) {
        // Every failure ends here, including a malformed URL rejected by Request.Builder, a
        // refused connection and a timeout.
        Log.w(TAG, "$url unreachable: ${e.message}")
        false
    }
}
