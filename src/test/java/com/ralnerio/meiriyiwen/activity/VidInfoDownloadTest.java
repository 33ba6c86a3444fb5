/*
 * Tests the download popup of the video detail screen: the download button asks for storage
 * permission and shows a popup listing episodes, the chosen episodes are queued as download
 * requests to the download service, and a rebound button must choose its own episode. popup opens
 * the popup and returns its content, and nextQueued takes the next started service and checks it
 * is an add-download request. The episode list comes from the video's download links, or from the
 * links of its play source or the parsed site when those are empty.
 */
package com.ralnerio.meiriyiwen.activity;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.activity.VidInfoActivityTest.button;
import static com.ralnerio.meiriyiwen.activity.VidInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.gson.JsonArray;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.alladapter.DownVidAdapter;
import com.ralnerio.meiriyiwen.alladapter.DownVidofOtherAdapter;
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VidInfoDownloadTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the download popup of the video and answers its content. */
    private View popup(VidInfoActivity activity) {
        // The click both starts a permission request, which Robolectric records as an activity
        // intent, and shows the popup.
        activity.findViewById(R.id.lldownload).performClick();
        // Runs work posted to the main thread so the popup and its list are in place before they
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The popup window belongs to the application, so it is read from the application's shadow
        // and not from the activity.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private DownloadRequest nextQueued() {
        // Robolectric records started services instead of running them; each call consumes one
        // recorded intent, so calls must follow the order the services were started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DemoDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, service.getAction());
        return service.getParcelableExtra(DownloadService.KEY_DOWNLOAD_REQUEST);
    }

    @Test
    public void theChosenEpisodesGoToTheDownloadService() {
        // a video with download links and no play source
        server.find("items", 2).add("episodes", new JsonArray());
        View content = popup(open(2));
        RecyclerView list = content.findViewById(R.id.downrv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Episode 1 is chosen; episode 2 is chosen and then unchosen, so a second click on a
        // chosen button deselects it.
        button(list, 0).performClick();
        button(list, 1).performClick();
        button(list, 1).performClick();
        content.findViewById(R.id.downbt1).performClick();
        DownloadRequest request = nextQueued();
        // The request id joins the video title and the episode label, and its uri points at the
        // first download link.
        assertEquals("小城日记第1集", request.id);
        assertEquals(server.baseUrl() + "media/v2-1.mp4", request.uri.toString());
        // Only the one chosen episode was queued.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutDownloadLinksTheEpisodesOfASiteAreParsedFirst() {
        // With no download links and the site name set, the episodes come from parsing the video's
        // site.
        server.find("items", 1).add("downloads", new JsonArray());
        server.find("items", 1).addProperty("oname", "qq");
        View content = popup(open(1));
        RecyclerView list = content.findViewById(R.id.downrv);
        assertEquals(1, list.getAdapter().getItemCount());
        button(list, 0).performClick();
        content.findViewById(R.id.downbt1).performClick();
        // Parsing finishes asynchronously, so the service start is awaited before it is consumed.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(server.baseUrl() + "media/v1-1.mp4", nextQueued().uri.toString());
    }

    @Test
    public void aReusedButtonChoosesItsOwnEpisode() {
        // Round 0 uses the download-link adapter, round 1 the adapter built from the play source's
        // links.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                // no download links: the play source's links
                server.find("items", 2).add("downloads", new JsonArray());
            }
            RecyclerView list = popup(open(2)).findViewById(R.id.downrv);
            button(list, 0).performClick();
            // a scroll reuses the chosen button of episode 1 for episode 2
            RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
            ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, 1);
            reused.itemView.findViewById(R.id.bt_num).performClick();
            // If the reused button kept its old episode, the click would unchoose episode 1 and
            // leave one chosen; two means it chose episode 2.
            int chosen = round == 0 ? ((DownVidAdapter) list.getAdapter()).getSelectedList().size()
                    : ((DownVidofOtherAdapter) list.getAdapter()).getSelectedList().size();
            assertEquals(2, chosen);
        }
    }
}
