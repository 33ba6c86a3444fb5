/*
 * Lets a user earn coins by watching rewarded video ads and exchange those coins for a payout to
 * an uploaded receipt image. On create it reads the coin count, user code and receipt image path
 * from prefs and shows them. It then creates and loads the reward ad, with the activity itself as
 * the ad listener. Tapping either image opens a picker; the result uploads the first selection,
 * and on success the path is stored in prefs and in receiptCodeUrl, which the exchange request
 * needs. The last ad show time is kept in prefs under "shijianchuocode" and is shared across taps.
 */
package com.ralnerio.meiriyiwen.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zhihu.matisse.engine.impl.GlideEngine

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.databinding.ActivityHuanMoneyBinding
import com.ralnerio.meiriyiwen.model.Coincode
import com.ralnerio.meiriyiwen.model.Const
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

import utils.AdHelper
import app.util.PrefsUtil

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

class HuanMoneyActivity : AppCompatActivity(), RewardVideoADListener {
    /**
     * Reread from "coincode" in onExchangeClick before each exchange, so the value read in
     * onCreate only drives the label.
     */
    private var coinCount: Int = 0
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Set by the onADLoad callback and cleared once an ad is shown; onRewardClick checks it before
     * showing.
     */
    private var adLoaded = false
    private lateinit var binding: ActivityHuanMoneyBinding
    private var userCode: String = ""
    var receiptCodeUrl: String = ""  // 收款码图片路径
    /**
     * Matched in onActivityResult, where a parameter of the same name shadows it, hence
     * this.requestCode there.
     */
    private val requestCode = 10086

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHuanMoneyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this, false)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        binding.ivBack.setOnClickListener { onBackClick(it) }

        // 读取本地存储的数据
        coinCount = PrefsUtil.getString("coincode", "0", this).toIntOrNull() ?: 0
        userCode = PrefsUtil.getString("usercode", "0", this)
        receiptCodeUrl = PrefsUtil.getString("shoukuanewm", "0", this)

        // A stored 0 or an unparsable value leaves the label as the layout sets it.
        if (coinCount > 0) binding.tvCoin.setText("当前硬币：$coinCount")
        // "0" is the default passed to getString, so it and an empty string both mean no receipt
        // image is saved.
        if (receiptCodeUrl.isNotEmpty() && receiptCodeUrl != "0") {
            Glide.with(this).load(receiptCodeUrl).into(binding.ivShoukuanma)
        }

        // createRewardAd must run first because loadRewardAd dereferences rewardVideoAD with !!;
        // an exception from either is caught and ignored, leaving adLoaded false.
        try {
            createRewardAd()
            loadRewardAd()
        } catch (e: Exception) {}

        binding.llJlvideo.setOnClickListener { onRewardClick(it) }
        binding.ivShoukuanma.setOnClickListener { onReceiptImageClick(it) }
        binding.ivPay.setOnClickListener { onPayImageClick(it) }
        binding.tvDuihuan.setOnClickListener { onExchangeClick(it) }
    }

    fun onBackClick(view: View) {
        finish()
    }


    private fun uploadImageToServer() {
        // The pick is returned to onActivityResult under requestCode; only the first item chosen
        // is used there.
        Matisse.from(this)
            .choose(MimeType.ofImage())//媒体格式选择
            .countable(true)
            .maxSelectable(999)
            .capture(true)//拍摄功能
            .gridExpectedSize(380)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showSingleMediaType(false)
            .forResult(requestCode)
    }

    // 收款码点击上传
    fun onReceiptImageClick(view: View) {
        uploadImageToServer()
    }

    // 收款码点击上传
    fun onPayImageClick(view: View) {
        uploadImageToServer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests and cancelled picks are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainResult(data)
            val url = AdHelper.getPathFromUri(this, mSelected[0])
            // An item with no readable file has nothing to upload.
            if (url == null) {
                Toast.makeText(this, "收款码上传失败，请稍后再试", Toast.LENGTH_SHORT).show()
                return
            }

            // Sends the path with "18", the global token and userCode; code 200 saves and shows
            // the image, any other code shows a failure toast.
            RetrofitClient.retrofit.create(ApiService::class.java)
                .uploadReceiptCode("18", YuanchengDataAll.token,userCode, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Netcode> {
                    override fun onNext(t: Netcode) {
                        if (t.code == 200) {
                            Toast.makeText(this@HuanMoneyActivity, "新收款码已上传", Toast.LENGTH_SHORT).show()
                            // Persisting the path lets the next onCreate show it, and setting
                            // receiptCodeUrl lets an exchange go ahead without reopening the
                            // screen.
                            PrefsUtil.putString("shoukuanewm", url, this@HuanMoneyActivity)
                            Glide.with(this@HuanMoneyActivity).load(url).into(binding.ivShoukuanma)
                            receiptCodeUrl = url
                        } else {
                            Toast.makeText(this@HuanMoneyActivity, "收款码上传失败，请稍后再试", Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                })
        }
    }

    fun onRewardClick(view: View) {
        val now = System.currentTimeMillis()
        // Milliseconds stored as a string; the default "0" means no ad was shown yet, so the first
        // interval check passes.
        val lastTime = PrefsUtil.getString("shijianchuocode", "0", this).toLong()

        // The gap is 210 * 1000.0 = 210000 ms; with a last show at 1000000, a tap passes only once
        // now exceeds 1210000.
        if (now > lastTime + 210 * 1000.0) {
            if (AdHelper.canWatchRewardAd(this)) {
                if (adLoaded) {
                    showRewardAd(now)
                } else {
                    // adLoaded only turns true later, when onADLoad fires for this request.
                    loadRewardAd()
                    Toast.makeText(this, "暂时没有广告，建议授予位置权限以匹配更多广告，或者间隔一段时间再试", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "今日上限已到达", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "每次激励视频广告时间间隔三分钟以上，请稍后再试", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showRewardAd(now: Long) {
        // An ad that has already been shown is neither reshown nor reloaded here, and no message
        // appears. Showing one clears adLoaded, so the next tap loads another first.
        if (!rewardVideoAD!!.hasShown()) {
            if (rewardVideoAD!!.isValid) {
                rewardVideoAD!!.showAD()
                adLoaded = false
                // The timestamp is saved only when an ad is actually shown, so an invalid ad does
                // not start the cooldown.
                PrefsUtil.putString("shijianchuocode", now.toString(), this)
            } else {
                // adLoaded stays true here, so the next tap goes straight back to showRewardAd.
                rewardVideoAD!!.loadAD()
                Toast.makeText(this, "暂时没有广告，建议授予位置权限以匹配更多广告，或者间隔一段时间再试", Toast.LENGTH_LONG).show()
            }
        }
    }


    // 兑换按钮点击事件
    fun onExchangeClick(view: View) {
        // Reread because onReward may have added coins since onCreate; a value that is not a
        // number counts as 0.
        coinCount = PrefsUtil.getString("coincode", "0", this).toIntOrNull() ?: 0
        if (receiptCodeUrl.length > 0&&receiptCodeUrl!="0") {
            // The whole balance is sent as a string, e.g. 137 coins goes as "137".
            if (coinCount >= 100) {
                    RetrofitClient.retrofit.create(ApiService::class.java)
                        .exchangeCoin("18", YuanchengDataAll.token,userCode, coinCount.toString(), receiptCodeUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CoinExchangeObserver(this))

            } else {
                Toast.makeText(this, "硬币积分不足100，点击任务开始获取积分吧！", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "收款码未成功上传，稍后再试或重新上传二维码", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onReward(map: MutableMap<String, Any>?) {
        // Passes the coin label so AdHelper can refresh it after crediting the reward.
        AdHelper.addCoins(this, 1, 2,binding.tvCoin)
    }

    override fun onADLoad() {
        // Set only by this callback; showRewardAd is the only place that clears it.
        adLoaded = true
    }
    override fun onVideoComplete() {
    }

    override fun onVideoCached() {
    }

    override fun onADExpose() {
    }

    override fun onError(error: AdError?) {
    }

    override fun onADClick() {
    }

    override fun onADShow() {
    }

    override fun onADClose() {
    }

    fun loadRewardAd() {
        rewardVideoAD!!.loadAD()
    }

    fun createRewardAd() {
        // Passing this activity as the listener routes every ad callback to the overrides above.
        rewardVideoAD = RewardVideoAD(this, Const.ylh_jlvideo_01, this)
    }

    // 兑换硬币回调
    class CoinExchangeObserver(private val activity: HuanMoneyActivity) : Observer<Coincode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Coincode) {
            if (t.code == 200) {
                Toast.makeText(activity, "兑换订单已下达", Toast.LENGTH_SHORT).show()
                // The server's remaining balance becomes the stored "coincode", which onCreate and
                // onExchangeClick read.
                PrefsUtil.putString("coincode", t.coin.toString(), activity)
                activity.finish()
            } else {
                Toast.makeText(activity, "兑换订单下达失败，可能是硬币积分不足，或者网络问题，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Request errors and completion produce no message.
         */
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

}
