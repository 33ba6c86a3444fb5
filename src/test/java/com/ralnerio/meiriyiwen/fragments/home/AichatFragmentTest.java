/*
 * Robolectric tests that drive the AI chat fragment the way a user does, against a local stub
 * server started fresh for each test. setUp hosts the fragment and idles the main looper so its
 * view and list exist. The send helper then opens the reply bar, types and taps send, and the
 * tests read the RecyclerView rows back. Row counts follow one pattern: a single greeting row at
 * the start, then each exchange adds the user's line and one AI line.
 */
package com.ralnerio.meiriyiwen.fragments.home;

import static com.ralnerio.meiriyiwen.MainScreenSupport.host;
import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnerio.meiriyiwen.MainScreenSupport;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.model.Aichatcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AichatFragmentTest {
    private static final String ERROR_LINE = "我出了问题，请重新输入你的内容，我将继续回答";
    /**
     * Stopped in tearDown; the failure test stops it itself and sets it to null so tearDown does
     * not stop it a second time.
     */
    private StubServer server;
    private AppCompatActivity host;
    private AichatFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = startServer();
        fragment = new AichatFragment();
        host = host(fragment);
        // Runs the pending main-thread work so the fragment's view and adapter are attached before
        // rcy_ailist is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment.requireView().findViewById(R.id.rcy_ailist);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Taps the reply bar, types the text and taps send. */
    private void send(String text) {
        fragment.requireView().findViewById(R.id.rl_repay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The input box and send button are found through the host window's decor view, not the
        // fragment's view.
        View decor = host.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.edit_reply_commit)).setText(text);
        decor.findViewById(R.id.btn_reply_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, laid out. */
    private View row(int position) {
        // Scrolling first matters because findViewHolderForAdapterPosition gives null for a row
        // that is not laid out, and the next line would then throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void theServersReplyShowsAsAnAiLine() {
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(0).startsWith("请输入一些内容"));

        send("山海之间");
        // The reply comes back from the server asynchronously, so this polls until there are 3
        // rows: greeting, the user's line and the AI line.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("山海之间", text(1));
        assertEquals(R.id.tv_msg, row(2).findViewById(R.id.tv_msg).getId());
        assertTrue(text(2).startsWith("和“山海之间”有关的有："));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        send("");
        // Nothing is sent, so the list keeps only its greeting row.
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anImageReplyShowsAsAPictureThatOpensOnTap() {
        send("创建图片：清晨的山间，雾");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View reply = row(2);
        assertEquals(View.GONE, reply.findViewById(R.id.tv_msg).getVisibility());
        View picture = reply.findViewById(R.id.iv_aiimg);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected link is the stub server's own port plus the media path of the image it
        // returned.
        assertEquals("https://127.0.0.1:" + server.getPort() + "/media/b1-1.png", opened.getDataString());
    }

    @Test
    public void theQuotaAsksForAnAdOnlyOnceAnAdWasWatched() {
        // adWatched is never set by the screen, so every image request goes out
        send("创建图片：城市夜景");
        send("创建图片：城市夜景");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // After two image requests the count reads 2; the first two sends each took a server round
        // trip.
        assertEquals(2, fragment.getReplyCount());

        fragment.setAdWatched(true);
        send("创建图片：城市夜景");
        // No waitFor here: the two new rows are already there after the looper idles, so this send
        // gets no server round trip and row 6 is the quota notice.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(text(6).startsWith("创建图像接口费用高"));
        View decor = host.getWindow().getDecorView();
        assertTrue(MainScreenSupport.texts(decor).contains("获取更多创建图片次数"));
        MainScreenSupport.withText(decor, "不看").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining in the ad offer adds no row, so the count stays at 7.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailureOrAnEmptyReplyShowsTheFixedErrorLine() {
        // Feeds the observer an answer with code 200 and no content directly, without sending
        // anything, so the error line becomes row 1 right after the greeting.
        new ChatReplyObserver(fragment).onNext(new Aichatcode() {{ setCode(200); }});
        assertEquals(ERROR_LINE, text(1));

        server.stop();
        server = null;
        send("你好");
        // With the server gone, "你好" adds user row 2 and the failure adds error row 3, four rows
        // in all.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(ERROR_LINE, text(3));
    }
}
