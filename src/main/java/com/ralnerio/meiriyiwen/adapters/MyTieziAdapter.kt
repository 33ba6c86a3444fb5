/*
 * Lists the user's own posts, each with a picture and text, and lets the screen switch into a
 * selection mode where rows carry check boxes. Outside that mode a tap on a row opens
 * TieziInfoActivity for the post; inside it, a tap on the row or on its box toggles the post. The
 * choice is kept in two parallel lists, ids and post objects, which callers read after selecting.
 * Every add and remove touches both lists, and isAllChecked rebuilds them from the whole list.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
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
import com.bumptech.glide.request.RequestOptions
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.TieziInfoActivity
import com.ralnerio.meiriyiwen.model.MyTieziModel
import java.util.ArrayList

class MyTieziAdapter(
    val context: Context,
    private val msglist: List<MyTieziModel.TieziDTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only at bind time, for the box's visibility, and at click time, to choose toggling over
     * opening. A change reaches the shown rows only once they are bound again.
     */
    var isSelectionMode = false
    /**
     * Set, it selects every row, bound or not, and a bind checks the row; cleared, it empties the
     * selection.
     */
    var isAllChecked = false
        set(value) {
            field = value
            selectedIds.clear()
            selectedItems.clear()
            if (value) {
                selectedIds.addAll(msglist.map { it.tieziid })
                selectedItems.addAll(msglist)
            }
        }
    /**
     * Post ids chosen so far, kept in step with selectedItems; with posts 4, 7 and 9 all chosen it
     * holds [4, 7, 9].
     */
    val selectedIds: ArrayList<Int> = ArrayList()
    val selectedItems: ArrayList<MyTieziModel.TieziDTO> = ArrayList()
    override fun getItemCount(): Int {
        return msglist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TieziHolder) {
            // Under isAllChecked the row is checked and selected once; otherwise it shows its own
            // selection, so a rebound row keeps its tick.
            if (isAllChecked) {
                holder.checkBox.isChecked = true
                if (!selectedIds.contains(msglist[position].tieziid)) {
                    selectedIds.add(msglist[position].tieziid)
                    selectedItems.add(msglist[position])
                }
            } else {
                holder.checkBox.isChecked = selectedIds.contains(msglist[position].tieziid)
            }
            holder.layout.setOnClickListener {
                if (isSelectionMode) {
                    // Setting isChecked in code does not fire the box's OnClickListener, so this
                    // branch updates the lists itself and nothing is counted twice.
                    holder.checkBox.isChecked = !holder.checkBox.isChecked
                    if (holder.checkBox.isChecked) {
                        selectedIds.add(msglist[position].tieziid)
                        selectedItems.add(msglist[position])
                    } else {
                        selectedIds.remove(msglist[position].tieziid)
                        selectedItems.remove(msglist[position])
                    }
                } else {
                    val intent = Intent(context, TieziInfoActivity::class.java)
                    // The post id goes out as an Int under "newid", the same key the message list
                    // uses to open TieziInfoActivity.
                    intent.putExtra("newid", msglist[position].tieziid.toInt())
                    context.startActivity(intent)
                }
            }
            holder.contentView.text = msglist[position].content
            val options = RequestOptions().placeholder(R.drawable.loadinggif)
            Glide.with(context).load(msglist[position].pic).apply(options).into(
                holder.picView
            )
            if (isSelectionMode) {
                holder.checkBox.visibility = View.VISIBLE
            } else {
                holder.checkBox.visibility = View.GONE
            }
            // When this runs, a tap on the box itself has already flipped isChecked, so the new
            // state decides between adding and removing.
            holder.checkBox.setOnClickListener {
                if (holder.checkBox.isChecked) {
                    selectedIds.add(msglist[position].tieziid)
                    selectedItems.add(msglist[position])
                } else {
                    selectedIds.remove(msglist[position].tieziid)
                    selectedItems.remove(msglist[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_my_tiezi, parent, false)
        return TieziHolder(view)
    }

    class TieziHolder(view: View) : BaseHolder(view) {
        val contentView: TextView
        val picView: ImageView
        val layout: RelativeLayout
        val checkBox: CheckBox

        init {
            contentView = view.findViewById(R.id.tv_content)
            picView = view.findViewById(R.id.iv_mytiezipic)
            layout = view.findViewById(R.id.rl_mytiezi)
            checkBox = view.findViewById(R.id.cb_tiezi)
        }
    }
}
