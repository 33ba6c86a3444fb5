/*
 * Tests the comment tab of title 2 and the reply dialogs it opens, all against a stub server that
 * is started and stopped around each test. Each test first seeds comments through the app's own
 * ApiService with blocking calls, then marks a user as logged in by writing prefs. Only then is
 * the fragment hosted in a plain activity. Assertions check both what the rows show and what the
 * server stored. The store already holds one comment before seeding: after one post it has two,
 * and after three posts it has four.
 */
package com.ralnerio.meiriyiwen.fragments.manhua;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activitys.LoginActivity;
import com.ralnerio.meiriyiwen.model.VinfoBean;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import network.ApiService;
import network.RetrofitClient;
import stubserver.StubServer;

/** The 评论 tab of a title and the comment-reply dialogs it opens (PlunsAdapter and family). */
@RunWith(RobolectricTestRunner.class)
public class ManhuaPlFragmentTest {
    /**
     * The user code written as logged in and used as the author of every seeded post.
     */
    private static final String USER = "u000000000001";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A non-empty usercode is what counts as logged in; the login test sets it to "" to get the
     * login screen instead.
     */
    private void login() {
        PrefsUtil.putString("usercode", USER, app);
        PrefsUtil.putString("nicknamecode", "写手", app);
        PrefsUtil.putString("nickpiccode", "", app);
    }

