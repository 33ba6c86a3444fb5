/*
 * Shows the signed-in user's watch history in a three-column grid, with pull-to-refresh, paging
 * and batch deletion. onCreate reads the stored usercode: if it is empty it opens the login
 * screen, otherwise it wires the refresh layout and loads page 0. initData fetches one page of up
 * to 30 items and passes a non-empty result to showVideos. On page 0 showVideos builds the list
 * and adapter, and on later pages it appends to them. The videos list is handed to the adapter, so
 * items added to or removed from it appear after notifyDataSetChanged.
 */
package com.ralnerio.meiriyiwen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.PrefsUtil
import network.RetrofitClient
import network.UserApi

import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.VidListAdapter
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.utilis.ItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryActivity : AppCompatActivity() {

    /**
     * Null until page 0 returns items. showVideos then sets it to the response list, and the
     * adapter is built on this same list.
     */
    var videos: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null
    var adapter: VidListAdapter? = null
    /**
     * Index of the last page requested. A refresh resets it to 0 and load-more adds one. If
     * loading page 2 fails, onError puts it back to 1, so the next load-more asks for page 2
     * again.
     */
    var page = 0

    /**
     * The page parameter hides the field. onNext passes this call's value to showVideos, while
     * onError changes the field.
     */
    fun initData(page: Int,usercode: String) {
        val api = RetrofitClient.getInstance().create(UserApi::class.java)

        api.getHistoryList("15", YuanchengDataAll.token, usercode, "$page", "30")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onNext(t: TypeVideoListModel) {
                    try {
                        // A non-200 code or an empty page only hides the spinner. The shown list
                        // stays as it was, and any exception here is swallowed.
                        if (t.code == 200 && t.info.ty.size > 0) {
                            showVideos(t.info.ty, page)
                        }else {
                            var pbload = findViewById<ProgressBar>(R.id.pbload)
                            pbload.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (this@HistoryActivity.page > 0) this@HistoryActivity.page--
                    findViewById<ProgressBar>(R.id.pbload).visibility = View.GONE
                    Toast.makeText(this@HistoryActivity, getString(R.string.load_failed), Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

            })

    }

    fun showVideos(ty:List<HomeInfoModel.InfoBean.HjVideoBean>,page : Int) {
        try {
            var pbload = findViewById<ProgressBar>(R.id.pbload)
            pbload.visibility = View.GONE
            if (findViewById<RecyclerView>(R.id.rcylist) == null) {
                return
            }
            // Page 0 replaces both the list and the adapter, so a refresh drops all pages appended
            // earlier.
            if (page == 0) {
                findViewById<RecyclerView>(R.id.rcylist).layoutManager =
                    GridLayoutManager(this, 3)

                videos = ty as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
                adapter = VidListAdapter(this@HistoryActivity, videos!!, 2)
                findViewById<RecyclerView>(R.id.rcylist).adapter = adapter
            } else if (videos!!.isNotEmpty() && adapter != null) {
                videos!!.addAll(ty)
                adapter!!.notifyDataSetChanged()
            }

        } catch (e: Exception) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_histroy)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // An empty default means a missing usercode is treated as not signed in.
        val usercode = PrefsUtil.getString("usercode", "", this)

        if (usercode.length > 0) {
            findViewById<RecyclerView>(R.id.rcylist)
                .addItemDecoration(ItemDecoration(30, 3, false))

            findViewById<SmartRefreshLayout>(R.id.sm_rf_list).setRefreshHeader(ClassicsHeader(this))

            findViewById<SmartRefreshLayout>(R.id.sm_rf_list).setOnRefreshListener(object :
                OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 0
                    initData(page, usercode)
                    // The header closes after one second whether or not the request has finished.
                    findViewById<SmartRefreshLayout>(R.id.sm_rf_list).finishRefresh(1000)
                }
            })
            findViewById<SmartRefreshLayout>(R.id.sm_rf_list).setOnLoadMoreListener(object :
                OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page++
                    initData(page, usercode)
                    // The footer likewise closes after 1.5 seconds, not when the page arrives.
                    findViewById<SmartRefreshLayout>(R.id.sm_rf_list).finishLoadMore(1500)
                }

            })
            initData(0,usercode)

        }else{
            // This screen stays under the login screen with no refresh listeners set and no
            // adapter, so the manager button does nothing.
            startActivity(Intent(this, LoginActivity::class.java))
        }


        // Does nothing until the first page has created the adapter. Each tap flips select mode,
        // swaps the button label and shows or hides the tool bar.
        findViewById<TextView>(R.id.tv_manager).setOnClickListener {
            adapter?.let {
                if(it.isSelectMode()) {
                    it.setSelectMode(false)
                    it.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.video_rightbtn_manager)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
                }else{
                    it.setSelectMode(true)
                    it.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.mvc)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.VISIBLE
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_allcheck).setOnClickListener {
            // Selects every item, or clears the selection if all items are already selected.
            adapter!!.setAllChecked(!adapter!!.isAllChecked())
            adapter!!.notifyDataSetChanged()
        }
        findViewById<LinearLayout>(R.id.ll_alldel).setOnClickListener {
            // Deletes only in select mode and only when at least one item is selected. The ids are
            // sent as one comma-separated string.
            if (adapter!!.isSelectMode() && adapter!!.getSelectedIds().size > 0) {
                val ids = adapter!!.getSelectedIds().joinToString(",")
                val api = RetrofitClient.getInstance().create(UserApi::class.java)

                api.deleteHistory("15", YuanchengDataAll.token, usercode,ids )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Netcode> {
                        override fun onNext(t: Netcode) {
                            if (t.code == 200) {
                                // Items leave the local list only after the server answers with
                                // code 200. The adapter's selection sets are then emptied so that
                                // later deletes start fresh.
                                videos!!.removeAll(adapter!!.getSelectedVideos())
                                adapter!!.getSelectedIds().clear()
                                adapter!!.getSelectedVideos().clear()
                                adapter!!.notifyDataSetChanged()
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                    })
                // Runs right after the request is sent, before the server answers, so select mode
                // and the tool bar close even if the delete then fails.
                adapter!!.setSelectMode(false)
                findViewById<TextView>(R.id.tv_manager).text = getString(R.string.video_rightbtn_manager)
                findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
            }
        }

    }

}
