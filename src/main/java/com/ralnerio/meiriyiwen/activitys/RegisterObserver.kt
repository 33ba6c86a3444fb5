/*
 * Handles the sign-up reply on the main thread, in the same way as LoginObserver. A non-empty
 * ucode means the account now exists, so its fields go into the same preference keys and the
 * screen closes. Otherwise a code of 401 means the email is already registered and the user is
 * told to log in or recover the password. Other codes show the raw code, followed by a generic
 * failure toast.
 */
package com.ralnerio.meiriyiwen.activitys

import android.widget.Toast

import com.ralnerio.meiriyiwen.model.TUModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.util.PrefsUtil

class RegisterObserver(val activity: LoginActivity) : Observer<TUModel> {

    override fun onNext(value: TUModel) {
        if (value.ucode != null && value.ucode.length != 0) {
            Toast.makeText(activity, "注册成功", Toast.LENGTH_LONG).show()
            // These are the same keys LoginObserver writes, so the signup check and
            // MessageActivity read them the same way after either path.
            PrefsUtil.putString("usercode", value.ucode, activity)
            PrefsUtil.putString("emailcode", value.email, activity)
            PrefsUtil.putString("nicknamecode", value.nickname, activity)
            PrefsUtil.putString("nickpiccode", value.nickpic, activity)
            PrefsUtil.putString("coincode", "" + (value.coin ?: 0), activity)
            activity.finish()
        } else {
            if (value.code != null && value.code == 401) {
                Toast.makeText(activity, "当前邮箱已注册，请直接登录，点击忘记密码开始找回", Toast.LENGTH_LONG).show()
            } else {
                // Shows, for example, "=500", or "=null" when code is missing, before the generic
                // toast.
                Toast.makeText(activity, "=" + value.code, Toast.LENGTH_LONG).show()
                Toast.makeText(activity, "注册失败，请稍后再试", Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun onError(e: Throwable) {
        Toast.makeText(activity, "注册失败，注意网络状态", Toast.LENGTH_LONG).show()
    }

    override fun onComplete() {
    }
    override fun onSubscribe(d: Disposable) {}

}
