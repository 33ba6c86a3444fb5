/*
 * Shows a list of picture URLs as images loaded by Glide. Tapping a picture opens ImagePreview at
 * that picture's index, with the whole URL list as its source. Both context and picUrls must be
 * assigned before the adapter is attached to a RecyclerView.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.ralnerio.meiriyiwen.R
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.request.RequestOptions

class TieziPicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    /**
     * Read by getItemCount, so any layout pass before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var picUrls: ArrayList<String>

    override fun getItemCount(): Int {
        return picUrls.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ImagesHolder){
            // The width is capped at 1200 px while the height stays at the source size. The
            // placeholder drawable shows until the load finishes.
            Glide.with(context).load(picUrls.get(position)).apply(RequestOptions().placeholder(R.drawable.loadinggif)).override(1200,
                Target.SIZE_ORIGINAL).into(holder.image)
            holder.image.setOnClickListener {
                // The position captured at bind time becomes the preview's starting index, so
                // tapping the third picture opens the preview at index 2.
                ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position) //查看的图片位置
                    .setImageList(picUrls) //数据源
                    .start()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(context).inflate(R.layout.item_tiezi_pic,parent,false)
        return ImagesHolder(view)
    }

    class ImagesHolder(itemView: View) : BaseHolder(itemView) {
        val image : ImageView
        val picName : TextView
        init {
            image=itemView.findViewById(R.id.iv_img)
            picName=itemView.findViewById(R.id.tv_picname)
        }
    }

}
