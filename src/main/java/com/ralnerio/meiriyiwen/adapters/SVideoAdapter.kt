/*
 * Binds a list of short-video entries to full-size rows that all share one ExoPlayer supplied by
 * the caller. Each bound row waits until its video layout is attached to the window, then takes
 * over the shared player: it becomes the current holder, hands the player to its PlayerView, loads
 * its own URL and starts playback. The player and current-holder fields stay null until the first
 * row attaches. After that, the pause, toggle and visibility methods act on whichever row attached
 * most recently.
 */
package com.ralnerio.meiriyiwen.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.SvideoModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

class SVideoAdapter(
    val context: Activity,
    val exoPlayer: SimpleExoPlayer,
    val arraylist: ArrayList<SvideoModel.InfoDTO.TyDTO>
) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * Holds the same instance as exoPlayer once any row has attached and is null before that;
     * togglePlayback expects it to be set.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Row whose video layout most recently attached; the two visibility setters below need it to
     * be non-null.
     */
    private var currentHolder: MovieItemHolder? = null
    override fun onBindViewHolder(holder: BaseHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.setIsRecyclable(false) //不需要复用
        if (holder is MovieItemHolder) {
            val mHolder: MovieItemHolder = holder
            mHolder.playerView.showController()
            mHolder.playerView.setControllerHideOnTouch(false)
            val mediaItem: MediaItem = MediaItem.Builder().setUri(arraylist[position].videolink).build()
            // Playback starts on attach rather than on bind, because RecyclerView can bind rows
            // that are not yet on screen. A later attach of another row switches the shared player
            // to that row's media.
            mHolder.smallVideoLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    //表示该视图被添加到屏幕上了，而不是视图创建完毕
                    setCurrentHolder(mHolder)
                    mHolder.playerView.setPlayer(exoPlayer)
                    setPlayer(exoPlayer)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.prepare()
                    exoPlayer.play()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
            // The entry name is shown with a leading @, so the name abc displays as @abc.
            mHolder.nickname.setText("@"+arraylist[position].name)
            mHolder.body.setText(arraylist[position].body)
            // Shows this row's play-time layout while the user drags its time bar.
            mHolder.progressBar.addListener(TimeBarScrubListener(holder))
            mHolder.playerView.setOnClickListener(View.OnClickListener { v -> togglePlayback(v) })
        }
    }

    //切换播放与暂停
    private fun togglePlayback(v: View) {
        // isPlaying is false while paused or buffering. Tapping a playing video therefore sets
        // playWhenReady to false, and tapping a paused one sets it to true.
        player!!.setPlayWhenReady(!player!!.isPlaying())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_svideo_fav, parent, false)
        return MovieItemHolder(itemView)
    }

    override fun getItemCount(): Int {
        return arraylist.size
    }

    fun pausePlayer() {
        // This is a no-op before any row has attached, because player is still null then.
        if(player!=null) player!!.setPlayWhenReady(false)
    }

    fun setPlayer(player: SimpleExoPlayer?) {
        this.player = player
    }

    fun setCurrentHolder(currentHolder: MovieItemHolder?) {
        this.currentHolder = currentHolder
    }

    fun onControllerVisibilityChanged(isVisible: Boolean) {}
    /**
     * Passing true makes the current row's play layout visible, and passing false sets it GONE.
     * Both need a row to have attached first.
     */
    fun setPlayButtonVisible(isPlaying: Boolean) {
        if (isPlaying) {
            currentHolder!!.playLayout.setVisibility(View.VISIBLE)
        } else {
            currentHolder!!.playLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Passing true shows the current row's loading spinner, and passing false sets it GONE. The
     * same attach precondition applies.
     */
    fun setLoadingVisible(isPlaying: Boolean) {
        if (isPlaying) {
            currentHolder!!.loadingBar.setVisibility(View.VISIBLE)
        } else {
            currentHolder!!.loadingBar.setVisibility(View.GONE)
        }
    }

    /**
     * Looks up the row's child views once, so binding and the scrub listener can use them without
     * repeated findViewById calls.
     */
    class MovieItemHolder(itemView: View) : BaseHolder(itemView) {
        val nickname: TextView
        val body: TextView
        val playTimeLayout: LinearLayout
        val playerView: PlayerView
        val loadingBar: ProgressBar
        val progressBar: DefaultTimeBar
        val playLayout: RelativeLayout
        val smallVideoLayout: RelativeLayout

        init {
            nickname = itemView.findViewById(R.id.nickname)
            body = itemView.findViewById(R.id.body)
            playTimeLayout = itemView.findViewById(R.id.ll_playtime)
            playerView = itemView.findViewById(R.id.player)
            loadingBar = itemView.findViewById(R.id.pb_loading)
            progressBar = itemView.findViewById(R.id.exo_progress)
            playLayout = itemView.findViewById(R.id.rl_play)
            smallVideoLayout = itemView.findViewById(R.id.rl_smallvideo)
        }
    }

}
