/*
 * Loads the ranking list when the view is created and on each pull to refresh, through one RxJava
 * request run on the io scheduler and observed on the main thread. While it loads, the refresh
 * spinner and the empty view's loading state show. A response with code 200 hides the empty view
 * and installs a fresh adapter on a copy of the data; any other code, or an error, goes to
 * showError.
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
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.PhbListAdapter
import com.ralnerio.meiriyiwen.model.PhbVidcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient

/**
 * Ranking page of MainActivity: the server's ranking list through PhbListAdapter, which numbers
 * the rows and opens VidInfoActivity. Pull to refresh reloads; a failed load shows the empty view
 * with a retry.
 */
class PhbFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swphb).setOnRefreshListener { requestData() }
        requestData()
    }

    fun requestData() {
        // requireView throws when there is no view, so requestData needs a live fragment view.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swphb).isRefreshing = true
        requireView().findViewById<QMUIEmptyView>(R.id.qemptyphb).show(true)
        // Each call builds a new ApiService and asks for "15" with the current token. The
        // Disposable is not kept, so overlapping refreshes each deliver their own result.
        RetrofitClient.getRetrofit().create(ApiService::class.java)
            .getPhbList("15", YuanchengDataAll.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PhbVidcode> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: PhbVidcode) {
                    // The response can arrive after the view is destroyed; view is then null and
                    // the result is dropped.
                    val root = view ?: return
                    if (t.code == 200) {
                        root.findViewById<QMUIEmptyView>(R.id.qemptyphb).hide()
                        val list = root.findViewById<RecyclerView>(R.id.rphb)
                        list.layoutManager = LinearLayoutManager(context)
                        list.adapter = PhbListAdapter(requireActivity(), ArrayList(t.info.datas))
                    } else {
                        showError()
                    }
                }

                override fun onError(e: Throwable) {
                    showError()
                }

                // onComplete follows only a stream that did not fail, so the error paths stop the
                // spinner in showError instead.
                override fun onComplete() {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swphb)?.isRefreshing = false
                }
            })
    }

    private fun showError() {
        val root = view ?: return
        root.findViewById<SwipeRefreshLayout>(R.id.swphb).isRefreshing = false
        // show(false, ...) replaces the loading state with the failure text and a retry button
        // that calls requestData again.
        root.findViewById<QMUIEmptyView>(R.id.qemptyphb).show(false, "",
            getString(R.string.load_failed), getString(R.string.retry)) { requestData() }
    }
}
