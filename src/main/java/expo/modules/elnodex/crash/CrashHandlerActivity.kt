/*
 * Shows a crash screen built from strings in the launching intent and chooses which stack panels
 * appear. onCreate installs a handler that swallows back presses before it fills the views, so the
 * close button is the only way out. The companion keys name the intent extras and crash-type
 * values that callers must use. Only the info, type, JS stack and native stack extras are read
 * here.
 */
package expo.modules.elnodex.crash

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

class CrashHandlerActivity : AppCompatActivity() {
    
    companion object {
        const val EXTRA_CRASH_INFO = "crash_info"
        const val EXTRA_CRASH_TIME = "crash_time"
        const val EXTRA_CRASH_TYPE = "crash_type"
        const val EXTRA_JS_STACK = "js_stack"
        const val EXTRA_NATIVE_STACK = "native_stack"
        const val EXTRA_RN_VERSION = "rn_version"
        
        const val CRASH_TYPE_JS_ERROR = "JS_ERROR"
        const val CRASH_TYPE_NATIVE_ERROR = "NATIVE_ERROR"
        const val CRASH_TYPE_EXPO_ERROR = "EXPO_ERROR"
        const val CRASH_TYPE_BRIDGE_ERROR = "BRIDGE_ERROR"
    }

    private lateinit var backPressedCallback: OnBackPressedCallback
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_handler)

        setupBackPressedHandler()
        setupUI()
        
    }

    private fun setupUI() {
        // 讀取 Intent 狀態
        val crashInfo = intent.getStringExtra(EXTRA_CRASH_INFO) ?: "未知錯誤"
        // A missing type counts as a native error, which makes crashInfo the fallback native stack
        // below.
        val crashType = intent.getStringExtra(EXTRA_CRASH_TYPE) ?: CRASH_TYPE_NATIVE_ERROR
        val jsStack = intent.getStringExtra(EXTRA_JS_STACK)
        val nativeStack = intent.getStringExtra(EXTRA_NATIVE_STACK)
        
        // 初始化所有視圖
        val layoutJSError: LinearLayout = findViewById(R.id.layoutJSError)
        val layoutNativeError: LinearLayout = findViewById(R.id.layoutNativeError) 
        val tvJSStack: TextView = findViewById(R.id.tvJSStack)
        val tvNativeStack: TextView = findViewById(R.id.tvNativeStack)

        // 只有當有有效堆棧信息時才顯示對應布局
        if (!jsStack.isNullOrEmpty()) {
            layoutJSError.visibility = View.VISIBLE
            tvJSStack.text = jsStack
        } else {
            layoutJSError.visibility = View.GONE
        }

        // An explicit native stack wins. Otherwise a native-type crash shows crashInfo: an intent
        // with no extras shows the default unknown-error text. Any other type hides the panel.
        if (!nativeStack.isNullOrEmpty()) {
            layoutNativeError.visibility = View.VISIBLE
            tvNativeStack.text = nativeStack
        } else if (crashType == CRASH_TYPE_NATIVE_ERROR) {
            // 原始 Native 錯誤時，將 crashInfo 作為堆棧顯示
            layoutNativeError.visibility = View.VISIBLE
            tvNativeStack.text = crashInfo
        } else {
            layoutNativeError.visibility = View.GONE
        }

        // Back is blocked, so this button is the way off the screen.
        findViewById<Button>(R.id.btnClose).setOnClickListener { finish() }
    }

    private fun setupBackPressedHandler() {
        // Passing true registers the callback as enabled, so it consumes every back press from the
        // start. It is bound to this activity's lifecycle.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 阻止返回
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Disabling the callback returns back presses to default handling. setupBackPressedHandler
     * must run first, or the lateinit access throws.
     */
    private fun disableBackPress() {
        backPressedCallback.isEnabled = false
    }

    private fun enableBackPress() {
        backPressedCallback.isEnabled = true
    }
}
