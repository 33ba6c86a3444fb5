/*
 * Tests TieziInfoActivity against a StubServer that also holds a second user, "u000000000002",
 * with 0 coins. open starts the page for a post id and waits until the loading bar is gone, which
 * happens after a load succeeds or fails. login writes the user code and nickname to prefs. Each
 * test then clicks through the page and waits, with settle, for the change it expects on screen or
 * among the server's stored objects: likes, reports, comments, comment paging, and the coin-locked
 * link.
 */
package com.ralnerio.meiriyiwen

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsUtil
import com.ralnerio.meiriyiwen.MainScreenSupport.startServer
import com.ralnerio.meiriyiwen.MainScreenSupport.texts
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.google.android.exoplayer2.ui.PlayerView
import network.ApiService
import network.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.int
import stubserver.obj
import stubserver.str

/** The post page: the post, its comments, likes, reports, and the coin-locked link. */
@RunWith(RobolectricTestRunner::class)
class TieziInfoActivityTest {
    private lateinit var server: StubServer
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        // The second user starts with 0 coins, so the first payment attempt must fail.
        server.list("users").add(obj("ucode" to "u000000000002", "nickname" to "读者", "nickpic" to "", "coin" to 0))
    }

    @After
    fun tearDown() = server.stop()

    private fun open(id: Int): TieziInfoActivity {
        val intent = Intent(app, TieziInfoActivity::class.java).putExtra("newid", id)
        val activity = Robolectric.buildActivity(TieziInfoActivity::class.java, intent).setup().get()
        // The loading bar goes away on success and on failure alike, which is why open(99) can
        // rely on it too.
        settle { activity.findViewById<View>(R.id.pbtieziload).visibility == View.GONE }
        return activity
    }

    private fun login(ucode: String, nickname: String) {
        PrefsUtil.putString("usercode", ucode, app)
        PrefsUtil.putString("nicknamecode", nickname, app)
    }

    /**
     * first throws NoSuchElementException if no user with that code is stored.
     */
    private fun user(ucode: String) = server.objects("users").first { it.str("ucode") == ucode }

    /**
     * Gives -1 while the comment list or its adapter is absent, so a wait for a count cannot pass
     * early.
     */
    private fun comments(activity: TieziInfoActivity) = activity.findViewById<RecyclerView>(R.id.rcy_pl_list)?.adapter?.itemCount ?: -1

    /**
     * Scrolls the outer list to its last item so the comment section gets bound.
     */
    private fun toComments(activity: TieziInfoActivity) = activity.findViewById<RecyclerView>(R.id.newrcycontent).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }

    private fun decor(activity: TieziInfoActivity) = activity.window.decorView

    @Test
    fun showsThePostLikesReportsAndStoresAComment() {
        login("u000000000002", "读者")
        val activity = open(1)
        assertTrue(texts(activity.findViewById(R.id.newrcycontent)).containsAll(listOf("写手", "推荐一下最近好看的片子")))
        activity.findViewById<View>(R.id.iv_img).performClick()
        // The image viewer's counter reads "1/1" because the post has one image.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("1/1"))
        toComments(activity)
        settle { texts(activity.findViewById(R.id.newrcycontent)).contains("我先来：山海之间不错") }

        activity.findViewById<View>(R.id.iv_tiezizan).performClick()
        // The like count changes on screen at once, from the agree count of 2 to 3, and the
        // server's stored value catches up later.
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        settle { server.find("posts", 1)!!.int("agree") == 3 }

        activity.findViewById<View>(R.id.iv_manager).performClick()
        // The report input is a DialogX dialog, so its views come from that library's ids.
        settle { decor(activity).findViewById<View>(com.kongzue.dialogx.R.id.txt_input) != null }
        decor(activity).findViewById<EditText>(com.kongzue.dialogx.R.id.txt_input).setText("广告")
        decor(activity).findViewById<View>(com.kongzue.dialogx.R.id.btn_selectPositive).performClick()
        settle { server.objects("reports").any { it.str("reason") == "广告" } }

        activity.findViewById<View>(R.id.et_fbplun).performClick()
        settle { decor(activity).findViewById<View>(R.id.edit_reply_commit) != null }
        decor(activity).findViewById<EditText>(R.id.edit_reply_commit).setText("说得好")
        decor(activity).findViewById<View>(R.id.btn_reply_commit).performClick()
        settle { server.objects("comments").any { it.str("msg") == "说得好" && it.str("vid") == "1" && it.str("ucode") == "u000000000002" } }

        // Publishes a new post with a video URL as user "u000000000001". The server gives it the
        // last id in "posts", and the page is opened on that id.
        RetrofitClient.getRetrofit().create(ApiService::class.java).publishPost("18", "", "u000000000001", "写手", "19", "图集", "",
            "一段视频", "", server.baseUrl() + "media/v.mp4", "", "0", "").blockingFirst()
        val video = open(server.objects("posts").last().int("id"))
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.rl_video).visibility)
        // A post with a video shows the video area and attaches a player to its PlayerView.
        assertTrue(video.findViewById<PlayerView>(R.id.tzplayer).player != null)
    }

    @Test
    fun aPostThatIsGoneOrACommentThatIsNotStoredSaysSo() {
        // No post has id 99, so the load fails and shows the failure toast.
        open(99)
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())

        login("u000000000002", "读者")
        val activity = open(1)
        // The route is replaced after the page has loaded, so only the comment submission throws.
        server.route("api/comment/add") { throw IllegalStateException("down") }
        activity.findViewById<View>(R.id.et_fbplun).performClick()
        settle { decor(activity).findViewById<View>(R.id.edit_reply_commit) != null }
        decor(activity).findViewById<EditText>(R.id.edit_reply_commit).setText("说得好")
        decor(activity).findViewById<View>(R.id.btn_reply_commit).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "提交失败，请检查网络" }
        // The text shown after a stored comment must not appear after a failed one.
        assertTrue("已发表评论，审核后展示" !in texts(decor(activity)))
    }

    @Test
    fun commentingWithoutLoginOpensLoginAndMoreCommentsLoadFromTheSecondPage() {
        // Adds 11 comments to post 1, ids 101 to 111. With the one comment the post already has,
        // that makes 12: the first page shows 10, and the pull below fetches the remaining 2.
        for (i in 1..11) server.list("comments").add(obj("id" to 100 + i, "vid" to "1", "istiezi" to "1", "pid" to 0,
            "ucode" to "u000000000001", "username" to "写手", "pic" to "", "msg" to "第${i}条", "dtime" to 1706000200 + i, "agree" to 0))
        val activity = open(1)
        // No login is written here, so the comment button opens LoginActivity instead of the input
        // dialog.
        activity.findViewById<View>(R.id.et_fbplun).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        toComments(activity)
        settle { comments(activity) == 10 }
        // Pulls.up puts the refresh layout into its loading state, which asks the page for the
        // next page of comments.
        Pulls.up(activity.findViewById(R.id.smf_plun))
        settle { comments(activity) == 12 }
    }

    @Test
    fun lockedLinkShowsAfterPaymentAndTooFewCoinsKeepItHidden() {
        login("u000000000002", "读者")
        val activity = open(2)
        val link = activity.findViewById<TextView>(R.id.tv_panlink)
        val pay = activity.findViewById<TextView>(R.id.tv_paycoin)
        // While locked, the link stays INVISIBLE and the pay text names the price of 5 coins.
        settle { link.visibility == View.INVISIBLE }
        assertEquals("点击消耗金币5，查看网盘链接", pay.text.toString())
        // The pay click only works once its listener is set, which happens after the page has
        // checked whether the link is already paid.
        settle { pay.hasOnClickListeners() }

        pay.performClick()
        settle { "积分不足,去看广告获取积分吧" == ShadowToast.getTextOfLatestToast() }
        assertEquals(View.INVISIBLE, link.visibility)

        // With 12 coins the payment of 5 leaves 7. The author, "u000000000001", is expected to end
        // at 124 coins.
        user("u000000000002").addProperty("coin", 12)
        pay.performClick()
        settle { link.visibility == View.VISIBLE && server.objects("paid").isNotEmpty() && user("u000000000001").int("coin") == 124 }
        assertEquals(View.GONE, pay.visibility)
        assertEquals(7, user("u000000000002").int("coin"))
        // The new balance is also stored locally under "coincode".
        assertEquals("7", PrefsUtil.getString("coincode", "", app))

        link.performClick()
        // A plain click opens the link as the intent's data URI.
        assertEquals(server.baseUrl() + "media/share.zip", shadowOf(activity).nextStartedActivity.data.toString())
        link.performLongClick()
        // A long press copies the link text to the clipboard.
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals(link.text.toString(), clip.getItemAt(0).text.toString())

        // paid once: the next visit shows the link without asking again
        val again = open(2)
        settle { again.findViewById<View>(R.id.tv_paycoin).visibility == View.GONE }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_panlink).visibility)
    }

    @Test
    fun authorSeesTheLinkAndAGuestIsSentToLogin() {
        login("u000000000001", "写手")
        val own = open(2)
        settle { own.findViewById<View>(R.id.tv_paycoin).visibility == View.GONE }
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.tv_panlink).visibility)

        // Empty codes make the visitor a guest.
        login("", "")
        val guest = open(2)
        settle { guest.findViewById<View>(R.id.tv_panlink).visibility == View.INVISIBLE && guest.findViewById<View>(R.id.tv_paycoin).hasOnClickListeners() }
        guest.findViewById<View>(R.id.tv_paycoin).performClick()
        // peek waits for a started activity without taking it off the list, so the next line can
        // still read it.
        settle { shadowOf(guest).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
    }
}
