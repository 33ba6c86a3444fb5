/*
 * Implements a video search screen that fetches results page by page and shows them in a
 * two-column grid. Submitting a keyword, by the keyboard search action or the icon, hides the
 * keyboard, resets page to 0 and calls searchVideos. Load-more raises page and repeats the request
 * with the stored keyword. The observer passes non-empty result lists to renderVideos, which
 * builds a new adapter on page 0 and appends to the existing list on later pages. Because
 * renderVideos and the callbacks read page when the response arrives, page must be set before
 * searchVideos is called.
 */
package com.ralnerio.meiriyiwen.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.VidIndexListAdapter
import com.ralnerio.meiriyiwen.databinding.ActivitySoBinding
import com.ralnerio.meiriyiwen.model.HomeInfoModel.InfoBean.HjVideoBean
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient

class SoActivity : AppCompatActivity() {
    /**
     * Zero-based page index sent with each request, where 0 means a fresh search whose results
     * replace the old ones.
     */
    var page:Int=0
    private var videoList:ArrayList<HjVideoBean>?=null
    private var adapter:VidIndexListAdapter?=null
    private lateinit var binding:ActivitySoBinding
    /**
     * The last submitted trimmed text. It is kept here because searchVideos clears the input
     * field, so load-more cannot read the keyword back from the view.
     */
    var keyword:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivitySoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this,false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        binding.searchInput.requestFocus()
        // The search action is consumed (true) even when the keyword is empty. Any other action
        // returns false so default handling still runs.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                keyword=binding.searchInput.text.toString().trim()
                keyword.let {
                    if(it.isNotEmpty()){
                        val imm=getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.searchInput.windowToken,0)
                        // Resetting to 0 makes renderVideos replace the list and adapter instead
                        // of appending to the previous search's results.
                        page=0
                        searchVideos(it)
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }
        binding.resultList.addItemDecoration(
            ItemDecoration(
            20, 2, true))
        binding.searchIcon.setOnClickListener {
            keyword=binding.searchInput.text.toString().trim()
            keyword.let {
                if(it.isNotEmpty()){
                    val imm=getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.searchInput.windowToken,0)
                    page=0
                    searchVideos(it)
                }
            }
        }

        binding.cancelText.setOnClickListener {
            finish()
        }

        // load the next page of results
        binding.refreshLayout.setOnLoadMoreListener {
            // After a search on page 0, the first load-more sends page 1 with the same keyword and
            // its results are appended. finishLoadMore is called right away and does not wait for
            // the response.
            page+=1
            searchVideos(keyword)
            binding.refreshLayout.finishLoadMore(1500)
        }

        binding.searchButton.setOnClickListener {
            // Opens FankuiActivity with a fixed videoinfomm extra.
            startActivity(Intent(this,FankuiActivity::class.java).apply {
                putExtra("videoinfomm","##$$##")
            })
        }

    }

    /**
     * On page 0 it sets a two-column grid, adopts data itself as the backing list and attaches a
     * fresh adapter. On later pages it appends only when a non-empty list and an adapter already
     * exist, so a load-more before any successful first page shows nothing.
     */
    private fun renderVideos(data:List<HjVideoBean>){
        try {
            if(binding.resultList!=null){
                binding.tipsText.visibility= View.GONE
                binding.searchButton.visibility= View.VISIBLE
                if(page==0){
                    binding.resultList.layoutManager= GridLayoutManager(this,2)
                    videoList=data as ArrayList<HjVideoBean>
                    adapter= VidIndexListAdapter(this,videoList!!)
                    binding.resultList.adapter=adapter
                }else{
                    if(!videoList.isNullOrEmpty()){
                        videoList?.let {
                            if(adapter!=null){
                                it.addAll(data)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }catch (e:Exception){

        }
    }

    fun searchVideos(keyword: String){
        // Clears the field and shows the hint, which is why the keyword is kept separately for
        // paging.
        binding.searchInput.setText("")
        binding.searchInput.setHint(R.string.tips_sp)
        binding.progressBar.visibility= View.VISIBLE
        binding.tipsText.visibility= View.GONE
        val apiService= RetrofitClient.getInstance().create(ApiService::class.java)
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks can touch views.
        apiService.searchVideoList("18",YuanchengDataAll.token,keyword,page,18).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(object: Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: TypeVideoListModel) {
                    // Only a 200 code with a non-empty ty list reaches renderVideos. An empty or
                    // failed response shows the tips and the button only on page 0, so an empty
                    // later page leaves existing results untouched.
                    if (t.code==200){
                        if(t.info.ty.size>0){
                            renderVideos(t.info.ty)
                        }else{
                            if(page==0){
                                binding.tipsText.visibility= View.VISIBLE
                                binding.searchButton.visibility= View.VISIBLE
                            }
                        }
                    }else{
                        if(page==0){
                            binding.tipsText.visibility= View.VISIBLE
                            binding.searchButton.visibility= View.VISIBLE
                        }
                    }
                }

                // RxJava calls onError or onComplete, never both. After a failure, this is the
                // only place the progress bar is hidden; the tips show only for page 0.
                override fun onError(e: Throwable) {
                    try {
                        binding.progressBar.visibility= View.GONE
                        if(page==0){
                            binding.tipsText.visibility= View.VISIBLE
                            binding.searchButton.visibility= View.VISIBLE
                        }
                    }catch (e:Exception){

                    }

                }

                // On success this is where the progress bar shown by searchVideos is hidden.
                override fun onComplete() {
                    if(binding.progressBar!=null){
                        binding.progressBar.visibility= View.GONE
                    }
                }
            })
    }

}
