/*
 * Tests the launch path from SplashStartActivity. launch builds it with a launcher intent, waits
 * for it to finish and returns the intent it started. The tests check that the path ends on
 * MainActivity and starts DemoIntentService, and that the navigation items and pager pages match
 * in both directions. They also check how the stored "ycnoadsnum" and "noads" counts change the
 * launch and MyApplication.isIdle, and that a skipped click-eye ad still leads to MainActivity.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.PrefsUtil;
import app.util.SplashAnimator;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerio.meiriyiwen.adutils.DemoIntentService;
import com.ralnerio.meiriyiwen.fragment.AccountFragment;
import com.ralnerio.meiriyiwen.fragment.HomePageNewFragment;
import com.ralnerio.meiriyiwen.fragment.IndexFragment;
import com.ralnerio.meiriyiwen.fragment.PhbFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
     * Returns null if the splash finished without starting anything.
     */
    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashStartActivity.class);
        SplashStartActivity splash = Robolectric.buildActivity(SplashStartActivity.class, launcher).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherEndsOnMainWithItsFourPagesUnderTheNavigationBar() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // push init ran on the stand-in: it hands the client id to the app's intent service
        assertEquals(DemoIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView nav = main.findViewById(R.id.nav);
        // Page classes in the order of the navigation items, index for index.
        Class<?>[] pages = {HomePageNewFragment.class, PhbFragment.class, IndexFragment.class, AccountFragment.class};
        assertEquals(4, pager.getAdapter().getCount());
        // Goes from the last item down to the first, so each selection differs from the one before
        // it and has to move the pager.
        for (int i = 3; i >= 0; i--) {
            MenuItem item = nav.getMenu().getItem(i);
            nav.setSelectedItemId(item.getItemId());
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], ((MainActivity.BottomAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // The reverse direction: setting the pager page must check the matching menu item.
        pager.setCurrentItem(2);
        assertTrue(nav.getMenu().getItem(2).isChecked());
    }

    @Test
    public void newUserGraceCountsUpAndTurnsAdsOff() {
        // With "noads" at 6, below "ycnoadsnum" of 7, a launch counts it up to 7 and the app is
        // not idle afterwards.
        PrefsUtil.putLong("ycnoadsnum", 7L, app);
        PrefsUtil.putLong("noads", 6L, app);
        launch();
        assertEquals(7L, (long) PrefsUtil.getLong("noads", 0L, app));
        assertFalse(((MyApplication) app).isIdle());
    }

    @Test
    public void afterTheGraceTheSplashAdStandInHasNoAdAndTheAppGoesOn() {
        // With "noads" already equal to 7, launching leaves it at 7 and the app ends idle, yet
        // still reaches MainActivity.
        PrefsUtil.putLong("ycnoadsnum", 7L, app);
        PrefsUtil.putLong("noads", 7L, app);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, (long) PrefsUtil.getLong("noads", 0L, app));
        assertTrue(((MyApplication) app).isIdle());
    }

    @Test
    public void aSkippedClickEyeSplashAdStillLeadsToMain() {
        PrefsUtil.putLong("ycnoadsnum", 7L, app);
        PrefsUtil.putLong("noads", 7L, app);
        // Turned on only for this test and off again in finally, so other tests still see no ad.
        TTAdSdk.setFill(true);
        try {
            // The extra selects the click-eye flow of the splash.
            Intent intent = new Intent(app, SplashStartActivity.class).putExtra("is_splash_click_eye", true);
            SplashStartActivity splash = Robolectric.buildActivity(SplashStartActivity.class, intent).setup().get();
            View root = splash.getWindow().getDecorView();
            waitFor(() -> withText(root, "广告（点击跳过）") != null);
            SplashAnimator.getInstance().setActive(true); // this ad supports click-eye
            withText(root, "广告（点击跳过）").performClick();
            // After the skip the splash waits for the click-eye animation instead of finishing at
            // once.
            assertFalse(splash.isFinishing());
            // the click-eye animation has run
            ((TTSplashAd) ReflectionHelpers.getField(splash, "splashClickEyeAdVirtual")).splashClickEyeAnimationFinish();
            // Only the animation-finish callback makes the splash finish and start MainActivity.
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TTAdSdk.setFill(false);
            SplashAnimator.getInstance().setActive(false);
        }
    }
}
