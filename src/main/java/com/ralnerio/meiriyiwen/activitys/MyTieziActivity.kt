/*
 * Shows the signed-in user's posts as a paged list and lets the user select and delete them.
 * onCreate reads the stored user code, loads page 0, and adds a load-more pull that raises page
 * before each further load. loadTiezi fetches one page on the io scheduler and hands each reply,
 * on the main thread, to populateList. populateList builds the list and adapter on page 0 and
 * appends on later pages. The manage button toggles the adapter's selection mode and tool bar, and
 * the delete button sends the chosen ids and prunes tieziList on success.
 */
package com.ralnerio.meiriyiwen.activitys

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.MyTieziAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityMessageBinding
import com.ralnerio.meiriyiwen.model.MyTieziModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService2
import network.RetrofitClient

import app.util.PrefsUtil

class MyTieziActivity : AppCompatActivity() {

    lateinit var binding: ActivityMessageBinding
    /**
     * Zero-based page index, sent as a string, so the first pull asks for "1".
     */
    var page = 0

    /**
     * Stays null until a page-0 reply with at least one post arrives.
     */
    var tieziList: ArrayList<MyTieziModel.TieziDTO>? = null
    var adapter: MyTieziAdapter? = null

    fun onBackClicked(view: View)
        {finish()}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageBinding.inflate(layoutInflater);
        setContentView(binding.root);
        //状态栏
        val mImmersionBar = ImmersionBar.with(this, false)
        mImmersionBar.transparentStatusBar()
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        binding.ivBack.setOnClickListener(::onBackClicked)
        binding.tvTitle.text = "已发贴子"
        binding.tvManager.visibility = View.VISIBLE
        // An empty stored code means no request is made and no load-more listener is attached.
        val ucode = PrefsUtil.getString("usercode","",this)

        if (ucode.length>0) {
            loadTiezi(ucode)
            binding.smRfList.setOnLoadMoreListener {
                page++
                loadTiezi(ucode)
                // Ends the load-more indicator after a fixed 1500 ms, whether or not the request
                // has replied.
                binding.smRfList.finishLoadMore(1500)
            }
        }

        binding.tvManager.setOnClickListener {
            // Before the first page arrives the adapter is null, so the button does nothing.
            val tieziAdapter = adapter ?: return@setOnClickListener
            if (tieziAdapter.isSelectionMode) {
                tieziAdapter.isSelectionMode = false
                tieziAdapter.notifyDataSetChanged()
                binding.tvManager.text = getString(R.string.guanli)
                binding.llTool.visibility = View.GONE
            } else {
                tieziAdapter.isSelectionMode = true
                tieziAdapter.notifyDataSetChanged()
                binding.tvManager.text = getString(R.string.tv_quxiao)
                binding.llTool.visibility = View.VISIBLE
            }
        }

        binding.llAllcheck.setOnClickListener {
            adapter!!.apply{
                // Flips the adapter's all-checked flag and redraws every row so the checkboxes
                // follow it.
                isAllChecked = !isAllChecked
                notifyDataSetChanged()
            }
        }

        binding.llAlldel.setOnClickListener {
            adapter!!.let { ap ->
                if (ap.isSelectionMode && ap.selectedIds.isNotEmpty()) {
                    // For example, selected ids 3 and 7 become "3,7".
                    val ids = ap.selectedIds.joinToString(",")
                    RetrofitClient.instance.getRetrofit().create(ApiService2::class.java).deleteTiezi("18", YuanchengDataAll.token, ucode, ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : io.reactivex.Observer<Netcode> {
                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onNext(t: Netcode) {
                                // Rows are removed and selections cleared only on code 200; on any
                                // other code or an error, nothing changes.
                                if (t.code == 200) {
                                    tieziList!!.removeAll(adapter!!.selectedItems)
                                    adapter!!.selectedIds.clear()
                                    adapter!!.selectedItems.clear()
                                    adapter!!.notifyDataSetChanged()
                                }
                            }

                            override fun onSubscribe(d: Disposable) {
                            }
                        })
                    // Selection mode is left as soon as the request is sent, before the reply, so
                    // the screen leaves manage mode even if the delete fails.
                    ap.isSelectionMode = false
                    binding.tvManager.text = getString(R.string.guanli)
                    binding.llTool.visibility = View.GONE
                }
            }
        }
    }

    fun loadTiezi(uid:String)
    {
        var api : ApiService2
        api = RetrofitClient.instance.getRetrofit().create(ApiService2::class.java)
        // The reply is handled as the page asked for, even if a pull has moved page on since.
        val asked = page
        api.getMyTiezi("18", YuanchengDataAll.token,uid,""+asked)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MyTieziModel> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onError(e: Throwable) {
                    binding.pbload.visibility = View.GONE
                    Toast.makeText(this@MyTieziActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                }
                override fun onComplete() {
                }
                override fun onNext(t: MyTieziModel) {
                    try {
                        // A 200 reply with no posts only hides the progress bar and leaves the
                        // list as it was, which is what happens when paging runs past the end.
                        if (t.code == 200 && t.tiezi.size > 0) {
                            populateList(t, asked)
                        }else{
                            binding.pbload.visibility = View.GONE
                        }
                    }catch (e: Exception){
                        // Exceptions thrown while handling the reply go to onError and show the
                        // load-failed toast.
                        onError(e)
                    }
                }
            })
    }

    fun populateList(model: MyTieziModel, page: Int)
    {
        try {
            binding.pbload.visibility = View.GONE
            if (binding.rcylist != null) {
                // This is the page that was requested, not the field, which may have moved on
                // since.
                if (page == 0) {
                    // Page 0 sets a fresh layout manager each time it is applied.
                    binding.rcylist.layoutManager = LinearLayoutManager(this)
                    // The cast keeps the same list object as model.tiezi, not a copy. Page 0
                    // replaces both the list and the adapter.
                    tieziList= model.tiezi as ArrayList<MyTieziModel.TieziDTO>
                    adapter = MyTieziAdapter(this, model.tiezi)
                    binding.rcylist.adapter = adapter
                } else {
                    // Later pages are appended only when an earlier page left a non-empty list and
                    // an adapter. Otherwise the page is dropped, and any exception here is
                    // swallowed by the catch below.
                    if (!tieziList!!.isEmpty() && adapter != null){
                        tieziList!!.addAll(model.tiezi)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }catch (_:Exception){}

    }
}
