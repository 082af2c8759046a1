/*
 * Hides the given ImageView (GONE) when an animation ends; start, cancel and repeat do nothing, so
 * a cancelled animation leaves the view visible.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.Animator
import android.view.View
import android.widget.ImageView

internal class PlayViewAnimatorListener(private val view: ImageView) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
