/*
 * Hosts a two-tab pager on the home screen, with one tab for connecting a camera and one for
 * recommended content, and ties page visibility to analytics. BindViewRootView must run before
 * getStatusBarView and loadData. loadData builds the pager and links the tabs to it. When the
 * fragment is hidden or shown, onHiddenChanged ends or starts statistics for whichever page is
 * current. On hide it also calls WifiHelper to undo its network bindings.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2
import org.prirelio.sjcam.zone.utils.UmengUtils
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager

class HomeFragmentV3: SBaseFragmentV2() {
    private lateinit var mTabLayout: TabLayout
    /**
     * Set once the pager is built. onHiddenChanged checks it because mLayoutVp is lateinit until
     * then.
     */
    private var isLoadFragment:Boolean = false
    /**
     * Despite its name, this holds the last value passed as hidden, so it is true while the
     * fragment is hidden. getFragmentVisible returns it unchanged.
     */
    private var isVisible:Boolean = false
    private lateinit var mLayoutVp: SViewPager
    private val fragmentList: MutableList<Fragment> = ArrayList()
    private lateinit var mTabTitle: Array<String>

    override fun BindViewRootView(v: View?) {

        // If the view is null, the lateinit views stay unset and any later access to them throws.
        if (v != null) {
            mTabLayout = v.findViewById(R.id.layout_tab)
            mLayoutVp = v.findViewById(R.id.layout_vp)
        }
    }

    override fun getStatusBarView(): View {
        return mTabLayout
    }

    override fun getFragmentView(): Int {
        return R.layout.fragment_home_v3
    }

    override fun loadData() {
        super.loadData()
        initVp()
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(requireContext())
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(requireContext())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisible = hidden
        if (isLoadFragment){
            // The pager index selects the fragment directly because fragmentList and the adapter
            // use the same positions.
            val currentItem: Int = mLayoutVp.currentItem
            val fragment =  fragmentList[currentItem]
            if (hidden){
                UmengUtils.endStatistics(fragment.javaClass)
                WifiHelper.getInstance().unBindAllNetWork()
                // Runs only on hide, right after unBindAllNetWork. It passes null to
                // bindProcessToWifi.
                WifiHelper.getInstance().bindProcessToWifi(null)
            }else{
                // Only these two page types get a startUmStatistics call when the fragment is
                // shown again.
                if (fragment is SHotFragmentV2){
                    fragment.startUmStatistics()
                }else if(fragment is ConnectCameraFragment){
                    fragment.startUmStatistics()
                }
            }
        }
    }

    private fun initTab(){
        // This must run after the adapter is set, because setupWithViewPager builds one tab per
        // adapter page using getPageTitle.
        mTabLayout.setupWithViewPager(mLayoutVp)
    }

    private fun initVp(){
        mLayoutVp.setCanScroll(true)
        // Order matters: title index 0 labels ConnectCameraFragment and index 1 labels
        // SHotFragmentV2, matching the order in which they are added below.
        mTabTitle = arrayOf(getString(R.string.camera_connect),getString(R.string.defaulttagRecommend))
        val addFragment: Fragment = ConnectCameraFragment()
        val addFragment1: Fragment = SHotFragmentV2()
        fragmentList.add(addFragment)
        fragmentList.add(addFragment1)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view reaches RESUMED, so
        // the off-screen page's onResume does not run.
        mLayoutVp.setAdapter(object : FragmentStatePagerAdapter(childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitle[position]
            }


        })
        isLoadFragment = true
        initTab()

    }
    fun getFragmentVisible(): Boolean{
        return isVisible
    }
    fun setVpCanScroll(isEnable: Boolean){
        // loadData must have run first, since mLayoutVp is lateinit until then.
        mLayoutVp.setCanScroll(isEnable)
    }
}
