/*
 * Robolectric tests run against a local server. open() builds ManHuaActivity with a "manhuaid"
 * extra of the form id##kind and waits for the loading view to hide, which means the detail reply
 * has been applied. Helpers read the catalogue: an episode button whose text is white is the
 * marked one and black is unmarked. decor, near and first idle the looper and search dialogs for
 * inputs and buttons. Tests seed server rows and preferences before opening, and tearDown clears
 * the line list and user code that tests set.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.anythink.core.api.ATSDK;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.activitys.LoginActivity;
import com.ralnerio.meiriyiwen.model.OneHistoryBean;
import com.ralnerio.meiriyiwen.model.PidStateModel;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The title detail, for a video ("id##0") and a comic ("id##1"). */
@RunWith(RobolectricTestRunner.class)
public class ManHuaActivityTest {
    /**
     * Matches the ucode of the history row seeded in the first test, so that row belongs to the
     * signed-in user.
     */
    private static final String USER = "u000000000001";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the static line list that the comic test fills with two hosts.
        YuanchengDataAll.domincos = "nobody";
        // Clearing the user code keeps tests independent of run order; the favourite test needs no
        // user stored.
        PrefsUtil.putString("usercode", "", app);
    }

    private ManHuaActivity open(String manhuaid) {
        ManHuaActivity activity = Robolectric.buildActivity(ManHuaActivity.class,
                new Intent(app, ManHuaActivity.class).putExtra("manhuaid", manhuaid)).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(ManHuaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the laid-out children, not the adapter count, because rows are clicked through
     * getChildAt.
     */
    private static RecyclerView catalogue(ManHuaActivity activity, int size) {
        RecyclerView list = activity.findViewById(R.id.rcy_mulu_list);
        waitFor(() -> list.getChildCount() == size);
        return list;
    }

    private static int textColor(RecyclerView list, int at) {
        return ((TextView) list.getChildAt(at).findViewById(R.id.bt_num)).getCurrentTextColor();
    }

    /**
     * Idles the main looper first, so work posted by the preceding click has run before the window
     * is searched.
     */
    private static View decor(ManHuaActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    /** The view with the text in the nearest enclosing group of [from] (the same dialog). */
    private static View near(View from, String text) {
        // Searches ever larger ancestors of from, so the match closest to it wins; the walk stops
        // at the root, whose parent is not a View, and throws when no ancestor holds the text.
        for (View v = from; v.getParent() instanceof View; v = (View) v.getParent()) {
            View found = withText(v, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text);
    }

    /** The first shown view of the type under root. */
    private static <T extends View> T first(View root, Class<T> type) {
        // A hidden subtree is skipped whole; the search is depth-first in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoDetailShowsItsInfoAndCatalogueMarksHistoryFavouriteReportAndEpisode() {
        PrefsUtil.putString("usercode", USER, app);
        // A history row for USER on title 2 at position "1" should mark catalogue row 1 when the
        // screen opens.
        JsonObject row = new JsonObject();
        row.addProperty("ucode", USER);
        row.addProperty("vid", 2);
        row.addProperty("pos", "1");
        row.addProperty("timed", "90000");
        server.list("history").add(row);

        // "2##0" opens title 2 as a video, so the actor line is shown and the author line is
        // hidden.
        ManHuaActivity activity = open("2##0");
        assertEquals("小城日记", text(activity, R.id.tv_title));
        assertEquals("演员：赵三", text(activity, R.id.yanyuan));
        assertEquals(View.GONE, activity.findViewById(R.id.author).getVisibility());
        assertEquals("状态：更新至2集", text(activity, R.id.tv_state));
        assertEquals("7", text(activity, R.id.tv_num_hua));
        SlidingTabLayout tabs = activity.findViewById(R.id.manhuaTab);
        assertEquals("目录", tabs.getTitleView(0).getText().toString());
        assertEquals("评论", tabs.getTitleView(1).getText().toString());

        activity.findViewById(R.id.tv_juqing).performClick();
        assertTrue(texts(decor(activity)).contains("小城里一家人的四季"));

        // the last-read episode from the history is marked
        RecyclerView list = catalogue(activity, 2);
        // The history arrives after the catalogue rows, so row 1 turning white is waited for; row
        // 0 stays black.
        waitFor(() -> textColor(list, 1) == Color.WHITE);
        assertEquals(Color.BLACK, textColor(list, 0));

        // With a user stored, the favourite is posted, and ismanhua 0 marks a video.
        activity.findViewById(R.id.tv_fav).performClick();
        waitFor(() -> !server.objects("favs").isEmpty());
        assertEquals(0, server.objects("favs").get(0).get("ismanhua").getAsInt());
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.iv_manager).performClick();
        // The first EditText in the opened report dialog; near finds the confirm button in that
        // same dialog.
        EditText report = first(decor(activity), EditText.class);
        report.setText("第2集打不开");
        near(report, "确定").performClick();
        waitFor(() -> !server.objects("feedback").isEmpty());
        assertEquals("第2集打不开", server.objects("feedback").get(0).get("content").getAsString());

        // Episode 0 starts the player with request code 213. Its result carries a newpos whose
        // position is "0", which moves the mark to row 0.
        list.getChildAt(0).findViewById(R.id.bt_num).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlinePlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(213, player.requestCode);
        OneHistoryBean back = new OneHistoryBean(200, new OneHistoryBean.InfoBean("0", "1000"));
        shadowOf(activity).receiveResult(player.intent, 213, new Intent().putExtra("newpos", back));
        waitFor(() -> textColor(list, 0) == Color.WHITE);
    }

    @Test
    public void comicDetailShowsTheAuthorSwitchesTheLineAndOpensTheChapter() {
        // Two hosts joined by "###" become the two rows of the line list, so item 1 stores the
        // second host in "domincode".
        YuanchengDataAll.domincos = "http://a.example###http://b.example";
        ManHuaActivity activity = open("5##1");
        assertEquals("猫咪侦探", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.author).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yanyuan).getVisibility());
        assertEquals("状态：更新至第2话", text(activity, R.id.tv_state));

        activity.findViewById(R.id.tv_changeline).performClick();
        ListView lines = first(decor(activity), ListView.class);
        // a tap: the finger goes down on the list, then the item is clicked
        lines.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        assertEquals("http://b.example", PrefsUtil.getString("domincode", "", app));

        RecyclerView list = catalogue(activity, 2);
        // Chapter row 1 starts the reader with request code 214 and sets the static vid and cpos
        // that KanManhuaActivity reads.
        list.getChildAt(1).findViewById(R.id.bt_num).performClick();
        ShadowActivity.IntentForResult reader = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KanManhuaActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals(214, reader.requestCode);
        assertEquals(5, PidStateModel.vid);
        assertEquals(1, PidStateModel.cpos);
    }

    @Test
    public void theRewardAdShowsAfterOneEpisodeAndThenNoMore() {
        // With fill on, the first return from the player shows the reward ad's toast and marks the
        // user rewarded, and the second return shows nothing. finally resets the fill and the
        // reward flag for other tests.
        ATSDK.setFill(true);
        try {
            ManHuaActivity activity = open("2##0");
            catalogue(activity, 2).getChildAt(0).findViewById(R.id.bt_num).performClick();
            ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(player.intent, 213, new Intent());
            assertEquals("完整观看本条广告，本次使用不再出现全屏广告", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(MainActivity.UserStateHolder.INSTANCE.isRewarded());
            ShadowToast.reset();
            shadowOf(activity).receiveResult(player.intent, 213, new Intent());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            ATSDK.setFill(false);
            MainActivity.UserStateHolder.INSTANCE.setRewarded(false);
        }
    }

    @Test
    public void theDetailOutlivesRecreationAndFailuresSaySo() {
        // A user and a nickname are stored before the screen opens, for the comment attempt below.
        PrefsUtil.putString("usercode", USER, app);
        PrefsUtil.putString("nicknamecode", "写手", app);
        ActivityController<ManHuaActivity> controller = Robolectric.buildActivity(ManHuaActivity.class,
                new Intent(app, ManHuaActivity.class).putExtra("manhuaid", "2##0")).setup();
        waitFor(() -> controller.get().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // recreate() swaps in a new activity instance, which must still lay out both catalogue
        // rows.
        controller.recreate();
        ManHuaActivity activity = controller.get();
        catalogue(activity, 2);

        // Comment submission now fails on the server, so the failure toast must appear.
        server.route("api/comment/add", r -> {
            throw new IllegalStateException("down");
        });
        activity.findViewById(R.id.et_fbplun).performClick();
        EditText input = decor(activity).findViewById(R.id.edit_reply_commit);
        input.setText("好看");
        ((View) input.getParent()).findViewById(R.id.btn_reply_commit).performClick();
        waitFor(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // With the detail request failing, both the video id and the comic id must toast a load
        // failure. The toast is reset before each open so each one is checked on its own.
        server.route("api/vod/detail", r -> {
            throw new IllegalStateException("down");
        });
        for (String id : new String[] {"2##0", "2##1"}) {
            ShadowToast.reset();
            open(id);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void favouriteWithoutLoginOpensLogin() {
        // No user code is stored, so the favourite click opens the login screen and posts nothing
        // to "favs".
        ManHuaActivity activity = open("2##0");
        activity.findViewById(R.id.tv_fav).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.objects("favs").isEmpty());
    }
}
