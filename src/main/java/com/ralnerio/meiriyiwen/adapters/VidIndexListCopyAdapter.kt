/*
 * Fills cards inflated from item_video_copy with video entries: a cover image, name, tag line and
 * update badge. Tapping a card opens ManHuaActivity with the entry id and a ##0 or ##1 suffix
 * chosen by ismanhua. The tag line shows the entry's tag when it is non-empty. Otherwise it is
 * derived from the numeric state, so every card always gets some text.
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

class VidIndexListCopyAdapter(
    val context: Activity,
    val ty: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * These fields receive fixed starting values in the init block at the end of the class.
     */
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
            holder.nameText.setText(ty.get(position).name)
            // An ismanhua value of 0 picks the ##0 suffix below, and any other value falls to the
            // else branch with ##1.
            if(ty.get(position).ismanhua==0){
                holder.tagText.text=ty.get(position).tag
                // With an empty tag, state 0 shows 完结 and any other state fills the 连载至%s pattern,
                // so state 3 shows 连载至3.
                if(ty.get(position).tag.isEmpty()){
                    if(ty.get(position).state==0){
                        holder.tagText.text= "完结"
                    }else{
                        holder.tagText.text= String.format("连载至%s", ty.get(position).state)
                    }
                }else{
                    holder.tagText.text=ty.get(position).tag
                }

                // The click handler reads ty at the position captured during this bind. An entry
                // with id 8 opens the activity with 8##0.
                holder.mainLayout.setOnClickListener(View.OnClickListener {
                    val jumpintent= Intent(context, ManHuaActivity::class.java)
                    jumpintent.putExtra("manhuaid",ty.get(position).id.toString()+"##0")
                    context.startActivity(jumpintent)
                })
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
                // The same launch, except the suffix is ##1, so id 8 sends 8##1.
                holder.mainLayout.setOnClickListener(View.OnClickListener {
                    val jumpintent= Intent(context, ManHuaActivity::class.java)
                    jumpintent.putExtra("manhuaid",ty.get(position).id.toString()+"##1")
                    context.startActivity(jumpintent)
                })
            }
            // Glide fetches the pic URL off the main thread and sets the cover when it arrives.
            Glide.with(context).load(ty.get(position).pic).into(holder.cover)
            // Only isupdate 1 shows the badge. Other values hide it.
            if(ty.get(position).isupdate==1){
                holder.newBadge.setVisibility(View.VISIBLE)
            }else{
                // The else branch also runs for isupdate values such as 0 or 2.
                holder.newBadge.setVisibility(View.GONE)
            }
        }
    }

    override fun getItemCount(): Int {
        return ty.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Rows are inflated without attaching to parent, so RecyclerView can add them itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_video_copy, parent, false)
        return MovieHolder(view)
    }


    /**
     * Caches the card's cover, name, tag, clickable layout and badge views for binding.
     */
    class MovieHolder(itemView: View): BaseHolder(itemView) {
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
     * Assigns the vals above exactly once, as Kotlin requires for vals declared without
     * initializers. The modes start at 1 and 2, and maxState is 3.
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
