/*
 * Lists the downloads recorded in the ExoPlayer download index and lets the user select and remove
 * them, and shows a full-screen video ad after playback returns. onCreate wires the back, manage,
 * select-all and delete controls, registers a download listener, starts loading the ad and starts
 * a polling coroutine. loadDownloads is the one path that rebuilds the shared downloads list, and
 * it is called from onCreate, the listener and the poll. Edit mode, the all-selected flag and the
 * selected ids live in the adapter, and the toolbar handlers change them together. onDestroy
 * cancels the poll and unregisters the listener.
 */
package com.ralnerio.meiriyiwen.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.google.android.exoplayer2.offline.DownloadService
import com.ralnerio.meiriyiwen.MyApplication
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.alladapter.LocalVidAdapter
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownItemActivity: AppCompatActivity(){
    /**
     * Set on the first call to getDatabaseProvider and reused by every later loadDownloads call.
     */
    private var databaseProvider: DatabaseProvider? = null
    /**
     * Stays null until a load finds at least one listed download, so the handlers below must cope
     * with its absence.
     */
    var adapter: LocalVidAdapter?=null
    private var adNative: TTAdNative?=null
    /**
     * Set when the ad loads and cleared once shown; it is shown only when adReady is also true.
     */
    private var fullScreenAd: TTFullScreenVideoAd?=null
    private var adReady = false

    /**
     * Holds the rows in the listed states, and is cleared and refilled on each load.
     */
    private val downloads = ArrayList<Download>()
    private var downloadListener: DownloadManager.Listener? = null

    // 首次使用时创建
    fun getDatabaseProvider(): DatabaseProvider? {
        if (databaseProvider == null) {
            databaseProvider = ExoDatabaseProvider(this)
        }
        return databaseProvider
    }

    private fun initAds(){
        adNative = TTAdSdk.getAdManager().createAdNative(this)
        // The load starts in onCreate so that fullScreenAd and adReady can be set before
        // onActivityResult checks them.
        loadFullScreenAd("YOUR_AD_CODE_ID", 300f, 450f)
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downitem)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        loadDownloads()

        // Toggles edit mode and swaps the button label and toolbar visibility to match; leaving it
        // also resets the all-selected flag. It does nothing while adapter is still null.
        findViewById<TextView>(R.id.tv_manager).setOnClickListener{
            adapter?.let { a ->
                if (a.isEditMode()) {
                    a.setEditMode(false)
                    a.setAllSelected(false)
                    a.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.txt_manager)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
                } else {
                    a.setEditMode(true)
                    a.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.txt_done)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.VISIBLE
                }
            }
        }

        // Flips the all-selected flag, then makes the id set match it: every item's request id
        // when on, none when off. For example, with three items the first tap selects three ids
        // and the second clears them.
        findViewById<LinearLayout>(R.id.ll_allcheck).setOnClickListener{
            adapter!!.let { a ->
                a.setAllSelected(!a.isAllSelected())
                a.notifyDataSetChanged()
                if (a.isAllSelected()) {
                    a.getSelectedIds().clear()
                    a.getItems().forEach { item ->
                        a.getSelectedIds().add(item.request.id)
                    }
                } else {
                    a.getSelectedIds().clear()
                }
            }
        }

        // Sends one remove command per selected id to DemoDownloadService, then resets the state
        // as leaving edit mode does. The rows disappear later, when the listener or the poll
        // reloads.
        findViewById<LinearLayout>(R.id.ll_alldel).setOnClickListener {
            adapter!!.let { a ->
                if (a.getSelectedIds().size > 0) {
                    a.getSelectedIds().forEach { id ->
                        DownloadService.sendRemoveDownload(this, DemoDownloadService::class.java, id, false)
                    }
                }
                a.getSelectedIds().clear()
                a.setEditMode(false)
                a.setAllSelected(false)
                a.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_manager).text = getString(R.string.txt_manager)
                findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
            }
        }
        // Reloads the list whenever a download changes or is removed; onDestroy removes it again.
        downloadListener = object : DownloadManager.Listener {
            override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
                loadDownloads()
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                loadDownloads()
            }
        }
        // The listener object is kept in a field because onDestroy must remove this same instance.
        DemoDownloadService.getManager(baseContext).addListener(downloadListener!!)

        initAds()

        // 启动协程
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            var timeoutCount = 0
            do {
                delay(5000)
                loadDownloads()
                adapter?.notifyDataSetChanged()
                timeoutCount += 1
            } while (timeoutCount <= 1000)
        }
    }
    private var loadJob: Job? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun loadDownloads() {
        if(downloads.size>0){
            downloads.clear()
        }
        // A new DefaultDownloadIndex reads the database on each call; cursor.use closes the cursor
        // even if reading throws.
        getDatabaseProvider()!!.let { provider ->
            val cursor = DefaultDownloadIndex(provider).getDownloads()
            cursor.use { cc ->
                while (cc.moveToNext()) {
                    val download = cc.getDownload()
                    // Only completed, downloading and queued rows are listed; a row being removed only
                    // triggers a refresh, and any other state is ignored.
                    if (download.state == Download.STATE_COMPLETED
                        || download.state == Download.STATE_DOWNLOADING
                        || download.state == Download.STATE_QUEUED
                    ){
                        downloads.add(download)
                    }
                    else if(download.state == Download.STATE_REMOVING){
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        // The adapter is built once, when something is first found; later loads refill the list
        // it shows, so edit mode and the selection stay.
        if(downloads.size>0 && adapter == null){

            // recyclerView initialize
            findViewById<RecyclerView>(R.id.rcylist).apply {
                layoutManager = LinearLayoutManager(this@DownItemActivity)
                this@DownItemActivity.adapter = LocalVidAdapter(this@DownItemActivity,downloads)
                adapter = this@DownItemActivity.adapter
            }
        } else {
            // Reached when the adapter exists, including when the list has just become empty, and
            // also when nothing was found and the adapter is still null, where it does nothing.
            adapter?.notifyDataSetChanged()
        }

    }
    private fun loadFullScreenAd(codeId: String, width: Float, height: Float) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(width, height)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.UNKNOWN)
            .build()

        // adNative is set by initAds just before this call, so it is present here.
        adNative!!.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                fullScreenAd = ad
            }

            override fun onFullScreenVideoCached() {
                adReady = true
            }

            // Both cache callbacks set the same flag, so either one marks the ad as ready to show.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                adReady = true
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ad is shown only on return from LocalPlayActivity (request code 216), only when the
        // application allows ads, and only after it has loaded and been cached.
        if(requestCode == 216){
            if((application as MyApplication).isIdle()){
                if(fullScreenAd != null && adReady){
                    fullScreenAd!!.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    // Cleared so that this ad is shown at most once. No new load is started here,
                    // so later returns show nothing.
                    fullScreenAd = null
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
        // Unregisters the listener so that download events no longer call loadDownloads for this
        // activity.
        downloadListener?.let { DemoDownloadService.getManager(baseContext).removeListener(it) }
    }

}
