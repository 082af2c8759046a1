/*
 * Lists local media items in a three-column grid, grouped under full-width header rows, and lets
 * the user filter them by tab, preview them, select several, delete them or pass them to an
 * editor. LocalMediaViewModel loads, filters and deletes the items, and its LiveData drives the
 * adapter and a shared loading dialog. The selection lives in this activity as adapter positions
 * stored as strings: selectedIndexList holds media rows, selectDateIndexList holds headers, and
 * selectDateMapping counts the selected rows under each header. inSelectMode clears these
 * collections, but outSelectMode only resets the items' flags. Preview, download, system delete
 * confirmation and the editor all report back through activity result launchers, with
 * MediaDataHolder carrying data between the screens.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelvovik.activity.PadEditActivity
import com.pelvovik.api.SdkEntry
import com.pelvovik.contracts.EditContract
import com.pelvovik.mvp.model.ImportModel
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.alvaza.VirtualVideo
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewMediaListAdapter
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.model.LoadState
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.MediaDataHolder
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.viewmodel.LocalMediaViewModel

/**
 * Acts as the click listener for the select, select-all, delete and edit controls registered in
 * onCreate.
 */
class NewLocalMediaActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var tabLayout: TabLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: LocalMediaViewModel
    /**
     * Created in onCreate through LoadingUtils and shared by the load and delete observers, so
     * both show and close the same dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    //全选按钮
    private lateinit var tvSelectAll: TextView

    //标题
    private lateinit var tvTitle: TextView

    //删除按钮
    private lateinit var ivDelete: ImageView

    //选择按钮
    private lateinit var ivSelect: ImageView

    //编辑按钮
    private lateinit var ivEdit: ImageView

    //返回按钮
    private lateinit var ivBack: ImageView

    //底部菜单
    private lateinit var bottomMenu: LinearLayout
    private lateinit var noContentView: TextView
    /**
     * Assigned in onCreate before the view model is observed, because the observers and the span
     * lookup use it without a check. Every position string in the selection collections indexes
     * into its items.
     */
    private lateinit var mediaAdapter: NewMediaListAdapter

    //选择状态标志
    private var selectMode = false

    //全选状态标志
    private var selectAll = false

    //选中的元素索引
    internal val selectedIndexList = arrayListOf<String>()

    //日期标题索引列表
    private val selectDateIndexList = arrayListOf<String>()

    //日期标题选择集合（index/选中的数量）
    private val selectDateMapping = linkedMapOf<String, Int>()

    //需要删除的数据集合
    private val deleteDataList = arrayListOf<FileBean>()
    /**
     * Holds the delta from the most recent onScrolled callback, not a total offset. It is replayed
     * with smoothScrollBy after a refresh caused by a deletion.
     */
    private var lastDx = 0
    private var lastDy = 0

    //是否是需要删除数据后刷新列表
    private var isDelete2Refresh = false
    /**
     * Forwards the editor's outcome as this activity's own result: RESULT_OK with the returned
     * Intent, or RESULT_CANCELED when the contract yields null.
     */
    private val mMainEditLauncher = registerForActivityResult(EditContract()) { data ->
        if (data != null) {
            setResult(RESULT_OK, data)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    /**
     * Shows the shared loading dialog while the view model reports Loading and closes it on either
     * Success or Error.
     */
    private val loadObservable = Observer<LoadState> {
        if (it is LoadState.Loading) {
            LoadingUtils.showDialog(loadingDialog)
        } else if (it is LoadState.Success) {
            LoadingUtils.closeDialog(loadingDialog)
        } else if (it is LoadState.Error) {
            LoadingUtils.closeDialog(loadingDialog)
        }
    }
    /**
     * Handles the dialog the same way for deletions; on Success it also shows the deleted-count
     * message and leaves select mode. The count is read from selectedIndexList before
     * outSelectMode runs, so it is the size of the selection being deleted.
     */
    private val deleteObservable = Observer<LoadState> {
        if (it is LoadState.Loading) {
            LoadingUtils.showDialog(loadingDialog)
        } else if (it is LoadState.Success) {
            LoadingUtils.closeDialog(loadingDialog)
            val str = getString(R.string.d_files_deleted)
            val msg = String.format(str, selectedIndexList.size)
            showMessage(this, R.id.root_view, R.id.topSpace, msg)
            outSelectMode()
        } else if (it is LoadState.Error) {
            LoadingUtils.closeDialog(loadingDialog)
        }
    }
    /**
     * Each emitted list replaces the adapter contents; an empty list shows the no-content view and
     * skips the scroll.
     */
    private val mediaListObservable = Observer<List<FileBean>> { dataList ->
        mediaAdapter.submitList(dataList)
        if (dataList.isNotEmpty()) {
            noContentView.visibility = View.GONE
            // Posted so the scroll runs after the RecyclerView has taken in the submitted list.
            // After a deletion it nudges by the last scroll delta instead of jumping to the top.
            // The flag is reset at once, so only the first refresh after a delete is treated this
            // way.
            recyclerView.post {
                if (isDelete2Refresh) {
                    isDelete2Refresh = false
                    recyclerView.smoothScrollBy(lastDx, lastDy)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        } else {
            noContentView.visibility = View.VISIBLE
        }
    }
    /**
     * Receives the outcome of the system confirmation started with MediaStore.createDeleteRequest
     * on Android R and later. Only a confirmed request hands deleteDataList to the view model; on
     * cancel nothing is deleted and select mode stays on.
     */
    private val deleteIntentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result?.resultCode == RESULT_OK) {
                // Maps the current tab to the view model's filter code the same way the tab
                // listener does: tab 0 gives -1, tab 1 gives 1 and tab 2 gives 0.
                val queryType = when (tabLayout.selectedTabPosition) {
                    1 -> {
                        1
                    }

                    2 -> {
                        0
                    }

                    else -> {
                        -1
                    }
                }
                // Set before deleteMedia so the list update that follows keeps the scroll position
                // instead of returning to the top.
                isDelete2Refresh = true
                viewModel.deleteMedia(deleteDataList, queryType)
                val str = getString(R.string.d_files_deleted)
                val msg = String.format(str, selectedIndexList.size)
                showMessage(this, R.id.root_view, R.id.topSpace, msg)
                outSelectMode()
            }
        }
    /**
     * Result of NewMediaDownloadActivity. On RESULT_OK each downloadStateMap entry maps an adapter
     * position, as a string, to a downloaded Uri. That row is marked downloaded, given the new Uri
     * and redrawn; for example, an entry "5" updates item 5 only.
     */
    internal val startDownloadForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                myLog("download result ok")
                for ((key, value) in MediaDataHolder.instance.downloadStateMap) {
                    myLog("position:$key|uri:$value")
                    val data = mediaAdapter.getItem(key.toInt())
                    data?.isDown = true
                    data?.mediaUri = value
                    mediaAdapter.notifyItemChanged(key.toInt())
                }
                // Cleared so the entries from this download are not applied again by a later
                // result.
                MediaDataHolder.instance.downloadStateMap.clear()
                // isNeedEdit is true only when the download was started from the edit action, and
                // only then is the editor opened, using the positions still held in
                // selectedIndexList. Any other result code drops the pending edit.
                if (isNeedEdit) {
                    isNeedEdit = false
                    toEditVideo()
                }
            } else {
                isNeedEdit = false
            }
        }
    /**
     * Set right after the edit flow launches the download and consumed by the download result
     * callback.
     */
    internal var isNeedEdit = false
    /**
     * Result of NewMediaPreviewActivity, which reports through MediaDataHolder. Downloads made
     * during the preview are applied to the rows as in the download result, and the items in
     * deleteStateData are deleted under the current tab's filter code. Without RESULT_OK neither
     * step runs.
     */
    private val startPreviewForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                myLog("download result ok")
                for ((key, value) in MediaDataHolder.instance.downloadStateMap) {
                    myLog("position:$key|uri:$value")
                    val data = mediaAdapter.getItem(key.toInt())
                    data?.isDown = true
                    data?.mediaUri = value
                    mediaAdapter.notifyItemChanged(key.toInt())
                }
                MediaDataHolder.instance.downloadStateMap.clear()
                val queryType = when (tabLayout.selectedTabPosition) {
                    1 -> {
                        1
                    }

                    2 -> {
                        0
                    }

                    else -> {
                        -1
                    }
                }
                // deleteMedia is called and isDelete2Refresh set only when the preview recorded
                // items to delete.
                if (MediaDataHolder.instance.deleteStateData.isNotEmpty()) {
                    isDelete2Refresh = true
                    viewModel.deleteMedia(MediaDataHolder.instance.deleteStateData, queryType)
                }
            }
        }

    /**
     * Wires the views, grid, adapter listeners and scroll tracking first, then creates the view
     * model and observes it. This order lets the observers rely on mediaAdapter and loadingDialog
     * already being set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        // A light status-bar appearance gives dark icons, which stay readable on the white bars
        // set above.
        with(WindowCompat.getInsetsController(window, window.decorView)) {
            isAppearanceLightStatusBars = true
        }
        setContentView(R.layout.activity_new_local_media)
        ivBack = findViewById(R.id.action_back)
        ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        tabLayout = findViewById(R.id.tablayout)
        // Each tab sets the view model filter: tab 0 gives -1, tab 1 gives 1 and tab 2 gives 0.
        // Other positions or a null tab change nothing. The tabs are disabled while select mode is
        // on.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        viewModel.updateFilter(-1)
                    }

                    1 -> {
                        viewModel.updateFilter(1)
                    }

                    2 -> {
                        viewModel.updateFilter(0)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        bottomMenu = findViewById(R.id.bottom_menu)
        ivSelect = findViewById(R.id.action_select)
        ivSelect.setOnClickListener(this)
        tvTitle = findViewById(R.id.tv_title)
        tvSelectAll = findViewById(R.id.tv_select_all)
        tvSelectAll.setOnClickListener(this)
        ivDelete = findViewById(R.id.action_delete)
        ivDelete.setOnClickListener(this)
        ivEdit = findViewById(R.id.action_edit)
        ivEdit.setOnClickListener(this)
        noContentView = findViewById(R.id.no_content_view)
        recyclerView = findViewById(R.id.recyclerView)
        // Uses three columns. The lookup makes rows of type 10 span all three, so they take a full
        // row, while other items take one cell each.
        val manager = GridLayoutManager(this, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = mediaAdapter.getItem(position)
                return when (data?.type) {
                    10 -> 3
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = manager
        // Adds 5dp on the left and right and 10dp above every item, headers included.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = dp2px(this@NewLocalMediaActivity, 5)
                outRect.right = dp2px(this@NewLocalMediaActivity, 5)
                outRect.top = dp2px(this@NewLocalMediaActivity, 10)
            }
        })
        recyclerView.addItemDecoration(
            PinnedHeaderItemDecoration.Builder(1).enableDivider(false).create()
        )
        // The adapter's isSelectMode flag is switched by inSelectMode and outSelectMode, each
        // followed by a full redraw.
        mediaAdapter = NewMediaListAdapter(true)
        // In select mode a click toggles a media row; outside select mode it opens the preview at
        // the clicked item.
        mediaAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectMode) {
                // Type 10 rows are ignored here because they are toggled through the iv_select
                // child listener below. The title count is refreshed either way.
                if (adapter.getItem(position)?.type != 10) {
                    adapter.getItem(position)?.isSelect =
                        adapter.getItem(position)?.isSelect?.not() == true
                    adapter.notifyItemChanged(position)
                    // groupIndex is used as the adapter position of the row's header and as the
                    // key into selectDateMapping; a missing value falls back to position 0.
                    val dateIndex = adapter.getItem(position)?.groupIndex ?: 0
                    val dateIndexKey = dateIndex.toString()
                    // selectDateMapping counts the selected rows per header. Removing a key before
                    // putting it back moves it to the end of the LinkedHashMap's order. When a row
                    // is deselected and its header has no entry, nothing is recorded.
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectedIndexList.add(position.toString())
                        if (selectDateMapping.containsKey(dateIndexKey)) {
                            val count = selectDateMapping[dateIndexKey] ?: 0
                            selectDateMapping.remove(dateIndexKey)
                            selectDateMapping[dateIndexKey] = count + 1
                        } else {
                            selectDateMapping[dateIndexKey] = 1
                        }
                    } else {
                        selectedIndexList.remove(position.toString())
                        if (selectDateMapping.containsKey(dateIndexKey)) {
                            val count = selectDateMapping[dateIndexKey] ?: 0
                            selectDateMapping.remove(dateIndexKey)
                            selectDateMapping[dateIndexKey] = count - 1
                        }
                    }
                    // A header counts as selected only when all its rows are. For example, with
                    // mediaCount 3 and a count of 2 it stays unselected, and the third selection
                    // makes 3 == 3 and selects it. selectDateIndexList then follows the header's
                    // new state.
                    adapter.getItem(dateIndex)
                        ?.apply {
                            isSelect = adapter.getItem(dateIndex)?.mediaCount == selectDateMapping[dateIndexKey]
                        }
                    adapter.notifyItemChanged(dateIndex)
                    if (adapter.getItem(dateIndex)?.isSelect == true) {
                        selectDateIndexList.add(dateIndexKey)
                    } else {
                        selectDateIndexList.remove(dateIndexKey)
                    }
                }
                val str = getString(R.string.choosed)
                val msg = String.format(str, selectedIndexList.size.toString())
                tvTitle.text = msg
            } else {
                // Copies the full item list, headers included, into MediaDataHolder for the
                // preview screen. The index passed subtracts the row's groupCount from its adapter
                // position, so position 7 with groupCount 2 gives 5.
                MediaDataHolder.instance.mediaData.clear()
                MediaDataHolder.instance.mediaData.addAll(adapter.items)
                myLog("position>>>$position|groupCount>>>${adapter.getItem(position)?.groupCount}")
                val newPosition = position - (adapter.getItem(position)?.groupCount ?: 0)
                myLog("newPosition>>>>$newPosition")
                val intent = Intent(this, NewMediaPreviewActivity::class.java)
                intent.putExtra("KEY_CURRENT_MEDIA_INDEX", newPosition)
                intent.putExtra("KEY_IS_LOCAL", true)
                startPreviewForResult.launch(intent)
            }

        }
        // The iv_select child acts only in select mode. A header toggles itself and all its rows,
        // while a media row is handled as in the row click listener.
        mediaAdapter.addOnItemChildClickListener(
            R.id.iv_select
        ) { adapter, view, position ->
            if (selectMode) {
                val isDateGroup = adapter.getItem(position)?.type == 10
                if (isDateGroup) {
                    // group selection state before this click
                    val isDateChecked = adapter.getItem(position)?.isSelect ?: false
                    adapter.getItem(position)?.isSelect = !isDateChecked
                    adapter.notifyItemChanged(position)
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectDateIndexList.add(position.toString())
                    } else {
                        selectDateIndexList.remove(position.toString())
                    }
                    // The header's rows are taken to follow it directly, at position+1 through
                    // position+mediaCount, and the loop walks them from the last one down. For
                    // example, header 4 with mediaCount 3 visits 7, 6 and 5. With mediaCount 0,
                    // endPosition equals position and no row is touched.
                    val mediaCount = adapter.getItem(position)?.mediaCount ?: 0
                    var endPosition = position + mediaCount
                    myLog("media count=$endPosition|oldGroupState=$isDateChecked")
                    if (endPosition > 0) {
                        while (endPosition > position) {
                            // A row changes only when its flag differs from the target, so
                            // selectedIndexList gets no duplicate entries and rows that are
                            // already right are not redrawn.
                            if (isDateChecked) {
                                if (adapter.getItem(endPosition)?.isSelect == true) {
                                    adapter.getItem(endPosition)?.isSelect = false
                                    adapter.notifyItemChanged(endPosition)
                                    selectedIndexList.remove(endPosition.toString())
                                }
                            } else {
                                if (adapter.getItem(endPosition)?.isSelect == false) {
                                    adapter.getItem(endPosition)?.isSelect = true
                                    adapter.notifyItemChanged(endPosition)
                                    selectedIndexList.add(endPosition.toString())
                                }
                            }
                            endPosition--
                        }
                    }
                    // A newly selected header records all its rows as selected, and a cleared
                    // header drops its entry altogether.
                    if (!isDateChecked) {
                        selectDateMapping.remove(position.toString())
                        selectDateMapping[position.toString()] = mediaCount
                    } else {
                        selectDateMapping.remove(position.toString())
                    }
                } else {
                    // Uses the same per-row and per-header bookkeeping as the row click listener,
                    // so the two copies must be kept in step when either one changes.
                    adapter.getItem(position)?.isSelect =
                        adapter.getItem(position)?.isSelect?.not() == true
                    adapter.notifyItemChanged(position)
                    val dateIndex = adapter.getItem(position)?.groupIndex ?: 0
                    val dateIndexKey = dateIndex.toString()
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectedIndexList.add(position.toString())
                        if (selectDateMapping.containsKey(dateIndexKey)) {
                            val count = selectDateMapping[dateIndexKey] ?: 0
                            selectDateMapping.remove(dateIndexKey)
                            selectDateMapping[dateIndexKey] = count + 1
                        } else {
                            selectDateMapping[dateIndexKey] = 1
                        }
                    } else {
                        selectedIndexList.remove(position.toString())
                        if (selectDateMapping.containsKey(dateIndexKey)) {
                            val count = selectDateMapping[dateIndexKey] ?: 0
                            selectDateMapping.remove(dateIndexKey)
                            selectDateMapping[dateIndexKey] = count - 1
                        }
                    }
                    adapter.getItem(dateIndex)
                        ?.apply {
                            isSelect = adapter.getItem(dateIndex)?.mediaCount == selectDateMapping[dateIndexKey]
                        }
                    adapter.notifyItemChanged(dateIndex)
                    if (adapter.getItem(dateIndex)?.isSelect == true) {
                        selectDateIndexList.add(dateIndexKey)
                    } else {
                        selectDateIndexList.remove(dateIndexKey)
                    }
                }
                val str = getString(R.string.choosed)
                val msg = String.format(str, selectedIndexList.size.toString())
                tvTitle.text = msg
            }
        }
        recyclerView.adapter = mediaAdapter
        // Without an item animator, the many notifyItemChanged calls during selection redraw rows
        // without the default change animation.
        recyclerView.itemAnimator = null
        // Records only the latest scroll delta, for use by the refresh after a deletion.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastDx = dx
                lastDy = dy
            }
        })
        // Observing with this activity ties the subscriptions to its lifecycle, so no manual
        // removal is needed.
        loadingDialog = LoadingUtils.createLoadingDialog(this)
        viewModel = ViewModelProvider(this)[LocalMediaViewModel::class.java]
        viewModel.loadState.observe(this, loadObservable)
        viewModel.mediaList.observe(this, mediaListObservable)
        viewModel.deleteState.observe(this, deleteObservable)
    }

    /**
     * Loads only while the adapter is empty, so returning from the preview, download or editor
     * keeps the current list. An empty result is loaded again on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (mediaAdapter.itemCount == 0) {
            viewModel.loadMediaList(this)
        }
    }

    /**
     * Registered only between onStart and onStop, so events arrive only while the activity is
     * visible. As a sticky subscriber it also receives a sticky event posted before registration.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }

    /**
     * Tag 33 removes the sticky event, so it is not delivered again on the next registration, and
     * then performs a back press. Other tags are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusEvent(event: EventModel) {
        when (event.modelTagId) {
            33 -> {
                EventBusUtils.removeStickyEvent(event)
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call invokes outMediaLib only when SCamera.getCamera returns a camera.
        SCamera.getCamera()?.outMediaLib(null)
    }

    /**
     * Leaves select mode: re-enables the tabs, restores the title, clears isSelect on every row
     * and header listed in the selection collections, and slides the bottom menu out. The
     * collections themselves are not emptied, so the edit action can still read selectedIndexList
     * afterwards; inSelectMode clears them on the next entry.
     */
    private fun outSelectMode() {
        selectMode = false
        tabLayout.alpha = 1.0f
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.view?.isEnabled = true
            tabLayout.getTabAt(index)?.view?.alpha = 1.0f
        }
        ivSelect.setImageResource(R.mipmap.ic_new_media_select_black)
        tvSelectAll.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        tvTitle.setText(R.string.photoLib)
        selectedIndexList.forEach { selectIndex ->
            mediaAdapter.getItem(selectIndex.toInt())?.isSelect = false
        }
        selectDateIndexList.forEach { d ->
            mediaAdapter.getItem(d.toInt())?.isSelect = false
        }
        mediaAdapter.isSelectMode = false
        mediaAdapter.notifyDataSetChanged()
        // Slides the menu 150dp down over 200ms and sets it to GONE only when the animation ends.
        ObjectAnimator.ofFloat(bottomMenu, "translationY", 0f, dp2px(this, 150).toFloat()).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    bottomMenu.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }.start()
    }

    /**
     * Enters select mode with an empty selection. The tabs are dimmed and disabled, so the list
     * cannot be refiltered while positions are held, and all three selection collections are
     * cleared.
     */
    private fun inSelectMode() {
        selectMode = true
        selectAll = false
        tabLayout.alpha = 0.5f
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.view?.isEnabled = false
            tabLayout.getTabAt(index)?.view?.alpha = 0.5f
        }
        ivSelect.setImageResource(R.mipmap.ic_new_close_black)
        tvSelectAll.visibility = View.VISIBLE
        tvSelectAll.text = getString(R.string.selected_all)
        ivBack.visibility = View.GONE
        val str = getString(R.string.choosed)
        val msg = String.format(str, 0.toString())
        tvTitle.text = msg
        selectedIndexList.clear()
        selectDateIndexList.clear()
        selectDateMapping.clear()
        mediaAdapter.isSelectMode = true
        mediaAdapter.notifyDataSetChanged()
        bottomMenu.visibility = View.VISIBLE
        // The menu is made visible first and then slides up from 150dp below into place over
        // 200ms.
        ObjectAnimator.ofFloat(bottomMenu, "translationY", dp2px(this, 150).toFloat(), 0f).apply {
            duration = 200
        }.start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_select -> {
                if (selectMode) {
                    outSelectMode()
                } else {
                    inSelectMode()
                }
            }

            // Toggles against selectAll: every item, headers included, gets isSelect = !selectAll.
            // Headers go into selectDateIndexList with their full mediaCount in selectDateMapping,
            // and other rows go into selectedIndexList. For example, 2 headers over 6 rows give a
            // title count of 6.
            R.id.tv_select_all -> {
                selectDateMapping.clear()
                selectDateIndexList.clear()
                selectedIndexList.clear()
                for (idx in 0 until mediaAdapter.itemCount) {
                    mediaAdapter.getItem(idx)?.isSelect = selectAll.not()
                    if (mediaAdapter.getItem(idx)?.isSelect == true) {
                        if (mediaAdapter.getItem(idx)?.type == 10) {
                            selectDateIndexList.add(idx.toString())
                            selectDateMapping[idx.toString()] =
                                mediaAdapter.getItem(idx)?.mediaCount ?: 0
                        } else {
                            selectedIndexList.add(idx.toString())
                        }
                    }
                }
                myLog("select size:${selectedIndexList.size}")
                mediaAdapter.notifyDataSetChanged()
                selectAll = selectAll.not()
                if (selectAll) {
                    val str = getString(R.string.choosed)
                    val msg = String.format(str, selectedIndexList.size.toString())
                    tvTitle.text = msg
                    tvSelectAll.text = getString(R.string.deselect_all)
                } else {
                    val str = getString(R.string.choosed)
                    val msg = String.format(str, 0.toString())
                    tvTitle.text = msg
                    tvSelectAll.text = getString(R.string.selected_all)
                    // On deselect-all the loop added nothing, since every flag became false, and
                    // these clears leave the collections empty either way.
                    selectDateMapping.clear()
                    selectDateIndexList.clear()
                    selectedIndexList.clear()
                }
            }

            R.id.action_delete -> {
                // Nothing happens unless at least one media row is selected; selected headers
                // alone do not count.
                if (selectedIndexList.isEmpty()) {
                    return
                }
                AlertBottomDialog.Builder(supportFragmentManager, "DELETE_FILE")
                    .setTitle(getString(R.string.delete_files))
                    .setMessage(getString(R.string.delete_selected_files))
                    .setPositiveText(getString(R.string.delete))
                    .setNegativeText(getString(R.string.cancel))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            val queryType = when (tabLayout.selectedTabPosition) {
                                1 -> {
                                    1
                                }

                                2 -> {
                                    0
                                }

                                else -> {
                                    -1
                                }
                            }
                            // From Android R on, deletion goes through
                            // MediaStore.createDeleteRequest, which has the user confirm in a
                            // system dialog. The beans are kept in deleteDataList so the result
                            // callback can pass them to the view model. Earlier versions delete
                            // directly through the view model, passing the selected positions and
                            // a copy of the adapter's items.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val mediaUriList = arrayListOf<Uri>()
                                //加入中间集合（需要删除的数据），应对用户删除不成功
                                deleteDataList.clear()
                                for (selectIndex in selectedIndexList) {
                                    deleteDataList.add(mediaAdapter.items[selectIndex.toInt()])
                                    val mediaUri = mediaAdapter.items[selectIndex.toInt()].mediaUri
                                    mediaUriList.add(mediaUri)
                                }
                                val pi = MediaStore.createDeleteRequest(
                                    contentResolver,
                                    mediaUriList
                                )
                                deleteIntentResultLauncher.launch(
                                    IntentSenderRequest
                                        .Builder(pi.intentSender)
                                        .build()
                                )
                            } else {
                                isDelete2Refresh = true
                                viewModel.deleteMedia(
                                    this@NewLocalMediaActivity,
                                    selectedIndexList,
                                    mediaAdapter.items.toMutableList(),
                                    queryType
                                )
                            }
                        }
                    }).show()
            }

            // Splits the selection into rows already downloaded and rows with isDown false. The
            // latter get their position string stored in adapterPosition and are queued in
            // MediaDataHolder.downloadData, while null rows count as downloaded. For example, 5
            // selected with 2 not downloaded gives hasDownCount 3.
            R.id.action_edit -> {
                var needToDownCount = 0
                var hasDownCount = 0
                MediaDataHolder.instance.downloadData.clear()
                MediaDataHolder.instance.downloadStateMap.clear()
                selectedIndexList.forEach { index ->
                    val data = mediaAdapter.getItem(index.toInt())
                    if (data?.isDown == false) {
                        needToDownCount++
                        data.adapterPosition = index
                        MediaDataHolder.instance.downloadData.add(data)
                    }
                }
                hasDownCount = selectedIndexList.size - needToDownCount
                // Select mode ends before the editor or the dialog opens, but selectedIndexList
                // keeps its positions for toEditVideo.
                outSelectMode()
                // When every row is downloaded the editor opens at once. Otherwise the user
                // confirms, the download screen opens with a summary message, and isNeedEdit makes
                // its result callback open the editor.
                if (needToDownCount == 0) {
                    toEditVideo()
                } else {
                    AlertBottomDialog.Builder(supportFragmentManager, "EDIT").setTitle(
                        getString(R.string.prompt)
                    ).setMessage(
                        getString(R.string.some_selected_files_have_not_been_downloaded_and_will_be_edited_after_downloading)
                    ).setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            val toDownloadMsg: String
                            // When every selected row needs downloading, only the queued count is
                            // shown. Otherwise both counts are joined with a comma, for example 3
                            // downloaded and 2 queued.
                            if (needToDownCount == selectedIndexList.size) {
                                toDownloadMsg = String.format(
                                    getString(R.string.d_files_have_been_added_to_the_download_list),
                                    needToDownCount
                                )
                            } else {
                                val msg1 = String.format(
                                    getString(R.string.d_files_have_been_downloaded),
                                    hasDownCount
                                )
                                val msg2 = String.format(
                                    getString(R.string.d_files_have_been_added_to_the_download_list),
                                    needToDownCount
                                )
                                toDownloadMsg = "$msg1,$msg2"
                            }
                            val intent = Intent(
                                this@NewLocalMediaActivity,
                                NewMediaDownloadActivity::class.java
                            )
                            intent.putExtra("KEY_TO_DOWNLOAD_MESSAGE", toDownloadMsg)
                            startDownloadForResult.launch(intent)
                            // Set just after the launch; the result arrives later, so the flag is
                            // already in place when the callback reads it.
                            isNeedEdit = true
                        }
                    }).show()
                }
            }
        }
    }

    /**
     * Builds editor input from the selected rows: for each row, the MediaStore DATA column of its
     * mediaUri gives a file path for a MediaObject. ImportModel then returns the imported objects,
     * and each one is wrapped in its own Scene before the scenes are handed to an edit screen.
     */
    private fun toEditVideo() {
        try {
            val objects = arrayListOf<MediaObject>() //素材
            selectedIndexList.forEach { index ->
                val dataItem = mediaAdapter.getItem(index.toInt())
                dataItem?.let { item ->
                    val projection = arrayOf(MediaStore.Video.Media.DATA)

                    val cursor =
                        contentResolver.query(item.mediaUri, projection, null, null, null)

                    if (cursor != null) cursor.use {

                        val column_index =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)

                        // Only the first row of the query is read. Any exception here or later in
                        // this method is caught below and only logged, so the editor is not
                        // opened.
                        cursor.moveToFirst()


                        val fileName = cursor.getString(column_index)
                        objects.add(MediaObject(this, fileName))
                        cursor.close()
                    }
                }
            }
            val importModel = ImportModel(this)
            importModel.onImport(objects, object : ImportModel.CallBack {
                override fun onResult(list: List<MediaObject>) {
                    val size = list.size
                    LogUtils.d("onResult>>>$size")
                    val scenes = arrayListOf<Scene>()
                    for (i in 0 until size) {
                        val mediaObj = list[i]
                        val scene = VirtualVideo.createScene()
                        scene.addMedia(mediaObj)
                        scenes.add(scene)
                    }
                    // Pad layouts open PadEditActivity, while other layouts go through
                    // mMainEditLauncher, whose callback sets this activity's result.
                    if (SdkEntry.getSdkService().uiConfig.isPad()) {
                        PadEditActivity.selectMedia(this@NewLocalMediaActivity, false, scenes, 987)
                    } else {
                        mMainEditLauncher.launch(
                            EditContract.IParam(false, false, scenes)
                        )
                    }
                }

                override fun onFailed() {

                }
            }, true)
        } catch (e: Exception) {
            myLog("to edit video exception:$e")
        }
    }
}
