/*
 * Checks that the profile screen sends a new nickname and a picked avatar to the stub server and
 * stores both in preferences. setUp seeds the logged-in user's codes before the screen opens, the
 * avatar click starts a content picker that pickImage answers with a file, and submitting waits
 * for the screen to finish before server and preferences are compared.
 */
package com.ralnerio.meiriyiwen.activitys;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        // The screen reads these four values from preferences when it opens, so they must be
        // written before the activity is built.
        PrefsUtil.putString("usercode", "u000000000001", app);
        PrefsUtil.putString("emailcode", "writer@example.com", app);
        PrefsUtil.putString("nicknamecode", "写手", app);
        PrefsUtil.putString("nickpiccode", server.baseUrl() + "media/a1.png", app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the file through the picker the avatar opens. */
    static void pickImage(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void changesNicknameAndAvatarOnTheServerAndInPrefs() throws Exception {
        ChangeInfoActivity activity = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        assertEquals("写手", activity.getBinding().etNickname.getText().toString());
        // An empty file is enough, since only its path is checked below.
        File picture = new File(app.getCacheDir(), "avatar.png");
        picture.createNewFile();
        activity.getBinding().ivTouxiang.performClick();
        pickImage(activity, picture);

        activity.getBinding().etNickname.setText("新名字");
        activity.getBinding().tvTijiao.performClick();
        waitFor(activity::isFinishing);
        // The first user in the server's list is the seeded account whose code was stored in
        // setUp.
        JsonObject user = server.objects("users").get(0);
        assertEquals("新名字", user.get("nickname").getAsString());
        // The stored avatar is the picked file's path, both on the server and in preferences.
        assertEquals(picture.getPath(), user.get("nickpic").getAsString());
        assertEquals("新名字", PrefsUtil.getString("nicknamecode", "", app));
        assertEquals(picture.getPath(), PrefsUtil.getString("nickpiccode", "", app));
    }
}
