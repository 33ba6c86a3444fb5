/*
 * Covers the favourites and history grids against the stub server. Rows are seeded into the
 * server's per-list stores, and the activities load them in pages. The tests drive paging and
 * refresh by calling the SmartRefreshLayout listeners directly. Selection is driven through
 * tv_manager, ll_allcheck and ll_alldel, and each deletion is checked both in the grid and in the
 * server's store. Failing routes replace the list endpoints to test error handling, and
 * registering VideoHandlers again restores them.
 */
package com.ralnerio.meiriyiwen.activity;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.alladapter.VidListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.VideoHandlers;

@RunWith(RobolectricTestRunner.class)
public class FavHistoryActivityTest {
    /**
     * Reuses the user code from VidInfoActivityTest. setUp stores it so the lists load instead of
     * redirecting to login.
     */
    private static final String USER = VidInfoActivityTest.USER;
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        PrefsUtil.putString("usercode", USER, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** count rows of the user in the list, newest first: video n has id n and was added at time n. */
    private void seed(String list, int count) {
        for (int n = 1; n <= count; n++) {
            JsonObject row = new JsonObject();
            row.addProperty("ucode", USER);
            row.addProperty("vid", n);
            row.addProperty("vname", "视频" + n);
            row.addProperty("pic", "");
            row.addProperty("addtime", n);
            // Rows go into the server's named list, which the list endpoints serve.
            server.list(list).add(row);
        }
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rcylist);
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = grid(activity).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View tile(Activity activity, int position) {
        RecyclerView grid = grid(activity);
        // Laying out at 1080 pixels wide with unbounded height gives every tile a holder, so any
        // position can be clicked or read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(Activity activity, int position) {
        return ((CheckBox) tile(activity, position).findViewById(R.id.rb_checkbox)).isChecked();
    }

    /** A pull down (refresh) or up (next page) to where the layout calls its listener. */
    private void pull(Activity activity, boolean more) {
        SmartRefreshLayout layout = activity.findViewById(R.id.sm_rf_list);
        try {
            // The listener fields are private, so reflection fetches the same callbacks a pull
            // would reach and calls them directly.
            Field field = SmartRefreshLayout.class.getDeclaredField(more ? "mLoadMoreListener" : "mRefreshListener");
            field.setAccessible(true);
            if (more) {
                ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
            } else {
                ((OnRefreshListener) field.get(layout)).onRefresh(layout);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int left(String list) {
        return server.objects(list).size();
    }

    @Test
    public void favouritesPageRefreshDeleteTheSelectedAndOpenAVideo() {
        seed("favs", 31);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        // With 31 seeded rows, the first page shows 30 and loading more adds the 31st. Removing
        // the first stored row, vid 1, and refreshing brings the grid back to 30.
        waitFor(() -> rows(activity) == 30);
        pull(activity, true);
        waitFor(() -> rows(activity) == 31);
        server.list("favs").remove(0);
        pull(activity, false);
        waitFor(() -> rows(activity) == 30);

        tile(activity, 0).findViewById(R.id.rlmain).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VidInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Tile 0 is the newest row, vid 31, so the detail screen receives videoid 31.
        assertEquals(31, detail.getIntExtra("videoid", 0));

        activity.findViewById(R.id.tv_manager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool).getVisibility());
        // In select mode a tile click toggles selection instead of opening the video. Deleting two
        // of 30 leaves 28 both on screen and on the server, and the tool bar hides again.
        tile(activity, 0).findViewById(R.id.rlmain).performClick();
        tile(activity, 2).findViewById(R.id.rlmain).performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        waitFor(() -> rows(activity) == 28);
        assertEquals(28, left("favs"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tool).getVisibility());
    }

    @Test
    public void historySelectAllTogglesAndDeleteRemovesEverySelectedRow() {
        seed("history", 3);
        // Favourites are seeded too, to check that clearing history leaves both favourites on the
        // server.
        seed("favs", 2);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> rows(activity) == 3);
        activity.findViewById(R.id.tv_manager).performClick();
        // The first tap of select-all ticks every row, the second clears them, and the third ticks
        // them again before the delete.
        activity.findViewById(R.id.ll_allcheck).performClick();
        assertTrue(checked(activity, 0) && checked(activity, 2));
        activity.findViewById(R.id.ll_allcheck).performClick();
        assertFalse(checked(activity, 0) || checked(activity, 2));
        activity.findViewById(R.id.ll_allcheck).performClick();
        tile(activity, 2);
        activity.findViewById(R.id.ll_alldel).performClick();
        waitFor(() -> rows(activity) == 0);
        assertEquals(0, left("history"));
        assertEquals(2, left("favs"));
    }

    @Test
    public void withoutAUserCodeTheListsOpenLogin() {
        // An empty user code makes both screens start LoginActivity as soon as they are created.
        PrefsUtil.putString("usercode", "", app);
        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsBoundAgainKeepAHandTickAndSelectAllTakesEachVideoOnce() {
        seed("favs", 3);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> rows(activity) == 3);
        VidListAdapter adapter = (VidListAdapter) grid(activity).getAdapter();
        View manager = activity.findViewById(R.id.tv_manager);
        manager.performClick();
        // Ticks tile 1 by hand. Leaving and re-entering select mode must keep that tick and
        // exactly one selected id.
        tile(activity, 1).findViewById(R.id.rlmain).performClick();
        // leaving and entering select mode binds the rows again
        manager.performClick();
        manager.performClick();
        assertTrue(checked(activity, 1));
        assertEquals(1, adapter.getSelectedIds().size());
        activity.findViewById(R.id.ll_allcheck).performClick();
        tile(activity, 0);
        manager.performClick();
        manager.performClick();
        tile(activity, 0);
        // After select-all, rebinding tiles and toggling select mode twice must still give three
        // ids and three videos, with no duplicates from the rebinding.
        assertEquals(3, adapter.getSelectedIds().size());
        assertEquals(3, adapter.getSelectedVideos().size());
    }

    private void failLists() {
        for (String path : new String[]{"api/fav/list", "api/history/list"}) {
            // Every request on both list paths throws, which the activities treat as a failed
            // load.
            server.route(path, r -> {
                throw new IllegalStateException("down");
            });
        }
    }

    private void waitForFailure(Activity activity) {
        waitFor(() -> app.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pbload).getVisibility());
        // Clearing the toasts makes the next waitForFailure wait for a new failure toast rather
        // than match the old one.
        ShadowToast.reset();
    }

    @Test
    public void aFailedLoadEndsTheSpinnerSaysSoAndAFailedPageIsAskedForAgain() {
        seed("favs", 31);
        failLists();
        waitForFailure(Robolectric.buildActivity(HistoryActivity.class).setup().get());
        waitForFailure(Robolectric.buildActivity(FavActivity.class).setup().get());
        VideoHandlers.INSTANCE.register(server);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> rows(activity) == 30);
        failLists();
        // The next page fails once. A second pull after the real handlers return loads the 31st
        // row, so the failed page is requested again rather than skipped.
        pull(activity, true);
        waitForFailure(activity);
        VideoHandlers.INSTANCE.register(server);
        pull(activity, true);
        waitFor(() -> rows(activity) == 31);
    }
}
