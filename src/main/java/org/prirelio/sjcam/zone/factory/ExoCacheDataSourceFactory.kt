/*
 * Builds one shared Media3 CacheDataSource.Factory that reads through an on-disk SimpleCache and
 * fetches misses over HTTP. The companion's getInstance(context) creates it only once, so the
 * cache directory is opened by a single SimpleCache.
 */
package org.prirelio.sjcam.zone.factory

import android.content.Context

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

import java.io.File

@OptIn(UnstableApi::class)
class ExoCacheDataSourceFactory private constructor( context: Context) {
    
    private val databaseProvider = StandaloneDatabaseProvider(context)
    private val cacheFileDir: File = File(context.cacheDir.absolutePath + File.separator + "sjcamhelp")
    /**
     * Evicts least recently used content once the cache passes 200 * 1024 * 1024 = 209,715,200
     * bytes (200 MiB).
     */
    private val cache = SimpleCache(cacheFileDir, LeastRecentlyUsedCacheEvictor((200 * 1024 * 1024).toLong()),
        databaseProvider
    )
    
    val cacheDataSourceFactory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
    
    companion object : SingletonHolder<ExoCacheDataSourceFactory, Context>(::ExoCacheDataSourceFactory)
}
