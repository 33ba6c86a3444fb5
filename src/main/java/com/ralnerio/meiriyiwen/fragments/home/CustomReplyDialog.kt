/*
 * Binds the input dialog that AichatFragment opens. On commit it closes the dialog, posts
 * non-empty text as the user's message and sends it through ApiService.chat on an IO thread, with
 * results observed on the main thread. Text that contains 创建图片 or 创建图像 is an image request: it
 * passes the replyCount/adWatched gate and its reply goes to ChatReplyObserver. Other text goes to
 * ChatReplyLoggingObserver. Empty text only shows a toast. The keyboard opens 300 ms after
 * binding.
 */
package com.ralnerio.meiriyiwen.fragments.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import utils.AdHelper

class CustomReplyDialog(val host: AichatFragment, layout: Int) :
    OnBindView<CustomDialog>(layout) {
    override fun onBind(dialog: CustomDialog, v: View) {
        val reply = v.findViewById<TextView>(R.id.btn_reply_commit)
        val reply1 = v.findViewById<EditText>(R.id.edit_reply_commit)
        reply.setOnClickListener {
            // The dialog is dismissed first, so every path closes it, including the empty-input
            // toast. To try again, the user reopens it with the reply button.
            dialog.dismiss()

            // Only zero-length text is rejected; text made only of spaces passes and is sent.
            if (reply1.text.toString().isNotEmpty()) {
                host.addMessage(reply1.text.toString(), false)
                if (reply1.text.toString()
                        .contains("创建图片") || reply1.text.toString()
                        .contains("创建图像")
                ) {
                    // The count rises before the check, so the first image request sees 1.
                    host.replyCount = host.replyCount + 1
                    // Trace: while adWatched is false, every request is sent. While adWatched is
                    // true, count 1 is sent, and from count 2 on the notice and dialog are shown
                    // instead.
                    if (host.replyCount < 2 || !host.adWatched) {
                        RetrofitClient.getRetrofit().create(ApiService::class.java)
                            .chat("18", YuanchengDataAll.token, reply1.text.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ChatReplyObserver(host))
                    } else {
                        host.addMessage(
                            "创建图像接口费用高，看激励广告可以继续使用，创建图片时，描述详细会得到具体的图片，还可以加上画作类型，比如油画，简笔画之类的描述",
                            true
                        )
                        // The arguments are title, message, ok text and cancel text. The "watch"
                        // label is therefore the cancel button, and that is why the ad branch is
                        // in setCancelButton.
                        MessageDialog(
                            "获取更多创建图片次数",
                            "如果您看完本条广告，将能够继续使用创建图片，一定完整看完广告",
                            "不看",
                            "👉观看以获取更多"
                        ).setOkButton { d, v -> false }.setCancelButton { d, v ->
                            if (host.adWatched) {
                                host.showRewardAd()
                            } else {
                                Toast.makeText(
                                    host.requireContext(),
                                    "暂时没有广告，建议授予位置权限以匹配更多广告，可以继续聊天",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            false
                        }.setCancelable(true)

                            .show()
                    }
                } else {
                    // Plain chat messages skip the image gate and leave replyCount unchanged.
                    RetrofitClient.getRetrofit().create(ApiService::class.java)
                        .chat("18", YuanchengDataAll.token, reply1.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatReplyLoggingObserver(host))
                }
            } else {
                Toast.makeText(
                    host.requireActivity(),
                    "请输入有效内容",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Show the keyboard shortly after the dialog view is bound
        reply1.postDelayed({
            AdHelper.showSoftInput(reply1, host.requireActivity())
        }, 300)
    }
}
