/*
 * Binds a feed of posts into a RecyclerView, one item_main_tiezi row each, from a list of DatasDTO
 * entries. onBindViewHolder fills the author, optional title and content, a formatted time, the
 * avatar, and a picture area that shows either one large image or up to three small cards, plus a
 * play button when the post has a video. Tapping the text area or the play button opens
 * TieziInfoActivity with the post's id.
 */
package com.ralnerio.meiriyiwen.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.TieziInfoActivity
import com.ralnerio.meiriyiwen.model.MainTzMode
import utils.AdHelper

/**
 * The adapter is typed on BaseHolder but onCreateViewHolder only creates HomeItemHolder, so the
 * is-check in onBindViewHolder always matches.
 */
class MainTieziAdapter (val context: Activity,
                        private val homeModel:List<MainTzMode.InfoDTO.DatasDTO>):RecyclerView.Adapter<BaseHolder>(){

    override fun getItemCount(): Int {
        return homeModel.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is HomeItemHolder){
            holder.nicknameText.text=homeModel[position].author
            // Title and content are hidden when empty rather than left blank, and both branches
            // set visibility so a reused row does not keep the state of the post it showed before.
            if (homeModel[position].content.isNotEmpty()){
                holder.contentText.visibility=View.VISIBLE
                holder.contentText.text=homeModel[position].content
            }else{
                holder.contentText.visibility=View.GONE
            }
            if (homeModel[position].title.isNotEmpty()){
                holder.titleText.visibility=View.VISIBLE
                holder.titleText.text=homeModel[position].title
            }else{
                holder.titleText.visibility=View.GONE
            }

            // addtime is in seconds, the formatter expects milliseconds
            val addtime=homeModel[position].addtime
            // Appending three zeros multiplies by 1000 as text, e.g. 1234 becomes "1234000" before
            // toLong.
            val addtimestr=addtime.toString()+"000"
            val timestr= AdHelper.formatTime(addtimestr.toLong(),"yyyy-MM-dd HH:mm")
            holder.addTime.text=timestr

            Glide.with(context).load(homeModel[position].nickpic).into(holder.avatar)

            // The picture area depends only on pic; video is checked only inside this branch, to
            // show or hide the play button.
            if (homeModel[position].pic.isNotEmpty()){
                holder.picOrVideoLayout.visibility=View.VISIBLE
                if (homeModel[position].video.isNotEmpty()){
                    holder.playButton.visibility=View.VISIBLE
                }else{
                    holder.playButton.visibility=View.GONE
                }
                // image URLs are joined with "$#"
                val pics=homeModel[position].pic.split("$#")

                // Two or more URLs use the row of small cards; a single URL goes to the large
                // onePic view in the else branch.
                if (pics.size>1){
                    val requestOptions=RequestOptions().placeholder(R.drawable.loadinggif)
                    when(pics.size){
                        1 -> {
                            holder.moreImgLayout.visibility=View.GONE
                            holder.onePicLayout.visibility=View.VISIBLE
                            holder.onePic.visibility=View.VISIBLE
                            Glide.with(context).load(pics[0]).apply(requestOptions).into(holder.onePic)
                        }
                        // With two URLs the third card is hidden so no empty slot shows.
                        2 -> {
                            holder.moreImgLayout.visibility=View.VISIBLE
                            holder.onePicLayout.visibility=View.GONE
                            holder.card1.visibility=View.VISIBLE
                            holder.card2.visibility=View.VISIBLE
                            holder.card3.visibility=View.GONE

                            Glide.with(context).load(pics[0]).apply(requestOptions).into(holder.pic1)
                            Glide.with(context).load(pics[1]).apply(requestOptions).into(holder.pic2)
                        }
                        3 -> {
                            holder.moreImgLayout.visibility=View.VISIBLE
                            holder.onePicLayout.visibility=View.GONE
                            holder.card1.visibility=View.VISIBLE
                            holder.card2.visibility=View.VISIBLE
                            holder.card3.visibility=View.VISIBLE

                            Glide.with(context).load(pics[0]).apply(requestOptions).into(holder.pic1)
                            Glide.with(context).load(pics[1]).apply(requestOptions).into(holder.pic2)
                            Glide.with(context).load(pics[2]).apply(requestOptions).into(holder.pic3)
                        }
                        else -> {
                            holder.moreImgLayout.visibility=View.VISIBLE
                            holder.onePicLayout.visibility=View.GONE
                            holder.card1.visibility=View.VISIBLE
                            holder.card2.visibility=View.VISIBLE
                            holder.card3.visibility=View.VISIBLE

                            Glide.with(context).load(pics[0]).apply(requestOptions).into(holder.pic1)
                            Glide.with(context).load(pics[1]).apply(requestOptions).into(holder.pic2)
                            Glide.with(context).load(pics[2]).apply(requestOptions).into(holder.pic3)
                        }
                    }
                }else{
                    val requestOptions=RequestOptions().placeholder(R.drawable.loadinggif)
                    holder.moreImgLayout.visibility=View.GONE
                    holder.onePicLayout.visibility=View.VISIBLE
                    holder.onePic.visibility=View.VISIBLE
                    Glide.with(context).load(pics[0]).apply(requestOptions).into(holder.onePic)
                }
            }else{
                holder.picOrVideoLayout.visibility=View.GONE
            }


            // Listeners are set on every bind, replacing those from the row's previous post; they
            // capture the position at bind time.
            holder.playButton.setOnClickListener { openPostFromPlay(position,it) }

            // Tapping the content area opens the same detail screen as the play button.
            holder.contentLayout.setOnClickListener { openPostFromContent(position,it) }
        }

    }

    private fun openPostFromContent(position: Int, view: View) {
        val intent=Intent(context,TieziInfoActivity::class.java)
        val newid=homeModel[position].id
        // The post id is passed as an Int extra under the key "newid", which both open methods
        // use.
        intent.putExtra("newid",newid.toInt())
        context.startActivity(intent)
    }

    /**
     * Same intent as openPostFromContent; the play button does not start playback here but opens
     * the post's detail screen.
     */
    private fun openPostFromPlay(position: Int, view: View) {
        val intent=Intent(context,TieziInfoActivity::class.java)
        val newid=homeModel[position].id
        intent.putExtra("newid",newid.toInt())
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.item_main_tiezi,parent,false)
        return HomeItemHolder(view)
    }

    /**
     * Looks up every view of item_main_tiezi once when the holder is created, so binding only sets
     * text, images and visibility.
     */
    class HomeItemHolder(view:View):BaseHolder(view){
        val avatar:ImageView=view.findViewById(R.id.nickpic)
        val nicknameText:TextView=view.findViewById(R.id.tv_nickname)
        val addTime:TextView=view.findViewById(R.id.addtime)
        val contentText:TextView=view.findViewById(R.id.tv_content)
        val titleText:TextView=view.findViewById(R.id.tv_title)
        /**
         * picOrVideoLayout wraps the whole image area; onePicLayout holds the single large image
         * and moreImgLayout the three cards.
         */
        val picOrVideoLayout:RelativeLayout=view.findViewById(R.id.picorvideo)
        val playButton:ImageButton=view.findViewById(R.id.iv_playbt)
        val onePic:ImageView=view.findViewById(R.id.iv_one)

        val pic1:ImageView=view.findViewById(R.id.iv_t_1)
        val pic2:ImageView=view.findViewById(R.id.iv_t_2)
        val pic3:ImageView=view.findViewById(R.id.iv_t_3)

        val card1:CardView=view.findViewById(R.id.cv_t_1)
        val card2:CardView=view.findViewById(R.id.cv_t_2)
        val card3:CardView=view.findViewById(R.id.cv_t_3)

        val moreImgLayout:LinearLayout=view.findViewById(R.id.ll_more_img)
        val onePicLayout:RelativeLayout=view.findViewById(R.id.ll_onePic)
        val contentLayout:LinearLayout=view.findViewById(R.id.ll_content)
    }
}
