// Stand-in for the DLNA cast player (a renderer on the local network), whose library no registry
// serves. It is a simulated device: it "plays" the media it was given for the given duration,
// keeps its position, play/pause state and volume, and answers each request on the main thread
// through the PlaybackListener with the same org.jupnp MediaInfo / PositionInfo a real renderer's
// AVTransport answers carry.
package com.dlna.cast.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.jupnp.model.ModelUtil;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;

public class DlnaPlayer {
    public interface PlaybackListener {
        void onMediaInfoChanged(MediaInfo mediaInfo);

        void onVolumeChanged(int volume);

        void onStopped();

        void onTimelineChanged(PositionInfo positionInfo);

        void onPaused();

        void onPlaying();

        void onLoading();

        void onMuteChanged(boolean mute);

        void onCompleted();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String mediaUrl;
    private final long durationMs;
    private final PlaybackListener listener;
    private long positionMs;
    private long playingSince;
    private boolean playing;
    private boolean completed;
    private int volume = 50;

    public DlnaPlayer(String mediaUrl, int durationSeconds, PlaybackListener listener) {
        this.mediaUrl = mediaUrl;
        this.durationMs = durationSeconds * 1000L;
        this.listener = listener;
    }

    /** "H:MM:SS" or "HH:MM:SS.mmm" as whole seconds; 0 for an empty or unreadable time. */
    public static int timeToSeconds(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        try {
            return (int) ModelUtil.fromTimeString(time.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private long position() {
        long pos = positionMs;
        if (playing) {
            pos += SystemClock.uptimeMillis() - playingSince;
        }
        return Math.min(pos, durationMs);
    }

    /** Ends playback once the position reaches the end of the media. */
    private void checkCompleted() {
        if (playing && position() >= durationMs) {
            positionMs = durationMs;
            playing = false;
            completed = true;
            handler.post(() -> {
                listener.onCompleted();
                listener.onStopped();
            });
        }
    }

    public void play() {
        if (completed) {
            positionMs = 0;
            completed = false;
        }
        if (!playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
        handler.post(listener::onPlaying);
    }

    public void pause() {
        if (playing) {
            positionMs = position();
            playing = false;
        }
        handler.post(listener::onPaused);
    }

    public void seek(int seconds) {
        positionMs = Math.max(0, Math.min(seconds * 1000L, durationMs));
        playingSince = SystemClock.uptimeMillis();
        completed = false;
    }

    public void setVolume(int value) {
        volume = Math.max(0, Math.min(100, value));
        final int v = volume;
        handler.post(() -> listener.onVolumeChanged(v));
    }

    public void requestPositionInfo() {
        checkCompleted();
        String duration = ModelUtil.toTimeString(durationMs / 1000);
        String rel = ModelUtil.toTimeString(position() / 1000);
        final PositionInfo info = new PositionInfo(1, duration, mediaUrl, rel, rel);
        handler.post(() -> listener.onTimelineChanged(info));
    }

    public void requestMediaInfo() {
        final MediaInfo info = new MediaInfo(mediaUrl, "", new UnsignedIntegerFourBytes(1),
                ModelUtil.toTimeString(durationMs / 1000), StorageMedium.NETWORK);
        handler.post(() -> listener.onMediaInfoChanged(info));
    }
}
