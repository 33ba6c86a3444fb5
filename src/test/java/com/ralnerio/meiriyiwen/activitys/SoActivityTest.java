/*
 * Robolectric tests for SoActivity against a stub server seeded with "items". search types a
 * keyword and fires the keyboard's search action on input_search. The tests check paging and the
 * extra that a tile passes to ManHuaActivity, the no-result path through FankuiActivity's QQ link
 * and its required fields, and a tile rebound to another item losing its new badge.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.ManHuaActivity;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Search, and the title request (activitys/FankuiActivity) it leads to when nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class SoActivityTest {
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

    private static void search(SoActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.input_search);
        input.setText(keyword);
        // The search is triggered by the editor action for IME_ACTION_SEARCH, just as the
        // keyboard's search key would trigger it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsItsMatchesWithPagingAndATileOpensTheDetail() throws Exception {
        for (int i = 0; i < 20; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 100 + i);
            item.addProperty("name", "测试片" + i);
            // ismanhua alternates 0 and 1, so item 101 (i = 1) has the flag set.
            item.addProperty("ismanhua", i % 2);
            server.list("items").add(item);
        }
        SoActivity activity = Robolectric.buildActivity(SoActivity.class).setup().get();
        search(activity, "测试片");
        RecyclerView list = activity.findViewById(R.id.rc_solist);
        // The first page holds 18 of the 20 matches, and the pull-up adds the last 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        Pulls.up((SmartRefreshLayout) activity.findViewById(R.id.smfrashmore));
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManHuaActivity.class.getName(), next.getComponent().getClassName());
        // The second tile is item 101 with ismanhua 1, and the extra joins the two values with
        // "##" to give "101##1".
        assertEquals("101##1", next.getStringExtra("manhuaid"));
    }

    @Test
    public void noMatchLeadsToTheTitleRequestWhichIsSentAndCloses() {
        // qqcode is a static field, so it must be set before the form builds its QQ link.
        YuanchengDataAll.qqcode = "12345678";
        SoActivity so = Robolectric.buildActivity(SoActivity.class).setup().get();
        search(so, "不存在的片");
        // tv_tips becomes visible when the search finds nothing.
        waitFor(() -> so.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        so.findViewById(R.id.bt_zhaopian).performClick();
        Intent request = shadowOf(so).getNextStartedActivity();
        assertEquals(FankuiActivity.class.getName(), request.getComponent().getClassName());

        // The form is started with the intent the search screen sent, so it receives the same
        // extras.
        FankuiActivity form = Robolectric.buildActivity(FankuiActivity.class, request).setup().get();
        form.findViewById(R.id.bt_qq).performClick();
        // "%3D" is the URL encoding of "=", so the link ends with k=12345678.
        assertTrue(shadowOf(form).getNextStartedActivity().getDataString().endsWith("k%3D12345678"));

        ((EditText) form.findViewById(R.id.videoname)).setText("不存在的片");
        form.findViewById(R.id.tv_commit).performClick();
        // A name alone is refused, and the form stays open.
        assertEquals("请填写必要信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.videodes)).setText("想看这部");
        ((EditText) form.findViewById(R.id.videoemail)).setText("me@example.com");
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored content is the name, the description and the email, in that order, joined by
        // "##$$##".
        assertEquals("不存在的片##$$##想看这部##$$##me@example.com",
                server.objects("feedback").get(0).get("content").getAsString());
    }

    @Test
    public void aReusedTileDropsAStaleNewBadge() {
        for (int i = 0; i < 2; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 100 + i);
            item.addProperty("name", "测试片" + i);
            // isupdate is 1 for the first item and 0 for the second, so only the first tile shows
            // the new badge.
            item.addProperty("isupdate", 1 - i);
            server.list("items").add(item);
        }
        SoActivity activity = Robolectric.buildActivity(SoActivity.class).setup().get();
        search(activity, "测试片");
        RecyclerView list = activity.findViewById(R.id.rc_solist);
        // The wait lasts until the first tile has been laid out and bound.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
        // a scroll reuses the new title's tile for the other one
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(tile, 1);
        // Binding the item whose isupdate is 0 has to hide the badge explicitly, otherwise the
        // reused tile would keep it.
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.tv_newisok).getVisibility());
    }
}
