/*
 * Turns the passed playlist into ExoPlayer media items, each keyed by its name as media ID, and
 * plays them through a player built on a cache-only data source. A player listener keeps the title
 * bar on the current item's name. The player is paused with the activity, and when the activity is
 * destroyed it is released and cleared.
 */
package com.ralnerio.meiriyiwen.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService
import com.ralnerio.meiriyiwen.model.LocalPlaylistModel

/**
 * Plays finished downloads offline: the playlist LocalVidAdapter passes as "localvidid", from its
 * vpos on, read only from the download cache of DemoDownloadService.
 */
class LocalPlayActivity : AppCompatActivity() {
    var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_play)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The extra must be present and be a LocalPlaylistModel, otherwise the cast throws.
        val playlist = intent.getSerializableExtra("localvidid") as LocalPlaylistModel
        // With no upstream factory the data source cannot fetch a missing range from the network,
        // and with no write sink it never writes to the cache, so only fully downloaded content
        // plays.
        val cacheOnly = CacheDataSource.Factory()
            .setCache(DemoDownloadService.getDownloadCache(this))
            .setUpstreamDataSourceFactory(null)
            .setCacheWriteDataSinkFactory(null)
        player = SimpleExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheOnly))
            .build()
        findViewById<PlayerView>(R.id.player_view).player = player
        player!!.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                findViewById<TextView>(R.id.tv_title).text = mediaItem?.mediaId
            }
        })
        val items = playlist.alist.map { MediaItem.Builder().setUri(it.vuri).setMediaId(it.vname).build() }
        // vpos must be non-null and is the index of the first item to play; playback starts at 0
        // ms of that item.
        player!!.setMediaItems(items, playlist.vpos!!, 0L)
        player!!.prepare()
        player!!.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }
}
