package com.ralnerio.meiriyiwen.activity

import android.view.View

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

/**
 * Click listener that raises the player volume by 10, up to 100.
 */

class VolumeUpClickListener(
    private val volumeRef: Ref.IntRef,
    private val player: DlnaPlayer
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val volume = volumeRef.element
        // Clamps at 100: with volume 95, 95 + 10 >= 100 sets 100 instead of 105.
        if (volume + 10 >= 100) {
            player.setVolume(100)
        } else {
            player.setVolume(volume + 10)
        }
    }

}
