/*
 * Shows a paged three-column grid of videos that the user narrows with five tab rows: type, plot,
 * year, time and state. loadTypeList fetches the tab data, and setupTabs fills the tabs, sets
 * every filter to its first entry, wires the listeners and makes the first loadVideoList call. A
 * tab tap goes through applyFilter, which stores the value, restarts at page 0 and reloads;
 * pulling up to load more raises pageIndex instead. Each request captures pageIndex and
 * listGeneration, and updateVideoList either rebuilds the grid for page 0 or appends a later page.
 */
package com.ralnerio.meiriyiwen.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.flyco.tablayout.listener.CustomTabEntity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.VidIndexListCopyAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentFenleiBinding
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.TypelistModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import com.scwang.smart.refresh.header.ClassicsHeader
import com.flyco.tablayout.listener.OnTabSelectListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiService
import network.RetrofitClient

@Suppress("DEPRECATION")
/**
 * 品类
 */
class FenleiFragment : androidx.fragment.app.Fragment() {

    private var _binding: FragmentFenleiBinding?=null
    /**
     * Only usable between onCreateView and onDestroyView; outside that span _binding is null and
     * the !! throws.
     */
    private val binding get() = _binding!!

    //推荐视频列表
    private var videoList: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>?=null

    /**
     * Replaced by a new instance on each page-0 load; later pages append to videoList and then
     * notify this same instance.
     */
    private var adapter: VidIndexListCopyAdapter?=null


    // 公共偏移变量，用于控制接口的page参数
    var pageIndex = 0
    /**
     * With three columns, a page of 18 fills six rows.
     */
    private var pageSize = 18
    // Counts the restarts from page 0. An answer to a request made before the latest restart is
    // dropped.
    private var listGeneration = 0

    // 过滤条件变量，初始均为“全部”
    var typeFilter = "0"
    /**
     * Type, time and state hold ids turned into strings, while plot and year hold display names;
     * setupTabs overwrites all five with the first tab's value.
     */
    var plotFilter = "全部剧情"
    var stateFilter = "99999"      //全部的
    var timeFilter = "0"
    var yearFilter = "全部年份"

