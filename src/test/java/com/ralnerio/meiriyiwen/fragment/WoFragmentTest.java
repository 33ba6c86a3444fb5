/*
 * Robolectric tests for WoFragment, which need no server: they check the version row, that the
 * agreement and privacy rows open WebActivity with their texts, and that the contact row starts a
 * mail chooser. tap() finds a row by its exact visible text, clicks the nearest ancestor that has
 * a click listener and returns the intent Robolectric recorded on the host.
 */
package com.ralnerio.meiriyiwen.fragment;

import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WoFragmentTest {
    private AppCompatActivity host;
    private View page;

    @Before
    public void setUp() {
        WoFragment fragment = new WoFragment();
        host = host(fragment);
        page = fragment.requireView();
    }

    /** Taps the row with the text (a section title of the same text takes no taps) and returns the screen it started. */
    private Intent tap(String text) {
        assertTrue(tapRow(page, text));
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Depth-first over the tree: on a TextView with exactly the text it climbs parents until one
     * has a click listener and returns that click's result; a match with no clickable ancestor
     * falls through to false, so the search moves on to later siblings.
     */
    private static boolean tapRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The climb stops at the root, whose parent is not a View.
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.hasOnClickListeners()) {
                    return row.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds WebActivity from the intent and joins title and body with a bar, so that a single
     * startsWith checks both.
     */
    private String shown(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return ((TextView) web.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) web.findViewById(R.id.tv_body)).getText();
    }

    @Test
    public void theRowsShowTheVersionAndOpenTheTexts() {
        assertTrue(texts(page).contains("当前版本：1.0.8"));
        // Only the opening of each body is compared.
        assertTrue(shown(tap("用户协议")).startsWith("用户协议|欢迎使用本应用。"));
        assertTrue(shown(tap("隐私说明")).startsWith("隐私说明|我们重视您的隐私。"));
    }

    @Test
    public void contactOpensTheMailChooser() {
        // The row's label and address run together with no separator, so tapRow must be given that
        // exact joined string.
        Intent chooser = tap("联系我们support@mail.example");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as EXTRA_INTENT, and that intent's EXTRA_EMAIL must
        // hold exactly one recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
