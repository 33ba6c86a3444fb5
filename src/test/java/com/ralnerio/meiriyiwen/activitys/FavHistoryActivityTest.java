/*
 * Tests the favourites and history screens against a stub server seeded with one user's rows:
 * paging with pull-up and pull-down, opening a row, manager mode with select and select-all, and
 * deleting the selected rows on the server and in the list. seed fills a server list, and the
 * helpers read the shared rcylist view that both screens use, idling the main looper before a row
 * is looked up. Counts are always awaited, because loads and deletes answer asynchronously.
 */
package com.ralnerio.meiriyiwen.activitys;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.ManHuaActivity;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.adapters.VidListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavHistoryActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        // Both screens load the list of the user whose code is in preferences.
        PrefsUtil.putString("usercode", "u000000000001", app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Rows vid 1..count of the user's favourites or history, the highest vid newest. */
    private void seed(String list, int count) {
        for (int vid = 1; vid <= count; vid++) {
            JsonObject row = new JsonObject();
            row.addProperty("ucode", "u000000000001");
            row.addProperty("vid", vid);
            row.addProperty("vname", "片" + vid);
            row.addProperty("pic", server.baseUrl() + "media/v1.png");
            row.addProperty("ismanhua", vid % 2);
            row.addProperty("addtime", vid);
            server.list(list).add(row);
        }
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.rcylist);
    }

    private static int count(android.app.Activity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        // The adapter may be missing before the first load, which counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(android.app.Activity activity, int position) {
        // Idling first lets pending binding and layout run, so the view holder for the position
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox box(android.app.Activity activity, int position) {
        return row(activity, position).findViewById(R.id.rb_checkbox);
    }

    private int rows(String list) {
        return server.list(list).size();
    }

    @Test
    public void favouritesRefreshPageDeleteTheSelectedAndOpenAComic() throws Exception {
        // 31 rows: the first load shows 30, and the pull-up below must bring the 31st.
        seed("favs", 31);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> count(activity) == 30);
        Pulls.up(activity.getBinding().refreshLayout);
        waitFor(() -> count(activity) == 31);

        // Row 0 is vid 31, an odd vid and so a comic, which opens the comic screen with the vid
        // and comic flag joined by ##.
        row(activity, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManHuaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31##1", open.getStringExtra("manhuaid"));

        activity.findViewById(R.id.tv_manager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool).getVisibility());
        // In manager mode a row click selects instead of opening; rows 0 and 2 are vids 31 and 29.
        row(activity, 0).performClick();
        row(activity, 2).performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        // Two deleted rows leave 29, both on the server and in the list.
        waitFor(() -> rows("favs") == 29 && count(activity) == 29);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tool).getVisibility());
        for (JsonObject left : server.objects("favs")) {
            assertFalse(left.get("vid").getAsInt() == 31 || left.get("vid").getAsInt() == 29);
        }

        // A deep copy makes the added row a separate object on the server; vid and addtime 40 make
        // it the newest.
        JsonObject added = server.objects("favs").get(0).deepCopy();
        added.addProperty("vid", 40);
        added.addProperty("addtime", 40);
        server.list("favs").add(added);
        // A pull-down reloads the first page, which holds 30 of the 30 rows now on the server.
        Pulls.down(activity.getBinding().refreshLayout);
        waitFor(() -> count(activity) == 30);
    }

    @Test
    public void aPullDownEndsOnBothScreensSoTheNextPullUpLoadsTheNextPage() throws Exception {
        seed("favs", 31);
        seed("history", 31);
        for (Class<? extends android.app.Activity> screen : List.of(FavActivity.class, HistoryActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Both screens expose the refresh layout under sm_rf_list, so one loop drives either.
            waitFor(() -> count(activity) == 30);
            SmartRefreshLayout layout = activity.findViewById(R.id.sm_rf_list);
            // The pull-down must finish before the pull-up, otherwise the pull-up would not load
            // the second page with the 31st row.
            Pulls.down(layout);
            Pulls.up(layout);
            waitFor(() -> count(activity) == 31);
        }
    }

    @Test
    public void historySelectAllTogglesAndDeleteRemovesOnlyTheSelected() {
        seed("history", 3);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("历史记录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> count(activity) == 3);
        VidListAdapter adapter = (VidListAdapter) list(activity).getAdapter();

        activity.findViewById(R.id.tv_manager).performClick();
        // Select-all checks every row and a second click clears them all.
        activity.findViewById(R.id.ll_allcheck).performClick();
        assertTrue(box(activity, 0).isChecked() && box(activity, 2).isChecked());
        assertEquals(3, adapter.getSelectedIds().size());
        activity.findViewById(R.id.ll_allcheck).performClick();
        assertFalse(box(activity, 0).isChecked() || box(activity, 2).isChecked());
        assertTrue(adapter.getSelectedIds().isEmpty());

        // Newest first, row 1 is vid 2, the only row deleted.
        row(activity, 1).performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        waitFor(() -> rows("history") == 2 && count(activity) == 2);
        for (JsonObject left : server.objects("history")) {
            assertFalse(left.get("vid").getAsInt() == 2);
        }
    }

    @Test
    public void selectionsSurviveARebindAndSelectAllTakesEveryRow() {
        seed("favs", 30);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> count(activity) == 30);
        VidListAdapter adapter = (VidListAdapter) list(activity).getAdapter();
        activity.findViewById(R.id.tv_manager).performClick();
        row(activity, 1).performClick();
        // notifyDataSetChanged rebinds the rows, and the selection must come back from the
        // adapter's ids, not the old checkbox state.
        adapter.notifyDataSetChanged();
        assertTrue(box(activity, 1).isChecked());
        assertEquals(1, adapter.getSelectedIds().size());

        activity.findViewById(R.id.ll_allcheck).performClick();
        adapter.notifyDataSetChanged();
        assertTrue(box(activity, 0).isChecked());
        // Select-all counts all 30 rows, including any not on screen.
        assertEquals(30, adapter.getSelectedIds().size());
        activity.findViewById(R.id.ll_alldel).performClick();
        waitFor(() -> rows("favs") == 0 && count(activity) == 0);
    }

    @Test
    public void aFailedLoadEndsTheSpinnerWithAMessageOnBothScreens() {
        // Throwing routes make both list requests fail, so each screen must take its error path.
        server.route("api/fav/list", r -> { throw new RuntimeException(); });
        server.route("api/history/list", r -> { throw new RuntimeException(); });
        for (Class<? extends android.app.Activity> screen : List.of(FavActivity.class, HistoryActivity.class)) {
            // Clearing toasts per screen makes the checked message come from this screen's
            // failure.
            ShadowToast.reset();
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> activity.findViewById(R.id.pbload).getVisibility() == View.GONE);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
