/*
 * Exercises the video detail screen against a stub server: loading a video by id, marking the
 * episode stored in the user's history, starting the player for a result and moving the mark from
 * its answer, and the favourite, feedback, share and retry actions. open and button are static
 * helpers that the download tests reuse. open waits until the main layout is visible, so every
 * later check runs on loaded data. Episode marks are read from the text colour of each grid
 * button.
 */
package com.ralnerio.meiriyiwen.activity;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.model.VinfoBean;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;
import com.ralnerio.meiriyiwen.model.OneHistoryBean;
import com.ralnerio.meiriyiwen.model.PidModel;

import network.ApiService;
import network.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VidInfoActivityTest {
    /**
     * The user code of the seeded account; history and favourite rows are keyed by it.
     */
    static final String USER = "u000000000001";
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

    /**
     * The video id travels as the int extra videoid, and the returned activity is only handed back
     * once ll_main becomes visible.
     */
    static VidInfoActivity open(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VidInfoActivity.class);
        VidInfoActivity activity = Robolectric.buildActivity(VidInfoActivity.class, intent.putExtra("videoid", videoId))
                .setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The button of a grid item (the grid is laid out first). */
    static View button(RecyclerView grid, int position) {
        // A RecyclerView under Robolectric creates no view holders until it is measured and laid
        // out; a width of exactly 1080 and an unspecified height let the rows be placed, so
        // findViewHolderForAdapterPosition can find them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_num);
    }

    /**
     * A button counts as marked when its text colour is the white colour resource, which the tests
     * use as the sign of the last watched episode.
     */
    private boolean marked(View button) {
        return ((TextView) button).getCurrentTextColor() == ContextCompat.getColor(app, R.color.white);
    }

    private static String text(VidInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the views counter of the video's row in the server's items list.
     */
    private int views(int id) {
        return server.find("items", id).get("views").getAsInt();
    }

    @Test
    public void detailShowsTheVideoMarksTheLastEpisodeAndPlaysAnEpisode() {
        // A history row for video 4 at position "1" with time "90000" should mark the second
        // episode and resume it at 90000.
        PrefsUtil.putString("usercode", USER, app);
        JsonObject row = new JsonObject();
        row.addProperty("ucode", USER);
        row.addProperty("vid", 4);
        row.addProperty("pos", "1");
        row.addProperty("timed", "90000");
        server.list("history").add(row);
        VidInfoActivity activity = open(4);
        assertEquals("星河少年", text(activity, R.id.tv_title));
        // The play state reports the number of episodes, which must agree with the three grid
        // items checked below.
        assertEquals("更新至3集", text(activity, R.id.tv_play_state));
        assertTrue(text(activity, R.id.tv_des).startsWith("[配音甲]"));
        RecyclerView grid = activity.findViewById(R.id.playidlist);
        assertEquals(3, grid.getAdapter().getItemCount());
        // History is fetched after the detail, so the mark is waited for rather than checked at
        // once.
        waitFor(() -> marked(button(grid, 1)));
        assertFalse(marked(button(grid, 0)));

        button(grid, 1).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        // The player is started for a result with request code 213; receiveResult below answers
        // it.
        assertEquals(213, player.requestCode);
        assertEquals("com.ralnerio.meiriyiwen.OnlinePlayerActivity", player.intent.getComponent().getClassName());
        PidModel model = (PidModel) player.intent.getSerializableExtra("pmodel");
        // The model carries the chosen episode index, the saved time from history and all three
        // episodes.
        assertEquals(1, (int) model.getCpos());
        assertEquals(90000L, (long) model.getHistime());
        assertEquals(3, model.getPlays().size());

        // the player's result moves the mark
        OneHistoryBean newpos = new OneHistoryBean(200, new OneHistoryBean.InfoBean("2", "5000"));
        // Answered with result code 213 and a newpos extra whose position "2" must move the mark
        // to the third button.
        shadowOf(activity).receiveResult(player.intent, 213, new Intent().putExtra("newpos", newpos));
        assertTrue(marked(button(grid, 2)));
        assertFalse(marked(button(grid, 1)));
    }

    @Test
    public void aDescriptionCutShortOffersTheRestAndTheDetailCanBeSerialized() throws Exception {
        // A description of 130 identical characters, long enough that the screen shows a cut-short
        // text ending in the expand label.
        String des = new String(new char[130]).replace('\0', '长');
        server.find("items", 6).addProperty("des", des);
        VidInfoActivity activity = open(6);
        assertTrue(text(activity, R.id.tv_des).endsWith(activity.getString(R.string.expand)));
        // Fetches the same detail straight through the app's Retrofit service and blocks for the
        // first emission.
        VinfoBean bean = RetrofitClient.getRetrofit().create(ApiService.class)
                .getVideoInfo("15", YuanchengDataAll.token, "6").blockingFirst();
        // writeObject throws NotSerializableException if any object reachable from the bean cannot
        // be serialized, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }

    @Test
    public void aServerErrorShowsTheRetryWhichReloads() {
        // With the server stopped before the screen opens, the first load fails, so open cannot be
        // used here because ll_main would never show.
        server.stop();
        Intent intent = new Intent(app, VidInfoActivity.class).putExtra("videoid", 2);
        VidInfoActivity activity = Robolectric.buildActivity(VidInfoActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String retry = activity.getString(R.string.ShowErrorBtnci);
        waitFor(() -> withText(root, retry) != null);
        // A new server is stored in the field, so tearDown stops this one rather than the stopped
        // first one.
        server = startServer();
        withText(root, retry).performClick();
        waitFor(() -> "小城日记".equals(text(activity, R.id.tv_title)));
    }

    @Test
    public void favouriteAddsTheVideoForTheUserAndAgainSaysSuccess() {
        PrefsUtil.putString("usercode", USER, app);
        VidInfoActivity activity = open(2);
        String success = activity.getString(R.string.APPFavsuc);
        activity.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // One favourite row is stored, keyed by the current user.
        assertEquals(1, server.objects("favs").size());
        assertEquals(USER, server.objects("favs").get(0).get("ucode").getAsString());
        // the server answers 201 for a video already there, which says success too
        ShadowToast.reset();
        activity.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // The repeated favourite adds no second row.
        assertEquals(1, server.objects("favs").size());
    }

    @Test
    public void favouriteWithoutAUserCodeOpensLogin() {
        // No user code is stored in this test, so the favourite click opens the login screen and
        // nothing reaches the server.
        VidInfoActivity activity = open(2);
        activity.findViewById(R.id.ll_fav).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.objects("favs").isEmpty());
    }

    @Test
    public void feedbackAndShareOpenTheirScreensAndVisitsPingTheServer() {
        VidInfoActivity activity = open(2);
        activity.findViewById(R.id.ll_pinlun).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FankuiActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen receives the video id and title joined by the ##$$## separator.
        assertEquals("2##$$##小城日记", feedback.getStringExtra("videoinfomm"));
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a system chooser whose wrapped intent carries the text that names
        // the title.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("《小城日记》"));
        // about one visit in five reports a view
        int before = views(2);
        // Reopens the screen up to 60 times and stops as soon as the counter moves; each open
        // waits for the screen to load.
        for (int i = 0; i < 60 && views(2) == before; i++) {
            open(2);
        }
        // The last report may still be in flight when the loop ends, so the rise is awaited
        // instead of checked once.
        waitFor(() -> views(2) > before);
    }
}
