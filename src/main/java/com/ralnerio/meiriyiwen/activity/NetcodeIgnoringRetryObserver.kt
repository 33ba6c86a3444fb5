package com.ralnerio.meiriyiwen.activity

import com.ralnerio.meiriyiwen.model.Netcode

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * [Observer] of [Netcode] that ignores every event.
 */
class NetcodeIgnoringRetryObserver : Observer<Netcode> {
    override fun onSubscribe(d: Disposable) { /* do nothing */
    }

    override fun onNext(t: Netcode) { /* do nothing */
    }

    /**
     * Failures are swallowed here, so the stream ends without any error reaching the caller.
     */
    override fun onError(e: Throwable) { /* do nothing */
    }

    override fun onComplete() { /* do nothing */
    }
}
