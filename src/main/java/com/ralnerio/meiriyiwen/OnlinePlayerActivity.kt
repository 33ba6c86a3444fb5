package com.ralnerio.meiriyiwen

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import n4.AdHelper
import okhttp3.ResponseBody
import z3.a_2
import z3.e_2

class OnlinePlayerActivity : AppCompatActivity() {
    /**
     * Report results and errors are discarded, so a failed report is silent.
     */
    class PlayerReportObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(res: Netcode) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    class ReplyDialogBinder(
        val activity: OnlinePlayerActivity,
        layoutId: Int
    ) : OnBindView<a_2>(layoutId) {
        override fun onBind(dialog: a_2, v: View) {
            val edit = v.findViewById<EditText>(R.id.edit_reply_commit)
            val commit = v.findViewById<TextView>(R.id.btn_reply_commit)
            commit.setOnClickListener {
                dialog.x0()
                e_2.w0("")
                val text = edit.text.toString().trim()
                // Blank text, or a missing danmakuContext, sends nothing.
                if (text.isNotEmpty() && activity.danmakuContext != null) {
                    activity.sendDanmaku(text, false)
                }
            }
            // The keyboard is requested 300 ms after binding, once the dialog's edit field is
            // attached and can take focus.
            edit.postDelayed({
                AdHelper.showSoftInput(edit, activity)
            }, 300)
        }
    }

    class SoftInputHideCallback(val activity: OnlinePlayerActivity) :
        DialogLifecycleCallback<a_2>() {
        override fun a(dialog: a_2) {
            super.a(dialog)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // dmSendText and player must be non-null, or the !! throws. Playback and clearing
            // focus depend only on player.A() returning false.
            imm.hideSoftInputFromWindow(activity.dmSendText!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if (!activity.player!!.A()) {
                activity.player!!.play()
                activity.dmSendText!!.clearFocus()
            }
        }
    }

    class DanmakuStreamObserver(
        val activity: OnlinePlayerActivity,
        val position: Long
    ) : Observer<ResponseBody> {
        override fun onSubscribe(d: Disposable) {}

        /**
         * Each response replaces the view's callback with one that resumes at this observer's
         * position. On error nothing is prepared, so no danmaku appears.
         */
        override fun onNext(t: ResponseBody) {
            val stream = t.byteStream()
            val parser = activity.parseDanmaku(stream)
            val binding = activity.binding
            binding.danmakuView.setCallback(PlaybackDanmakuListener(activity, position))
            activity.binding.danmakuView.prepare(parser, activity.danmakuContext)
            activity.binding.danmakuView.enableDanmakuDrawingCache(true)
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}

        class PlaybackDanmakuListener(
            val activity: OnlinePlayerActivity,
            val position: Long
        ) : DrawHandler.Callback {
            override fun prepared() {
                val binding = activity.binding
                binding.danmakuView.start()
                val binding2 = activity.binding
                // start(position) follows the plain start(), so drawing continues from the saved
                // playback time rather than zero.
                binding2.danmakuView.start(position)
            }

            override fun updateTimer(timer: DanmakuTimer) {}
            override fun danmakuShown(danmaku: BaseDanmaku) {}
            override fun drawingFinished() {}
        }
    }

    // Parser that yields no danmaku
    class DanmakuParserFactoryImpl : BaseDanmakuParser() {
        /**
         * A new empty Danmakus is returned each call, so nothing is shared between preparations.
         */
        public override fun parse(): Danmakus {
            return Danmakus()
        }
    }

    class DanmakuListener(val activity: OnlinePlayerActivity) :
        DrawHandler.Callback {
        /**
         * Unlike PlaybackDanmakuListener, this starts drawing from the beginning with no seek.
         */
        override fun prepared() {
            val binding = activity.binding
            binding.danmakuView.start()
        }

        override fun updateTimer(timer: DanmakuTimer) {}
        override fun danmakuShown(danmaku: BaseDanmaku) {}
        override fun drawingFinished() {}
    }

    class PlayerStateObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(res: Netcode) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
