/*
 * Lists messages as single text rows, each showing the sender's username and the message joined by
 * a full-width colon. A tap on a row opens TieziInfoActivity for the message's vid, passed as an
 * Int under the "newid" key.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.TieziInfoActivity
import com.ralnerio.meiriyiwen.model.MsgRpModel

class MessageAdapter(
    val context: Context,
    private val msglist: List<MsgRpModel.MsgDTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return msglist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageHolder) {
            holder.textView.text =
                msglist[position].username + "：" + msglist[position].msg
            // The listener reads msglist at the position captured when the row was bound, so it
            // opens the post of the row as it was bound.
            holder.textView.setOnClickListener {
                val intent =
                    Intent(context, TieziInfoActivity::class.java)
                // MyTieziAdapter sends a tieziid under this same "newid" extra, so both lists open
                // TieziInfoActivity the same way.
                intent.putExtra(
                    "newid",
                    msglist[position].vid.toInt()
                )
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
        return MessageHolder(view)
    }

    /**
     * Holds the single text view of item_message, so binding does no lookup.
     */
    class MessageHolder(view: View) : BaseHolder(view) {
        val textView: TextView

        init {
            textView = view.findViewById(R.id.tv_msginfo)
        }
    }
}
