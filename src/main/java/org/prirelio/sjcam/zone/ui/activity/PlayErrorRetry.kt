/*
 * Retry callback for a failed playback: for error code -10000 on non-local media it clears the
 * proxy video cache, then prepares the current play view again if one exists.
 */
package org.prirelio.sjcam.zone.ui.activity

import org.prirelio.sjcam.zone.videoCache.preload.ProxyVideoCacheManager

internal class PlayErrorRetry(val what: Int, private val activity: NewMediaPreviewActivity) :
    () -> Unit {

    override fun invoke() {

        if (what == -10000 && !activity.isLocal) {
            ProxyVideoCacheManager.clearAllCache(activity)
        }

        val mCurrentPlayView = activity.mCurrentPlayView
        if (mCurrentPlayView != null) {
            activity.preparePlayVideo(mCurrentPlayView, activity.currentPlayIndex)
        }
    }
}
