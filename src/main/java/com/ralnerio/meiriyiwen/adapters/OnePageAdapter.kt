/*
 * Builds a home page of exactly two rows: row 0 is an image banner made from info.info.banner, and
 * row 1 is a grid of recently updated comics shown by a nested OneListAdapter. context and info
 * are lateinit, so both must be set before the RecyclerView creates or binds rows. type is handed
 * to both child adapters. Each bind of row 1 replaces listAdapter and newupItems with fresh ones
 * built from info.
 */
package com.ralnerio.meiriyiwen.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.OneInfoModel
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import java.util.ArrayList
import app.util.ScreenUtils

class OnePageAdapter : RecyclerView.Adapter<BaseHolder>() {
    lateinit var context: Activity
    lateinit var info: OneInfoModel
    var type = 0
    /**
     * Assigned only when row 1 is bound; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: OneListAdapter
    var newupItems: ArrayList<OneInfoModel.InfoDTO.NewupDTO>? = null
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is BannerHolder) {
            // The banner adapter gets both the picture URLs, taken in order from each entry's
            // spic, and the full entries.
            val bannerPics = ArrayList<String>()
            for (bean in info.info.banner) {
                bannerPics.add(bean.spic)
            }
            val indicator = IndicatorView(context)
                .setIndicatorColor(context.resources.getColor(R.color.bgwhitehui))
                .setIndicatorSelectorColor(context.resources.getColor(R.color.purple_200))
                .setIndicatorRatio(1f)
                .setIndicatorRadius(3f)
                .setIndicatorSelectedRatio(2f)
                .setIndicatorSelectedRadius(3f)
                .setIndicatorSpacing(5f)
                .setParams(ScreenUtils.createBottomLayoutParams(context))
                .setIndicatorStyle(4)
            val bannerAdapter = BannerAdapter(context, bannerPics, info.info.banner,type)
            holder.banner.setIndicator(indicator).setAutoTurningTime(5000)
                .setRoundCorners(20f).setOffscreenPageLimit(6).setAdapter(bannerAdapter)
        } else if (holder is HomeItemHolder) {
            // The grid settings go on before the new OneListAdapter is attached.
            setupGrid(holder.videoList, holder, "最近更新", 0)
            newupItems = info.info.newup as ArrayList<OneInfoModel.InfoDTO.NewupDTO>
            listAdapter = OneListAdapter(context, newupItems!!,type)
            holder.videoList.adapter = listAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder
        if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_hengfu, parent, false)
            holder = BannerHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_home_video, parent, false)
            holder = HomeItemHolder(view)
        }
        return holder
    }

    fun setupGrid(view: RecyclerView, holder: HomeItemHolder, title: String, type: Int) {
        view.layoutManager = GridLayoutManager(context, 2)
        // The spacing is added on the first bind only.
        if (view.itemDecorationCount == 0) view.addItemDecoration(ItemDecoration(25, 2, false))
        // Up to 200 off-screen cards stay attached without rebinding. The pool keeps 10 spare
        // views of type 0, the only type OneListAdapter makes.
        view.setItemViewCacheSize(200)
        view.recycledViewPool.setMaxRecycledViews(0, 10)
        // With nested scrolling off, the grid does not scroll on its own but moves with the outer
        // list.
        view.isNestedScrollingEnabled = false
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Position 0 gets type 0 and every other position type 1; with getItemCount fixed at 2, that
     * gives one banner row and one grid row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    class BannerHolder(view: View) : BaseHolder(view) {
        val banner: Banner

        init {
            banner = view.findViewById(R.id.banner)
        }
    }

    class HomeItemHolder(view: View) : BaseHolder(view) {
        val videoList: RecyclerView

        init {
            videoList = view.findViewById(R.id.rcy_videos)
        }
    }
}
