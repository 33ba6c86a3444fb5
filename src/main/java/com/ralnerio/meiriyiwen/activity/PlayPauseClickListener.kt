package com.ralnerio.meiriyiwen.activity

import android.view.View
import android.widget.ImageView

import com.dlna.cast.player.DlnaPlayer
import com.ralnerio.meiriyiwen.R

import kotlin.jvm.internal.Ref

/**
 * Click listener that pauses or plays the player and updates its icon.
 */

class PlayPauseClickListener(
    private val isPlaying: Ref.BooleanRef,
    private val player: DlnaPlayer,
    private val imageView: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only the player and icon change; isPlaying is not written here, so it must be updated
        // elsewhere.
        if (isPlaying.element) {
            player.pause()
            // icon for the paused state
            imageView.setImageResource(R.mipmap.ic_dlna_pause)
        } else {
            player.play()
            // icon for the playing state
            imageView.setImageResource(R.mipmap.ic_dlna_play)
        }
    }
}
