/*
 * Lets the user submit a short-video entry made of a title, an author name and a link. The author
 * field is prefilled with the stored nickname, a request goes out only when all three fields are
 * filled, and a 200 reply closes the screen.
 */
package com.ralnerio.meiriyiwen

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.databinding.ActivityFabuSvideoBinding
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

import app.util.PrefsUtil

class FabuSVideoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFabuSvideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFabuSvideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        // Read with an empty default, so with no saved nickname the author field stays blank for
        // the user to fill in.
        val nickname = PrefsUtil.getString("nicknamecode", "", this)

        binding.ivBack.setOnClickListener {
            finish()
        }

        if (nickname.isNotEmpty()) {
            binding.etAuthor.setText(nickname)
        }

        binding.tvFabusmallship.setOnClickListener {
            val title = binding.etTitle.text.toString()
            val author = binding.etAuthor.text.toString()
            val rlink = binding.etRlink.text.toString()
            // All three fields must be non-empty; otherwise only a toast asks for every item and
            // nothing is sent.
            if (title.isNotEmpty() && author.isNotEmpty() && rlink.isNotEmpty()) {
                // The request runs on an IO thread and its reply is delivered on the main thread
                // for the toast and finish().
                RetrofitClient.retrofit().create(ApiService::class.java)
                    .publishShortVideo("18", YuanchengDataAll.token, title, author, rlink)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Observer<Netcode> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Netcode) {
                            // Any code other than 200 keeps the screen and its input so the user
                            // can try again.
                            if (t.code == 200) {
                                Toast.makeText(this@FabuSVideoActivity, "投稿成功，审核后发布", Toast.LENGTH_SHORT).show()
                                finish()
                            } else {
                                Toast.makeText(this@FabuSVideoActivity, "投稿失败，稍后再试", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onError(e: Throwable) {}

                        override fun onComplete() {}

                    })
            } else {
                Toast.makeText(this, "请确保每一项均填写正确", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
