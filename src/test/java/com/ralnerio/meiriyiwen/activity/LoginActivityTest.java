/*
 * Drives the login screen under Robolectric against a stub server that each test starts fresh and
 * stops afterwards, checking the login and register results through toasts, whether the activity
 * finishes, and the codes left in preferences. Each scenario builds its own activity through fill,
 * which types the email, the password and a captcha code, then clicks a button and waits for the
 * asynchronous answer. Preferences are read back through pref, where an empty string means the key
 * was never written.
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
import android.widget.EditText;

import app.util.CaptchaGenerator;
import app.util.PrefsUtil;

import com.google.gson.JsonObject;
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
public class LoginActivityTest {
    private StubServer server;
    /**
     * Robolectric gives each test a fresh application, so preferences written in one test are not
     * seen by the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new server per test means each scenario starts from the server's seeded users,
        // whatever earlier tests registered.
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen with the fields filled; the code typed is the captcha's own unless given. */
    private LoginActivity fill(String email, String password, String code) {
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners exist before the fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code != null ? code : CaptchaGenerator.getInstance().code);
        return activity;
    }

    private String pref(String key) {
        return PrefsUtil.getString(key, "", app);
    }

    @Test
    public void loginStoresTheUserCodesAndAWrongPasswordIsRefused() {
        // The seeded account exists but this password does not match it, so the screen must show
        // the wrong-password toast and stay open.
        LoginActivity wrong = fill("writer@example.com", "654321", null);
        wrong.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.error_pwt)));
        assertFalse(wrong.isFinishing());

        // The email is typed with a capital letter, yet the stored email is expected in lower
        // case, so login must match and store the address case-insensitively.
        LoginActivity activity = fill("Writer@example.com", "123456", null);
        activity.findViewById(R.id.login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("u000000000001", pref("usercode"));
        assertEquals("writer@example.com", pref("emailcode"));
    }

    @Test
    public void aWrongCaptchaIsRefusedAndTheRefreshDrawsANewOne() {
        // The code is read before the screen opens because the refresh loop below compares against
        // it.
        String code = CaptchaGenerator.getInstance().code;
        // A code that can never equal the captcha: "1111" when the captcha happens to be "0000",
        // otherwise "0000".
        LoginActivity activity = fill("writer@example.com", "123456", code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.login).performClick();
        // Checked right after the click without waiting, so the captcha refusal must happen on the
        // click itself, before any request.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.code_error)));
        // Runs any work posted to the main thread, so a login wrongly started by the click would
        // have had its chance to write the user code.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", pref("usercode"));
        boolean changed = false;
        // A refresh may draw the same code by chance, so up to 20 refreshes are tried before the
        // test decides the image never changes.
        for (int i = 0; i < 20 && !changed; i++) {
            activity.findViewById(R.id.iv_code).performClick();
            changed = !code.equals(CaptchaGenerator.getInstance().code);
        }
        assertTrue(changed);
    }

    @Test
    public void registerBindsTheEmailToTheGuestCodeAndATakenEmailIsRefused() {
        JsonObject guest = new JsonObject();
        guest.addProperty("ucode", "guest1");
        guest.addProperty("email", "");
        server.list("users").add(guest);
        // A guest code in preferences makes register bind the email to that existing user instead
        // of creating a new one.
        PrefsUtil.putString("usercode", "guest1", app);

        // This email already belongs to the seeded account, so registering it must be refused with
        // the taken-email toast.
        LoginActivity taken = fill("writer@example.com", "abc", null);
        taken.findViewById(R.id.signup).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.error_zh2)));
        // A refused registration leaves the stored email empty.
        assertEquals("", pref("emailcode"));

        LoginActivity activity = fill("new@example.com", "abc", null);
        activity.findViewById(R.id.signup).performClick();
        waitFor(activity::isFinishing);
        assertEquals("guest1", pref("usercode"));
        assertEquals("new@example.com", pref("emailcode"));
        // The server keeps the same JsonObject that was added above, so the update is visible on
        // the local reference.
        assertEquals("new@example.com", guest.get("email").getAsString());
    }

    @Test
    public void loginAfterRegisteringANewUserWithTheSamePasswordSucceeds() {
        // No guest code is stored here, so register must create a new user; the password contains
        // a space to check it survives the round trip.
        LoginActivity register = fill("fresh@example.com", "pass word", null);
        register.findViewById(R.id.signup).performClick();
        waitFor(register::isFinishing);
        String ucode = pref("usercode");
        assertFalse(ucode.isEmpty());

        // Clearing both codes makes the following login start from a logged-out state, so the
        // stored code can only come from the login answer.
        PrefsUtil.putString("usercode", "", app);
        PrefsUtil.putString("emailcode", "", app);
        LoginActivity login = fill("fresh@example.com", "pass word", null);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(ucode, pref("usercode"));
    }

    @Test
    public void forgotPasswordShowsThePageWhichClosesOnItsExitButton() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_forgetpass).performClick();
        // The forgot-password link starts the web screen with an ordinary intent, which
        // Robolectric records instead of launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CusWebActivity.class.getName(), intent.getComponent().getClassName());
        CusWebActivity web = Robolectric.buildActivity(CusWebActivity.class, intent).setup().get();
        // The web view must load exactly the address passed in the weburl extra.
        assertEquals(intent.getStringExtra("weburl"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webcus)).getLastLoadedUrl());
        web.findViewById(R.id.rl_exit).performClick();
        assertTrue(web.isFinishing());
    }
}
