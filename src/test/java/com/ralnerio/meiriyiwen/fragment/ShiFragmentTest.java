/*
 * Robolectric tests for ShiFragment, hosted by MainScreenSupport.host, against a stub server. The
 * first test taps the poem tile and checks the dialog's title, its text and a positive button
 * labelled "已阅" that closes it. The second makes the list request fail, checks the retry shown in
 * qemptyhome, and retries once the normal handlers are registered again. The third holds the
 * server's reply until the fragment has been removed, and expects no error to reach RxJava's
 * global error handler.
 */
package com.ralnerio.meiriyiwen.fragment;

import static com.ralnerio.meiriyiwen.MainScreenSupport.count;
import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static com.ralnerio.meiriyiwen.MainScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ralnerio.meiriyiwen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.MiscHandlers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShiFragmentTest {
    private StubServer server;
    private ShiFragment fragment;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView open() {
        fragment = new ShiFragment();
        host(fragment);
        // requireView throws if the fragment has no view, so host must have created the view by
        // this point.
        return fragment.requireView().findViewById(R.id.home_list);
    }

    @Test
    public void aTapShowsThePoemUntilItsButtonIsTapped() {
        RecyclerView list = open();
        // The list shows two rows, and the poem tile is at position 1.
        waitFor(() -> count(list) == 2);
        View tile = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("春眠不觉晓", ((TextView) tile.findViewById(R.id.tv_des)).getText().toString());
        tile.findViewById(R.id.rl_item).performClick();
        // Idling lets the dialog opened by the tap be shown.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        assertEquals("春晓", ((TextView) window.findViewById(R.id.alertTitle)).getText().toString());
        // The dialog message begins with a newline before the poem.
        assertEquals("\n春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。",
                ((TextView) window.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is labelled "已阅", and tapping it closes the dialog.
        assertEquals("已阅", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anErrorShowsTheRetry() {
        // Replacing the handler for api/shi/list with one that throws makes the first load fail.
        server.route("api/shi/list", r -> {
            throw new IllegalStateException("down");
        });
        RecyclerView list = open();
        View empty = fragment.requireView().findViewById(R.id.qemptyhome);
        waitFor(() -> withText(empty, "点击重试") != null);

        // Registering the normal handlers again replaces the failing route, so the retry gets real
        // data.
        MiscHandlers.INSTANCE.register(server);
        withText(empty, "点击重试").performClick();
        waitFor(() -> count(list) == 2);
        // After a successful reload the empty view is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aReplyAfterTheFragmentLeftIsDropped() throws Exception {
        // asked signals that the request reached the server, and reply keeps the response back
        // until the fragment is gone.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch reply = new CountDownLatch(1);
        server.route("api/shi/list", r -> {
            asked.countDown();
            try {
                // The wait is limited to 10 seconds, so the server thread cannot hang the test
                // run.
                reply.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The late reply is a success carrying an empty shis list.
            return JsonParser.parseString("{\"code\":200,\"info\":{\"shis\":[]}}");
        });
        // an error in a subscriber reaches this handler, which on a device ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors are collected instead of ending the run, so the assertion below can show any that
        // arrived.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            open();
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // commitNow removes the fragment synchronously, before the reply is released.
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
            reply.countDown();
            // Fifty rounds of idling with a 20 ms sleep give about a second for the late reply and
            // any main-thread callback to run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(List.of(), crashes);
        } finally {
            // tearDown does not reset Rx in this class, so the finally block restores the global
            // error handler.
            RxJavaPlugins.reset();
        }
    }
}
