/*
 * Seeks the DLNA player 20 seconds back from the last stored position, clamping to the start.
 */
package com.ralnerio.meiriyiwen.activity

import android.view.View

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

import org.jupnp.support.model.PositionInfo

/**
 * Click listener that rewinds playback by 20 seconds.
 */

class RewindClickListener(
    private val player: DlnaPlayer,
    private val timelineRef: Ref.ObjectRef<PositionInfo?>,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            player.requestPositionInfo()
            val currentSec: Int = DlnaPlayer.timeToSeconds(timelineRef.element!!.getRelTime())
            // Near the start it seeks to 0: at 21 s, 21 - 22 <= 0 gives 0, while at 30 s it seeks
            // to 10.
            if (currentSec - 22 <= 0) {
                player.seek(0)
            } else {
                player.seek(currentSec - 20)
            }

        } catch (ignored: Exception) {
        }
    }
}
