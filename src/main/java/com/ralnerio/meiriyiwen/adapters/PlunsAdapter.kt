/*
 * Lists the top-level comments of one post in a RecyclerView, with one item_plun row for each
 * entry of pluns. Each row wires a like icon to sendLike, and a reply icon that opens
 * ReplyListDialog when replies exist or CommentReplyDialog otherwise. Those dialogs read context,
 * pluns, tieziId and isTiezi back from this adapter by position.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil
import com.kongzue.dialogx.dialogs.CustomDialog

class PlunsAdapter(
	val context: Context,
	val pluns:List<TieziModel.InfoDTO.PlunDTO>,
	val tieziId:String,val isTiezi:String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	class PlunHolder(view: View): BaseHolder(view){
		val nickPic: ImageView
		val nickname: TextView
		val addTime: TextView
		val content: TextView
		val zanIcon: ImageView
		val shareIcon:ImageView
		val replyIcon:ImageView
		val zanNum: TextView
		val replyNum: TextView
		init {
			nickPic = view.findViewById(R.id.nickpic)
			nickname = view.findViewById(R.id.tv_nickname)
			addTime = view.findViewById(R.id.addtime)
			content = view.findViewById(R.id.tv_content)
			zanIcon = view.findViewById(R.id.iv_zan)
			shareIcon = view.findViewById(R.id.iv_share)
			replyIcon = view.findViewById(R.id.iv_huifu)
			zanNum = view.findViewById(R.id.tv_zannum)
			replyNum = view.findViewById(R.id.tv_replaynum)
		}
	}



	/**
	 * A null plunId is sent as the text "null" through toString. The response only reaches
	 * LikeObserver, so each caller updates the visible count itself.
	 */
	fun sendLike(usercode:String?,plunId:Int?){
		val call:Observable<Netcode> = RetrofitClient.retrofit().
		create(ApiService::class.java).like("18",YuanchengDataAll.token,
			plunId.toString(),usercode!!,"1")
		call.
			subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(LikeObserver())
	}

	override fun getItemCount(): Int {
		return pluns.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is PlunHolder) {
			holder.nickname.text = pluns[position].username
			Glide.with(context).load(pluns[position].pic).into(holder.nickPic)
			// dtime is in seconds, and appending three zeros turns it into milliseconds: dtime 5
			// becomes "5000", which is 5000 ms.
			holder.addTime.text = AdHelper.formatTime("${pluns[position].dtime.toInt()}000".toLong(),"yyyy-MM-dd HH:mm")
			holder.content.text = pluns[position].msg
			holder.zanNum.text = pluns[position].agree.toString()
			// The reply count is the size of secpluns, so it matches the number of entries
			// ReplyListDialog hands to PlunSecsAdapter.
			holder.replyNum.text = pluns[position].secpluns.size.toString()

			// Only the screen changes here and the model's agree stays as it was, so with agree 3
			// every click shows 4.
			holder.zanIcon.setOnClickListener {
				holder.zanIcon.setImageDrawable(context.getDrawable(R.drawable.ic_zanted))
				// The stored usercode is read with "" as the default, and that value is sent as it
				// is.
				sendLike(PrefsUtil.getString("usercode","",context),pluns[position].id)
				holder.zanNum.text = (pluns[position].agree.toInt()+1).toString()
				holder.zanNum.setTextColor(ContextCompat.getColor(context, R.color.purple_200))
			}

			holder.shareIcon.setOnClickListener {

			}

			holder.replyIcon.setOnClickListener {
				// If the comment already has replies, the list dialog opens and further replies
				// start from there; otherwise the reply form opens directly.
				if (pluns[position].secpluns.size>0){
					CustomDialog
						.build()
						.setCustomView( ReplyListDialog(this,position, R.layout.layout_custom_recycleview) )
						.show()
				}else{
					val usercode = PrefsUtil.getString("usercode","",context)
					val nickname = PrefsUtil.getString("nicknamecode","",context)
					val picname = PrefsUtil.getString("nickpiccode","",context)
					// Only usercode and nickname are checked, so an empty avatar name is still
					// sent; without both values LoginActivity starts instead.
					if (usercode.isNotEmpty() && nickname.isNotEmpty() ){
						val dialog = CustomDialog.show( CommentReplyDialog(usercode,picname,nickname,this,position,R.layout.layout_custom_reply) )
						// The form is made not cancelable, so the dismiss call in its commit
						// handler is the way it closes.
						dialog.setCancelable(false)
					}else{
						context.startActivity(Intent(context,LoginActivity::class.java))
					}
				}
			}



		}
	}

	/**
	 * Every row uses item_plun and PlunHolder, so the type check in onBindViewHolder always
	 * matches.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView: View = LayoutInflater.from(context)
			.inflate(R.layout.item_plun, parent, false)
		return PlunHolder(itemView)
	}


}
