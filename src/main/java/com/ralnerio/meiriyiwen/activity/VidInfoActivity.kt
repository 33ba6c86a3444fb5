/*
 * Shows the details screen for one video, whose id comes from the "videoid" extra, and hosts the
 * ads shown around it. onCreate starts the detail request and sets up the ads and the danmu
 * switch. VinfoLoadObserver hands the response to bindVideoInfo, which fills the views and wires
 * the favourite, download, feedback and share actions, then asks for watch history and may send a
 * view report. The full-screen ad is loaded once into fullScreenAd and fullScreenCached; the
 * download buttons and onActivityResult read both and show the ad only when MyApplication.isIdle()
 * is true. The server token and links are read from YuanchengDataAll at each request, and a retry
 * after failure refreshes them through fetchConfig.
 */
package com.ralnerio.meiriyiwen.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.ralnerio.meiriyiwen.MyApplication
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.DownVidAdapter
import com.ralnerio.meiriyiwen.alladapter.DownVidofOtherAdapter
import com.ralnerio.meiriyiwen.model.DataAll
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.model.YcBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.utilis.ItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Random

import jp.wasabeef.glide.transformations.BlurTransformation

import network.ApiService
import network.RetrofitClient
import app.util.AesUtil
import app.util.DownloadHelper
import app.util.DislikeDialog
import app.util.PermissionHelper
import app.util.PrefsUtil

import unnamed.PidAdapter

/**
 * Every network callback is observed on the main thread, so all fields below are read and written
 * only from the UI thread.
 */
