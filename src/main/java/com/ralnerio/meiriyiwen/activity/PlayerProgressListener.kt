/*
 * Turns DLNA playback callbacks into shared state: duration, volume, latest position and a polling
 * flag live in Ref holders that other listeners also read. The first timeline update starts a
 * single coroutine that, every 2 seconds while the flag is set, requests fresh position info and
 * copies the stored position onto the seek bar and text. Play sets the flag, while pause and stop
 * clear it.
 */
package com.ralnerio.meiriyiwen.activity

import android.widget.SeekBar
import android.widget.TextView

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jupnp.support.model.MediaInfo
import org.jupnp.support.model.PositionInfo

/**
 * Listener for DLNA playback events that keeps the duration, position and seek bar views in sync.
 */

class PlayerProgressListener(
    private val durationRef: Ref.ObjectRef<String>,
    private val endTimeView: TextView,
    private val volumeRef: Ref.IntRef,
    private val isPolling: Ref.BooleanRef,
    private val timelineRef: Ref.ObjectRef<PositionInfo?>,
    private val scopeRef: Ref.ObjectRef<CoroutineScope?>,
    private val player: DlnaPlayer,
    private val seekBarRef: Ref.ObjectRef<SeekBar>,
    private val positionTextRef: Ref.ObjectRef<TextView>,
) : DlnaPlayer.PlaybackListener {

    override fun onMediaInfoChanged(media: MediaInfo?) {
        // Throws on null media info; the stored duration also decides when the polling loop may
        // exit.
        durationRef.element = media!!.mediaDuration
        endTimeView.text = durationRef.element
    }

    override fun onVolumeChanged(volume: Int) {
        volumeRef.element = volume
    }

    override fun onStopped() {
        isPolling.element = false
    }

    override fun onTimelineChanged(timeline: PositionInfo?) {
        endTimeView.text = timeline!!.trackDuration
        timelineRef.element = timeline

        // A non-null scope marks the loop as started, so later timeline updates only replace the
        // stored position.
        if (scopeRef.element == null) {

            scopeRef.element = CoroutineScope(Dispatchers.Main)
            scopeRef.element!!.launch {
                withContext(Dispatchers.IO) {
                    // poll the position every 2 seconds until the end of the track is reached
                    while (true) {
                        // Exits when the stored relative time reaches the first update's track
                        // duration, but only once media info has given a nonzero duration; for
                        // example, 180 s against a 180 s track exits.
                        if (DlnaPlayer.timeToSeconds(timelineRef.element!!.getRelTime()) >= DlnaPlayer.timeToSeconds(timeline.trackDuration) && DlnaPlayer.timeToSeconds(durationRef.element) != 0) { break }
                        delay(2000L)
                        if (isPolling.element) {
                            withContext(Dispatchers.Main) {
                                player.requestPositionInfo()
                                seekBarRef.element.progress = timelineRef.element!!.getElapsedPercent()
                                positionTextRef.element.text = timelineRef.element!!.getRelTime()

                            }
                        }
                    }
                }
            }

        }
    }

    override fun onPaused() {
        isPolling.element = false
    }

    override fun onPlaying() {
        isPolling.element = true
    }

    override fun onLoading() {

    }

    override fun onMuteChanged(ignore: Boolean) {

    }

    override fun onCompleted() {

    }
}
