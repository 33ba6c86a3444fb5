/*
 * Shows the detail screen for one comic or video picked by an "id##type" intent extra, and handles
 * its like, favorite, comment and feedback actions. onCreate parses the extra into manhuaId and
 * manhuaType, then calls loadDetail, which sends the VinfoBean response to bindVideoInfo.
 * bindVideoInfo fills the views, builds the two-tab pager, stores muluFragment and then calls
 * loadHistory, which passes saved progress to that fragment; onActivityResult can also pass
 * progress to it later. The like, feedback, comment and favorite requests all read manhuaId or
 * manhuaType, and the comment and favorite actions open LoginActivity when the stored usercode is
 * empty.
 */
package com.ralnerio.meiriyiwen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.fragments.manhua.ManhuaPlFragment
import com.ralnerio.meiriyiwen.fragments.manhua.MuluFragment
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import network.ApiService
import network.RetrofitClient

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import utils.AdHelper
import app.util.PrefsUtil

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip

/**
 * manhuaId and manhuaType are set once in onCreate and read by every later request. muluFragment
 * stays null until the first detail response is bound, so progress that arrives before then is not
 * applied.
 */
class ManHuaoldActivity : AppCompatActivity() {
    //manhuaid 中 ## 后面的值，0 调详情接口，其他调连载接口
    private var manhuaType: Int = 0


