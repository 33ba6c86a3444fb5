/*
 * Binds home-page video entries to cards showing a cover, name, tag line and update badge. Tapping
 * a card opens ManHuaActivity with a single string extra. That extra is the entry id followed by
 * ##0 when ismanhua is 0 and ##1 for any other value, so the receiver gets the id and the kind in
 * one value. Every entry in ty gets one card, in list order.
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
import com.ralnerio.meiriyiwen.ManHuaActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.HomeInfoModel

class VidIndexListAdapter(
    val context: Activity,
    val ty: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
) : RecyclerView.Adapter<BaseHolder>() {

    private var selectedPositions: ArrayList<Int>
    private var filteredItems: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
    val TYPE_MOVIE: Int
    private val TYPE_SERIES: Int
    private var currentMode: Int
    private val stateDefault: Int
    private val stateAlt: Int
    private val maxState: Int

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is MovieHolder) {
            holder.nameText.text = ty.get(position).name
            // Both branches compute the tag line the same way and differ only in the suffix
            // appended to the id extra.
            if(ty.get(position).ismanhua==0){
                holder.tagText.text=ty.get(position).tag
                // An empty tag falls back to a status label. State 0 gives the fixed text 完结, and
                // any other state is put into the 连载至%s pattern, so state 12 shows 连载至12.
                if(ty.get(position).tag.isEmpty()){
                    if(ty.get(position).state==0){
                        holder.tagText.text= "完结"
                    }else{
                        holder.tagText.text= String.format("连载至%s", ty.get(position).state)
                    }
                }else{
                    holder.tagText.text=ty.get(position).tag
                }
                // The listener captures position at bind time. For example, an entry with id 57
                // sends the extra 57##0.
                holder.mainLayout.setOnClickListener {
                    val jumpintent= Intent(context, ManHuaActivity::class.java)
                    jumpintent.putExtra("manhuaid",ty.get(position).id.toString()+"##0")
                    context.startActivity(jumpintent)
                }
            }else{
                holder.tagText.text=ty.get(position).tag
                if(ty.get(position).tag.isEmpty()){
                    if(ty.get(position).state==0){
                        holder.tagText.text= "完结"
                    }else{
                        holder.tagText.text= String.format("连载至%s", ty.get(position).state)
                    }
                }else{
                    holder.tagText.text=ty.get(position).tag
                }
                // Here ismanhua is nonzero, so an entry with id 57 sends 57##1 instead.
                holder.mainLayout.setOnClickListener {
                    val jumpintent= Intent(context, ManHuaActivity::class.java)
                    jumpintent.putExtra("manhuaid",ty.get(position).id.toString()+"##1")
                    context.startActivity(jumpintent)
                }
            }
            // The cover loads asynchronously from the entry's pic URL into the card image.
            Glide.with(context).load(ty.get(position).pic).into(holder.cover)
            // isupdate 1 shows the badge. Other values hide it.
            if(ty.get(position).isupdate==1){
                // Both visibility states are set explicitly on every bind, so a reused card never
                // keeps the badge from a previous entry.
                holder.newBadge.visibility=View.VISIBLE
            }else{
                holder.newBadge.visibility=View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return ty.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view= LayoutInflater.from(context).inflate(R.layout.item_video,parent,false)
        return MovieHolder(view)
    }


    /**
     * Finds each card's views once per inflated item view.
     */
    class MovieHolder(itemView: View):BaseHolder(itemView){
        val cover: ImageView
        val nameText: TextView
        val tagText : TextView
        val mainLayout : RelativeLayout
        val newBadge :TextView
        init {
            cover =itemView.findViewById(R.id.iv)
            mainLayout=itemView.findViewById(R.id.rlmain)
            nameText=itemView.findViewById(R.id.tv_name)
            tagText=itemView.findViewById(R.id.tv_tag)
            newBadge=itemView.findViewById(R.id.tv_newisok)
        }
    }
    /**
     * Kotlin requires the vals declared above without initializers to be assigned exactly once,
     * and this block does that after the property declarations. currentMode starts equal to
     * TYPE_MOVIE.
     */
    init {
        selectedPositions = ArrayList()
        filteredItems = ArrayList()
        TYPE_MOVIE = 1
        TYPE_SERIES = 2
        currentMode = 1
        stateDefault = 1
        stateAlt = 2
        maxState = 3
    }
}
