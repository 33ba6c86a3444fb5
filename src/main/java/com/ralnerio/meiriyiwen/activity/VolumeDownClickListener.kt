package com.ralnerio.meiriyiwen.activity

import android.view.View

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

/**
 * Click listener that lowers the player volume by 10, down to 0.
 */

class VolumeDownClickListener(
    private val volumeRef: Ref.IntRef,
    private val player: DlnaPlayer
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val volume = volumeRef.element
        // Clamps at 0: with volume 5, 5 - 10 <= 0 sets 0 instead of -5.
        if (volume - 10 <= 0) {
            player.setVolume(0)
        } else {
            player.setVolume(volume - 10)
        }
    }

}
