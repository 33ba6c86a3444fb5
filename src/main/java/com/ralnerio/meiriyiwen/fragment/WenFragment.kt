/*
 * Shows a paged list of articles from an API in a RecyclerView, with pull-to-refresh reloading
 * page 0 and pull-up loading the next page. Both gestures set the shared page counter and then
 * call loadPage, which requests that page on an IO thread and handles the reply on the main
 * thread. showWens reads the same counter when the reply arrives: page 0 replaces the list and
 * adapter, and any other page appends. A failed request shows an empty view whose button calls
 * loadPage again.
 */
package com.ralnerio.meiriyiwen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import network.RetrofitClient
import network.ApiService
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapters.WenAdapter
import com.ralnerio.meiriyiwen.modele.WenzBean
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A simple [Fragment] subclass.
 */
class WenFragment : Fragment() {
    /**
     * The adapter holds this same list instance, so pages appended here show up after
     * notifyDataSetChanged.
     */
    private var wens: ArrayList<WenzBean.InfoBean.WensBean>? = null
    private var adapter: WenAdapter? = null
    /**
     * Zero-based page index sent with each request and read again in showWens to choose between
     * replacing and appending.
     */
    var page = 0
    private var pageSize = 15
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex)
            .setOnRefreshListener {
                page = 0
                loadPage()
            }
        // Load the next page when the list is pulled up
        requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore)
            .setOnLoadMoreListener {
                // Advanced before the request so loadPage asks for the following page.
                page += 1
                loadPage()
                // Ends the load-more indicator after a fixed delay in milliseconds, not when the
                // reply arrives.
                requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore)
                    .finishLoadMore(1500)
            }
        loadPage()
    }

    private fun loadPage() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex).setRefreshing(true)
        val client = RetrofitClient.retrofit.create(ApiService::class.java)
        // For example, the third pull-up sends page 3 with pageSize 15.
        client.getWens(page, pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<WenzBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: WenzBean) {
                    // Replies with any other code are dropped without a message, but onComplete
                    // still stops the spinner.
                    if (t.code != null && t.code == 200) {
                        showWens(t)
                    }
                }

                override fun onError(e: Throwable) {
                    // requireView throws once the fragment has no view, so the call is wrapped.
                    try{
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex)
                            .setRefreshing(false)
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex)
                            .show(false, "", "加载失败", "点击重试"
                            ) { _: View? -> loadPage() }
                    }catch (ex:Exception){

                    }
                }

                override fun onComplete() {
                    // Checks view for null first, because requireView would throw if the view was
                    // destroyed before the reply finished.
                    if(view?.findViewById<SwipeRefreshLayout>(R.id.swrefreshindex)!=null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex)
                            .setRefreshing(false)
                    }
                }
            })
    }

    private fun showWens(wenzBean: WenzBean) {
        try {
            requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).hide()
            if ( requireView().findViewById<RecyclerView>(R.id.rclist) != null) {
                // Page 0 is the first load or a refresh, so the layout manager, list and adapter
                // are created anew.
                if (page == 0) {
                    requireView().findViewById<RecyclerView>(R.id.rclist)
                        .setLayoutManager(LinearLayoutManager(context))
                    // Cast to ArrayList so later pages can be added to the same list.
                    wens = wenzBean.info.wens as ArrayList<WenzBean.InfoBean.WensBean>
                    adapter = WenAdapter(requireActivity(), wens!!)
                    requireView().findViewById<RecyclerView>(R.id.rclist)
                        .setAdapter(adapter)
                } else {
                    // Nothing is appended unless a first page has already been shown and the
                    // adapter exists.
                    if (wens!!.isEmpty() || adapter == null) return
                    wens!!.addAll(wenzBean.info.wens)
                    adapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
