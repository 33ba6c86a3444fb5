package com.ralnerio.meiriyiwen.activity

import android.view.View

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

/**
 * Click listener that raises the player volume by 10, up to 100.
 */

class SeekForwardClickListener(
    private val progressRef: Ref.IntRef,
    private val player: DlnaPlayer
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val progress = progressRef.element
        // Clamps at 100: with progress 95, 95 + 10 >= 100 sets 100 instead of 105.
        if (progress + 10 >= 100) {
            player.setVolume(100)
        } else {
            player.setVolume(progress + 10)
        }
    }

}
