/*
 * Robolectric tests for the start screen, run against a local server. setUp resets the static
 * token and the two exit switches in YuanchengDataAll, so every test starts from the same state.
 * Tests then edit the server's settings object before start() builds MainActivity, because the
 * config is fetched during startup. Assertions wait for the token the config reply sets, then
 * check preferences, dialogs, server rows and started intents. updateDialog serves a newer version
 * for the two update tests, and the back-press tests cover the custom exit dialog, the reward-ad
 * offer and a plain close.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.util.PrefsUtil;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        // Clearing the token means that waiting for "stub-app-token" proves this run's config
        // reply arrived, not an earlier test's.
        YuanchengDataAll.setToken("");
        // "guan" turns the exit ad and custom exit off; the back-press tests turn them on through
        // the server settings.
        YuanchengDataAll.setExitad("guan");
        YuanchengDataAll.setExitcustom("guan");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume, which starts the config and guest-code requests.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> updateDialog(String forceupdate) {
        // A version of 999 is above the app's own, so the reply must raise the update dialog.
        server.settings().addProperty("v", 999);
        server.settings().addProperty("forceupdate", forceupdate);
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update is not cancelable: "kai" expects a non-cancelable dialog, and "guan"
        // expects a cancelable one.
        assertEquals(forceupdate.equals("kai"), !shadowOf(dialog).isCancelable());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void startSavesTheConfigFetchesAGuestCodeAndStartsTheDownloadService() {
        // The count is taken before start, so the later "users + 1" check shows exactly one guest
        // was registered.
        int users = server.objects("users").size();
        start();
        // The guest code and the token come from separate requests, so each one is waited for.
        waitFor(() -> !PrefsUtil.getString("usercode", "", app).isEmpty());
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        // Both the 7 and the exit link come from the server's seeded settings, which the start
        // screen saves locally.
        assertEquals(7L, (long) PrefsUtil.getLong("ycnoadsnum", 0L, app));
        assertEquals(server.baseUrl() + "media/exit.html", YuanchengDataAll.exitcustomlink);
        // the seed's version is not newer than the app's: no update dialog
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(users + 1, server.objects("users").size());
        // Started services are read as a queue; other services are skipped until the download
        // service turns up, and a null means it never started.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DemoDownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertTrue(service != null);
    }

    @Test
    public void aForcedUpdateOffersOnlyTheLink() {
        List<String> shown = updateDialog("kai");
        assertTrue(shown.contains("发现新版本"));
        assertTrue(shown.contains(app.getString(R.string.qdbfx)));
        assertFalse(shown.contains(app.getString(R.string.qxlxfx)));
    }

    @Test
    public void anOptionalUpdateAlsoOffersCancel() {
        List<String> shown = updateDialog("guan");
        assertTrue(shown.contains(app.getString(R.string.qdbfx)));
        assertTrue(shown.contains(app.getString(R.string.qxlxfx)));
    }

    @Test
    public void aVersionOfZeroStillSavesTheConfig() {
        // A version of 0 must not stop the rest of the config from being saved.
        server.settings().addProperty("v", 0);
        start();
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        assertEquals(7L, (long) PrefsUtil.getLong("ycnoadsnum", 0L, app));
    }

    @Test
    public void aReplyWithoutAVersionSavesTheConfigAndShowsNoDialog() {
        // an error in a subscriber reaches this handler, which on a device ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors go to a list instead of the default handler, and reset() in finally restores the
        // default handler for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // With "v" removed the reply has no version; idling the looper lets any posted dialog
            // or error surface before the checks.
            server.settings().remove("v");
            start();
            waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aStoredUserCodeIsKeptAndNoGuestCodeFetched() {
        // With a code already stored, startup must keep it and must not add a row to "users".
        PrefsUtil.putString("usercode", "stored1234", app);
        int users = server.objects("users").size();
        start();
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        assertEquals("stored1234", PrefsUtil.getString("usercode", "", app));
        assertEquals(users, server.objects("users").size());
    }

    @Test
    public void backShowsTheCustomExitDialogOnceAndItsButtonOpensTheLink() {
        server.settings().addProperty("exitcustom", "kai");
        MainActivity main = start();
        waitFor(() -> "kai".equals(YuanchengDataAll.exitcustom));
        // Only the first back press shows the dialog; its button opens the exit link as
        // ACTION_VIEW, and the second back press finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("去看看更多好内容"));
        View go = withText(dialog.getWindow().getDecorView(), app.getString(R.string.go_look));
        go.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.baseUrl() + "media/exit.html", opened.getDataString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOffersTheLoadedRewardAdWhichPlaysOrTheAppCloses() {
        // With fill on, the reward ad loads, so getRewardVideoAd() becomes non-null; finally turns
        // fill off again for other tests.
        TTAdSdk.setFill(true);
        try {
            server.settings().addProperty("exitad", "kai");
            MainActivity main = start();
            waitFor(() -> "kai".equals(YuanchengDataAll.exitad) && main.getRewardVideoAd() != null);
            main.onBackPressed();
            assertFalse(main.isFinishing());
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(dialog).contains("激励视频广告"));
            withText(dialog, "观看广告").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the reward was verified: no more ads this run
            assertFalse(((MyApplication) app).isIdle());
            // The continue-exit button in the same dialog finishes the activity.
            withText(dialog, app.getString(R.string.jxtc)).performClick();
            assertTrue(main.isFinishing());
        } finally {
            TTAdSdk.setFill(false);
        }
    }

    @Test
    public void backClosesTheAppWithoutTheCustomExit() {
        // Both exit switches are off from setUp, so the first back press finishes at once.
        MainActivity main = start();
        waitFor(() -> "stub-app-token".equals(YuanchengDataAll.token));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
