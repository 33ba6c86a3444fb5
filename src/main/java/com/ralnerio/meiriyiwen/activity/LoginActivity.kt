/*
 * Drives a sign-in and sign-up screen. Both buttons first check the typed captcha against the one
 * held by the CaptchaGenerator singleton, then require a non-empty username containing "@" and a
 * non-empty password, and only then call UserApi through Retrofit and RxJava. The username is sent
 * lowercased with the default locale, and the password as a 20-character slice of its MD5 digest.
 * A response with a non-empty ucode counts as success: ucode and email are saved in PrefsUtil
 * under "usercode" and "emailcode", and the screen closes. Sign-up uses registerWithUcode when a
 * usercode is stored without an emailcode, and plain register otherwise.
 */
package com.ralnerio.meiriyiwen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import network.RetrofitClient
import network.UserApi
import app.util.CaptchaGenerator
import app.util.Md5Util
import app.util.PrefsUtil

import com.bumptech.glide.Glide

import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.TUModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class LoginActivity  : AppCompatActivity() {


    /**
     * Compares the typed text with the code currently held by CaptchaGenerator using exact,
     * case-sensitive equality, so "aB3" does not match "ab3". On a mismatch it shows the
     * code_error toast itself and returns false, and each caller then shows a second toast.
     */
    private fun checkVerificationCode(): Boolean {
        val et_code = findViewById<EditText>(R.id.et_code)
        val code = et_code.text.toString() // 用户输入的验证码
        val captchaGenerator = CaptchaGenerator.getInstance()
        val savedCode = captchaGenerator.code
        return if (code == savedCode) {
            true
        } else {
            Toast.makeText(
                this@LoginActivity,getString(R.string.code_error), Toast.LENGTH_LONG).show();
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        // The exit area only closes the activity, and nothing is saved.
        findViewById<RelativeLayout>(R.id.rl_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LoginActivity.finish()
            }
        })

        // The forgotten-password link opens CusWebActivity and passes the page to load under the
        // "weburl" extra.
        findViewById<TextView>(R.id.tv_forgetpass).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LoginActivity, CusWebActivity::class.java)
                intent.putExtra("weburl", "https://forum.example/member.php?mod=repsw")
                startActivity(intent)
            }
        })

            // A captcha is generated and shown as soon as the screen is created, so
            // checkVerificationCode has a code to compare before any tap on the image.
            Glide.with(this).load(  CaptchaGenerator.getInstance().createImage()).into(  findViewById<ImageView>(R.id.iv_code) )

        // Tapping the image asks the same singleton that checkVerificationCode reads from for a
        // new image, and loads it into the same view.
        findViewById<ImageView>(R.id.iv_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                    Glide.with(this@LoginActivity).load(  CaptchaGenerator.getInstance().createImage()).into(  findViewById<ImageView>(R.id.iv_code) )
            }
        })
