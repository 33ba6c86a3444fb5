/*
 * Robolectric tests for the coin exchange screen, HuanMoneyActivity, run against a stub server.
 * Before each test the prefs hold a user code, an email and a balance of 120, and the server's
 * first user record matches that balance. Each test drives the screen by clicks or delivered
 * activity results, then checks toasts, the stored prefs and the server's "users" and "orders"
 * collections. The reward-ad tests replace the Rx io and main schedulers with trampoline and turn
 * ad fill on, so a click runs its request in line. tearDown undoes these global settings so they
 * do not leak into the next test.
 */
package com.ralnerio.meiriyiwen.activitys;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.qq.e.comm.managers.GDTAdSdk;
import com.ralnerio.meiriyiwen.R;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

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

@RunWith(RobolectricTestRunner.class)
public class HuanMoneyActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        PrefsUtil.putString("usercode", "u000000000001", app);
        PrefsUtil.putString("emailcode", "writer@example.com", app);
        // The balance label reads "当前硬币：120" from this value, and a successful exchange spends all
        // of it.
        PrefsUtil.putString("coincode", "120", app);
    }

    @After
    public void tearDown() {
        server.stop();
        // Ad fill and the Rx plugin hooks are static and outlive the test, so they are reset after
        // every test.
        GDTAdSdk.setFill(false);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The label carries a text prefix, so tests compare the whole string and not just the number.
     */
    private static String coinText(HuanMoneyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_coin)).getText().toString();
    }

    private JsonObject user() {
        // The first record in "users" is the seeded user, and the tests treat it as the signed-in
        // one.
        return server.objects("users").get(0);
    }

    @Test
    public void exchangeSpendsTheBalanceAgainstTheUploadedReceipt() throws Exception {
        HuanMoneyActivity activity = Robolectric.buildActivity(HuanMoneyActivity.class).setup().get();
        assertEquals("当前硬币：120", coinText(activity));
        File receipt = new File(app.getCacheDir(), "receipt.png");
        // An empty file is enough, because the test only checks that the file's path reaches the
        // server.
        receipt.createNewFile();
        activity.findViewById(R.id.iv_shoukuanma).performClick();
        // The click started an image picker, and pickImage answers it with this file.
        ChangeInfoActivityTest.pickImage(activity, receipt);
        // The upload runs off the main thread, so the test waits until the saved path shows up in
        // shoukuanewm.
        waitFor(() -> !PrefsUtil.getString("shoukuanewm", "", app).isEmpty());
        assertEquals(receipt.getPath(), user().get("receipt").getAsString());

        activity.findViewById(R.id.tv_duihuan).performClick();
        waitFor(activity::isFinishing);
        // The server balance drops from 120 to 0 and the order records 120, so the exchange spends
        // the whole balance, not just the 100 it requires.
        assertEquals(0, user().get("coin").getAsInt());
        assertEquals("0", PrefsUtil.getString("coincode", "", app));
        assertEquals(120, server.objects("orders").get(0).get("coin").getAsInt());
    }

    @Test
    public void exchangeNeedsAReceiptAndAHundredCoins() {
        HuanMoneyActivity noReceipt = Robolectric.buildActivity(HuanMoneyActivity.class).setup().get();
        noReceipt.findViewById(R.id.tv_duihuan).performClick();
        // No shoukuanewm pref is stored yet, so the first attempt is refused for the missing
        // receipt.
        assertEquals("收款码未成功上传，稍后再试或重新上传二维码", ShadowToast.getTextOfLatestToast());

        PrefsUtil.putString("shoukuanewm", "/receipt.png", app);
        // The local balance is set to 99, one below the threshold the next toast names, while the
        // server record keeps 120.
        PrefsUtil.putString("coincode", "99", app);
        HuanMoneyActivity poor = Robolectric.buildActivity(HuanMoneyActivity.class).setup().get();
        poor.findViewById(R.id.tv_duihuan).performClick();
        assertEquals("硬币积分不足100，点击任务开始获取积分吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(poor.isFinishing());
        assertTrue(server.objects("orders").isEmpty());
        assertEquals(120, user().get("coin").getAsInt());
    }

    @Test
    public void aPickedImageWithNoFilePathIsReportedNotUploaded() {
        HuanMoneyActivity activity = Robolectric.buildActivity(HuanMoneyActivity.class).setup().get();
        activity.findViewById(R.id.iv_shoukuanma).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picker result carries a content URI that has no file behind it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals("收款码上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failed pick must not write any receipt field to the user.
        assertFalse(user().has("receipt"));
    }

    /** Opens the screen with ads on and watches its reward ad; requests run in line. */
    private HuanMoneyActivity watchRewardAd() {
        // With trampoline, each request runs on the thread that subscribes, so later steps need no
        // waitFor.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        GDTAdSdk.setFill(true);
        HuanMoneyActivity activity = Robolectric.buildActivity(HuanMoneyActivity.class).setup().get();
        // Idling runs the work that setup posted, such as loading the ad, before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_jlvideo).performClick();
        // Idling again lets the ad's callbacks, including the reward, run before the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aWatchedRewardAdCreditsTheCoinsOnce() {
        HuanMoneyActivity activity = watchRewardAd();
        // the viewer taps the ad too
        activity.onADClick();
        // 120 plus the 2-coin reward gives 122, and the extra click callback must not add a second
        // credit.
        assertEquals("当前硬币：122", coinText(activity));
        assertEquals(122, user().get("coin").getAsInt());
        assertEquals("122", PrefsUtil.getString("coincode", "", app));
    }

    @Test
    public void coinsFromARewardOnThisScreenCountForTheExchange() {
        // The server and the pref both start at 98, so the 2-coin reward brings the balance to
        // exactly 100.
        user().addProperty("coin", 98);
        PrefsUtil.putString("coincode", "98", app);
        PrefsUtil.putString("shoukuanewm", "/receipt.png", app);
        HuanMoneyActivity activity = watchRewardAd();
        assertEquals("当前硬币：100", coinText(activity));
        activity.findViewById(R.id.tv_duihuan).performClick();
        // No wait is needed here, because the in-line schedulers finish the exchange request
        // inside the click.
        assertTrue(activity.isFinishing());
        assertEquals(100, server.objects("orders").get(0).get("coin").getAsInt());
    }

    @Test
    public void aSecondRewardAdPlaysAfterTheCoolDown() {
        HuanMoneyActivity activity = watchRewardAd();
        // Resetting shijianchuocode to "0" lets the cool-down of the first ad pass, so the next
        // tap plays another ad.
        PrefsUtil.putString("shijianchuocode", "0", app);
        for (int tap = 0; tap < 2; tap++) {
            activity.findViewById(R.id.ll_jlvideo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 122 plus one more reward of 2 gives 124, so of the two taps only the first pays and the
        // second falls inside the new cool-down.
        assertEquals("当前硬币：124", coinText(activity));
    }
}
