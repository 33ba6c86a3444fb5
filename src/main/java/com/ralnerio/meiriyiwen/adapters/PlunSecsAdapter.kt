/*
 * Shows a post's comments as RecyclerView rows, binding the author, the avatar through Glide, the
 * formatted time, the message and the like count for each PlunDTO. A tap on like sends agreePlun
 * through Retrofit and RxJava and raises the shown count at once, without waiting for the reply. A
 * tap on reply either opens a DialogX list of the comment's nested secpluns through PlunsAdapter,
 * or, when there are none, opens a reply form that posts addPlun. The constructor's tieziId and
 * istiezi go to both the nested adapter and addPlun, while category is sent only with addPlun.
 */
package com.ralnerio.meiriyiwen.adapters

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip

/**
 * pluns is read by position on every bind and every click, so its size and order must match what
 * the RecyclerView was last told.
 */
class PlunSecsAdapter(
    val context: Context,
    val pluns: List<TieziModel.InfoDTO.PlunDTO>,
    val tieziId: String,
    val category:Int,
    val istiezi:String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the item_plun row views once for each holder, so that binding only sets values.
     */
    class PlunHolder(view: View) : BaseHolder(view) {
        val nickPic: ImageView = view.findViewById(R.id.nickpic)
        val nickname: TextView = view.findViewById(R.id.tv_nickname)
        val addTime: TextView = view.findViewById(R.id.addtime)
        val content: TextView = view.findViewById(R.id.tv_content)
        val zanIcon: ImageView = view.findViewById(R.id.iv_zan)
        val shareIcon: ImageView = view.findViewById(R.id.iv_share)
        val replyIcon: ImageView = view.findViewById(R.id.iv_huifu)
        val zanNum: TextView = view.findViewById(R.id.tv_zannum)
        val replyNum: TextView = view.findViewById(R.id.tv_replaynum)
    }

    override fun getItemCount(): Int = pluns.size


    fun colorizeMention(context: Context,content: String?, prefix: String): CharSequence {
        val spannable = SpannableStringBuilder(content)

        // highlight from index 2 up to the end of the text before the first ':'
        spannable.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.purple_200)),
            2,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * usercode must not be null, since !! throws NullPointerException before the request is built.
     * The reply and any error change nothing on screen, because the caller has already updated the
     * icon and the count.
     */
    fun likePlun(usercode:String?,id:Int?){
        RetrofitClient.getInstance()
            .create(ApiService::class.java)
            .agreePlun("18", YuanchengDataAll.token,id.toString(),usercode!!,"1")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Netcode> {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                override fun onNext(t: Netcode) {
                    t.getCode()
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlunHolder) {
            holder.nickname.text = pluns[position].username
            Glide.with(context)
                .load(pluns[position].pic)
                .into(holder.nickPic)

            // dtime is in seconds and gets "000" appended to make milliseconds. For example, 1234
            // becomes the string "1234000", which is then parsed as a Long for formatTime.
            holder.addTime.text = AdHelper.formatTime((pluns[position].dtime.toInt().toString()+"000").toLong(),"yyyy-MM-dd HH:mm")
            // Only messages with both "@" and ":", and at least 2 characters before the first ":",
            // are colored. This matches the "回复 @name :text" form built when a reply is posted below.
            if (pluns[position].msg.contains("@") &&pluns[position].msg.contains(":") && pluns[position].msg.indexOf(":") >= 2){
                // The prefix passed in is the text before the first ':', which the check above
                // guarantees is at least 2 characters long.
                holder.content.text = colorizeMention(context,pluns[position].msg,pluns[position].msg.split(":")[0])
            }else{
                holder.content.text = pluns[position].msg
            }

            holder.zanNum.text = pluns[position].agree.toString()
            // The reply count is hidden on every row, whatever the data holds.
            holder.replyNum.isVisible = false
            // The icon and count change before the server answers. The new count is agree + 1,
            // taken from the unchanged model, so repeated taps keep showing agree + 1 while each
            // tap sends another request.
            holder.zanIcon.setOnClickListener {
                holder.zanIcon.setImageDrawable(context.getDrawable(R.drawable.ic_zanted))

                val usercode = PrefsUtil.getString("usercode","",context)
                likePlun(usercode,pluns[position].id)
                holder.zanNum.setTextColor(context.resources.getColor(R.color.purple_200))
                holder.zanNum.text = (pluns[position].agree.toInt().plus(1)).toString()
            }
            holder.shareIcon.setOnClickListener {
            }
            holder.replyIcon.setOnClickListener {
                // Comments that already have nested replies open a read-only list of them.
                // Comments without nested replies open the reply form instead.
                if (pluns[position].secpluns.size > 0){
                    CustomDialog.build().setCustomView(object : OnBindView<CustomDialog>(R.layout.layout_custom_recycleview) {
                        override fun onBind(dialog: CustomDialog?, v: View) {
                            val rv = v.findViewById<RecyclerView>(R.id.recycleSpls)
                            rv.layoutManager = LinearLayoutManager(context)
                            // The nested list gets the same tieziId and istiezi, but not category.
                            rv.adapter = PlunsAdapter(context, pluns[position].secpluns, tieziId,istiezi)
                        }
                    }).show()
                }else{
                    /*回复评论*/
                    val userCode = PrefsUtil.getString("usercode", "", context)
                    val nickname = PrefsUtil.getString("nicknamecode", "", context)
                    val nickpic = PrefsUtil.getString("nickpiccode", "", context)


                    // Both the stored user code and the nickname must be non-empty to reply. The
                    // avatar value may be empty and is sent as it is.
                    if (userCode.isNotEmpty() && nickname.isNotEmpty()) {
                        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_custom_reply) {
                            override fun onBind(dialog: CustomDialog, v: View) {
                                val replyCommit = v.findViewById<TextView>(R.id.btn_reply_commit)
                                val etReplyCommit = v.findViewById<EditText>(R.id.edit_reply_commit)
                                replyCommit.setOnClickListener {
                                    // The dialog closes on every tap, since it cannot be cancelled
                                    // otherwise. The notice shows once the server has taken the reply.
                                    dialog.dismiss()
                                    if (etReplyCommit.text.toString().isNotEmpty()) {
                                        // The message is built as "回复 @" + username + " :" + text.
                                        // With username Tom and text hi, that gives "回复 @Tom :hi",
                                        // the shape that onBindViewHolder later colors.
                                        RetrofitClient.getInstance()
                                            .create(ApiService::class.java)
                                            .addPlun("18", YuanchengDataAll.token,userCode,nickpic,nickname,"回复 @"+ pluns[position].username +" :"+ etReplyCommit.text,tieziId,istiezi,category.toString())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(object : io.reactivex.Observer<Netcode> {
                                                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                                                override fun onNext(t: Netcode) {
                                                    // Only code 200 counts as success. Any other code,
                                                    // or a network error, shows the feedback_fail toast.
                                                    if (t.getCode() == 200) PopTip.show("已发表回复，审核后展示")
                                                    else Toast.makeText(context, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
                                                }
                                                override fun onError(e: Throwable) {
                                                    Toast.makeText(context, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
                                                }
                                                override fun onComplete() {}
                                            })
                                    }else{
                                        // Empty input sends nothing. The dialog has already been
                                        // dismissed, so the user must tap reply again.
                                        Toast.makeText(context,"请输入有效内容",Toast.LENGTH_SHORT).show()
                                    }
                                }
                                // The soft keyboard is requested 300 ms after binding, through the
                                // EditText's own message queue, rather than at once.
                                etReplyCommit.postDelayed({
                                    AdHelper.showSoftInput(etReplyCommit,context)
                                }, 300)
                            }
                        }).setCancelable(false)
                    } else {
                        // When no user code or nickname is stored, the login screen is started
                        // with the adapter's context instead of opening the form.
                        context.startActivity(Intent(context,
                            LoginActivity::class.java))

                    }
                }
            }
        }
    }



    /**
     * Every row uses PlunHolder, so the type check in onBindViewHolder always passes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while leaving the attaching to the RecyclerView.
        return PlunHolder(
            LayoutInflater.from(context).inflate(R.layout.item_plun, parent, false)
        )
    }

}
