/*
 * Shows the signed-in user's favourite videos in a three-column grid, loads them page by page
 * through a pull-to-refresh layout, and lets the user select several and delete them together.
 * onCreate reads the stored user code. Without one it opens the login screen and sets up no
 * loading. Each refresh or load-more calls loadPage, which fetches 30 items on an IO thread and
 * passes the results, on the main thread, to showVideos. showVideos builds the adapter for page 0
 * and appends to it for later pages. The page counter, videoList and adapter are shared state that
 * these callbacks change, and the manage, select-all and delete buttons act on the adapter that
 * the first page created.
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
import network.RetrofitClient
import network.UserApi
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.VidListAdapter
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.utilis.ItemDecoration
import app.util.PrefsUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FavActivity : AppCompatActivity() {

    /**
     * This is the same list object the adapter holds, so addAll or removeAll followed by
     * notifyDataSetChanged updates the grid. It is assigned only when page 0 returns items.
     */
    private var videoList: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null
    private var adapter: VidListAdapter? = null
    /**
     * Refresh resets this index to 0, load-more raises it before the request is sent, and a failed
     * request lowers it again.
     */
    var page = 0
    /**
     * Each of these getters calls findViewById on every access, so they work only after
     * setContentView.
     */
    private val tv_title get() = findViewById<TextView>(R.id.tv_title)
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)
    private val rcylist get() = findViewById<RecyclerView>(R.id.rcylist)
    private val sm_rf_list get() = findViewById<SmartRefreshLayout>(R.id.sm_rf_list)
    private val tv_manager get() = findViewById<TextView>(R.id.tv_manager)
    private val ll_tool get() = findViewById<LinearLayout>(R.id.ll_tool)
    private val ll_allcheck get() = findViewById<LinearLayout>(R.id.ll_allcheck)
    private val ll_alldel get() = findViewById<LinearLayout>(R.id.ll_alldel)
    private val pbload get() = findViewById<ProgressBar>(R.id.pbload)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fav)

        // 设置标题
        tv_title.text = getString(R.string.fav)

        // 返回按钮
        iv_back.setOnClickListener { finish() }

        // 检查登录状态
        val ucode = PrefsUtil.getString("usercode", "", this)
        // An empty stored user code means no user is signed in. In that case no listeners or first
        // load are set up, so adapter stays null.
        if (ucode.isNotEmpty()) {
            // 初始化 RecyclerView
            rcylist.addItemDecoration(ItemDecoration(30, 3, false))
            
            sm_rf_list.setRefreshHeader(ClassicsHeader(this))
            sm_rf_list.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 0
                    loadPage(page, ucode)
                    // The header animation stops after a fixed delay, not when the request
                    // returns.
                    sm_rf_list.finishRefresh(1000)
                }
            })
            sm_rf_list.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // For example, from page 2 this asks for page 3. If that request fails,
                    // onError puts the counter back to 2.
                    page++
                    loadPage(page, ucode)
                    sm_rf_list.finishLoadMore(1500)
                }
            })
            
            // 初始加载
            loadPage(page, ucode)
        } else {
            // 未登录，跳转登录
            startActivity(Intent(this, LoginActivity::class.java))
        }

        // 管理按钮点击
        tv_manager.setOnClickListener {
            // adapter stays null until a first page with items arrives, so before that this button
            // does nothing.
            adapter?.let {
                it.isSelectMode = !it.isSelectMode
                if (it.isSelectMode) {
                    tv_manager.text = getString(R.string.sx)
                    ll_tool.visibility = View.VISIBLE
                } else {
                    tv_manager.text = getString(R.string.mgr)
                    ll_tool.visibility = View.GONE
                }
                it.notifyDataSetChanged()
            }
        }

        // 全选按钮
        ll_allcheck.setOnClickListener {
            // Flips the adapter's select-all flag and redraws. It needs the adapter created by the
            // first page.
            adapter!!.isAllChecked = !adapter!!.isAllChecked
            adapter!!.notifyDataSetChanged()
        }

        // 批量删除按钮
        ll_alldel.setOnClickListener {
            if (adapter!!.isSelectMode && adapter!!.selectedIds.isNotEmpty()) {
                // The selected ids are sent as one comma-separated string, for example 4 and 9
                // become "4,9".
                val ids = adapter!!.selectedIds.joinToString(",")
                RetrofitClient.instance.retrofit.create(UserApi::class.java)
                    .deleteFavs("15", YuanchengDataAll.token, ucode, ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Netcode> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: Netcode) {
                            // Only a code of 200 removes the selected videos from the shared list
                            // and clears the selection. Any other code leaves both unchanged.
                            if (t.code == 200) {
                                videoList!!.removeAll(adapter!!.selectedVideos)
                                adapter!!.selectedIds.clear()
                                adapter!!.selectedVideos.clear()
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
                
                // 退出选择模式
                adapter!!.isSelectMode = false
                tv_manager.text = getString(R.string.mgr)
                ll_tool.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun loadPage(page: Int, ucode: String) {
        RetrofitClient.instance.retrofit.create(UserApi::class.java)
            .getFavList("15", YuanchengDataAll.token, ucode, page.toString(), "30")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: TypeVideoListModel) {
                    try {
                        // A 200 response with no items only hides the progress bar. showVideos is
                        // not called, so the grid keeps what it already shows, even after a
                        // refresh.
                        if (t.code == 200 && t.info.ty.size > 0) {
                            showVideos(t.info.ty, page)
                        } else {
                            pbload.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }
                }
                override fun onError(e: Throwable) {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (this@FavActivity.page > 0) this@FavActivity.page--
                    pbload.visibility = View.GONE
                    Toast.makeText(this@FavActivity, getString(R.string.load_failed), Toast.LENGTH_SHORT).show()
                }
                override fun onComplete() {}
            })
    }

    private fun showVideos(list: List<HomeInfoModel.InfoBean.HjVideoBean>, page: Int) {
        try {
            pbload.visibility = View.GONE
            if (rcylist != null) {
                // Page 0 replaces the layout manager, the list and the adapter. Later pages append
                // only when a list with items and an adapter already exist.
                if (page == 0) {
                    rcylist.layoutManager = GridLayoutManager(this, 3)
                    // If the parsed list is not an ArrayList, this cast throws, and the
                    // surrounding catch swallows the exception.
                    videoList = list as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
                    adapter = VidListAdapter(this, videoList!!, 1)
                    rcylist.adapter = adapter
                } else {
                    if (videoList!!.isNotEmpty() && adapter != null) {
                        videoList!!.addAll(list)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
