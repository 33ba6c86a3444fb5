/*
 * Empty ViewHolder base that the holders of AiMsgAdapter, BannerAdapter, FabuPicsAdapter and
 * MainTieziAdapter extend.
 */
package com.ralnerio.meiriyiwen.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseHolder(itemView: View):RecyclerView.ViewHolder(itemView){
}
