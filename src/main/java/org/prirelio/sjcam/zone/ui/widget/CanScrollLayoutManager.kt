/*
 * A vertical linear layout manager whose ability to scroll vertically is fixed by a constructor
 * flag and never changes afterwards.
 */
package org.prirelio.sjcam.zone.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CanScrollLayoutManager(ctx: Context,private val canScrollVertically: Boolean):LinearLayoutManager(ctx) {
    override fun canScrollVertically(): Boolean {
        return canScrollVertically
    }
}
