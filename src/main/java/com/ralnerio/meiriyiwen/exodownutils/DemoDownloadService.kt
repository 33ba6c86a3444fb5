/*
 * Runs ExoPlayer downloads in a service whose DownloadManager, cache and database provider live in
 * companion fields shared by the whole process. getManager first calls getDownloadCache, which
 * first calls forApplication, so the database provider exists before the cache and the manager are
 * built on it. Each of them is created at most once while the application context stays the same.
 * Progress notifications are built by DownloadNotificationHelper on the download_channel ID.
 */
package com.ralnerio.meiriyiwen.exodownutils

import android.app.Notification
import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.ralnerio.meiriyiwen.R
import java.io.File

/**
 * The app's offline downloads: an ExoPlayer DownloadService over one DownloadManager, which keeps
 * its download index in ExoPlayer's database (the one DownItemActivity reads) and the downloaded
 * episodes in a cache under the app's files, where LocalPlayActivity plays them from.
 */
class DemoDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {

    override fun getDownloadManager(): DownloadManager = getManager(this)

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>): Notification =
        DownloadNotificationHelper(this, CHANNEL_ID)
            .buildProgressNotification(this, R.mipmap.ic_launcher, null, null, downloads)

    companion object {
        private const val CHANNEL_ID = "download_channel"
        private var appContext: Context? = null
        private var databaseProvider: ExoDatabaseProvider? = null
        private var downloadCache: Cache? = null
        private var downloadManager: DownloadManager? = null

        /** The cache the downloads are written to and played from. */
        @Synchronized
        fun getDownloadCache(context: Context): Cache {
            // Must run first: it resets the fields when the application context has changed and
            // makes sure databaseProvider is set for the !! below.
            forApplication(context)
            if (downloadCache == null) {
                // NoOpCacheEvictor never evicts, so downloaded data stays in filesDir/downloads
                // until something removes it.
                downloadCache = SimpleCache(
                    File(context.applicationContext.filesDir, "downloads"),
                    NoOpCacheEvictor(),
                    databaseProvider!!
                )
            }
            return downloadCache!!
        }

        @Synchronized
        fun getManager(context: Context): DownloadManager {
            // Called before the null check so that forApplication runs and databaseProvider is
            // non-null even on the first call.
            val cache = getDownloadCache(context)
            if (downloadManager == null) {
                downloadManager = DownloadManager(
                    context.applicationContext, databaseProvider!!, cache, DefaultHttpDataSource.Factory()
                )
            }
            return downloadManager!!
        }

        /** One database, cache and manager per application. */
        private fun forApplication(context: Context) {
            // Identity comparison: the same application context keeps every existing instance. A
            // different one, or the first call with appContext null, drops the manager and cache
            // and opens a new database provider.
            if (appContext === context.applicationContext) return
            downloadManager = null
            downloadCache = null
            appContext = context.applicationContext
            databaseProvider = ExoDatabaseProvider(context.applicationContext)
        }
    }
}