//登录
        findViewById<Button>(R.id.login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The captcha is checked before the fields, so a wrong code shows code_error, then
                // the enter toast, and sends no request.
                if( !checkVerificationCode() ){
                    Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                    return
                }

                // The then-branch is empty, so only the else matters. It rejects an empty username
                // or password, or a username without "@": "alice" fails, while "a@b" passes.
                if(
                    findViewById<EditText>(R.id.username).text.toString().length > 0 &&
                    findViewById<EditText>(R.id.password).text.toString().length > 0 &&
                    findViewById<EditText>(R.id.username).text.toString().contains("@")
                ){
                }else{
                    Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                    return
                }

                //开始登录，密码取MD5的第5到25位
                var apiService = RetrofitClient.getRetrofit().create(UserApi::class.java)
                // "15" and the shared token from YuanchengDataAll are passed unchanged. The
                // username is lowercased but not trimmed. The password is trimmed, hashed, and cut
                // with substring(5,25), which keeps the 20 characters at indices 5 to 24 of the
                // digest. Unlike the registration calls, this slice is not lowercased again.
                apiService.login(
                    "15",
                    YuanchengDataAll.token,
                    findViewById<EditText>(R.id.username).text.toString().lowercase(Locale.getDefault())  ,
                    Md5Util.instance.md5(findViewById<EditText>(R.id.password).text.trim().toString()).substring(5,25)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<TUModel> {
                        override fun onSubscribe(d: Disposable) {
                        }
                        // Success depends on ucode alone, not on code. Both values are stored
                        // before finish(), so later reads of "usercode" and "emailcode", including
                        // by the sign-up button, see them.
                        override fun onNext(value: TUModel) {
                            if(!value.ucode.isNullOrEmpty()){
                                Toast.makeText(this@LoginActivity, getString(R.string.sc_succ), Toast.LENGTH_LONG).show();

                                PrefsUtil.putString("usercode",value.ucode,this@LoginActivity)
                                PrefsUtil.putString("emailcode",value.email,this@LoginActivity)
                                this@LoginActivity.finish()
                            }else{
                                // Status 400 and every other failure without a ucode show the same
                                // error_pwt toast.
                                if( value.code == 400 ){
                                    Toast.makeText(this@LoginActivity, getString(R.string.error_pwt), Toast.LENGTH_LONG).show();
                                }else{
                                    //没有ucode，所以登录失败了
                                    Toast.makeText(this@LoginActivity, getString(R.string.error_pwt), Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                        // Any error raised by the request stream ends up here instead of in
                        // onNext, and shows error_interner. Nothing is retried.
                        override fun onError(e: Throwable) {
                            Toast.makeText(this@LoginActivity, getString(R.string.error_interner), Toast.LENGTH_LONG).show();

                        }

                        override fun onComplete() {

                        }

                    })


            }
        })


//注册
        findViewById<Button>(R.id.signup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Both values default to empty strings, which the branch below treats as absent.
                val ucode = PrefsUtil.getString("usercode","",this@LoginActivity)
                val emailcode = PrefsUtil.getString("emailcode","",this@LoginActivity)

                //有usercode，没有emailcode，需要注册
                if(ucode.length > 0  && emailcode.length == 0  ){

                    // Reached only when a usercode is stored but emailcode is empty, for example
                    // ucode "u1" with emailcode "". Every other combination, including both empty
                    // or both set, falls through to plain register below. Validation repeats the
                    // login checks in the same order.
                    if( !checkVerificationCode() ){
                        Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                        return
                    }

                    if(
                        findViewById<EditText>(R.id.username).text.toString().length > 0 &&
                        findViewById<EditText>(R.id.password).text.toString().length > 0 &&
                        findViewById<EditText>(R.id.username).text.toString().contains("@")
                    ){}else{
                        Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                        return
                    }

                    var apiService = RetrofitClient.getRetrofit().create(UserApi::class.java)
                    // The stored ucode is sent as a fifth argument. The password slice is
                    // lowercased after substring, so an uppercase digest still yields lowercase
                    // text.
                    apiService.registerWithUcode(
                        "15",
                        YuanchengDataAll.token,
                        findViewById<EditText>(R.id.username).text.toString().lowercase(Locale.getDefault())  ,
                        Md5Util.instance.md5(findViewById<EditText>(R.id.password).text.trim().toString()).substring(5,25).lowercase(Locale.getDefault()),
                        ucode
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<TUModel> {
                            override fun onSubscribe(d: Disposable) {
                            }
                            // On success the returned ucode and email overwrite the stored pair.
                            // When email is non-empty, a later sign-up tap therefore takes the
                            // plain register path.
                            override fun onNext(value: TUModel) {
                                if(!value.ucode.isNullOrEmpty()){
                                    Toast.makeText(this@LoginActivity, getString(R.string.reg_succ), Toast.LENGTH_LONG).show();

                                    PrefsUtil.putString("usercode",value.ucode,this@LoginActivity)
                                    PrefsUtil.putString("emailcode",value.email,this@LoginActivity)
                                    this@LoginActivity.finish()
                                }else{
                                    // Code 401 shows error_zh2, and any other response without a
                                    // ucode shows error_zh.
                                    if( value.code == 401 ){
                                        Toast.makeText(this@LoginActivity, getString(R.string.error_zh2), Toast.LENGTH_LONG).show();
                                    }else{
                                        //没有ucode，所以注册失败了
                                        Toast.makeText(this@LoginActivity, getString(R.string.error_zh), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            // Registration errors show error_interner2 rather than the login error
                            // toast.
                            override fun onError(e: Throwable) {
                                Toast.makeText(this@LoginActivity, getString(R.string.error_interner2), Toast.LENGTH_LONG).show();

                            }

                            override fun onComplete() {

                            }

                        })

                }else{
                    //否则直接注册

                    if( !checkVerificationCode() ){
                        Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                        return
                    }

                    if(
                        findViewById<EditText>(R.id.username).text.toString().length > 0 &&
                        findViewById<EditText>(R.id.password).text.toString().length > 0 &&
                        findViewById<EditText>(R.id.username).text.toString().contains("@")
                    ){}else{
                        Toast.makeText(this@LoginActivity , getString(R.string.enter ) , Toast.LENGTH_LONG).show();
                        return
                    }

                    var apiService = RetrofitClient.getRetrofit().create(UserApi::class.java)
                    // Plain register omits the ucode but otherwise sends the same arguments as
                    // registerWithUcode.
                    apiService.register(
                        "15",
                        YuanchengDataAll.token,
                        findViewById<EditText>(R.id.username).text.toString().lowercase(Locale.getDefault())  ,
                        Md5Util.instance.md5(findViewById<EditText>(R.id.password).text.trim().toString()).substring(5,25).lowercase(Locale.getDefault())
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<TUModel> {
                            override fun onSubscribe(d: Disposable) {
                            }
                            // The response is handled the same way as for registerWithUcode: it
                            // stores the pair, shows the success toast and finishes.
                            override fun onNext(value: TUModel) {
                                if(!value.ucode.isNullOrEmpty()){
                                    Toast.makeText(this@LoginActivity, getString(R.string.reg_succ), Toast.LENGTH_LONG).show();

                                    PrefsUtil.putString("usercode",value.ucode,this@LoginActivity)
                                    PrefsUtil.putString("emailcode",value.email,this@LoginActivity)
                                    this@LoginActivity.finish()
                                }else{
                                    if( value.code == 401 ){
                                        Toast.makeText(this@LoginActivity, getString(R.string.error_zh2), Toast.LENGTH_LONG).show();
                                    }else{
                                        //没有ucode，所以注册失败了
                                        Toast.makeText(this@LoginActivity, getString(R.string.error_zh), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            override fun onError(e: Throwable) {
                                Toast.makeText(this@LoginActivity, getString(R.string.error_interner2), Toast.LENGTH_LONG).show();

                            }

                            override fun onComplete() {

                            }

                        })

                }

            }
        })




    }


}
