/*
 * Drives ManHuaoldActivity under Robolectric against a StubServer that is started before each test
 * and stopped after it, picking the title through the "manhuaid" extra. One test reads the header
 * once the detail arrives, then clicks the second catalogue entry. It checks that
 * OnlinePlayerActivity is started for result with request code 213 and position 1, then hands a
 * result back and checks that only that entry's button turns white. The other test makes the
 * comment route and then the detail route throw, and checks the failure toast each time.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.ralnerio.meiriyiwen.model.OneHistoryBean;
import com.ralnerio.meiriyiwen.model.PidModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older detail screen hosts the same catalogue as ManHuaActivity. */
@RunWith(RobolectricTestRunner.class)
public class ManHuaoldActivityTest {
    /**
     * Replaced in every setUp, so each test talks to a server with its own routes and stored
     * objects.
     */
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
     * Casts the found view to TextView, so an id that names a non-text view fails with a
     * ClassCastException rather than an assertion.
     */
    private static String text(ManHuaoldActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTitleAndItsCatalogueOpensTheEpisodeWhoseResultIsMarked() {
        ManHuaoldActivity activity = Robolectric.buildActivity(ManHuaoldActivity.class,
                new Intent(app, ManHuaoldActivity.class).putExtra("manhuaid", "2##0")).setup().get();
        // The detail arrives asynchronously, so the header is only read after the title shows,
        // otherwise the fields could still be empty.
        waitFor(() -> "小城日记".equals(text(activity, R.id.tv_title)));
        assertEquals("演员：赵三", text(activity, R.id.yanyuan));
        assertEquals("状态：更新至2集", text(activity, R.id.tv_state));

        RecyclerView catalogue = activity.findViewById(R.id.rcy_mulu_list);
        // Title 2 has two episodes, so two bound rows means the whole catalogue is laid out and
        // child 1 exists.
        waitFor(() -> catalogue.getChildCount() == 2);
        // Child 1 is the second episode, so the PidModel passed on must carry position 1, which is
        // zero-based.
        catalogue.getChildAt(1).findViewById(R.id.bt_num).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlinePlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(213, player.requestCode);
        assertEquals(Integer.valueOf(1), ((PidModel) player.intent.getSerializableExtra("pmodel")).getCpos());

        // Code 200 with position "1" names the episode just opened, so the mark is expected on row
        // 1 and not on row 0.
        OneHistoryBean back = new OneHistoryBean(200, new OneHistoryBean.InfoBean("1", "5000"));
        // The request code must be the same 213 the catalogue used, or the result would not reach
        // its handler.
        shadowOf(activity).receiveResult(player.intent, 213, new Intent().putExtra("newpos", back));
        waitFor(() -> ((TextView) catalogue.getChildAt(1).findViewById(R.id.bt_num)).getCurrentTextColor() == Color.WHITE);
        assertEquals(Color.BLACK, ((TextView) catalogue.getChildAt(0).findViewById(R.id.bt_num)).getCurrentTextColor());
    }

    @Test
    public void aFailedCommentOrLoadSaysSo() {
        // A user code and nickname are stored before the activity starts, so the comment click
        // below reaches the input dialog.
        PrefsUtil.putString("usercode", "u000000000001", app);
        PrefsUtil.putString("nicknamecode", "写手", app);
        ManHuaoldActivity activity = Robolectric.buildActivity(ManHuaoldActivity.class,
                new Intent(app, ManHuaoldActivity.class).putExtra("manhuaid", "2##0")).setup().get();
        waitFor(() -> "小城日记".equals(text(activity, R.id.tv_title)));
        // The route is replaced only after the page has loaded, so the detail request still
        // succeeds and only the comment submission throws.
        server.route("api/comment/add", r -> {
            throw new IllegalStateException("down");
        });
        activity.findViewById(R.id.et_fbplun).performClick();
        // Runs the queued main-thread work so the dialog is shown before its EditText and button
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.getWindow().getDecorView().findViewById(R.id.dialog_editText)).setText("好看");
        activity.getWindow().getDecorView().findViewById(R.id.sign_now_btn).performClick();
        waitFor(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // Every detail request now throws, and both ids, "2##0" and "2##1", must end with the
        // loading view gone and the load-failure toast.
        server.route("api/vod/detail", r -> {
            throw new IllegalStateException("down");
        });
        for (String id : new String[] {"2##0", "2##1"}) {
            // Clears the earlier toasts, so the assertion can only be met by a toast from this
            // activity.
            ShadowToast.reset();
            ManHuaoldActivity failed = Robolectric.buildActivity(ManHuaoldActivity.class,
                    new Intent(app, ManHuaoldActivity.class).putExtra("manhuaid", id)).setup().get();
            waitFor(() -> failed.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        }
        // Puts the stored user code back to empty once the test is done.
        PrefsUtil.putString("usercode", "", app);
    }
}
