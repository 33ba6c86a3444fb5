/*
 * Robolectric tests for SVideoFragment, which receives an ExoPlayer SimpleExoPlayer through its
 * constructor. The tests check that the first video plays, that leaving pauses it and a tap
 * resumes it, that scrubbing the time bar shows the play time, and that pull-ups append pages.
 * setUp builds a bare AppCompatActivity and the player, and tearDown releases the player and stops
 * the stub server. first() adds the fragment to the activity's content view and waits for its
 * adapter before any check.
 */
package com.ralnerio.meiriyiwen.fragments;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SVideoFragmentTest {
    private StubServer server;
    /**
     * The controller is kept, not just the activity, so tests can drive pause and resume.
     */
    private ActivityController<AppCompatActivity> host;
    /**
     * Created and released by the test; the fragment gets it through its constructor.
     */
    private SimpleExoPlayer player;
    private SVideoFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = startServer();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        player = new SimpleExoPlayer.Builder(host.get()).build();
    }

    @After
    public void tearDown() {
        player.release();
        server.stop();
    }

    /** Opens the feed and returns its first video once shown. */
    private RecyclerView.ViewHolder first() {
        fragment = new SVideoFragment(player);
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.requireView().findViewById(R.id.rclist_video);
        waitFor(() -> fragment.getAdapter() != null);
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void theFirstPagePlaysTheVideoInView() {
        RecyclerView.ViewHolder first = first();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("@美食家", ((TextView) first.itemView.findViewById(R.id.nickname)).getText().toString());
        assertEquals("十分钟做一碗面", ((TextView) first.itemView.findViewById(R.id.body)).getText().toString());
        // The expected URI is built from the stub's base URL, so the player must have taken the
        // first item's link from the server data.
        assertEquals(server.baseUrl() + "media/s2.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void leavingPausesAndATapResumes() {
        View item = first().itemView;
        // The controller moves the activity to paused, and idling the looper lets posted work run
        // before the checks.
        host.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayWhenReady());
        // The play overlay shows while paused and must hide again after the tap.
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_play).getVisibility());

        host.resume();
        // After resume it is the tap on the player view that is expected to restart playback.
        item.findViewById(R.id.player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, item.findViewById(R.id.rl_play).getVisibility());
    }

    @Test
    public void scrubbingShowsThePlayTime() {
        View item = first().itemView;
        DefaultTimeBar bar = item.findViewById(R.id.exo_progress);
        View playTime = item.findViewById(R.id.ll_playtime);
        // the length the player gives the bar once the video is loaded
        bar.setDuration(60_000);
        // DefaultTimeBar ignores touches while disabled, so it is enabled by hand.
        bar.setEnabled(true);
        float y = bar.getHeight() / 2f;
        // Down at a quarter of the width, then a move to the middle: with a 60,000 ms duration the
        // scrub lands on half of it, shown as 00:30.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        assertEquals(View.VISIBLE, playTime.getVisibility());
        assertEquals("00:30", ((TextView) item.findViewById(R.id.exo_position)).getText().toString());
        // Lifting the finger ends the scrub and hides the play time again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertEquals(View.GONE, playTime.getVisibility());
    }

    @Test
    public void pullingUpAppendsTheNextPage() throws Exception {
        // Twenty added videos plus the two defaults make 22; the first page holds 10, so pull-ups
        // take the count from 10 to 20 to 22.
        for (int i = 0; i < 20; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("id", 10 + i);
            video.addProperty("name", "作者" + i);
            video.addProperty("body", "第" + i + "条");
            video.addProperty("videolink", server.baseUrl() + "media/n" + i + ".mp4");
            server.list("svideos").add(video);
        }
        first();
        // Checked right after first(), since the adapter appears with the whole first page already
        // in it.
        assertEquals(10, list.getAdapter().getItemCount());
        Pulls.up(fragment.requireView().findViewById(R.id.smf_svideo));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // the layout leaves its loading state, so the next pull pages on
        Pulls.up(fragment.requireView().findViewById(R.id.smf_svideo));
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }
}
