/*
 * Drives the forum post lists against a stub server that is started fresh for each test. Posts are
 * published through the app's own API client, and a ZooeFragment is attached to an activity. Each
 * pager section is then read by binding its list adapter directly. settle pumps the main looper
 * until the bound titles match, because server replies arrive asynchronously. The tests then click
 * rows and buttons and check which activity Robolectric records as started.
 */
package com.ralnerio.meiriyiwen

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsUtil
import com.ralnerio.meiriyiwen.MainScreenSupport.startServer
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.fragments.ZooeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import network.ApiService
import network.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.obj
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the main looper, moving its clock on (the refresh layouts animate), until the condition holds. */
internal fun settle(condition: () -> Boolean) {
    // Waits at most thirty seconds of real time. Each pass moves the main looper clock 100 ms and
    // then sleeps 20 ms, so server replies on other threads can post back before the next check.
    val end = System.currentTimeMillis() + 30000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The forum's post lists: ZooeFragment and its four MainZooeFragment sections, hosted in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ZooeFragmentTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Because this is a getter, the Retrofit client is fetched at each call, after setUp has
     * started the server, rather than when the test object is built.
     */
    private val api get() = RetrofitClient.getRetrofit().create(ApiService::class.java)

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * blockingFirst waits for the reply, so the post exists before any screen loads. Pictures
     * travel as one string joined by "$#"; Kotlin keeps "$#" literally because # cannot start a
     * template.
     */
    private fun publish(type: String, title: String, pics: String = "", video: String = "") =
        api.publishPost("18", "", "u000000000001", "写手", type, "图集", "", title, pics, video, "", "0", "").blockingFirst()

    private fun host(): Pair<MainActivity, ZooeFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val zooe = ZooeFragment()
        // commitNow attaches the fragment synchronously, so its view and binding exist when host
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, zooe).commitNow()
        return activity to zooe
    }

    private fun section(zooe: ZooeFragment, index: Int): Fragment {
        // Selects the page first, then takes the fragment the adapter returns for the same index.
        zooe.binding.vpzooe.currentItem = index
        return (zooe.binding.vpzooe.adapter as FragmentPagerAdapter).getItem(index)
    }

    private fun list(page: Fragment) = page.view?.findViewById<RecyclerView>(R.id.rl_zjd)

    /** Every row of the section's list, bound as the list binds it (the screen shows a few at a time). */
    @Suppress("UNCHECKED_CAST")
    private fun rows(page: Fragment): List<View> {
        val rv = list(page) ?: return emptyList()
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return emptyList()
        // The unchecked cast lets bindViewHolder accept a plain ViewHolder. Each position gets a
        // fresh holder, so no binding carries over between rows.
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(rv, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    private fun titles(page: Fragment) = rows(page).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }

    @Test
    fun sectionsShowTheirPostsAndOpenThem() {
        val pic = server.baseUrl() + "media/p.png"
        publish("18", "三张图", "$pic$#$pic$#$pic")
        publish("19", "一段视频", pic, server.baseUrl() + "media/v.mp4")
        val (activity, zooe) = host()

        val all = section(zooe, 0)
        // Section 0 holds every post, newest first: the two just published, then the two the stub
        // server starts with.
        settle { titles(all) == listOf("一段视频", "三张图", "资源分享", "大家最近在看什么") }
        val pictures = section(zooe, 1)
        settle { titles(pictures) == listOf("三张图") }
        // The three-picture post shows its third picture slot and no play button. The video post
        // in section 2 shows the play button instead.
        assertEquals(View.VISIBLE, rows(pictures)[0].findViewById<View>(R.id.cv_t_3).visibility)
        assertEquals(View.GONE, rows(pictures)[0].findViewById<View>(R.id.iv_playbt).visibility)
        val videos = section(zooe, 2)
        settle { titles(videos) == listOf("一段视频") }
        assertEquals(View.VISIBLE, rows(videos)[0].findViewById<View>(R.id.iv_playbt).visibility)
        val links = section(zooe, 3)
        settle { titles(links) == listOf("资源分享") }

        rows(links)[0].findViewById<View>(R.id.ll_content).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(TieziInfoActivity::class.java.name, open.component!!.className)
        // The started intent carries the post id, which is 2 for the seeded link post.
        assertEquals(2, open.getIntExtra("newid", 0))

        // With an empty nickname, the publish button opens login. Once both user code and nickname
        // are stored, it opens the post editor.
        PrefsUtil.putString("nicknamecode", "", app)
        zooe.binding.ivFabu.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        PrefsUtil.putString("usercode", "u000000000001", app)
        PrefsUtil.putString("nicknamecode", "写手", app)
        zooe.binding.ivFabu.performClick()
        assertEquals(FaBuTiezi::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun aReusedRowShowsOnlyItsOwnPictures() {
        val pic = server.baseUrl() + "media/p.png"
        publish("18", "三张图", "$pic$#$pic$#$pic")
        publish("18", "两张图", "$pic$#$pic")
        val all = section(host().second, 0)
        settle { titles(all).take(2) == listOf("两张图", "三张图") }
        val rv = list(all)!!
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // One holder is bound to the three-picture post at position 1 and then reused for the
        // two-picture post at position 0, as a recycled row would be. The third slot must be
        // hidden again after the second bind.
        val row = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, 1); adapter.bindViewHolder(it, 0) }.itemView
        assertEquals(View.GONE, row.findViewById<View>(R.id.cv_t_3).visibility)
    }

    @Test
    fun aRecreatedScreenKeepsTheSectionsItAsksFor() {
        val asked = CopyOnWriteArrayList<String>()
        // Records the type parameter of every list request and answers with an empty list, because
        // only the requests matter here.
        server.route("api/tiezi/list") { r -> asked.add(r.s("type")); obj("code" to 200, "info" to obj("datas" to emptyList<Any>())) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ZooeFragment()).commitNow()
        settle { "18" in asked }
        asked.clear()
        // Clearing the record before recreate shows that the restored fragment sends the type 18
        // request again.
        controller.recreate()
        settle { "18" in asked }
    }

    @Test
    fun sortRefreshAndPaging() {
        api.addComment("18", "", "u000000000001", "", "写手", "顶", "1", "1", "0").blockingFirst()
        val (_, zooe) = host()
        val all = section(zooe, 0)
        settle { titles(all) == listOf("大家最近在看什么", "资源分享") }
        val refresh = all.requireView().findViewById<SmartRefreshLayout>(R.id.smf_mainzooe)
        // tv_new_publish switches the order, so 资源分享 moves ahead of 大家最近在看什么.
        all.requireView().findViewById<View>(R.id.tv_new_publish).performClick()
        settle { titles(all) == listOf("资源分享", "大家最近在看什么") }

        for (i in 1..10) publish("17", "帖子$i")
        Pulls.down(refresh)
        // Ten new posts plus the two seeded ones make twelve. The first page after a refresh holds
        // ten, newest first, and loading more brings the count to 12.
        settle { titles(all).firstOrNull() == "帖子10" }
        assertEquals(10, list(all)!!.adapter!!.itemCount)
        Pulls.up(refresh)
        settle { list(all)!!.adapter!!.itemCount == 12 }
    }
}
