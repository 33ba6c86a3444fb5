/*
 * Shows the stored user profile and coin count, and sends each row tap to another screen, to a
 * network request or to the reward-video ad. If a needed stored user field is empty, the tap goes
 * to the login screen instead. onViewCreated reads the stored fields, starts the first ad load and
 * wires the listeners. onResume reloads the fields only in some cases, and then re-syncs the coin
 * label. Coins reach the label three ways: the check-in reply, the ad reward callback, and the
 * stored "coincode" value read on resume.
 */
package com.ralnerio.meiriyiwen.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.FaBuTiezi
import com.ralnerio.meiriyiwen.FabuSVideoActivity
import com.ralnerio.meiriyiwen.MainActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.ChangeInfoActivity
import com.ralnerio.meiriyiwen.activitys.CusWebActivity
import com.ralnerio.meiriyiwen.activitys.FavActivity
import com.ralnerio.meiriyiwen.activitys.HistoryActivity
import com.ralnerio.meiriyiwen.activitys.HuanMoneyActivity
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.activitys.MessageActivity
import com.ralnerio.meiriyiwen.activitys.MyTieziActivity
import com.ralnerio.meiriyiwen.databinding.FragmentSeetingBinding
import com.ralnerio.meiriyiwen.model.QiandaoModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService2
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil

class SeetingFragment : Fragment() {
    private var binding: FragmentSeetingBinding? = null
    /**
     * Non-null accessor over binding; it throws if read before onCreateView has set binding.
     */
    val getBinding: FragmentSeetingBinding get() = binding!!
    /**
     * These cached copies of the stored prefs are what the click handlers test at tap time. They
     * are refreshed only in onViewCreated and in onResume's conditional block.
     */
    var email = ""
    var usercode = ""
    var nicknamecode = "未定义昵称"
    /**
     * onViewCreated overwrites this default with the stored value, which is empty when unset, and
     * then the Glide load is skipped.
     */
    var nickPiccode = "https://media.example/uploads/s/202208/615b9e449f3bbe45.jpg" //默认头像url
    var coinCode = 0//硬币

    private var mRewardVideoAd: ATRewardVideoAd? = null
    /**
     * Only the SDK loaded callback sets this, through setAoCoinReady, and showRewardVideo clears
     * it. aoCoinClick reads it to choose between showing an ad and starting a new load.
     */
    private var mRewardVideoAd_isready = false

    // set when the profile editor is opened from the nickname row, so onResume reloads the profile
    private var changeInfos = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSeetingBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Any exception in this block is swallowed and the labels keep their previous text.
        try {
            // The reload runs only while the login label still contains its placeholder text (no
            // profile shown yet) or after changeInfo set changeInfos.
            if (getBinding.tvLoginx.text.toString()
                    .contains("登录") || changeInfos
            ) {
                email = PrefsUtil.getString("emailcode", "", activity)
                usercode = PrefsUtil.getString("usercode", "", activity)
                nicknamecode = PrefsUtil.getString("nicknamecode", "", activity)
                nickPiccode = PrefsUtil.getString("nickpiccode", "", activity)
                // A stored value that is not a number counts as 0 coins.
                coinCode = PrefsUtil.getString("coincode", "0", activity).toIntOrNull() ?: 0
                // Email, usercode and nickname must all be non-empty before the label, coins and
                // avatar are filled in; otherwise the placeholder layout stays.
                if (usercode.isNotEmpty() && email.isNotEmpty() && nicknamecode.isNotEmpty()) {
                    getBinding.tvLoginx.text = nicknamecode
                    getBinding.tvCoinnum.text = coinCode.toString() + "♥"
                    if (nickPiccode.isNotEmpty()) {
                        Glide.with(requireActivity()).load(nickPiccode)
                            .into(getBinding.ivTouxiang)
                    }
                }
                // Cleared so that later resumes skip the reload unless the label still shows the
                // placeholder.
                if (changeInfos) changeInfos = false
            }

            // This runs on every resume, so coins saved under coincode, as the check-in observer
            // does, show up after returning. The default here is empty, so with no stored value
            // the label becomes only the heart sign.
            val coin = PrefsUtil.getString(
                "coincode",
                "",
                activity
            ) + "♥"
            if (coin != getBinding.tvCoinnum.text.toString()) {
                getBinding.tvCoinnum.text = coin
            }

        } catch (e: Exception) {

        }

    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        email = PrefsUtil.getString("emailcode", "", activity)
        usercode = PrefsUtil.getString("usercode", "", activity)
        nicknamecode = PrefsUtil.getString("nicknamecode", "", activity)
        nickPiccode = PrefsUtil.getString("nickpiccode", "", activity)
        // A stored value that is not a number counts as 0 coins.
        coinCode = PrefsUtil.getString("coincode", "0", activity).toIntOrNull() ?: 0

        // Starts the first ad load early so the ready flag may already be set by the first tap;
        // any load exception is ignored.
        try { loadRewardVideo() } catch (e: Exception) {  }

