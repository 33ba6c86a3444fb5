/*
 * Robolectric tests for SeetingFragment, the user page. They cover guest and logged-in headers,
 * rows that send a guest to LoginActivity, the share, group and web rows, coins from the daily
 * check-in and from reward ads, and a profile edit that shows on return. Login is simulated by
 * writing user fields through PrefsUtil, so logIn() must run before show() for the fragment to see
 * them. show() builds a new host activity each time and stores its controller in host, which tap()
 * and the pause and resume steps use. tearDown turns the ad SDK's fill back off so that no test
 * inherits it.
 */
package com.ralnerio.meiriyiwen.fragments;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PrefsUtil;

import com.anythink.core.api.ATSDK;
import com.ralnerio.meiriyiwen.FaBuTiezi;
import com.ralnerio.meiriyiwen.FabuSVideoActivity;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activitys.ChangeInfoActivity;
import com.ralnerio.meiriyiwen.activitys.CusWebActivity;
import com.ralnerio.meiriyiwen.activitys.FavActivity;
import com.ralnerio.meiriyiwen.activitys.HistoryActivity;
import com.ralnerio.meiriyiwen.activitys.HuanMoneyActivity;
import com.ralnerio.meiriyiwen.activitys.LoginActivity;
import com.ralnerio.meiriyiwen.activitys.MessageActivity;
import com.ralnerio.meiriyiwen.activitys.MyTieziActivity;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeetingFragmentTest {
    private StubServer server;
    /**
     * Robolectric's application context, used as the store that PrefsUtil reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        ATSDK.setFill(false);
    }

    /**
     * The stored coin count of 120 is the base; each check-in or credited ad adds 2 to it in the
     * asserts below.
     */
    private void logIn() {
        PrefsUtil.putString("usercode", "u000000000001", app);
        PrefsUtil.putString("emailcode", "writer@example.com", app);
        PrefsUtil.putString("nicknamecode", "写手", app);
        PrefsUtil.putString("nickpiccode", server.baseUrl() + "media/a1.png", app);
        PrefsUtil.putString("coincode", "120", app);
    }

    /**
     * Each call replaces host, so tap() after a second show() reads intents from the newest
     * activity; idling lets the fragment's posted start-up work finish.
     */
    private SeetingFragment show() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SeetingFragment fragment = new SeetingFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private String text(SeetingFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the screen it started. */
    private Intent tap(SeetingFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsTheStoredUserOrTheLoginPrompt() {
        SeetingFragment guest = show();
        // With no stored user, the name slot shows a login prompt.
        assertTrue(text(guest, R.id.tv_loginx).contains("登录"));

        logIn();
        // a user stored with no coin
        PrefsUtil.putString("coincode", "null", app);
        SeetingFragment user = show();
        assertEquals("写手", text(user, R.id.tv_loginx));
        PrefsUtil.putString("coincode", "120", app);
        // After pause and resume the header shows the updated 120 with a heart suffix.
        host.pause().resume();
        assertEquals("120♥", text(user, R.id.tv_coinnum));
    }

    @Test
    public void gatedRowsAskForLoginFirst() {
        // The six rows that need a user, in the same order as the screens below; the nickname row
        // and the avatar both open ChangeInfoActivity.
        int[] gated = {R.id.ll_tofatie, R.id.ll_msg, R.id.ll_managertiezi, R.id.ll_reward, R.id.ll_nicename, R.id.iv_touxiang};
        SeetingFragment guest = show();
        for (int row : gated) {
            assertOpens(LoginActivity.class, tap(guest, row));
        }
        // These three rows open their screens even for a guest.
        assertOpens(FavActivity.class, tap(guest, R.id.ll_fav));
        assertOpens(HistoryActivity.class, tap(guest, R.id.ll_history));
        assertOpens(FabuSVideoActivity.class, tap(guest, R.id.ll_fabusmallvideo));

        logIn();
        SeetingFragment user = show();
        Class<?>[] screens = {FaBuTiezi.class, MessageActivity.class, MyTieziActivity.class, HuanMoneyActivity.class,
                ChangeInfoActivity.class, ChangeInfoActivity.class};
        for (int i = 0; i < gated.length; i++) {
            assertOpens(screens[i], tap(user, gated[i]));
        }
    }

    @Test
    public void shareQqAndWebRows() {
        // The share text and group code come from static fields on YuanchengDataAll, so they are
        // set before the taps that use them.
        YuanchengDataAll.sharecontent = "每日一文：好看的都在这里";
        YuanchengDataAll.qqcode = "12345678";
        SeetingFragment fragment = show();
        Intent chooser = tap(fragment, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("每日一文：好看的都在这里", share.getStringExtra(Intent.EXTRA_TEXT));
        // The group row's data URI carries the code URL-encoded after a k key, so only its ending
        // is compared.
        assertTrue(tap(fragment, R.id.ll_joinqq).getDataString().endsWith("k%3D12345678"));

        // The follow row passes its page address in the weburl extra.
        assertEquals("https://link.example/Izros", tap(fragment, R.id.ll_gzwx).getStringExtra("weburl"));
        Intent realName = tap(fragment, R.id.ll_smrk);
        assertOpens(CusWebActivity.class, realName);
        CusWebActivity web = Robolectric.buildActivity(CusWebActivity.class, realName).setup().get();
        WebView page = web.findViewById(R.id.webcus);
        assertEquals("https://short.example/xtLVp", shadowOf(page).getLastLoadedUrl());
        // Resources are fed through the recorded WebViewClient: an ordinary script leaves the
        // activity open, while the login page makes it finish.
        shadowOf(page).getWebViewClient().onLoadResource(page, "https://short.example/a.js");
        assertFalse(web.isFinishing());
        shadowOf(page).getWebViewClient().onLoadResource(page, "https://video-portal.example/login.php");
        assertTrue(web.isFinishing());
    }

    @Test
    public void checkInAddsTheCoinsOnceADay() {
        logIn();
        SeetingFragment fragment = show();
        fragment.requireView().findViewById(R.id.ll_qiandao).performClick();
        // One check-in adds 2 coins, so the stored 120 becomes 122, both in the header and in
        // prefs.
        waitFor(() -> "122♥".equals(text(fragment, R.id.tv_coinnum)));
        assertEquals("122", PrefsUtil.getString("coincode", "", app));

        // A second check-in on the same day is refused with a toast, and the server record stays
        // at 122.
        fragment.requireView().findViewById(R.id.ll_qiandao).performClick();
        waitFor(() -> "今日已签到，明日签到继续拿硬币，点击激励视频也得硬币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(122, server.objects("users").get(0).get("coin").getAsInt());
    }

    @Test
    public void aRewardAdAddsTheCoinsOnTheServer() {
        logIn();
        // With fill off the ad SDK has no ad, so the tap only shows a no-ad toast.
        SeetingFragment noAd = show();
        noAd.requireView().findViewById(R.id.ll_adcoin).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂时没有广告"));

        // With fill on, the next tap plays an ad and credits 2 coins on the server.
        ATSDK.setFill(true);
        SeetingFragment fragment = show();
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        waitFor(() -> "122♥".equals(text(fragment, R.id.tv_coinnum)));
        assertEquals(122, server.objects("users").get(0).get("coin").getAsInt());
    }

    @Test
    public void aCheckInAnsweredAfterLeavingTheScreenStillKeepsTheCoins() {
        logIn();
        SeetingFragment fragment = show();
        fragment.requireView().findViewById(R.id.ll_qiandao).performClick();
        // The fragment is removed right after the tap, before the reply can arrive, and the coins
        // must still reach prefs.
        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(() -> "122".equals(PrefsUtil.getString("coincode", "", app)));
    }

    @Test
    public void aSecondRewardAdPlaysAfterTheCoolDown() {
        logIn();
        ATSDK.setFill(true);
        SeetingFragment fragment = show();
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        waitFor(() -> "122♥".equals(text(fragment, R.id.tv_coinnum)));
        // Setting the stored ad timestamp to 0 lifts the cool-down, so another ad may play at
        // once.
        PrefsUtil.putString("shijianchuocode", "0", app);
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        // Only one more credit lands from these taps: 122 plus 2 gives 124 on screen and on the
        // server.
        waitFor(() -> "124♥".equals(text(fragment, R.id.tv_coinnum)));
        assertEquals(124, server.objects("users").get(0).get("coin").getAsInt());
    }

    @Test
    public void rewardAdsWaitForTheCoolDownAndStopAtTheDailyQuota() {
        logIn();
        ATSDK.setFill(true);
        SeetingFragment fragment = show();
        // A timestamp one minute old is inside the three-minute gap the toast names, so the tap is
        // refused.
        PrefsUtil.putString("shijianchuocode", String.valueOf(System.currentTimeMillis() - 60_000), app);
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        assertEquals("每次激励视频广告时间间隔三分钟以上，请稍后再试", ShadowToast.getTextOfLatestToast());

        PrefsUtil.putString("shijianchuocode", "0", app);
        // Today's date in yyyy-MM-dd form with a count of 10 marks the daily cap as reached, so
        // the tap is refused and the server still holds 120.
        PrefsUtil.putString("adcoindate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), app);
        PrefsUtil.putString("adcoinnum", "10", app);
        fragment.requireView().findViewById(R.id.ll_adcoin).performClick();
        assertEquals("今日上限已到达", ShadowToast.getTextOfLatestToast());
        assertEquals(120, server.objects("users").get(0).get("coin").getAsInt());
    }

    @Test
    public void aChangedProfileShowsOnReturn() {
        logIn();
        SeetingFragment fragment = show();
        Intent editor = tap(fragment, R.id.ll_nicename);
        // ChangeInfoActivity is built from the intent the nickname row started, and submitting the
        // new name finishes it.
        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, editor).setup().get();
        ((TextView) change.findViewById(R.id.et_nickname)).setText("新名字");
        change.findViewById(R.id.tv_tijiao).performClick();
        waitFor(change::isFinishing);
        // After pause and resume the header must show the new nickname.
        host.pause().resume();
        assertEquals("新名字", text(fragment, R.id.tv_loginx));
    }
}
