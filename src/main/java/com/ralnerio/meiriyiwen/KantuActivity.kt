/*
 * Shows one wallpaper set fetched by id and lets the user apply the page being viewed as the
 * device wallpaper. onCreate reads the id from the launching intent and calls loadPic. loadPic
 * runs the getBizhi request on an IO thread and delivers the reply on the main thread. A reply
 * with code 200 goes to showPic, which splits the first entry's picbody into image URLs, shows the
 * first one, fills the banner with all of them and wires the download button. A failed request
 * shows the empty view with a retry that repeats the same request.
 */
package com.ralnerio.meiriyiwen

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.util.ScreenUtils
import network.RetrofitClient
import network.ApiService

import com.ralnerio.meiriyiwen.alladapters.BannerAdapter
import com.ralnerio.meiriyiwen.modele.BizhiBody
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class KantuActivity : AppCompatActivity() {
    /**
     * Holds the id read in onCreate; 6 is both the initial value and the fallback when the intent
     * carries no "picid" extra.
     */
    var picId:Int=6
    /**
     * A new ApiService is created on each call, and a reply whose code is not 200 is dropped, so
     * the views stay as they were.
     */
    private fun loadPic(pid:Int){
        val apiService: ApiService =
            RetrofitClient.retrofit().create(ApiService::class.java)
        val observable: Observable<BizhiBody> = apiService.getBizhi(pid)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BizhiBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BizhiBody) {
                    if (t.code==200){
                        showPic(t)
                    }
                }

                override fun onComplete() {

                }

                // The retry listener captures pid, so tapping it repeats the request for the same
                // id; an exception from the view lookup is discarded.
                override fun onError(e: Throwable) {
                    try {

                        findViewById<QMUIEmptyView>(R.id.qemptypic).show(
                            false,
                            "", "加载失败", "点击重试",
                            View.OnClickListener {
                                loadPic(pid)
                            }
                        )


                    }catch (e:Exception){
                    }
                }
            })
    }

    private fun showPic(t:BizhiBody){
        // An exception in any step below stops showPic at that point and is discarded, so views
        // already updated keep their new state.
        try {

            findViewById<QMUIEmptyView>(R.id.qemptypic).hide()
            findViewById<LinearLayout>(R.id.menu).visibility= View.VISIBLE
            // Only the first entry of info.pic is used, for both the title and the URL list.
            findViewById<TextView>(R.id.tv_title).text=t.info.pic[0].title
            // picbody holds several URLs separated by CRLF; for example "u1\r\nu2\r\nu3" gives
            // three pages, and listpic[0] is "u1".
            val picurls=t.info.pic[0].picbody.split("\r\n")
            val listpic=ArrayList(picurls)

            Glide.with(this@KantuActivity).load(listpic[0]).into(findViewById<QMUIRadiusImageView>(R.id.qimage))


            com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(this@KantuActivity)
            val indicatorView:IndicatorView= IndicatorView(this@KantuActivity)
                .setIndicatorColor(resources.getColor(R.color.white))
                .setIndicatorSelectorColor(resources.getColor(R.color.black))
                .setIndicatorRatio(1f)
                .setIndicatorRadius(3f)
                .setIndicatorSelectedRatio(2f)
                .setIndicatorSelectedRadius(3f)
                .setIndicatorSpacing(5f).setParams(ScreenUtils.createBottomLayoutParams(this@KantuActivity))
                .setIndicatorStyle(4)

            // The banner and the wallpaper button share listpic, so a banner page index maps
            // directly to a URL in it.
            val bannerAdapter: BannerAdapter =
                BannerAdapter(this@KantuActivity, listpic)
            findViewById<Banner>(R.id.banner)
                .setIndicator(indicatorView)
                .setRoundCorners(20f)
                .setAutoPlay(false)
                .setPageMargin(120, 30)
                .setOffscreenPageLimit(6)
                .setAdapter(bannerAdapter)

            findViewById<TextView>(R.id.tv_download).setOnClickListener(
                object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        Toast.makeText(this@KantuActivity,"设置壁纸中.",Toast.LENGTH_SHORT).show()
                        // currentPager is the banner's selected index; with three URLs and the
                        // second page showing it is 1, so pic is the second URL.
                        val pic=listpic[findViewById<Banner>(R.id.banner).currentPager]



                        // Glide decodes the image as a Bitmap and calls onResourceReady on the
                        // main thread, where WallpaperManager applies it. The completion toast
                        // shows only if setBitmap returns without throwing.
                        Glide.with(this@KantuActivity).asBitmap().load(pic).into(object :
                            SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                //设置壁纸
                                val wm = WallpaperManager.getInstance(this@KantuActivity)
                                wm.setBitmap(resource)
                                Toast.makeText(this@KantuActivity,"设置完成.",Toast.LENGTH_SHORT).show()
                            }

                        })
                    }

                }
            )



        }catch (e:Exception){
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kantu)
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(this)
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(this)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@KantuActivity.finish()
            }

        })

        // The id must be read before loadPic, because the request is built from it.
        picId= intent.getIntExtra("picid", 6)
        loadPic(picId)


    }
}