    // 视频数据绑定函数
    private fun updateVideoList(videoList: List<HomeInfoModel.InfoBean.HjVideoBean>, page: Int) {
        try {

            // If the view is already gone, reading binding throws and the surrounding catch drops
            // this page.
            if (binding!=null && binding.contentList!=null) {

                // Page 0 starts a fresh result set. A new layout manager and adapter replace the
                // old ones, so rows from earlier filters or pages are discarded.
                if (page == 0) {

                    // 首次加载，设置GridLayoutManager和Adapter
                    binding.contentList.layoutManager =
                        GridLayoutManager(context, 3)

                    // 这里强制类型转换，确保类型匹配
                    this.videoList = videoList as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
                    adapter = VidIndexListCopyAdapter(
                        requireActivity(),
                        this.videoList!!
                    )

                    binding.contentList.adapter = adapter
                } else
                {
                    // 后续加载追加数据并通知 Adapter 更新
                    if (this.videoList!=null) {
                        // A page is appended only when the held list is non-empty, so if page 0
                        // came back empty, later pages are dropped until the next restart. For
                        // example, page 0 with 0 rows and then page 1 with 18 rows still shows
                        // nothing.
                        if (this.videoList!!.isNotEmpty() && adapter!=null) {
                            this.videoList!!.addAll(videoList)
                            // Redraws every row, not just the appended range.
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    // 应用筛选条件，按照type/plot/year/time/state参数更新请求
    private fun applyFilter(filterValue: String, tabType: Int) {
        // Runs on Main, so the filter fields, pageIndex and listGeneration are written on the same
        // thread as the other listeners and the response callbacks.
        CoroutineScope(Dispatchers.Main).launch {
            when (tabType) {
                0 -> typeFilter = filterValue
                1 -> plotFilter = filterValue
                2 -> yearFilter = filterValue
                3 -> timeFilter = filterValue
                4 -> stateFilter = filterValue
            }
            // 重置偏移量
            pageIndex = 0
            // Bumping the generation makes any answer still in flight for the old filter stale. If
            // page 2 was requested under generation 3 and a tab tap moves it to 4, that answer is
            // ignored in onNext.
            listGeneration++

            withContext(Dispatchers.IO) {
                // The request is built only after the 700 ms wait, so it reads whatever filter
                // values, page and generation are current at that moment.
                delay(700)
                loadVideoList()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFenleiBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置 RecyclerView 分隔线，使用自定义 ItemDecoration
        binding.contentList.addItemDecoration(
            ItemDecoration(
                spacing = 20,
                spanCount = 3,
                includeEdge = false
            )
        )

        // 设置刷新头；页码加一并加载下一页数据
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // Load-more asks for the next page under the current filters; finishLoadMore(1200) stops
        // the footer after 1200 ms whether or not the answer has arrived.
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageIndex++
            loadVideoList()
            binding.refreshLayout.finishLoadMore(1200)
        }

        // 重置偏移量并重新加载分类列表
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            pageIndex = 0
            // Refresh reloads the tab data, and setupTabs then resets every filter to its first
            // entry and loads page 0.
            listGeneration++
            loadTypeList()
            binding.refreshLayout.finishRefresh(1200)
        }

        // The video grid is filled only once the tab data has arrived, through setupTabs.
        loadTypeList()
    }

    // 加载视频列表，根据当前过滤参数和pageIndex
    private fun loadVideoList() {
        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java) // Instantiate the service
        // The generation and page are captured here because pageIndex and listGeneration can
        // change before the answer comes back; onNext compares against these copies.
        val generation = listGeneration
        val page = pageIndex
        // The arguments after token are positional, so their order must match getVideoList's
        // parameters: type, plot, state, sort, year, then page and size.
        apiService.getVideoList(
            ver = "18",
            token = YuanchengDataAll.token,
            typeFilter,
            plotFilter,
            stateFilter,
            timeFilter,
            yearFilter,
            page,
            pageSize
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: TypeVideoListModel) {
                    // An answer is used only if no restart has happened since the request and the
                    // server code is 200. For example, a request made at generation 5 whose answer
                    // arrives after a refresh has made it 6 is skipped.
                    if (generation == listGeneration && t?.code == 200 &&   t.info!!.ty.size >= 0){
                        // The captured page, not the live pageIndex, decides whether the grid is
                        // rebuilt or appended to.
                        updateVideoList(t.info!!.ty, page)
                    }
                }
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    // 加载分类列表，设置 TabLayout 数据和监听器，并调用loadVideoList
    private fun loadTypeList() {
        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        apiService.getTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypelistModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: TypelistModel) {
                    // An empty type list leaves the tabs and the grid as they were.
                    if (t.typelist.size > 0){
                        setupTabs(t)
                    }
                }

                override fun onError(e: Throwable) {
                    try {
                        // 重试操作只创建，不调用
                        val retryAction = { loadTypeList() }
                        // The failure is shown; a pull-down (the refresh listener) loads the
                        // list again.
                        Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show()
                    } catch (exc: Exception) {
                    }
                }

                override fun onComplete() {
                }
            })
    }

    private fun setupTabs(data: TypelistModel) {
        try {
            val typeList = data.typelist
            // Any exception in the steps below, such as a failed cast or an empty list at index 0,
            // jumps to the catch, so the later tabs, the listeners and loadVideoList are all
            // skipped.
            binding.typeTab.setTabData(typeList as ArrayList<CustomTabEntity>)

            val juqingList = data.juqinglist
            binding.juqingTab.setTabData(juqingList as ArrayList<CustomTabEntity>)

            val yearList = data?.yearlist
            binding.yearTab.setTabData(yearList as ArrayList<CustomTabEntity>)

            // 设置第四个 TabLayout 的数据
            val timeList = data?.timelist
            binding.timeTab.setTabData(timeList as ArrayList<CustomTabEntity>)

            val stateList = data?.statelist
            binding.stateTab.setTabData(stateList as ArrayList<CustomTabEntity>)


            // 设置 Tab 选择监听，根据选中项更新过滤条件并重新加载视频列表
            binding.typeTab.currentTab = 0
            // Each filter starts from the first entry of its list, matching currentTab = 0, so the
            // first video load agrees with the highlighted tabs.
            typeFilter = typeList[0].id.toString()
            binding.typeTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // 使用id（Int转String）
                    applyFilter(typeList[position].id.toString(), 0)
                }

                // Tapping the tab that is already selected also restarts from page 0, which acts
                // as a reload of the same filter.
                override fun onTabReselect(position: Int) {
                    applyFilter(typeList[position].id.toString(), 0)
                }
            })


            binding.juqingTab.currentTab = 0
            // Plot and year filters are sent as names, while type, time and state are sent as ids.
            plotFilter = juqingList[0].name
            binding.juqingTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // 使用name
                    applyFilter(juqingList[position].name, 1)
                }

                override fun onTabReselect(position: Int) {
                    applyFilter(juqingList[position].name, 1)
                }
            })
            binding.yearTab.currentTab = 0
            yearFilter = yearList[0].name
            binding.yearTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    applyFilter(yearList[position].name, 2)
                }

                override fun onTabReselect(position: Int) {
                    applyFilter(yearList[position].name, 2)
                }
            })

            // 设置第四个 TabLayout 的监听器
            binding.timeTab.currentTab = 0
            // The time tab's id goes into timeFilter, and loadVideoList sends that value in the
            // sort position.
            timeFilter = timeList[0].id.toString()
            binding.timeTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // 使用id (Int类转String)
                    applyFilter(timeList[position].id.toString(), 3)
                }

                override fun onTabReselect(position: Int) {
                    applyFilter(timeList[position].id.toString(), 3)
                }
            })

            binding.stateTab.currentTab = 0
            // The state filter comes from this tab's id, overriding the "99999" initial value.
            stateFilter = stateList[0].id.toString()
            binding.stateTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    applyFilter(stateList[position].id.toString(), 4)
                }

                override fun onTabReselect(position: Int) {
                    applyFilter(stateList[position].id.toString(), 4)
                }
            })

            // Loads with the current pageIndex, which both callers of loadTypeList have left at 0,
            // and without bumping listGeneration.
            loadVideoList()


        } catch (exc: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so that later callbacks find no view; updateVideoList and
        // setupTabs then end in their catch blocks.
        _binding = null
    }
}
