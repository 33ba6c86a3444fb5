/*
 * Shows a video row's play-time layout while its time bar is being dragged and hides it when
 * dragging stops or is canceled. The holder passed in must be an SVideoAdapter.MovieItemHolder, or
 * the casts throw.
 */
package com.ralnerio.meiriyiwen.adapters

import android.view.View
import com.google.android.exoplayer2.ui.TimeBar

class TimeBarScrubListener(private val holder: BaseHolder) : TimeBar.OnScrubListener {
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        (holder as SVideoAdapter.MovieItemHolder).playTimeLayout.setVisibility(View.VISIBLE)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        (holder as SVideoAdapter.MovieItemHolder).playTimeLayout.setVisibility(View.GONE)
    }
}
