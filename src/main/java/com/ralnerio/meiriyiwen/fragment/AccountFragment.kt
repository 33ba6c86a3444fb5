/*
 * Builds the account and settings screen as three grouped sections in a QMUIGroupListView, and
 * starts loading a rewarded video ad when the view is created. Login state comes from two
 * preference strings, emailcode and usercode, which are read into the emailCode and userCode
 * fields. Those fields decide the account row text, whether an ID row appears, and whether the
 * history and favorites rows open their screens or the login screen. Switch rows copy their
 * checked state into preferences as "kai" or "guan". The ad path runs from initRewardAd to
 * loadRewardAd's callbacks, which fill rewardVideoAd, and a tap on the info row shows that ad
 * once.
 */
package com.ralnerio.meiriyiwen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.common.storage.util.CacheUtil
import app.util.PrefsUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ralnerio.meiriyiwen.MyApplication
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activity.DownItemActivity
import com.ralnerio.meiriyiwen.activity.FavActivity
import com.ralnerio.meiriyiwen.activity.HistoryActivity
import com.ralnerio.meiriyiwen.activity.LoginActivity
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

class AccountFragment : Fragment() {
    /**
     * Created in initRewardAd; loadRewardAd dereferences it with !!, so initRewardAd must run
     * before any load.
     */
    private var adNative: TTAdNative? = null

    /**
     * Filled by a successful load; the info-row click shows it once and then sets it to null, and
     * nothing in this class requests another load, so later taps get the toast.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * Set true by either cache callback and reset to false when a new ad object arrives, so it is
     * true only once the current ad is cached.
     */
    private var adReady = false

    /**
     * Turned true by the first active-download callback and back to false by onIdle.
     */
    private var downloading = false

    /**
     * Stays empty when the preference is missing; a non-empty emailCode together with a non-empty
     * userCode counts as logged in.
     */
    var emailCode = ""

    /**
     * An empty userCode on its own is enough to send history and favorites taps to the login
     * screen.
     */
    var userCode = ""

    /**
     * Kept so onResume can relabel the account row after the user comes back from LoginActivity.
     */
    private var accountItemView: QMUICommonListItemView? = null

    /**
     * QMUI dialog style passed to create() for the logout confirmation.
     */
    private val dialogTheme = com.qmuiteam.qmui.R.style.QMUI_Dialog

    /**
     * Chooses the AdSlot branch in loadRewardAd; because it is the constant true, the express view
     * size is always set.
     */
    private val expressAd = true

    /**
     * Gets the SDK ad manager, binds a TTAdNative to the host activity and starts one load; it is
     * called from onViewCreated, where the activity is attached.
     */
    fun initRewardAd() {
        val mTTAdManager = TTAdSdk.getAdManager()
        adNative = mTTAdManager.createAdNative(getActivity())
        loadRewardAd("YOUR_REWARD_VIDEO_CODE_ID", 1)

    }

        /**
         * Builds an AdSlot from the code id and asks the SDK to load a rewarded video; results
         * arrive asynchronously through the listener, and mOrientation is not placed in the slot.
         */
        fun loadRewardAd(mCodeId: String, mOrientation: Int) {
        val adSlot = if (expressAd) {
            //个性化模版广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
            AdSlot.Builder().setCodeId(mCodeId).setAdLoadType(TTAdLoadType.LOAD).setExpressViewAcceptedSize(
                500.0f, 500.0f)
                .build()
        } else {
            // Same slot without an express size, reached only if expressAd were false.
            AdSlot.Builder().setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(mCodeId)
                .build()
        }
        // onError changes nothing, so rewardVideoAd stays null and a later tap on the reward row
        // only shows the toast.
        adNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
            }

            override fun onRewardVideoCached() {
                adReady = true
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                adReady = true
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // The new ad is not cached yet, so adReady drops to false until a cache callback
                // sets it again.
                adReady = false
                rewardVideoAd = ad
                rewardVideoAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {
                    }

                    override fun onVideoComplete() {}
                    override fun onVideoError() {}
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        code: Int,
                        errorMsg: String
                    ) {
                        // A verified reward sets the application state to 1; activity!! requires
                        // the fragment to still be attached when the SDK calls back.
                        if (rewardVerify) {
                            (activity!!.application as MyApplication).setState(1)
                        }
                    }

