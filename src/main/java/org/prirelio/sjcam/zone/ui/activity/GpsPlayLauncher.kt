/*
 * Parses GPS records from the video at path on an IO thread and keeps only those whose Status is
 * 'A', then switches to the main thread to pick how to play. If any records remain, they are
 * stored in SMainActivity.gpsModel and a GPS player activity is started, chosen by
 * CountryUtils.isChinaArea(). Otherwise the calling preview activity plays the video normally
 * through its own preparePlayVideo. play is a suspend function and must be called from a
 * coroutine.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.activity.OutSeaPlayVideoActivity
import org.prirelio.sjcam.zone.activity.PlayVideoActivity
import org.prirelio.sjcam.zone.gpsparser.GPSParser
import org.prirelio.sjcam.zone.utils.CountryUtils

/**
 * 解析GPS
 */
internal class GpsPlayLauncher(
    private val path: String, private val activity: android.app.Activity,
    private val view: View, private val position: Int
) {

    suspend fun play() {
        // 后台线程解析GPS 耗时
        val gpsModel = withContext(Dispatchers.IO) {
            val fileName = path
            val gpsParser = GPSParser()
            // A parser exception is printed and turned into null, so a broken GPS track falls back
            // to plain playback instead of failing.
            var gpsData = try {
                gpsParser.parser(fileName)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            gpsData = gpsData?.filter { it.Status == 'A' }?.toTypedArray()
            gpsData
        }

        withContext(Dispatchers.Main) {
            // 主界面 复值 gpsModel 和 启动相关Activity
            if (gpsModel != null && gpsModel.isNotEmpty()) {
                // The records go into a shared static field before the player activity is started.
                SMainActivity.gpsModel = gpsModel
                if (CountryUtils.isChinaArea()) {
                    PlayVideoActivity.startActivity(activity, path)
                } else {
                    OutSeaPlayVideoActivity.startActivity(activity, path)
                }
            } else {
                // built by the camera preview and by the local album preview
                when (activity) {
                    is NewMediaPreviewActivity -> activity.preparePlayVideo(view, position)
                    is LocalMediaPreviewActivityV2 -> activity.preparePlayVideo(view, position)
                }
            }
        }


    }
}