    //记录目录fragment
    private var muluFragment: MuluFragment? = null
    //广告是否已加载
    private var adLoaded: Boolean = false
    //banner是否显示
    private var bannerVisible: Boolean = false
    //banner是否请求过
    private var bannerRequested: Boolean = false
    //漫画id
    private var manhuaId: Int = 1
    //传入的 "id##类型" 参数
    private var manhuaIdText: String = ""
    /**
     * Marks the banner as requested, then empties its container through clearBanner, which also
     * resets bannerVisible.
     */
    private fun initBanner() {
        bannerRequested = true
        clearBanner()
    }
    //创建
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, because a null view would throw
        // when a listener is attached to it.
        setContentView(R.layout.activity_manhuaold)
        // 沉浸式状态栏设置
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view: View -> this.closeActivity(view) }
        //获取传入的参数
        manhuaIdText = intent.getStringExtra("manhuaid")!!
        // The extra must look like "id##type" with both parts numeric, e.g. "305##0" gives manhuaId
        // 305 and manhuaType 0. A missing "##" part or non-numeric text throws here, outside the
        // try block.
        val parts = manhuaIdText.split("##")
        // A launch without the manhuaid extra already fails one line earlier, at the non-null
        // assertion on getStringExtra.
        manhuaId = parts[0].toInt()
        findViewById<ImageView>(R.id.iv_manager).setOnClickListener { view: View -> this.showFeedbackDialog(view) }
        manhuaType = parts[1].toInt()
        // This runs after manhuaType is set above, because loadDetail picks its endpoint from
        // manhuaType.
        loadDetail(manhuaId)
        // Exceptions from the banner and setup steps are swallowed here, so the comment and like
        // listeners below are still attached.
        try {
            initBanner()

            setupData()
            setupPlayer()
            setupListeners()
        } catch (_: Exception) {

        }
        findViewById<TextView>(R.id.et_fbplun).setOnClickListener { view: View -> this.showCommentDialog(view) }
        //点赞按钮

        findViewById<ImageView>(R.id.iv_vidzan).setOnClickListener { v: View -> this.likeManhua(v) }
    }

    /** 加载详情：类型=0调detail接口，其他调detailSerial接口 */
    private fun loadDetail(id: Int) {

        // Work runs on the IO scheduler and results arrive on the main thread, which bindVideoInfo
        // needs because it touches views. The two branches differ only in the endpoint they call.
        if (manhuaType == 0) {
            RetrofitClient.retrofit().create(ApiService::class.java)
                .detail("17", YuanchengDataAll.token, id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VinfoBean?> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: VinfoBean) {
                        bindVideoInfo(t)
                    }

                    // An error hides the loading views and says the load failed.
                    override fun onError(e: Throwable) {
                        showLoadFailed()
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            RetrofitClient.retrofit().create(ApiService::class.java)
                .detailSerial("17", YuanchengDataAll.token, id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VinfoBean?> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: VinfoBean) {
                        bindVideoInfo(t)
                    }

                    // Same failure path as the detail branch.
                    override fun onError(e: Throwable) {
                        showLoadFailed()
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Called only from the two onError callbacks in loadDetail.
     */
    private fun showLoadFailed() {
        findViewById<ProgressBar>(R.id.pb_loading_manhuaactivity).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show()
    }

    /** 设置视频信息到UI */
    private fun bindVideoInfo(vInfo: VinfoBean) {
        // Both loading views are hidden first. An exception thrown part way through ends binding
        // silently, which leaves the later views, the tabs and the history request unset.
        try{
            findViewById<ProgressBar>(R.id.pb_loading_manhuaactivity).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
            //封面
            Glide.with(this).load(vInfo.info.ifX.v_pic).into(findViewById<ImageView>(R.id.iv_manhua))

            // Type 0 shows the actor line and hides the author line. Other types only fill the
            // author line and leave the actor view as the layout defines it.
            if(manhuaType==0){
                findViewById<TextView>(R.id.yanyuan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.yanyuan).text = "演员：" + vInfo.info.ifX.v_actor
                findViewById<TextView>(R.id.author).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.author).text = "作者：" + vInfo.info.ifX.v_director
            }
            // 状态
            if (vInfo.info.ifX.v_note.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_state).text = "状态：" + vInfo.info.ifX.v_note
            } else {
                if(vInfo.info.ifX.v_state==0){
                    findViewById<TextView>(R.id.tv_state).text = "状态：完结"
                }else{
                    findViewById<TextView>(R.id.tv_state).text = "状态：更至" +vInfo.info.ifX.v_state
                }
            }
            //剧情
            findViewById<TextView>(R.id.tv_juqing).text = "剧情：" + vInfo.info.ifX.v_des
            // Tapping the synopsis line opens the full v_des text in a dialog.
            findViewById<TextView>(R.id.tv_juqing).setOnClickListener { v: View? ->
                this.showSynopsis(
                    vInfo,
                    v
                )
            }
            //漫画名
            findViewById<TextView>(R.id.tv_title).text = vInfo.info.ifX.v_name
            // The title order must match the fragment order below: index 0 目录 goes with
            // MuluFragment and index 1 评论 with ManhuaPlFragment.
            val title = arrayOf<String?>("目录","评论"
            )
            val mFragments = ArrayList<Fragment?>()
            //目录
            muluFragment = MuluFragment(this,vInfo, manhuaType)
            mFragments.add(muluFragment)
            //评论
            mFragments.add(ManhuaPlFragment(this, vInfo))
            // With only two pages, this keeps both fragments attached while tabs switch.
            findViewById<ViewPager>(R.id.vpmanhua).offscreenPageLimit = 2
            val tabLayout= findViewById<SlidingTabLayout>(R.id.manhuaTab)
            // The tab layout builds the pager adapter from this activity and the fragment list, so
            // the tabs and pages stay linked.
            tabLayout.setViewPager(
                findViewById(R.id.vpmanhua),
                title, this, mFragments
            )

            // The favorite listener is attached here because the request needs the id, name and
            // cover from vInfo.
            findViewById<TextView>(R.id.tv_fav).setOnClickListener { v: View -> this.onFavoriteClick(vInfo, v) }
            //获取历史记录
            loadHistory(vInfo.info.ifX.v_id)
            //漫画喜爱数量
            findViewById<TextView>(R.id.tv_num).text = vInfo.info.ifX.v_douban.toInt().toString()

        }catch (_:Exception){

        }

    }

    /** 加载历史记录 */
    private fun loadHistory(id: Int) {
        // A history request is sent only when a usercode is stored, that is, when the user is
        // logged in. Otherwise the directory shows no progress.
        val code = PrefsUtil.getString("usercode", "", this@ManHuaoldActivity)
        if (code != "") {
            RetrofitClient.retrofit().create(ApiService::class.java)
                .history("17", YuanchengDataAll.token, code, id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<OneHistoryBean?> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(h: OneHistoryBean) {
                        // Only code 200 passes the history to the directory tab. Other codes and
                        // network errors are ignored.
                        if (h.code == 200) {
                            //调用目录fragment更新进度
                            try {
                                // The surrounding try also catches the exception the !! throws if
                                // muluFragment is null.
                                muluFragment!!.addHistory(h)

                            } catch (_: Exception) {

                            }
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        }
    }


    /** 显示剧情弹窗 */
    private fun showSynopsis(vInfo: VinfoBean, v: View?) {
        // The dialog has a single confirm button and shows the whole description without the 剧情：
        // prefix used on the page.
        MessageDialog.show("剧情",  vInfo.info.ifX.v_des, "确定")
    }

    private fun clearBanner() {
        //banner栏停止显示
        bannerVisible = false
        // Removing all child views clears any banner that was shown, no matter who added it.
        findViewById<FrameLayout>(R.id.bannerContainer).removeAllViews()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun showAd() {
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * Handler for the back button. It takes a View so it fits the click-listener lambda.
     */
    fun closeActivity(view: View){
        finish()
    }
    //接受目录返回的修改历史集数参数
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request codes 213 and 214 may carry a serialized OneHistoryBean under
        // newpos, which is handed to the directory fragment through addHistory.
        super.onActivityResult(requestCode, resultCode, data)
        // 处理返回的数据
        if (requestCode == 213 || requestCode == 214) {
            if (data != null) {
                if (data.hasExtra("newpos")) { // 添加一个条件判断，检查 Intent 是否包含指定的键
                    if (muluFragment != null) {
                        // The cast throws if newpos holds anything other than a OneHistoryBean.
                        val history = data.getSerializableExtra("newpos") as OneHistoryBean
                        muluFragment!!.addHistory(history)
                    }

                }
            }
            // Runs for every result with these request codes, whether or not data came back.
            if (adLoaded) {
                showAd()
            } else {
                Toast.makeText(this, "暂时没有广告，建议授予位置权限以匹配更多广告", Toast.LENGTH_SHORT).show()
            }
        }
    }
    private fun setupPlayer() {

    }

    private fun setupData() {

    }

    private fun setupListeners() {
    }
    /** 显示反馈弹窗 */
    private fun showFeedbackDialog(v: View) {
        // The dialog cannot be cancelled by tapping outside it, so it closes only through its
        // buttons.
        InputDialog("反馈内容", "内容存在违规，内容无法正常观看，内容没有及时更新，请填写内容", "确定", "取消", "")
            .setCancelable(false)
            .setOkButton { dialog: InputDialog, view: View?, text: String? ->
                val call = RetrofitClient.retrofit().create(ApiService::class.java)
                    .feedback("17",
                        YuanchengDataAll.token, manhuaId.toString(),
                        text!!
                    )
                call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        Observer<Netcode?> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(netcode: Netcode) {
                            // Only code 200 gets a confirmation toast. Other codes and network
                            // errors show nothing.
                            if (netcode.code == 200) {
                                Toast.makeText(
                                    this@ManHuaoldActivity,
                                    "已收到反馈，我们会很快审核确认",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
                // The false result tells DialogX to let the dialog close after the OK tap.
                false
            }.show()
    }
    //点赞按钮
    private fun likeManhua(v: View?) {

        // Like works without a login check: the stored usercode is sent even when it is empty.
        val code = PrefsUtil.getString("usercode", "", this)
        // The count goes up locally before any server reply, by one per tap, e.g. 41 becomes 42.
        // tv_num must hold plain digits, as bindVideoInfo sets it, or toInt throws.
        findViewById<TextView>(R.id.tv_num).text = (findViewById<TextView>(R.id.tv_num).text.toString().toInt() + 1).toString()
        // Sends "0" as isTiezi together with the stored usercode, which is empty when logged out.
        sendLike(code, manhuaId, "0")
        // Tinting the count and swapping the icon mark the item as liked.
        findViewById<TextView>(R.id.tv_num).setTextColor(Color.parseColor("#FFBB86FC"))
        findViewById<ImageView>(R.id.iv_vidzan).setImageDrawable(getDrawable( R.drawable.uv_zaned1))
    }
    private fun sendLike(ucode: String?, id: Int, isTiezi: String?) {
        // The call passes manhuaId as text and a fixed "1", and forces isTiezi and ucode to be
        // non-null. The reply goes to NetcodeObserver.
        RetrofitClient.retrofit().create(ApiService::class.java)
            .like("17", YuanchengDataAll.token, id.toString(), isTiezi!!, 1.toString(), ucode!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NetcodeObserver())
    }
    /**
     * Commenting needs both a stored usercode and a stored nicknamecode; otherwise LoginActivity
     * opens. nickpiccode may be empty and is still sent.
     */
    private fun showCommentDialog(v: View) {
        //未登录时跳转登录

        val userCode = PrefsUtil.getString("usercode", "", this)
        val nicknamecode = PrefsUtil.getString("nicknamecode", "", this)
        val nickpiccode = PrefsUtil.getString("nickpiccode", "", this)

        // The preference defaults are empty strings, so these checks treat a missing value the
        // same as a blank one.
        if (userCode!!.length > 0 && nicknamecode!!.length > 0) {
            CustomDialog.show(
                object : OnBindView<CustomDialog?>(R.layout.dialog_plun) {
                    override fun onBind(dialog: CustomDialog?, root: View) {
                        val okBtn = root.findViewById<TextView>(R.id.sign_now_btn)
                        val pltext = root.findViewById<EditText>(R.id.dialog_editText)
                        okBtn.setOnClickListener { button: View? ->
                            // The dialog closes on every tap, since it cannot be cancelled
                            // otherwise. The review notice waits for the server to take the comment.
                            dialog!!.dismiss()
                            // Empty text gets a hint toast. Text made only of spaces still counts
                            // as content and is sent.
                            if (pltext.getText().toString().length > 0) {
                                // The comment goes to manhuaId with two fixed "0" values and the
                                // stored user code, avatar and nickname.
                                RetrofitClient.retrofit().create(ApiService::class.java)
                                    .comment(
                                        "17", YuanchengDataAll.token,
                                        userCode, nickpiccode, nicknamecode, pltext.getText().toString(),
                                        manhuaId.toString(), 0.toString(), 0.toString()
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Observer<Netcode?> {
                                        override fun onSubscribe(d: Disposable) {
                                        }

                                        override fun onNext(netcode: Netcode) {
                                            if (netcode.code == 200) {
                                                PopTip.show("已发表评论，审核后展示")
                                            } else {
                                                Toast.makeText(this@ManHuaoldActivity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
                                            }
                                        }

                                        // Network errors show the same failure toast as a code
                                        // other than 200.
                                        override fun onError(e: Throwable) {
                                            Toast.makeText(this@ManHuaoldActivity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
                                        }

                                        override fun onComplete() {
                                        }
                                    })
                            } else {
                                Toast.makeText(this@ManHuaoldActivity, "请输入有效内容", Toast.LENGTH_SHORT).show()
                            }
                        }
                        // The keyboard is requested 300 ms after binding, so the dialog's view is
                        // in place when the keyboard is opened.
                        pltext.postDelayed(
                            { AdHelper.showSoftInput(pltext, this@ManHuaoldActivity) },
                            300
                        )
                    }
                })
                .setCancelable(false)
        } else {
            val intent = Intent(this@ManHuaoldActivity, LoginActivity::class.java)
            this@ManHuaoldActivity.startActivity(intent)
        }
    }
    /**
     * Favoriting needs a stored usercode. Without one, LoginActivity opens and no request is sent.
     */
    private fun addFavorite(vInfo: VinfoBean) {
        val ucode = PrefsUtil.getString("usercode", "", this@ManHuaoldActivity)
        if (ucode == "") {
            val intent = Intent(this@ManHuaoldActivity, LoginActivity::class.java)
            this@ManHuaoldActivity.startActivity(intent)
            return
        }

    // The last argument is manhuaType + 1, e.g. type 0 sends "1" and type 1 sends "2".
    RetrofitClient.retrofit()
            .create(ApiService::class.java)
            .favorite(
                "17", YuanchengDataAll.token,
                ucode, vInfo.info.ifX.v_id.toString(), vInfo.info.ifX.v_name,
                vInfo.info.ifX.v_pic, (manhuaType + 1).toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Netcode?> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Netcode) {
            // Codes 200 and 201 both show favorite_bing, and any other code shows favorite_error.
            // Network errors show nothing.
            if (t.code == 200) {
                Toast.makeText(
                    this@ManHuaoldActivity,
                    getString(R.string.favorite_bing),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (t.code == 201) {
                Toast.makeText(
                    this@ManHuaoldActivity,
                    getString(R.string.favorite_bing),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this@ManHuaoldActivity,
                    getString(R.string.favorite_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    })
}
    /**
     * Bound in bindVideoInfo with the loaded vInfo. It only forwards to addFavorite.
     */
    private fun onFavoriteClick(vInfo: VinfoBean, v: View) {
        addFavorite(vInfo)
    }


}
