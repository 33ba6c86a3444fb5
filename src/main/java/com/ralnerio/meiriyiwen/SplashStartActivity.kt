/*
 * Runs the launch screen. After initializing PushManager and GsManager, it checks two stored
 * counters and asks MyApplication whether to go on, then either loads a splash ad through
 * TTAdNative or leaves at once. The load callback puts the ad view into the full-screen or partial
 * container and attaches the interaction and click-eye listeners. Errors, timeouts, skips and the
 * countdown end all lead to MainActivity. The shared SplashAnimator singleton's active flag is
 * switched off before loading and set by the click-eye listener; it decides whether an exit waits
 * for the click-eye animation instead of leaving.
 */
package com.ralnerio.meiriyiwen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import app.util.PrefsUtil
import app.util.ScreenUtils
import app.util.SplashAnimator
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.getui.gs.sdk.GsManager
import com.igexin.sdk.PushManager
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launch screen that may show a splash ad and then always hands off to MainActivity; finishSplash,
 * jumpToMain and the click-eye finish are the exits, and each starts MainActivity and finishes this
 * screen.
 */
class SplashStartActivity() : AppCompatActivity() {
    /**
     * Created in initViews; loadSplashAd dereferences it with !!, so it must not be called before
     * initViews.
     */
    private var adNative: TTAdNative? = null
    private var adContainer: FrameLayout? = null
    /**
     * Set by onStop and never cleared, so any later onResume closes the screen.
     */
    private var isStopped: Boolean = false
    /**
     * From the "is_half_size" extra: it shrinks the requested ad height to 4/5 and shows the ad in
     * clickEyeContainer beside splashLayout instead of in adContainer.
     */
    private var isHalfSize: Boolean = false
    /**
     * From the "is_splash_click_eye" extra; when true, exits return early while SplashAnimator is
     * active, leaving the click-eye finish callback to close the screen.
     */
    private var isClickEyeEnabled: Boolean = false
    private var splashLayout: LinearLayout? = null
    private var clickEyeContainer: FrameLayout? = null
    private var splashClickEyeAdVirtual: TTSplashAd? = null

    private var animator: SplashAnimator? = null
    /**
     * Ad slot id sent to AdSlot; a non-empty "splash_rit" extra replaces it.
     */
    private var codeId = "887689800"

    /**
     * Assigned only in showSplashClickEye once an ad and its view exist; reading it earlier
     * throws.
     */
    private lateinit var splashClickEyeListener: SplashClickEyeListener

    /**
     * Timeout handed to loadSplashAd; if no ad arrives within it, the SDK calls onTimeout.
     */
    private val AD_TIME_OUT = 3500
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        PushManager.getInstance().initialize(this);
        GsManager.getInstance().init(this);