                    override fun onSkippedVideo() {}
                })
                // The play-again round uses the same reward handling, so a verified second viewing
                // also sets state 1.
                rewardVideoAd!!.setRewardPlayAgainInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {
                    }

                    override fun onVideoComplete() {}
                    override fun onVideoError() {}
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        code: Int,
                        errorMsg: String
                    ) {
                        if (rewardVerify) {
                            (activity!!.application as MyApplication).setState(1)
                        }
                    }

                    override fun onSkippedVideo() {}
                })

                //设置下载监听
                rewardVideoAd!!.setDownloadListener(object : TTAppDownloadListener {
                    override fun onDownloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        // Only the first active callback changes the flag; repeated progress
                        // callbacks leave it true.
                        if (!downloading) {
                            downloading = true
                        }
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
                    // Idle means no download is running, which clears the flag.
                    override fun onIdle() {
                        downloading = false
                    }
                })
            }
        })
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    /**
     * Refreshes the account row after returning from login without rebuilding the list; a label
     * containing "@" is taken as already showing an email and is left alone.
     */
    override fun onResume() {
        super.onResume()
        if (accountItemView!=null){
            val accountLabel = accountItemView!!.text
            if (!accountLabel.contains("@")){
                // Preferences are read again because LoginActivity may have written both values
                // while this fragment was paused.
                emailCode = PrefsUtil.getString("emailcode", "", activity)
                userCode = PrefsUtil.getString("usercode", "", activity)
                if (userCode.isNotEmpty() && emailCode.isNotEmpty()){
                    accountItemView!!.text = emailCode
                }
            }
        }

    }
    /**
     * Reads the login preferences, starts the ad load, then builds the sections; the order of the
     * addTo calls fixes the order in which the sections appear.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PrefsUtil.getString("noticespp", "open", activity)
        emailCode = PrefsUtil.getString("emailcode", "", activity)
        userCode = PrefsUtil.getString("usercode", "", activity)
        initRewardAd()
        // 20 dp converted to pixels, used as the left icon width for every section.
        val size = QMUIDisplayHelper.dp2px(requireContext(), 20)
        //账户
        val qgrouplist = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist)
        val accountItem = qgrouplist.createItemView(getString(R.string.newslogin))
        accountItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        // The email is shown only when both values exist; otherwise the row shows the login label.
        if (userCode.isNotEmpty() && emailCode.isNotEmpty()){
            accountItem.text = emailCode
        }else{
            accountItem.text = getString(R.string.newslogin)
        }
        accountItemView = accountItem
        // Only the case where the email is empty but userCode is set adds an ID row; the click
        // handler below reads the fields at tap time, so values refreshed in onResume take effect.
        if (emailCode.isEmpty() && userCode.isNotEmpty()) {
            val section = QMUIGroupListView.newSection(activity)
            section.setTitle(getString(R.string.accountinfo))
            section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            section.addItemView(
                accountItem,
                View.OnClickListener { view ->
                    if (emailCode.isNotEmpty() && userCode.isNotEmpty()) {
                        // Logged in: a confirmation dialog whose OK clears both preferences and
                        // resets the label; only userCode is cleared in memory, which already
                        // sends later history, favorites and account taps to login.
                        val builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(context)
                        builder.setTitle(getString(R.string.logout))
                                .setMessage(getString(R.string.isquit))
                                .addAction(getString(R.string.ok), object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, index: Int) {
                                        dialog.dismiss()
                                        PrefsUtil.putString("emailcode", "", activity)
                                        PrefsUtil.putString("usercode", "", activity)
                                        accountItem.text = getString(R.string.newslogin)
                                        userCode = ""
                                    }
                                }).addAction(getString(R.string.no), DismissLogoutDialogListener)
                                .create(dialogTheme).show()
                    } else {
                        startActivity(Intent(activity, LoginActivity::class.java))
                    }
                })
            val idItem = qgrouplist.createItemView("ID")
            idItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
            if (userCode.isNotEmpty()) {
                // Shows the first six characters, so userCode must hold at least six; for example
                // "abcdef123" becomes "ID:abcdef".
                val newsUserCode = userCode.substring(0, 6)
                idItem.text = "ID:$newsUserCode"
            }
            section.addItemView(idItem) { }
            section.addTo(qgrouplist)
        } else {
            // Same account row and logout flow without the ID row; the two branches differ only in
            // which dismiss-only listener handles the no button.
            val section = QMUIGroupListView.newSection(activity)
            section.setTitle(getString(R.string.accountinfo))
            section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            section.addItemView(
                accountItem,
                View.OnClickListener { view ->
                    if (emailCode.isNotEmpty() && userCode.isNotEmpty()) {
                        val builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(context)
                        builder.setTitle(getString(R.string.logout))
                                .setMessage(getString(R.string.isquit))
                                .addAction(getString(R.string.ok), object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, index: Int) {
                                        dialog.dismiss()
                                        PrefsUtil.putString("emailcode", "", activity)
                                        PrefsUtil.putString("usercode", "", activity)
                                        accountItem.text = getString(R.string.newslogin)
                                        userCode = ""
                                    }
                                }).addAction(getString(R.string.no), DismissClearDialogListener)
                                .create(dialogTheme).show()
                    } else {
                        startActivity(Intent(activity, LoginActivity::class.java))
                    }
                })
            section.addTo(qgrouplist)
        }
        //收藏播放记录
        val favItem = qgrouplist.createItemView(getString(R.string.fabu))
        // Each row in this section gets its action from the click listener passed to addItemView
        // below.
        val downloadsItem = qgrouplist.createItemView(getString(R.string.minefav))
        val historyItem = qgrouplist.createItemView(getString(R.string.newshistory))
        favItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        downloadsItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        historyItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val noticeSwitchItem = qgrouplist.createItemView(getString(R.string.kaiguan))
        // Stops the switch from toggling on its own touch, so the row click below is the only
        // thing that flips it and saves the new state.
        noticeSwitchItem.setDisableSwitchSelf(true)
        noticeSwitchItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
        val noticeSwitch = PrefsUtil.getString("noticespp", "kai", activity)
        noticeSwitchItem.switch.buttonDrawable = resources.getDrawable(R.drawable.switch_selector, null)
        // Checked only when the stored value equals "kai"; a missing key defaults to "kai", so the
        // switch starts on.
        noticeSwitchItem.switch.isChecked = noticeSwitch == "kai"
//弹幕开关
        val danmuSwitchItem = qgrouplist.createItemView(getString(R.string.danmu))
        danmuSwitchItem.setDisableSwitchSelf(true)
        danmuSwitchItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
        // Same pattern under its own key, danmuswitch.
        val danmuSwitch = PrefsUtil.getString("danmuswitch", "kai", activity)
        danmuSwitchItem.switch.buttonDrawable = resources.getDrawable(R.drawable.switch_selector, null)
        danmuSwitchItem.switch.isChecked = danmuSwitch == "kai"
//清理缓存
        val clearCacheItem = qgrouplist.createItemView("清理缓存")
        clearCacheItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val section = QMUIGroupListView.newSection(activity)
        section.setTitle(getString(R.string.kejian))
        section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The login check runs at click time, so a logout from the account row applies here
        // without rebuilding the list.
        section.addItemView(
            historyItem,
            View.OnClickListener { view ->
                if (userCode?.isEmpty() == true) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, HistoryActivity::class.java))
                }
            })
        section.addItemView(
            favItem,
            View.OnClickListener { view ->
                if (userCode?.isEmpty() == true) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, FavActivity::class.java))
                }
            })
        // The downloads row opens its screen with no login check.
        section.addItemView(
            downloadsItem,
            View.OnClickListener { view ->
                startActivity(Intent(activity, DownItemActivity::class.java))
            })
        section.addItemView(
            noticeSwitchItem,
            View.OnClickListener { view ->
                noticeSwitchItem.switch.isChecked = !noticeSwitchItem.switch.isChecked
                // The preference is written after the flip, so the stored value always matches the
                // visible switch.
                if (noticeSwitchItem.switch.isChecked) {
                    PrefsUtil.putString("noticespp", "kai", activity)
                } else {
                    PrefsUtil.putString("noticespp", "guan", activity)
                }
            }
        )
        section.addItemView(
            danmuSwitchItem,
            View.OnClickListener { view ->
                danmuSwitchItem.switch.isChecked = !danmuSwitchItem.switch.isChecked
                if (danmuSwitchItem.switch.isChecked) {
                    PrefsUtil.putString("danmuswitch", "kai", activity)
                } else {
                    PrefsUtil.putString("danmuswitch", "guan", activity)
                }
            }
        )
        section.addItemView(
            clearCacheItem,
            View.OnClickListener { view ->
                Toast.makeText(activity,"清理缓存",Toast.LENGTH_SHORT).show()
                // The toast shows first, then CacheUtil clears the cache for the current activity.
                CacheUtil.clearCache(activity)
            }
        )
        section.addTo(qgrouplist)

//信息区
        val rewardAdItem = qgrouplist.createItemView(getString(R.string.aboutme))
        val privacyItem = qgrouplist.createItemView(getString(R.string.privacypolicy))
        val userServiceItem = qgrouplist.createItemView(getString(R.string.userservice))
        val shareItem = qgrouplist.createItemView("分享APP给好友")
        rewardAdItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        privacyItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        userServiceItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        shareItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val infoSection = QMUIGroupListView.newSection(activity)
        infoSection.setTitle(getString(R.string.info))
        infoSection.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Shows the loaded reward ad at most once; clearing the field afterwards stops the same ad
        // object from being shown again.
        infoSection.addItemView(
            rewardAdItem,
            View.OnClickListener { view ->
                if (rewardVideoAd != null) {
                    // Shown under a custom scene with the tag "scenes_test".
                    rewardVideoAd!!.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                    rewardVideoAd = null
                } else {
                    Toast.makeText( getActivity(), "暂时没有广告，请稍后再试", Toast.LENGTH_SHORT).show()
                }
            })


        infoSection.addItemView(
            shareItem,
            View.OnClickListener { view ->
                try {
                    // Plain-text share of a fixed message followed by YuanchengDataAll.links,
                    // opened through a chooser; any exception is caught, so a failed share just
                    // does nothing.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在影视大全，追热门剧集，万千剧集免费看;快来和我一起看吧。\n\n"+" 复制下方链接到浏览器下载：\n\n" + YuanchengDataAll.links)
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
                }catch (exception: Exception){}

            })



        // Added last, so the info section sits at the bottom of the list.
        infoSection.addTo(qgrouplist)
    }

    /**
     * Only calls super; the ad objects and accountItemView remain referenced by the fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
