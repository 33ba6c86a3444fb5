/*
 * Observer subscribed by PlunsAdapter.sendLike; onNext reads the response code, and none of its
 * callbacks changes any view or stored state.
 */
package com.ralnerio.meiriyiwen.adapters

import com.ralnerio.meiriyiwen.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LikeObserver:Observer<Netcode> {
	override fun onSubscribe(d: Disposable) {

	}

	override fun onNext(t: Netcode) {
		val codeRemain:Number = t.code

	}

	override fun onError(e: Throwable) {

	}

	override fun onComplete() {

	}
}
