/*
 * Shows a splash ad at launch and then opens MainActivity. onCreate goes fullscreen and starts an
 * ATSplashAd, which is shown at once if ready or after it loads. In parallel, fetchConfig stores
 * decrypted remote settings in YuanchengDataAll. A second ad path, SplashAD, is started only from
 * onRequestPermissionsResult through fetchAd and createSplashAd, and is shown in onADLoaded.
 * Dismissal, no-ad and timeout callbacks end in skipToMain, whose canJump flag is set and cleared
 * by onResume and onPause so the jump waits until the screen is in front; onNoAD instead waits out
 * the rest of 3000 ms.
 */
package com.ralnerio.meiriyiwen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ralnerio.meiriyiwen.model.Const
import com.ralnerio.meiriyiwen.model.YcBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

import app.util.AesUtil

import ads.AdContainerHelper
import ads.DownloadConfirmHelper
import ads.SplashAdHelper

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity(), SplashADListener, View.OnClickListener {


    /**
     * Set by fetchAd before its fetch starts; onADLoaded dereferences it with !!, so SplashAD
     * callbacks rely on fetchAd having run first.
     */
    private var splashAD: SplashAD? = null


    private var container: ViewGroup? = null
    private var adContainer: ViewGroup? = null
    /**
     * Gate for skipToMain: false until the first onResume and false again after onPause. A
     * skipToMain call while it is false only sets it, and the next onResume performs the jump.
     */
    private var canJump = false


    /**
     * When true, fetchAd calls fetchFullScreenAdOnly instead of fetchAdOnly, and createSplashAd
     * sets a developer logo.
     */
    protected var fullScreenMode = false
    /**
     * Passed to the SplashAD constructor; null becomes 0.
     */
    protected var fetchDelay: Int? = null

    /**
     * Time of the last fetchAd call, read by onNoAD to work out how long the splash stays up.
     */
    var fetchStartTime: Long = 0
    var adLoaded = false

    private var topOnSplashAd: ATSplashAd? = null

    private val tag: String = "SplashActivity"
    private val timeoutMillis = 3000 // 3秒
    /**
     * Main-thread handler for the delayed start in onNoAD; onDestroy empties its queue so no start
     * fires after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    protected var immersiveMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // 沉浸式全屏显示
        if (immersiveMode) {
            setupFullScreen()
        }

        setContentView(R.layout.activity_splash)
        // container receives both kinds of splash ad; onRequestPermissionsResult dereferences it
        // with !!, so it must be set here first.
        container = findViewById<View>(R.id.splash_container) as ViewGroup


        // Every end state of this ad (no fill, dismissal, load timeout) goes through skipToMain
        // rather than straight to MainActivity.
        val atSplashAdListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // The ad is shown only when the load did not time out. After a timeout, nothing
                // is shown here.
                if (!isTimeout) {
                    topOnSplashAd!!.show(this@SplashActivity, container)
                }
            }

            override fun onNoAdError(adError: AdError?) {
                Log.e("adtest", "=======================")
                Log.e("adtest", "=" + adError!!.fullErrorInfo)
                skipToMain()
            }

            override fun onAdShow(aTAdInfo: ATAdInfo?) {}
            override fun onAdClick(aTAdInfo: ATAdInfo?) {}
            override fun onAdDismiss(aTAdInfo: ATAdInfo?, aTSplashAdExtraInfo: ATSplashAdExtraInfo?) {
                Log.e("adtest", "=======================")
                Log.e("adtest", "=" + aTAdInfo!!.ecpm)
                Log.e("adtest", "=" + aTAdInfo.encEcpmInfo)
                skipToMain()
            }

            override fun onAdLoadTimeout() {
                skipToMain()
            }
        }
        topOnSplashAd = ATSplashAd(this, "YOUR_TOPON_PLACEMENT_ID", atSplashAdListener, 5000)
        if (topOnSplashAd!!.isAdReady) {
            //You can show SplashAd
            topOnSplashAd!!.show(this, container)
        } else {
            //Load your ad here
            topOnSplashAd!!.loadAd()
        }



        // Runs alongside the ad; navigation never waits for the config response.
        fetchConfig()


    }

     /**
      * Copies the config into the shared YuanchengDataAll fields only when code is 200. token,
      * secretId and secretKey go through AesUtil.decrypt; the rest are stored as received. A null
      * or other code, or an error, leaves the previous values untouched.
      */
     private inner class ConfigObserver : Observer<YcBean> {
           override fun onSubscribe(d: Disposable) {}
           override fun onNext(t: YcBean) {
               if (t.code != null) {
                   if (t.code == 200) {
                       YuanchengDataAll.token = AesUtil.decrypt(t.token)
                       YuanchengDataAll.qqcode = t.qqcode
                       YuanchengDataAll.sharecontent= t.sharecontent
                       YuanchengDataAll.region = t.region
                       YuanchengDataAll.secretId = AesUtil.decrypt(t.secretId)
                       YuanchengDataAll.secretKey = AesUtil.decrypt(t.secretKey)
                       YuanchengDataAll.bucket = t.bucket
                       YuanchengDataAll.domincos = t.domincos
                   }
               }
           }

           override fun onError(e: Throwable) {}

           override fun onComplete() {}
       }
     private fun fetchConfig() {
           val apiService = RetrofitClient.getInstance().create(ApiService::class.java)

           // The current YuanchengDataAll.token is sent with the request, and ConfigObserver may
           // then replace it.
           apiService.getConfig("18",YuanchengDataAll.token)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(ConfigObserver());

       }


    /**
     * Sticky immersive flags hide both bars and lay content under them. The listener calls
     * applyUiMode whenever the system changes these flags, so the flags are applied again after
     * the bars reappear. On API 28 and above, content also extends into short-edge display
     * cutouts.
     */
    private fun setupFullScreen() {

        val currentapiVersion = Build.VERSION.SDK_INT

        val window = window

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->  applyUiMode() }

        if (currentapiVersion >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }


    /**
     * Target of the delayed post from onNoAD. Unlike skipToMain it ignores canJump, and it
     * finishes the activity even if startActivity throws.
     */
    fun startMainActivity() {
        try {
            // 跳转到主界面
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        finish()
    }


    /**
     * Called from fetchAd and from both visibility listeners. With immersiveMode false it goes
     * through hideNavigationBar, which sets only LAYOUT_STABLE and so drops the hide and
     * fullscreen flags.
     */
    open fun applyUiMode() {
        if (!immersiveMode) {
            hideNavigationBar()
        } else {
            setupFullScreen()
        }
    }

    private fun hideNavigationBar() {

        val window = window

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            applyUiMode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除所有Handler中的消息，以防止内存泄漏
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * SplashAD found no ad, so MainActivity starts after the rest of the 3000 ms, bypassing
     * canJump.
     */
    override fun onNoAD(error: com.qq.e.comm.util.AdError) {
        val elapsedTime = System.currentTimeMillis() - fetchStartTime
        // Waits out what is left of the 3000 ms since fetchAd. For example, 1200 ms elapsed gives
        // a 1800 ms delay, and 3500 ms elapsed gives 0.
        val remainingTime = if (elapsedTime > timeoutMillis) 0 else timeoutMillis - elapsedTime

        // 使用 Handler 来延迟 startMainActivity 的执行
        handler.postDelayed({ startMainActivity() }, remainingTime.toLong())
    }

    /**
     * SplashAD closed: the container is cleared if one was set, then skipToMain decides whether to
     * leave now or at the next onResume.
     */
    override fun onADDismissed() {
        if (adContainer != null) {
            AdContainerHelper.clear(adContainer!!)
        }
        skipToMain()
    }

    override fun onADPresent() {
    }

    override fun onADClicked() {
    }

    override fun onADTick(millisUntilFinished: Long) {
    }

    override fun onADExposure() {
    }

    /**
     * fetchAd only fetches, so the ad is displayed here. Its ecpm and extra info are logged, and
     * the download confirm listener is set when DownloadConfirmHelper.useCustomDialog is on.
     * SplashAdHelper then configures the ad, and showAd puts it into container.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        adLoaded = true


        val eCPMLevel = splashAD!!.ecpmLevel
        val ECPM = splashAD!!.ecpm
        val testExtraInfo = splashAD!!.extraInfo["mp"].toString()

        Log.i(
            "ECPM", "SplashADFetch"
                    + " expireTimestamp: " + expireTimestamp
                    + ", eCPMLevel = " + eCPMLevel
                    + ", ECPM: " + ECPM + ", testExtraInfo:" + testExtraInfo + ", request_id:" + splashAD!!.extraInfo["request_id"]
        )
        if (DownloadConfirmHelper.useCustomDialog) {
            splashAD!!.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener)
        }
        setupSplashAd(splashAD!!)

        splashAD!!.showAd(container)
    }

    private fun setupSplashAd(splashAD: SplashAD) {

        SplashAdHelper.configure(
            splashAD
        )

    }


    protected fun getSplashPosId(): String {
        return Const.ylh_kaiping
    }

    /**
     * Bidding token taken from the launching intent's "token" extra; createSplashAd uses the
     * bidding constructor when it is non-empty.
     */
    protected val intentToken: String?
        get() = intent.getStringExtra("token")

    /**
     * Request code 1024 with every result granted starts the SplashAD fetch; any other code or a
     * denial opens MainActivity at once. An empty grantResults counts as all granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1024 && allPermissionsGranted(
                grantResults
            )
        ) {
            fetchAd(this, container!!, getSplashPosId(), this)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }



    private fun fetchAd(
        activity: Activity,
        adContainer: ViewGroup,
        posId: String,
        adListener: SplashADListener
    ) {
        // Recorded before the fetch so onNoAD measures from this request.
        fetchStartTime = System.currentTimeMillis()
        splashAD = createSplashAd(activity, posId, adListener, fetchDelay, intentToken)
        applyUiMode()
        if (fullScreenMode) {
            splashAD!!.fetchFullScreenAdOnly()
        } else {
            splashAD!!.fetchAdOnly()
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one selects the constructor without a
     * token.
     */
    protected fun createSplashAd(
        activity: Activity,
        posId: String,
        adListener: SplashADListener,
        fetchDelay: Int?,
        bidToken: String?
    ): SplashAD {
        Log.d(tag, "getSplashAd: BiddingToken " + bidToken)
        val splashAD: SplashAD
        splashAD = if (!TextUtils.isEmpty(bidToken)) {
            SplashAD(activity, posId, adListener, fetchDelay ?: 0, bidToken)
        } else {
            SplashAD(activity, posId, adListener, fetchDelay ?: 0)
        }
        if (fullScreenMode) {
            splashAD.setDeveloperLogo(intent.getIntExtra("developer_logo", 0))
        }
        return splashAD
    }


    override fun onClick(v: View) {

    }

    /**
     * The first call only sets canJump; the second navigates and finishes. Example: the ad is
     * dismissed while the activity is resumed (canJump already true), and MainActivity opens at
     * once. If the activity was paused, the dismissal only sets canJump, and the following
     * onResume completes the jump. finish runs even when startActivity throws.
     */
    private fun skipToMain() {

        if (canJump) {
            try {
                val nextIntent = Intent(this, MainActivity::class.java)
                startActivity(nextIntent)

            } catch (ignored: Exception) {
            }
            finish()
        } else {
            canJump = true
        }
    }


    /**
     * Returns false at the first PERMISSION_DENIED; an empty array returns true.
     */
    private fun allPermissionsGranted(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * If a skipToMain call arrived while paused, canJump is already true and the jump happens now.
     * Otherwise this only opens the gate for the next ad end state.
     */
    override fun onResume() {
        super.onResume()
        if (canJump) {
            skipToMain()
        }
        canJump = true
    }

    /**
     * Closes the gate so an ad that ends while the activity is hidden, for example after an ad
     * click, only arms the jump.
     */
    override fun onPause() {
        super.onPause()
        canJump = false
    }

    /**
     * Back gets the default handling; Home is consumed by returning true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                super.onKeyDown(keyCode, event)
            } else {
                true
            }
        } else super.onKeyDown(keyCode, event)
    }


}
