/*
 * Robolectric tests for the comic reader screen, each run against a local server started in setUp.
 * setUp fetches comic 5's detail through the app's own API client and copies the chapter links of
 * its first source into the static PidStateModel fields that the reader reads, with cpos picking
 * the chapter. Each test then builds KanManhuaActivity, waits for the chapter label and inspects
 * the adapter's private page list by reflection. The tests cover moving between chapters, toggling
 * the bars, the history upload on pause, a failing page request, and the last-chapter boundary
 * with a chosen image host.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.model.PidStateModel;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import network.ApiService;
import network.RetrofitClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KanManhuaActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server starts before the blocking detail request below, so that request reaches it
        // and the chapters match what the server later serves.
        server = startServer();
        PrefsUtil.putString("usercode", "u000000000001", app);
        // the chapters of comic 5 (two chapters), as the catalogue hands them over
        VinfoBean info = RetrofitClient.getRetrofit().create(ApiService.class)
                .getManhuaInfoMode("18", YuanchengDataAll.token, "5").blockingFirst();
        // The link list is copied so the static field does not share the response's list; index 0
        // takes the first source, whose two chapters make cpos 0 and 1 the valid positions.
        PidStateModel.plays = new ArrayList<>(info.getInfo().getPd().get(0).getLink());
        // vid must name the comic whose chapters were fetched, because the uploaded history row is
        // checked for vid "5".
        PidStateModel.vid = 5;
        PidStateModel.cpos = 0;
        PidStateModel.vname = "猫咪侦探";
        PidStateModel.pic = "pic";
    }

    @After
    public void tearDown() {
        server.stop();
        // Overwrites the host that the last test stores, so it cannot carry into later tests' page
        // URLs; the static PidStateModel fields need no reset because setUp assigns them all
        // again.
        PrefsUtil.putString("domincode", "nobody", app);
    }

    @SuppressWarnings("unchecked")
    private static List<String> pages(KanManhuaActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Field imgs = list.getAdapter().getClass().getDeclaredField("imgs");
        imgs.setAccessible(true);
        return (List<String>) imgs.get(list.getAdapter());
    }

    private static String chapter(KanManhuaActivity activity) {
        return ((TextView) activity.findViewById(R.id.num_text)).getText().toString();
    }

    @Test
    public void readsTheChaptersAndUploadsThePosition() throws Exception {
        ActivityController<KanManhuaActivity> controller = Robolectric.buildActivity(KanManhuaActivity.class,
                new Intent(app, KanManhuaActivity.class)).setup();
        KanManhuaActivity activity = controller.get();
        // The label is one-based and is set only after the page request returns: cpos 0 shows
        // "第1话".
        waitFor(() -> "第1话".equals(chapter(activity)));
        assertEquals(List.of(server.baseUrl() + "media/m5-1-1.png", server.baseUrl() + "media/m5-1-2.png"), pages(activity));

        // Going next, back and next again reloads each chapter in turn and leaves cpos at 1, which
        // is the "pos" the upload below must report.
        activity.findViewById(R.id.next_button).performClick();
        waitFor(() -> "第2话".equals(chapter(activity)));
        assertEquals(1, pages(activity).size());
        activity.findViewById(R.id.prev_button).performClick();
        waitFor(() -> "第1话".equals(chapter(activity)));
        activity.findViewById(R.id.next_button).performClick();
        waitFor(() -> "第2话".equals(chapter(activity)));

        // a tap on a page hides the bars, the next shows them again
        View bottom = activity.findViewById(R.id.bottom_bar);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Child 0 is the first laid-out page row; two taps on its image toggle the bottom bar off
        // and then on.
        list.getChildAt(0).findViewById(R.id.iv_img).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        list.getChildAt(0).findViewById(R.id.iv_img).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Pausing the activity is what sends the history row; the wait checks for "pos" and
        // "ismanhua" because the row is listed before those fields are filled in.
        controller.pause();
        // the server fills the row in after adding it
        waitFor(() -> !server.objects("history").isEmpty()
                && server.objects("history").get(0).has("pos") && server.objects("history").get(0).has("ismanhua"));
        JsonObject row = server.objects("history").get(0);
        assertEquals("5", row.get("vid").getAsString());
        assertEquals("1", row.get("pos").getAsString());
        assertEquals(1, row.get("ismanhua").getAsInt());
    }

    @Test
    public void aChapterThatFailsToLoadSaysSo() {
        // Every page request now fails on the server, so the reader must hide its spinner and show
        // the failure toast.
        server.route("api/comic/page", r -> {
            throw new IllegalStateException("down");
        });
        KanManhuaActivity activity = Robolectric.buildActivity(KanManhuaActivity.class,
                new Intent(app, KanManhuaActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastChapterHasNoNextAndAChosenLineSwapsTheHost() throws Exception {
        // cpos 1 is the second and last chapter of comic 5.
        PidStateModel.cpos = 1;
        PrefsUtil.putString("domincode", "https://img2.example", app);
        KanManhuaActivity activity = Robolectric.buildActivity(KanManhuaActivity.class,
                new Intent(app, KanManhuaActivity.class)).setup().get();
        waitFor(() -> "第2话".equals(chapter(activity)));
        // The page URL carries the chosen host with the http scheme, although the stored value
        // used https.
        assertEquals(List.of("http://img2.example/media/m5-2-1.png"), pages(activity));

        // Pressing next on the last chapter shows a toast, leaves cpos at 1 and keeps the reader
        // open.
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("没有下一话了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PidStateModel.cpos);
        assertTrue(!activity.isFinishing());
    }
}
