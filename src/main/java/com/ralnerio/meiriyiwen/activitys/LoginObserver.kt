/*
 * Handles the login reply on the main thread. A non-empty ucode counts as success, so the account
 * fields are saved to preferences and the login screen closes. Otherwise a code of 400 means wrong
 * credentials, and anything else is reported as a network problem.
 */
package com.ralnerio.meiriyiwen.activitys

import android.widget.Toast

import com.ralnerio.meiriyiwen.model.TUModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.util.PrefsUtil

class LoginObserver(val activity: LoginActivity) : Observer<TUModel> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: TUModel) {
        // Success is judged only by ucode, whatever code holds.
        if (value.ucode != null && value.ucode.length != 0) {
            Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show()

            PrefsUtil.putString("usercode", value.ucode, activity)
            PrefsUtil.putString("emailcode", value.email, activity)
            PrefsUtil.putString("nicknamecode", value.nickname, activity)
            PrefsUtil.putString("nickpiccode", value.nickpic, activity)
            // The coin count is stored as text, with null saved as "0".
            PrefsUtil.putString("coincode", "" + (value.coin ?: 0), activity)

            activity.finish()
        } else if (value.code != null && value.code == 400) {
            Toast.makeText(activity, "登录失败，确认邮箱密码正确", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, "确认网络状态", Toast.LENGTH_LONG).show()
        }
    }

    override fun onError(e: Throwable) {
        // Transport failures end up here rather than in onNext.
        Toast.makeText(activity, "网络有问题，前往反馈群反馈", Toast.LENGTH_LONG).show()
    }

    override fun onComplete() {
    }
}
