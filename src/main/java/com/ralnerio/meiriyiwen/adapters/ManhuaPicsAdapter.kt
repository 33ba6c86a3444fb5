/*
 * Shows the page images of one comic as a list, one image per row, loading each URL through Glide
 * into the row's image view. It is tied to KanManhuaActivity: a tap on any image calls its
 * toggleBars, and binding the last page calls showBars. This brings the activity's bars back when
 * the reader reaches the end.
 */
package com.ralnerio.meiriyiwen.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralnerio.meiriyiwen.KanManhuaActivity
import com.ralnerio.meiriyiwen.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.ArrayList

class ManhuaPicsAdapter(
    val context: KanManhuaActivity,
    private val imgs: ArrayList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImagesHolder) {
            val options = RequestOptions().placeholder(R.drawable.loadinggif)
            val imageUrl = imgs[position]
            // Each page is requested at 1200 pixels wide with the source height kept, and it stays
            // out of Glide's disk cache. A page that is bound again is fetched again unless memory
            // still holds it.
            Glide.with(context).load(imageUrl).apply(options).diskCacheStrategy(
                DiskCacheStrategy.NONE
            ).override(1200, Target.SIZE_ORIGINAL).into(holder.imageView)
            holder.imageView.setOnClickListener {
                context.toggleBars()
            }
            // With 30 images, binding position 29 calls showBars, and it does so again each time
            // that last row is rebound.
            if(position==imgs.size-1){
                context.showBars()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_manhua_pic, parent, false)
        return ImagesHolder(view)
    }

    class ImagesHolder(view: View) : BaseHolder(view) {
        val imageView: ImageView
        init {
            imageView = view.findViewById(R.id.iv_img)
        }
    }
}
