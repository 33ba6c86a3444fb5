/*
 * Receives every Netcode stream event and discards it, so a subscription runs without reacting to
 * its results or errors.
 */
package com.ralnerio.meiriyiwen.activity

import com.ralnerio.meiriyiwen.model.Netcode

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * [Observer] of [Netcode] that ignores every event.
 */
class NetcodeIgnoringLoadObserver : Observer<Netcode> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Netcode) {

    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }
}
