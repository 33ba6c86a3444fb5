/*
 * Shows the detail page for one comic or video picked by the "manhuaid" intent extra, which has
 * the form "id##mode". It loads the item's info into the header and a two-tab pager for catalog
 * and comments. It also wires up feedback, comments, likes, favorites and source-line switching.
 * Every network call subscribes on the io scheduler and delivers on the main thread.
 * catalogFragment is created only in bindInfo, so reading history and returned positions reach the
 * catalog only after a successful load. Reward and native ads are requested in onCreate, and a
 * ready reward ad is shown when an activity returns with request code 213 or 214.
 */
package com.ralnerio.meiriyiwen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.databinding.ActivityManHuaBinding
import com.ralnerio.meiriyiwen.fragments.manhua.ManhuaPlFragment
import com.ralnerio.meiriyiwen.fragments.manhua.MuluFragment
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.BottomMenu

class ManHuaActivity : AppCompatActivity() {
	/**
	 * Raw extra as received. manhuaId is parsed from its part before "##", and mode from the part
	 * after it.
	 */
	var manhuaIdText = ""
	var manhuaId = 1
	/**
	 * Holds the line string last picked in the bottom menu; the same value is saved under the
	 * "domincode" preference.
	 */
	var selectedDomain = "nobody"
	/**
	 * 0 selects getManhuaInfo, the actor label and a hidden line switcher; any other value selects
	 * getManhuaInfoMode and the author label.
	 */
	var mode = 0
	/**
	 * Stays null until bindInfo succeeds, which is why every use of it checks for null.
	 */
	var catalogFragment: MuluFragment? = null
	var rewardVideoAd: ATRewardVideoAd? = null
	/**
	 * Set true by the reward ad's load callback and cleared once showRewardAd displays the ad.
	 */
	private var rewardReady = false
	var nativeAd: NativeAd? = null
	var nativeLoader: ATNative? = null
	private var nativeAdView: ATNativeAdView? = null
	var adHeight = 0
	private lateinit var binding: ActivityManHuaBinding
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityManHuaBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val immersionBar = ImmersionBar.with(this, false)
		immersionBar.transparentStatusBar()
		immersionBar.statusBarDarkFont(true)
		immersionBar.init()

		binding.ivBack.setOnClickListener {
			finish()
		}

		// The extra must exist and contain "##". For example, "42##1" gives manhuaId 42 here and
		// mode 1 below. "42" alone throws at the mode split, and a non-numeric id throws
		// NumberFormatException.
		manhuaIdText = intent.getStringExtra("manhuaid")!!
		manhuaId = manhuaIdText.split("##")[0].toInt()
		// "nobody" means no alternative lines exist, so the switcher is hidden.
		if (YuanchengDataAll.domincos == "nobody") { // 无线路即无源时
			binding.tvChangeline.visibility = View.GONE
		} else { // 切换线路
			binding.tvChangeline.visibility = View.VISIBLE
			// 3. 将数据转换成对话框所需的格式
			val splitOri = YuanchengDataAll.domincos.split("###")
			// Lines are joined with "###". For example, "a###b" gives the labels 线路1 and 线路2, and
			// the tapped index picks the same position back out of splitOri.
			val lines = splitOri.mapIndexed { index, _ -> "线路${index + 1}" }.toCollection(ArrayList<CharSequence>())
			// Kept outside the click listener so each new menu opens with the last successfully
			// saved choice highlighted; it starts at 0.
			val selectedIndex = Ref.IntRef()


			// 4. 设置点击事件
			binding.tvChangeline.setOnClickListener {

				// 5. 显示对话框
				BottomMenu.show("选择线路", "", lines)
					.setOnMenuItemClickListener(object : OnMenuItemClickListener<BottomMenu> {
						override fun onClick(
							dialog: BottomMenu,
							text: CharSequence,
							index: Int
						): Boolean {
							// 7. 处理选择结果
							selectedDomain = splitOri[index]
							try {
								PrefsUtil.putString("domincode", selectedDomain, this@ManHuaActivity)
								// The highlight index moves only if the preference write did not
								// throw; selectedDomain has already changed either way.
								selectedIndex.element = index
							} catch (e: Exception) {

							}
							//return选择后是否继续弹窗
							return false
						}
					}).setSelection(selectedIndex.element)
			}
		}
		//下图反馈
		binding.ivManager.setOnClickListener {
			// The typed text is sent with manhuaId. Only a 200 response gives visible
			// confirmation; other codes and network errors show nothing.
			InputDialog("反馈内容", "内容存在违规，内容无法正常观看，内容没有及时更新，请填写内容", "确定", "取消", "")
				.setCancelable(false).setOkButton { dialog, tv, inputStr ->
					//将内容传递给服务器
					val content: String = inputStr
					val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
					apiService.submitFeedback("18", YuanchengDataAll.token,manhuaId.toString(),content)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(object : Observer<Netcode> {
							override fun onSubscribe(d: Disposable) {}
							override fun onNext(t: Netcode) {
								if(t.code == 200){
									Toast.makeText(this@ManHuaActivity,"已收到反馈，我们会很快审核确认",Toast.LENGTH_SHORT).show()
								}
							}
							override fun onError(e: Throwable) {}
							override fun onComplete() {}
						})
					false
				}
				.show()
		}
		mode = manhuaIdText.split("##")[1].toInt()

