/*
 * Login and sign-up screen. Both buttons first check a locally drawn captcha and a rough email
 * shape. They then send the lowercased email and a hashed, cut-down password through the Retrofit
 * UserApi on an IO thread. The reply is delivered on the main thread to LoginObserver or
 * RegisterObserver, which store the account fields in preferences and close the screen. The
 * captcha image and the code it expects both come from the CaptchaGenerator singleton, and tapping
 * the image redraws it.
 */
package com.ralnerio.meiriyiwen.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.databinding.ActivityLoginBinding
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import network.RetrofitClient
import network.UserApi
import app.util.CaptchaGenerator
import app.util.Md5Util
import app.util.PrefsUtil

class LoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener can fire; validateCaptcha and both button handlers read
     * the input fields through it.
     */
    lateinit var binding: ActivityLoginBinding

    // 验证码验证方法
    fun validateCaptcha(): Boolean {
        // The entered text must match exactly, case included, the code held by the same singleton
        // that drew the current image. On a mismatch the user gets a toast and the method returns
        // false, which stops the login and sign-up checks.
        val enteredCaptcha = binding.etCode.text.toString()
        val correctCaptcha = CaptchaGenerator.getInstance().getCode()

        if (enteredCaptcha != correctCaptcha) {
            Toast.makeText(this, "验证码错误，点击图片刷新", Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 沉浸式状态栏设置
        val barConfig: ImmersionBar = ImmersionBar.with(this, false)
        barConfig.transparentStatusBar()
        barConfig.statusBarDarkFont(true)
        barConfig.init()

        // 返回按钮事件
        binding.rlExit.setOnClickListener {
            finish()
        }

        // 忘记密码事件
        binding.tvForgetpass.setOnClickListener {
            val intent = Intent(this, CusWebActivity::class.java)
            intent.putExtra("weburl", "https://account.example//member.php?mod=repsw")
            startActivity(intent)
        }

        // 初始化验证码
        Glide.with(this).load(CaptchaGenerator.getInstance().createImage()).into(binding.ivCode)

        // 点击图片刷新验证码
        binding.ivCode.setOnClickListener {
            // Each tap creates a new image, so the code that validateCaptcha expects changes along
            // with it.
            Glide.with(this).load(CaptchaGenerator.getInstance().createImage()).into(binding.ivCode)
        }

        // 登录按钮事件
        binding.login.setOnClickListener {
            // The checks run left to right and stop at the first failure. The email test only
            // needs an '@' and a '.' anywhere, so 'a.b@c' passes. Any failure, including a wrong
            // captcha, also shows the email toast below.
            if (validateCaptcha() && binding.username.text.toString().isNotEmpty() && binding.password.text.toString().isNotEmpty() &&
                binding.username.text.toString().contains("@") && binding.username.text.toString().contains(".")
            ) {
                // A new UserApi proxy is made on each click. The call does nothing until
                // subscribe, runs on the IO scheduler and hands its TUModel to LoginObserver on
                // the main thread.
                val service = RetrofitClient.retrofit.create(UserApi::class.java)
                // The email is lowercased with the default locale. The password is trimmed, hashed
                // by Md5Util and cut to characters 5 through 24, so a 32-character digest sends 20
                // characters.
                service.login(
                    "18",
                    YuanchengDataAll.token,
                    binding.username.text.toString().lowercase(Locale.getDefault()),
                    Md5Util.instance.md5(binding.password.text.trim().toString()).substring(5, 25)
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoginObserver(this))
            } else {
                Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_LONG).show()
            }
        }

        // 注册按钮事件
        binding.signup.setOnClickListener {
            // These are the preferences that LoginObserver and RegisterObserver fill. A usercode
            // can be stored without an email, and the branch below treats that case as a guest.
            var usercode: String? =""
            usercode = PrefsUtil.getString("usercode", "", this).toString()
            var emailcode: String? =""
            emailcode = PrefsUtil.getString("emailcode", "", this).toString()
            // 没有邮箱时注册；有游客usercode时带上它，新账户保留游客的数据
            if(emailcode!!.length==0){
                if (validateCaptcha() && binding.username.text.toString().isNotEmpty() &&
                    binding.password.text.toString().isNotEmpty() &&
                    binding.username.text.toString().contains("@") &&
                    binding.username.text.toString().contains(".")
                ) {
                    val email = binding.username.text.toString().lowercase(Locale.getDefault())
                    // This is the same 20-character slice used for login, but here it is also
                    // lowercased.
                    val pwd = Md5Util.instance.md5(binding.password.text.trim().toString()).substring(5, 25).lowercase(Locale.getDefault())
                    // The endpoint is chosen by whether usercode is empty. Both return a TUModel
                    // stream that RegisterObserver handles on the main thread.
                    val service = RetrofitClient.retrofit.create(UserApi::class.java)
                    (if (usercode!!.length == 0) service.register("18", YuanchengDataAll.token, email, pwd)
                    else service.registerWithUcode("18", YuanchengDataAll.token, email, pwd, usercode))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RegisterObserver(this))
                } else {
                    Toast.makeText(this, "邮箱格式不正确，确认是否包含@和后缀域名", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
