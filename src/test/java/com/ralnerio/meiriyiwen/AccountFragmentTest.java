/*
 * Robolectric tests of AccountFragment, driven through its visible rows. show hosts a fresh
 * fragment after each test has written its preferences. tap finds a row by its text and clicks the
 * nearest clickable ancestor, and opened reads the next activity the host started. The tests cover
 * logout through a confirm dialog, which screen each row opens for a user code with no email, the
 * two switches and cache clearing, the reward row with and without an ad, and sharing through a
 * chooser.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PrefsUtil;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralnerio.meiriyiwen.activity.DownItemActivity;
import com.ralnerio.meiriyiwen.activity.FavActivity;
import com.ralnerio.meiriyiwen.activity.HistoryActivity;
import com.ralnerio.meiriyiwen.activity.LoginActivity;
import com.ralnerio.meiriyiwen.fragment.AccountFragment;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;
    private View page;

    @After
    public void tearDown() {
        // setFill is called on the class, so its setting outlives a test; it is set back to no ad
        // after each one.
        TTAdSdk.setFill(false);
    }

    private void show() {
        AccountFragment fragment = new AccountFragment();
        host = host(fragment);
        page = fragment.requireView();
        waitFor(() -> true);
    }

    /** Taps the row showing the text (the list item around it takes the tap). */
    private void tap(String text) {
        View view = withText(page, text);
        // The search climbs from the text view to the first ancestor that has a click listener,
        // because the label itself is not clickable.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    private String opened() {
        // Each call removes one intent from the host's queue of started activities, so every check
        // must follow its tap in order.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aLoggedInUserSeesTheEmailAndLogoutClearsTheCodes() {
        PrefsUtil.putString("emailcode", "me@example.com", app);
        PrefsUtil.putString("usercode", "u1234567890", app);
        show();
        tap("me@example.com");
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        // The default "x" shows that both keys are stored as empty strings rather than removed.
        assertEquals("", PrefsUtil.getString("emailcode", "x", app));
        assertEquals("", PrefsUtil.getString("usercode", "x", app));
        // After logout the login row appears again, and the history row sends the logged-out user
        // to LoginActivity.
        assertTrue(texts(page).contains(app.getString(R.string.newslogin)));
        tap(app.getString(R.string.newshistory));
        assertEquals(LoginActivity.class.getName(), opened());
    }

    @Test
    public void aGuestSeesTheIdAndTheRowsOpenTheirScreens() {
        PrefsUtil.putString("usercode", "u1234567890", app);
        show();
        // The page shows the first six characters of the user code: u1234567890 gives ID:u12345.
        assertTrue(texts(page).contains("ID:u12345"));
        // With a user code but no email, the login row opens LoginActivity, while the history,
        // fabu and minefav rows open HistoryActivity, FavActivity and DownItemActivity.
        tap(app.getString(R.string.newslogin));
        assertEquals(LoginActivity.class.getName(), opened());
        tap(app.getString(R.string.newshistory));
        assertEquals(HistoryActivity.class.getName(), opened());
        tap(app.getString(R.string.fabu));
        assertEquals(FavActivity.class.getName(), opened());
        tap(app.getString(R.string.minefav));
        assertEquals(DownItemActivity.class.getName(), opened());
    }

    @Test
    public void theSwitchesStoreKaiOrGuanAndClearCacheEmptiesTheCache() throws Exception {
        show();
        // Each tap flips the stored value; starting from no value, the first tap stores guan and
        // the second stores kai.
        tap(app.getString(R.string.kaiguan));
        assertEquals("guan", PrefsUtil.getString("noticespp", "", app));
        tap(app.getString(R.string.kaiguan));
        assertEquals("kai", PrefsUtil.getString("noticespp", "", app));
        tap(app.getString(R.string.danmu));
        assertEquals("guan", PrefsUtil.getString("danmuswitch", "", app));
        File cached = new File(app.getCacheDir(), "cover.png");
        // createNewFile returns true only when it creates the file, so the later exists check
        // shows that clearing removed it.
        assertTrue(cached.createNewFile());
        tap("清理缓存");
        assertFalse(cached.exists());
    }

    @Test
    public void theRewardRowSaysNoAdWhenTheStandInHasNone() {
        show();
        // With no fill, the reward row shows a no-ad toast and MyApplication stays idle.
        tap(app.getString(R.string.aboutme));
        assertEquals("暂时没有广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(((MyApplication) app).isIdle());
    }

    @Test
    public void aWatchedRewardAdTurnsAdsOff() {
        // With fill on, the same tap leaves MyApplication no longer idle.
        TTAdSdk.setFill(true);
        show();
        tap(app.getString(R.string.aboutme));
        assertFalse(((MyApplication) app).isIdle());
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        // The share text takes its link from the static YuanchengDataAll.links, which is set
        // before the fragment is shown.
        YuanchengDataAll.links = "http://127.0.0.1/app.apk";
        show();
        tap("分享APP给好友");
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent's text ends
        // with the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/app.apk"));
    }
}