		// Both branches load the same way. Mode 0 also hides the line switcher even when lines
		// exist.
		if (mode == 0) {
			binding.tvChangeline.visibility = View.GONE
			loadManhuaInfo(manhuaId)
		}else{
			loadManhuaInfo(manhuaId)
		}
		// 初始化激励视频广告和原生广告
		try {
			// The reward ad is requested only while the shared holder says no reward was earned.
			// onReward sets that flag, so later screens skip loading it.
			if(!MainActivity.UserStateHolder.isRewarded()){ initRewardAd() }
			loadNativeAd()
		} catch (e: Exception){}
		
		// 发表评论
		binding.etFbplun.setOnClickListener(){
			val userCode = PrefsUtil.getString("usercode", "", this)
			val nickName = PrefsUtil.getString("nicknamecode", "", this)
			val nickPic = PrefsUtil.getString("nickpiccode", "", this)
			// Posting needs a stored user code and nickname. An empty avatar value is still sent.
			if (userCode.isEmpty() || nickName.isEmpty()) {
				startActivity(Intent(this, LoginActivity::class.java))
			} else {
				val layout = R.layout.layout_custom_reply
				CustomDialog.show(object : OnBindView<CustomDialog>(layout) {
					override fun onBind(dialog: CustomDialog, root: View) {
						val btnPublish = root.findViewById<TextView>(R.id.btn_reply_commit)
						val etContent = root.findViewById<EditText>(R.id.edit_reply_commit)
						
						btnPublish.setOnClickListener {
							dialog.dismiss()
							// Only non-empty text is posted. The dialog is already closed at this
							// point either way, since it cannot be cancelled otherwise; the review
							// notice waits for the server to take the comment.
							if(etContent.text.toString().length > 0) {
								//将内容传递给服务器
								val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
								apiService.postComment("18", YuanchengDataAll.token,userCode,nickPic ,nickName,etContent.text.toString(), manhuaId.toString(),"0","0")
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(object : Observer<Netcode> {
										override fun onSubscribe(d: Disposable) {}
										override fun onNext(t: Netcode) {
											if (t.code == 200) PopTip.show("已发表评论，审核后展示")
											else Toast.makeText(this@ManHuaActivity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
										}
										override fun onError(e: Throwable) {
											Toast.makeText(this@ManHuaActivity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
										}
										override fun onComplete() {}
									})
							} else {
								Toast.makeText(this@ManHuaActivity,"请输入有效内容",Toast.LENGTH_SHORT).show()
							}
						}
						
						// 延迟弹出软键盘
						etContent.postDelayed({
							AdHelper.showSoftInput(etContent, this@ManHuaActivity)
						}, 300)
					}
				}).setCancelable(false)
			}
		}

		//点赞
		binding.ivVidzan.setOnClickListener(){
			val userCode = PrefsUtil.getString("usercode", "", this)
			sendLike(userCode, manhuaId,"0")
			// The count goes up locally without waiting for the server. toInt needs the text to be
			// a plain integer, such as the one bindInfo writes; other text throws here.
			binding.tvNumHua.text = (binding.tvNumHua.text.toString().toInt() + 1).toString()
			binding.tvNumHua.setTextColor(Color.parseColor("#FFBB86FC"))
			binding.ivVidzan.setImageDrawable(getDrawable(R.drawable.ic_zaned))

		}
	}

	/**
	 * Public entry point that only delegates to loadRewardAd.
	 */
	fun initRewardAd() {
		loadRewardAd()
	}

	private fun loadRewardAd() {
		// The ad object and its listener are built once; each later call reuses them and just
		// triggers another load.
		if (rewardVideoAd == null) {
			rewardVideoAd = ATRewardVideoAd(this, "your_reward_placement_id")
			rewardVideoAd?.setAdListener(object : ATRewardVideoListener {
				override fun onRewardedVideoAdLoaded() { setRewardReady(true)

				}
				override fun onRewardedVideoAdFailed(error: AdError) {}
				override fun onRewardedVideoAdPlayStart(entity: ATAdInfo) {}
				override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo) {}
				override fun onRewardedVideoAdPlayFailed(error: AdError, entity: ATAdInfo) {}
				override fun onRewardedVideoAdClosed(entity: ATAdInfo) {}
				override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo) {}
				// Records the reward in the shared holder, which the check in onCreate reads.
				override fun onReward(entity: ATAdInfo) {MainActivity.UserStateHolder.setRewarded(true)
				}
			})
		}
		rewardVideoAd!!.load()
	}
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		
		// Results from these two request codes may carry a "newpos" extra. Whether or not they do,
		// they also trigger the reward ad when one is loaded.
		when (requestCode) {
			213,214 -> {
				// 更新目录中的阅读位置
				data?.let {
					if (it.hasExtra("newpos") && catalogFragment != null) {
						// The extra must hold a OneHistoryBean; it is passed unchanged to the
						// catalog, as loadReadHistory does for server history.
						val history = it.getSerializableExtra("newpos") as OneHistoryBean
						catalogFragment!!.addHistory(history)
					}
				}
				
				// 检查视频状态并展示广告
				if (rewardReady) {
					showRewardAd()
				}
			}
		}
	}
	fun setRewardReady(ready: Boolean) {
		rewardReady = ready
	}

	private fun showRewardAd() {
		// The scenario is entered before the readiness check, so it is recorded even when no ad is
		// shown.
		ATRewardVideoAd.entryAdScenario("your_reward_placement_id", null)
		if (rewardVideoAd!!.isAdReady()) {
			Toast.makeText(this,"完整观看本条广告，本次使用不再出现全屏广告", Toast.LENGTH_LONG).show()
			rewardVideoAd!!.show(this)
			// Cleared so later returns skip the ad unless the load callback fires again.
			setRewardReady(false)
		} else {
			Toast.makeText(this,"暂时没有广告，建议授予位置权限以匹配更多广告", Toast.LENGTH_LONG).show()
		}
	}
		
	/**
	 * Without a stored user code the user is sent to login instead. The type sent is mode + 1, so
	 * mode 0 sends "1". Codes 200 and 201 both show the success text.
	 */
	fun addToFavorites(info: VinfoBean) {
		val userCode = PrefsUtil.getString("usercode", "", this)
		if(userCode != ""){
			val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
			apiService.addFavorite("18", YuanchengDataAll.token, userCode,info.info.ifX.v_id.toString(), info.info.ifX.v_name, info.info.ifX.v_pic, (mode+1).toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<Netcode> {
					override fun onSubscribe(d: Disposable) {}
					override fun onNext(t: Netcode) {
						val code = t.code
						// 根据错误码显示不同消息
						when (code) {
							200 -> Toast.makeText(this@ManHuaActivity, getString(R.string.addfavsuc), Toast.LENGTH_SHORT).show() //收藏成功
							201 -> Toast.makeText(this@ManHuaActivity, getString(R.string.addfavsuc), Toast.LENGTH_SHORT).show() //已收藏过了
							else -> Toast.makeText(this@ManHuaActivity, getString(R.string.addfaverr), Toast.LENGTH_SHORT).show() //未知错误
						}
					}
					override fun onError(e: Throwable) {}
					override fun onComplete() {}
				})
		}else{
			startActivity(Intent(this, LoginActivity::class.java))
		}
	}

	/**
	 * The endpoint is picked by the mode field, not by the argument. Both paths end in bindInfo on
	 * success or showLoadFailed on error.
	 */
	fun loadManhuaInfo(manhuaId: Int) {
		if(mode == 0){
			val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
			apiService.getManhuaInfo("18", YuanchengDataAll.token, manhuaId.toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<VinfoBean> {
					override fun onSubscribe(d: Disposable) {}
					override fun onNext(t: VinfoBean) {
						bindInfo(t)
					}
					override fun onError(e: Throwable) {
						showLoadFailed()
					}
					override fun onComplete() {
					}
				})
			}else{
			val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
			apiService.getManhuaInfoMode("18", YuanchengDataAll.token, manhuaId.toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<VinfoBean> {
					override fun onSubscribe(d: Disposable) {}
					override fun onNext(t: VinfoBean) {
						bindInfo(t)
					}
					override fun onError(e: Throwable) {
						showLoadFailed()
					}
					override fun onComplete() {
					}
				})
		}
		
	}
	
	// A failed load hides the loading views, as bindInfo does, and says so.
	private fun showLoadFailed() {
		binding.pbLoadingManhuaactivity.visibility = View.GONE
		binding.rlLoading.visibility = View.GONE
		Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show()
	}

	// 根据历史阅读后续往后点
	fun loadReadHistory(vodId: Int) {
		// 检查用户是否登录
		val userCode = PrefsUtil.getString("usercode", "", this)
		// Logged-out users get no history request. Otherwise a 200 response is handed to the
		// catalog, which exists by then because bindInfo calls this after creating it.
		if (userCode != "") {
			val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
			apiService.getReadHistory(
				"18",
				YuanchengDataAll.token,
				userCode,
				vodId.toString()
			).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<OneHistoryBean> {
					override fun onSubscribe(d: Disposable) {}
					
					override fun onNext(history: OneHistoryBean) {
						if (history.code == 200) {
							try {
								catalogFragment?.addHistory(history) // 直接传递历史记录对象
							} catch (e: Exception) {
							}
						}
					}
					
					override fun onError(e: Throwable) {}
					override fun onComplete() {}
				})
		}
	}

	
	/**
	 * The loader and its callback are created once. Each load success renders into
	 * bannerContainer, and every call sends a new request with fresh size extras.
	 */
	fun loadNativeAd() {
		if (nativeLoader == null) {
			nativeLoader = ATNative(this, "your_native_placement_id", object : ATNativeNetworkListener {
				override fun onNativeAdLoaded() {
					showNativeAd(binding.bannerContainer, -1)
				}

				override fun onNativeAdLoadFail(error: AdError) {
				}
			})
		}
		// 设置请求参数
		val mLocalExtra = HashMap<String, Any>()
		// The height is adHeight, which is 0 unless it was assigned before this call.
		mLocalExtra["key_width"] = ViewGroup.LayoutParams.MATCH_PARENT
		// Width always fills the parent. Height is adHeight, and the "gdtad_height" entry asks for
		// wrap_content.
		mLocalExtra["key_height"] = adHeight
		mLocalExtra["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
		nativeLoader?.setLocalExtra(mLocalExtra.toMap())
		// 发起广告请求
		nativeLoader?.makeAdRequest()
	}

	fun showNativeAd(adContainer: ATNativeAdView, where: Int) {
		ATNative.entryAdScenario("your_native_placement_id", "your_native_scenario_id")
		// Nothing happens before loadNativeAd has created the loader.
		nativeLoader ?: return

		if (nativeLoader!!.checkAdStatus().isReady) {
			// The first container passed in is kept; later calls render into that stored view even
			// if a different container is given.
			if (nativeAdView == null) {
				nativeAdView = adContainer
			}

			val newAd = nativeLoader!!.nativeAd
			// 释放旧广告资源
			nativeAd?.destory()
			nativeAd = newAd
			// 设置原生广告关闭回调
			nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
				override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
					// Closing hides the stored container view, not the view passed to the
					// callback.
					getNativeAdView()!!.visibility = View.GONE
				}
			})
			// 渲染样式广告
			try {
				// Only express ads are rendered; any other kind hides the container. prepare below
				// runs in both cases, and render exceptions are swallowed.
				if (nativeAd!!.isNativeExpress) {
					nativeAd!!.renderAdContainer(nativeAdView, null)
				} else {
					nativeAdView!!.visibility = View.GONE
				}
			} catch (e: Exception) {
			}
			nativeAd!!.prepare(nativeAdView, null)
		}
	}

	fun getNativeAdView(): ATNativeAdView? {
		return nativeAdView
	}

	override fun onDestroy() {
		super.onDestroy()
		// Frees the native ad held at destruction; no reward ad is released here.
		releaseNativeAd()
	}

	fun releaseNativeAd() {
		nativeAd?.destory()
	}
	
	/**
	 * Sends the item id and the isTiezi flag with a fixed "1". Nothing on screen depends on the
	 * response.
	 */
	fun sendLike(userCode: String, videoId: Int,isTiezi: String) {
		val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
		apiService.sendLike("18", YuanchengDataAll.token, videoId.toString(), isTiezi,"1", userCode)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : Observer<Netcode> {
				override fun onSubscribe(d: Disposable) {}
				override fun onNext(t: Netcode) {
					val yuancodeget = t.code
					
				}
				override fun onError(e: Throwable) {
			
				}
				override fun onComplete() {
				}
			})
	}

	// 展示漫画详情
	private fun bindInfo(info: VinfoBean) {
		// Any exception while binding is swallowed, which can leave later views and listeners
		// unset; the loading views are hidden first so they disappear even then.
		try {
			binding.pbLoadingManhuaactivity.visibility = View.GONE
			binding.rlLoading.visibility = View.GONE
			//展示基本信息
			Glide.with(this).load(info.info.ifX.v_pic).into(binding.ivManhua)

			if(mode == 0){
				binding.yanyuan.visibility = View.VISIBLE
				binding.yanyuan.text ="演员：" + info.info.ifX.v_actor
				binding.author.visibility = View.GONE
			}else{
				binding.author.text ="作者：" + info.info.ifX.v_director
			}
			// A non-empty v_note wins. Otherwise v_state 0 shows 完结, and any other number n shows
			// "状态：更至n"; for example, v_state 12 gives 状态：更至12.
			if(info.info.ifX.v_note.isNotEmpty()){
				binding.tvState.text ="状态：" + info.info.ifX.v_note
			} else {
				if(info.info.ifX.v_state == 0){
					binding.tvState.text ="状态：完结"
				}else{
					binding.tvState.text ="状态：更至" + info.info.ifX.v_state
				}
			}
			binding.tvJuqing.text ="剧情：" + info.info.ifX.v_des
			binding.tvJuqing.setOnClickListener() {
				MessageDialog.show("剧情",info.info.ifX.v_des,"确定")
			}
			binding.tvTitle.text =  info.info.ifX.v_name

			val tabNames = arrayOf("目录", "评论")
			val fragments = ArrayList<Fragment>()
			// Must be assigned before loadReadHistory below, whose result is delivered through
			// this field. The fragment list order matches tabNames.
			catalogFragment = MuluFragment(this@ManHuaActivity,info, mode)
			fragments.add(catalogFragment!!)
			fragments.add(ManhuaPlFragment(this, info))
			
			// 6. 绑定 ViewPager 到 TabLayout
			binding.vpmanhua.offscreenPageLimit = 2 //预加载fragment到内存中
			binding.manhuaTab.setViewPager(binding.vpmanhua, tabNames, this, fragments)

			//控制收藏
			binding.tvFav.setOnClickListener() {
				addToFavorites(info)
			}
			
			loadReadHistory(info.info.ifX.v_id)
			
			// Seeds the counter that the like button increments.
			binding.tvNumHua.text = info.info.ifX.v_douban.toInt().toString() //作为喜爱热度
		} catch (e: Exception) {
		}
	}

}
