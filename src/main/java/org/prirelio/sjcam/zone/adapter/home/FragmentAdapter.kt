/*
 * Feeds a ViewPager2 with a fixed list of fragments: the list size sets the page count, and each
 * page returns the list entry at its position directly.
 */
package org.prirelio.sjcam.zone.adapter.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(manager: FragmentManager, val lifecycle: Lifecycle, private var fragmentList: List<Fragment>) : FragmentStateAdapter(manager, lifecycle) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
