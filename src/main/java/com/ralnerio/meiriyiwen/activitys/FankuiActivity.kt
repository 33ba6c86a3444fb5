/*
 * Runs a feedback form for one item and posts it to the server. onCreate reads the "videoinfomm"
 * extra, split on "##$$##". The first part becomes the id that onSubmitClick sends. The second
 * part prefills the name field, and a saved "emailcode" prefills the email field. onSubmitClick
 * joins the three fields with the same separator, sends them through ApiService on an io thread,
 * and hands the main-thread reply to SubmitObserver. SubmitObserver closes the screen on success
 * and otherwise clears the progress view.
 */
package com.ralnerio.meiriyiwen.activitys

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.databinding.ActivityFankuiBinding
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil

class FankuiActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any listener is attached; SubmitObserver reaches the views through
     * this field.
     */
    lateinit var binding: ActivityFankuiBinding

    fun onBackClick(view: View) {
        finish()
    }

    fun onQqClick(view: View) {
        openQq("YOUR_QQ_GROUP_KEY")
    }

    /**
     * vidx is the first segment of the intent extra, bound in by the tvCommit listener.
     */
    fun onSubmitClick(vidx: String, view: View) {
        // Only emptiness is checked, so a field holding just spaces counts as filled.
        if (binding.videoname.text.toString().length <= 0 || binding.videodes.text.toString()
                .length <= 0 || binding.videoemail.text.toString().length <= 0
        ) {
            Toast.makeText(this, "请填写必要信息", Toast.LENGTH_SHORT).show()
            return
        }
        // Shown while the request runs. onError and a refused reply hide it again; on success the
        // screen closes instead.
        binding.pbLoading.visibility = View.VISIBLE
        // The last argument joins the fields with "##$$##": name "A", description "B" and email
        // "c@d" give "A##$$##B##$$##c@d".
        RetrofitClient.retrofit().create(ApiService::class.java)
            .submitFeedback(
                "18",
                YuanchengDataAll.token,
                vidx,
                "" + binding.videoname.text + "##$$##" + binding.videodes.text + "##$$##" + binding.videoemail.text
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubmitObserver(this@FankuiActivity))
    }

    /**
     * Keeps a reference to the activity so the callbacks can update its views or finish it.
     */
    class SubmitObserver(private val activity: FankuiActivity) : Observer<Netcode> {

        override fun onError(e: Throwable) {
            // Any exception while touching the views is swallowed, so an error reply never crashes
            // the screen.
            try {
                activity.binding.pbLoading.visibility = View.GONE
                Toast.makeText(activity, "未知错误，确认网络连接状态", Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
            }
        }

        override fun onComplete() {}

        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Netcode) {
            // Only code 200 closes the screen. Any other code hides the progress view and says
            // the submission failed, leaving the form as it is.
            if (t.code == 200) {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                activity.binding.pbLoading.visibility = View.GONE
                Toast.makeText(activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Passes YuanchengDataAll.qqcode to AdHelper.joinQq.
     */
    fun openQq(key: String) {
        AdHelper.joinQq(this, YuanchengDataAll.qqcode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFankuiBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Makes the status bar transparent with dark icons; init() applies the settings.
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        binding.rlExit.setOnClickListener { view: View -> onBackClick(view) }
        binding.btQq.setOnClickListener { view: View -> onQqClick(view) }
        // A missing extra (the !! throws) or one without the separator is caught here, and
        // tvCommit then gets no listener.
        try {
            val stringExtra = getIntent().getStringExtra("videoinfomm")!!
            // "123##$$##Title" yields videoinfomm "123" and videoinfo "Title"; "123" alone makes
            // index 1 throw.
            val videoinfomm = stringExtra.split("##$$##")[0]
            val videoinfo = stringExtra.split("##$$##")[1]

            var emc = ""
            emc = PrefsUtil.getString("emailcode", "", this@FankuiActivity)
            // Prefills the email field with the stored "emailcode" when one is saved.
            if (emc.length > 0) binding.videoemail.setText(emc)
            if (videoinfo.length > 0) binding.videoname.setText(videoinfo)
            // Attached last, so it exists only when every step above succeeded.
            binding.tvCommit.setOnClickListener { view: View -> onSubmitClick(videoinfomm, view) }
        } catch (_: Exception) {
        }
    }
}
