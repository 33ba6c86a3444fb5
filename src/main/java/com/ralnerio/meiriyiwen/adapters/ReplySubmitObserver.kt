package com.ralnerio.meiriyiwen.adapters

import com.ralnerio.meiriyiwen.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the reply result, which shows nothing to the user. The tip was already shown before the
 * request.
 */
class ReplySubmitObserver():Observer<Netcode> {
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
