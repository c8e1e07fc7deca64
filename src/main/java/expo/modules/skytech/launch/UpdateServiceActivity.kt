/*
 * Shows a splash layout and decides whether the app starts normally or goes to the force-update
 * screen. If the network is reachable, it runs an OTA update path and a force-update check side by
 * side on IO coroutines. Both outcomes come back through a channel before any launch decision is
 * made. The OTA path picks a domain (cached, then assets, then backup), configures OTAUpdate and
 * runs updateAsync. The force-update path settles the API domain, posts the short name to the
 * detection endpoint and compares versions. The two paths share only apkUrl, which the
 * force-update path writes and the final decision reads.
 */
package expo.modules.skytech.launch

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import expo.modules.skytech.backupDomain.BackupDomainManager
import expo.modules.skytech.backupDomain.DomainConfig
import expo.modules.skytech.forceUpdate.ForceUpdateAction
import expo.modules.skytech.forceUpdate.ForceUpdateActivity
import expo.modules.skytech.forceUpdate.utils.VersionUtils
import expo.modules.skytech.launch.utils.DeviceNetworkInformation
import expo.modules.skytech.updates.OTAUpdate
import expo.modules.skytech.updates.UpdateAsyncResult

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class UpdateServiceActivity : AppCompatActivity() {

    private val TAG = "UpdateServiceActivity"
    private val proxyUrl = "10.0.2.2"
    private val proxyPort = 3001

    /**
     * Written by checkForceUpdateStatus from data.linkApk and read when ForceUpdateActivity is
     * launched. It stays empty if the check stops before the linkApk step. The read is safe to
     * rely on because it happens only after both channel results have arrived.
     */
    private var apkUrl: String = ""

    /**
     * Three HTTPS probe addresses are given to DeviceNetworkInformation, and its
     * checkNetworkAvailable result decides whether any update work runs at all.
     */
    private val deviceNetworkInfo =
        DeviceNetworkInformation(
            this,
            listOf(
                "https://www.google.com/generate_204",
                "https://connectivitycheck.gstatic.com/generate_204",
                "https://www.wikipedia.org/"
            )
        )

    /**
     * Only NEED_UPDATE changes the launch path. PASS_UPDATE, UNKNOWN_ERROR and a missing result
     * all lead on to launchGame.
     */
    enum class ForceUpdateResult {
        NEED_UPDATE, PASS_UPDATE, UNKNOWN_ERROR
    }

    /**
     * Collected from the OTA path, but the launch decision reads only the force-update outcome, so
     * every OtaResult value leads to the same branch.
     */
    enum class OtaResult {
        SUCCESS, FAIL, GET_URI_FAIL, UNKNOWN_ERROR
    }

    // 定義一個用於並行任務的 enum
    enum class ChannelType {
        /**
         * Tags each channel message so the receiver knows which result type to cast the payload
         * to.
         */
        OTA, FORCE_UPDATE
    }

    /**
     * 設置啟動畫面佈局
     * 從應用程式的資源中查找名為 "splash_screen" 的佈局資源
     * 如果找到,則將其設置為當前Activity的UI
     */
    private fun applySplashScreenLayout() {
        val packageName = applicationContext.packageName
        // getIdentifier returns 0 when no layout of that name exists in the app package, and in
        // that case no content view is set.
        val resourceId = resources.getIdentifier("splash_screen", "layout", packageName)
        if (resourceId != 0) {
            setContentView(resourceId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySplashScreenLayout()
        // The layout is applied first so the splash screen shows while the launch process runs in
        // the background.
        startAppLaunchProcess()
    }

    /**
     * 啟動主要遊戲 Activity
     * 當網路連接失敗時,會跳過更新直接啟動遊戲
     */
    private fun launchGame() {
        ActivityLauncher.startMainActivity(this)
    }

    /**
     * 應用程式啟動主程序
     * 
     * 執行流程：
     * 1. 檢查網路連接是否可用
     * 2. 使用 Channel 並行執行 OTA 更新和強制更新檢查
     * 3. 根據結果決定是否啟動遊戲或強制更新頁面
     */
    private fun startAppLaunchProcess() {
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("domain", "start!!!!")
            // With no network, both update checks are skipped and the game starts straight away.
            if (!deviceNetworkInfo.checkNetworkAvailable()) {
                Log.e(TAG, "network connection fail!")
                launchGame()
                return@launch
            } else {
                Log.d(TAG, "network ok")
                // UNLIMITED capacity means send never suspends, and each child sends exactly once,
                // so the channel holds at most two messages.
                val channel = Channel<Pair<ChannelType, Any>>(Channel.UNLIMITED)
                // supervisorScope returns only after both children finish, so both results are
                // already queued when the receive loop starts.
                supervisorScope {
                    launch(Dispatchers.IO) {
                        val otaResult = startOTAProcess()
                        channel.send(ChannelType.OTA to otaResult)
                    }
                    launch(Dispatchers.IO) {
                        val forceUpdateResult = startAppForceUpdateProcess()
                        channel.send(ChannelType.FORCE_UPDATE to forceUpdateResult)
                    }
                }

                var otaResult: OtaResult? = null
                var forceUpdateResult: ForceUpdateResult? = null
                // Two receives match the two senders. Arrival order does not matter because each
                // message is routed by its tag.
                repeat(2) {
                    val result = channel.receive()
                    when (result.first) {
                        ChannelType.OTA -> otaResult = result.second as OtaResult
                        ChannelType.FORCE_UPDATE -> forceUpdateResult = result.second as ForceUpdateResult
                    }
                }
                channel.close()

                // Here apkUrl holds whatever the force-update check stored, since that check
                // returned before its result was sent.
                if (forceUpdateResult == ForceUpdateResult.NEED_UPDATE) {
                    ForceUpdateActivity.launch(
                        this@UpdateServiceActivity,
                        ForceUpdateAction.START.value,
                        apkUrl,
                    )
                    return@launch
                }

                Log.e("domain", "done!!!!")
                launchGame()
            }
        }
    }

    /**
     * OTA (Over-The-Air) 更新流程
     * 
     * 執行步驟：
     * 1. 獲取可用的 OTA 域名
     * 2. 配置 OTA 更新服務
     * 3. 執行 OTA 更新檢查
     * 
     */
    suspend fun startOTAProcess(): OtaResult {
        // Without a domain, OTAUpdate is never configured and no update is attempted.
        val otaDomainURL = getAvailableOTADomain() ?: return OtaResult.GET_URI_FAIL

        // The resolved domain goes to OTAUpdate before updateAsync is called in startOTAUpdate.
        OTAUpdate.updatesOTAConfiguration(this@UpdateServiceActivity, otaDomainURL)
        val successUpdates = startOTAUpdate()
        // true covers both the no-update and downloaded cases, so both map to SUCCESS.
        return if (successUpdates) {
            Log.d(TAG, "更新成功")
            OtaResult.SUCCESS
        } else {
            Log.d(TAG, "更新失敗")
            OtaResult.FAIL
        }
    }

    /**
     * 應用程式強制更新流程
     * 依序執行備份域名檢查和強制更新狀態檢查
     * 
     * @return ForceUpdateResult 返回結果枚舉值
     */
    suspend fun startAppForceUpdateProcess(): ForceUpdateResult = withContext(Dispatchers.IO) {
        // CancellationException is rethrown so cancellation still propagates. Any other Throwable
        // from the domain checks becomes UNKNOWN_ERROR.
        try {
            val checkAssetResult: DomainConfig? =
                BackupDomainManager.checkAssetsAPIDomain(this@UpdateServiceActivity)
            Log.d(TAG, "AssetsAPI: ${checkAssetResult?.primary}")

            // checkApiDomain runs only when the assets config gives no primary API domain. Either
            // way, checkForceUpdateStatus then reads the domain through getApiDomain.
            if(checkAssetResult?.primary == null){
                Log.d(TAG, "checkApiDomain")
                BackupDomainManager.checkApiDomain(this@UpdateServiceActivity)
            }


            return@withContext if (checkForceUpdateStatus()) {

                ForceUpdateResult.NEED_UPDATE
            } else {
                ForceUpdateResult.PASS_UPDATE
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            return@withContext ForceUpdateResult.UNKNOWN_ERROR
        }
    }

    /**
     * 獲取可用的 OTA 域名
     * 按優先級嘗試：
     * 1. 緩存域名
     * 2. Assets 中的域名配置
     * 3. 備份域名配置
     * 
     * @return String? 返回可用的域名,如果都無法獲取則返回 null
     */
    private suspend fun getAvailableOTADomain(): String? {
        // The tiers are tried in order and the first usable value wins. For example, with no
        // cached domain and an assets primary present, the assets value is returned and no backup
        // check runs.
        return withContext(Dispatchers.IO) {
            // 1. 先檢查緩存的域名
            val cachedDomain = BackupDomainManager.getCachedOTADomain(this@UpdateServiceActivity)
            if (cachedDomain != null) {
                Log.i(TAG, "Using cached OTA domain: $cachedDomain")
                return@withContext cachedDomain
            }

            // 2. 檢查 assets 中的域名配置
            val assetsDomains =
                BackupDomainManager.checkAssetsOTADomain(this@UpdateServiceActivity)
            Log.i(TAG, "Assets OTA domain: $assetsDomains")
            // An assets config whose primary is null counts the same as no config.
            if (assetsDomains != null && assetsDomains.primary != null) {
                Log.i(TAG, "Using assets OTA primary: ${assetsDomains.primary}")
                return@withContext assetsDomains.primary
            }

            // 3. 檢查備份域名配置
            Log.w(TAG, "No valid OTA in assets, checking backup domains...")
            // checkOTADomain runs before getOTADomain, which reads the backup result afterwards.
            BackupDomainManager.checkOTADomain(this@UpdateServiceActivity)
            val backupResult = BackupDomainManager.getOTADomain(this@UpdateServiceActivity)
            Log.d(TAG, "Backup OTA result: $backupResult")
            if (backupResult.primary != null) {
                Log.i(TAG, "Using backup OTA primary: ${backupResult.primary}")
                return@withContext backupResult.primary
            }

            Log.e(TAG, "Failed to resolve any OTA domain")
            return@withContext null
        }
    }

    /**
     * 執行 OTA 更新
     * 
     * @return Boolean 沒有更新或下載完成返回 true,失敗返回 false
     */
    private suspend fun startOTAUpdate(): Boolean {
        return withContext(Dispatchers.IO) {
            // Every UpdateAsyncResult case is handled, and each branch yields its Boolean as the
            // block's value.
            when (val result = OTAUpdate.updateAsync(this@UpdateServiceActivity)) {
                is UpdateAsyncResult.Error -> {
                    when (result.stage) {
                        UpdateAsyncResult.ProcessStage.CHECK -> Log.e(TAG, "OTA 檢查更新錯誤", result.error)
                        UpdateAsyncResult.ProcessStage.FETCH -> Log.e(TAG, "OTA 下載更新錯誤", result.error)
                    }
                    // A failure in either the CHECK or FETCH stage ends as OtaResult.FAIL.
                    false
                }
                is UpdateAsyncResult.RollBackToEmbedded -> {
                    when (result.stage) {
                        UpdateAsyncResult.ProcessStage.CHECK -> Log.e(TAG, "[CHECK] OTA 發現回滾至內建版本 ${result.commitTime}")
                        UpdateAsyncResult.ProcessStage.FETCH -> Log.e(TAG, "[FETCH] OTA 下載更新時回滾至內建版本")
                    }
                    // A rollback to the embedded version is also reported as false, the same as an
                    // error.
                    false
                }
                is UpdateAsyncResult.NoUpdate -> {
                    Log.d(TAG, "OTA 沒有更新: ${result.reason}")
                    true
                }
                is UpdateAsyncResult.UpdateDownloaded -> {
                    Log.d(TAG, "OTA 下載完成: ${result.manifest}")
                    // The downloaded manifest is passed to BackupDomainManager.updateDomainConfig
                    // before success is reported.
                    BackupDomainManager.updateDomainConfig(
                        this@UpdateServiceActivity,
                        result.manifest
                    )
                    true
                }
            }
        }

    }

    /**
     * 檢查是否需要強制更新
     * 
     * 執行步驟：
     * 1. 獲取 API 域名
     * 2. 調用 API 獲取最新版本信息
     * 3. 比較當前版本與最新版本
     * 
     * @return Boolean 需要更新返回 true, 否則返回 false
     */
    private suspend fun checkForceUpdateStatus(): Boolean = withContext(Dispatchers.IO) {
        val api = BackupDomainManager.getApiDomain(this@UpdateServiceActivity)
        val shortname = BackupDomainManager.getShortName(this@UpdateServiceActivity)
        // A null or blank primary API domain ends the check with false before any request is sent.
        val baseUrl = api.primary.orEmpty().ifBlank {
            Log.e(TAG, "checkForceUpdateStatus: baseUrl is blank")
            return@withContext false
        }

        try {
            val json = fetchAppDetectionConfigJson(baseUrl, shortname)
            if (json == null) {
                Log.e(TAG, "checkForceUpdateStatus: fetch json is null")
                return@withContext false
            }

            // 從回應中取得 data，再由 data 取出 linkApk
            val data = json.optJSONObject("data") ?: return@withContext false
            val linkApk = data.optString("linkApk", "").trim()
            apkUrl = linkApk
            Log.e(TAG, "apkUrl:${linkApk}")
            if (linkApk.isBlank()) return@withContext false

            // 本地版本
            val localVersion: String = getCurrentVersionNameSafe(this@UpdateServiceActivity) ?: ""
            // 版本比較
            val needUpdate = VersionUtils.checkVersion(linkApk, localVersion, false)
            Log.d(TAG, "needUpdate=$needUpdate")

            return@withContext needUpdate
        } catch (e: Exception) {
            Log.e(TAG, "checkForceUpdate 失敗: ${e.message}", e)
            return@withContext false
        }
    }

    /**
     * 取得目前應用程式版本名稱
     * @param context 上下文
     * @return 版本名稱
     */
    private fun getCurrentVersionNameSafe(context: Context): String? = try {
        val pm = context.packageManager
        val pkg = context.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0)).versionName
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(pkg, 0).versionName
        }
    } catch (e: Exception) {
        Log.e(TAG, "getCurrentVersionNameSafe error: ${e.message}", e)
        null
    }

    /**
     * 從遠端伺服器取得應用程式配置資訊
     * 
     * @param baseUrl 基礎 URL
     * @param shortName 應用程式短名稱
     * @return JSONObject? 返回解析後的 JSON 物件,失敗返回 null
     */
    private suspend fun fetchAppDetectionConfigJson(baseUrl: String, shortName: String): JSONObject? =
        withContext(Dispatchers.IO) {
            try {
                // If the URL with its scheme added still fails to parse, the result is null and no
                // client is built.
                val httpUrl = baseUrl.ensureScheme().toHttpUrlOrNull() ?: return@withContext null
                // Connect and read each time out after 2 seconds. A timeout is caught below and
                // turns into null.
                val client = OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(2, TimeUnit.SECONDS)
                    .build()

                // 端點路徑：/AppService/AppDetectionConfig
                val endpoint = httpUrl.newBuilder()
                    .addPathSegments("AppService/AppDetectionConfig")
                    .build()

                Log.e("httpUrl", endpoint.toString())

                // The request body is a single JSON object with a shortName field.
                val json = JSONObject().put("shortName", shortName).toString()
                val body = json.toRequestBody(
                    "application/json; charset=utf-8".toMediaType()
                )

                val req = Request.Builder()
                    .url(endpoint)
                    .post(body)
                    .addHeader("Accept", "application/json")
                    .build()

                // use closes the response on every path. A non-2xx status or a blank body returns
                // null, and a body that is not valid JSON makes the JSONObject constructor throw,
                // which is caught below.
                client.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        Log.e(TAG, "fetchAppDetectionConfigJson: HTTP ${resp.code}")
                        return@withContext null
                    }
                    val text = resp.body?.string().orEmpty()
                    if (text.isBlank()) return@withContext null
                    return@withContext JSONObject(text)
                }
            } catch (e: Exception) {
                Log.e(TAG, "fetchAppDetectionConfigJson failed", e)
                return@withContext null
            }
        }

    /**
     * 確保 URL 包含協議前綴
     * 如果沒有協議前綴,則自動添加 http://
     * 
     * @receiver String URL 字串
     * @return String 返回包含協議前綴的 URL
     */
    private fun String.ensureScheme(): String =
        try {
            if (Uri.parse(this).scheme.isNullOrEmpty()) "http://$this" else this
        } catch (e: Exception) {
            "http://$this"
        }

    /**
     * 列出目錄或文件內容
     * 遞歸遍歷並輸出所有文件和目錄名稱
     * 
     * @param root File 目錄或文件
     */
    private fun debugListAllFiles(root: File) {
        // Walks the tree depth-first and logs every entry under the OTA-Debug tag.
        if (!root.exists()) {
            Log.w("OTA-Debug", "Directory does not exist: ${root.absolutePath}")
            return
        }

        fun recurse(file: File, indent: String = "") {
            if (file.isDirectory) {
                Log.d("OTA-Debug", "${indent}[DIR] ${file.name}")
                // Each level adds two spaces of indent. A directory whose listFiles returns null
                // is logged but not descended into.
                file.listFiles()?.forEach { recurse(it, "$indent  ") }
            } else {
                Log.d("OTA-Debug", "${indent}[FILE] ${file.name}")
            }
        }

        recurse(root)
    }

}
