package com.ralnerio.meiriyiwen.adapters

import com.kongzue.dialogx.dialogs.PopTip
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the reply result. The tip was already shown before the request, so only a failed request
 * or a code other than 200 shows a tip here, the failure one.
 */
class ReplySubmitObserver():Observer<Netcode> {
	override fun onSubscribe(d: Disposable) {

	}

	override fun onNext(t: Netcode) {
		if (t.code != 200) PopTip.show(R.string.feedback_fail)
	}

	override fun onError(e: Throwable) {
		PopTip.show(R.string.feedback_fail)
	}

	override fun onComplete() {

	}

}
