/*
 * Robolectric tests for login and registration on LoginActivity against a stub server. fill opens
 * the screen and types an email, a password and the captcha code currently held by the
 * CaptchaGenerator singleton. Each test then taps login or signup and checks whether the screen
 * finishes, the toast it shows and the prefs it stores. The cases are a good login, a wrong
 * password, a wrong captcha, a new account, a guest turning into an account, and refusals for a
 * taken email or a user who is already logged in.
 */
package com.ralnerio.meiriyiwen.activitys;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util.CaptchaGenerator;
import app.util.PrefsUtil;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
public class LoginActivityTest {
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

    private LoginActivity fill(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.getBinding().username.setText(email);
        activity.getBinding().password.setText(password);
        // Copying the generator's current code makes the captcha check pass unless a test
        // overwrites etCode.
        activity.getBinding().etCode.setText(CaptchaGenerator.getInstance().getCode());
        return activity;
    }

    private String pref(String key) {
        // A pref that is missing reads as "", which is how the tests tell that nobody is logged
        // in.
        return PrefsUtil.getString(key, "", app);
    }

    @Test
    public void loginStoresTheUserAndCloses() {
        // The email is typed with a capital letter but stored in lower case, so the screen
        // lowercases it.
        LoginActivity activity = fill("Writer@example.com", "123456");
        activity.getBinding().login.performClick();
        waitFor(activity::isFinishing);
        assertEquals("u000000000001", pref("usercode"));
        assertEquals("writer@example.com", pref("emailcode"));
        assertEquals("写手", pref("nicknamecode"));
        // Only the end of the path is checked, since the stored value may begin with the stub
        // server's address.
        assertTrue(pref("nickpiccode").endsWith("media/a1.png"));
        assertEquals("120", pref("coincode"));
    }

    @Test
    public void wrongPasswordOrCaptchaLogsNobodyIn() {
        LoginActivity activity = fill("writer@example.com", "654321");
        activity.getBinding().login.performClick();
        // The login request runs in the background, so the test waits for its failure toast.
        waitFor(() -> "登录失败，确认邮箱密码正确".equals(ShadowToast.getTextOfLatestToast()));

        activity.getBinding().password.setText("123456");
        // "?" cannot match the captcha. The toast is asserted right after the click, so this check
        // happens synchronously, before any request is sent.
        activity.getBinding().etCode.setText("?");
        activity.getBinding().login.performClick();
        assertTrue(ShadowToast.showedToast("验证码错误，点击图片刷新"));
        assertFalse(activity.isFinishing());
        // After both failures, no user code has been stored.
        assertEquals("", pref("usercode"));
    }

    @Test
    public void registerStoresTheNewUser() {
        LoginActivity activity = fill("new@example.com", "abcdef");
        activity.getBinding().signup.performClick();
        waitFor(activity::isFinishing);
        assertFalse(pref("usercode").isEmpty());
        assertEquals("new@example.com", pref("emailcode"));
        assertEquals("0", pref("coincode"));
        // The new account is the second record in "users", after the seeded user, and it carries
        // the code the screen stored.
        assertEquals(pref("usercode"), server.objects("users").get(1).get("ucode").getAsString());
    }

    @Test
    public void registerKeepsTheGuestsCodeAndData() {
        // This guest has an empty email and 5 coins, and the usercode pref points to it as the
        // current user.
        JsonObject guest = new JsonObject();
        guest.addProperty("ucode", "u0guest");
        guest.addProperty("email", "");
        guest.addProperty("coin", 5);
        server.list("users").add(guest);
        PrefsUtil.putString("usercode", "u0guest", app);
        LoginActivity activity = fill("guest@example.com", "abcdef");
        activity.getBinding().signup.performClick();
        waitFor(activity::isFinishing);
        assertEquals("u0guest", pref("usercode"));
        assertEquals("guest@example.com", pref("emailcode"));
        assertEquals("5", pref("coincode"));
        // There are still two users, the seeded one and the guest, so registering filled in the
        // guest's record instead of adding a new one.
        assertEquals(2, server.objects("users").size());
    }

    @Test
    public void registerRefusesATakenEmailAndALoggedInUser() {
        LoginActivity taken = fill("writer@example.com", "abcdef");
        taken.getBinding().signup.performClick();
        waitFor(() -> "当前邮箱已注册，请直接登录，点击忘记密码开始找回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        // a request would run in line here, so nothing sent means nothing stored
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // The prefs now describe a logged-in user with an email, so signup must refuse before
            // it sends anything.
            PrefsUtil.putString("usercode", "u000000000001", app);
            PrefsUtil.putString("emailcode", "writer@example.com", app);
            LoginActivity stored = fill("other@example.com", "abcdef");
            stored.getBinding().signup.performClick();
            assertFalse(stored.isFinishing());
            assertEquals(1, server.objects("users").size());
        } finally {
            // tearDown does not reset Rx in this class, so the finally block restores the io
            // scheduler even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
