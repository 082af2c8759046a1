/*
 * Shows explorer items from HomeViewModel in a pull-to-refresh list, opens a detail screen on tap,
 * and reports page time to Umeng. BindViewRootView looks up the views, and loadData creates the
 * view model before wiring the observer, the list and the click handlers. requestData depends on
 * both having run. onResume keeps requesting until the observer has received a non-empty list. The
 * hasStarted and isVisible flags link onResume and onPause so that statistics start and end calls
 * follow the parent HomeFragmentV3's visibility. As the list scrolls, over-scroll on the outer
 * refresh layout is turned on or off.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.home.HomeExplorerAdapter
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2
import org.prirelio.sjcam.zone.ui.widget.CanScrollLayoutManager
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView
import org.prirelio.sjcam.zone.utils.UmengUtils
import org.prirelio.sjcam.zone.viewmodel.HomeViewModel

/**
 * 发现
 */
class ExplorerFragment : SBaseFragmentV2() {

    /**
     * This becomes true only after a non-empty list arrives; until then, every onResume requests
     * again.
     */
    private var isLoad: Boolean = false
    /**
     * True from onResume until the next onPause; onPause does nothing while it is false.
     */
    private var isVisible: Boolean = false
    /**
     * Guards the first-resume start call; it is set true even when startUmStatistics skips the
     * start because the parent is visible.
     */
    private var hasStarted = false

    private lateinit var mRyList: EXRecyclerView
    private lateinit var mLayoutRefresh: SmartRefreshLayout

    private val mAdapter by lazy {
        HomeExplorerAdapter()
    }

    private lateinit var mVm: HomeViewModel

    override fun getFragmentView(): Int {
        return R.layout.fragment_explorer
    }

    override fun BindViewRootView(v: View?) {
        v?.let {
            mRyList = it.findViewById(R.id.layout_list)
            mLayoutRefresh = it.findViewById(R.id.layout_refresh)
        }
        // Over-scroll starts out enabled; the scroll listener in initEvent toggles it afterwards.
        initRefresh(true)
    }

    override fun loadData() {
        super.loadData()
        mVm = HomeViewModel()
        initObserver()
        initRecycleView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        if (!hasStarted) {
            hasStarted = true
            startUmStatistics()
        }
        isVisible = true
        if (!isLoad) {
            requestData()
        }
    }

    /**
     * 友盟统计
     */
    fun startUmStatistics() {
        // A null parent skips statistics, but a parent of another type makes this cast throw.
        val fragment = (parentFragment as HomeFragmentV3?)
        fragment?.let {
            if (!it.getFragmentVisible()) {
                UmengUtils.startStatistics(javaClass)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // checkNotNull makes onPause throw IllegalStateException when there is no parent while
        // isVisible is true.
        val fragment = (parentFragment as HomeFragmentV3?)
        if (isVisible) {
            // With a visible parent, the end call is made only if hasStarted is set; with a hidden
            // parent, it is always made.
            if (checkNotNull(fragment).getFragmentVisible()) {
                if (hasStarted) {
                    hasStarted = false
                    UmengUtils.endStatistics(javaClass)
                }
            } else {
                hasStarted = false
                UmengUtils.endStatistics(javaClass)
            }
            isVisible = false
        }
    }

    /**
     * 监听
     */
    private fun initObserver() {
        // Null or empty emissions change nothing, so isLoad stays false and the adapter keeps its
        // old items.
        mVm.homeExplorerList.observe(this) { listTemp ->
            listTemp?.let { list ->
                if (list.isNotEmpty()) {
                    isLoad = true
                    mRyList.loadComplete()
                    mAdapter.submitList(list)
                }
            }
        }
    }

    private fun requestData() {
        mRyList.loading()
        // The callback also ends the loading state, covering results that the observer ignores.
        mVm.getExplorerList {
            mRyList.loadComplete()
        }
    }

    private fun initRecycleView() {
        //后者扩展本身是否可以滚动
        val layoutManager = CanScrollLayoutManager(mContext, true)
        mRyList.setLayoutManager(layoutManager)
        // Each item gets 9dp on its sides and 4dp above and below, so neighbouring items sit 8dp
        // apart; a null context gives 0.
        mRyList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = mRyList.context?.dp2px(9) ?: 0
                outRect.right = mRyList.context?.dp2px(9) ?: 0
                outRect.top = mRyList.context?.dp2px(4) ?: 0
                outRect.bottom = mRyList.context?.dp2px(4) ?: 0
            }
        })
        mRyList.setAdapter(mAdapter)
        // Load-more is turned off, so the empty onEXLoadMore is not meant to run.
        mRyList.setLoadMoreEnabled(false)
        mRyList.setLoadingListener(object : EXRecyclerView.EXloadingListener {
            // A pull-to-refresh reloads the list through the same path as onResume.
            override fun onEXRefresh() {
                requestData()
            }
            override fun onEXLoadMore() {

            }
        })
    }

    private fun initEvent() {
        mAdapter.setOnItemClickListener { adapter, _, i ->
            startActivity(Intent(mContext, CameraShopDetailActivity::class.java)
                .putExtra("data", adapter.items[i] as Serializable))
        }
        mRyList.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() //列表当前的一个可见项
                // For example, position 0 visible turns over-scroll off, and scrolling until
                // position 3 is first turns it back on.
                if (firstVisibleItemPosition == 0){
                    initRefresh(false)
                }else{
                    initRefresh(true)
                }
            }
        })
    }

    private fun initRefresh( drag: Boolean) {
        mLayoutRefresh.setEnableOverScrollBounce(drag)
        mLayoutRefresh.setEnableOverScrollDrag(drag)
    }

    /**
     * Returning null supplies no status bar view to the base fragment.
     */
    override fun getStatusBarView(): View ? {
        return null
    }
}
