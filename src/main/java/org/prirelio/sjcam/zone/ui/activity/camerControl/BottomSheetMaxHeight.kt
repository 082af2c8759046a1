package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.WeakHashMap

/**
 * Limits the height of the sheet this behavior moves to [maxHeight] pixels (the behavior of the
 * material version in the build has no such setter). The sheet view is reached through the
 * behavior's callbacks: when the sheet starts to move or changes state, a sheet whose content is
 * taller than the limit gets the limit as its height, and one whose content fits gets its own
 * height back. Calling it again changes the limit.
 */
fun <V : View> BottomSheetBehavior<V>.setMaxHeight(maxHeight: Int) {
    val limit = MaxHeightLimits.limits[this]
    if (limit != null) {
        limit.maxHeight = maxHeight
        return
    }
    val callback = MaxHeightLimit(maxHeight)
    MaxHeightLimits.limits[this] = callback
    addBottomSheetCallback(callback)
}

internal object MaxHeightLimits {
    val limits = WeakHashMap<BottomSheetBehavior<*>, MaxHeightLimit>()
}

internal class MaxHeightLimit(var maxHeight: Int) : BottomSheetBehavior.BottomSheetCallback() {
    /** The sheet's own layout height, kept from before the limit was first applied. */
    private var ownHeight: Int? = null

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        apply(bottomSheet)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        apply(bottomSheet)
    }

    private fun apply(sheet: View) {
        val lp = sheet.layoutParams ?: return
        val own = ownHeight ?: lp.height.also { ownHeight = it }
        val contentHeight = if (own >= 0) own else {
            val width = if (sheet.width > 0) sheet.width else sheet.measuredWidth
            sheet.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            sheet.measuredHeight
        }
        val height = if (contentHeight > maxHeight) maxHeight else own
        if (lp.height != height) {
            lp.height = height
            sheet.layoutParams = lp
        }
    }
}
