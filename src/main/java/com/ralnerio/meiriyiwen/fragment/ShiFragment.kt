/*
 * Fetches the first 50 ShiwenBean entries once the view exists and shows them in a two-column grid
 * through HomeAdapter. loadList subscribes on an IO thread and observes on the main thread. It
 * keeps the Disposable so onDestroyView can cancel a pending reply. A code other than 200 is
 * ignored, and a failure shows the empty view with a retry.
 */
package com.ralnerio.meiriyiwen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import network.RetrofitClient
import network.ApiService

import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapters.HomeAdapter
import com.ralnerio.meiriyiwen.modele.ShiwenBean
import com.qmuiteam.qmui.widget.QMUIEmptyView

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShiFragment : Fragment() {
    /** The request in flight; onDestroyView disposes it, so no reply reaches a destroyed view. */
    private var disposable: Disposable? = null

    private fun loadList(){
        val apiService: ApiService =
            RetrofitClient.retrofit().create(ApiService::class.java)
        // Offset 0 and count 50 are fixed, so the list is never paged.
        val observable: Observable<ShiwenBean> = apiService.getShiwen(0,50)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ShiwenBean> {
                override fun onSubscribe(d: Disposable) {
                    // Each retry replaces this reference with the new subscription, so
                    // onDestroyView cancels only the latest request.
                    disposable = d
                }

                override fun onNext(t: ShiwenBean) {
                    if (t.code== 200){
                        showList(t)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    try {
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome).show(
                            false,
                            "", "加载失败", "点击重试",
                            View.OnClickListener {
                                loadList()
                            }
                        )

                    }catch (e:Exception){
                    }
                }
            })
    }

    /**
     * Runs on the main thread after a 200 reply. requireView throws if the view is gone, and the
     * disposal in onDestroyView stops a pending reply from getting here.
     */
    fun showList(bean:ShiwenBean){
        requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome).hide()

        requireView().findViewById<RecyclerView>(R.id.home_list)
            .layoutManager=
            GridLayoutManager(activity,2)
        // The cast requires info.shis to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        val adapter= HomeAdapter(activity!!,bean.info.shis as ArrayList<ShiwenBean.InfoBean.ShisBean>)
        requireView().findViewById<RecyclerView>(R.id.home_list).adapter=adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts after the view exists, so showList and the error path can reach it
        // through requireView.
        loadList()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
}
