/*
 * Plays a series one episode at a time in ExoPlayer, with a danmaku overlay kept in step with
 * playback. The PidModel passed under "pmodel" supplies the series, the plays list and the index
 * cpos. loadCurrentEpisode prepares the player with the episode's link, rewires the controls and,
 * in landscape, loads danmaku through parseDanmaku. A player listener drives the rest: buffering
 * shows the loading view, ready records the duration and restores the saved time once, and ended
 * advances cpos and reloads. Leaving from portrait sets result code 213 with the episode and
 * position, and the onPause that follows reports watch history.
 */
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
import utils.AdHelper
import okhttp3.ResponseBody
import com.kongzue.dialogx.dialogs.CustomDialog
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.exoplayer2.util.Util
import com.bumptech.glide.Glide
import com.ralnerio.meiriyiwen.databinding.ActivityOnlinePlayerBinding
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.PidModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.util.Formatter
import java.util.Locale
import network.ApiService2
import network.RetrofitClient
import network.UserApi
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import app.util.AesUtil
import app.util.PrefsUtil
import app.util.ScreenUtils
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import parser.AcFunDanmakuParser

class OnlinePlayerActivity : AppCompatActivity() {
    /**
     * Observer for saveHistory. Every callback is empty, so the reply and any error are dropped.
     */
    class HistoryReportObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(res: Netcode) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    /**
     * Binds the danmaku reply dialog. Commit dismisses the dialog first, then trims the text and
     * sends it as a user danmaku only when it is not empty. sendDanmaku with false also reports it
     * to the server.
     */
    class ReplyDialogBinder(
        val activity: OnlinePlayerActivity,
        layoutId: Int
    ) : OnBindView<CustomDialog>(layoutId) {
        override fun onBind(dialog: CustomDialog, v: View) {
            val edit = v.findViewById<EditText>(R.id.edit_reply_commit)
            val commit = v.findViewById<TextView>(R.id.btn_reply_commit)
            commit.setOnClickListener {
                dialog.dismiss()
                val text = edit.text.toString().trim()
                if (text.isNotEmpty() && activity.danmakuContext != null) {
                    activity.sendDanmaku(text, false)
                }
            }
            // AdHelper.showSoftInput runs 300 ms after binding, posted on the EditText itself.
            edit.postDelayed({
                AdHelper.showSoftInput(edit, activity)
            }, 300)
        }
    }

    class SoftInputHideCallback(val activity: OnlinePlayerActivity) :
        DialogLifecycleCallback<CustomDialog>() {
        /**
         * Pairs with onDanmuReplyClick, which pauses before showing the dialog. Any dismissal, by
         * commit or otherwise, lands here.
         */
        override fun onDismiss(dialog: CustomDialog) {
            super.onDismiss(dialog)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // dmSendText and player must be non-null, or the !! throws. Playback and clearing
            // focus depend only on player.isPlaying() returning false.
            imm.hideSoftInputFromWindow(activity.dmSendText!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if (!activity.player!!.isPlaying()) {
                activity.player!!.play()
                activity.dmSendText!!.clearFocus()
            }
        }
    }

    /**
     * Handles the danmaku stream fetched by toggleDanmu. position is the playback time in ms
     * captured when the request was made, and the listener below starts the overlay there.
     */
    class DanmakuStreamObserver(
        val activity: OnlinePlayerActivity,
        val position: Long
    ) : Observer<ResponseBody> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: ResponseBody) {
            val stream = t.byteStream()
            val parser = activity.parseDanmaku(stream)
            val binding = activity.binding
            binding.danmakuView.setCallback(PlaybackDanmakuListener(activity, position))
            // Unlike the fetch in loadCurrentEpisode, this path does not release the view before
            // prepare.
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
                // The second start places the overlay at the captured position, not at the time
                // the stream arrived. Playback may have moved on during the download.
                binding.danmakuView.start(position)
            }

