/*
 * Gives Fragment the same top-anchored, status-bar-matched Snackbar as the Activity version,
 * resolving every view through the host activity. Margins are converted with the Snackbar's
 * context. This version has no try block, so exceptions from casting or view lookup propagate to
 * the caller.
 */
package org.prirelio.sjcam.zone.expansion

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import org.prirelio.sjcam.zone.R

fun Fragment.showMessage(
    id: Int,
    anchorViewId: Int,
    text: CharSequence
) {
    // Returns without showing anything when the fragment has no activity or the id is not found
    // there.
    val rootView = activity?.findViewById<View>(id) ?: return
    with(
        Snackbar
            .make(rootView, text, Snackbar.LENGTH_SHORT)
    ) {
        // A missing activity or window leaves the flag false, so the dark background is used.
        var isLightStatusBar = false
        activity?.window?.run {
            if (statusBarColor == -1) {
                isLightStatusBar = true
            }
        }
        if (isLightStatusBar) {
            view.setBackgroundResource(R.drawable.ic_snackbar_light_bg)
        } else {
            view.setBackgroundResource(R.drawable.ic_snackbar_dark_bg)
        }
        myLog("get view layoutParams :${view.layoutParams}")
        // Parents with any other LayoutParams type keep Snackbar's default placement.
        when (view.layoutParams) {
            is ConstraintLayout.LayoutParams -> {
                myLog("layoutParams is ConstraintLayout.LayoutParams")
                (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Here context resolves to the Snackbar's context, giving 22 dp side margins,
                    // such as 61 px at density 2.75.
                    topToBottom = anchorViewId
                    setMargins(
                        context.dp2px(22),
                        0,
                        context.dp2px(22),
                        0
                    )
                }.apply {
                    view.layoutParams = this
                }
            }

            is CoordinatorLayout.LayoutParams -> {
                (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                    gravity = Gravity.TOP

                    // If the anchor is not found, the margins stay as they were but gravity is
                    // still TOP. Otherwise the top margin equals the anchor's current height,
                    // which is 0 before layout.
                    activity?.findViewById<View>(anchorViewId)?.let {
                        setMargins(
                            context.dp2px(22),
                            it.height,
                            context.dp2px(22),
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
                    activity?.findViewById<View>(anchorViewId)?.let {
                        setMargins(
                            context.dp2px(22),
                            it.height,
                            context.dp2px(22),
                            0
                        )
                    }
                }.apply {
                    view.layoutParams = this
                }

            }
        }

        // Finds the message TextView by the xpopup snackbar_text id. It adds a left icon with 10
        // px padding and centers the text vertically.
        with(view.findViewById<TextView>(com.lxj.xpopup.R.id.snackbar_text)) {
            //左侧添加提示图标
            setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.new_ic_toast_icon_message,
                0,
                0,
                0
            )
            compoundDrawablePadding = 10
            gravity = Gravity.CENTER_VERTICAL
        }
        // 设置字体颜色
        setTextColor(Color.parseColor("#000000"))
        setActionTextColor(Color.parseColor("#000000"))
        // Fade is used instead of the default slide animation.
        animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        show()
    }
}