    /** The tab of title 2 hosted in a plain activity, its first page of comments loaded. */
    private View open(int rows) {
        ApiService api = RetrofitClient.getRetrofit().create(ApiService.class);
        // Fetches the title's info through the same Retrofit client, which talks to the stub
        // server, so the fragment is built with the info the server actually holds.
        VinfoBean info = api.getManhuaInfo("18", YuanchengDataAll.token, "2").blockingFirst();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ManhuaPlFragment(host, info)).commitNow();
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        // Waits until the adapter is set and the first page has laid out exactly the expected
        // number of rows; open(0) waits for an empty list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return host.findViewById(android.R.id.content);
    }

    /**
     * pid "0" makes a top-level comment; any other value is the id of the comment being answered,
     * as with pid "2" for the first seeded comment.
     */
    private static String post(String msg, String pid) {
        ApiService api = RetrofitClient.getRetrofit().create(ApiService.class);
        api.reply("18", YuanchengDataAll.token, USER, "", "写手", msg, "2", "0", pid).blockingFirst();
        return msg;
    }

    private View dialog() {
        // Runs pending main-thread work so a just-opened reply list or input box is laid out
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getWindow().getDecorView();
    }

    @Test
    public void commentsListWithPagingRepliesAndLikesCountOnTheServer() throws Exception {
        post("第一条评论", "0");
        post("回复第一条", "2");
        post("第二条评论", "0");
        // A page size of 1 makes the first page show only the newest comment, "第二条评论"; the pull-up
        // that follows loads the older one as a second row.
        server.settings().addProperty("pageSize", 1);
        login();
        View root = open(1);
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        assertTrue(texts(list.getChildAt(0)).contains("第二条评论"));
        Pulls.up((SmartRefreshLayout) root.findViewById(R.id.smf_plun));
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertTrue(texts(row).contains("第一条评论"));
        // The first comment has one seeded reply, so its reply counter shows "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_replaynum)).getText().toString());

        row.findViewById(R.id.iv_zan).performClick();
        // Liking the comment is checked on the server, where comment 2's agree count goes from 0
        // to 1.
        waitFor(() -> server.find("comments", 2).get("agree").getAsInt() == 1);
        root.findViewById(R.id.iv_vidzan).performClick();
        // The title's like count on screen changes at once; the stored count is then polled for
        // separately.
        assertEquals("8", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        waitFor(() -> server.find("items", 2).get("likes").getAsInt() == 9);

        // the replies open in a list dialog; replying there stores the reply under the comment
        row.findViewById(R.id.iv_huifu).performClick();
        RecyclerView replies = dialog().findViewById(R.id.recycleSpls);
        assertTrue(texts(replies).contains("回复第一条"));
        // The reply button that answers the comment itself sits in the dialog around the list, not
        // in a reply row.
        View parent = (View) replies.getParent();
        parent.findViewById(R.id.iv_huifu).performClick();
        View input = dialog().findViewById(R.id.edit_reply_commit);
        ((EditText) input).setText("我也觉得");
        ((View) input.getParent()).findViewById(R.id.btn_reply_commit).performClick();
        // Four stored comments plus this reply make five; the new one is last and hangs under
        // comment 2.
        waitFor(() -> server.objects("comments").size() == 5);
        JsonObject reply = server.objects("comments").get(4);
        assertEquals("我也觉得", reply.get("msg").getAsString());
        assertEquals(2, reply.get("pid").getAsInt());
    }

    @Test
    public void onlyAReplyToANameColoursTheName() {
        post("第一条评论", "0");
        post("回复 @写手 :同意", "2");
        post("a:@b", "2");
        login();
        open(1);
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        list.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        RecyclerView replies = dialog().findViewById(R.id.recycleSpls);
        // Only the two replies to comment 2 show, both in one dialog.
        assertEquals(2, replies.getChildCount());
        for (int i = 0; i < 2; i++) {
            CharSequence shown = ((TextView) replies.getChildAt(i).findViewById(R.id.tv_content)).getText();
            int spans = shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class).length : 0;
            // The text in the "回复 @name :" form must get exactly one coloured span; "a:@b" has an
            // @ but not that form, so it gets none. Text that is not Spanned counts as zero spans.
            assertEquals(shown.toString().startsWith("回复") ? 1 : 0, spans);
        }
    }

    @Test
    public void aReplyWithRepliesOpensItsOwnReplies() {
        post("第一条评论", "0");
        post("回复第一条", "2");
        post("再回复", "3");
        login();
        open(1);
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        list.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        RecyclerView replies = dialog().findViewById(R.id.recycleSpls);
        // Reply 3 has a reply of its own, so its reply button opens a view listing "再回复".
        replies.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        assertTrue(texts(dialog()).contains("再回复"));
    }

    /** Types the text into the newest reply box and sends it; the closed box is gone afterwards. */
    private void send(String text) {
        EditText input = dialog().findViewById(R.id.edit_reply_commit);
        input.setText(text);
        ((View) input.getParent()).findViewById(R.id.btn_reply_commit).performClick();
        // idleFor moves the paused main looper's clock two seconds ahead, so tasks posted with a
        // delay run as well, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aCommentOrReplyThatIsNotStoredSaysSo() {
        post("第一条评论", "0");
        post("回复第一条", "2");
        login();
        View root = open(1);
        // Every add request now throws inside the stub server, so each comment and reply below
        // fails to be stored.
        server.route("api/comment/add", r -> {
            throw new IllegalStateException("down");
        });
        String failed = "提交失败，请检查网络";
        root.findViewById(R.id.et_fbplun).performClick();
        send("很好看");
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The success notice must not appear when the comment was not stored.
        assertTrue(!texts(dialog()).contains("已发表评论，审核后展示"));

        ShadowToast.reset();
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        list.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        RecyclerView replies = dialog().findViewById(R.id.recycleSpls);
        // This is a reply to a reply, and its failure is also reported by toast.
        replies.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        send("同意");
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        ((View) replies.getParent()).findViewById(R.id.iv_huifu).performClick();
        send("我也觉得");
        // A reply typed from the dialog's own button reports the failure as text inside the
        // dialog, not as a toast.
        waitFor(() -> texts(dialog()).contains(failed));
        // Still three comments: the one already there plus the two seeded; none of the three
        // attempts was stored.
        assertEquals(3, server.objects("comments").size());
    }

    @Test
    public void writingACommentStoresItForTheTitle() {
        login();
        View root = open(0);
        root.findViewById(R.id.et_fbplun).performClick();
        View input = dialog().findViewById(R.id.edit_reply_commit);
        ((EditText) input).setText("很好看");
        ((View) input.getParent()).findViewById(R.id.btn_reply_commit).performClick();
        // The store held one comment before, so two means exactly this new one was added.
        waitFor(() -> server.objects("comments").size() == 2);
        JsonObject comment = server.objects("comments").get(1);
        assertEquals("很好看", comment.get("msg").getAsString());
        // vid is the title the comment belongs to, and istiezi is stored as "0".
        assertEquals("2", comment.get("vid").getAsString());
        assertEquals("0", comment.get("istiezi").getAsString());
    }

    @Test
    public void commentingOrReplyingWithoutLoginOpensLogin() {
        post("第一条评论", "0");
        // An empty user code counts as logged out for both the comment box and the reply buttons.
        PrefsUtil.putString("usercode", "", app);
        View root = open(1);
        root.findViewById(R.id.et_fbplun).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = host.findViewById(R.id.rcy_pl_manhua);
        list.getChildAt(0).findViewById(R.id.iv_huifu).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both taps only opened the login screen, so the store still holds the existing comment
        // and the seeded one.
        assertEquals(2, server.objects("comments").size());
    }
}
