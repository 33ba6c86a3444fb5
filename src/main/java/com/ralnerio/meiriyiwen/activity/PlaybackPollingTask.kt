package com.ralnerio.meiriyiwen.activity

import com.dlna.cast.player.DlnaPlayer

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls the player until the media duration is known.
 */
class PlaybackPollingTask(
    private val durationRef: Ref.ObjectRef<String>,
    private val player: DlnaPlayer
) {

    /**
     * Checks every 2 seconds, at most 20 times, whether the duration is known;
     * once it is, requests the position, otherwise requests media and position info again.
     */

    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Gives up after 20 tries, about 40 seconds, even if the duration is still unknown.
            repeat(20) {
                delay(2000L)
                // Zero means the duration is not known yet; once non-zero, one position request is
                // sent and the task returns.
                if (DlnaPlayer.timeToSeconds(durationRef.element) != 0) {
                    player.requestPositionInfo()
                    return@withContext
                }
                // Player requests go through the main thread; only the waiting runs on IO.
                withContext(Dispatchers.Main) {
                    player.requestMediaInfo()
                    player.requestPositionInfo()
                }
            }
        }
    }
}
