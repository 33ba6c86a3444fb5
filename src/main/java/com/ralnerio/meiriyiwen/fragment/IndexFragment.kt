/*
 * Shows a paged three-column grid of videos that the user narrows with five rows of filter tabs,
 * plus a search entry that opens another screen. onViewCreated wires pull-to-refresh, load-more
 * and the search click, then calls loadTypeList. On success, showTypeTabs fills the five tab rows
 * and makes the first loadVideos call. A tab tap goes through changeFilter, which rewrites one
 * filter field, resets pageNum and reloads. pageNum and the five filter fields are shared state
 * that loadVideos reads on every request; showVideos replaces the list when pageNum is 0 at
 * response time and appends otherwise.
 */
package com.ralnerio.meiriyiwen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import network.ApiService
import network.RetrofitClient

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.SoActivity
import com.ralnerio.meiriyiwen.alladapter.VidIndexListAdapter
import com.ralnerio.meiriyiwen.model.HomeInfoModel.InfoBean.HjVideoBean
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.TypelistModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.utilis.ItemDecoration
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.scwang.smartrefresh.header.BezierCircleHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IndexFragment : Fragment() {
    /**
     * Zero-based page index sent with each video request. Load-more increments it, refresh and
     * changeFilter reset it, and a failed load decrements it.
     */
    var pageNum = 0
    /**
     * The same list object is handed to the adapter, so the addAll in showVideos followed by
     * notifyDataSetChanged is enough to show appended pages.
     */
    private var videoList: ArrayList<HjVideoBean>? = null
    private var adapter: VidIndexListAdapter? = null
    /**
     * The five filter fields are sent unchanged in every video request; these initial values are
     * what goes out before any tab is tapped.
     */
    var typeId = "0"
    var plotFilter = "全部剧情"
    var stateFilter = "99999"
    var timeFilter = "0"
    var yearFilter = "全部年份"
    /**
     * With three columns, 18 items per page fill six complete rows.
     */
    private var pageSize = 18
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is added once per view; the grid layout manager is only set later, in
        // showVideos, when a page-0 response arrives.
        requireView().findViewById<RecyclerView>(R.id.rclist).addItemDecoration(ItemDecoration(20, 3, false))
        requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore).setRefreshHeader(BezierCircleHeader(activity))
        // Load-more moves to the next page before requesting it; onError in loadVideos gives the
        // page back if the request fails.
        requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                loadVideos()
                // The spinner is closed after a fixed 1500 ms whether or not the request has
                // finished.
                requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore).finishLoadMore(1500)
            }
        })
        // Refresh reloads the tab data rather than just the videos, and keeps the current filter
        // fields. The videos come back through showTypeTabs with pageNum 0, so they replace the
        // list.
        requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 0
                loadTypeList()
                requireView().findViewById<SmartRefreshLayout>(R.id.smloadmore).finishRefresh(1500)
            }
        })
        loadTypeList()
        requireView().findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, SoActivity::class.java))
            }
        })
    }

    private fun loadTypeList() {
        // The loading state stays up until showTypeTabs hides it or onError replaces it with a
        // retry view.
        requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).show(true)
        RetrofitClient.getRetrofit().create(ApiService::class.java)
                .getTypeList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<TypelistModel> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(model: TypelistModel) {
                        // With an empty typelist nothing further happens: the loading view stays
                        // and no videos are requested.
                        if (model.typelist.size > 0) {
                            showTypeTabs(model)
                        }
                    }

                    override fun onError(e: Throwable) {
                        try {
                            // requireView throws once the view is gone, which is why this is
                            // wrapped in a try. The retry button simply starts loadTypeList again.
                            requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).show(false, "", getString(R.string.load_failed), getString(R.string.retry), object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    loadTypeList()
                                }
                            })
                        } catch (ex: java.lang.Exception) {
                        }
                    }

                    override fun onComplete() {}
                })
    }

    private fun showTypeTabs(model: TypelistModel) {
        try {
            requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).hide()
            val typelist = model.typelist
            // These casts need each list to be an ArrayList at runtime. If one throws, the outer
            // catch also skips the listeners and the first loadVideos call.
            requireView().findViewById<CommonTabLayout>(R.id.typetab).setTabData(typelist as ArrayList<CustomTabEntity>)
            val juqinglist = model.juqinglist
            requireView().findViewById<CommonTabLayout>(R.id.juqingtab).setTabData(juqinglist as ArrayList<CustomTabEntity>)
            val yearlist = model.yearlist
            requireView().findViewById<CommonTabLayout>(R.id.yeartab).setTabData(yearlist as ArrayList<CustomTabEntity>)
            val timelist = model.timelist
            requireView().findViewById<CommonTabLayout>(R.id.timetab).setTabData(timelist as ArrayList<CustomTabEntity>)
            val statelist = model.statelist
            requireView().findViewById<CommonTabLayout>(R.id.statetab).setTabData(statelist as ArrayList<CustomTabEntity>)
            // The type, time and state rows send their item id, while the plot and year rows send
            // the item name. Reselect behaves like select, so tapping the current tab reloads page
            // 0.
            requireView().findViewById<CommonTabLayout>(R.id.typetab).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    changeFilter(typelist[position].id.toString(), 0)
                }

                override fun onTabReselect(position: Int) {
                    changeFilter(typelist[position].id.toString(), 0)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.juqingtab).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    changeFilter(juqinglist[position].name, 1)
                }

                override fun onTabReselect(position: Int) {
                    changeFilter(juqinglist[position].name, 1)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.yeartab).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    changeFilter(yearlist[position].name, 2)
                }

                override fun onTabReselect(position: Int) {
                    changeFilter(yearlist[position].name, 2)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.timetab).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    changeFilter(timelist[position].id.toString(), 3)
                }

                override fun onTabReselect(position: Int) {
                    changeFilter(timelist[position].id.toString(), 3)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.statetab).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    changeFilter(statelist[position].id.toString(), 4)
                }

                override fun onTabReselect(position: Int) {
                    changeFilter(statelist[position].id.toString(), 4)
                }
            })
            // The first video request is made only after all five tab rows are set up.
            loadVideos()
        } catch (e: Exception) {
        }
    }

    private fun loadVideos() {
        // The filter fields and pageNum are read when this call is made, not when the request was
        // triggered.
        RetrofitClient.getRetrofit().create(ApiService::class.java).getTypeVideos("15",
                YuanchengDataAll.token, typeId, plotFilter, stateFilter, timeFilter, yearFilter, pageNum, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<TypeVideoListModel> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: TypeVideoListModel) {
                        // Responses with any other code change nothing on screen and leave pageNum
                        // as it is.
                        if (t.code == 200) {
                            if (t.info.ty.size >= 0) {
                                showVideos(t.info.ty)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed load-more gives its page back, so the next one asks for it
                        // again. requireContext throws once the fragment is detached, so that
                        // failure is caught and ignored.
                        if (pageNum > 0) {
                            pageNum--
                        }
                        try {
                            Toast.makeText(requireContext(), getString(R.string.load_failed), Toast.LENGTH_SHORT).show()
                        } catch (ex: java.lang.Exception) {
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Fires loadMore when scrolling settles with the last item completely visible and the last
     * movement going down. For example, with 18 items and last completely visible position 17 (18
     * - 1), reaching SCROLL_STATE_IDLE after a positive dy calls loadMore. The layout manager must
     * be a LinearLayoutManager or a subclass such as GridLayoutManager, otherwise the cast throws.
     */
    abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
        private var isScrollingDown = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && isScrollingDown) {
                loadMore()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only the latest onScrolled call counts, so a final dy of 0 or less blocks loadMore.
            isScrollingDown = dy > 0
        }

        abstract fun loadMore()
    }

    private fun showVideos(videos: List<HjVideoBean>) {
        try {
            if (requireView().findViewById<RecyclerView>(R.id.rclist) == null) {
                return
            }
            // pageNum is checked when the response arrives. Page 0 installs a fresh grid, keeps
            // the response list as videoList and builds a new adapter around it.
            if (pageNum == 0) {
                val mGridLayoutManager = GridLayoutManager(context, 3)
                requireView().findViewById<RecyclerView>(R.id.rclist)!!.setLayoutManager(mGridLayoutManager)
                videoList = videos as ArrayList<HjVideoBean>
                adapter = VidIndexListAdapter(activity!!, videoList!!, 0)
                requireView().findViewById<RecyclerView>(R.id.rclist)!!.setAdapter(adapter)
            } else {
                // Later pages are appended only when the existing list is non-empty. If page 0
                // came back empty, pages 1, 2 and so on are dropped until a new page-0 load.
                if (!videoList!!.isEmpty() && adapter != null) {
                    videoList!!.addAll(videos)
                    // This rebinds every item, not just the appended range.
                    adapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    // filterType selects the filter: 0 type, 1 plot, 2 year, 3 time, 4 state
    private fun changeFilter(id: String, filterType: Int) {
        // Each tap launches its own coroutine. The field write and the pageNum reset run on the
        // main thread before the wait.
        CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            when (filterType) {
                0 -> {
                    typeId = id
                }
                1 -> {
                    plotFilter = id
                }
                2 -> {
                    yearFilter = id
                }
                3 -> {
                    timeFilter = id
                }
                4 -> {
                    stateFilter = id
                }
            }
            // Resetting to 0 makes the coming response replace the grid instead of appending to
            // it.
            pageNum = 0
            // Every tap sends its own request after its own 700 ms delay, reading the fields at
            // that moment. For example, tapping a type and then a year within 700 ms sends two
            // requests that both carry both new values. The subscription still runs on the io
            // scheduler and delivers on the main thread.
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                delay(700)
                loadVideos()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
