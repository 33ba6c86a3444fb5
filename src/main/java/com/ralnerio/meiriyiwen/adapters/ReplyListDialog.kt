/*
 * Fills a dialog whose header repeats one top-level comment from the adapter and whose
 * RecyclerView lists that comment's secpluns through PlunSecsAdapter. The header's like icon calls
 * the adapter's sendLike. Its reply icon opens ReplyInputDialog for the same position, or
 * LoginActivity when no user is stored. All data is read from the adapter at bind time.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import utils.AdHelper
import app.util.PrefsUtil
import com.kongzue.dialogx.dialogs.CustomDialog

class ReplyListDialog(private val adapter:PlunsAdapter,private val position:Int,resId:Int): OnBindView<CustomDialog>(resId) {
	override fun onBind(dialog: CustomDialog?, v: View) {
		val nickPic:ImageView = v.findViewById(R.id.nickpic)
		val nickname: TextView = v.findViewById(R.id.tv_nickname)
		val addTime: TextView = v.findViewById(R.id.addtime)
		val content: TextView = v.findViewById(R.id.tv_content)
		val zanIcon: ImageView = v.findViewById(R.id.iv_zan)
		val zanNum: TextView = v.findViewById(R.id.tv_zannum)
		val shareIcon:ImageView = v.findViewById(R.id.iv_share)
		val replyIcon:ImageView = v.findViewById(R.id.iv_huifu)
		// The header shows the same fields as the row in PlunsAdapter, with the same conversion
		// from seconds to milliseconds for the time.
		nickname.text = adapter.pluns[position].username
		Glide.with(adapter.context).load(adapter.pluns[position].pic).into(nickPic)
		addTime.text = AdHelper.formatTime("${adapter.pluns[position].dtime.toInt()}000".toLong(),"yyyy-MM-dd HH:mm")
		content.text = adapter.pluns[position].msg
		zanNum.text = adapter.pluns[position].agree.toString()

		// Like in the row, the model's agree is left as it was, so agree 3 shows 4 on every click.
		// The icon image is not changed here.
		zanIcon.setOnClickListener {
			adapter.sendLike(PrefsUtil.getString("usercode","",adapter.context),adapter.pluns[position].id)
			zanNum.text = (adapter.pluns[position].agree.toInt()+1).toString()
			zanNum.setTextColor(ContextCompat.getColor(adapter.context, R.color.purple_200))
		}

		shareIcon.setOnClickListener {

		}

		// Login is judged only by a stored usercode and nickname; an empty avatar name is still
		// passed to the input dialog.
		replyIcon.setOnClickListener {
			val usercode = PrefsUtil.getString("usercode","",adapter.context)
			val nickname = PrefsUtil.getString("nicknamecode","",adapter.context)
			val picname = PrefsUtil.getString("nickpiccode","",adapter.context)
			if (usercode.isNotEmpty() && nickname.isNotEmpty() ){
				val dialog = CustomDialog.show( ReplyInputDialog(usercode,picname,nickname,adapter,position,R.layout.layout_custom_reply) )
				dialog.setCancelable(false)
			}else{
				adapter.context.startActivity(Intent(adapter.context,LoginActivity::class.java))
			}
		}

		//初始化二级回复列表
		val replys = v.findViewById<RecyclerView>(R.id.recycleSpls)
		replys.layoutManager = LinearLayoutManager(adapter.context)
		// The nested adapter gets the parent comment's id converted with toInt, plus the post's
		// tieziId and isTiezi, so its rows can refer back to this comment and post.
		replys.adapter = PlunSecsAdapter(adapter.context,adapter.pluns[position].secpluns,adapter.tieziId,adapter.pluns[position].id.toInt(),adapter.isTiezi)

	}
}
