/*
 * Runs a full-screen update flow that shows either a completion screen with the installed
 * versionName or a prompt whose button downloads an APK while a percentage, bar and rocket track
 * the progress. A downloaded APK goes to the installer only if it has the installed app's package
 * name and signing certificates and its major version matches the one derived from the download
 * URL; otherwise the activity finishes. When Android 8+ has not yet allowed installs from this
 * app, the file is kept in pendingApkFile while the user visits the settings screen, and the
 * result callback resumes the install. State shared across steps is apkUrl from the launch intent,
 * lastPct for progress updates and the lateinit progress views.
 */
package expo.modules.skytech.forceUpdate

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import expo.modules.constants.ConstantsService
import expo.modules.forceUpdate.R
import expo.modules.skytech.forceUpdate.utils.DownloadUtils
import expo.modules.skytech.forceUpdate.utils.VersionUtils
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject

class ForceUpdateActivity : AppCompatActivity() {

  companion object {
    /**
     * These keys are shared by launch and onCreate, so renaming one side breaks the hand-off.
     */
    private const val EXTRA_FLOW = "extra_flow"
    private const val EXTRA_APK_URL = "extra_apkUrl"

    /**
     * Null arguments are stored as null extras; onCreate then leaves apkUrl as the empty string.
     */
    fun launch(activity: Activity, flow: String?, apkUrl: String?) {
      val intent = Intent(activity, ForceUpdateActivity::class.java).apply {
        putExtra(EXTRA_FLOW, flow)
        putExtra(EXTRA_APK_URL, apkUrl)
      }
      activity.startActivity(intent)
    }
  }

  /**
   * Used both as the download address and as the source of the expected major version.
   */
  private var apkUrl: String = ""
  private val TAG = "ForceUpdateActivity"
  /**
   * Set only while the user is on the unknown-sources settings screen, and cleared once the
   * installer is launched.
   */
  private var pendingApkFile: File? = null

  private var shortName: String? = null
  private var apiUrl: String? = null
  private val proxyUrl = "10.0.2.2"
  private val proxyPort = 3001

