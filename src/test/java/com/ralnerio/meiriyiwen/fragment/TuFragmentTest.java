/*
 * Robolectric tests for TuFragment run against a stub HTTP server that is started before each test
 * and stopped after it. One test follows a picture set from its list tile into KantuActivity and
 * through setting that set's picture as the system wallpaper. The other checks pull-up paging and
 * pull-down refresh of the list. Each test builds the fragment through open(), which stores the
 * fragment and its host activity in fields that later taps and pulls read, so open() must run
 * first.
 */
package com.ralnerio.meiriyiwen.fragment;

import static com.ralnerio.meiriyiwen.MainScreenSupport.count;
import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.KantuActivity;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.to.aboomy.pager2banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.viewpager2.widget.ViewPager2;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TuFragmentTest {
    private StubServer server;
    private AppCompatActivity host;
    private TuFragment fragment;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new fragment, hosts it and returns its list view; the started-activity check later
     * reads the host stored here.
     */
    private RecyclerView open() {
        fragment = new TuFragment();
        host = host(fragment);
        return fragment.requireView().findViewById(R.id.rclist);
    }

    @Test
    public void aSetOpensAndItsPictureBecomesTheWallpaper() {
        RecyclerView list = open();
        // The list loads asynchronously, so waitFor polls until both default sets are bound before
        // a row is read.
        waitFor(() -> count(list) == 2);
        View tile = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("山间晨雾", ((TextView) tile.findViewById(R.id.texttitle)).getText().toString());
        // The count label reads 2, which matches the two pages the pager holds once KantuActivity
        // opens.
        assertEquals("2", ((TextView) tile.findViewById(R.id.textnum)).getText().toString());
        tile.findViewById(R.id.ll_tu).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // KantuActivity from that intent itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(KantuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("picid", 0));

        KantuActivity kantu = Robolectric.buildActivity(KantuActivity.class, intent).setup().get();
        View menu = kantu.findViewById(R.id.menu);
        // The title and pager are only checked once the menu is shown, which gives the detail load
        // time to fill them.
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertEquals("山间晨雾", ((TextView) kantu.findViewById(R.id.tv_title)).getText().toString());
        Banner banner = kantu.findViewById(R.id.banner);
        // Banner keeps its ViewPager2 inside its own children, so the pager is found by walking
        // the view tree.
        ViewPager2 pager = findPager(banner);
        assertEquals(2, pager.getAdapter().getItemCount());

        kantu.findViewById(R.id.tv_download).performClick();
        waitFor(() -> "设置完成.".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric's shadow WallpaperManager keeps the bitmap set for the system flag, so a
        // non-null bitmap shows that the download reached the wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(kantu)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Depth-first search that returns the first ViewPager2 at or below view, or null if there is
     * none; a view that is not a group ends its branch.
     */
    private static ViewPager2 findPager(View view) {
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager2 found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pullsRefreshAndAppendTheNextPage() throws Exception {
        // Fifteen sets join the two default ones for 17 in all; the first load shows 15 and one
        // pull-up adds the last 2, which gives pages of 15.
        for (int i = 0; i < 15; i++) {
            JsonObject set = new JsonObject();
            set.addProperty("id", 10 + i);
            set.addProperty("title", "壁纸" + i);
            set.add("pics", new JsonArray());
            server.list("bizhi").add(set);
        }
        RecyclerView list = open();
        waitFor(() -> count(list) == 15);
        Pulls.up(fragment.requireView().findViewById(R.id.smloadmore));
        waitFor(() -> count(list) == 17);

        // With one set removed the server holds 16, and a pull-down reloads only the first page,
        // so the list drops from 17 back to 15.
        server.list("bizhi").remove(0);
        Pulls.down((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) fragment.requireView().findViewById(R.id.swrefreshtu));
        waitFor(() -> count(list) == 15);
    }
}
