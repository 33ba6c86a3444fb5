/*
 * Robolectric tests of the index grid on MainActivity, which lists filtered titles from the stub
 * server one page at a time. setUp seeds the server with 20 titles and waits for the first page.
 * tap clicks a tab in a filter row, pull calls the SmartRefreshLayout listeners directly, and
 * tileAfterRebind binds and lays out the whole grid. The tests cover the filter rows, paging and
 * refresh, selection kept across rebinding, and a failed page load that is requested again.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.activitys.SoActivity;
import com.ralnerio.meiriyiwen.alladapter.VidIndexListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.VideoHandlers;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    private StubServer server;
    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void setUp() {
        server = startServer();
        // 20 titles: a first page of 18 and a second of 2
        for (int id = 7; id <= 20; id++) {
            // Copies of item 6 get ids 7 through 20, fourteen in all, added to the six seeded
            // items.
            JsonObject copy = server.find("items", 6).deepCopy();
            copy.addProperty("id", id);
            server.list("items").add(copy);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.rclist);
        // The grid first shows 18 tiles, a full first page.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 18);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tap(int tabs, int position) {
        // The first child of a CommonTabLayout holds the tab views, so position picks a tab.
        CommonTabLayout row = main.findViewById(tabs);
        ((ViewGroup) row.getChildAt(0)).getChildAt(position).performClick();
    }

    private void pull(String listenerField) throws Exception {
        Object layout = main.findViewById(R.id.smloadmore);
        // The listeners are private fields, fetched by reflection so that a pull can run without
        // gestures.
        Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField(listenerField);
        field.setAccessible(true);
        Object listener = field.get(layout);
        // Load-more and refresh listeners implement different interfaces, so the branch calls
        // whichever one this field holds.
        if (listener instanceof com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) {
            ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) listener).onLoadMore((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
        } else {
            ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) listener).onRefresh((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
        }
    }

    @Test
    public void theFiveFilterRowsFillAndATabNarrowsTheGrid() {
        int[] rows = {R.id.typetab, R.id.juqingtab, R.id.yeartab, R.id.timetab, R.id.statetab};
        // Expected tab counts, given in the same order as the rows above.
        int[] counts = {5, 4, 4, 2, 3};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(counts[i], ((CommonTabLayout) main.findViewById(rows[i])).getTabCount());
        }
        tap(R.id.typetab, 2); // 电视剧: one title
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        tap(R.id.typetab, 0);
        // Tab 0 removes the type filter and brings back the full first page.
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
        tap(R.id.juqingtab, 2); // 喜剧: titles 3 and 5
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void pullUpAddsTheNextPagePullDownReloadsAndSearchOpensTheSearchScreen() throws Exception {
        pull("mLoadMoreListener");
        // Load more appends the second page: 18 + 2 = 20.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        pull("mRefreshListener");
        // Refresh reloads from the first page, so the count goes back to 18.
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
        main.findViewById(R.id.rl_search).performClick();
        assertEquals(SoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Binds every tile again, as a scroll or a reload does, and lays the whole grid out. */
    private View tileAfterRebind(int position) {
        grid.getAdapter().notifyDataSetChanged();
        // An exact width of 1080 and an unspecified height let the grid lay out every row, so
        // every tile gets bound, not only the tiles on screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aReboundTileKeepsItsTickTakesEachVideoOnceAndDropsAStaleBadge() {
        VidIndexListAdapter adapter = (VidIndexListAdapter) grid.getAdapter();
        // In select mode, a tap on rlmain ticks the tile.
        adapter.selectMode = true;
        tileAfterRebind(1).findViewById(R.id.rlmain).performClick();
        // The tick survives another rebind, and the adapter records one selected id.
        assertTrue(((CheckBox) tileAfterRebind(1).findViewById(R.id.rb_checkbox)).isChecked());
        assertEquals(1, adapter.getSelectedIds().size());
        adapter.allChecked = true;
        tileAfterRebind(0);
        // Two full rebinds over 18 tiles with allChecked set still give 18 ids and 18 videos, not
        // 36, so binding adds each video once.
        View first = tileAfterRebind(0);
        assertEquals(18, adapter.getSelectedIds().size());
        assertEquals(18, adapter.getSelectedVideos().size());

        // The first tile shows the new badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_newisok).getVisibility());
        // a scroll reuses the tile of a new title for one that is not
        ((RecyclerView.Adapter) adapter).bindViewHolder(grid.getChildViewHolder(first), 17);
        assertEquals(View.GONE, first.findViewById(R.id.tv_newisok).getVisibility());
    }

    @Test
    public void aFailedPullUpSaysSoAndTheNextPullAsksForThatPageAgain() throws Exception {
        // The filter route now throws, so the next page request fails.
        server.route("api/vod/filter", r -> {
            throw new IllegalStateException("down");
        });
        pull("mLoadMoreListener");
        // The failure shows the load_failed toast.
        waitFor(() -> main.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Registering the video handlers again restores the filter route.
        VideoHandlers.INSTANCE.register(server);
        pull("mLoadMoreListener");
        // The next pull asks for page two again, giving 18 + 2 = 20 with no page skipped.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
    }
}