  private lateinit var rocketView: ImageView
  private lateinit var trackView: FrameLayout
  private lateinit var trackFill: View
  private lateinit var tvProcess: TextView
  /**
   * Starts at -1 so the first 0% report still redraws, and is reset per download so a retry
   * redraws too.
   */
  private var lastPct = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val flow = intent.getStringExtra(EXTRA_FLOW)
    intent.getStringExtra(EXTRA_APK_URL)?.let { apkUrl = it }
    Log.e(TAG, flow.toString())
    // Only the HAS_NEW_VERSION value opens the done screen; any other value, including null, opens
    // the prompt.
    if (flow == ForceUpdateAction.HAS_NEW_VERSION.value)  {
      showDoneScreen()
    } else {
      showPromptScreen()
    }
  }

  override fun onBackPressed() {}

  /** --- 第 1 畫面：提示更新 --- */
  private fun showPromptScreen() {
    setContentView(R.layout.activity_update_prompt)
    // The progress screen must be set first because the download callback writes to its lateinit
    // views.
    findViewById<Button>(R.id.btnOk).setOnClickListener {
      showProgressScreen()               // 切換到進度畫面
      downloadApkAndCheckVersion(apkUrl)
    }
  }

  /** --- 第 3 畫面：更新完成 --- */
  private fun showDoneScreen() {
    setContentView(R.layout.activity_update_done)

    // Reads the installed app's own version, shown as the version that was just installed.
    val info = packageManager.getPackageInfo(packageName, 0)

    val tvBody = findViewById<TextView>(R.id.tvBodyWithVersion)

    tvBody.text = getString(R.string.force_update_success, info.versionName )

    findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }
  }

  /** --- 第 2 畫面：進度展示 --- */
  private fun showProgressScreen() {
    setContentView(R.layout.activity_update_progress)
    tvProcess  = findViewById(R.id.tvProcess)
    rocketView = findViewById(R.id.rocketView)
    trackView  = findViewById(R.id.trackView)
    trackFill  = findViewById(R.id.trackFill)
  }

  /**
   * Returns early when the manifest constant is absent; if it has no extra object both fields
   * become null, and missing keys become empty strings.
   */
  private fun getExpoConfig() {
    val service = ConstantsService(applicationContext)
    val manifestJson = service.getConstants()["manifest"] as? String ?: return
    val manifest = JSONObject(manifestJson)
    val extra = manifest.optJSONObject("extra")
    shortName = extra?.optString("shortName", "")
    apiUrl = extra?.optString("apiUrl", "")
    Log.i(TAG, "expo.extra: shortName=$shortName, apiUrl=$apiUrl")
  }

  private fun downloadApkAndCheckVersion(url: String) {
    // The coroutine is tied to the activity lifecycle and is cancelled if the activity is
    // destroyed.
    lifecycleScope.launch {
      lastPct = -1

      // External app storage can be unavailable, so the app's internal cache directory is the
      // fallback.
      val dir = getExternalFilesDir(null) ?: cacheDir

      // With read 512 and total 2048, pct is 25; later reports that still give 25 are skipped, and
      // UI work is posted so views change on the main thread.
      val progress: (Long, Long) -> Unit = { read, total ->
        val pct = (read * 100 / total).toInt()
        if (pct != lastPct) {
          lastPct = pct
          runOnUiThread {
            Log.e(TAG, "$pct%")
            tvProcess.text = "$pct %"
            val p = pct.toFloat() / 100f
            animateRocketTo(percent = p)
            setTrackProgress(percent = p)
          }
        }
      }

      try {
        val apkFile = DownloadUtils.downloadFileWithProgress(url, dir, progress = progress)
        Log.i(TAG, "下載完成：${apkFile.absolutePath}")

        // The identity check runs before the version check, so a foreign APK is rejected without
        // being read for its version.
        if (!isSignedLikeInstalledApp(apkFile.absolutePath)) {
          Log.e(TAG, "APK 套件名稱或簽章與目前 App 不符")
          finish()
          return@launch
        }

        // Gives an empty string when the archive cannot be parsed.
        val apkVersion = getVersionNameFromApk(apkFile.absolutePath)
        val remoteApkVersion = VersionUtils.getVersionFromApkUrl(apkUrl)
        val apkMajorVersion = VersionUtils.getMajorVersion(apkVersion)
        val remoteApkMajorVersion = VersionUtils.getMajorVersion(remoteApkVersion)

        Log.e(TAG,"apkMajorVersion："+ apkMajorVersion)
        Log.e(TAG,"remoteApkMajorVersion："+ remoteApkMajorVersion)

        // A mismatch closes the activity without installing or telling the user.
        if (apkMajorVersion != remoteApkMajorVersion) {
          finish()
          return@launch
        }

        promptInstallApk(apkFile)
      } catch (e: Exception) {
        Log.e(TAG, "下載失敗：${e.message}", e)
        // Back is ignored, so the prompt is shown again and its button retries the download.
        showPromptScreen()
      }
    }
  }

  // 設定 fill 進度
  fun setTrackProgress(percent: Float) {
    // Posting waits until the track has been laid out, since its width is 0 before then; a width
    // of 400 at 0.25 gives a fill of 100 px.
    val track = trackView
    track.post {
      val p = percent.coerceIn(0f, 1f)
      val newW = (track.width * p).toInt()
      trackFill.layoutParams = trackFill.layoutParams.apply {
        width = newW
      }
    }
  }

  // 更新火箭動畫（從左到右，依進度 0f~1f）
  fun animateRocketTo(percent: Float) {
    val track = trackView
    track.post {
      // With a track 400 wide and a rocket 40 wide the limit is 365, so 0.5 moves the rocket 182.5
      // px.
      val maxTranslation = (track.width - rocketView.width + 5)
      val target = maxTranslation * percent.coerceIn(0f, 1f)
      rocketView.translationX = target
    }
  }

   /** --- 請求安裝 --- */

  private val unknownSourcesLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      // The permission is checked again here instead of reading the result code, because only its
      // actual state matters.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
        applicationContext.packageManager.canRequestPackageInstalls()
      ) {
        pendingApkFile?.let { launchInstall(it) }
      } else {
        Log.w(TAG, "仍未允許安裝未知來源")
      }
    }

  private fun promptInstallApk(apkFile: File) {
    // Before Android 8 there is no per-app install permission to request.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
      packageManager.canRequestPackageInstalls()
    ) {
      launchInstall(apkFile)
    } else {
      pendingApkFile = apkFile
      val intent = Intent(
        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
        Uri.parse("package:$packageName")
      )
      unknownSourcesLauncher.launch(intent)
    }
  }

  private fun launchInstall(apkFile: File) {
    // The authority must match a FileProvider declared for this package, or getUriForFile throws.
    val apkUri = FileProvider.getUriForFile(
      this, "${packageName}.fileprovider", apkFile
    )
    val intent = Intent(Intent.ACTION_VIEW).apply {
      setDataAndType(apkUri, "application/vnd.android.package-archive")
      // The installer gets read access only to this URI through the grant.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
    // Clearing it stops a later settings result from starting a second install.
    pendingApkFile = null
  }

  /** --- 工具 --- */

  fun getVersionNameFromApk(apkPath: String): String {
    // The archive parser needs a plain file path.
    val cleanPath = apkPath.removePrefix("file://")
    val pm = applicationContext.packageManager
    val info = pm.getPackageArchiveInfo(cleanPath, 0)
    return info?.versionName ?: ""
  }

  /** 確認 APK 與目前安裝的 App 為同一套件且簽章相同 */
  private fun isSignedLikeInstalledApp(apkPath: String): Boolean {
    val pm = applicationContext.packageManager
    // On Android 9+ every signer in the APK must be a certificate the installed package holds;
    // null or empty signer lists fail the check.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES)
      val signers = archive?.signingInfo?.apkContentsSigners
      archive?.packageName == packageName && signers != null && signers.isNotEmpty() &&
        signers.all {
          pm.hasSigningCertificate(packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
        }
    } else {
      @Suppress("DEPRECATION")
      val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES)
      @Suppress("DEPRECATION")
      val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
      @Suppress("DEPRECATION")
      val archiveSigs = archive?.signatures
      @Suppress("DEPRECATION")
      val installedSigs = installed.signatures
      // Before Android 9 the two signature sets must be exactly equal.
      archive?.packageName == packageName && archiveSigs != null && archiveSigs.isNotEmpty() &&
        installedSigs != null && archiveSigs.toSet() == installedSigs.toSet()
    }
  }

  /** 確保 URL 有 scheme（http 或 https） */
  private fun ensureScheme(url: String): String = try {
    val u = Uri.parse(url)
    if (u.scheme.isNullOrEmpty()) "http://$url" else url
  } catch (e: Exception) {
    "http://$url"
  }

}