        // Launch dispatches to the main thread, so this block runs after onCreate returns.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Main) {
                try {
                    // Until "noads" reaches "ycnoadsnum" (default 10), each launch calls
                    // setState(1) and adds one. Example: fresh install reads 0, 0 < 10, stores 1;
                    // on the eleventh launch it reads 10 and nothing changes. Any exception is
                    // swallowed, so the isIdle check still runs.
                    val noads = PrefsUtil.getLong("noads", 0, this@SplashStartActivity)
                    if (noads < PrefsUtil.getLong("ycnoadsnum", 10, this@SplashStartActivity)) {
                        (this@SplashStartActivity.application as MyApplication).setState(1)
                        PrefsUtil.putLong("noads", noads + 1, this@SplashStartActivity)
                    }
                } catch (e: java.lang.Exception) {
                }
                // isIdle decides between loading an ad and leaving with status 0.
                if ((this@SplashStartActivity.application as MyApplication).isIdle()){
                    initViews()
                }else{
                    finishSplash(0)
                }
            }
        }
    }


    /**
     * Finds the three containers and creates adNative before reading extras and loading, since
     * loadSplashAd uses adNative and adContainer with !!.
     */
    private fun initViews() {
        adContainer = findViewById(R.id.fl_ad_container)

        splashLayout = findViewById(R.id.splash_layout)
        clickEyeContainer = findViewById(R.id.fl_splash_click_eye)

        adNative = TTAdSdk.getAdManager().createAdNative(this)
        readIntentExtras()
        loadSplashAd()
    }

    /**
     * Must run before loadSplashAd because codeId and isHalfSize shape the AdSlot.
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            val ritStr = intent.getStringExtra("splash_rit")
            // A missing or empty extra keeps the default codeId.
            if (!TextUtils.isEmpty(ritStr)) {
                ritStr?.let {
                    codeId = ritStr
                }
            }
            val isExpress = intent.getBooleanExtra("is_express", false)
            isHalfSize = intent.getBooleanExtra("is_half_size", false)
            isClickEyeEnabled = intent.getBooleanExtra("is_splash_click_eye", false)
        }
    }

    private fun loadSplashAd() {
        // Clears the active flag so exits taken before the click-eye listener reports support do
        // not wait.
        SplashAnimator.getInstance().setActive(false)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        // Express size is given in dp (width dp, height converted from px), image size in pixels.
        val screenWidth = ScreenUtils.getScreenWidthDp(this)
        val screenAdWidth = ScreenUtils.getScreenWidth(this)
        var screenHeight = ScreenUtils.getScreenHeight(this)
        var screenAdHeight = ScreenUtils.px2dip(this, screenHeight)
        // Example: a 2000 px height becomes 2000*4/5f = 1600 px, and the dp height is scaled by
        // the same 0.8.
        if (isHalfSize) {
            screenAdHeight = (screenAdHeight * 4 / 5f)
            screenHeight = (screenHeight * 4 / 5f).toInt()
        }

        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(screenWidth, screenAdHeight)
            .setImageAcceptedSize(screenAdWidth, screenHeight)
            .build()

        // Built once here and attached to the ad in onSplashAdLoad; it holds adContainer even in
        // half-size mode.
        val listener = SplashAdInteractionListener(this, isClickEyeEnabled, adContainer!!)
        adNative!!.loadSplashAd(adSlot, (object : TTAdNative.SplashAdListener {
            @MainThread
            override fun onError(errorCode: Int, message: String) {
                // Load failure: exit with status 1.
                finishSplash(1)
            }

            @MainThread
            override fun onSplashAdLoad(ttSplashAd: TTSplashAd) {
                //获取广告
                splashClickEyeAdVirtual = ttSplashAd
                val adView: View? = ttSplashAd.splashView
                // Registers the click-eye listener and captures the ad view location before the
                // view is placed.
                showSplashClickEye(splashClickEyeAdVirtual, adView)
                if (isHalfSize) {
                    // Without a view or container, or if the activity is already finishing, exit
                    // with status 4.
                    if (adView != null && clickEyeContainer != null && !isFinishing) {
                        splashLayout!!.visibility = View.VISIBLE
                        clickEyeContainer!!.visibility = View.VISIBLE
                        if (adContainer != null) {
                            adContainer!!.visibility = View.GONE
                        }
                        // Clearing first keeps only this ad in the container.
                        clickEyeContainer!!.removeAllViews()
                        clickEyeContainer!!.addView(adView)
                    } else {
                        finishSplash(4)
                    }
                } else {
                    // Same checks for the full-screen case; a failure exits with status 5.
                    if (adView != null && adContainer != null && !isFinishing) {
                        adContainer!!.visibility = View.VISIBLE
                        if (splashLayout != null) {
                            splashLayout!!.visibility = View.GONE
                        }
                        adContainer!!.removeAllViews()
                        adContainer!!.addView(adView)

                    } else {
                        finishSplash(5)
                    }
                }
                // Skip and countdown end are reported to this listener, which hands off to
                // MainActivity.
                ttSplashAd.setSplashInteractionListener(listener)
                // A download listener is attached only to download-type ads.
                if (ttSplashAd.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    val listener = DownloadListener()
                    ttSplashAd.setDownloadListener(listener)
                }
            }

            @MainThread
            override fun onTimeout() {
                // No ad within AD_TIME_OUT: exit with status 2.
                finishSplash(2)
            }
        }), AD_TIME_OUT)
    }

    //展示开屏点睛广告
    private fun showSplashClickEye(splashClickEyeAdVirtual: TTSplashAd?, adView: View?) {
        // Does nothing unless both the ad and its view exist.
        if (splashClickEyeAdVirtual != null && adView != null) {
            splashClickEyeListener = SplashClickEyeListener(this, splashClickEyeAdVirtual, adContainer, isClickEyeEnabled)
            splashClickEyeAdVirtual.setSplashClickEyeListener(splashClickEyeListener)

            animator = SplashAnimator.getInstance()
            animator!!.captureLocation(splashClickEyeAdVirtual, adView, window.decorView)

        }
    }

    /**
     * Holds the activity through a SoftReference; isControlJumpToMain is the isClickEyeEnabled
     * value, so the animation and the hand-off happen only when click-eye was requested.
     */
    private class SplashClickEyeListener(
        activity: Activity,
        private val splashClickEyeAdVirtual: TTSplashAd?,
        private val adContainer: View?,
        private var isControlJumpToMain: Boolean
    ) : ISplashClickEyeListener {
        private val mActivity: SoftReference<Activity> = SoftReference(activity)

        @MainThread
        override fun isSupportSplashClickEye(isSupport: Boolean): Boolean {
            // Records the SDK's support answer in the shared active flag that finishSplash and
            // jumpToMain check.
            SplashAnimator.getInstance().setActive(isSupport)
            return false
        }

        @MainThread
        override fun onSplashClickEyeAnimationStart() {
            if (isControlJumpToMain) {
                showClickEye()
            }
        }

        @MainThread
        override fun onSplashClickEyeAnimationFinish() {
            // The activity hands on to MainActivity here only when click-eye was requested and the
            // ad supports it. In every other case the normal exits close the screen.
            val hasAd = SplashAnimator.getInstance().isActive()
            if (isControlJumpToMain && hasAd) {
                finishActivity()
            }
            SplashAnimator.getInstance().release()
        }

        /**
         * Does nothing once the activity reference has been cleared.
         */
        fun finishActivity() {
            if (mActivity.get() == null) {
                return
            }
            mActivity.get()!!.startActivity(Intent(mActivity.get(), MainActivity::class.java))
            mActivity.get()!!.finish()
        }

        private fun showClickEye() {
            // Any missing piece skips the animation.
            if (mActivity.get() == null || splashClickEyeAdVirtual == null || adContainer == null) {
                return
            }
            val content = mActivity.get()!!.findViewById<ViewGroup>(android.R.id.content)
            // Animates the ad container toward the content view; on end it tells the ad through
            // splashClickEyeAnimationFinish.
            SplashAnimator.getInstance().animateToTarget(adContainer, content, content, object : SplashAnimator.AnimationListener {
                override fun onStart(animationType: Int) {
                }

                override fun onEnd() {
                    splashClickEyeAdVirtual!!.splashClickEyeAnimationFinish()
                }
            }
            )

        }
    }

    /**
     * hasShow flips to true on the first active-download callback and stays true.
     */
    private class DownloadListener : TTAppDownloadListener {
        private var hasShow = false
        override fun onIdle() {}
        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (!hasShow) {
                hasShow = true
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
        override fun onInstalled(fileName: String, appName: String) {}
        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
    }

    /**
     * Keeps the activity through a WeakReference; skip and countdown end both go to jumpToMain.
     */
    private class SplashAdInteractionListener(
        activity: Activity,
        private val isClickEyeEnabled: Boolean,
        private val splashContainer: ViewGroup
    ) : TTSplashAd.AdInteractionListener {
        private val mActivity: WeakReference<Activity?> = WeakReference(activity)
        override fun onAdClicked(view: View, type: Int) {}
        override fun onAdShow(view: View, type: Int) {}
        override fun onAdSkip() {
            jumpToMain(isClickEyeEnabled, splashContainer)
        }

        override fun onAdTimeOver() {
            showToast(mActivity.get(), "开屏广告倒计时结束")
            jumpToMain(isClickEyeEnabled, splashContainer)
        }

        /**
         * With click-eye requested and the animator active, it returns and leaves the exit to the
         * click-eye finish. If requested but inactive, it releases the animator first. Otherwise
         * it starts MainActivity, clears the container and finishes. Example: click-eye off and
         * skip pressed gives an immediate hand-off.
         */
        private fun jumpToMain(needShow: Boolean, splashContainer: ViewGroup?) {
            if (mActivity.get() == null) {
                return
            }
            val hasAd = SplashAnimator.getInstance().isActive()
            if (needShow) {
                if (hasAd) {
                    return
                }
                val msg = "物料不支持点睛，直接返回到主界面"
                showToast(mActivity.get(), msg)
                SplashAnimator.getInstance().release()
            }

            val intent = Intent(mActivity.get(), MainActivity::class.java)
            mActivity.get()!!.startActivity(intent)
            splashContainer?.removeAllViews()
            mActivity.get()!!.finish()
        }

        private fun showToast(context: Context?, msg: String?) {
            if (context == null || TextUtils.isEmpty(msg)) {
                return
            }
        }

    }

    // status: 0 ads off, 1 load error, 2 load timeout, 3 app stopped, 4/5 no ad view to show
    fun finishSplash(status: Int) {
        // Follows the same rule as jumpToMain. With click-eye on and the animator active, the
        // screen stays open for onSplashClickEyeAnimationFinish to close it. Example: a load error
        // with click-eye off goes straight to MainActivity.
        val isActive: Boolean = SplashAnimator.getInstance().isActive()
        if (isClickEyeEnabled) {
            if (isActive) {
                return
            }
            SplashAnimator.getInstance().release()
        }
        startActivity(Intent(this, MainActivity::class.java))
        adContainer?.removeAllViews()
        finish()
    }

    override fun onResume() {
        // After any stop, such as leaving the app while the ad shows, returning exits with status
        // 3 before super.onResume runs.
        if (isStopped) {
            finishSplash(3)
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }
}