            override fun updateTimer(timer: DanmakuTimer) {}
            override fun danmakuShown(danmaku: BaseDanmaku) {}
            override fun drawingFinished() {}
        }
    }

    // Parser that yields no danmaku
    class EmptyDanmakuParser : BaseDanmakuParser() {
        public override fun parse(): Danmakus {
            return Danmakus()
        }
    }

    /**
     * Callback for the danmaku fetched by loadCurrentEpisode. It starts the overlay from its own
     * beginning. The player listener's seekTo, on each ready state while playing, lines it up with
     * the video.
     */
    class DanmakuListener(val activity: OnlinePlayerActivity) :
        DrawHandler.Callback {
        override fun prepared() {
            val binding = activity.binding
            binding.danmakuView.start()
        }

        override fun updateTimer(timer: DanmakuTimer) {}
        override fun danmakuShown(danmaku: BaseDanmaku) {}
        override fun drawingFinished() {}
    }

    /**
     * Observer for sendDanmaku. Every callback is empty, so the server reply and any error are
     * dropped.
     */
    class DanmakuReportObserver : Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(res: Netcode) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }


    private lateinit var binding: ActivityOnlinePlayerBinding
    /**
     * Created in onCreate and released in onDestroy. One instance serves every episode, and
     * setMediaItem swaps the source.
     */
    lateinit var player: SimpleExoPlayer
    /**
     * Read from the intent in onCreate. Its cpos is advanced in place by playNextEpisode and on
     * playback end, and it is what the exit result and the history report carry.
     */
    lateinit var pidModel: PidModel
    /**
     * Created in onCreate. The filter methods change its line caps, and both danmaku fetches
     * prepare the view with it.
     */
    private lateinit var danmakuContext: DanmakuContext

    /**
     * The speed picked from the speed menu. A long press runs at 3x and this value is restored on
     * release, so a chosen 1.5X is still 1.5X afterwards.
     */
    private var playbackSpeed: Float = 1.0f

    private var decryptedUrl: String = ""
    /**
     * onPause checks this for a ".mp3" suffix. URLs with that suffix keep playing while the
     * activity is paused; others stop.
     */
    private var videoUrl: String = ""
    /**
     * Set true on the first ready state and never set back to false in this class. It gates the
     * danmaku fetch in toggleDanmu and the toast in onCastClick.
     */
    private var playerReady: Boolean = false
    /**
     * Stays true across episodes, so only the first ready state of this activity can jump to
     * histime.
     */
    var historySeeked: Boolean = false

    /**
     * While true, the touch handling skips long press, drag seek and the touch-up steps. Back
     * presses then do nothing but release the overlay.
     */
    var locked: Boolean = false
    /**
     * Set by onLongPress and cleared on the next touch-up, when the speed returns to
     * playbackSpeed.
     */
    var longPressing: Boolean = false
    /**
     * Set by a horizontal drag and cleared on touch-up, when seekPosition is applied.
     */
    var seeking: Boolean = false

    /**
     * Captured from the player on touch-down, moved by drags, and sought to on touch-up.
     */
    private var seekPosition: Long = 0
    /**
     * Milliseconds per dragged pixel, fixed at the first ready state.
     */
    private var scrollStep: Long = 0
    private var duration: Long = 0
    /**
     * Stays 0 until the first ready state. onScroll needs e1.x to be below it, so drag seeking
     * does nothing before then.
     */
    private var screenWidth: Int = 0

    private var danmuOn: Boolean = true
    /**
     * Colour for danmaku sent from this screen, set by the colour menu. reportDanmaku sends it as
     * its decimal Int value.
     */
    private var danmuColor: Int = Color.parseColor("#FFFFFF")
    /**
     * Counts enables in toggleDanmu made after the player is ready. The first one fetches danmaku;
     * later ones only resume the prepared view.
     */
    private var danmuToggleCount = 0

    /**
     * Set by the exit paths just before finish. onPause reports watch history only once this is
     * true.
     */
    private var resultPending = false

    /**
     * These views resolve on first use inside playerView, so none may be read before binding is
     * set in onCreate.
     */
    private val ccOhText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_cc_oh) }
    private val ccZhText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_cc_zh) }
    private val baiText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_bai) }

    // ===== 横竖屏切换方法 =====
    private fun toggleOrientation(view: View) {
        // Any value other than landscape, including the unspecified default, leads to landscape
        // with the extra controls shown. Landscape goes back to portrait with them hidden.
        if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            hideControls()
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            showControls()
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    // ===== 控制器可见性变化回调 =====
    private fun onControllerVisibilityChanged(visibility: Int) {
        // Each time the controller hides, the immersive fullscreen flags are applied again.
        if (visibility == View.GONE) {
            hideSystemUi()
        }
    }

    // ===== 播放器触摸事件处理 =====
    private fun onPlayerTouch(gestureDetector: android.view.GestureDetector, view: View, event: MotionEvent): Boolean {
        // The detector sees every event first, so onLongPress and onScroll have already set their
        // flags when the touch-up below reads them. Returning true consumes every touch. A plain
        // tap reaches the player view only through performClick in onSingleTapConfirmed.
        gestureDetector.onTouchEvent(event)
        if (!locked) {
            // With playbackSpeed 1.25, a long press plays at 3x and this touch-up sets 1.25 again.
            if (event.action == MotionEvent.ACTION_UP && longPressing) {
                longPressing = false
                fiveJumpText.visibility = View.GONE
                val p = PlaybackParameters(playbackSpeed, 1.0f)
                player.setPlaybackParameters(p)
            } else if (event.action == MotionEvent.ACTION_UP && seeking) {
                seeking = false
                binding.touchTimeLayout.visibility = View.GONE
                player.seekTo(seekPosition)
            }
            // Every gesture starts from the current playback position, so drags move relative to
            // it.
            if (event.action == MotionEvent.ACTION_DOWN) {
                seekPosition = player!!.currentPosition
            }
        }
        return true
    }

    // ===== 锁定切换方法 =====
    private fun toggleLock(view: View) {
        // Locking hides the top and bottom bars. Unlocking shows them and reopens the controller.
        // The icon is swapped through Glide.
        if (locked) {
            locked = false
            Glide.with(this).load(R.drawable.ic_unlock).into(lockButton)
            lockButtonRelated(true)
        } else {
            locked = true
            Glide.with(this).load(R.drawable.ic_lock).into(lockButton)
            lockButtonRelated(false)
        }
    }

    // ===== 锁定按钮关联方法 =====
    private fun lockButtonRelated(visible: Boolean) {
        // Both bars always share one visibility. Only showing brings the controller back.
        val visibility = if (visible) View.VISIBLE else View.GONE
        bottomBar.visibility = visibility
        topBar.visibility = visibility
        if (visible) {
            binding.playerView.showController()
        }
    }

    // ===== DLNA投屏点击回调 =====
    private fun onCastClick(view: View) {
        if (!playerReady) {
            Toast.makeText(this, "等待视频解析完毕再点击投屏", Toast.LENGTH_SHORT).show()
        }
    }

    // ===== 弹幕开关切换方法 =====
    private fun toggleDanmu(view: View) {
        // Only an enable made after the player is ready takes the first branch. Turning off, or
        // turning on before ready, falls to the else branch, which hides the overlay and its
        // buttons and pauses it even though danmuOn is true.
        danmuOn = !danmuOn
        if (danmuOn && playerReady) {
            // Off then on gives count 1 and a fetch. Off and on again gives 2 and only a resume.
            // The first enable fetches even when loadCurrentEpisode has already prepared the view
            // in landscape.
            danmuToggleCount++
            if (danmuToggleCount == 1) {
                // This local holds player.currentPosition in ms, not the episode index.
                val cpos = player.currentPosition
                RetrofitClient.getRetrofit().create(UserApi::class.java)
                    .getDanmaku("18", YuanchengDataAll.token, pidModel.vid.toString(), pidModel.cpos.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DanmakuStreamObserver(this, cpos))
            } else {
                binding.danmakuView.resume()
            }
            binding.danmakuView.setVisibility(View.VISIBLE)
            dmSettingsButton.setVisibility(View.VISIBLE)
            dmSendText.setVisibility(View.VISIBLE)
            dmOpenButton.setVisibility(View.VISIBLE)
            danmuCloseButton.setVisibility(View.GONE)
        } else {
            binding.danmakuView.setVisibility(View.GONE)
            dmSettingsButton.setVisibility(View.GONE)
            dmSendText.setVisibility(View.GONE)
            dmOpenButton.setVisibility(View.GONE)
            danmuCloseButton.setVisibility(View.VISIBLE)
            binding.danmakuView.pause()
        }
    }

    private val nextCpButton: ImageButton by lazy { binding.playerView.findViewById<ImageButton>(R.id.exo_next_cp) }
    private val fiveJumpText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_fivejump) }
    private val backButton: ImageView by lazy { binding.playerView.findViewById<ImageView>(R.id.back) }
    private val lockButton: ImageView by lazy { binding.playerView.findViewById<ImageView>(R.id.ib_lock) }
    private val dlnaButton: ImageView by lazy { binding.playerView.findViewById<ImageView>(R.id.iv_dlna) }
    private val danmuLayout: RelativeLayout by lazy { binding.playerView.findViewById<RelativeLayout>(R.id.rldanmu) }
    private val danmuCloseButton: ImageView by lazy { binding.playerView.findViewById<ImageView>(R.id.ivdmclose) }
    private val progressView: View by lazy { binding.playerView.findViewById<View>(R.id.exo_progress) }
    private val positionView: View by lazy { binding.playerView.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_position) }
    private val durationView: View by lazy { binding.playerView.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_duration) }
    private val bottomBar: RelativeLayout by lazy { binding.playerView.findViewById<RelativeLayout>(R.id.rl_bottombar) }
    private val topBar: RelativeLayout by lazy { binding.playerView.findViewById<RelativeLayout>(R.id.rl_topbar) }
    private val dmOpenButton: ImageView by lazy { binding.playerView.findViewById<ImageView>(R.id.ivdmopen) }
    private val dmSendText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.et_dmsend) }
    private val rotateButton: ImageButton by lazy { binding.playerView.findViewById<ImageButton>(R.id.exo_rotate) }
    private val titleText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.name) }



    // ===== 播放器控制栏中的视图 =====
    private val playLayout: RelativeLayout by lazy { binding.playerView.findViewById<RelativeLayout>(R.id.rl_play) }
    private val pauseView: View by lazy { binding.playerView.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_pause) }
    private val playView: View by lazy { binding.playerView.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play) }
    private val nextButton: ImageButton by lazy { binding.playerView.findViewById<ImageButton>(R.id.exo_next_cp) }
    private val playtimeLayout: LinearLayout by lazy { binding.playerView.findViewById<LinearLayout>(R.id.ll_playtime) }
    private val speedText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_speed) }
    private val screenBiliText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_screenbili) }
    private val speedLayout: LinearLayout by lazy { binding.playerView.findViewById<LinearLayout>(R.id.ll_speed) }
    private val ccLayout: LinearLayout by lazy { binding.playerView.findViewById<LinearLayout>(R.id.ll_cczone) }
    private val screenProLayout: LinearLayout by lazy { binding.playerView.findViewById<LinearLayout>(R.id.ll_screenpro) }
    private val dmSettingsLayout: LinearLayout by lazy { binding.playerView.findViewById<LinearLayout>(R.id.ll_dm_settings) }
    private val dmSettingsButton: ImageButton by lazy { binding.playerView.findViewById<ImageButton>(R.id.ibdmsettings) }
    private val spAText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_sp_a) }
    private val spBText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_sp_b) }
    private val spCText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_sp_c) }
    private val spDText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_sp_d) }
    private val spEText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_sp_e) }
    private val ccEnText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_cc_en) }
    private val sproAText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_spro_a) }
    private val sproBText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_spro_b) }
    private val sproCText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_spro_c) }
    private val dbText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_db) }
    private val zbText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_zb) }
    private val qbText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_qb) }
    private val hongText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_hong) }
    private val lanText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_lan) }
    private val lvText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_lv) }
    private val huangText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_huang) }
    private val ziText: TextView by lazy { binding.playerView.findViewById<TextView>(R.id.tv_zi) }

    /**
     * Called from loadCurrentEpisode on every episode load. Each call replaces the click and touch
     * listeners and builds a new GestureDetector.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupControls() {
        nextCpButton.setOnClickListener { playNextEpisode(it) }
        backButton.setOnClickListener { onExitClick(it) }
        rotateButton.setOnClickListener { toggleOrientation(it) }
        binding.playerView.setControllerVisibilityListener { visibility -> onControllerVisibilityChanged(visibility) }
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // A long press counts only when unlocked and in landscape.
                // PlaybackParameters(3.0f, 1.0f) triples the speed and keeps the pitch.
                if (!locked && requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    longPressing = true
                    fiveJumpText.visibility = View.VISIBLE
                    binding.playerView.showController()
                    val p = PlaybackParameters(3.0f, 1.0f)
                    player.setPlaybackParameters(p)
                }
                super.onLongPress(e)
            }
            @SuppressLint("SetTextI18n")
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                try {
                    // The try swallows any failure in the drag handling, and the handler reports
                    // every scroll as consumed.
                    if (!locked && requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && e1.x < screenWidth) {
                        binding.playerView.showController()
                        val deltaX = e2.x - e1.x
                        val deltaY = e2.y - e1.y
                        // Only a mostly horizontal drag seeks. A move 40 px right and 10 px down
                        // seeks; 10 px right and 40 px down does not.
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            seeking = true
                            // distanceX is the last x minus the new x, so a right drag is negative
                            // and moves forward. With scrollStep 400 and a 10 px move right,
                            // seekPosition grows by 4000 ms. toLong truncates, so a move of 0.8 px
                            // adds nothing.
                            seekPosition -= scrollStep * distanceX.toLong()
                            // A target past the end jumps to one second before it: with duration
                            // 600000, 600500 becomes 599000. Negative values become 0.
                            if (seekPosition > duration) seekPosition = duration - 1000
                            if (seekPosition <= 0) seekPosition = 0
                            binding.touchTimeLayout.visibility = View.VISIBLE
                                // Shows the target and the total time as position/duration,
                                // formatted by ExoPlayer's Util.getStringForTime.
                                binding.timeText.text = Util.getStringForTime(StringBuilder(), Formatter(StringBuilder(), Locale.getDefault()), seekPosition) + "/" + Util.getStringForTime(StringBuilder(), Formatter(StringBuilder(), Locale.getDefault()), duration)
                        }
                    }
                } catch (e: Exception) { }
                return true
            }
            // A tap closes the first open sub-menu, in the order speed, screen mode, danmaku
            // settings, cc. Only when none is open does performClick reach the player view.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (speedLayout.visibility == View.VISIBLE) {
                    speedLayout.visibility = View.GONE
                } else if (screenProLayout.visibility == View.VISIBLE) {
                    screenProLayout.visibility = View.GONE
                } else if (dmSettingsLayout.visibility == View.VISIBLE) {
                    dmSettingsLayout.visibility = View.GONE
                } else if (ccLayout.visibility == View.VISIBLE) {
                    ccLayout.visibility = View.GONE
                } else {
                    binding.playerView.performClick()
                }
                return super.onSingleTapConfirmed(e)
            }
        })
        binding.playerView.setOnTouchListener { view, event -> onPlayerTouch(gestureDetector, view, event) }
        lockButton.setOnClickListener { toggleLock(it) }
        dlnaButton.setOnClickListener { onCastClick(it) }
        danmuLayout.setOnClickListener { toggleDanmu(it) }
        dmSettingsButton.setOnClickListener { toggleMoreMenu(it) }
        dmSendText.setOnClickListener { onDanmuReplyClick(it) }
    }

    private fun playNextEpisode(view: View) {
        // Same advance as on playback end. With three plays, cpos 1 loads index 2, and cpos 2
        // shows a toast.
        if (pidModel.cpos!! < pidModel.plays!!.size - 1) {
            binding.loadingView.visibility = View.VISIBLE
            pidModel.cpos = pidModel.cpos!! + 1
            loadCurrentEpisode()
        } else {
            Toast.makeText(this, "没有下一集了", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onExitClick(view: View) {
        // The first exit press only leaves fullscreen.
        if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            hideControls()
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            // Set before finish so that the onPause that follows reports history.
            resultPending = true
            try {
                val resultIntent = Intent()
                var position = 0L
                // If the position cannot be read, the result carries 0.
                try { position = player.currentPosition } catch (ex: Exception) { }
                val bean = OneHistoryBean(200, OneHistoryBean.InfoBean(pidModel.cpos.toString(), position.toString()))
                resultIntent.putExtra("newpos", bean)
                // The result code is 213 on both paths. When building the bean fails, the intent
                // carries no "newpos" extra.
                setResult(213, resultIntent)
            } catch (ex: Exception) {
                setResult(213, Intent())
            }
            finish()
        }
    }
    /**
     * Each call toggles the settings panel and attaches the filter and colour listeners again.
     * Until the first call, those views have no listeners from this class.
     */
    private fun toggleMoreMenu(view: View) {
        if (dmSettingsLayout.visibility == View.VISIBLE) dmSettingsLayout.visibility = View.GONE
        else dmSettingsLayout.visibility = View.VISIBLE
        dbText.setOnClickListener { applyScrollFilter(it) }
        zbText.setOnClickListener { applyTopFilter(it) }
        qbText.setOnClickListener { clearDanmuFilter(it) }
        baiText.setOnClickListener { setDanmuWhite(it) }
        hongText.setOnClickListener { setDanmuRed(it) }
        lanText.setOnClickListener { setDanmuBlue(it) }
        lvText.setOnClickListener { setDanmuGreen(it) }
        huangText.setOnClickListener { setDanmuYellow(it) }
        ziText.setOnClickListener { setDanmuPurple(it) }
    }
    private fun setDanmuWhite(view: View) {
        danmuColor = Color.parseColor("#FFFFFF"); dmSettingsLayout.visibility = View.GONE
    }
    private fun setDanmuRed(view: View) {
        danmuColor = Color.parseColor("#d50817"); dmSettingsLayout.visibility = View.GONE
    }
    private fun setDanmuBlue(view: View) {
        danmuColor = Color.parseColor("#00a0ea"); dmSettingsLayout.visibility = View.GONE
    }
    private fun setDanmuGreen(view: View) {
        danmuColor = Color.parseColor("#009843"); dmSettingsLayout.visibility = View.GONE
    }
    private fun setDanmuYellow(view: View) {
        danmuColor = Color.parseColor("#f0ab2a"); dmSettingsLayout.visibility = View.GONE
    }
    private fun setDanmuPurple(view: View) {
        danmuColor = Color.parseColor("#683a7b"); dmSettingsLayout.visibility = View.GONE
    }
    private fun applyScrollFilter(view: View) {
        // Caps right-to-left scrolling danmaku at 4 lines, the same cap onCreate starts with.
        val maxLines = HashMap<Int, Int>(); maxLines[BaseDanmaku.TYPE_SCROLL_RL] = 4
        danmakuContext.setMaximumLines(maxLines); dmSettingsLayout.visibility = View.GONE
    }
    private fun applyTopFilter(view: View) {
        // Sets the right-to-left scroll cap to 8 lines. Fix-top danmaku get no cap from this call.
        val maxLines = HashMap<Int, Int>(); maxLines[BaseDanmaku.TYPE_SCROLL_RL] = 8
        danmakuContext.setMaximumLines(maxLines); dmSettingsLayout.visibility = View.GONE
    }
    private fun clearDanmuFilter(view: View) {
        // Passing null removes every line cap.
        danmakuContext.setMaximumLines(null); dmSettingsLayout.visibility = View.GONE
    }
    private fun onDanmuReplyClick(view: View) {
        // Paused here; SoftInputHideCallback resumes play when the dialog closes.
        if (player.isPlaying()) player.pause()
        com.kongzue.dialogx.dialogs.CustomDialog.show(ReplyDialogBinder(this, R.layout.layout_custom_dm_reply))
            .setDialogLifecycleCallback(SoftInputHideCallback(this))
    }

    /**
     * Called by the player listener for the ready and ended states only.
     */
    private fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                binding.loadingView.visibility = View.GONE
                playerReady = true
                // Both values are still 0 only before the first computed ready state. Example: a
                // 3600000 ms video on a 1080 px screen gives 3600000 / 8640 = 416 ms per pixel, by
                // integer division. Later episodes keep these values.
                if (duration == 0L && scrollStep == 0L) {
                    duration = player.getDuration()
                    screenWidth = ScreenUtils.getScreenWidth(this)
                    // 横向滑动每像素对应的进度
                    scrollStep = duration / (screenWidth * 8)
                }
                val histTime = pidModel.histime!!
                // Only a saved time over 60000 ms is restored. 45000 starts from 0; 90000 jumps to
                // 90000. histime must be non-null, or the !! throws.
                if (histTime > 60000 && !historySeeked) {
                    historySeeked = true
                    player.seekTo(pidModel.histime!!)
                }
            }
            Player.STATE_ENDED -> {
                // Ending the last episode leaves cpos unchanged and only shows a toast.
                val cpos = pidModel.cpos!!
                if (cpos < pidModel.plays!!.size - 1) {
                    binding.loadingView.visibility = View.VISIBLE
                    pidModel.cpos = cpos + 1
                    loadCurrentEpisode()
                } else {
                    Toast.makeText(this, "没有下一集", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun onVideoBuffered() {
        // The overlay is paused while loading. The player listener resumes and re-syncs it once
        // play continues in the ready state.
        binding.loadingView.visibility = View.VISIBLE
        if (danmuOn && binding.danmakuView != null && binding.danmakuView.isPrepared()) {
            binding.danmakuView.pause()
        }
    }
    private fun showSpeedMenu(view: View) {
        this.speedLayout.visibility = View.VISIBLE
    }
    private fun showScreenProMenu(view: View) {
        this.screenProLayout.visibility = View.VISIBLE
    }
    private fun setSpeed075(view: View) {
        // Each speed setter records playbackSpeed, updates the label and closes the menu. Pitch
        // stays 1.0.
        this.speedText.text = "0.75X"; playbackSpeed = 0.75f
        val p = PlaybackParameters(0.75f, 1.0f); this.player.setPlaybackParameters(p); this.speedLayout.visibility = View.GONE
    }
    private fun setSpeed100(view: View) {
        this.speedText.text = "1.00X"; playbackSpeed = 1.0f
        val p = PlaybackParameters(1.0f, 1.0f); this.player.setPlaybackParameters(p); this.speedLayout.visibility = View.GONE
    }
    private fun setSpeed125(view: View) {
        this.speedText.text = "1.25X"; playbackSpeed = 1.25f
        val p = PlaybackParameters(1.25f, 1.0f); this.player.setPlaybackParameters(p); this.speedLayout.visibility = View.GONE
    }
    private fun setSpeed150(view: View) {
        this.speedText.text = "1.50X"; playbackSpeed = 1.5f
        val p = PlaybackParameters(1.5f, 1.0f); this.player.setPlaybackParameters(p); this.speedLayout.visibility = View.GONE
    }
    private fun setSpeed200(view: View) {
        this.speedText.text = "2.00X"; playbackSpeed = 2.0f
        val p = PlaybackParameters(2.0f, 1.0f); this.player.setPlaybackParameters(p); this.speedLayout.visibility = View.GONE
    }
    /**
     * Each screen mode pairs a PlayerView resize mode with a video scaling mode. Only the
     * fixed-width mode scales with cropping.
     */
    private fun setScreenStretch(view: View) {
        this.screenBiliText.text = "拉伸铺满"; this.screenProLayout.visibility = View.GONE
        binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL); this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }
    private fun setScreenFit(view: View) {
        this.screenBiliText.text = "自动适应"; this.screenProLayout.visibility = View.GONE
        binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT); this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }
    private fun setScreenCrop(view: View) {
        this.screenBiliText.text = "放大裁剪"; this.screenProLayout.visibility = View.GONE
        binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH); this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnlinePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast throws if "pmodel" is missing or is not a PidModel.
        pidModel = intent.getSerializableExtra("pmodel") as PidModel
        // Buffers at least 60 s and at most 300 s, and needs 2.5 s buffered to start or to resume
        // after a rebuffer.
        val loadControl = DefaultLoadControl.Builder().setBufferDurationsMs(60000, 300000, 2500, 2500).build()
        player = SimpleExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()
        binding.playerView.setPlayer(player)
        danmakuContext = DanmakuContext.create()
        // Starts with a 4-line cap for right-to-left danmaku, overlap prevention for scrolling and
        // fix-top ones, no duplicate merging, 1.2x scroll speed and 1.2x text.
        val maxLines = HashMap<Int, Int>(16); maxLines[BaseDanmaku.TYPE_SCROLL_RL] = 4
        val preventOverlap = HashMap<Int, Boolean>(16); preventOverlap[BaseDanmaku.TYPE_SCROLL_RL] = true; preventOverlap[BaseDanmaku.TYPE_FIX_TOP] = true
        danmakuContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setMaximumLines(maxLines).preventOverlapping(preventOverlap)
        // Any exception is swallowed. If loadCurrentEpisode throws, showControls is skipped.
        try { loadCurrentEpisode(); showControls() } catch (ex: Exception) { }
    }
    override fun onPause() {
        // History is reported only after an exit path has set resultPending, so other pauses send
        // nothing.
        if (!videoUrl.endsWith(".mp3")) { if (player.isPlaying()) player.setPlayWhenReady(false) }
        if (resultPending) { reportWatchHistory() }
        super.onPause(); if (binding.danmakuView.isPrepared()) binding.danmakuView.pause()
    }
    override fun onDestroy() {
        // The player is released before the overlay. Neither may be used after this.
        player.release(); if (binding.danmakuView != null) binding.danmakuView.release(); super.onDestroy()
    }
    override fun onBackPressed() {
        // The overlay is released on every back press, even when locked and nothing else happens.
        // super is never called, so back closes the activity only through finish.
        if (binding.danmakuView != null) binding.danmakuView.release()
        if (!locked) {
            // Same steps as onExitClick. Landscape returns to portrait; otherwise result 213 is
            // set and the activity finishes.
            if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { hideControls(); requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
            else { resultPending = true; try { val resultIntent = Intent(); var position = 0L; try { position = player.currentPosition } catch (ex: Exception) { }; val bean = OneHistoryBean(200, OneHistoryBean.InfoBean(pidModel.cpos.toString(), position.toString())); resultIntent.putExtra("newpos", bean); setResult(213, resultIntent) } catch (ex: Exception) { setResult(213, Intent()) }; finish() }
        }
    }
    private fun loadCurrentEpisode() {
        // The title is vname, a dash and the episode num. cpos must index plays, or the lookup
        // throws; when called from onCreate, that exception is swallowed.
        titleText.text = pidModel.vname + "-" + pidModel.plays!![pidModel.cpos!!].num
        // rlink is passed through AesUtil.decrypt, and the result is kept in decryptedUrl and then
        // in videoUrl.
        decryptedUrl = AesUtil.decrypt(pidModel.plays!![pidModel.cpos!!].rlink)
        prepareVideo(decryptedUrl, true, 0)
        // Rewires the controls for every episode.
        setupControls()
        try {
            // Danmaku is fetched at episode load only in landscape. Otherwise it waits for the
            // first toggle after ready.
            if (danmuOn && requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RetrofitClient.getRetrofit().create(UserApi::class.java)
                    .getDanmaku("18", YuanchengDataAll.token, pidModel.vid.toString(), pidModel.cpos.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) { }
                        override fun onError(e: Throwable) { }
                        override fun onComplete() { }
                        override fun onNext(body: ResponseBody) {
                            val inputStream: InputStream = body.byteStream()
                            val parser = parseDanmaku(inputStream)
                            binding.danmakuView.setCallback(DanmakuListener(this@OnlinePlayerActivity))
                            // release drops whatever the view had prepared for the previous
                            // episode before the new stream is prepared.
                            binding.danmakuView.release()
                            binding.danmakuView.prepare(parser, danmakuContext)
                            binding.danmakuView.enableDanmakuDrawingCache(true)
                        }
                    })
            }
        } catch (ex: Exception) { }
    }
    private fun prepareVideo(url: String, playWhenReady: Boolean, startPosition: Long) {
        videoUrl = url
        val uri = Uri.parse(url)
        val mediaBuilder = MediaItem.Builder()
        val mediaItem = mediaBuilder.setUri(uri).build()
        player.setMediaItem(mediaItem)
        player.prepare()
        // Playback starts as soon as the player is ready.
        player.setPlayWhenReady(true)
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (danmuOn) {
                    // While playing and ready, a prepared overlay resumes and jumps to the
                    // player's position. Whenever play is not wanted, it pauses.
                    if (playWhenReady) {
                        if (playbackState == Player.STATE_READY) {
                            if (binding.danmakuView.isPrepared()) {
                                binding.danmakuView.resume()
                                binding.danmakuView.seekTo(player.getCurrentPosition())
                            }
                        }
                    } else if (binding.danmakuView.isPrepared()) {
                        binding.danmakuView.pause()
                    }
                }
                // Only buffering, ready and ended are acted on. Buffering shows the loading view,
                // ready marks ready, ended advances.
                when (playbackState) {
                    Player.STATE_BUFFERING -> onVideoBuffered()
                    Player.STATE_READY -> onPlaybackStateChanged(playbackState)
                    Player.STATE_ENDED -> onPlaybackStateChanged(playbackState)
                    else -> {}
                }
            }
        })
    }

    /**
     * Immersive fullscreen: hides the status and navigation bars and lays out content behind them.
     */
    private fun hideSystemUi() { this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION }
    private fun showControls() {
        this.lockButton.visibility = View.VISIBLE
        this.speedText.visibility = View.VISIBLE
        this.screenBiliText.visibility = View.VISIBLE
        this.danmuLayout.visibility = View.VISIBLE
        binding.danmakuView.setVisibility(View.VISIBLE)
        this.dmSettingsButton.visibility = View.VISIBLE
        this.dmSendText.visibility = View.VISIBLE
        this.dmOpenButton.visibility = View.VISIBLE
        this.danmuCloseButton.visibility = View.GONE
        // The overlay view is made visible above, but it resumes only if danmaku is on and the
        // view is prepared.
        if (danmuOn && binding.danmakuView != null && binding.danmakuView.isPrepared()) binding.danmakuView.resume()
        // Speed and screen-mode listeners are attached here, so those menus work only after
        // showControls has run.
        this.speedText.setOnClickListener { showSpeedMenu(it) }
        this.screenBiliText.setOnClickListener { showScreenProMenu(it) }
        this.spAText.setOnClickListener { setSpeed075(it) }
        this.spBText.setOnClickListener { setSpeed100(it) }
        this.spCText.setOnClickListener { setSpeed125(it) }
        this.spDText.setOnClickListener { setSpeed150(it) }
        this.spEText.setOnClickListener { setSpeed200(it) }
        this.sproAText.setOnClickListener { setScreenStretch(it) }
        this.sproBText.setOnClickListener { setScreenFit(it) }
        this.sproCText.setOnClickListener { setScreenCrop(it) }
    }
    private fun reportWatchHistory() {
        try {
            val userCode = PrefsUtil.getString("usercode", "", this)
            // No stored usercode means nothing is sent.
            if (userCode.length > 0) {
                val vid = pidModel.vid; val vname = pidModel.vname; val pic = pidModel.pic; val cpos = pidModel.cpos
                var position = 0L
                try { position = player.getCurrentPosition() } catch (ex: Exception) { }
                // A first episode not yet played is not reported. cpos 0 with position 0 returns,
                // while cpos 0 at 5000 ms is sent.
                if (cpos == 0 && position == 0L) return
                RetrofitClient.getRetrofit().create(ApiService2::class.java)
                    .saveHistory("18", YuanchengDataAll.token, userCode, "$vid", vname!!, pic!!, "$cpos", "$position", "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HistoryReportObserver())
            }
        } catch (ex: Exception) { }
    }
    private fun sendDanmaku(text: String, isAutoSend: Boolean) {
        try {
            // A right-to-left scrolling item, stamped with the overlay's current time, at text
            // size 68 in the chosen colour.
            val danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
            if (binding.danmakuView == null) return
            danmaku.text = text; danmaku.padding = 5; danmaku.priority = 0; danmaku.isLive = false
            danmaku.setTime(binding.danmakuView.getCurrentTime()); danmaku.textSize = 68f; danmaku.textColor = danmuColor
            binding.danmakuView.addDanmaku(danmaku)
            // Only user-typed text is reported. With isAutoSend true, the item goes to the overlay
            // alone.
            if (!isAutoSend) reportDanmaku(text, binding.danmakuView.getCurrentTime())
        } catch (ex: Exception) { }
    }
    /**
     * Reports the danmaku with its time in whole seconds, so 83500 ms is sent as "83".
     */
    private fun reportDanmaku(text: String, time: Long) {
        // Unlike reportWatchHistory, a missing usercode does not stop the report; "000" is sent
        // instead.
        val userCode = PrefsUtil.getString("usercode", "000", this)
        RetrofitClient.getRetrofit().create(UserApi::class.java)
            .sendDanmaku("18", YuanchengDataAll.token, userCode, pidModel.vid.toString(), pidModel.cpos.toString(), "${time / 1000}", "1", "20", danmuColor.toString(), text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DanmakuReportObserver())
    }
    private fun parseDanmaku(inputStream: InputStream?): BaseDanmakuParser {
        // A null stream skips parsing and returns EmptyDanmakuParser.
        if (inputStream == null) return EmptyDanmakuParser()
        // Loads the stream with the loader for TAG_ACFUN data. An IllegalDataException is printed,
        // and AcFunDanmakuParser still gets whatever data source the loader holds.
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN)
        try { loader.load(inputStream) } catch (e: master.flame.danmaku.danmaku.loader.IllegalDataException) { e.printStackTrace() }
        val parser = AcFunDanmakuParser(); parser.load(loader.getDataSource()); return parser
    }
    private fun hideControls() {
        // Also clears locked and closes every sub-menu, then hides and pauses the overlay.
        hideSystemUi(); this.lockButton.visibility = View.GONE; locked = false
        this.speedText.visibility = View.GONE; this.speedLayout.visibility = View.GONE
        this.ccLayout.visibility = View.GONE; this.screenProLayout.visibility = View.GONE
        this.screenBiliText.visibility = View.GONE; this.danmuLayout.visibility = View.GONE
        this.dmSettingsButton.visibility = View.GONE; this.dmSendText.visibility = View.GONE
        binding.danmakuView.setVisibility(View.GONE)
        binding.danmakuView.pause()
    }
}
