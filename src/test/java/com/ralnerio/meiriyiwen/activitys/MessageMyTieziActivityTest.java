/*
 * Robolectric tests for MessageActivity, which lists replies to the user's posts, and
 * MyTieziActivity, which lists the user's own posts. Both run against a stub server with the user
 * code stored in prefs. Helpers read the rcylist adapter's item count, fetch a bound row after
 * idling the main looper, and check the intent that opens TieziInfoActivity with the post id in
 * "newid". The tests cover paging by pull-up, selection mode and deleting the selected posts, a
 * pull made before the first page arrives, selections kept through a rebind, and a failed load.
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
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.ralnerio.meiriyiwen.Pulls;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.TieziInfoActivity;
import com.ralnerio.meiriyiwen.adapters.MyTieziAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;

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
public class MessageMyTieziActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
        PrefsUtil.putString("usercode", "u000000000001", app);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Nine more of the user's posts, ids 3 to 11: eleven in all, a page of ten and one more. */
    private void seedPosts() {
        for (int id = 3; id <= 11; id++) {
            // Each new post is a deep copy of the first post, so it keeps that post's other
            // fields, and changing the id and title leaves the original untouched.
            JsonObject post = server.objects("posts").get(0).deepCopy();
            post.addProperty("id", id);
            post.addProperty("title", "帖子" + id);
            server.list("posts").add(post);
        }
    }

    private static int count(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rcylist)).getAdapter();
        // The adapter may only be set once the first load completes, so a null adapter counts as
        // zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(Activity activity, int position) {
        // Idling first lets pending layout passes run, so the holder at that position is bound
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rcylist)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpensPost(Activity activity, int id) {
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TieziInfoActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(id, open.getIntExtra("newid", 0));
    }

    @Test
    public void messagesListTheRepliesToMyPosts() {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", 2);
        // vid "1" with istiezi "1" ties the reply to post 1, which is the post the tapped line
        // opens.
        reply.addProperty("vid", "1");
        reply.addProperty("istiezi", "1");
        reply.addProperty("pid", 0);
        reply.addProperty("ucode", "u000000000002");
        reply.addProperty("username", "读者");
        reply.addProperty("msg", "写得好");
        server.list("comments").add(reply);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> count(activity) == 1);
        TextView line = row(activity, 0).findViewById(R.id.tv_msginfo);
        // The row text is built as the reply's username, a full-width colon, then the message.
        assertEquals("读者：写得好", line.getText().toString());
        line.performClick();
        assertOpensPost(activity, 1);
    }

    @Test
    public void myPostsPageAndDeleteTheSelected() throws Exception {
        seedPosts();
        MyTieziActivity activity = Robolectric.buildActivity(MyTieziActivity.class).setup().get();
        // The first page shows 10 of the 11 posts, and the pull-up fetches the 11th.
        waitFor(() -> count(activity) == 10);
        Pulls.up(activity.findViewById(R.id.sm_rf_list));
        waitFor(() -> count(activity) == 11);

        row(activity, 0).findViewById(R.id.rl_mytiezi).performClick();
        // The top row opens post 11, so the highest id is listed first.
        assertOpensPost(activity, 11);

        // tv_manager switches the list to selection mode, where tapping a row selects it instead
        // of opening it.
        activity.findViewById(R.id.tv_manager).performClick();
        row(activity, 0).findViewById(R.id.rl_mytiezi).performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        // Deleting the one selected row leaves 10 rows on screen and 10 posts on the server, with
        // id 11 gone.
        waitFor(() -> count(activity) == 10);
        assertEquals(10, server.list("posts").size());
        for (JsonObject left : server.objects("posts")) {
            assertFalse(left.get("id").getAsInt() == 11);
        }
    }

    @Test
    public void aPullBeforeTheFirstPageArrivesKeepsBothPages() throws Exception {
        seedPosts();
        // The TestScheduler holds every io task until triggerActions, so the first page is still
        // pending when the pull-up is made. Both requests then run together, and the list must end
        // with all 11 rows instead of one page replacing the other.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        MyTieziActivity activity = Robolectric.buildActivity(MyTieziActivity.class).setup().get();
        Pulls.up(activity.findViewById(R.id.sm_rf_list));
        io.triggerActions();
        waitFor(() -> count(activity) == 11);
    }

    @Test
    public void myPostsSelectionsSurviveARebindAndSelectAllTakesEveryRow() {
        seedPosts();
        MyTieziActivity activity = Robolectric.buildActivity(MyTieziActivity.class).setup().get();
        waitFor(() -> count(activity) == 10);
        MyTieziAdapter adapter = activity.getAdapter();
        activity.findViewById(R.id.tv_manager).performClick();
        row(activity, 1).findViewById(R.id.rl_mytiezi).performClick();
        // The rebind redraws every row, so the checkbox stays checked only if the selection is
        // kept in the adapter and not in the view.
        adapter.notifyDataSetChanged();
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.cb_tiezi)).isChecked());
        assertEquals(1, adapter.getSelectedIds().size());

        activity.findViewById(R.id.ll_allcheck).performClick();
        adapter.notifyDataSetChanged();
        // The call is made only for its idle, which lets the rebind's layout run before the counts
        // are read.
        row(activity, 0);
        // Select-all covers the 10 rows that are loaded, not the 11 posts on the server.
        assertEquals(10, adapter.getSelectedIds().size());
        assertEquals(10, adapter.getSelectedItems().size());
    }

    @Test
    public void aFailedLoadEndsTheSpinnerWithAMessage() {
        // Throwing handlers make both list requests fail.
        server.route("api/msg/list", r -> { throw new RuntimeException(); });
        server.route("api/tiezi/mine", r -> { throw new RuntimeException(); });
        for (Class<? extends Activity> screen : List.of(MessageActivity.class, MyTieziActivity.class)) {
            // Clearing the toasts makes sure the toast checked below comes from the screen opened
            // in this pass.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The pbload spinner turning GONE marks the failed load as finished.
            waitFor(() -> activity.findViewById(R.id.pbload).getVisibility() == View.GONE);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
