/*
 * Binds the form for replying from inside ReplyListDialog. Commit closes the dialog and, if there
 * is text, posts a reply whose parent is the top-level comment at position. It sends the same
 * fields as CommentReplyDialog but uses ReplySubmitObserver, which shows a failure tip on an error
 * or on a response code other than 200.
 */
package com.ralnerio.meiriyiwen.adapters

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip

class ReplyInputDialog(private val userCode:String, private val nickPic:String, private val nickname:String, private val adapter:PlunsAdapter, private val position:Int, resId:Int): OnBindView<CustomDialog>(resId) {
	override fun onBind(dialog: CustomDialog, v: View) {
		//打开提交二级回复dialog,实现二级回复功能
		val btnReplyCommit:TextView = v.findViewById(R.id.btn_reply_commit)
		val replyInput:EditText = v.findViewById(R.id.edit_reply_commit)
		btnReplyCommit.setOnClickListener {
			dialog.dismiss()
			PopTip.show("已发表回复，审核后展示")
			// The check only refuses an empty string, so whitespace is sent; an empty input gets a
			// toast through the adapter's context.
			if (replyInput.text.toString().isNotEmpty()){
				// The parent id comes from the adapter's pluns at position, so a reply written
				// here attaches to the top-level comment and not to any entry in the nested list.
				val call:Observable<Netcode> = RetrofitClient.retrofit().
				create(ApiService::class.java).reply("18",YuanchengDataAll.token,
					userCode,nickPic,nickname,replyInput.text.toString(),
					adapter.tieziId,adapter.isTiezi,adapter.pluns[position].id.toString())
				call.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(ReplySubmitObserver())
			}else{
				Toast.makeText(adapter.context,"请输入有效内容", Toast.LENGTH_SHORT).show()
			}
		}
		// The keyboard request is queued on the input view with a 300 ms delay instead of running
		// inside onBind.
		replyInput.postDelayed(
			{ AdHelper.showSoftInput(replyInput,adapter.context) }
				,300)
	}
}
