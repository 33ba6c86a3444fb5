/*
 * Robolectric tests of FaBuTiezi and FabuSVideoActivity against a stub server started for each
 * test. setUp stores a user code and a nickname, and the short-video screen shows the nickname as
 * its author. Each test fills in fields, taps publish, and checks the toast together with what the
 * server stored or returns from its list endpoints. The picture test follows picked images through
 * the grid, one deletion and the stored pics field.
 */
package com.ralnerio.meiriyiwen

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsUtil
import com.ralnerio.meiriyiwen.MainScreenSupport.startServer
import com.ralnerio.meiriyiwen.MainScreenSupport.waitFor
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import network.ApiService
import network.ApiService2
import network.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.int
import stubserver.str

/** Publishing a forum post (FaBuTiezi) and a short video (FabuSVideoActivity). */
@RunWith(RobolectricTestRunner::class)
class FaBuTieziTest {
    private lateinit var server: StubServer
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test gets a fresh stub server, which tearDown stops.
        server = startServer()
        PrefsUtil.putString("usercode", "u000000000001", app)
        PrefsUtil.putString("nicknamecode", "写手", app)
    }

    @After
    fun tearDown() = server.stop()

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun picturePostIsStoredAndListedInItsSection() {
        val activity = Robolectric.buildActivity(FaBuTiezi::class.java).setup().get()
        // cb_2 selects a section whose upload button asks for images.
        activity.findViewById<View>(R.id.cb_2).performClick()
        activity.findViewById<View>(R.id.iv_upbt).performClick()
        // The picker is started for a result, so Robolectric records it instead of opening it, and
        // receiveResult below answers it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", pick.intent.type)
        // The three picks come back in ClipData: newRawUri takes a label and the first Uri, and
        // the other two are added as items.
        val clip = ClipData.newRawUri("", Uri.parse("file:///sdcard/a.png"))
        clip.addItem(ClipData.Item(Uri.parse("file:///sdcard/b.png")))
        clip.addItem(ClipData.Item(Uri.parse("file:///sdcard/c.png")))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // Running the posted main-thread work lets the grid reflect the result before its items
        // are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.rcy_pics)
        assertEquals(3, grid.adapter!!.itemCount)
        // Deleting the first tile leaves b.png and c.png, which the stored pics field confirms
        // later.
        grid.getChildAt(0).findViewById<View>(R.id.iv_del).performClick()
        assertEquals(2, grid.adapter!!.itemCount)

        type(activity, R.id.et_title, "新帖标题")
        type(activity, R.id.et_rlink, "新帖正文")
        activity.findViewById<View>(R.id.tv_fabutiezi).performClick()
        waitFor { activity.isFinishing }
        assertEquals("投稿成功，审核后发布", ShadowToast.getTextOfLatestToast())
        val post = server.objects("posts").last()
        assertEquals(18, post.int("type"))
        assertEquals("新帖正文", post.str("content"))
        // The remaining paths are stored without the file scheme, in order b then c, joined by $#.
        assertEquals("/sdcard/b.png$#/sdcard/c.png", post.str("pics"))

        // The section's list is read straight from the stub server with a blocking call, showing
        // that the new post is listed by its title.
        val listed = RetrofitClient.getRetrofit().create(ApiService::class.java)
            .getMainTiezi("18", YuanchengDataAll.token ?: "", "0", "18", "1").blockingFirst().info.datas
        assertEquals(listOf("新帖标题"), listed.map { it.title })
    }

    @Test
    fun linkSectionNeedsALinkVideoSectionPicksOneVideoAndBackCloses() {
        val activity = Robolectric.buildActivity(FaBuTiezi::class.java).setup().get()
        // The post count is taken before the attempt, to show that a refused publish stores
        // nothing.
        val before = server.objects("posts").size
        activity.findViewById<View>(R.id.cb_4).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_panlink).visibility)
        type(activity, R.id.et_title, "分享")
        // Publishing with a title but an empty link field is refused with a toast.
        activity.findViewById<View>(R.id.tv_fabutiezi).performClick()
        assertEquals("选择网盘板块，需要填写网盘链接", ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.objects("posts").size)

        // cb_3 switches the upload button to a video picker.
        activity.findViewById<View>(R.id.cb_3).performClick()
        activity.findViewById<View>(R.id.iv_upbt).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("video/*", pick.type)
        // Because the default here is true, this passes only if the intent carries
        // EXTRA_ALLOW_MULTIPLE set to false.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))

        // The back button finishes the screen without publishing.
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shortVideoNeedsEveryFieldAndThenJoinsTheFeed() {
        val activity = Robolectric.buildActivity(FabuSVideoActivity::class.java).setup().get()
        // The author field starts with the nickname stored in setUp.
        assertEquals("写手", activity.findViewById<EditText>(R.id.et_author).text.toString())
        activity.findViewById<View>(R.id.tv_fabusmallship).performClick()
        assertEquals("请确保每一项均填写正确", ShadowToast.getTextOfLatestToast())

        type(activity, R.id.et_title, "新的小视频")
        type(activity, R.id.et_rlink, "http://127.0.0.1/v.mp4")
        activity.findViewById<View>(R.id.tv_fabusmallship).performClick()
        // Once the screen finishes, the feed's first entry is the new video, with its title stored
        // as body and the nickname as name.
        waitFor { activity.isFinishing }
        val feed = RetrofitClient.getRetrofit().create(ApiService2::class.java)
            .getVideoList("18", YuanchengDataAll.token ?: "", "0", "10").blockingFirst().info.ty
        assertEquals("新的小视频", feed[0].body)
        assertEquals("写手", feed[0].name)
    }
}
