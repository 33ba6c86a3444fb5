/*
 * Subscribes to the like request from the detail screen; each callback, onError included, takes
 * its argument and acts on none.
 */
package com.ralnerio.meiriyiwen

import com.ralnerio.meiriyiwen.model.Netcode

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NetcodeObserver : Observer<Netcode?> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(netcode: Netcode) {

        if (netcode.code == 200) {

        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
