/*
 * Observer subscribed by CommentReplyDialog; onNext reads the response code, and none of its
 * callbacks changes any view or stored state.
 */
package com.ralnerio.meiriyiwen.adapters

import com.ralnerio.meiriyiwen.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommentReplySubmitObserver():Observer<Netcode> {
	override fun onSubscribe(d: Disposable) {

	}

	override fun onNext(t: Netcode) {
		val code = t.code
	}

	override fun onError(e: Throwable) {

	}

	override fun onComplete() {

	}


}
