package com.ralnerio.meiriyiwen.activity

import com.ralnerio.meiriyiwen.model.Netcode

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * [Observer] of [Netcode] that doesn't care about its values.
 */
class NetcodeIgnoringObserver : Observer<Netcode> {
    override fun onSubscribe(d: Disposable) { /* do nothing */
    }

    override fun onNext(t: Netcode) { /* do nothing */
    }

    /**
     * Errors are dropped here, so a failed request ends with nothing reported.
     */
    override fun onError(e: Throwable) { /* do nothing */
    }

    override fun onComplete() { /* do nothing */
    }
}
