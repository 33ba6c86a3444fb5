/*
 * Fills a grid of comic cards from NewupDTO entries, each card showing the cover through Glide,
 * the name, a status tag and a badge for updates. A tap on a card opens ManHuaActivity with the
 * entry's id and the adapter's type joined into one string. OnePageAdapter creates this adapter
 * each time it binds its grid row, lays it out in two columns and passes its own type.
 */
package com.ralnerio.meiriyiwen.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralnerio.meiriyiwen.ManHuaActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.OneInfoModel
import java.util.ArrayList

class OneListAdapter(
    val context: Activity,
    private val ty: ArrayList<OneInfoModel.InfoDTO.NewupDTO>,
    val type:Int
) : RecyclerView.Adapter<BaseHolder>() {
    var selectedIds: ArrayList<Int> = ArrayList()
    var videos: ArrayList<HomeInfoModel.InfoBean.HjVideoBean> = ArrayList()

    /**
     * The holder check always passes, since onCreateViewHolder only makes MovieHolder.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is MovieHolder) {
                holder.nameView.text = ty[position].name
                if (type == 0) {
                    holder.tagView.text = ty[position].tag
                    // A non-empty tag is shown as it is. An empty tag falls back to state: 0 gives
                    // the fixed 完结 label, and any other value goes into the 连载至%s format, so state
                    // 12 shows that prefix followed by 12.
                    if (ty[position].tag.isEmpty()) {
                        if (ty[position].state != null && ty[position].state == 0) {
                            holder.tagView.text = "完结"
                        } else {
                            holder.tagView.text =
                                String.format("连载至%s", ty[position].state)
                        }
                    } else {
                        holder.tagView.text = ty[position].tag
                    }
                    holder.layout.setOnClickListener {
                        val intent =
                            Intent(context, ManHuaActivity::class.java)
                        // The extra joins id and type with "##", so id 35 under type 1 gives
                        // "35##1".
                        intent.putExtra("manhuaid", ty[position].id.toString() + "##" + type)
                        context.startActivity(intent)

                    }
                } else {
                    holder.tagView.text = ty[position].tag
                    if (ty[position].tag.isEmpty()) {
                        if (ty[position].state != null && ty[position].state == 0) {
                            holder.tagView.text = "完结"
                        } else {
                            holder.tagView.text =
                                String.format("连载至%s", ty[position].state)
                        }
                    } else {
                        holder.tagView.text = ty[position].tag
                    }
                    holder.layout.setOnClickListener {
                        val intent =
                            Intent(context, ManHuaActivity::class.java)
                        intent.putExtra("manhuaid", ty[position].id.toString() + "##" + type)
                        context.startActivity(intent)
                    }
                }
                // The placeholder GIF stays in the cover until Glide finishes loading pic.
                val options = RequestOptions().placeholder(R.drawable.loadinggif)
                Glide.with(context).load(ty[position].pic).apply(options).into(holder.cover)
            // The badge shows only for isupdate == 1 and is hidden for any other value.
            if (ty[position].isupdate != null && ty[position].isupdate==1) {
                    holder.newTagView.visibility = View.VISIBLE
            } else {
                    holder.newTagView.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return ty.size
    }

    /**
     * Every row uses item_video and MovieHolder, because the adapter defines a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {

        val view =
            LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)
        return MovieHolder(view)
    }

    /**
     * Caches the card's views from item_video; layout is the whole card and takes the tap.
     */
    class MovieHolder(view: View) : BaseHolder(view) {
        val layout: RelativeLayout
        val cover: ImageView
        val nameView: TextView
        val tagView: TextView
        val newTagView: TextView

        init {
            cover = view.findViewById(R.id.iv)
            nameView = view.findViewById(R.id.tv_name)
            layout = view.findViewById(R.id.rlmain)
            tagView = view.findViewById(R.id.tv_tag)
            newTagView = view.findViewById(R.id.tv_newisok)
        }
    }
}
