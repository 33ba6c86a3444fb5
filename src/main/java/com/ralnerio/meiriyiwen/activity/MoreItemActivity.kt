/*
 * Shows a list of videos for one category chosen by the caller. onCreate reads a MoreItem from the
 * "typeint" extra, sets the title from it, and requests one page through ApiService using fixed
 * filter defaults. A response with code 200 goes to setVideoList, which hides the progress bar and
 * installs a new MoreListAdapter on the RecyclerView.
 */
package com.ralnerio.meiriyiwen.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import network.RetrofitClient
import network.ApiService

import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.MoreListAdapter
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.MoreItem
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MoreItemActivity : AppCompatActivity() {
    /**
     * The page index sent with the request. This class never changes it, so only page 0 is
     * fetched.
     */
    var page = 0
    var videoList: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null


    var adapter: MoreListAdapter?=null


    /**
     * Filter values sent with the request. typeId is overwritten from the MoreItem before the
     * call, and the others are sent as initialised.
     */
    private var typeId: String = "0"
    private var plotFilter: String = "全部剧情"
    private var areaFilter: String = "99999"
    private var sortFilter = "0"
    private var yearFilter = "全部年份"
    /**
     * The number of items requested per page.
     */
    private var pageSize = 24


    /**
     * Replaces the list rather than appending to it: each call builds a new layout manager and
     * adapter around items. Any exception during setup is caught and ignored. Because the progress
     * bar is hidden first, it stays hidden in that case.
     */
    private fun setVideoList( items: List<HomeInfoModel.InfoBean.HjVideoBean>) {
        try {
            findViewById<ProgressBar>(R.id.pbloadaa).visibility =View.GONE
            if ( findViewById<RecyclerView>(R.id.rclista) != null) {
                findViewById<RecyclerView>(R.id.rclista).layoutManager = LinearLayoutManager(this)
                videoList  = items as ArrayList< HomeInfoModel.InfoBean.HjVideoBean >
                adapter = MoreListAdapter(this, videoList!!)
                findViewById<RecyclerView>(R.id.rclista).adapter= adapter
            }

        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView( R.layout.more_item_activity )

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@MoreItemActivity.finish()
            }
        })


        // The extra must be present and be a MoreItem, otherwise this cast throws and onCreate
        // fails.
        var moreItem = intent.getSerializableExtra("typeint") as MoreItem

        findViewById<TextView>(R.id.tv_title).text=moreItem.titlename
        typeId = moreItem.typea.toString()


        var api: ApiService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        api.getTypeVideoList(
            "15",
            YuanchengDataAll.token,
            typeId,
            plotFilter,
            areaFilter,
            sortFilter,
            yearFilter,
            page,
            pageSize
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: TypeVideoListModel) {
                    // Responses other than 200, and errors, leave the progress bar showing and the
                    // list empty.
                    if( response.code == 200){
                        if( response.info.ty.size >= 0 ){
                             setVideoList( response.info.ty )
                        }
                    }
                }

                override fun onError(e: Throwable) {


                }

                override fun onComplete() {

                }
            })
    }
}
