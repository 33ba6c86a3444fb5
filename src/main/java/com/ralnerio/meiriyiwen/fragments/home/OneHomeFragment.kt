/*
 * Shows a home screen with a banner carousel on top and a two-column item grid below, plus
 * pull-down refresh and pull-up paging. loadInfo fetches the first data set through
 * getOneHomeInfo, and showInfo rebuilds the banner, the grid and its adapter from it. loadMore
 * fetches a further page by pageIndex through getMoreInfo, and appendInfo adds that page to
 * newupList, which is the same list the adapter holds. Both requests run on an IO thread and
 * report back on the main thread, where they update the views through binding.
 */
package com.ralnerio.meiriyiwen.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.BannerAdapter
import com.ralnerio.meiriyiwen.adapters.OneListAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentOneHomeBinding
import com.ralnerio.meiriyiwen.model.MoreInfoModel
import com.ralnerio.meiriyiwen.model.OneInfoModel
import com.ralnerio.meiriyiwen.model.OneInfoModel.InfoDTO.NewupDTO
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import com.to.aboomy.pager2banner.IndicatorView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import app.util.ScreenUtils

class OneHomeFragment : Fragment() {
    private var pageIndex = 0 //当前页码
    var listAdapter: OneListAdapter? = null //列表适配器
    /**
     * Holds the very list instance passed to listAdapter, so adding to it and notifying the
     * adapter shows new rows without building a new adapter.
     */
    var newupList: ArrayList<NewupDTO>? = null //内容列表



    //视图构建，绑定
    private var _binding: FragmentOneHomeBinding ? = null
    /**
     * Throws if read while _binding is still null, so it is only usable from onCreateView onward.
     */
    private val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment attaches the returned root to its container
        // itself.
        _binding = FragmentOneHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    //视图创建
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //下拉刷新
        binding.homeRefreshLayout.setOnRefreshListener { pageIndex = 0; loadInfo() }
        //加载更多
        binding.loadMoreLayout.setOnLoadMoreListener {
            // Advanced before the request, so the first pull-up sends page "1" and the next "2";
            // a pull-down starts again from 0.
            pageIndex++
            loadMore()
            // Ends the footer's loading state on a fixed delay right after the request is sent,
            // not when the response arrives.
            binding.loadMoreLayout.finishLoadMore(1000)
        }

        // Paging starts only on an explicit pull-up, not when the list is scrolled to its end.
        binding.loadMoreLayout.setEnableAutoLoadMore(false)

        //加载内容
        loadInfo()

        //列表样式，2列
        val itemDecoration = ItemDecoration(25, 2, false)
        // Added once here rather than in showInfo, since each addItemDecoration call stacks
        // another spacing on top of the existing ones.
        binding.homeList.addItemDecoration(itemDecoration)
    }

    //加载内容
    fun loadInfo(){
        //开启刷新动画
        binding.homeRefreshLayout.isRefreshing = true
        //创建请求
        val apiService = RetrofitClient.getRetrofit()!!.create(
            ApiService::class.java
        )
        //发送请求
        val apiCall = apiService.getOneHomeInfo("18", YuanchengDataAll.token)
        // Network work runs on the IO scheduler, and results come back on the main thread, which
        // the view updates in the callbacks need.
        apiCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OneInfoModel> {
                override fun onSubscribe(d: Disposable) {
                }

                //处理数据
                override fun onNext(s:OneInfoModel) {
                    //成功且存在内容行更新数据
                    if (s.code!=null && s.code==200 && s.info!!.newup.size>0){
                        showInfo(s)
                    }
                }

                override fun onError(e: Throwable) {
                    //请求失败时也关闭下拉刷新动画
                    if (binding.homeRefreshLayout !=null) binding.homeRefreshLayout.isRefreshing = false
                }

                override fun onComplete() {
                    //关闭下拉刷新动画
                    if (binding.homeRefreshLayout !=null) binding.homeRefreshLayout.isRefreshing = false
                }
            })

    }

    //加载更多
    fun loadMore(){
        //创建发送请求
        val apiService = RetrofitClient.getRetrofit()!!.create(
            ApiService::class.java
        )
        // The page number is sent as text; after two pull-ups with no refresh in between,
        // pageIndex is 2 and "2" is sent.
        val apiCall = apiService.getMoreInfo("18", YuanchengDataAll.token,"1",pageIndex.toString())
        apiCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MoreInfoModel> {
                override fun onSubscribe(d: Disposable) {
                }

                //处理数据
                override fun onNext(s:MoreInfoModel) {
                    //成功时，才加载
                    if (s.code!=null && s.code==200 && s.info!!.newup.size>0){
                        appendInfo(s)
                    }
                }

                // Failures are dropped here; pageIndex stays advanced, so the next pull-up asks
                // for the page after the one that failed.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    // This clears the pull-down spinner, not the footer, which was already told to
                    // finish when the request started.
                    if (binding.homeRefreshLayout !=null) binding.homeRefreshLayout.isRefreshing = false
                }
            })

    }

    //显示banner和列表内容
    fun showInfo(s :OneInfoModel?){
        // Any exception, including from the !! checks or the cast below, is swallowed; steps that
        // ran before it, such as hiding the network tip, stay applied.
        try {
            //隐藏网络提示
            binding.netTipLayout.visibility=View.GONE
            //滚动banner数据
            val bannerPics=ArrayList<String>()
            // bannerPics is filled in the same order as banner, so index i refers to the same
            // entry in both lists handed to BannerAdapter.
            for(banner in s!!.info!!.banner){
                bannerPics.add(banner.spic)
            }
            //banner图片样式，指示灯位置
            val indicatorView = IndicatorView(context)
                .setIndicatorColor(resources.getColor(R.color.bgwhitehui))
                .setIndicatorSelectorColor(resources.getColor(R.color.purple_200))
                .setIndicatorRatio(1f)
                .setIndicatorRadius(3f)
                .setIndicatorSelectedRatio(2f)
                .setIndicatorSelectedRadius(3f)
                .setIndicatorSpacing(5f)
                .setParams(
                    ScreenUtils.createBottomLayoutParams(requireActivity())
                )
                .setIndicatorStyle(4)



            //banner适配器
            val bannerAdapter = BannerAdapter(requireActivity(),bannerPics, s!!.info!!.banner,0)

            //滚动banner样式
            binding.banner
                //引用指示灯
                .setIndicator(indicatorView)
                //切换时间间距
                .setAutoTurningTime(5000L)
                //圆角
                .setRoundCorners(20f)
                //配置每一屏幕在移动的数量
                .setOffscreenPageLimit(6)
                //设置banner适配器
                .setAdapter(bannerAdapter)
            //设置列表样式
            binding.homeList.setLayoutManager(GridLayoutManager(context, 2))
            // The cast needs newup to be an ArrayList at runtime; any other list type throws and
            // lands in the catch.
            newupList = s!!.info!!.newup as ArrayList<NewupDTO>
            //创建列表适配器
            listAdapter = OneListAdapter(requireActivity(),newupList!!,0);
            // A fresh adapter is set on every refresh, so pages appended earlier are replaced by
            // the new first data set.
            binding.homeList.adapter = listAdapter
        }catch (e:Exception){

        }

    }

    //追加列表数据并刷新
    fun appendInfo(s :MoreInfoModel?){
        // Until a first successful showInfo, listAdapter is null and a loaded page is dropped
        // without any message.
        if (listAdapter!=null){
            newupList!!.addAll(s!!.info!!.newup)
            // Rebinds every row, not only the appended range.
            listAdapter!!.notifyDataSetChanged();
        }
    }


}
