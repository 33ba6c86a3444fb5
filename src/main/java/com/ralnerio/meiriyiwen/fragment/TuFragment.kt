/*
 * Shows a paged wallpaper list in a two-column grid. Pull-to-refresh reloads the first page, and
 * load-more appends the next. page and pageSize drive every getBizhiList request. showPics
 * replaces picList and the adapter when page is 0; otherwise it appends to the shared picList and
 * notifies the adapter. The refresh spinner is stopped on completion or error, and a failure shows
 * the empty view with a retry of the current page.
 */
package com.ralnerio.meiriyiwen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import network.RetrofitClient
import network.ApiService

import com.ralnerio.meiriyiwen.ItemDecoration
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapters.TuAdapter
import com.ralnerio.meiriyiwen.modele.BizhiListBean
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TuFragment : Fragment() {
    /**
     * Zero-based page index sent with each request; refresh resets it to 0, and load-more
     * increments it before loading.
     */
    var page=0
    private var pageSize=15
    /**
     * Shared between showPics calls: it is created from the page-0 reply and grown in place by
     * later pages. The adapter holds this same list, so it shows appended items after
     * notifyDataSetChanged.
     */
    var picList: ArrayList<BizhiListBean.InfoBean.PicBean>?=null
    var adapter:TuAdapter?=null
    private fun loadPage(){
        val apiService: ApiService =
            RetrofitClient.retrofit().create(ApiService::class.java)
        val observable: Observable<BizhiListBean> = apiService.getBizhiList(page,pageSize)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BizhiListBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BizhiListBean) {
                    if (t.code== 200){
                        showPics(t)
                    }
                }

                override fun onComplete() {
                    // The view may be gone when the reply arrives, so the refresh layout is looked
                    // up through the nullable view before the spinner is stopped.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.swrefreshtu)!=null){
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshtu)
                            .isRefreshing=false
                    }


                }

                override fun onError(e: Throwable) {
                    try {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshtu)
                            .isRefreshing=false
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptytu).show(
                            false,
                            "", "加载失败", "点击重试",
                            View.OnClickListener {
                                // page is not changed here, so the retry asks for the page that
                                // failed, including one already incremented by load-more.
                                loadPage()
                            }
                        )


                    }catch (e:Exception){
                    }
                }
            })
    }

    private fun showPics(bean:BizhiListBean){
        try {
            requireView().findViewById<QMUIEmptyView>(R.id.qemptytu).hide()
            if (requireView().findViewById<RecyclerView>(R.id.rclist)!=null){
                // Page 0, from the first load or a refresh, builds a fresh list and adapter, which
                // discards earlier pages.
                if (page==0){
                    requireView().findViewById<RecyclerView>(R.id.rclist)
                        .layoutManager=
                        GridLayoutManager(context,2)
                    picList=bean.info.pic as ArrayList<BizhiListBean.InfoBean.PicBean>
                    adapter= TuAdapter(activity!!, picList!!)

                    requireView().findViewById<RecyclerView>(R.id.rclist)
                        .adapter=adapter



                }else{
                    // Appending needs an existing non-empty list and an adapter; otherwise the
                    // page is dropped. For example, with 15 items loaded, page 1 adds up to 15
                    // more, giving 30.
                    if (picList!=null&&picList!!.size>0&&adapter!=null){
                        picList!!.addAll(bean.info.pic)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }catch (e:Exception){
        }



    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is added once for each created view.
        requireView().findViewById<RecyclerView>(R.id.rclist)
            .addItemDecoration(ItemDecoration(20,2,true))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshtu)
            .setOnRefreshListener(
                object : SwipeRefreshLayout.OnRefreshListener{
                    override fun onRefresh() {
                        page=0
                        loadPage()

                    }

                }
            )
        requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore)
            .setOnLoadMoreListener {
                page++
                loadPage()
                // finishLoadMore(1500) ends the load-more indicator after a fixed delay, whatever
                // the timing of the request.
                requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore)
                    .finishLoadMore(1500)
            }

        // The first load uses the current page value, which is 0 when the fragment is new.
        loadPage()
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
