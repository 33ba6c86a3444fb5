/*
 * Lists the photo URIs picked for a new post, each with a delete button, in a RecyclerView. The
 * context is the FaBuTiezi activity itself, so Glide and the inflater use it, and a delete tap
 * calls back into its removePhoto with the row position.
 */
package com.ralnerio.meiriyiwen.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.FaBuTiezi
import com.ralnerio.meiriyiwen.R

class FabuPicsAdapter(val context: FaBuTiezi,
                      private val imgs: List<Uri>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImagesHolder){
            Glide.with(context).load(imgs.get(position)).into(holder.picImg)

            holder.delButton.setOnClickListener { onPicDelete(position,it) }
        }
    }

    /**
     * The adapter calls no notify method itself; updating the list and the view is left to
     * removePhoto.
     */
    private fun onPicDelete(position: Int, view: View) {
        context.removePhoto(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.item_fabu_pic,parent,false)
        return ImagesHolder(view)
    }

    class ImagesHolder(view: View):BaseHolder(view){
        val picImg=view.findViewById<ImageView>(R.id.iv_img)
        val delButton=view.findViewById<ImageView>(R.id.iv_del)
    }
}
