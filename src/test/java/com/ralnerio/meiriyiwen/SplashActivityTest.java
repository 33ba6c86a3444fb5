/*
 * Checks that SplashActivity copies the config answer into the static fields of YuanchengDataAll,
 * then finishes and starts MainActivity. It also checks the case where that answer arrives while
 * the splash is paused. The token is saved before each test and put back after it, because the
 * test overwrites the shared static and other tests pass YuanchengDataAll.token with their
 * requests.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;
    /**
     * The token as it was before the test, put back in tearDown.
     */
    private String token;

    @Before
    public void setUp() {
        token = YuanchengDataAll.token;
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        YuanchengDataAll.token = token;
    }

    @Test
    public void storesTheConfigAndGoesOnToTheMainScreenWhenNoAdComes() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The token is written when the config answer is handled, so the other fields are read
        // only after it shows.
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        assertEquals("12345678", YuanchengDataAll.qqcode);
        // The share text has the server's base URL in it, so the expected string is built from
        // baseUrl().
        assertEquals("每日一文：好看的都在这里 " + server.baseUrl(), YuanchengDataAll.sharecontent);
        assertEquals("stub-secret-id", YuanchengDataAll.secretId);
        assertEquals("stub-secret-key", YuanchengDataAll.secretKey);
        assertEquals("stub-bucket", YuanchengDataAll.bucket);
        assertEquals("ap-guangzhou", YuanchengDataAll.region);
        assertEquals("nobody", YuanchengDataAll.domincos);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAdEndingInTheBackgroundLeavesOnTheNextResume() {
        // The splash is paused straight after resume, so it is in the background when the config
        // answer arrives.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume().pause();
        // the "no ad" answer arrives while the splash is in the background
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        // While paused, the splash neither finishes nor moves on.
        assertFalse(controller.get().isFinishing());
        // Resuming is what makes it finish and start MainActivity.
        controller.resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
