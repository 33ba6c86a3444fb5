/*
 * Shows the detail screen of one post, with its comments, media and ads. onCreate reads the post
 * id from the "newid" extra and calls loadInfo, which fetches the post off the main thread. A
 * reply that loads is passed to renderInfo, which builds the list adapter with a new ExoPlayer and
 * the picture count, wires the like, reply and report buttons, and turns on load-more for
 * comments. Native ads are requested only after setBannerContainer supplies a container, and the
 * loader's callback then calls showNativeAd. showRewardVideo needs loadRewardVideo to have run
 * first, since it dereferences rewardVideoAd with !!.
 */
package com.ralnerio.meiriyiwen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.adapters.NewTieziAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityTieziInfoBinding
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import app.util.PrefsUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.InputDialog

class TieziInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTieziInfoBinding
    /**
     * onCreate overwrites this with the intent extra, whose default is 0, so a missing extra
     * requests post 0, not 1.
     */
    private var tieziId = 1
    /**
     * Comment page counter shared with the adapter's loader; 0 is the page that arrives with the
     * post, and loadNextPage raises it.
     */
    private var page = 0

    private var nativeAdLoader: ATNative? = null
    private var nativeAd: NativeAd? = null
    private var nativeAdContainer: ATNativeAdView? = null
    /**
     * Not assigned anywhere in this class, so the native ad request passes a key_height of 0.
     */
    private var bannerHeight = 0
    private var bannerContainer: ATNativeAdView? = null

    private var rewardVideoAd: ATRewardVideoAd? = null
    /**
     * Set to true by the reward video's loaded callback through setRewarded.
     */
    private var rewarded = false

    private lateinit var adapter: NewTieziAdapter
    /**
     * Created only in renderInfo, so it stays null until a post has loaded; the lifecycle
     * callbacks use ?. for that reason.
     */
    private var player: BasePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTieziInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Makes the status bar transparent with dark icons and text; init applies the settings to
        // this window.
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        tieziId = intent.getIntExtra("newid", 0)

        binding.ivBack.setOnClickListener { onBackClicked(it) }

        loadInfo(tieziId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the current native ad and releases the player's decoders and resources; a later
        // player call after release would fail.
        destroyNativeAd()
        player?.release()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only stops playback, keeping the player and its position; it is released in onDestroy,
        // and onResume does not restart it.
        player?.setPlayWhenReady(false)
    }

    fun destroyNativeAd() {
        // Calls the ad SDK's destory on the current ad, if there is one.
        nativeAd?.destory()
    }

    fun getNativeAdContainer(): ATNativeAdView? = nativeAdContainer

    /**
     * The container must be stored before loading, because the loader's loaded callback reads
     * bannerContainer with !!. Exceptions from the request are swallowed, so a failing ad load
     * does not reach the caller.
     */
    fun setBannerContainer(container: ATNativeAdView) {
        bannerContainer = container
        try {
            loadNativeAd()
        } catch (_: Exception) { }
    }

    /**
     * A null view returns at once. Focus is requested before showSoftInput, which only opens the
     * keyboard for a view that has focus.
     */
    fun showKeyboard(view: EditText?) {
        if (view == null) return
        view.requestFocus()
        view.isFocusableInTouchMode = true
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * Does nothing unless the loader exists and holds a ready ad. The first container passed is
     * kept for all later calls. The previous ad is destroyed before being replaced. Express ads
     * render into the container, while other ads hide it, and both kinds are then prepared on it.
     */
    fun showNativeAd(container: ATNativeAdView, adStyle: Int) {
        ATNative.entryAdScenario("b68a40486885e4", "f68a526418b86a")
        val loader = nativeAdLoader ?: return
        if (!loader.checkAdStatus().isReady) return

        if (nativeAdContainer == null) nativeAdContainer = container
        val newAd = loader.nativeAd
        nativeAd?.destory()
        nativeAd = newAd

        newAd.setNativeEventListener(NativeAdEventListener())
        newAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo) {
                // Closing the ad hides the stored container; the !! holds because the container is
                // set before this listener is attached.
                getNativeAdContainer()!!.visibility = View.GONE
            }
        })

        try {
            if (newAd.isNativeExpress()) {
                newAd.renderAdContainer(nativeAdContainer, null)
            } else {
                nativeAdContainer!!.visibility = View.GONE
            }
        } catch (_: Exception) { }

        newAd.prepare(nativeAdContainer, null)
    }

    /**
     * All callbacks are empty; the class exists because setNativeEventListener needs a listener.
     */
    class NativeAdEventListener : ATNativeEventListener {
        override fun onAdImpressed(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo) {}
        override fun onAdClicked(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo) {}
        override fun onAdVideoStart(atNativeAdView: ATNativeAdView?) {}
        override fun onAdVideoEnd(atNativeAdView: ATNativeAdView?) {}
        override fun onAdVideoProgress(atNativeAdView: ATNativeAdView?, i: Int) {}
    }

    private fun onBackClicked(view: View) = finish()

    // The link of a post that costs coins stays hidden until the user has paid for it (or wrote
    // it). Posted, so it reaches the link row once the list has laid it out, in call order.
    fun beforeCoinPay() = showPanLink(false)

    fun afterCoinPay() = showPanLink(true)

    /**
     * INVISIBLE keeps the row's space, so the layout does not shift when the link appears. If the
     * row is not laid out yet, findViewById returns null and the ?. skips it.
     */
    private fun showPanLink(shown: Boolean) {
        binding.newrcycontent.post {
            binding.newrcycontent.findViewById<View>(R.id.tv_panlink)?.visibility =
                if (shown) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Each request in this class passes "18" and YuanchengDataAll.token as its first two
     * arguments. The network call runs on the io scheduler, and its result is delivered on the
     * main thread so it can touch views.
     */
    fun loadInfo(tzid: Int) {
        val service = RetrofitClient.instance.create(ApiService::class.java)
        service.getTieziInfo("18", YuanchengDataAll.token, tzid.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TieziModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) = showLoadFailed()
                override fun onComplete() {}
                override fun onNext(t: TieziModel) {
                    // Only a code 200 with non-null tzinfo renders. Any other reply or an error
                    // hides the progress bar and says the post failed to load.
                    if (t.code == 200 && t.info.tzinfo != null) {
                        renderInfo(t.info)
                    } else showLoadFailed()
                }
            })
    }

    private fun showLoadFailed() {
        binding.pbtieziload.visibility = View.GONE
        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show()
    }

    fun renderInfo(info: TieziModel.InfoDTO) {
        // The bar is hidden here, and also in showLoadFailed, so it goes away whether the load
        // succeeds or fails.
        binding.pbtieziload.visibility = View.GONE

        // Picture URLs are joined with "$#"
        val totalImages = if (info.tzinfo.pics.isNotEmpty()) {
            if (info.tzinfo.pics.contains("$#")) {
                info.tzinfo.pics.split("$#").size
            } else 1
        } else 0

        binding.newrcycontent.layoutManager = LinearLayoutManager(this)
        // Keeps up to 200 off-screen item views without rebinding them, so the player and picture
        // rows keep their state while scrolling.
        binding.newrcycontent.setItemViewCacheSize(200)

        player = SimpleExoPlayer.Builder(this).build()
        // The cast matches the type built on the line above; the adapter receives the player and
        // the picture count computed earlier.
        adapter = NewTieziAdapter(
            this,
            info,
            player as SimpleExoPlayer,
            totalImages,
        )
        binding.newrcycontent.adapter = adapter

        bindActionButtons(info.tzinfo)

        // Load-more is wired only after a render, so comment paging cannot start before the post
        // has arrived.
        binding.smfPlun.setOnLoadMoreListener { loadNextPage(it) }
    }

    private fun loadNextPage(it: RefreshLayout) {
        // The page number is raised before the request, so the first load-more asks for page 1 (the
        // post came with page 0). It is never rolled back, even if that page fails.
        page += 1
        // Both adapter getters must return non-null here, so the comment section must already have
        // been bound by the adapter.
        adapter.loadPlun(adapter.getNoPlunView()!!, page, adapter.getPlunRecycler()!!)
        // Ends the load-more animation after 1000 ms, whatever the request's outcome.
        binding.smfPlun.finishLoadMore(1000)
    }

    fun bindActionButtons(tzinfo: TieziModel.InfoDTO.TzinfoDTO) {
        // If any step throws, the remaining bindings are skipped without notice.
        try {
            binding.etFbplun.setOnClickListener { showReplyDialog(it) }
            binding.ivManager.setOnClickListener { showReportDialog(it) }
            // likePost later reads this text back as an Int to raise the count.
            binding.tvNum.text = tzinfo.agree.toString()
            binding.ivTiezizan.setOnClickListener { likePost(it) }
        } catch (_: Exception) { }
    }

    private fun showReportDialog(view: View) {
        // Arguments are title, message, OK label, cancel label and empty starting text; the dialog
        // cannot be dismissed by tapping outside it.
        InputDialog(
            "举报贴子",
            "贴子存在违规内容？请在输入框中输入举报理由",
            "确定", "取消", ""
        ).setCancelable(false)
            .setOkButton { _, _, s ->
                val service = RetrofitClient.instance.create(ApiService::class.java)
                // Sends the typed reason as given, so an empty reason is also submitted.
                service.reportPost("18", YuanchengDataAll.token, tieziId.toString(), s)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Netcode> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                        override fun onNext(t: Netcode) {
                            // Only code 200 shows the acknowledgement; other codes and errors give
                            // no feedback.
                            if (t.code == 200) {
                                Toast.makeText(this@TieziInfoActivity, "已收到反馈，我们会很快审核确认", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                // Returning false lets the DialogX dialog close after OK.
                false
            }.show()
    }

    private fun showReplyDialog(view: View) {
        // Login requires usercode and nickname to be non-empty, while nickPic may be empty;
        // otherwise the login screen opens.
        val usercode = PrefsUtil.getString("usercode", "", this)
        val nickPic = PrefsUtil.getString("nickpiccode", "", this)
        val nickName = PrefsUtil.getString("nicknamecode", "", this)

        if (usercode.isNotEmpty() && nickName.isNotEmpty()) {
            CustomDialog.show(ReplyDialog(usercode, nickPic, nickName, this, R.layout.layout_custom_reply))
                .setCancelable(false)
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Binds the reply layout into a CustomDialog and keeps the activity for its toasts, its
     * keyboard and the post id.
     */
    class ReplyDialog(
        private val userCode: String,
        private val nickPic: String,
        private val nickName: String,
        private val activity: TieziInfoActivity,
        layoutId: Int
    ) : OnBindView<CustomDialog>(layoutId) {
        override fun onBind(dialog: CustomDialog, view: View) {
            val commitBtn = view.findViewById<TextView>(R.id.btn_reply_commit)
            val reply = view.findViewById<EditText>(R.id.edit_reply_commit)

            commitBtn.setOnClickListener { onReplyConfirm(dialog, reply, userCode, nickPic, nickName, activity, it) }

            // Waits 300 ms so the input is attached and shown before focus and the keyboard are
            // requested.
            reply.postDelayed({ focusReplyInput(activity, reply) }, 300)
        }

        fun onReplyConfirm(dialog: CustomDialog, reply: EditText, userCode: String, nickPic: String, nickName: String, activity: TieziInfoActivity, view: View) {
            // The dialog closes before the text is checked, since it cannot be cancelled otherwise.
            // The review tip waits for the server to take the comment.
            dialog.dismiss()
            // Only empty text is refused, so text made of spaces passes this check.
            if (reply.text.toString().isNotEmpty()) {
                val service = RetrofitClient.instance.create(ApiService::class.java)
                service.addComment(
                    "18",
                    YuanchengDataAll.token,
                    userCode,
                    nickPic,
                    nickName,
                    reply.text.toString(),
                    activity.tieziId.toString(),
                    "1",
                    "0"
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReplySubmitObserver(activity))
            } else {
                Toast.makeText(activity, "请输入有效内容", Toast.LENGTH_SHORT).show()
            }
        }

        fun focusReplyInput(activity: TieziInfoActivity, input: EditText) {
            activity.showKeyboard(input)
        }

        /**
         * Code 200 shows a pop tip; any other code, or an error, shows the feedback_fail toast.
         */
        class ReplySubmitObserver(private val activity: TieziInfoActivity) : Observer<Netcode> {
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                Toast.makeText(activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
            }
            override fun onComplete() {}
            override fun onNext(t: Netcode) {
                when (t.code) {
                    200 -> PopTip.show("已发表评论，审核后展示")
                    else -> Toast.makeText(activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The icon, count and colour change before the server replies, and the reply does not change
     * them back. For example, a count of "12" becomes "13".
     */
    private fun likePost(view: View) {
        binding.ivTiezizan.setImageDrawable(getDrawable(R.drawable.ic_zaned))
        sendLike(PrefsUtil.getString("usercode", "", this), tieziId, "1")
        val currentLikes = binding.tvNum.text.toString().toInt()
        binding.tvNum.text = (currentLikes + 1).toString()
        binding.tvNum.setTextColor(Color.parseColor("#FFBB86FC"))
    }

    private fun sendLike(userCode: String, id: Int, isTiezi: String) {
        val service = RetrofitClient.instance.create(ApiService::class.java)
        // The post id and isTiezi go as strings, with "1" and the user code after them.
        service.like("18", YuanchengDataAll.token, id.toString(), isTiezi, "1", userCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LikeObserver())
    }

    /**
     * Neither result code changes the UI, because likePost has already updated it.
     */
    class LikeObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
        override fun onNext(t: Netcode) {
            when (t.code) {
                200 -> {}
                500 -> {}
            }
        }
    }

    /**
     * The loader is created once and then reused, and each call makes a new request. Its loaded
     * callback shows the ad in bannerContainer, which setBannerContainer sets before calling here.
     * The extras ask for full width, a height of bannerHeight and wrap_content for gdtad_height.
     */
    private fun loadNativeAd() {
        if (nativeAdLoader == null) {
            nativeAdLoader = ATNative(this, "b68a40486885e4", object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    showNativeAd(bannerContainer!!, -1)
                }
                override fun onNativeAdLoadFail(adError: AdError?) {}
            })
        }

        val localExtra = hashMapOf<String, Any>(
            "key_width" to ViewGroup.LayoutParams.MATCH_PARENT,
            "key_height" to bannerHeight,
            "gdtad_height" to ViewGroup.LayoutParams.WRAP_CONTENT
        )
        nativeAdLoader!!.setLocalExtra(localExtra)
        nativeAdLoader!!.makeAdRequest()
    }

    /**
     * The ad object is created once, and each call loads it again. A load sets rewarded, and a
     * reward passes true to MainActivity.UserStateHolder's setNoFullScreenAd.
     */
    fun loadRewardVideo() {
        if (rewardVideoAd == null) {
            rewardVideoAd = ATRewardVideoAd(this, "b68a4048897c3d")
            rewardVideoAd!!.setAdListener(object : ATRewardVideoListener {
                override fun onRewardedVideoAdLoaded() {
                    setRewarded(true)
                }
                override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {}
                override fun onReward(adInfo: ATAdInfo?) {
                    MainActivity.UserStateHolder.instance.setNoFullScreenAd(true)
                }
                override fun onRewardedVideoAdFailed(adError: AdError?) {}
            })
        }
        rewardVideoAd!!.load()
    }

    fun setRewarded(w: Boolean) { rewarded = w }

    /**
     * The scenario is entered before the ready check, so it is recorded even when no ad is shown.
     * If the ad is ready, a long toast comes before it; otherwise a long toast explains that none
     * is available.
     */
    fun showRewardVideo() {
        ATRewardVideoAd.entryAdScenario("b68a40487f3520", null)
        if (rewardVideoAd!!.isAdReady) {
            Toast.makeText(this@TieziInfoActivity, "完整观看本条广告，本次使用不再出现全屏广告", Toast.LENGTH_LONG).show()
            rewardVideoAd!!.show(this@TieziInfoActivity)
        } else {
            Toast.makeText(this@TieziInfoActivity, "暂时没有广告，建议授予位置权限以匹配更多广告", Toast.LENGTH_LONG).show()
        }
    }
}
