/*
 * Checks the downloads screen against a real ExoPlayer download index. Each test writes Download
 * rows straight into a DefaultDownloadIndex over the app's database and then builds
 * DownItemActivity, which lists what it finds there. Rows are reached by measuring and laying out
 * the RecyclerView. Removal requests are read back as the service intents the activity starts, and
 * one test feeds them to DemoDownloadService so the download manager deletes the rows for real.
 * The screen's five-second poll is triggered by moving the main looper clock.
 */
package com.ralnerio.meiriyiwen.activity;

import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService;
import com.ralnerio.meiriyiwen.model.LocalPlaylistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownItemActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DefaultDownloadIndex index = new DefaultDownloadIndex(new ExoDatabaseProvider(app));

    private void seed(String id, int state) throws Exception {
        // The id is both the row title and the last segment of the URI. The request is only
        // stored; nothing is fetched.
        DownloadRequest request = new DownloadRequest.Builder(id, Uri.parse("http://127.0.0.1/media/" + id + ".mp4")).build();
        // Byte counts stay zero and the length stays unset, so state is the only difference
        // between seeded rows. Writing an id again replaces its row.
        index.putDownload(new Download(request, state, 0, 0, C.LENGTH_UNSET, 0, 0));
    }

    private DownItemActivity start() throws Exception {
        // Three rows, and only the middle one is still queued: positions 0 and 2 are finished,
        // position 1 is not.
        seed("第1集", Download.STATE_COMPLETED);
        seed("第2集", Download.STATE_QUEUED);
        seed("第3集", Download.STATE_COMPLETED);
        return Robolectric.buildActivity(DownItemActivity.class).setup().get();
    }

    private static View row(DownItemActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcylist);
        // A fixed 1080-pixel width with unbounded height lays out every row.
        // findViewHolderForAdapterPosition then finds a holder at each position instead of
        // returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int indexCount() {
        try {
            return index.getDownloads().getCount();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the downloads the activity asked the service to remove. */
    private List<Intent> removals() {
        List<Intent> out = new ArrayList<>();
        // Drains every service start the app recorded. It fails if any of them is not a removal
        // sent to DemoDownloadService.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            assertEquals(DemoDownloadService.class.getName(), i.getComponent().getClassName());
            assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, i.getAction());
            out.add(i);
        }
        return out;
    }

    @Test
    public void selectAllAndDeleteRemoveTheDownloadsFromTheIndex() throws Exception {
        DownItemActivity activity = start();
        assertEquals(3, activity.getAdapter().getItemCount());
        assertEquals("第1集", ((TextView) row(activity, 0).findViewById(R.id.tv_num)).getText().toString());
        activity.findViewById(R.id.tv_manager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool).getVisibility());
        activity.findViewById(R.id.ll_allcheck).performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        List<Intent> removals = removals();
        assertEquals(3, removals.size());
        // Running each removal intent through a created service hands it to the download manager.
        // That is what empties both the index and the list.
        ServiceController<DemoDownloadService> service = Robolectric.buildService(DemoDownloadService.class).create();
        for (Intent removal : removals) {
            service.withIntent(removal).startCommand(0, 1);
        }
        waitFor(() -> activity.getAdapter().getItemCount() == 0);
        // the manager removes the rows from its index on its own thread
        waitFor(() -> indexCount() == 0);
        service.destroy();
        assertEquals(0, activity.getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksToRemoveOnlyTheSelectedDownloadAndKeepsTheSelectionAcrossPolls() throws Exception {
        DownItemActivity activity = start();
        activity.findViewById(R.id.tv_manager).performClick();
        row(activity, 1).performClick();
        // a reload (the 5-second poll) keeps edit mode and the selection
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals("t", row(activity, 1).findViewById(R.id.rb_fav).getTag());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.rb_fav).getVisibility());
        activity.findViewById(R.id.ll_alldel).performClick();
        List<Intent> removals = removals();
        assertEquals(1, removals.size());
        // The single request names only the selected queued row, 第2集.
        assertEquals("第2集", removals.get(0).getStringExtra(DownloadService.KEY_CONTENT_ID));
    }

    @Test
    public void aDownloadThatFinishesWhileShownLosesItsProgressRing() throws Exception {
        DownItemActivity activity = start();
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.qpbar).getVisibility());
        // Rewrites the same id as completed. After the next poll, the row's progress ring is gone.
        seed("第2集", Download.STATE_COMPLETED);
        // the 5-second poll
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.qpbar).getVisibility());
    }

    @Test
    public void aFinishedDownloadPlaysInLocalPlayActivity() throws Exception {
        DownItemActivity activity = start();
        // A click on the queued row starts nothing. A click on the finished 第3集 starts the player
        // for a result with code 216.
        row(activity, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        row(activity, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(216, started.requestCode);
        LocalPlaylistModel playlist = (LocalPlaylistModel) started.intent.getSerializableExtra("localvidid");
        // The playlist holds only the finished downloads, 第1集 and 第3集, so the clicked one sits at
        // index 1 of 2.
        assertEquals(1, (int) playlist.getVpos());
        assertEquals(2, playlist.getAlist().size());

        // Builds the player from the same intent and checks that it starts at once on the URI
        // seeded for 第3集.
        LocalPlayActivity player = Robolectric.buildActivity(LocalPlayActivity.class, started.intent).setup().get();
        MediaItem playing = player.getPlayer().getCurrentMediaItem();
        assertEquals("http://127.0.0.1/media/第3集.mp4", playing.playbackProperties.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());
        assertEquals("第3集", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDownloadBeingRemovedOpensTheScreenAndClosingItLeavesNoListener() throws Exception {
        DownloadManager manager = DemoDownloadService.Companion.getManager(app);
        // the manager finishes a removal it finds when it starts
        waitFor(manager::isInitialized);
        // The row is written after initialisation, so it was not present when the manager started
        // and is still marked as removing when the screen opens.
        seed("第1集", Download.STATE_REMOVING);
        // Reads the manager's private listener set by reflection. Its size must be the same before
        // the screen opens and after it is destroyed, so the screen drops any listener it added.
        Set<?> listeners = ReflectionHelpers.getField(manager, "listeners");
        int before = listeners.size();
        ActivityController<DownItemActivity> screen = Robolectric.buildActivity(DownItemActivity.class).setup();
        // With a download being removed, the screen opens without setting an adapter on its list.
        assertNull(screen.get().getAdapter());
        screen.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }
}
