/*
 * Shows the replies for the stored account. onCreate reads usercode from preferences, and only if
 * it is non-empty does loadMessages fetch a MsgRpModel on an IO thread and deliver it on the main
 * thread. A reply with code 200 and at least one message goes to setupMessageList, which hides the
 * progress bar and binds a MessageAdapter to the list. Any other reply hides the bar and shows a
 * toast. With no usercode no request is made, and the progress bar stays as the layout sets it.
 */
package com.ralnerio.meiriyiwen.activitys

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.MessageAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityMessageBinding
import com.ralnerio.meiriyiwen.model.MsgRpModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.MessageApi
import network.RetrofitClient
import app.util.PrefsUtil

class MessageActivity : AppCompatActivity() {

    lateinit var binding: ActivityMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val barConfig = ImmersionBar.with(this, false)
        barConfig.transparentStatusBar()//透明状态栏，不写默认透明色
        barConfig.statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
        barConfig.init()

        binding.ivBack.setOnClickListener {
            finish()
        }

        val usercode = PrefsUtil.getString("usercode", "", this).toString()
        // Without a stored account nothing is requested.
        if (usercode.length > 0) {
            loadMessages(usercode)
        }
    }

    fun loadMessages(usercode :String) {
        val api = RetrofitClient.retrofit.create(MessageApi::class.java)
        // The token comes from the shared YuanchengDataAll state, just as it does for login and
        // registration.
        api.getMessages("18", YuanchengDataAll.token, usercode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MsgRpModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(model: MsgRpModel) {
                    try {
                        // An empty list is treated like a failed code: it gets a toast and a
                        // hidden bar, with no adapter.
                        if (model.code != null && model.code == 200 && model.msg.size > 0) {
                            setupMessageList(model)
                        } else {
                            Toast.makeText(this@MessageActivity, "暂时没有回复", Toast.LENGTH_SHORT).show()
                            binding.pbload.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        // Calls this observer's own onError directly, so the user sees the same
                        // hidden bar and failure toast as for a network error.
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    binding.pbload.visibility = View.GONE
                    Toast.makeText(this@MessageActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Sets up a new layout manager and adapter on each call. Any exception here ends the method
     * silently, and the bar may already be hidden by then.
     */
    fun setupMessageList(model: MsgRpModel) {
        try {
            binding.pbload.visibility = View.GONE
            binding.rcylist.layoutManager = LinearLayoutManager(this)
            val adapter = MessageAdapter(this,model.msg)
            binding.rcylist.adapter = adapter
        } catch (e: Exception) {
        }
    }
}
