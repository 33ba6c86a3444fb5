/*
 * Robolectric tests of MainActivity's home tab, whose vp_home_new pager holds HomePageNewXFragment
 * channels that list rows from the stub server. channelList opens the main screen on a chosen
 * channel and returns that channel's list, and row scrolls a list until a given position is bound.
 * The tests follow a channel's banner, grids, tiles and more link into other screens, and cover
 * pull to refresh and restoring the channels after recreation. They also cover the empty view's
 * retry after a failed load and what a grid does when it is bound again.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.ralnerio.meiriyiwen.activity.MoreItemActivity;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.fragment.HomePageNewXFragment;
import com.ralnerio.meiriyiwen.model.MoreItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new MainActivity is built on each call and kept in main, which the tests read for tabs,
     * strings and started activities.
     */
    private RecyclerView channelList(int pageType) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_home_new)).setCurrentItem(pageType, false);
        // The home page is item 0 of the bottom pager, and its channel fragments are its children,
        // which appear only once the pager has attached them.
        Fragment home = ((MainActivity.BottomAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        waitFor(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (((HomePageNewXFragment) f).getPageType() == pageType) {
                return f.requireView().findViewById(R.id.rlist);
            }
        }
        // Reaching this line means no attached channel fragment has the requested page type.
        throw new AssertionError("no channel " + pageType);
    }

    private View row(RecyclerView list, int position) {
        // Scrolling first makes the list bind the position, and the wait covers layout that is
        // posted to the main thread.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aChannelShowsBannerAndTitledGridsAndItsTilesAndMoreOpenTheirScreens() throws Exception {
        RecyclerView list = channelList(0);
        SlidingTabLayout tabs = main.findViewById(R.id.tab_home_new);
        // There are five channel tabs, and the second one reads 电影.
        assertEquals(5, tabs.getTabCount());
        assertEquals("电影", tabs.getTitleView(1).getText().toString());
        waitFor(() -> list.getAdapter() != null);
        // The channel has six rows, with the banner at position 0 and the hot-recommend grid at
        // position 2.
        assertEquals(6, list.getAdapter().getItemCount());
        // The ViewPager2 is the first child of the banner widget and holds three slides.
        ViewPager2 banner = (ViewPager2) ((ViewGroup) row(list, 0).findViewById(R.id.banner_home_vid)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getItemCount());
        View hot = row(list, 2);
        assertTrue(texts(hot).contains(main.getString(R.string.hot_recommend)));
        RecyclerView grid = hot.findViewById(R.id.rcy_videos);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(VidInfoActivity.class.getName(), tile.getComponent().getClassName());
        // The first hot tile opens the title with id 4.
        assertEquals(4, tile.getIntExtra("videoid", 0));

        hot.findViewById(R.id.more_t).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // The more link passes a MoreItem with typea 116. The section screen built from that
        // intent lists one title under 热门推荐, and its row opens id 5.
        assertEquals(116, (int) ((MoreItem) more.getSerializableExtra("typeint")).getTypea());
        MoreItemActivity section = Robolectric.buildActivity(MoreItemActivity.class, more).setup().get();
        RecyclerView rows = section.findViewById(R.id.rclista);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(texts(section.getWindow().getDecorView()).contains("热门推荐"));
        rows.getChildAt(0).performClick();
        assertEquals(5, shadowOf(section).getNextStartedActivity().getIntExtra("videoid", 0));

        // pull to refresh reloads the channel: a new title shows first under the newest
        server.list("items").add(server.find("items", 1).deepCopy());
        // The copy lands at index 6, after the six seeded items, and gets its own id, name and
        // addtime.
        server.objects("items").get(6).addProperty("id", 7);
        server.objects("items").get(6).addProperty("name", "新片");
        server.objects("items").get(6).addProperty("addtime", 1800000000);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swrefresh);
        // setRefreshing(true) does not call the listener, so the private mListener is fetched by
        // reflection and called the way a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> texts(list).contains("新片"));
    }

    /**
     * Collects the page type of every channel fragment under every top-level fragment; the TreeSet
     * drops duplicates and ignores order, so two screens compare by content alone.
     */
    private static Set<Integer> channels(MainActivity main) {
        Set<Integer> types = new TreeSet<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof HomePageNewXFragment) {
                    types.add(((HomePageNewXFragment) f).getPageType());
                }
            }
        }
        return types;
    }

    @Test
    public void aRecreatedMainScreenGetsItsChannelsBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.vp_home_new)).setCurrentItem(4, false);
        Set<Integer> before = channels(controller.get());
        // Channel 4 is selected first, so the set must include that later page.
        assertTrue(before.contains(4));
        // recreate destroys the activity and builds it again from saved state, so the restored
        // fragments must report the same page types as before.
        controller.recreate();
        assertEquals(before, channels(controller.get()));
    }

    @Test
    public void theLastChannelShowsItsRowsToo() {
        RecyclerView list = channelList(4);
        waitFor(() -> list.getAdapter() != null);
        // The last channel, type 4, lists six rows just like the first.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsTheEmptyViewWhoseRetryReloads() {
        // The API is pointed at a local port with no stub server behind it, so the first load
        // fails.
        System.setProperty("api.baseUrl", "http://127.0.0.1:9/");
        RecyclerView list = channelList(0);
        // The empty view sits two levels above the list.
        View root = (View) list.getParent().getParent();
        QMUIEmptyView empty = root.findViewById(R.id.qemptyhome);
        waitFor(() -> withText(empty, main.getString(R.string.retry)) != null);
        assertTrue(texts(empty).contains(main.getString(R.string.load_failed)));
        // The base URL is set back before retry is tapped, so the retry reaches the stub server
        // and fills the list.
        System.setProperty("api.baseUrl", server.baseUrl());
        withText(empty, main.getString(R.string.retry)).performClick();
        waitFor(() -> list.getAdapter() != null);
        assertTrue(empty.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aGridBoundAgainKeepsOneSpacingAndAReusedTileDropsAStaleBadge() {
        RecyclerView list = channelList(0);
        waitFor(() -> list.getAdapter() != null);
        row(list, 2);
        // Rebinding the outer list binds the hot row a second time.
        list.getAdapter().notifyDataSetChanged();
        RecyclerView grid = row(list, 2).findViewById(R.id.rcy_videos);
        // One decoration remains after the second bind, so binding must not add another spacing
        // decoration.
        assertEquals(1, grid.getItemDecorationCount());

        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(0);
        // Tile 0 shows the new badge for its title.
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
        // a scroll reuses the tile of the most viewed, new title for the third, which is not new
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(tile, 2);
        // Binding position 2 into the same holder must hide the badge that the earlier bind
        // showed.
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
    }
}
