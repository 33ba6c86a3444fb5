/*
 * Shows a list of items, each row with a Glide-loaded cover, a title and a checkbox, and keeps a
 * selection of those items in two lists. In normal mode, tapping a row opens ManHuaActivity. In
 * edit mode the checkboxes are visible, and a row tap or a checkbox tap toggles that item's
 * selection. The selectAll setter, binding and both click handlers all edit selectedIds and
 * selectedVideos together. Neither setter calls a notify method, so visible rows change only after
 * the caller rebinds them.
 */
package com.ralnerio.meiriyiwen.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.ManHuaActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.HomeInfoModel

class VidListAdapter(
    val context: Activity,
    private val videos: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>,
    val type: Int,
) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * Read at bind time for checkbox visibility and at tap time to choose between toggling
     * selection and opening the item.
     */
    var editMode = false //编辑状态
    var selectAll = false //全选状态
        set(value) {
            field = value
            // Every row counts, bound or not: on selects them all, off clears the selection.
            selectedIds.clear()
            selectedVideos.clear()
            if (value) {
                selectedIds.addAll(videos.map { it.id })
                selectedVideos.addAll(videos)
            }
        }

    /**
     * Ids are compared by value; the selectAll setter and binding use this list to decide whether
     * an item counts as selected.
     */
    val selectedIds = ArrayList<Int>() // 选中的数据id集合
    val selectedVideos = ArrayList<HomeInfoModel.InfoBean.HjVideoBean>() // 选中对象集合

    override fun getItemCount(): Int {
        return videos.size
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (holder) {
            is MovieHolder -> {
                // Under selectAll the row is checked and selected once; otherwise it shows its own
                // selection, so a rebound row keeps its tick.
                if (selectAll) {
                    holder.checkBox.isChecked = true
                    // Rows are bound again on scroll, so this check stops a row from being added
                    // twice while select-all is on.
                    if (!selectedIds.contains(videos[position].id)) {
                        selectedIds.add(videos[position].id)
                        selectedVideos.add(videos[position])
                    }
                } else {
                    holder.checkBox.isChecked = selectedIds.contains(videos[position].id)
                }
                // The listener captures the position from bind time, so the handler indexes videos
                // with that value.
                holder.container.setOnClickListener {
                    onItemClick(holder, position, it)
                }

                holder.title.text = videos[position].name

                Glide.with(context).load(videos[position].pic).into(holder.cover)

                // Holders are reused, so both branches must set visibility; otherwise a recycled
                // row could keep its old state.
                if (editMode) holder.checkBox.visibility = View.VISIBLE
                else holder.checkBox.visibility = View.GONE

                // A CheckBox flips its own checked state before this listener runs, so
                // onCheckBoxClick reads the new value.
                holder.checkBox.setOnClickListener {
                    onCheckBoxClick(holder, position, it)
                }
            }

        }
    }

    private fun onItemClick(holder: BaseHolder, position: Int, view: View) {
        if (editMode) {
            holder as MovieHolder
            // A tap on the container does not toggle the checkbox, so the state is flipped here by
            // hand and then mirrored into both lists.
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            if (holder.checkBox.isChecked) {
                selectedIds.add(videos[position].id)
                selectedVideos.add(videos[position])
            } else {
                selectedIds.remove(videos[position].id)
                // Removal from selectedVideos uses the element's equals, and only the first match
                // is removed.
                selectedVideos.remove(videos[position])
            }
            return
        }

        // The extra is the id plus a suffix: id 42 with ismanhua 0 gives "42##0", and any other
        // ismanhua value gives "42##1".
        if (videos[position].ismanhua == 0) {
            val intent = Intent(context, ManHuaActivity::class.java)
            intent.putExtra("manhuaid", videos[position].id.toString() + "##0")
            context.startActivity(intent)
        } else {
            val intent = Intent(context, ManHuaActivity::class.java)
            intent.putExtra("manhuaid", videos[position].id.toString() + "##1")
            context.startActivity(intent)
        }

    }

    private fun onCheckBoxClick(holder: BaseHolder, position: Int, view: View) {
        holder as MovieHolder
        if (holder.checkBox.isChecked) {
            selectedIds.add(videos[position].id)
            selectedVideos.add(videos[position])
        } else {
            selectedIds.remove(videos[position].id)
            selectedVideos.remove(videos[position])
        }
    }


    /**
     * viewType is ignored, so every row is a MovieHolder and the MovieHolder branch of
     * onBindViewHolder always applies.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_video_fav, parent, false)
        return MovieHolder(view)
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no further view
     * searches.
     */
    class MovieHolder(view: View) : BaseHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv)
        val container: RelativeLayout = view.findViewById(R.id.rlmain)
        val title: TextView = view.findViewById(R.id.tv_name)
        val checkBox: CheckBox = view.findViewById(R.id.rb_checkbox)
    }
}
