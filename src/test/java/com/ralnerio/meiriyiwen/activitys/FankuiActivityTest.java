/*
 * Checks that when the stub server refuses a feedback submission, the screen hides its progress
 * bar, shows a failure toast and stays open.
 */
package com.ralnerio.meiriyiwen.activitys;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRefusedFeedbackEndsTheProgressWithAMessage() {
        // Replaces the feedback route so it answers with code 201 instead of the default answer,
        // which the screen must treat as a refusal.
        server.route("api/feedback", r -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 201);
            return refused;
        });
        // The extra carries the video id and title joined by ##$$##, the same form the detail
        // screen sends.
        Intent intent = new Intent(app, FankuiActivity.class).putExtra("videoinfomm", "2##$$##小城日记");
        FankuiActivity activity = Robolectric.buildActivity(FankuiActivity.class, intent).setup().get();
        activity.getBinding().videodes.setText("第2集没有声音");
        activity.getBinding().videoemail.setText("me@example.com");
        activity.getBinding().tvCommit.performClick();
        // Checked right after the click, before the answer arrives, so the progress bar must be
        // shown synchronously.
        assertEquals(View.VISIBLE, activity.getBinding().pbLoading.getVisibility());
        waitFor(() -> activity.getBinding().pbLoading.getVisibility() == View.GONE);
        assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // A refused submission leaves the user on the screen to try again.
        assertFalse(activity.isFinishing());
    }
}
