/*
 * Shows banner images in a RecyclerView and opens ManHuaActivity when one is tapped. The imgs and
 * banners lists are read at the same position, so banners needs at least as many entries as imgs,
 * which alone sets the item count.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.ManHuaActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.OneInfoModel

class BannerAdapter (val context: Context,
                     private val imgs: ArrayList<String>,
                     private val banners: List<OneInfoModel.InfoDTO.BannerDTO>,
                     private val comicId:Int):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImagesHolder){
            Glide.with(context).load(imgs.get(position)).into(holder.bannerImg)

            // The listener is on the whole row layout, not just the image, so a tap anywhere on
            // the item opens the comic.
            holder.bannerLayout.setOnClickListener { openComic(position,it) }
        }
    }

    private fun openComic(position: Int, view: View) {
        val intent=Intent(context, ManHuaActivity::class.java)
        // The extra joins the banner's id and comicId with "##", so id 12 and comicId 3 give
        // "12##3".
        intent.putExtra("manhuaid",banners[position].id.toString()+"##"+comicId.toString())
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.item_banner_txt,parent,false)
        return ImagesHolder(view)
    }

    class ImagesHolder(view: View):BaseHolder(view){
        val bannerImg=view.findViewById<ImageView>(R.id.img)
        val bannerLayout=view.findViewById<RelativeLayout>(R.id.rl_banner_main)
    }
}