class VidInfoActivity : AppCompatActivity() {
    private var pidAdapter: PidAdapter? = null
    private var downVidAdapter: DownVidAdapter? = null
    private var downVidofOtherAdapter: DownVidofOtherAdapter? = null
    /**
     * onCreate overwrites this with the "videoid" extra, which falls back to 0 when absent. The
     * retry path keeps its own copy inside VinfoLoadObserver.
     */
    private var videoId: Int = 1
    private var expressAd: TTNativeExpressAd? = null
    private var fullScreenAd: TTFullScreenVideoAd? = null
    /**
     * Set by either cached callback in loadFullScreenAd. Every show site checks it together with
     * fullScreenAd, so an ad that has loaded but is not yet cached is never shown.
     */
    private var fullScreenCached = false
    private var fullScreenAdNative: TTAdNative? = null
    private var bannerAdNative: TTAdNative? = null
    /**
     * Stamped when a banner arrives, just before render(). The render callbacks log the time
     * elapsed since this point.
     */
    private var videoStartTime: Long = 0
    /**
     * Becomes true on the first download-progress event from a download-type banner and is never
     * reset.
     */
    private var appDownloaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.activity_vid_info)
        // loadVideoInfo runs before any view listener is set. Its result arrives asynchronously on
        // the main thread, after onCreate has returned.
        videoId = intent.getIntExtra("videoid", 0)
        loadVideoInfo(videoId)
        findViewById<ImageView>(R.id.iv_exit).setOnClickListener { finish() }
        initFullScreenAd()
        initDanmuSwitch()
        // The banner is requested only when isIdle() returns true at creation; the full-screen ad
        // is always loaded, and its display is gated separately.
        val isFree = (application as MyApplication).isIdle()
        if (isFree) {
            initBannerAd()
        }
        val btnShare = findViewById<QMUIRoundButton>(R.id.bt_share)
        // Shares a fixed message followed by YuanchengDataAll.links as plain text through the
        // system chooser. Any exception while starting it is swallowed.
        btnShare.setOnClickListener {
            try {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "我正在影视大全，追热门剧集，万千剧集免费看;快来和我一起看吧。\n\n" +
                            " 复制下方链接到浏览器下载：\n\n" +
                            YuanchengDataAll.links
                )
                startActivity(Intent.createChooser(share, getString(R.string.Sharesrc)))
            } catch (e: Exception) {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed through the SDK. The full-screen ad is only dropped, which also
        // stops later show calls in this activity.
        expressAd?.destroy()
        if (fullScreenAd != null) {
            fullScreenAd = null
        }
    }

    /**
     * Shows the loading state and requests the details with the token current at call time.
     * Success goes to bindVideoInfo, and failure goes to the retry screen, both through
     * VinfoLoadObserver.
     */
    private fun loadVideoInfo(videoId: Int) {
        findViewById<QMUIEmptyView>(R.id.qempty).show(true)
        val token = YuanchengDataAll.token
        val commonService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        commonService.getVideoInfo(
            "15",
            token,
            videoId.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VinfoLoadObserver(this, videoId))
    }

    /**
     * Must run before loadBannerAd, which dereferences bannerAdNative with !!.
     */
    private fun initBannerAd() {
        bannerAdNative = TTAdSdk.getAdManager().createAdNative(this)
        loadBannerAd("YOUR_BANNER_CODE_ID", 600, 70)
    }

    private fun loadBannerAd(codeId: String, expressViewWidth: Int, expressViewHeight: Int) {
        // Clears the container first, so a banner from an earlier load never stays beside a new
        // one.
        findViewById<FrameLayout>(R.id.express_container).removeAllViews()
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight.toFloat())
            .build()
        bannerAdNative!!.loadBannerExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // An empty result leaves the container empty and expressAd unchanged.
                    if (ads.isEmpty()) return
                    expressAd = ads[0]
                    // The slide interval is given in milliseconds, so 30 * 1000 = 30000 ms between
                    // banner rotations.
                    expressAd!!.setSlideIntervalTime(30 * 1000)
                    bindExpressAd(expressAd!!)
                    // Listeners are bound before render() is called so that the render callbacks
                    // are already registered when rendering finishes.
                    videoStartTime = System.currentTimeMillis()
                    if (expressAd != null) {
                        expressAd!!.render()
                    }
                }

                override fun onError(code: Int, message: String) {
                    findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                }
            }
        )
    }

    private fun bindExpressAd(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {}
            override fun onAdShow(view: View, type: Int) {}
            // The rendered view replaces whatever is in the container. A failed render only logs,
            // leaving the container as it was.
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e(
                    "ExpressView",
                    "render suc:" + (System.currentTimeMillis() - videoStartTime)
                )
                findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                findViewById<FrameLayout>(R.id.express_container).addView(view)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e(
                    "ExpressView",
                    "render fail:" + (System.currentTimeMillis() - videoStartTime)
                )
            }
        })
        setDislikeHandler(ad, false)
        // Only download-type banners get a download listener. All other interaction types return
        // here, after the dislike handler has been set.
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) return
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                // Each progress callback reaches this line, but the flag flips just once.
                if (!appDownloaded) appDownloaded = true
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
            override fun onInstalled(fileName: String, appName: String) {}
        })
    }

    /**
     * With isFilter false, the SDK's own dislike UI is used and any selection clears the banner
     * container. With true, a DislikeDialog built from the ad's DislikeInfo is attached instead.
     */
    private fun setDislikeHandler(ad: TTNativeExpressAd, isFilter: Boolean) {
        if (!isFilter) {
            ad.setDislikeCallback(this, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                }

                override fun onShow() {}
                override fun onCancel() {}
            })
        } else {
            // With no dislike info, or an empty filter-word list, no dialog is attached and the
            // SDK default remains.
            val info: DislikeInfo? = ad.dislikeInfo
            if (info == null ||
                info.filterWords == null ||
                info.filterWords.isEmpty()
            ) return
            val dislikeDialog = DislikeDialog(this, info)
            dislikeDialog.filterListener = object : DislikeDialog.FilterListener {
                override fun onFilterSelected(filterWord: FilterWord) {
                    findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                }
            }
            // Prompt clicks are consumed without any action.
            dislikeDialog.promptListener = NoOpPromptListener
            ad.setDislikeDialog(dislikeDialog)
        }
    }

    /**
     * A single stateless instance is enough, since the listener ignores its argument.
     */
    private object NoOpPromptListener : DislikeDialog.PromptListener {
        override fun onPromptClicked(prompt: PersonalizationPrompt) {}
    }

    /**
     * Holds the activity and the requested id so the retry button can repeat the same request.
     */
    private class VinfoLoadObserver(
        private val activity: VidInfoActivity,
        private val videoId: Int
    ) : Observer<VinfoBean> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(vinfoBean: VinfoBean) {
            activity.bindVideoInfo(vinfoBean)
        }

        /**
         * Shows the error state with a retry button. Any exception while showing it is ignored.
         */
        override fun onError(e: Throwable) {
            try {
                activity.findViewById<QMUIEmptyView>(R.id.qempty).show(
                    false,
                    "",
                    activity.getString(R.string.ShowErrorTitle),
                    activity.getString(R.string.ShowErrorBtnci),
                    RetryClickListener(this)
                )
            } catch (ig1: Exception) {
            }
        }

        override fun onComplete() {}

        private class RetryClickListener(private val observer: VinfoLoadObserver) :
            View.OnClickListener {
            /**
             * Both requests start at the same time. loadVideoInfo reads YuanchengDataAll.token
             * when it is called, so a token stored by YcConfigObserver applies only to requests
             * made after that response arrives.
             */
            override fun onClick(v: View) {
                observer.activity.fetchConfig()
                observer.activity.loadVideoInfo(observer.videoId)
            }
        }
    }

    /**
     * Errors from building or starting the request are swallowed, and YcConfigObserver ignores
     * error responses. On failure, the stored config keeps its earlier values.
     */
    private fun fetchConfig() {
        val code = "15"
        try {
            val commonService = RetrofitClient.getRetrofit().create(ApiService::class.java)
            commonService.getConfig(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(YcConfigObserver())
        } catch (ig12: Exception) {
        }
    }

    /**
     * Writes the fetched config into YuanchengDataAll. Fields are decrypted with AesUtil where the
     * server sends them encrypted, and the rest are stored as received.
     */
    private class YcConfigObserver : Observer<YcBean> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(ycBean: YcBean) {
            // The token written here is the one every later request in this activity reads from
            // YuanchengDataAll.
            YuanchengDataAll.setToken(AesUtil.decrypt(ycBean.token))
            YuanchengDataAll.setDoa(AesUtil.decrypt(ycBean.doa))
            YuanchengDataAll.setTpa(AesUtil.decrypt(ycBean.tpa))
            YuanchengDataAll.setUua(AesUtil.decrypt(ycBean.uua))
            YuanchengDataAll.setUub(ycBean.uub)
            YuanchengDataAll.setExitad(ycBean.exitad)
            YuanchengDataAll.setExitcustom(ycBean.exitcustom)
            YuanchengDataAll.setExitcustomtitle(ycBean.exitcustomtitle)
            YuanchengDataAll.setExitcustomdes(ycBean.exitcustomdes)
            YuanchengDataAll.setExitcustomlink(AesUtil.decrypt(ycBean.exitcustomlink))
            YuanchengDataAll.setNewusernoadnums(ycBean.newusernoadnums)
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    /**
     * The whole body is inside one try. An exception at any step, for example a null vinfoBean
     * reaching !!, silently stops binding there, and no later listener is set.
     */
    private fun bindVideoInfo(vinfoBean: VinfoBean?) {
        try {
            findViewById<QMUIEmptyView>(R.id.qempty).hide()
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            // The same picture is loaded twice: once blurred for the background (radius 30,
            // sampling 1) and once plain for the poster.
            Glide.with(this).load(vinfoBean!!.info.ifX.v_pic)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(30, 1)))
                .into(findViewById<ImageView>(R.id.iv_bg))
            Glide.with(this).load(vinfoBean.info.ifX.v_pic)
                .into(findViewById<QMUIRadiusImageView>(R.id.iv_pic))
            // The actor list is put in brackets before the description. With actor "AB" and
            // description "xyz", the text becomes "[AB]xyz".
            var vinfo_txt = vinfoBean.info.ifX.v_des
            vinfo_txt = "[" + vinfoBean.info.ifX.v_actor + "]" + vinfo_txt
            findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = vinfo_txt
            findViewById<TextView>(R.id.tv_title).text = vinfoBean.info.ifX.v_name
            val fullDes = vinfo_txt
            // The click replaces the shortened text with the full text, so the expand label
            // disappears after one tap.
            val span: ClickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // Raising maxLines to 999 lets the full description show beyond the layout's
                    // line limit.
                    findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).maxLines = 999
                    findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = fullDes
                }
            }
            // Long descriptions are cut short, with a clickable tail that shows the full text
            if (vinfoBean.info.ifX.v_des.length > 120) {
                // This branch needs v_des longer than 120 characters, and fullDes adds at least
                // the two brackets. So fullDes has at least 123 characters, and taking 115 cannot
                // go out of range. For example, a 130-character description with actor "AB" gives
                // a 134-character fullDes, which is cut to 115 characters before the label.
                val basic = fullDes.substring(0, 115)
                var too = ""
                // The expand label is appended whenever the prefixed text runs past the 115 kept
                // characters. The click and white-colour spans cover exactly the appended label,
                // starting at index 115.
                if (fullDes.length > 115) {
                    too = getString(R.string.expand)
                }
                // The label starts at index 115, so both spans run from 115 up to 115 plus the
                // label's length.
                val spany = SpannableStringBuilder(basic + too)
                spany.setSpan(
                    span,
                    basic.length,
                    (basic + too).length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                val colorChange = ForegroundColorSpan(Color.parseColor("#ffffff"))
                spany.setSpan(
                    colorChange,
                    basic.length,
                    (basic + too).length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = spany
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                val mm = LinkMovementMethod.getInstance()
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).movementMethod = mm
            } else {
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = fullDes
            }
            findViewById<TextView>(R.id.tv_play_state).text = vinfoBean.info.ifX.v_note
            // A non-empty v_note is shown as it is. Otherwise the text depends on v_state.
            if (vinfoBean.info.ifX.v_note.isEmpty()) {
                // A state of 0 shows the Tipliuliang string. Any other value builds a line from
                // Infofirsttile, the state and the company; state 12 and company "X" give the
                // prefix plus "12·X".
                if (vinfoBean.info.ifX.v_state == 0) {
                    findViewById<TextView>(R.id.tv_play_state).text = getString(R.string.Tipliuliang)
                } else {
                    findViewById<TextView>(R.id.tv_play_state).text =
                        (getString(R.string.Infofirsttile)
                                + vinfoBean.info.ifX.v_state +
                                "·" + vinfoBean.info.ifX.v_company)
                }
            }
            // Without any pd entry, no episode grid and no pidAdapter are created. History then
            // has nowhere to go.
            if (vinfoBean.info.pd.isNotEmpty() && vinfoBean.info.pd.size > 0) {
                val gridLayoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.playidlist).layoutManager =
                    gridLayoutManager
                // Only the first pd source feeds the episode grid. Its link list is cast to
                // ArrayList for PidAdapter.
                val linkinfo =
                    vinfoBean.info.pd[0].link as ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX>
                // The adapter gets the video's id, name, picture, note and nickname, plus the
                // source's oname, along with the links.
                pidAdapter = PidAdapter(
                    this, linkinfo,
                    vinfoBean.info.ifX.v_id,
                    vinfoBean.info.ifX.v_name,
                    vinfoBean.info.ifX.v_pic,
                    vinfoBean.info.ifX.v_note,
                    vinfoBean.info.ifX.v_nickname,
                    vinfoBean.info.pd[0].oname
                )
                findViewById<RecyclerView>(R.id.playidlist).adapter = pidAdapter
                val decoration = ItemDecoration(20, 3, false)
                findViewById<RecyclerView>(R.id.playidlist).addItemDecoration(decoration)
            }
            // These listeners capture vinfoBean, so each action uses the details from this
            // response.
            findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener { submitFavorite(vinfoBean) }
            findViewById<LinearLayout>(R.id.lldownload).setOnClickListener { view ->
                showDownloadPopup(
                    vinfoBean,
                    view
                )
            }
            val feedbackButton =
                findViewById<LinearLayout>(R.id.ll_pinlun)
            feedbackButton.setOnClickListener {
                val intent = Intent(this@VidInfoActivity, FankuiActivity::class.java)
                // Id and name are joined with the literal "##$$##" so the two can be split apart
                // again, as long as the name does not contain that sequence.
                val videoInfo = vinfoBean.info.ifX.v_id.toString() + "##$$##" + vinfoBean.info.ifX.v_name
                intent.putExtra("videoinfomm", videoInfo)
                startActivity(intent)
            }
            val shareButton =
                findViewById<LinearLayout>(R.id.ll_share)
            shareButton.setOnClickListener {
                try {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    // The save-link paragraph is added only when v_longtxt is non-empty. Otherwise
                    // nothing is appended after the links.
                    val longtxt = if (vinfoBean.info.ifX.v_longtxt.isNotEmpty()) {
                        "也可保存影片到网盘：\n\n" + vinfoBean.info.ifX.v_longtxt
                    } else {
                        ""
                    }
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "我正在韩剧盒子，追《" + vinfoBean.info.ifX.v_name + "》;" +
                                "快来和我一起看吧。\n\n" +
                                " 复制下方链接到浏览器下载：\n\n" + YuanchengDataAll.links + "\n\n" + longtxt
                    )
                    startActivity(Intent.createChooser(share, getString(R.string.Sharesrc)))
                } catch (e: Exception) {

                }
            }
            // History is requested only after pidAdapter has been created above. Its result is
            // applied to that adapter.
            loadWatchHistory(vinfoBean.info.ifX.v_id)
            videoInfoCheck(vinfoBean)
        } catch (ig1: Exception) {
        }
    }

    /**
     * nextInt(10) yields 0 to 9, and only 0 and 1 pass. A null vinfoBean makes !! throw, and the
     * catch ends the call without a report.
     */
    private fun videoInfoCheck(vinfoBean: VinfoBean?) {
        // Sent for roughly one visit in five
        val ranval = Random().nextInt(10)
        if (ranval < 2) {
            try {
                val commonService = RetrofitClient.getRetrofit().create(ApiService::class.java)
                commonService.reportVideoView(
                    "15",
                    YuanchengDataAll.token,
                    vinfoBean!!.info.ifX.v_id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SilentNetcodeObserver())
            } catch (ig1: Exception) {
            }
        }
    }

    /**
     * Discards the report reply and any error, so the user never sees the result.
     */
    private class SilentNetcodeObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(nd: Netcode) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    /**
     * Skipped entirely when no usercode is stored, that is, when the user is not logged in.
     */
    private fun loadWatchHistory(videoId: Int) {
        val usercode = PrefsUtil.getString("usercode", "", this)
        if (usercode != "") {
            val commonService = RetrofitClient.getRetrofit().create(
                ApiService::class.java
            )
            commonService.getOneHistory(
                "15",
                YuanchengDataAll.token, usercode, videoId.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<OneHistoryBean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(oneHistoryBean: OneHistoryBean) {
                        // Only code 200 updates the adapter. If pidAdapter is null because the
                        // video had no pd entry, the !! throws and the catch ignores the history.
                        if (oneHistoryBean.code == 200) {
                            try {
                                pidAdapter!!.setHistory(oneHistoryBean)
                                pidAdapter!!.notifyDataSetChanged()
                            } catch (ig1: Exception) {
                            }
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }
    }

    /**
     * The popup prefers the vd download list and falls back to the first pd list. When both are
     * empty, the tip text stays visible and the grid stays empty.
     */
    private fun showDownloadPopup(vinfoBean: VinfoBean, view: View) {
        // The permission request is started but not awaited, and the popup opens at once.
        PermissionHelper.instance.requestStoragePermission(this)

        val customView = LayoutInflater.from(this).inflate(
            R.layout.popup_download_layout, null
        )
        val popup = QMUIPopups.popup(this)
        popup.preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN)
        popup.view(customView)
        popup.edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
        popup.offsetX(QMUIDisplayHelper.dp2px(this, 20))
        popup.offsetYIfBottom(QMUIDisplayHelper.dp2px(this, 5))
        popup.shadow(true)
        popup.arrow(false)
        popup.animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
        val qmuiPopup = popup.show(view)
        val rcylist = customView.findViewById<RecyclerView>(R.id.downrv)
        val btn = customView.findViewById<QMUIRoundButton>(R.id.downbt1)
        val bt_download_wpan = customView.findViewById<QMUIRoundButton>(R.id.downbt2)
        val tips = customView.findViewById<TextView>(R.id.downtxt)
        // Only the first vd source is listed. Its adapter is kept in a field so the download
        // button can read its selections later.
        if (vinfoBean.info.vd.size > 0) {
            tips.visibility = View.GONE
            val linkinfo =
                vinfoBean.info.vd[0].link as ArrayList<VinfoBean.InfoBean.VdBean.LinkBean>
            downVidAdapter = DownVidAdapter(this, linkinfo)

            val gridLayoutManager = GridLayoutManager(this, 3)
            rcylist.layoutManager = gridLayoutManager
            rcylist.adapter = downVidAdapter
            val decoration = ItemDecoration(30, 3, false)
            rcylist.addItemDecoration(decoration)
        } else {
            // Reached only when vd is empty, so at most one of the two grids is filled in a given
            // popup.
            if (vinfoBean.info.pd.size > 0) {
                tips.visibility = View.GONE
                val linkinfo =
                    vinfoBean.info.pd[0].link as ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX>

                downVidofOtherAdapter = DownVidofOtherAdapter(this, linkinfo)
                val gridLayoutManager = GridLayoutManager(this, 3)
                rcylist.layoutManager = gridLayoutManager
                rcylist.adapter = downVidofOtherAdapter
                val decoration = ItemDecoration(30, 3, false)
                rcylist.addItemDecoration(decoration)
            }
        }
        // Selections from the vd adapter are checked first. Each path names the download site with
        // the oname of the source its links came from.
        btn.setOnClickListener {
            // With nothing selected in either adapter, the popup is simply dismissed and no
            // download or ad happens.
            if (downVidAdapter != null && downVidAdapter!!.getSelectedList().size > 0) {
                val downloadHelper = DownloadHelper(
                    this@VidInfoActivity,
                    downVidAdapter!!.getSelectedList(),
                    vinfoBean.info.ifX.v_name
                )
                downloadHelper.downloadForSite(vinfoBean.info.vd[0].oname)
                // The full-screen ad is shown only when isIdle() is true and the ad is both loaded
                // and cached.
                val isFree = (application as MyApplication).isIdle()
                if (isFree) {
                    if (fullScreenAd != null && fullScreenCached) {
                        fullScreenAd!!.showFullScreenVideoAd(
                            this,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        // Clearing the ad after it is shown makes the check above fail on later
                        // taps, so it plays at most once here.
                        fullScreenAd = null
                    }
                }
                qmuiPopup.dismiss()
            } else {
                // In this branch the site name comes from pd[0].oname, which matches the source
                // the other adapter's links came from.
                if (downVidofOtherAdapter != null && downVidofOtherAdapter!!.getSelectedList().size > 0) {
                    val downloadHelper = DownloadHelper(
                        this@VidInfoActivity,
                        downVidofOtherAdapter!!.getSelectedList(),
                        vinfoBean.info.ifX.v_name
                    )
                    downloadHelper.downloadForSite(vinfoBean.info.pd[0].oname)
                    val isFree = (application as MyApplication).isIdle()
                    if (isFree) {
                        if (fullScreenAd != null && fullScreenCached) {
                            fullScreenAd!!.showFullScreenVideoAd(
                                this,
                                TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                null
                            )
                            fullScreenAd = null
                        }
                    }
                }
                qmuiPopup.dismiss()
            }
        }
        // The second button appears only when v_longtxt holds text. That text is then opened as a
        // URI in whatever app handles ACTION_VIEW.
        if (vinfoBean.info.ifX.v_longtxt.isNotEmpty()) {
            bt_download_wpan.visibility = View.VISIBLE
            bt_download_wpan.setOnClickListener {
                val isFree = (application as MyApplication).isIdle()
                if (isFree) {
                    if (fullScreenAd != null && fullScreenCached) {
                        fullScreenAd!!.showFullScreenVideoAd(
                            this,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        fullScreenAd = null
                    }
                }
                // The ad is started before the link is opened, and the link opens whether or not
                // an ad was shown.
                val uri = Uri.parse(vinfoBean.info.ifX.v_longtxt)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * Adds the video to the user's favourites on the server. Without a stored usercode it opens
     * LoginActivity and sends nothing.
     */
    private fun submitFavorite(vinfoBean: VinfoBean) {
        val usercode = PrefsUtil.getString("usercode", "", this)
        if (usercode.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val commonService = RetrofitClient.getRetrofit().create(
            ApiService::class.java
        )
        commonService.addFavorite(
            "15", YuanchengDataAll.token, usercode,
            vinfoBean.info.ifX.v_id.toString(), vinfoBean.info.ifX.v_name,
            vinfoBean.info.ifX.v_pic
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Netcode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(nd: Netcode) {
                    // Codes 200 and 201 both count as success. Any other code shows the failure
                    // toast.
                    when (nd.code) {
                        201 -> Toast.makeText(
                            this@VidInfoActivity,
                            getString(R.string.APPFavsuc),
                            Toast.LENGTH_SHORT
                        ).show()

                        200 -> Toast.makeText(
                            this@VidInfoActivity,
                            getString(R.string.APPFavsuc),
                            Toast.LENGTH_SHORT
                        ).show()

                        else -> Toast.makeText(
                            this@VidInfoActivity,
                            getString(R.string.APPFavdiss),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Network errors are ignored, and no toast is shown.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Must run before loadFullScreenAd, which dereferences fullScreenAdNative with !!.
     */
    private fun initFullScreenAd() {
        fullScreenAdNative = TTAdSdk.getAdManager().createAdNative(this)
        loadFullScreenAd("YOUR_FULLSCREEN_CODE_ID", 300f, 450f)
    }

    private fun loadFullScreenAd(
        codeId: String,
        expressViewWidth: Float,
        expressViewHeight: Float
    ) {
        // The slot asks for up to 3 ads in vertical orientation at an accepted size of 300 × 450.
        // Only the ad delivered to onFullScreenVideoAdLoad is kept.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.UNKNOWN)
            .build()
        fullScreenAdNative!!.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {}
                // A later load callback would replace the stored ad, while fullScreenCached stays
                // as set.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    fullScreenAd = ad
                }

                // Both cached overloads set the same flag, so whichever one the SDK calls enables
                // showing.
                override fun onFullScreenVideoCached() {
                    fullScreenCached = true
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                    fullScreenCached = true
                }
            })
    }

    /**
     * Reads the saved danmu preference, which defaults to "kai" when unset, and stores it globally
     * in DataAll. Errors leave DataAll unchanged.
     */
    private fun initDanmuSwitch() {
        try {
            val danmuSwitch = PrefsUtil.getString("danmuswitch", "kai", this)
            // Only the exact value "kai" turns the switch on. Any other stored value turns it off.
            if (danmuSwitch == "kai") {
                DataAll.setDanmuswitch(true)
            } else {
                DataAll.setDanmuswitch(false)
            }
        } catch (nd: Exception) {
        }
    }

    /**
     * Only result code 213 is handled. Every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // The returned history is applied even when the extra is missing. In that case only
            // the ad check below runs.
            213 -> {
                if (data != null && data.hasExtra("newpos")) {
                    if (pidAdapter != null) {
                        // The extra is expected to be a serialized OneHistoryBean. It is applied
                        // only when pidAdapter exists.
                        val history = data.getSerializableExtra("newpos") as OneHistoryBean
                        pidAdapter!!.setHistory(history)
                        pidAdapter!!.notifyDataSetChanged()
                    }
                }
                // Unlike the download paths, this path leaves fullScreenAd set after showing. The
                // same conditions are checked again on the next 213 result.
                val isFree = (application as MyApplication).isIdle()
                if (isFree) {
                    if (fullScreenAd != null && fullScreenCached) {
                        fullScreenAd!!.showFullScreenVideoAd(
                            this,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                    }
                }
            }
        }
    }
}
