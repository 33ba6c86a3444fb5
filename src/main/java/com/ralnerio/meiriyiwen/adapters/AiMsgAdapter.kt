package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.AiChatModel

class AiMsgAdapter (val context: Context,
                    private val msglist:List<AiChatModel>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // 0: message from the AI, 1: message from the user
    override fun getItemViewType(position: Int): Int {
        // The value returned here is the viewType that onCreateViewHolder receives, so both
        // methods must agree on 0 and 1.
        return if (msglist[position].ai) 0 else 1
    }

    override fun getItemCount(): Int {
        return msglist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AiMsgHolder){

            if (msglist[position].msg.startsWith("https://")){
                // Visibility is set in both branches because holders are reused, so a row that
                // last showed an image must hide it when it now shows text, and the reverse.
                holder.aiImage.visibility=View.VISIBLE
                holder.msgText.visibility=View.GONE

                // The loading GIF shows until the image arrives; override asks Glide for a width
                // of 1200 px and the image's own height.
                Glide.with(context).load(msglist[position].msg).apply(
                    RequestOptions().placeholder(R.drawable.loadinggif)
                )
                    .override(1200, Target.SIZE_ORIGINAL)
                    .into(holder.aiImage)
                holder.aiImage.setOnClickListener {openMsgUrl(position,it) }
            }else{
                holder.aiImage.visibility=View.GONE
                holder.msgText.visibility=View.VISIBLE
                holder.msgText.text=msglist[position].msg
            }
        }else if(holder is UserMsgHolder){
            holder.msgText.text=msglist[position].msg
        }
    }

    private fun openMsgUrl(position: Int, view: View) {
        val intent=Intent()
        intent.data= Uri.parse(msglist[position].msg)
        intent.action=Intent.ACTION_VIEW
        // If no app can handle the URL, the exception from startActivity is caught and the tap
        // does nothing.
        try {
            context.startActivity(intent)
        }catch (e:Exception){}

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 0 gets the user layout.
        if (viewType==0){
            val view=LayoutInflater.from(context).inflate(
                R.layout.item_ai_msg,parent,false)
            return AiMsgHolder(view)
        }else{
            val view=LayoutInflater.from(context).inflate(
                R.layout.item_ai_usermsg,parent,false)
            return UserMsgHolder(view)
        }
    }

    class AiMsgHolder(view: View):BaseHolder(view){
        val msgText=view.findViewById<TextView>(R.id.tv_msg)
        val aiImage=view.findViewById<ImageView>(R.id.iv_aiimg)
    }
    class UserMsgHolder(view: View):BaseHolder(view){
        val msgText=view.findViewById<TextView>(R.id.tv_msg)
    }
}
