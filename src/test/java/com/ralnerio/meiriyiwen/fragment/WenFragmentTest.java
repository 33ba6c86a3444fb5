/*
 * Robolectric tests for WenFragment and ReadActivity run against a stub server that is restarted
 * for every test. They cover opening an article from a list row, paging and refreshing the list,
 * and the retry view shown when a request fails. failing() puts a throwing handler on one path,
 * and MiscHandlers.INSTANCE.register puts the regular handlers back, so a retry tap can only
 * succeed after that call. open() stores the fragment and its host, which later steps read.
 */
package com.ralnerio.meiriyiwen.fragment;

import static com.ralnerio.meiriyiwen.MainScreenSupport.count;
import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MiscHandlers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WenFragmentTest {
    private StubServer server;
    private AppCompatActivity host;
    private WenFragment fragment;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView open() {
        fragment = new WenFragment();
        host = host(fragment);
        return fragment.requireView().findViewById(R.id.rclist);
    }

    /** The server answers the path with an error until its handlers are registered again. */
    private void failing(String path) {
        // Replaces the handler the path had; every request to it throws until a later route or
        // register call overrides it.
        server.route(path, r -> {
            throw new IllegalStateException("down");
        });
    }

    /**
     * Returns the text as a String so that length and equals checks work on it; the id must belong
     * to a TextView.
     */
    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensTheArticle() {
        RecyclerView list = open();
        waitFor(() -> count(list) == 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("写给远方朋友的一封信", ((TextView) row.findViewById(R.id.textDes)).getText().toString());
        row.findViewById(R.id.cardwen).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes the article id in the wenid extra; the first default article has id 1,
        // and the fallback 0 would mean the extra is missing.
        assertEquals(1, intent.getIntExtra("wenid", 0));

        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // The title starts out empty, so a non-empty title marks the end of the detail load.
        waitFor(() -> text(read, R.id.tv_title).length() > 0);
        assertEquals("秋天的信", text(read, R.id.tv_title));
        assertEquals("木子", text(read, R.id.tv_author));
        assertEquals("秋天到了，院子里的桂花开了。", text(read, R.id.tv_body).trim());
        ImageView picture = read.findViewById(R.id.iv_toppic);
        // The picture's drawable may arrive after the text, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void pullsRefreshAndAppendTheNextPage() throws Exception {
        // Thirty added articles plus the two defaults make 32; with pages of 15 the list grows
        // from 15 to 30 to 32.
        for (int i = 0; i < 30; i++) {
            JsonObject wen = new JsonObject();
            wen.addProperty("id", 10 + i);
            wen.addProperty("title", "文章" + i);
            wen.addProperty("outline", "摘要" + i);
            server.list("wens").add(wen);
        }
        RecyclerView list = open();
        waitFor(() -> count(list) == 15);
        Pulls.up(fragment.requireView().findViewById(R.id.smloadmore));
        waitFor(() -> count(list) == 30);
        // the layout leaves its loading state, so the next pull pages on
        Pulls.up(fragment.requireView().findViewById(R.id.smloadmore));
        waitFor(() -> count(list) == 32);

        // The server then holds 31, but the pull-down reloads only the first page of 15 and sets
        // the page counter back to 0.
        server.list("wens").remove(0);
        Pulls.down((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) fragment.requireView().findViewById(R.id.swrefreshindex));
        waitFor(() -> count(list) == 15);
        assertEquals(0, fragment.getPage());
    }

    @Test
    public void anErrorShowsTheRetry() {
        // The list request fails from its first call, so the empty view shows both the failure
        // text and the retry button.
        failing("api/wen/list");
        RecyclerView list = open();
        View empty = fragment.requireView().findViewById(R.id.qemptyindex);
        waitFor(() -> withText(empty, "点击重试") != null);
        assertEquals(View.VISIBLE, withText(empty, "加载失败").getVisibility());

        // The working list handler must be back before the retry tap, or the retry would fail
        // again.
        MiscHandlers.INSTANCE.register(server);
        withText(empty, "点击重试").performClick();
        waitFor(() -> count(list) == 2);
        // After the retry succeeds the empty view is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theArticleRetriesAndRefreshes() throws Exception {
        failing("api/wen/detail");
        // wenid 2 opens the second default article, whose title is checked after the retry.
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("wenid", 2)).setup().get();
        View empty = read.findViewById(R.id.qemptywen);
        waitFor(() -> withText(empty, "点击重试") != null);

        MiscHandlers.INSTANCE.register(server);
        withText(empty, "点击重试").performClick();
        waitFor(() -> text(read, R.id.tv_title).length() > 0);
        assertEquals("雨夜", text(read, R.id.tv_title));

        // Editing the stored article in place changes what the next detail request returns; index
        // 1 holds the article opened with id 2.
        server.list("wens").get(1).getAsJsonObject().addProperty("title", "改过的标题");
        // A pull-down requests the detail again, so the changed title shows that the refresh
        // fetched fresh data instead of keeping the first reply.
        Pulls.down((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) read.findViewById(R.id.swrefreshwen));
        waitFor(() -> text(read, R.id.tv_title).equals("改过的标题"));
    }
}
