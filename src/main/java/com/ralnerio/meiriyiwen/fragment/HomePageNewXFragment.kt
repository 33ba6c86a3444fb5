/*
 * Loads a list of home-page items over the network and shows it in a pull-to-refresh list. Each
 * time the view is created, pull-to-refresh is wired to reloadData and a first request starts at
 * once. requestData turns on the spinner and the loading view, picks an ApiService call by
 * pageType, and delivers results on the main thread. A response with code 200 and a non-empty hhj
 * list goes through showData into initRecyclerView. Errors show a failure message with a retry
 * button.
 */
package com.ralnerio.meiriyiwen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import network.ApiService
import network.RetrofitClient
import com.ralnerio.meiriyiwen.MainActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.HomePageAdapter
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * pageType picks which endpoint requestData calls and is passed on to HomePageAdapter. It is kept
 * in the arguments, so a fragment that the fragment manager recreates gets its page type back.
 */
class HomePageNewXFragment(type:Int = 0) : Fragment() {
    /**
     * Runs during construction, before any lifecycle call, so the pageType getter never meets null
     * arguments.
     */
    init { arguments = Bundle().apply { putInt("pageType", type) } }
    /**
     * Read on every access rather than cached, so it always reflects the current arguments.
     */
    val pageType: Int get() = requireArguments().getInt("pageType")

    /**
     * The swipe gesture and the retry button both land here, so any reload repeats the full
     * request and rebuilds the adapter.
     */
    private fun reloadData(){
        this.requestData()

    }
    private fun showData(model: HomeInfoModel){
        this.initRecyclerView(model)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_page_new_x, container, false )

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
            R.id.swrefresh)
            .setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    reloadData()
                }
            )

        // Runs on every view creation, so returning to this fragment after its view was destroyed
        // fetches the data again.
        requestData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun requestData(){
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swrefresh)
            .isRefreshing = true
        // The true flag puts the empty view into its loading state while the request runs.
        requireView().findViewById<com.qmuiteam.qmui.widget.QMUIEmptyView>(R.id.qemptyhome)
            .show(true)
        // A new Retrofit service is built on each request, and the token is read only at this
        // point.
        val retrofit = RetrofitClient.getRetrofit()
        val apiService = retrofit.create(ApiService::class.java)
        val token = com.ralnerio.meiriyiwen.model.YuanchengDataAll.token


        // Page types 1 to 4 use their own list; any other type keeps the default one
        var observable:Observable<com.ralnerio.meiriyiwen.model.HomeInfoModel> = apiService.getHomeInfo("15",token)
        // For example, pageType 3 selects getHomeInfoPage3, while 0 or 5 keeps getHomeInfo; every
        // call passes "15" and the token.
        if (pageType==1){
           observable=  apiService.getHomeInfoPage1("15",token)
        }else if (pageType==2){
            observable=  apiService.getHomeInfoPage2("15",token)
        }else if (pageType==3){
            observable=  apiService.getHomeInfoPage3("15",token)
        }else if (pageType==4){
            observable=  apiService.getHomeInfoPage4("15",token)
        }
        // The network call runs on the IO scheduler, and the callbacks run on the main thread,
        // where the views are touched.
        observable
            .subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              object  : Observer<HomeInfoModel> {
                    override fun onNext(t: HomeInfoModel) {

                        // If code is not 200 or hhj is empty, nothing is shown; onComplete stops
                        // the spinner, but the empty view stays in its loading state.
                        if (t.code==200){
                        val info =t.info

                           if (info.hhj.size>0){
                               showData(t)
                           }
                        }


                    }

                    override fun onSubscribe(d: Disposable) {


                    }

                    override fun onError(e: Throwable) {
                        // requireView throws once the view is gone, and the catch below absorbs
                        // that for late errors.
                        try {
                            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swrefresh)
                                .isRefreshing = false
                            // Arguments: not loading, an empty title, the failure text, then the
                            // retry button label and its click handler.
                            requireView().findViewById<com.qmuiteam.qmui.widget.QMUIEmptyView>(R.id.qemptyhome)
                                .show(false,"",
                                    getString( R.string.load_failed),getString( R.string.retry), View.OnClickListener {
                                    reloadData()
                                    })

                        } catch (e:Exception){
                            }

                    }

                    override fun onComplete() {

                        // The view is checked for null first because the response can arrive after
                        // the view is destroyed.
                        if(view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(com.ralnerio.meiriyiwen.R.id.swrefresh)!=null){
                            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swrefresh)
                                .isRefreshing = false
                        }

                    }
                }
            )

    }


    /**
     * Each call creates a new layout manager and adapter, so the previous list is replaced rather
     * than appended to.
     */
    fun initRecyclerView(model:HomeInfoModel){

        try {

            requireView().findViewById<com.qmuiteam.qmui.widget.QMUIEmptyView>(R.id.qemptyhome)
                .hide()


            val  layoutManager= LinearLayoutManager(context)
            layoutManager.setInitialPrefetchItemCount(10)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlist)
                .layoutManager = layoutManager

            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlist)
                .adapter = HomePageAdapter(activity as MainActivity,model,pageType)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlist)
                .setItemViewCacheSize(20)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlist)
                .setHasFixedSize(true)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlist)
                .setItemViewCacheSize(20)
        } catch (e:Exception) {

        }

    }
}
