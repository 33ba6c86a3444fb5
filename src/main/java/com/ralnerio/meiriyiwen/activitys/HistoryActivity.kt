/*
 * Shows the signed-in user's history as a paged three-column grid and lets the user delete
 * selected entries. onCreate reads the stored usercode. With none, it opens LoginActivity and
 * finishes. Otherwise it wires pull-to-refresh and load-more to loadHistoryList, which fetches 30
 * items per page on an IO thread and passes results to refreshVideoList on the main thread.
 * videoList and adapter are shared state: page 0 replaces both, and later pages append to the same
 * list. The manage, select-all and delete buttons drive the adapter's edit state and send its
 * selectedIds to the server.
 */
package com.ralnerio.meiriyiwen.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.VidListAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityFavBinding
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.RetrofitClient
import network.UserApi
import app.util.PrefsUtil

class HistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFavBinding
    /**
     * Set from the server's list on page 0 and appended to in place on later pages; the adapter
     * holds this same instance, so changes appear after notifyDataSetChanged.
     */
    private var videoList: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null

    /**
     * Zero-based page number sent to the server; reset to 0 on refresh and incremented before each
     * load-more.
     */
    private var pageIndex = 0

    /**
     * Null until a non-empty page 0 arrives, so the manage button does nothing before then and the
     * select-all and delete handlers would hit the !! assertions.
     */
    private var adapter: VidListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        binding.tvTitle.text="历史记录"

        binding.ivBack.setOnClickListener{
            finish()
        }
        // An empty string is the default when nothing is stored, and an empty usercode is treated
        // as signed out.
        val usercode = PrefsUtil.getString("usercode", "", this@HistoryActivity)
        if (usercode.length > 0) {
            binding.recyclerView.addItemDecoration(
                ItemDecoration(
                    30, 3,
                    false
                )
            )
            binding.refreshLayout.setOnRefreshListener {
                pageIndex=0
                loadHistoryList(pageIndex,usercode )
                // The refresh animation ends after a fixed delay, not when the request returns.
                binding.refreshLayout.finishRefresh(1000)
            }
            binding.refreshLayout.setOnLoadMoreListener {
                // Pre-incremented, so the first load-more after entering or refreshing asks for
                // page 1.
                ++pageIndex
                loadHistoryList(pageIndex,usercode )
                binding.refreshLayout.finishLoadMore(1500)
            }

            //刚进来的时候只获取第一页的30个影片
            loadHistoryList(pageIndex,usercode )
        } else {
            val intent = Intent(this@HistoryActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }

        // notifyDataSetChanged rebinds every row so the rows pick up the new editMode; the button
        // label and the edit bar follow the same mode.
        binding.tvManage.setOnClickListener {
            adapter?.let {
                if (it.editMode) {
                    it.editMode = false
                    it.notifyDataSetChanged()
                    binding.tvManage.text = getString(R.string.guanli)
                    binding.layoutEdit.visibility = View.GONE
                } else {
                    it.editMode = true
                    it.notifyDataSetChanged()
                    binding.tvManage.text = getString(R.string.tv_quxiao)
                    binding.layoutEdit.visibility = View.VISIBLE
                }
            }
        }

        binding.llAllcheck.setOnClickListener {
            // Flips selectAll, and the rebind lets every row read the new value.
            adapter!!.selectAll = !adapter!!.selectAll
            adapter!!.notifyDataSetChanged()
        }

        binding.llAlldel.setOnClickListener {
            adapter!!.let {
                if (it.editMode) {
                    // Nothing is sent when no item is selected. Example: selected ids 5 and 9 join
                    // to "5,9" for one request.
                    if (it.selectedIds.size>0) {
                        val ids: String = it.selectedIds.joinToString(",")
                        val apiService =
                            RetrofitClient.getRetrofit().create(UserApi::class.java)
                        apiService.deleteHistory(
                            "18",
                            YuanchengDataAll.token,
                            usercode,
                            ids
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                object :
                                    Observer<Netcode> {
                                    override fun onSubscribe(d: Disposable) {

                                    }

                                    override fun onNext(t: Netcode) {
                                        if (t.code == 200) {
                                            //删除成功之后把数据重新渲染数据
                                            videoList!!.removeAll(adapter!!.selectedVideos)
                                            adapter!!.selectedIds.clear()
                                            adapter!!.selectedVideos.clear()
                                            adapter!!.notifyDataSetChanged()
                                        }
                                    }

                                    override fun onError(e: Throwable) {

                                    }

                                    override fun onComplete() {

                                    }


                                }
                            )

                        // Edit mode is left as soon as the request is subscribed, before any
                        // response arrives, and without a rebind at this point.
                        it.editMode = false
                        binding.tvManage.text = getString(R.string.guanli)
                        binding.layoutEdit.visibility = View.GONE
                    }
                }

            }
        }

    }


    /**
     * Requests one page of up to 30 entries, with the page number sent as a string. An empty
     * result or a non-200 code only hides the loading view, so an empty later page leaves the list
     * unchanged. Exceptions thrown in onNext are swallowed.
     */
    private fun loadHistoryList(page: Int, usercode: String) {
        val apiService =
            RetrofitClient.getRetrofit().create(UserApi::class.java)
        apiService.getHistoryList(
            "18",
            YuanchengDataAll.token, usercode,
            "" + page, "30"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object :
                    Observer<TypeVideoListModel> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: TypeVideoListModel) {
                        try {
                            if (t.code == 200) {
                                if (t.info.ty.size > 0) {
                                    refreshVideoList(t.info.ty, page)
                                } else {
                                    binding.loadingView.visibility = View.GONE
                                }
                            } else {
                                binding.loadingView.visibility = View.GONE
                            }
                        } catch (_: java.lang.Exception) {
                        }

                    }

                    // A network or parsing failure hides the loading view and shows a short toast.
                    override fun onError(e: Throwable) {
                        binding.loadingView.visibility = View.GONE
                        Toast.makeText(this@HistoryActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                }
            )
    }

    /**
     * Page 0 rebuilds the layout manager, the list and the adapter. Later pages append only when a
     * non-empty list and an adapter already exist.
     */
    private fun refreshVideoList(video: List<HomeInfoModel.InfoBean.HjVideoBean>, pageIndex: Int) {

        try {
            binding.loadingView.visibility = View.GONE
            if (binding.recyclerView != null) {
                if (pageIndex == 0) {
                    binding.recyclerView.layoutManager = GridLayoutManager(this@HistoryActivity, 3)
                    //用指定的源进行实例化
                    videoList = video as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
                    adapter = VidListAdapter(
                        this@HistoryActivity,
                        videoList!!, 2
                    )
                    binding.recyclerView.adapter = adapter
                } else {//加载下一页
                    // Example: page 0 with 30 items followed by page 1 with 12 items gives 42
                    // items, and all rows are rebound.
                    if (videoList!!.isNotEmpty() && adapter != null) {
                        videoList!!.addAll(video)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }
}
