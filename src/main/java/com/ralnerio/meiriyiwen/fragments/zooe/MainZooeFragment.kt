/*
 * Shows a paged, pull-to-refresh list of posts for one section in a RecyclerView. Refresh,
 * load-more and the two tab labels each set pageIndex and tabType and then call loadData. loadData
 * sends these values with section and the token on an IO thread and passes a non-empty result to
 * showDatas on the main thread. showDatas builds a new adapter when pageIndex is 0 and otherwise
 * appends to the list that adapter holds, so pageIndex must be set before each request.
 */
package com.ralnerio.meiriyiwen.fragments.zooe

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralnerio.meiriyiwen.MainActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.MainTieziAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentMainZooeBinding
import com.ralnerio.meiriyiwen.model.MainTzMode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

/**
 * section is sent on every request (0 all, 18 pictures, 19 videos, 22 links). It is
 * kept in the arguments, so a fragment that the system recreates through the no-argument path reads
 * it back there.
 */
class MainZooeFragment( section: Int = 0) : Fragment() {
    /**
     * The key is "pageSize" even though the value is the section, so init and this getter must
     * keep the same key.
     */
    private val section: Int get() = requireArguments().getInt("pageSize")

    init {
        arguments = bundleOf("pageSize" to section)
    }

    /**
     * Page number sent with each request; 0 makes showDatas rebuild the list instead of appending.
     */
    private var pageIndex = 0
    /**
     * Sent with every request: it is 1 after tapping newPublishText, and 0 at start or after
     * tapping newReplayText.
     */
    private var tabType = 0
    private var tieziAdapter: MainTieziAdapter? = null
    private var datas: ArrayList<MainTzMode.InfoDTO.DatasDTO>? = null

    private var _binding: FragmentMainZooeBinding? = null
    private val binding get() = _binding!!

    @SuppressLint("CheckResult")
    private fun loadData(){
        RetrofitClient.getRetrofit().create(ApiService::class.java)
            .getMainTiezi("18",
                YuanchengDataAll.token,pageIndex.toString(),section.toString(),tabType.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MainTzMode> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MainTzMode) {
                    // Only code 200 with at least one item reaches showDatas; an empty page,
                    // another code or an error leaves the list unchanged.
                    if (t.code == 200){
                        if(t.info.datas.size>0){
                            showDatas(t.info.datas)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                // Closes the refresh indicator once the stream completes; onError never reaches
                // this.
                override fun onComplete() {
                    if(binding.refreshLayout!=null){
                        binding.refreshLayout.finishRefresh()
                    }
                }
            })
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainZooeBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.autoRefresh()
        binding.refreshLayout.setOnRefreshListener {
            // Reset so that showDatas replaces the adapter rather than appending the first page
            // again.
            pageIndex = 0

            loadData()
            binding.refreshLayout.finishRefresh(1500)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request, so 1 asks for the second page; it is not rolled back
            // when that page is empty or fails.
            pageIndex++
            loadData()
            binding.refreshLayout.finishLoadMore(1500)
        }

        //切换点击事件
        binding.newPublishText.setOnClickListener {
            // Switching tabs restarts at page 0, so the new tab's results replace the list.
            tabType = 1
            pageIndex = 0
            binding.headerView.visibility = View.VISIBLE
            loadData()
            binding.newPublishText.setBackgroundColor(resources.getColor(R.color.white))
            binding.newReplayText.setBackgroundResource(R.color.touming)
        }


        binding.newReplayText.setOnClickListener{
                tabType = 0
                pageIndex = 0
                loadData()
                binding.newReplayText.setBackgroundColor(resources.getColor(R.color.white))
                binding.newPublishText.setBackgroundResource(R.color.touming)
        }
    }


    // 显示数据，加载更多
    private fun showDatas(list: List<MainTzMode.InfoDTO.DatasDTO>){
        // Exceptions from the cast or the adapter calls are caught below and ignored, leaving the
        // list as it was.
        try{
            if(binding.recyclerView!=null){
                // For the first page, a fresh layout manager and adapter are bound to this list,
                // and later pages extend it in place.
                if(pageIndex==0){
                    binding.recyclerView.layoutManager = LinearLayoutManager(activity)
                    datas= list as ArrayList<MainTzMode.InfoDTO.DatasDTO>
                    tieziAdapter= MainTieziAdapter(activity as MainActivity,datas!!)
                    binding.recyclerView.adapter = tieziAdapter
                    binding.recyclerView.setItemViewCacheSize(20)
                    binding.recyclerView.setHasFixedSize(true)
                }else{
                    //需要判断数据不为空
                    if(datas!!.isNotEmpty() && tieziAdapter!= null){
                        datas!!.addAll(list)
                        tieziAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }catch (_:Exception){
        }
    }

}
