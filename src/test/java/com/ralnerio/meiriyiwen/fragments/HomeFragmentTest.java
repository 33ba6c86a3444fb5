/*
 * Robolectric tests for HomeFragment and its three tab pages, OneHomeFragment, TwoHomeFragment and
 * FenleiFragment. They run against a stub server whose page size is set to 2 and whose items list
 * gets 20 extra films before the fragment is hosted. The grids load asynchronously, so each step
 * waits on child or item counts before it reads a tile. Detail taps are checked through opened(),
 * which reads the ManHuaActivity intent Robolectric recorded and returns its manhuaid extra. Later
 * tests cover filter changes, a failed category load and a page reply that arrives after the
 * filter has changed.
 */
package com.ralnerio.meiriyiwen.fragments;

import static com.ralnerio.meiriyiwen.MainScreenSupport.count;
import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnerio.meiriyiwen.ManHuaActivity;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activitys.SoActivity;
import com.ralnerio.meiriyiwen.fragments.home.FenleiFragment;
import com.ralnerio.meiriyiwen.fragments.home.OneHomeFragment;
import com.ralnerio.meiriyiwen.fragments.home.TwoHomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

import stubserver.StubServer;
import stubserver.VideoHandlers;

/** The community home: tabs 影视 / 漫画 / 分类, hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;
    private AppCompatActivity host;

    @Before
    public void setUp() {
        server = startServer();
        // The video and comic grids show 2 tiles at first and 4 after one pull-up, which matches
        // this size.
        server.settings().addProperty("pageSize", 2);
        // older films, enough for a second page of the category grid
        for (int i = 0; i < 20; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 100 + i);
            item.addProperty("name", "电影" + i);
            item.addProperty("type", 1);
            item.addProperty("addtime", 1600000000 + i);
            server.list("items").add(item);
        }
        // The fragment is hosted only after the data is seeded, so its first requests already see
        // the extra films.
        host = host(new HomeFragment());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the host's fragments until one of the given type has a view and returns it; if several
     * match, the last one in the manager's list wins. The one-element array lets the lambda hand
     * the result out.
     */
    private View page(Class<? extends Fragment> type) {
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Consumes the next started intent, so each tap needs exactly one opened() call after it; the
     * extra joins the item id and a second number with ##, and that number is 0 from the video tab
     * and 1 from the comic tab.
     */
    private String opened() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ManHuaActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("manhuaid");
    }

    /**
     * Uses the layout child index instead of the adapter position, so it relies on the grid still
     * being at its top.
     */
    private static String name(RecyclerView list, int at) {
        return ((TextView) list.getChildAt(at).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void videoTabShowsBannerAndGridWithPagingAndOpensTheDetail() throws Exception {
        SlidingTabLayout tabs = host.findViewById(R.id.homeTab);
        assertEquals("影视", tabs.getTitleView(0).getText().toString());
        assertEquals("漫画", tabs.getTitleView(1).getText().toString());
        assertEquals("分类", tabs.getTitleView(2).getText().toString());

        View one = page(OneHomeFragment.class);
        RecyclerView grid = one.findViewById(R.id.homeList);
        // Both an adapter and two laid-out children are needed, because the item count alone can
        // be reached before layout.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("星河少年", name(grid, 0));
        assertEquals(View.GONE, one.findViewById(R.id.rl_nettip).getVisibility());

        Pulls.up((SmartRefreshLayout) one.findViewById(R.id.smfrashmore));
        // 4 is the first 2 plus one more page of 2.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        // The third tile's name is kept to show that the same page comes back after the refresh.
        String third = name(grid, 2);
        Pulls.down((SwipeRefreshLayout) one.findViewById(R.id.homeflush));
        // The refresh cuts the grid back to its first page of 2.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // after a refresh the next pull-up asks for the first page again
        Pulls.up((SmartRefreshLayout) one.findViewById(R.id.smfrashmore));
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        assertEquals(third, name(grid, 2));

        // The grid tile and the banner open different items, and both carry 0 as the second
        // number.
        grid.getChildAt(0).performClick();
        assertEquals("4##0", opened());
        one.findViewById(R.id.banner).findViewById(R.id.rl_banner_main).performClick();
        assertEquals("2##0", opened());

        // The search icon sits on the host layout, not inside a tab page.
        host.findViewById(R.id.ivso).performClick();
        assertEquals(SoActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comicTabOpensTheDetailAsAComic() {
        View two = page(TwoHomeFragment.class);
        RecyclerView grid = two.findViewById(R.id.homeList);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("猫咪侦探", name(grid, 0));
        grid.getChildAt(1).performClick();
        // In the comic tab the second number of the extra is 1 instead of 0.
        assertEquals("6##1", opened());
        two.findViewById(R.id.banner).findViewById(R.id.rl_banner_main).performClick();
        assertEquals("5##1", opened());
    }

    @Test
    public void categoryTabFillsItsFiltersAndReloadsTheGridPerFilterWithPaging() throws Exception {
        View fenlei = page(FenleiFragment.class);
        CommonTabLayout type = fenlei.findViewById(R.id.typetab);
        RecyclerView grid = fenlei.findViewById(R.id.rclist);
        // The category grid starts at 18 items and one pull-up adds 8, so its page length does not
        // follow the pageSize of 2 set above.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 18);
        assertEquals(5, type.getTabCount());
        assertEquals(4, ((CommonTabLayout) fenlei.findViewById(R.id.juqingtab)).getTabCount());
        assertEquals(4, ((CommonTabLayout) fenlei.findViewById(R.id.yeartab)).getTabCount());
        assertEquals(2, ((CommonTabLayout) fenlei.findViewById(R.id.timetab)).getTabCount());
        assertEquals(3, ((CommonTabLayout) fenlei.findViewById(R.id.statetab)).getTabCount());

        Pulls.up((SmartRefreshLayout) fenlei.findViewById(R.id.smloadmore));
        waitFor(() -> grid.getAdapter().getItemCount() == 26);

        // 电视剧: only one title left, back on the first page
        ((ViewGroup) type.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("小城日记", name(grid, 0));
        grid.getChildAt(0).performClick();
        assertEquals("2##0", opened());
    }

    /** The first tile shows a new title; a scroll reuses it for the plain title at plain. */
    private static void reuseDropsTheNewBadge(RecyclerView grid, int plain) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(tile, plain);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
    }

    @Test
    public void reusedTilesOfTheComicAndCategoryGridsDropAStaleNewBadge() {
        // Position 1 of the comic grid and position 17 of the category grid are titles without the
        // new badge.
        reuseDropsTheNewBadge(page(TwoHomeFragment.class).findViewById(R.id.homeList), 1);
        reuseDropsTheNewBadge(page(FenleiFragment.class).findViewById(R.id.rclist), 17);
    }

    @Test
    public void aFailedCategoryListSaysSoAndAPullDownLoadsIt() throws Exception {
        // The category-list route throws for this test only, and a separate FenleiFragment is
        // hosted so its first load meets the failure.
        server.route("api/type/list", r -> {
            throw new IllegalStateException("down");
        });
        FenleiFragment fenlei = new FenleiFragment();
        AppCompatActivity alone = host(fenlei);
        // The failure shows the load_failed string as a toast.
        waitFor(() -> alone.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Registering the video handlers again restores the list route before the pull-down
        // retries.
        VideoHandlers.INSTANCE.register(server);
        Pulls.down((SmartRefreshLayout) fenlei.requireView().findViewById(R.id.smloadmore));
        RecyclerView grid = fenlei.requireView().findViewById(R.id.rclist);
        waitFor(() -> count(grid) == 18);
    }

    @Test
    public void aPullDownAfterAFilterShowsTheFirstTabsAndTheirList() throws Exception {
        View fenlei = page(FenleiFragment.class);
        CommonTabLayout type = fenlei.findViewById(R.id.typetab);
        RecyclerView grid = fenlei.findViewById(R.id.rclist);
        waitFor(() -> count(grid) == 18);
        ((ViewGroup) type.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> count(grid) == 1);
        Pulls.down((SmartRefreshLayout) fenlei.findViewById(R.id.smloadmore));
        // The refresh puts the type filter back on its first tab and reloads the unfiltered 18.
        waitFor(() -> type.getCurrentTab() == 0 && count(grid) == 18);
    }

    @Test
    public void aPageStillOnItsWayWhenTheFilterChangesIsDropped() throws Exception {
        View fenlei = page(FenleiFragment.class);
        RecyclerView grid = fenlei.findViewById(R.id.rclist);
        waitFor(() -> count(grid) == 18);
        // Zero permits, so the filter handler blocks until the finally block releases it and the
        // page reply stays in flight.
        Semaphore held = new Semaphore(0);
        server.route("api/vod/filter", r -> {
            // Registering inside the handler puts the normal filter route back, so later requests
            // are answered at once while this one waits.
            VideoHandlers.INSTANCE.register(server);
            held.acquireUninterruptibly();
            // If this late reply were applied it would add two items; the test expects only the
            // filtered result to remain.
            return JsonParser.parseString("{code:200,info:{ty:[{id:1,name:'旧',tag:'旧'},{id:3,name:'旧',tag:'旧'}]}}");
        });
        try {
            // the next page of all titles waits at the server while 电视剧 is chosen
            Pulls.up((SmartRefreshLayout) fenlei.findViewById(R.id.smloadmore));
            ((ViewGroup) ((CommonTabLayout) fenlei.findViewById(R.id.typetab)).getChildAt(0)).getChildAt(2).performClick();
            // Idling the main looper runs the tab click's work while the page request is still
            // held at the server.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Released in finally so the blocked server thread is let go even if a step above
            // throws.
            held.release();
        }
        // Waiting for any change from 18 and then checking for exactly 1 fails if the late page
        // was appended to the filtered list.
        waitFor(() -> count(grid) != 18);
        assertEquals(1, count(grid));
    }
}
