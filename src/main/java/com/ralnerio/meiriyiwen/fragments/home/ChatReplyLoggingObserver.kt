/*
 * Handles replies to plain-text messages. A reply with code 200 and a non-null chatbotmsg is
 * posted trimmed; any other reply, or an error logged under "aichat", posts the generic retry
 * notice as an AI message.
 */
package com.ralnerio.meiriyiwen.fragments.home

import android.util.Log
import com.ralnerio.meiriyiwen.model.Aichatcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 与 ChatReplyObserver 相同，但在 onError 中会把错误信息写入 Logcat。
 */
class ChatReplyLoggingObserver(
    val host: AichatFragment
) : Observer<Aichatcode> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Aichatcode) {
        if(t.code==200 && t.chatbotmsg != null){
            host.addMessage(t.chatbotmsg.trim(),true)
        }else{
            host.addMessage("我出了问题，请重新输入你的内容，我将继续回答",true)
        }
    }

    override fun onError(e: Throwable) {
        try {
            Log.e("aichat","e=${e.message}")
            host.addMessage("我出了问题，请重新输入你的内容，我将继续回答",true)
        } catch (_: Exception) {}
    }

    override fun onComplete() {

    }
}
