/*
 * Hosts a four-page ViewPager that is kept in step with a bottom navigation bar. On creation it
 * resumes downloads, preloads a reward video ad, fetches remote config and, if none is saved, a
 * user code. fetchUpdateInfo stores the decrypted config in YuanchengDataAll through saveConfig
 * and may show an update dialog. onBackPressed later reads the exit flags from that config. Each
 * flag is switched from "kai" to "guan" before its dialog is built, so each exit dialog appears at
 * most once per run. The rewardVideoAd field is filled by the ad load callback and cleared once
 * the ad has been shown.
 */
package com.ralnerio.meiriyiwen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import network.RetrofitClient
import network.ApiService
import network.UserApi
import app.util.AesUtil
import app.util.Md5Util
import app.util.PrefsUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService
import com.ralnerio.meiriyiwen.fragment.AccountFragment
import com.ralnerio.meiriyiwen.fragment.HomePageNewFragment
import com.ralnerio.meiriyiwen.fragment.IndexFragment
import com.ralnerio.meiriyiwen.fragment.PhbFragment
import com.ralnerio.meiriyiwen.model.TUModel
import com.ralnerio.meiriyiwen.model.YcBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    /**
     * Set asynchronously by loadRewardAd's load callback and read by onBackPressed. It is set back
     * to null after showRewardVideoAd, so each loaded ad is played at most once.
     */
    var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * ViewPager2 adapter with a fixed count of three pages. Any position outside 0..2 falls back
     * to a new HomePageNewFragment.
     */
    class NavPageAdapter protected constructor(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    HomePageNewFragment()
                }
                1 -> {
                    IndexFragment()
                }
                2 -> {
                    AccountFragment()
                }
                else -> {
                    HomePageNewFragment()
                }
            }
        }
    }
    /**
     * The page index is the order in which addFragment was called, so position 1 returns the
     * second fragment added. The fm!! throws when the manager is null.
     */
    class BottomAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) { //这个BottomAdapter继承自FragmentPagerAdapter
        private val fragments: MutableList<Fragment> = ArrayList()

        override fun getItem(position: Int): Fragment { //这个方法用来返回显示的Fragment
            return fragments[position]
        }

        override fun getCount(): Int { //Fragment的个数
            return fragments.size
        }

        fun addFragment(fragment: Fragment) { //向List中添加Fragment
            fragments.add(fragment)
        }
    }




    /**
     * The single dialog theme passed to every create() call in this activity.
     */
    private val themeResId = R.style.myWhiteDialog

    private fun fetchUserCode() {
        // The token is read from YuanchengDataAll at the moment the request is built, with "15" as
        // the first argument.
        var call = RetrofitClient.instance.retrofit().create(UserApi::class.java)
            .getUserCode("15",YuanchengDataAll.token)
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TUModel> {
                override fun onSubscribe(d: Disposable) {

                }


                override fun onNext(resource: TUModel) {

                    var ucode = resource.ucode
                    // The code is saved only when it is non-null and non-empty. Otherwise the
                    // preference stays empty and onCreate requests it again on the next launch.
                    if (ucode != null){
                        if (ucode.isNotEmpty()){
                            PrefsUtil.putString("usercode",resource.ucode,this@MainActivity)
                        }
                    }
                }

                // Failures are ignored, with no retry in this run. The empty preference still
                // triggers a new request on the next onCreate.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    private fun fetchUpdateInfo() {
        var call = RetrofitClient.instance.retrofit().create(ApiService::class.java)
            .getUpdateInfo("15")
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<YcBean> {
                override fun onSubscribe(d: Disposable) {

                }


                override fun onNext(resource: YcBean) {
                    // The config is saved before the version check, so it is stored even when no
                    // dialog appears. A null or zero v skips the update dialog entirely.
                    saveConfig(resource)
                    if (resource.v !=null){
                        if (resource.v !=0){
                            showUpdateDialog(resource)
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })

    }

    /**
     * A stateless shared listener whose only action is dismissing the dialog, used for the
     * optional update's cancel button.
     */
    private object DismissClickListener : QMUIDialogAction.ActionListener {//在这个单例对象中，我们实现了QMUIDialogAction.ActionListener接口。
        override fun onClick(dialog: QMUIDialog?, index: Int) { //dialog:这个参数表示触发事件的QMUIDialog对象，即对话框对象。
            //index:这个参数表示被点击的按钮的索引。
            dialog?.dismiss()
        }
    }
    private fun saveConfig(resource: YcBean){
        // 解密
        YuanchengDataAll.setToken(AesUtil.decrypt(resource.token))
        YuanchengDataAll.setDoa(AesUtil.decrypt(resource.doa))
        YuanchengDataAll.setTpa(AesUtil.decrypt(resource.tpa))
        YuanchengDataAll.setUua(AesUtil.decrypt(resource.uua))
        YuanchengDataAll.setUub(resource.uub)
        YuanchengDataAll.setExitad(resource.exitad)
        YuanchengDataAll.setExitcustom(resource.exitcustom)
        YuanchengDataAll.setExitcustomtitle(resource.exitcustomtitle)
        YuanchengDataAll.setExitcustomdes(resource.exitcustomdes)
        YuanchengDataAll.setExitcustomlink(AesUtil.decrypt(resource.exitcustomlink))
        YuanchengDataAll.setNewusernoadnums(resource.newusernoadnums)
        // Any exception from the conversion or the write is swallowed, which leaves any earlier
        // ycnoadsnum value in place.
        try {
            PrefsUtil.putLong("ycnoadsnum",resource.newusernoadnums.toLong(),this)
        }catch (e:Exception){

        }
    }
    // 加载退出时的激励视频广告
    private fun loadRewardAd() {
        val adSlot = AdSlot.Builder().setCodeId("YOUR_REWARD_VIDEO_CODE_ID").setAdLoadType(TTAdLoadType.LOAD)
            .setExpressViewAcceptedSize(500.0f, 500.0f).build()
        // Loading is asynchronous. Errors and cache callbacks are ignored, so rewardVideoAd stays
        // null unless onRewardVideoAdLoad fires.
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {}
            override fun onRewardVideoCached() {}
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                rewardVideoAd = ad
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {}
                    override fun onVideoComplete() {}
                    override fun onVideoError() {}
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, code: Int, errorMsg: String) {
                        // The application state is set to 1 only when the reward is verified.
                        // Closing, skipping or a video error changes nothing.
                        if (rewardVerify) (application as MyApplication).setState(1)
                    }
                    override fun onSkippedVideo() {}
                })
            }
        })
    }
    // 开启下载服务
    private fun startDownloadService(){
        try{

            // The downloads are resumed without requesting a foreground start. Any exception is
            // swallowed so that onCreate carries on.
            DownloadService.sendResumeDownloads(baseContext, DemoDownloadService::class.java, false)

        }catch (e:Exception){

        }
    }

    private fun showUpdateDialog(resource: YcBean) {


        // 升级
        if (resource.v > Md5Util.instance.getVersionCode(this@MainActivity)){
            // "kai" marks a forced update, which gets a single button and cannot be cancelled by
            // back or an outside touch. Any other value builds a dismissible dialog with cancel
            // and confirm.
            if (resource.forceupdate as String == "kai"){
                val builder = QMUIDialog.MessageDialogBuilder(this@MainActivity)
                builder.setMessage(resource.des);
                builder.setTitle(resource.title);
                // The action opens the link but never dismisses the dialog. A forced update
                // therefore stays on screen after the user returns.
                builder.addAction(getString(R.string.qdbfx)) { dialog, index ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    val url = Uri.parse(resource.links);
                    intent.data = url
                    try {
                        startActivity(intent)
                    }catch (e:Exception){

                    }

                }
                builder.setCancelable(false)
                builder.setCanceledOnTouchOutside(false)
                builder.create(themeResId).show();

            }else{
                // Same message and link as the forced branch, but with the default cancelable
                // behaviour and an extra dismiss-only button.
                val builder = QMUIDialog.MessageDialogBuilder(this@MainActivity)
                builder.setMessage(resource.des);
                builder.setTitle(resource.title);
                builder.addAction(getString(R.string.qxlxfx), DismissClickListener) //这里将DismissClickListener直接作为参数传递给builder.addAction方法，而不需要通过括号来调用它。
                builder.addAction(getString(R.string.qdbfx)) { dialog, index ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    val url = Uri.parse(resource.links);
                    intent.data = url
                    try{
                        startActivity(intent)
                    }catch (e:Exception){

                    }

                }

                builder.create(themeResId).show();
            }
        }
    }
    override fun onBackPressed() {
        // exitad is checked before exitcustom, so at most one exit dialog is shown per press. Each
        // flag is turned off before its dialog is built, so the next press moves on to the other
        // flag or to a normal back.
        if (YuanchengDataAll.exitad.equals("kai")){
            // 关闭
            YuanchengDataAll.setExitad("guan")
            var isShowAds = (application as MyApplication).isIdle()
            // When isIdle() is false, nothing is shown and the press is consumed by the return
            // below without finishing.
            if (isShowAds){
                // With no ad loaded, the press falls through to the normal back behaviour.
                if (rewardVideoAd !=null){
                    val builder = QMUIDialog.MessageDialogBuilder(this@MainActivity)
                    builder.setMessage("点击“观看广告，可以帮助我们维持应用运营，我们的提供无水印高清韩剧，同时包括网盘资源，您的帮助是我们最大动力”");
                    builder.setTitle("激励视频广告");
                    builder.addAction(getString(R.string.jxtc)) { dialog, index ->
                        dialog.dismiss()
                        finish()

                    }
                    builder.addAction("观看广告") { dialog, index ->
                        var rewardVideoAd1 = rewardVideoAd
                        if (rewardVideoAd1 !=null){
                            rewardVideoAd1!!.showRewardVideoAd(
                                this@MainActivity,
                                TTAdConstant.RitScenes.CUSTOMIZE_SCENES,"scenes_test")
                            rewardVideoAd = null
                        }else{
                            Toast.makeText(this@MainActivity,"暂时没有广告，请稍后再试",Toast.LENGTH_SHORT).show()
                        }

                    }
                    builder.create(themeResId).show();
                }else{
                    super.onBackPressed()
                }
            }
            return
        }else if (YuanchengDataAll.exitcustom.equals("kai")){
            // 关闭
            YuanchengDataAll.setExitcustom("guan")
            // Reached only when exitad is not "kai". It shows the remote title and description,
            // with a quit button and a button that opens exitcustomlink.
            val builder = QMUIDialog.MessageDialogBuilder(this@MainActivity)
            builder.setMessage(YuanchengDataAll.exitcustomdes);
            builder.setTitle(YuanchengDataAll.exitcustomtitle);
            builder.addAction(getString(R.string.jxtc)) { dialog, index ->
                dialog.dismiss()
                finish()

            }
            // Opening the link leaves this dialog open, and a failure to start the activity is
            // silently ignored.
            builder.addAction(getString(R.string.go_look)) { dialog, index ->
                val intent = Intent(Intent.ACTION_VIEW)
                val url = Uri.parse(YuanchengDataAll.exitcustomlink);
                intent.data = url
                try {
                    startActivity(intent)
                }catch (e:Exception){

                }


            }
            builder.create(themeResId).show();
        }
        else{
            // Neither exit flag is "kai", so back behaves normally.
            super.onBackPressed()
        }


    }
    private var viewpager: ViewPager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewpager = findViewById<View>(R.id.viewpager) as ViewPager

        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) { //页面切换时，同步选中BottomNavigationView中对应的按钮。
                val nav = findViewById<View>(R.id.nav) as BottomNavigationView
                // Page positions must match menu item indices. With four pages, a menu holding
                // fewer than four items would make getItem throw.
                val menuItem: MenuItem = nav.menu.getItem(position)
                menuItem.isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val nav = findViewById<View>(R.id.nav) as BottomNavigationView
        nav.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean { //当点击BottomNavigationView中的按钮时，ViewPager自动滑动到相应的Page。
                // ViewPager的位置与按钮的位置对应。
                viewpager!!.setCurrentItem(item.order)
                return true
            }
        })
        val adapter = BottomAdapter(supportFragmentManager)
        adapter.addFragment(HomePageNewFragment())
        adapter.addFragment(PhbFragment())
        adapter.addFragment(IndexFragment())
        adapter.addFragment(AccountFragment())
        // A limit of 4 keeps all four pages alive while swiping, so no page's fragment is
        // destroyed when it moves off screen.
        viewpager!!.offscreenPageLimit = 4
        viewpager!!.setAdapter(adapter)

        // 启动下载服务
        startDownloadService()
        // Loading starts at launch so that an ad may already be cached when the user first presses
        // back.
        loadRewardAd()
        // 检查更新
        fetchUpdateInfo()
        // 获取usercode
        if (PrefsUtil.getString("usercode","",this).isEmpty()){
            // Runs only when no non-empty usercode is saved. A successful fetch saves one and
            // stops later launches from asking again.
            fetchUserCode()
        }
    }



    /**
     * The community screens' ad state for this run: once a reward ad was watched through, no more
     * full-screen ads are shown ("本次使用不再出现全屏广告").
     */
    object UserStateHolder {
        /**
         * Held only in memory, so it returns to false whenever the process restarts.
         */
        private var rewarded = false
        /**
         * Returns the object itself, for callers that expect an instance accessor.
         */
        val instance: UserStateHolder get() = this
        fun isRewarded(): Boolean = rewarded
        fun setRewarded(b: Boolean) { rewarded = b }
        /**
         * Another name for setRewarded, writing the same flag.
         */
        fun setNoFullScreenAd(b: Boolean) = setRewarded(b)
    }

    /** The "me" page's name for the same state: a reward ad watched through. */
    object RewardState {
        /**
         * Delegates to UserStateHolder, so both objects read and write one shared flag.
         */
        fun setRewarded(b: Boolean) = UserStateHolder.setRewarded(b)
    }
}
