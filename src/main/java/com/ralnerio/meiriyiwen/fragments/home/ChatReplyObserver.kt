package com.ralnerio.meiriyiwen.fragments.home

import com.ralnerio.meiriyiwen.model.Aichatcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChatReplyObserver(
    val host: AichatFragment
) : Observer<Aichatcode> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Aichatcode) {
        // Only code 200 with a message shows the trimmed chatbotmsg. Anything else, like an error, shows the
        // generic retry message.
        if(t.code==200 && t.chatbotmsg != null){
            host.addMessage(t.chatbotmsg.trim(),true)

        }else{
            host.addMessage("我出了问题，请重新输入你的内容，我将继续回答",true)
        }
    }

    override fun onError(e: Throwable) {
        try {

            host.addMessage("我出了问题，请重新输入你的内容，我将继续回答",true)
        } catch (_: Exception) {}
    }

    override fun onComplete() {
    }
}