        // Each handler reads the cached fields when tapped, so it sees what onViewCreated or the
        // last onResume reload stored.
        getBinding.llFabusmallvideo.setOnClickListener { this.publishVideo(it) }//发布小视频

        getBinding.llNicename.setOnClickListener { this.changeInfo(it) }

        getBinding.ivTouxiang.setOnClickListener { this.avatarClick(it) }

        getBinding.llFav.setOnClickListener { this.fav(it) }

        getBinding.llHistory.setOnClickListener { this.history(it) }

        getBinding.llQiandao.setOnClickListener { this.checkin(it) }

        getBinding.llGzwx.setOnClickListener { this.officialWeb(it) }

        getBinding.llTofatie.setOnClickListener { this.publishWeb(it) }

        getBinding.llSmrk.setOnClickListener { this.realname(it) }

        getBinding.llMsg.setOnClickListener { this.message(it) }

        getBinding.llManagertiezi.setOnClickListener { this.mytiezi(it) }

        getBinding.llReward.setOnClickListener { this.exchange(it) }


        getBinding.llAdcoin.setOnClickListener { this.aoCoinClick(it) }

        getBinding.llShare.setOnClickListener { this.shareApp(it) }

        getBinding.llJoinqq.setOnClickListener { this.joinQq(it) }


