/*
 * Builds a home page of exactly six rows. Row 0 is an image banner built from the model's banner
 * list, and rows 1 to 5 each show a titled three-column grid from one of the model's video lists.
 * getItemViewType separates the banner from the grid rows, and onCreateViewHolder inflates the
 * matching layout for each. For each grid row, type chooses the title and a numeric type id.
 * bindVideoList then sets up the grid and a "more" button that opens MoreItemActivity with that
 * title and id.
 */
package com.ralnerio.meiriyiwen.alladapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenUtils
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activity.MoreItemActivity
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.MoreItem
import com.ralnerio.meiriyiwen.utilis.ItemDecoration
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView

class HomePageAdapter(val context: Activity,
                      private val homeModel: HomeInfoModel,
                      val type: Int) : RecyclerView.Adapter<BaseHolder>() {
    override fun getItemCount(): Int {
        // The row count is fixed and does not depend on how many entries the model lists hold.
        // Every position from 1 to 5 is matched in onBindViewHolder.
        return 6
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is BannerHolder) {
            // Each entry's spic is collected in the banner list's order, so image i belongs to
            // hjBanner[i]. Both lists are passed to BannerAdapter.
            val bannerImages = ArrayList<String?>()
            val hjBanner = homeModel.getInfo().banner
            for (bannerBean in hjBanner) {
                bannerImages.add(bannerBean.spic)
            }

            // A new indicator and adapter are built every time the banner row is bound. They
            // replace the banner's previous ones.
            val indicatorView: IndicatorView = IndicatorView(context)
                .setIndicatorColor(context.resources.getColor(R.color.colorGray))
                .setIndicatorSelectorColor(context.resources.getColor(R.color.colorPrimaryDark))
                .setIndicatorRatio(1f)
                .setIndicatorRadius(3f)
                .setIndicatorSelectedRatio(2f)
                .setIndicatorSelectedRadius(3f)
                .setIndicatorSpacing(5f)
                .setParams(ScreenUtils.createBottomLayoutParams(context))
                .setIndicatorStyle(4)
            val bannerAdapter = BannerAdapter(context, bannerImages, hjBanner)
            holder.banner
                .setIndicator(indicatorView)
                .setAutoTurningTime(5000)
                .setRoundCorners(20f)
                .setOffscreenPageLimit(6)
                .setAdapter(bannerAdapter)
        } else if (holder is HomeItemHolder) {
            when (position) {
                1 -> {
                    // Only types 1 to 4 set an id here, giving 112 to 115. Type 0 or any other
                    // value leaves typeid at 0.
                    var typeid = 0
                    if (type == 1) {
                        typeid = 112
                    } else if (type == 2) {
                        typeid = 113
                    } else if (type == 3) {
                        typeid = 114
                    } else if (type == 4) {
                        typeid = 115
                    }

                    holder.titleView.text = context.getString(R.string.new_update)
                    // The on-screen title comes from a string resource, while the more screen gets
                    // the fixed text passed here.
                    bindVideoList(holder.videoList, holder, "最近更新", typeid)
                    // The cast needs newup to be an ArrayList at runtime. Otherwise binding this
                    // row throws ClassCastException.
                    holder.videoList.adapter = VidListAdapter(
                        context,
                        homeModel.getInfo().newup as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>,
                        0
                    )
                }

                2 -> {
                    // For types 0 to 4 the id is 116 plus type; for example, type 2 gives 118.
                    // Other values leave 0. Rows 3, 4 and 5 follow the same pattern, starting from
                    // 121, 126 and 131.
                    var typeid = 0
                    if (type == 0) {
                        typeid = 116
                    } else if (type == 1) {
                        typeid = 117
                    } else if (type == 2) {
                        typeid = 118
                    } else if (type == 3) {
                        typeid = 119
                    } else if (type == 4) {
                        typeid = 120
                    }
                    holder.titleView.text = context.getString(R.string.hot_recommend)
                    bindVideoList(holder.videoList, holder, "热门推荐", typeid)
                    holder.videoList.adapter = VidListAdapter(
                        context,
                        homeModel.getInfo().top as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>,
                        0
                    )
                }

                3 -> {
                    var typeid = 0
                    if (type == 0) {
                        typeid = 121
                    } else if (type == 1) {
                        typeid = 122
                    } else if (type == 2) {
                        typeid = 123
                    } else if (type == 3) {
                        typeid = 124
                    } else if (type == 4) {
                        typeid = 125
                    }

                    // The initial value is the title used for any type outside 0 to 4. Whichever
                    // title is chosen is both shown and sent to the more screen.
                    var title: String? = "电视剧"
                    when (type) {
                        0 -> title = "电视剧"
                        1 -> title = "喜剧"
                        2 -> title = "国产剧"
                        3 -> title = "猜你喜欢"
                        4 -> title = "国漫"
                    }

                    holder.titleView.text = title
                    bindVideoList(holder.videoList, holder, title, typeid)
                    holder.videoList.adapter = VidListAdapter(
                        context,
                        homeModel.getInfo().hhj as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>,
                        0
                    )
                }

                4 -> {
                    var typeid = 0
                    if (type == 0) {
                        typeid = 126
                    } else if (type == 1) {
                        typeid = 127
                    } else if (type == 2) {
                        typeid = 128
                    } else if (type == 3) {
                        typeid = 129
                    } else if (type == 4) {
                        typeid = 130
                    }

                    // As in row 3, a type outside 0 to 4 keeps this initial title, which no listed
                    // type produces.
                    var title: String? = "电影"
                    when (type) {
                        0 -> title = "动漫"
                        1 -> title = "国产大片"
                        2 -> title = "韩剧"
                        3 -> title = "韩综"
                        4 -> title = "日漫"
                    }

                    holder.titleView.text = title
                    bindVideoList(holder.videoList, holder, title, typeid)
                    holder.videoList.adapter = VidListAdapter(
                        context,
                        homeModel.getInfo().hhy as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0
                    )
                }

                5 -> {
                    var typeid = 0
                    if (type == 0) {
                        typeid = 131
                    } else if (type == 1) {
                        typeid = 132
                    } else if (type == 2) {
                        typeid = 133
                    } else if (type == 3) {
                        typeid = 134
                    } else if (type == 4) {
                        typeid = 135
                    }

                    // A type outside 0 to 4 keeps this initial title for both the header and the
                    // more screen.
                    var title: String? = "电视剧"
                    when (type) {
                        0 -> title = "综艺"
                        1 -> title = "欧美大片"
                        2 -> title = "美剧"
                        3 -> title = "国产综艺"
                        4 -> title = "猜你喜欢"
                    }

                    holder.titleView.text = title
                    bindVideoList(holder.videoList, holder, title, typeid)
                    holder.videoList.adapter = VidListAdapter(
                        context,
                        homeModel.getInfo().hhz as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0
                    )
                }
            }
        }
    }

    /**
     * Position 0 is the banner (type 0), and every other position is a grid row (type 1).
     * onCreateViewHolder uses this value to choose the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Grid holders are reused across positions 1 to 5 because they share one view type. For that
     * reason each bind resets the title, grid adapter and click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val baseHolder: BaseHolder
        if (viewType == 0) {
            baseHolder = BannerHolder(
                LayoutInflater.from(context).inflate(R.layout.item_hengfu, parent, false)
            )
        } else {
            baseHolder = HomeItemHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_video, parent, false)
            )
        }
        return baseHolder
    }

    /**
     * Called before the row's adapter is set. Besides configuring the grid, it replaces the more
     * button's click listener so the listener carries this row's title and typeId.
     */
    fun bindVideoList(recyclerView: RecyclerView, holder: HomeItemHolder, title: String?, typeId: Int) {
        // Each bind installs a new three-column GridLayoutManager, replacing any earlier one on
        // this RecyclerView. The spacing is added on the first bind only.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(ItemDecoration(25, 3, false))
        // setHasFixedSize(true) tells RecyclerView that changes to the items never resize the
        // grid. Nested scrolling is turned off so the grid does not scroll on its own inside the
        // outer list.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setItemViewCacheSize(20)
        holder.moreButton.setOnClickListener { v: View? ->
            val intent = Intent(context, MoreItemActivity::class.java)
            // MoreItem is passed as an extra, so it must be Serializable or Parcelable for
            // putExtra to accept it.
            intent.putExtra("typeint", MoreItem(title, typeId))
            context.startActivity(intent)
        }
    }

    class BannerHolder(view: View) : BaseHolder(view) {
        /**
         * The banner layout item_hengfu must contain banner_home_vid.
         */
        val banner: Banner = view.findViewById(R.id.banner_home_vid)
    }

    class HomeItemHolder(view: View) : BaseHolder(view) {
        val titleView: QMUIAlphaTextView
        val videoList: RecyclerView
        val moreButton: QMUIAlphaTextView

        /**
         * All three views are looked up once per inflated row and must exist in item_home_video.
         */
        init {
            titleView = view.findViewById(R.id.tv_title)
            videoList = view.findViewById(R.id.rcy_videos)
            moreButton = view.findViewById(R.id.more_t)
        }
    }
}
