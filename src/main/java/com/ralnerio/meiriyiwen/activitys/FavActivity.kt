/*
 * Shows the stored user's favourites in a three-column grid and lets the user delete some of them.
 * A user with no saved "usercode" is sent to LoginActivity instead, and this screen closes.
 * loadVideoPage fetches pages of 30 through UserApi and hands each reply to showVideoPage. Page 0
 * replaces the list and adapter; later pages are appended to the same list. The manage, select-all
 * and delete buttons work through flags and selections held by the adapter. DeleteObserver removes
 * the deleted items from videoList once the server confirms.
 */
package com.ralnerio.meiriyiwen.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.VidListAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityFavBinding
import com.ralnerio.meiriyiwen.model.HomeInfoModel.InfoBean.HjVideoBean
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.RetrofitClient
import network.UserApi
import app.util.PrefsUtil

class FavActivity : AppCompatActivity() {
    lateinit var binding: ActivityFavBinding
    /**
     * Refresh resets this to 0; each load-more increments it before requesting that page.
     */
    var pageIndex = 0
    /**
     * Backing list for the adapter. Page 0 replaces it, later pages append to it, and
     * DeleteObserver removes deleted items from it.
     */
    var videoList: ArrayList<HjVideoBean>? = null
    var adapter: VidListAdapter? = null

    fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        binding.ivBack.setOnClickListener { view: View -> onBackClick(view) }
        var usercode = ""
        usercode = PrefsUtil.getString("usercode", "", this@FavActivity)
        // An empty usercode means no stored login.
        if (usercode.length > 0) {
            // Added only here in onCreate, so refreshes never stack decorations.
            binding.recyclerView.addItemDecoration(
                ItemDecoration(30, 3, false)
            )
            binding.refreshLayout.setOnRefreshListener { _ ->
                pageIndex = 0
                loadVideoPage(0, usercode)
                // Called right after the request starts, so the indicator closes after a fixed
                // delay rather than when the reply arrives.
                binding.refreshLayout.finishRefresh(1000)
            }
            binding.refreshLayout.setOnLoadMoreListener { _ ->
                pageIndex++
                loadVideoPage(pageIndex, usercode)
                binding.refreshLayout.finishLoadMore(1500)
            }
            loadVideoPage(0, usercode)
        } else {
            // The buttons below still get listeners, but the screen is already finishing.
            startActivity(
                Intent(this@FavActivity, LoginActivity::class.java)
            )
            finish()
        }

        binding.tvManage.setOnClickListener{ view: View ->
            onManageToggle(
                view
            )
        }
        binding.llAllcheck.setOnClickListener{ view: View ->
            onSelectAll(
                view
            )
        }
        binding.llAlldel.setOnClickListener{ view: View ->
            onDeleteSelected(
                usercode,
                view
            )
        }
    }


    /**
     * The page number goes as a string and "30" fixes the page size; the same page value decides
     * in showVideoPage whether to replace or append.
     */
    fun loadVideoPage(page: Int, usercode: String) {
        RetrofitClient.retrofit().create(UserApi::class.java)
            .getFavList(
                "18",
                YuanchengDataAll.token,
                usercode,
                page.toString(),
                "30"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: TypeVideoListModel) {
                    try {
                        // A non-200 code or an empty page hides the loading view and leaves the current list
                        // unchanged.
                        if (t.code == 200 && t.info.ty.size > 0) {
                            // showVideoPage gets the same page number that was requested.
                            val vlist: List<HjVideoBean> = t.info.ty
                            showVideoPage(vlist, page)
                        } else binding.loadingView.visibility = View.GONE
                    } catch (_: Exception) {
                    }
                }

                override fun onError(e: Throwable) {
                    binding.loadingView.visibility = View.GONE
                    Toast.makeText(this@FavActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                }
                override fun onComplete() {}
            })
    }

    /**
     * Page 0 rebuilds the layout manager and adapter. The cast needs an ArrayList; any exception
     * here is swallowed, leaving the view as it was.
     */
    fun showVideoPage(vlist: List<HjVideoBean>, page: Int) {
        try {
            binding.loadingView.visibility = View.GONE
            if (binding.recyclerView == null) return

            if (page == 0) {
                binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
                videoList = vlist as ArrayList<HjVideoBean>
                adapter = VidListAdapter(this, videoList!!, 1)
                binding.recyclerView.adapter = adapter
            } else {
                // A later page is dropped when no first page has been shown.
                if (videoList!!.isEmpty() || adapter == null) return
                videoList!!.addAll(vlist)
                adapter!!.notifyDataSetChanged()
            }
        } catch (_: Exception) {
        }
    }

    /** 切换管理/取消模式  */
    fun onManageToggle(view: View) {
        // Nothing happens until a first page has created the adapter.
        if (adapter == null) return
        val manage = adapter!!.editMode
        if (manage) {
            adapter!!.editMode = false
            adapter!!.notifyDataSetChanged()
            binding.tvManage.text = getString(R.string.guanli)
            binding.layoutEdit.visibility = View.GONE
        } else {
            adapter!!.editMode = true
            adapter!!.notifyDataSetChanged()
            binding.tvManage.text = getString(R.string.tv_quxiao)
            binding.layoutEdit.visibility = View.VISIBLE
        }
    }

    /** 全选/取消全选  */
    fun onSelectAll(view: View) {
        // Flips the adapter's flag and redraws; the adapter decides what selecting all means for
        // each row.
        val selectAllFlag = !adapter!!.selectAll
        adapter!!.selectAll = selectAllFlag
        adapter!!.notifyDataSetChanged()
    }

    /** 删除收藏（仅在管理模式下）  */
    fun onDeleteSelected(usercode: String, view: View) {
        // Deletion needs manage mode and at least one selected id.
        if (!adapter!!.editMode) return // 只在管理模式下允许删除
        if (adapter!!.selectedIds.isEmpty()) return

        // Selected ids 5, 9 and 12 become "5,9,12".
        val selectedIds: String = adapter!!.selectedIds.joinToString(separator = ",")
        RetrofitClient.retrofit().create(UserApi::class.java)
            .deleteFavs(
                "18",
                YuanchengDataAll.token,
                usercode,
                selectedIds
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteObserver(this@FavActivity))

        // 刷新UI
        adapter!!.editMode = false
        // Manage mode ends right away without waiting for the reply; rows are redrawn only when
        // DeleteObserver sees code 200.
        binding.tvManage.text = getString(R.string.guanli)
        binding.layoutEdit.visibility = View.GONE
    }

    /**
     * A non-200 code or an error leaves the list and the selection as they were.
     */
    class DeleteObserver(private val activity: FavActivity) : Observer<Netcode> {

        override fun onNext(t: Netcode) {
            if (t.code == 200) {
                // Removes the selected items from the shared list, then clears both selections so
                // the next delete starts empty.
                activity.videoList!!.removeAll(activity.adapter!!.selectedVideos)
                activity.adapter!!.selectedIds.clear()
                activity.adapter!!.selectedVideos.clear()
                activity.adapter!!.notifyDataSetChanged()
            }
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}

        override fun onSubscribe(d: Disposable) {}
    }
}