        // This is the same three-field check as in onResume; a signed-out user keeps the
        // placeholder label and avatar.
        if (usercode.isNotEmpty() && email.isNotEmpty() && nicknamecode.isNotEmpty()) {
            getBinding.tvLoginx.text = nicknamecode
            getBinding.tvCoinnum.text = coinCode.toString() + "♥"
            if (nickPiccode.isNotEmpty()) {
                Glide.with(requireActivity()).load(nickPiccode)
                    .into(getBinding.ivTouxiang)
            }
        }

    }




    private fun mytiezi(it: View?) {
        if (usercode.isNotEmpty()) {
            startActivity(Intent(activity, MyTieziActivity::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun exchange(it: View?) {
        // Exchange needs both email and usercode, while the post and message rows check only
        // usercode.
        if (email.isNotEmpty() && usercode.isNotEmpty()) {
            startActivity(Intent(activity, HuanMoneyActivity::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }



    private fun aoCoinClick(it: View?) {//点击 广告hearts +N的点击事件
        val currentTime = System.currentTimeMillis()
        // A new ad is allowed only 3.5 minutes (1000 * 60 * 3.5 = 210000 ms) after the timestamp
        // saved by showRewardVideo. With the default 0, the first tap always passes. For example,
        // a saved 1000000 lets a tap through only once currentTime is above 1210000.
        if (currentTime > (PrefsUtil.getString("shijianchuocode", "0", activity).toLong() + 1000 * 60 * 3.5)) {

            // AdHelper.canWatchRewardAd decides the daily limit.
            if (AdHelper.canWatchRewardAd(requireActivity())) {

                if (mRewardVideoAd_isready) { //广告已准备好
                    showRewardVideo(currentTime)
                } else {
                    // When no ad is ready, a new load starts so a later tap may succeed, and this
                    // tap only shows a toast.
                    loadRewardVideo()
                    Toast.makeText(requireActivity(), "暂时没有广告，建议授予位置权限以匹配更多广告，或者间隔一段时间再试", Toast.LENGTH_SHORT).show()
                }
            } else
                Toast.makeText(activity, "今日上限已到达", Toast.LENGTH_SHORT).show()

        } else Toast.makeText(activity, "每次激励视频广告时间间隔三分钟以上，请稍后再试", Toast.LENGTH_SHORT).show()

    }

    private fun loadRewardVideo() {
        // The ad object and its listener are created once per fragment; later calls only run
        // load() again on the same object.
        if (mRewardVideoAd == null) {
            mRewardVideoAd = ATRewardVideoAd(activity, "YOUR_REWARD_PLACEMENT_ID")
            mRewardVideoAd!!.setAdListener(object : ATRewardVideoListener {
                override fun onReward(info: ATAdInfo?) {
                    // On reward, the shared RewardState flag is set and AdHelper.addCoins is given
                    // the coin label.
                    MainActivity.RewardState.setRewarded(true)
                    AdHelper.addCoins(requireActivity(), 1, 2, getBinding.tvCoinnum)
                }

                override fun onRewardedVideoAdLoaded() {
                    // This is the only place the ready flag turns true, so aoCoinClick cannot show
                    // an ad until a load has finished here.
                    setAoCoinReady(true)
                }

                override fun onRewardedVideoAdClosed(info: ATAdInfo?) {}

                override fun onRewardedVideoAdFailed(error: AdError?) {}

                override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {}

                override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {}

                override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {}

                override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {}
            })
        }
        mRewardVideoAd!!.load()
    }

    fun setAoCoinReady(it: Boolean) {//广告是否准备好了
        mRewardVideoAd_isready = it
    }

    private fun message(it: View?) {
        if (usercode.isNotEmpty()) {
            startActivity(Intent(activity, MessageActivity::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun realname(it: View?) {
        // Opens the in-app web page with a fixed address in the "weburl" extra; there is no login
        // check.
        val intent = Intent(activity, CusWebActivity::class.java)
        intent.putExtra("weburl", "https://short.example/xtLVp")
        startActivity(intent)
    }

    private fun publishWeb(it: View?) {

        if (usercode.isNotEmpty()) {
            startActivity(Intent(activity, FaBuTiezi::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }




    private fun officialWeb(it: View?) {

        val intent = Intent(activity, CusWebActivity::class.java)
        intent.putExtra("weburl", "https://link.example/Izros")
        startActivity(intent)
    }

    private fun checkin(it: View?) {
        // Sends the check-in with the cached usercode and the shared token. The request runs on
        // the io scheduler, and CheckInObserver handles the reply on the main thread.
        RetrofitClient.retrofit()
            .create(ApiService2::class.java)
            .checkIn(
                "18",
                YuanchengDataAll.token,
                usercode
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CheckInObserver(this))
    }

    /**
     * This holds the fragment until the request ends. No Disposable is kept, so leaving the screen
     * does not cancel it; the reply's toast and saved coins then go through the application context.
     */
    private class CheckInObserver(private val fragment: SeetingFragment) : Observer<QiandaoModel> {
        /**
         * Captured in the constructor, which checkin calls while the fragment is attached, so
         * requireContext succeeds here.
         */
        private val context = fragment.requireContext().applicationContext

        override fun onSubscribe(d: Disposable) = Unit

        override fun onNext(data: QiandaoModel) {
            // Code 200 puts the server's coin total on the label and saves it under coincode, so
            // onResume shows the same value. Code 201 gets the already-checked-in toast. Any other
            // code gets the network toast.
            if (data.code == 200) {
                Toast.makeText(context, "签到成功，硬币+2，即将同步硬币", Toast.LENGTH_SHORT).show()
                fragment.getBinding.tvCoinnum.text = "${data.coin}♥"
                PrefsUtil.putString("coincode", data.coin.toString(), context)
            } else if (data.code == 201)
                Toast.makeText(
                    context,
                    "今日已签到，明日签到继续拿硬币，点击激励视频也得硬币",
                    Toast.LENGTH_SHORT
                ).show()
            else Toast.makeText(context, "请确认网络状态，稍后再试", Toast.LENGTH_SHORT).show()
        }

        override fun onError(e: Throwable) {
            try {
                // Uses the fragment's activity, which can be null once the fragment has left; the
                // try swallows any failure to show the toast.
                Toast.makeText(fragment.activity, "请确认网络状态，稍后再试", Toast.LENGTH_SHORT).show()
            }catch (e:Exception){}
        }

        override fun onComplete() = Unit
    }


    private fun fav(it: View?) {
        startActivity(Intent(activity, FavActivity::class.java))
    }

    private fun history(it: View?) {
        startActivity(Intent(activity, HistoryActivity::class.java))
    }



    /**
     * Setting changeInfos makes the next onResume reload the profile fields edited in
     * ChangeInfoActivity.
     */
    private fun changeInfo(view: View) {
        if (email.isNotEmpty() && usercode.isNotEmpty()) {
            changeInfos = true
            startActivity(Intent(activity, ChangeInfoActivity::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * This opens the same editor but leaves changeInfos unset, so onResume reloads only if the
     * label still shows the placeholder.
     */
    private fun avatarClick(view: View) {
        if (email.isNotEmpty() && usercode.isNotEmpty()) {
            startActivity(Intent(activity, ChangeInfoActivity::class.java))
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun joinQq(view: View) {
        AdHelper.joinQq(requireActivity(), YuanchengDataAll.qqcode)
    }



    private fun shareApp(view: View) {
        // Shares YuanchengDataAll.sharecontent as plain text through a chooser; any failure to
        // start it is ignored.
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, YuanchengDataAll.sharecontent)
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.share)
                )
            )
        } catch (e: Exception) {
        }
    }


    fun showRewardVideo(currentTime: Long) {
        // Reports entry into the ad scenario for the placement before the SDK readiness check.
        ATRewardVideoAd.entryAdScenario("YOUR_REWARD_PLACEMENT_ID", null)
        // The SDK readiness is checked again here because the SDK may no longer hold the ad whose
        // load set mRewardVideoAd_isready.
        if (mRewardVideoAd!!.isAdReady) {
            mRewardVideoAd!!.show(activity)
            // A shown ad is used up, so the next tap loads another.
            setAoCoinReady(false)
            // The timestamp is saved only when an ad is shown, so an attempt that shows nothing
            // does not start the 3.5-minute wait.
            PrefsUtil.putString("shijianchuocode", currentTime.toString(), activity)

        } else {

            Toast.makeText(activity, "暂时没有广告，建议授予位置权限以匹配更多广告", Toast.LENGTH_LONG).show()
        }
    }


    private fun publishVideo(view: View) {

        // This opens the video publisher with no login check, unlike the other publish rows.
        val intent = Intent(context, FabuSVideoActivity::class.java)
        requireActivity().startActivity(intent)

    }

}
