package com.ralnerio.meiriyiwen.activity

import android.widget.SeekBar

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

/**
 * Listener that seeks the player to the position picked on the seek bar.
 */

class ProgressSeekBarListener(
    private val player: DlnaPlayer,
    private val durationRef: Ref.ObjectRef<String>
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        //do nothing
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        //do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        player.requestMediaInfo()
        // Treats progress as a percentage and multiplies first to keep integer precision: 200
        // seconds at 30 seeks to 6000 / 100 = 60.
        player.seek(DlnaPlayer.timeToSeconds(durationRef.element) * seekBar!!.progress / 100)
       }

}
