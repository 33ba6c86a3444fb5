/*
 * Tests OnlinePlayerActivity with the same PidModel the catalogue builds. open fetches title 2's
 * detail through the app's ApiService, copies the first line's links and starts the player at a
 * chosen episode index. USER is stored as the user code before each test. Controls are found
 * inside the PlayerView and clicked to check episode switching, speed, resize mode, lock and
 * rotation. Other tests check that leaving returns result 213 with a history bean and stores a
 * history row, and that danmaku load from the server and a sent one is stored.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PrefsUtil;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.model.OneHistoryBean;
import com.ralnerio.meiriyiwen.model.PidModel;
import com.ralnerio.meiriyiwen.model.VinfoBean;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;
import network.ApiService;
import network.RetrofitClient;
import network.UserApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlayerActivityTest {
    /**
     * Both the stored user code and the ucode expected on rows the server stores.
     */
    private static final String USER = "u000000000001";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can move the lifecycle on, as the leaving test does with pause after the
     * activity has finished.
     */
    private ActivityController<OnlinePlayerActivity> controller;

    @Before
    public void setUp() {
        server = startServer();
        PrefsUtil.putString("usercode", USER, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The player opened on episode [cpos] of title 2 (two episodes), as the catalogue opens it. */
    private OnlinePlayerActivity open(int cpos) {
        // blockingFirst runs the request on the test thread, so the link list exists before the
        // activity is built. The "18" and the token are passed as they stand.
        VinfoBean info = RetrofitClient.getRetrofit().create(ApiService.class)
                .getManhuaInfo("18", YuanchengDataAll.token, "2").blockingFirst();
        ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays = new ArrayList<>(info.getInfo().getPd().get(0).getLink());
        // The episode index cpos decides which link plays first: 0 gives the first episode, 1 the
        // second.
        PidModel model = new PidModel(plays, cpos, 2, "小城日记", "pic", 0L, "", "", "线路1");
        controller = Robolectric.buildActivity(OnlinePlayerActivity.class,
                new Intent(app, OnlinePlayerActivity.class).putExtra("pmodel", model)).setup();
        return controller.get();
    }

    /**
     * Searches only inside the PlayerView that hosts the playback controls and the title bar.
     */
    private static View view(OnlinePlayerActivity activity, int id) {
        return ((PlayerView) activity.findViewById(R.id.player)).findViewById(id);
    }

    private static String title(OnlinePlayerActivity activity) {
        return ((TextView) view(activity, R.id.name)).getText().toString();
    }

    private String playing(OnlinePlayerActivity activity) {
        // Reads the URI of the media item the player holds now, so a switch shows up at once,
        // without any playback.
        return activity.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playsTheEpisodeAndItsControlsWork() {
        OnlinePlayerActivity activity = open(0);
        assertEquals("小城日记-第1集", title(activity));
        // Episode index 0 maps to media/v2-1.mp4 under the server's base URL.
        assertEquals(server.baseUrl() + "media/v2-1.mp4", playing(activity));

        view(activity, R.id.exo_next_cp).performClick();
        assertEquals("小城日记-第2集", title(activity));
        assertEquals(server.baseUrl() + "media/v2-2.mp4", playing(activity));
        // The second press comes at the last of two episodes, so nothing is switched and a toast
        // says so.
        view(activity, R.id.exo_next_cp).performClick();
        assertEquals("没有下一集了", ShadowToast.getTextOfLatestToast());

        view(activity, R.id.tv_speed).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.ll_speed).getVisibility());
        // tv_sp_d sets 1.5x speed and also closes the speed panel.
        view(activity, R.id.tv_sp_d).performClick();
        assertEquals(1.5f, activity.player.getPlaybackParameters().speed, 0.001f);
        assertEquals(View.GONE, view(activity, R.id.ll_speed).getVisibility());

        view(activity, R.id.tv_screenbili).performClick();
        view(activity, R.id.tv_spro_a).performClick();
        // 3 is the PlayerView resize mode that AspectRatioFrameLayout names RESIZE_MODE_FILL.
        assertEquals(3, ((PlayerView) activity.findViewById(R.id.player)).getResizeMode());

        // The first lock press hides both bars. The second brings the bottom bar back, and only
        // that bar is checked.
        view(activity, R.id.ib_lock).performClick();
        assertEquals(View.GONE, view(activity, R.id.rl_topbar).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.rl_bottombar).getVisibility());
        view(activity, R.id.ib_lock).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.rl_bottombar).getVisibility());

        // The rotate control requests a landscape orientation from the activity.
        view(activity, R.id.exo_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void leavingReturnsTheEpisodeAndSavesTheWatchHistory() {
        // Opened on index 1, so the history bean returned must carry position "1".
        OnlinePlayerActivity activity = open(1);
        // Rotating first means the back button has two steps to go through: first back to
        // portrait, then finishing.
        view(activity, R.id.exo_rotate).performClick();
        // in landscape the exit button only goes back to portrait
        view(activity, R.id.back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(!activity.isFinishing());
        view(activity, R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // The activity is paused after it finishes, before its result and the history rows are
        // read.
        controller.pause();

        // 213 is the same request code the catalogue screens start the player with.
        assertEquals(213, shadowOf(activity).getResultCode());
        OneHistoryBean bean = (OneHistoryBean) shadowOf(activity).getResultIntent().getSerializableExtra("newpos");
        assertEquals(200, bean.getCode());
        assertEquals("1", bean.getInfo().getPos());
        // the server fills the row in after adding it
        waitFor(() -> !server.objects("history").isEmpty() && server.objects("history").get(0).has("pos"));
        JsonObject row = server.objects("history").get(0);
        assertEquals(USER, row.get("ucode").getAsString());
        assertEquals("2", row.get("vid").getAsString());
        assertEquals("1", row.get("pos").getAsString());
    }

    @Test
    public void danmakuLoadsFromTheServerAndASentOneIsStored() throws Exception {
        // Stores one danmaku with the text "好看" through the app's own UserApi before the player
        // opens, so the server's danmaku list starts with one entry.
        RetrofitClient.getRetrofit().create(UserApi.class).sendDanmaku("18", YuanchengDataAll.token, USER,
                "2", "1", "1", "1", "25", "16777215", "好看").blockingFirst();
        OnlinePlayerActivity activity = open(0);
        // in landscape the next episode loads its danmaku with it
        view(activity, R.id.exo_rotate).performClick();
        // Moving on to the second episode is what should load the stored danmaku into the view.
        view(activity, R.id.exo_next_cp).performClick();
        DanmakuView danmaku = activity.findViewById(R.id.mDanmakuView);
        // The danmaku view fills its list only once it is prepared, so the texts are read after
        // that.
        waitFor(danmaku::isPrepared);
        assertTrue(shownTexts(danmaku).contains("好看"));

        view(activity, R.id.et_dmsend).performClick();
        // Runs queued main-thread work so the reply dialog exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_reply_commit)).setText("第二集真好");
        root.findViewById(R.id.btn_reply_commit).performClick();
        // Two rows means the stored one plus the one just sent, so index 1 is the new one. It must
        // carry cpos "1", the episode now playing.
        waitFor(() -> server.objects("danmaku").size() == 2);
        JsonObject sent = server.objects("danmaku").get(1);
        assertEquals("第二集真好", sent.get("text").getAsString());
        assertEquals("1", sent.get("cpos").getAsString());
        assertTrue(shownTexts(danmaku).contains("第二集真好"));

        // Tapping rldanmu hides the danmaku layer and shows the closed icon in its place.
        view(activity, R.id.rldanmu).performClick();
        assertEquals(View.GONE, danmaku.getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.ivdmclose).getVisibility());
    }

    /** The texts of the danmaku the view holds. */
    @SuppressWarnings("unchecked")
    private static List<String> shownTexts(DanmakuView view) throws Exception {
        // Reads the view's private "danmakus" list by reflection. If that field were renamed,
        // getDeclaredField would throw NoSuchFieldException and fail the test.
        java.lang.reflect.Field field = DanmakuView.class.getDeclaredField("danmakus");
        field.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (master.flame.danmaku.danmaku.model.BaseDanmaku d
                : (List<master.flame.danmaku.danmaku.model.BaseDanmaku>) field.get(view)) {
            // String.valueOf turns a null text into "null" instead of throwing.
            out.add(String.valueOf(d.text));
        }
        return out;
    }
}
