/*
 * Exercises the feedback form against the stub server. The activity is opened with a video id and
 * name joined by "##$$##" and pre-fills the stored email. On commit it posts the feedback and, on
 * success, closes with a toast. The tests read what the server stored, count toasts for missing
 * fields, and route the feedback path to a refusal.
 */
package com.ralnerio.meiriyiwen.activity;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnerio.meiriyiwen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FankuiActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        // This stored email is what fills the email field, as the first test checks.
        PrefsUtil.putString("emailcode", "me@example.com", app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FankuiActivity open() {
        // The extra splits into vid "2", which is sent with the feedback, and the name shown in
        // the form.
        Intent intent = new Intent(app, FankuiActivity.class).putExtra("videoinfomm", "2##$$##小城日记");
        return Robolectric.buildActivity(FankuiActivity.class, intent).setup().get();
    }

    private static EditText field(FankuiActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void sendingStoresTheFeedbackAndClosesWithTheSuccessToast() {
        FankuiActivity activity = open();
        assertEquals("小城日记", field(activity, R.id.videoname).getText().toString());
        assertEquals("me@example.com", field(activity, R.id.videoemail).getText().toString());
        field(activity, R.id.videodes).setText("第2集没有声音");
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.feedback_succ), ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.objects("feedback").get(0);
        assertEquals("2", stored.get("vid").getAsString());
        assertEquals("第2集没有声音##$$##me@example.com", stored.get("content").getAsString());
    }

    @Test
    public void aMissingFieldKeepsTheFormOpen() {
        FankuiActivity activity = open();
        // The first commit has an empty description and the second an empty email. Each shows the
        // empty-field toast, which makes two in total, and nothing reaches the server.
        activity.findViewById(R.id.tv_commit).performClick();
        field(activity, R.id.videodes).setText("卡顿");
        field(activity, R.id.videoemail).setText("");
        activity.findViewById(R.id.tv_commit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.objects("feedback").isEmpty());
    }

    @Test
    public void aRefusalEndsTheLoadingAndSaysSo() {
        // A reply with code 500 is treated as a refusal even though the HTTP request itself
        // succeeds.
        server.route("api/feedback", r -> JsonParser.parseString("{\"code\":500}"));
        FankuiActivity activity = open();
        field(activity, R.id.videodes).setText("卡顿");
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> app.getString(R.string.feedback_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the spinner is hidden again and the form stays open.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
