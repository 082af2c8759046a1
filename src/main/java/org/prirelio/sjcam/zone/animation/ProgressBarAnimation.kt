/*
 * Drives a ProgressBar's progress by linear interpolation from `from` to `to` as the animation
 * runs.
 */
package org.prirelio.sjcam.zone.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/**
 * 有关ProgressBar相关动画
 */
class ProgressBarAnimation(
    val progressBar: ProgressBar,
    val from: Int,
    val to: Int
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // Example: from 20, to 80 at interpolatedTime 0.5 gives 50.0, truncated to 50 below.
        val value = from + (to - from) * interpolatedTime
        progressBar.progress = value.toInt()
    }
}
