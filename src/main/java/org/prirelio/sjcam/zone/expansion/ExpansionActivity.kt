/*
 * Adds two Activity helpers: a short Snackbar styled to match the status bar and placed below an
 * anchor view, and the usable screen width in pixels. showMessage builds the Snackbar on the view
 * found by viewId and picks a background from the status bar color. It then repositions the bar
 * according to the LayoutParams type its parent gave it, styles the text and shows it. Margins
 * come from dp2px in ExpansionContext and tracing goes through myLog in ExpansionAny. screenWidth
 * uses the window metrics API on Android R and newer and DisplayMetrics on older releases.
 */
package org.prirelio.sjcam.zone.expansion

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import org.prirelio.sjcam.zone.R

inline fun Activity.showMessage(
    viewId: Int,
    anchorViewId: Int,
    text: CharSequence
) =
    with(
        Snackbar
            .make(findViewById(viewId), text, Snackbar.LENGTH_SHORT)
    ) {
        // Everything runs inside try, so an exception while finding views, casting or styling is
        // printed and no message is shown.
        try {
            // Only a status bar color of exactly -1 selects the light background; any other value,
            // including 0, gets the dark one.
            if (window.statusBarColor == -1) {
                view.setBackgroundResource(R.drawable.ic_snackbar_light_bg)
            } else {
                view.setBackgroundResource(R.drawable.ic_snackbar_dark_bg)
            }
            myLog("get view layoutParams :${view.layoutParams}")
            // The branch depends on the LayoutParams type of the Snackbar's parent; any other type
            // has no branch and keeps the default placement.
            when (view.layoutParams) {
                is ConstraintLayout.LayoutParams -> {
                    myLog("layoutParams is ConstraintLayout.LayoutParams")
                    (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Inside a ConstraintLayout the top is constrained to the anchor's bottom,
                        // and only 22 dp side margins are set, for example 61 px each at density
                        // 2.75.
                        topToBottom = anchorViewId
                        setMargins(
                            dp2px(22),
                            0,
                            dp2px(22),
                            0
                        )
                    }.apply {
                        // Assigning layoutParams back makes the view request a new layout with the
                        // changed values.
                        view.layoutParams = this
                    }
                }

                is CoordinatorLayout.LayoutParams -> {
                    (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                        // Coordinator and Frame parents have no constraints, so the bar is pinned
                        // to the top and pushed down by a top margin equal to the anchor's current
                        // height. An anchor that has not been laid out yet has height 0.
                        gravity = Gravity.TOP
                        findViewById<View>(anchorViewId).run {
                            setMargins(
                                dp2px(22),
                                height,
                                dp2px(22),
                                0
                            )
                        }
                    }.apply {
                        view.layoutParams = this
                    }

                }

                is FrameLayout.LayoutParams -> {
                    (view.layoutParams as FrameLayout.LayoutParams).apply {
                        gravity = Gravity.TOP
                        findViewById<View>(anchorViewId).run {
                            setMargins(
                                dp2px(22),
                                height,
                                dp2px(22),
                                0
                            )
                        }
                    }.apply {
                        view.layoutParams = this
                    }

                }
            }
            // The message TextView is found by the snackbar_text id from the xpopup library's R
            // class. It gets an icon on its left, 10 px of padding and vertical centering.
            with(view.findViewById<TextView>(com.lxj.xpopup.R.id.snackbar_text)) {
                //左侧添加提示图标
                setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.new_ic_toast_icon_message,
                    0,
                    0,
                    0
                )
                compoundDrawablePadding=10
                gravity= Gravity.CENTER_VERTICAL
            }
            // 设置字体颜色
            setTextColor(Color.parseColor("#000000"))
            setActionTextColor(Color.parseColor("#000000"))
            // Fade replaces Snackbar's default slide animation.
            animationMode=BaseTransientBottomBar.ANIMATION_MODE_FADE
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

/**
 * On Android R and newer, this is the window width in pixels minus the left and right system bar
 * insets. Older releases report widthPixels of the default display.
 */
val Activity.screenWidth: Int
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            // getInsetsIgnoringVisibility counts system bars even while they are hidden, so the
            // width does not change when they are toggled. For example, bounds 1080 wide with a
            // 126 px right navigation bar give 954.
            val insets = windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )

            val insetsWidth = insets.right + insets.left

            val bounds = windowMetrics.bounds
            // 宽
            bounds.width() - insetsWidth
        } else {
            // This path runs only below R, where currentWindowMetrics is not available.
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            dm.widthPixels
        }
    }
