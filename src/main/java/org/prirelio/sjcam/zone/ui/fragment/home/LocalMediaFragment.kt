/*
 * Shows the phone's locally stored camera media in a three-column grid with full-width group
 * header rows, filtered by tab, and lets the user multi-select items to delete them or send them
 * to the video editor. Loading starts only once storage or media read permission is held; init
 * then wires the grid, the view model's LiveData observers and the click handlers, and asks for
 * the first load. Selection lives in three shared collections: adapter positions of selected items
 * as strings, positions of fully selected header rows, and a per-header count of selected items
 * that decides when a header counts as fully selected. Deleting uses MediaStore's consent request
 * on Android 11 and later and goes straight to the view model otherwise. Editing first sends
 * undownloaded items through a download activity, and results from the preview, download and
 * delete screens come back through Activity Result launchers registered as fields.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.legacy.widget.Space
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.IntentSenderRequest
import com.google.android.material.tabs.TabLayout
import com.pelvovik.contracts.EditContract
import com.pelvovik.mvp.model.ImportModel
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alvaza.models.MediaObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewMediaListAdapter
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.model.LoadState
import org.prirelio.sjcam.zone.ui.activity.NewMediaDownloadActivity
import org.prirelio.sjcam.zone.ui.activity.LocalMediaPreviewActivityV2
import org.prirelio.sjcam.zone.ui.activity.SMainActivity
import org.prirelio.sjcam.zone.ui.activity.SShareVideoActivity
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.FileUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.MediaDataHolder
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.viewmodel.LocalMediaViewModel
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * Also the click listener for the select toggle and the select-all text, both dispatched by view
 * id in onClick.
 */
class LocalMediaFragment : SBaseFragmentV2(), View.OnClickListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var topSpace: Space
    private lateinit var mMainActivity: SMainActivity
    private lateinit var ivSelect: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSelectAll: TextView
    private lateinit var noContentView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var mLayoutRefresh: SmartRefreshLayout

    /**
     * Stays null until init runs after permission is confirmed, so reqData uses a non-null adapter
     * as the sign that the grid is ready.
     */
    private var mediaAdapter: NewMediaListAdapter? = null
    private var viewModel: LocalMediaViewModel? = null
    /**
     * Decides what a tap on a grid item does: toggle its selection while true, open the preview
     * while false.
     */
    private var selectMode = false
    /**
     * Whether the last select-all click selected everything; it is flipped after each click, so
     * the text alternates between select-all and deselect-all.
     */
    private var selectAll = false
    /**
     * Set on the first list delivery; after that reqData no longer starts loads from onResume.
     */
    private var isLoadData = false
    /**
     * Set by ReminderDialogListener before the download activity starts, so that a successful
     * download result goes on into toEditVideo.
     */
    var isNeedEdit = false

    /**
     * Delta of the most recent onScrolled callback, replayed by mediaListObservable after a
     * refresh caused by a delete.
     */
    private var lastDx = 0
    private var lastDy = 0

    //删除后刷新时按上次滚动位置滚动，而不是回到顶部
    private var isDelete2Refresh = false

    /**
     * Adapter positions of selected non-header items, stored as strings; they are only meaningful
     * while the submitted list stays unchanged. Its size is shown in the title and in the
     * deleted-files message.
     */
    val selectedIndexList = mutableListOf<String>()
    /**
     * Positions, as strings, of header rows whose whole group is currently selected.
     */
    private val selectDateIndexList = mutableListOf<String>()
    /**
     * Maps a header row's position string to how many items of that group are selected; a header
     * counts as fully selected when this equals its mediaCount.
     */
    private val selectDateMapping = mutableMapOf<String, Int>()
    /**
     * Snapshot of the beans sent for deletion on Android 11+, kept until the consent screen
     * returns to deleteIntentResultLauncher.
     */
    private val deleteDataList = mutableListOf<FileBean>()
    var loadingDialog: LoadingDialog? = null

    //loadData是否已执行
    private var isOnCreate = false
    /**
     * Only init sets this; onHiddenChanged checks permission again while it is still false.
     */
    private var isHasPermission = false //是否已获得权限
    /**
     * Kept so onDestroy can dismiss the edit reminder if it is still showing.
     */
    private var mReminderDialog: AlertBottomDialog? = null

    //编辑结果回调
    val mMainEditLauncher =
        registerForActivityResult(EditContract()) { result ->

            result?.let {
                // The edit screen returns the output path in the "edit_result" extra; when it is
                // present, playback of that file opens, and when it is absent nothing happens.
                val path = result.getStringExtra("edit_result")

                path?.let {
                    SShareVideoActivity.gotoPlay(context, path)
                }
            }
        }

    /**
     * Layout that BindViewRootView looks up its views in.
     */
    override fun getFragmentView(): Int {
        return R.layout.fragment_new_local_media;
    }

    /**
     * 初始化控件
     */
    override fun BindViewRootView(v: View?) {

        // With a null root view none of the lateinit fields are set, and the first later access to
        // any of them throws UninitializedPropertyAccessException.
        v?.run {
            tabLayout = findViewById(R.id.tablayout)
            topSpace = findViewById(R.id.topSpace)
            ivSelect = findViewById(R.id.action_select)
            tvTitle = findViewById(R.id.tv_title)
            tvSelectAll = findViewById(R.id.tv_select_all)
            noContentView = findViewById(R.id.no_content_view)
            recyclerView = findViewById(R.id.recyclerView)
            mLayoutRefresh = findViewById(R.id.layout_refresh)
        }
    }

    /**
     * Returns the view bound in BindViewRootView, so it is only valid after binding.
     */
    override fun getStatusBarView(): View = topSpace

    override fun isUseEventBus(): Boolean {
        return true;
    }


    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
        MLog.logE("播放器", "loadData")
        // Marks loadData as done; onHiddenChanged ignores every change before this point.
        isOnCreate = true

        // All further setup waits on this check; without permission the grid, view model and
        // listeners stay unset.
        checkPermission()

    }

    /**
     * 检测读写权限
     */
    private fun checkPermission() {
        // Legacy storage permissions, used below Android 13.
        val requireReadWritePermission = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Android 13 replaced broad storage reads with these per-type media permissions.
        val permission_33 = arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
        )

        //安卓13 使用READ_MEDIA_*权限
        val permissions1 =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission_33 else requireReadWritePermission

        // With permission already held, init runs at once. Otherwise only a prompt is shown and
        // this method does not call init afterwards; the next chance is onHiddenChanged re-running
        // this check when the fragment is shown again.
        if (EasyPermissions.hasPermissions(mContext, *permissions1)) {
            init()
        } else {
            // Any exception from building or showing the prompt is printed and swallowed, leaving
            // the fragment without data until the next check.
            try {
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle(getString(R.string.permission_prompt))
                builder.setMessage(getString(R.string.permission_prompt_1))
                // The request goes through EasyPermissions on the host activity, asking for the
                // same set that was just checked.
                builder.setPositiveButton(
                    getString(R.string.enable_permissions)
                ) { _, _ ->
                    EasyPermissions.requestPermissions(
                        requireActivity(),
                        getString(R.string.requst_rw_permission), 0x178, *permissions1
                    )
                }
                // Declining just closes the prompt, so isHasPermission stays false.
                builder.setNegativeButton(
                    getString(R.string.not_yet), null
                )
                builder.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: the adapter must exist before the observers can deliver a list into it, and
     * reqData must come last so the first load finds both. The cast throws ClassCastException if
     * the host activity is not SMainActivity.
     */
    fun init() {
        isHasPermission = true
        mMainActivity = mActivity as SMainActivity
        initRecycleView()
        // Created once here and shared by the load, delete and edit paths that show and close it.
        loadingDialog = LoadingUtils.createLoadingDialog(mContext)

        // The provider is scoped to this fragment, and each observer is bound to the fragment's
        // lifecycle, so updates stop when it is destroyed.
        viewModel = ViewModelProvider(this)[LocalMediaViewModel::class.java]
        viewModel?.loadState?.observe(this, loadObservable)
        viewModel?.mediaList?.observe(this, mediaListObservable)
        viewModel?.deleteState?.observe(this, deleteObservable)

        // Over-scroll starts enabled; the scroll listener then switches it on and off by position.
        initRefreshLayout(true)

        initEvent()

        // Asks for the first load only if nothing has been delivered yet.
        reqData()
    }

    /**
     * Switches the refresh layout's over-scroll bounce and drag together.
     */
    private fun initRefreshLayout(isCan: Boolean) {

        mLayoutRefresh.apply {
            setEnableOverScrollBounce(isCan)
            setEnableOverScrollDrag(isCan)
        }
    }

    private fun initRecycleView() {
        // Three columns; the span lookup below lets header rows fill a whole row.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        // Rows of type 10 are the header rows and take all 3 spans; every other row takes one
        // cell, including the case where the adapter or item is still null.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = mediaAdapter?.getItem(position)

                return if (type?.type == 10) 3 else 1
            }
        }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets 5dp on the left and right and 10dp on top; once the fragment is
                // detached and context is null, the offsets fall back to 0.
                outRect.left = context?.dp2px(5) ?: 0
                outRect.right = context?.dp2px(5) ?: 0
                outRect.top = context?.dp2px(10) ?: 0

            }
        })
        // Keeps the current header row pinned at the top of the grid while it scrolls, without
        // drawing dividers.
        recyclerView.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).enableDivider(false).create())

        mediaAdapter = NewMediaListAdapter(true)
        recyclerView.adapter = mediaAdapter

        // With no item animator, the frequent notifyItemChanged calls made while toggling
        // selection redraw in place without a change animation.
        recyclerView.itemAnimator = null
    }

    private fun initEvent() {
        tvSelectAll.setOnClickListener(this)
        ivSelect.setOnClickListener(this)
        tvSelectAll.setOnClickListener(this)

        // Each scroll step records its delta and enables the refresh layout's over-scroll only at
        // the ends of the list.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled reports the delta of one step, so only the last step is stored.
                lastDx = dx
                lastDy = dy

                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                //获取第一个可见view的位置
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                //获取最后一个可见view的位置
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                //滑到最顶部，最底部刷新生效
                if (firstItemPosition == 0 || lastItemPosition == layoutManager.itemCount - 1) {
                    // Over-scroll is on only when the first row is visible or the last row is; for
                    // example, with 30 rows and row 29 visible it is enabled, and with rows 6 to
                    // 20 visible it is off.
                    initRefreshLayout(true)
                } else {
                    initRefreshLayout(false)
                }
            }
        })

        mediaAdapter?.apply {
            // In select mode a tap toggles one item and re-evaluates its group header; outside
            // select mode it opens the preview at that item.
            setOnItemClickListener { adapter, view, position ->
                if (selectMode) {
                    // Taps on a header row in select mode change nothing except refreshing the
                    // title.
                    val isGroup = adapter.getItem(position)?.type == 10

                    if (!isGroup) {
                        val item = adapter.getItem(position) ?: return@setOnItemClickListener
                        item.isSelect = !item.isSelect
                        adapter.notifyItemChanged(position)

                        // groupIndex is the adapter position of the item's header row, used as the
                        // key in selectDateMapping and selectDateIndexList.
                        val groupIndex = item.groupIndex.toString()

                        // If the header row cannot be found, the handler ends before the selection
                        // lists and the title are updated.
                        val mediaGroupData =
                            adapter.getItem(groupIndex.toInt()) ?: return@setOnItemClickListener

                        //选中添加位置

                        if (item.isSelect) {
                            // For example, selecting the item at position 5 in a group whose
                            // header is at position 3 adds "5" and raises the count for "3" from 1
                            // to 2.
                            selectedIndexList.add(position.toString())
                            val count = selectDateMapping.getOrDefault(groupIndex, 0)
                            selectDateMapping[groupIndex] = count + 1
                        } else {
                            // Removal is by string value, so it takes out the entry that was added
                            // when the item was selected.
                            selectedIndexList.remove(position.toString())
                            selectDateMapping.getOrDefault(groupIndex, 0).let {
                                selectDateMapping[groupIndex] = it - 1
                            }
                        }

                        //这里通过分组标志全选数量和当前分组选中数量来判断是否分组是否全选，并保存全选标志到分组
                        val isSelectGroup =
                            mediaGroupData.mediaCount == selectDateMapping[groupIndex]
                        // For example, a header with mediaCount 4 becomes selected once its count
                        // reaches 4 and clears again at 3.
                        mediaGroupData.isSelect = isSelectGroup
                        adapter.notifyItemChanged(groupIndex.toInt())

                        // Keeps the list of fully selected headers in step with the flag just set
                        // on the header row.
                        if (mediaGroupData.isSelect) {
                            selectDateIndexList.add(groupIndex)
                        } else {
                            selectDateIndexList.remove(groupIndex)
                        }
                    }

                    // The title always shows how many non-header items are selected.
                    tvTitle.text =
                        String.format(getString(R.string.choosed), selectedIndexList.size.toString())
                } else {
                    //相册播放

                    if(CameraConnectConstants.isVideoDestroy){
                        // The preview opens only while this shared flag is true; clearing it here
                        // blocks further taps until it is set true again.
                        CameraConnectConstants.isVideoDestroy = false
                        // The preview screen reads the whole current list, header rows included,
                        // from this shared holder instead of from the intent.
                        val mediaData = MediaDataHolder.instance.mediaData
                        mediaData.clear()
                        mediaData.addAll(adapter.items)


                        myLog("position>>>$position|groupCount>>>${adapter.getItem(position)?.groupCount}")
                        // The index passed is position minus the item's groupCount; for example,
                        // position 7 with groupCount 2 gives 5.
                        var currentPosition = adapter.getItem(position)?.groupCount ?: 0
                        currentPosition = position - currentPosition
                        myLog("newPosition>>>>${currentPosition}")
                        val intent = Intent(mActivity, LocalMediaPreviewActivityV2::class.java)
                        intent.putExtra(
                            "KEY_CURRENT_MEDIA_INDEX",
                            currentPosition
                        )
                        intent.putExtra("KEY_IS_LOCAL", true)
                        intent.putExtra("key_from", "LocalMediaFragment")
                        // Launched through startPreviewForResult, which applies downloads and
                        // deletes made inside the preview when it returns OK.
                        startPreviewForResult.launch(intent)
                    }
                }
            }
            // The small select icon: on a header row it toggles the whole group, and on an item it
            // toggles that item and re-checks its header.
            addOnItemChildClickListener(R.id.iv_select) { adapter, view, position ->
                if (selectMode) {
                    val isGroup = adapter.getItem(position)?.type == 10

                    if (isGroup) {
                        //查找分组所有子数据是否点击分组按钮之间的状态，如果是点击全选分组都不选中，否则都是全选
                        val groupState = adapter.getItem(position)?.isSelect ?: false
                        // The header takes the opposite of its previous state; groupState keeps
                        // the old value to choose which way the items follow.
                        adapter.getItem(position)?.isSelect = !groupState
                        adapter.notifyItemChanged(position)//更新分组点击项

                        if (adapter.getItem(position)?.isSelect == true) {
                            selectDateIndexList.add(position.toString())
                        } else {
                            selectDateIndexList.remove(position.toString())
                        }

                        //组内数据选中，分组显示选中，并更新adapter
                        val groupMediaCount = adapter.getItem(position)?.mediaCount ?: 0
                        // The group's items are taken as the mediaCount rows right after the
                        // header; for example, a header at 3 with mediaCount 4 covers rows 4 to 7,
                        // walked from 7 down to 4.
                        val endPosition = position + groupMediaCount
                        myLog("media count=${endPosition}|oldGroupState=${groupState}")
                        if (endPosition > 0) {
                            for (index in endPosition downTo position + 1) {
                                // Only items that actually change state are updated, so an item
                                // never enters or leaves selectedIndexList twice.
                                when (groupState) {
                                    false -> {//如果刚开始组内没有选中
                                        if (adapter.getItem(index)?.isSelect == false) {//全选组内数据
                                            adapter.getItem(index)?.isSelect = true
                                            adapter.notifyItemChanged(index)
                                            selectedIndexList.add(index.toString())
                                        }
                                    }
                                    else -> {//如果刚开始组内有选中的数据
                                        if (adapter.getItem(index)?.isSelect == true) {//取消选中组内数据
                                            adapter.getItem(index)?.isSelect = false
                                            adapter.notifyItemChanged(index)
                                            selectedIndexList.remove(index.toString())
                                        }
                                    }
                                }
                            }
                        }

                        // A deselected group loses its count entirely, while a selected group's
                        // count is set to its full mediaCount so later single toggles compare
                        // correctly.
                        if (groupState) {
                            selectDateMapping.remove(position.toString())
                        } else {
                            selectDateMapping.remove(position.toString())
                            selectDateMapping[position.toString()] = groupMediaCount
                        }

                    } else {
                        // Same single-item toggle as the plain tap, but starting from the stored
                        // count with explicit handling of a missing key.
                        val itemSelect = adapter.getItem(position)?.isSelect ?: false
                        adapter.getItem(position)?.isSelect = !itemSelect
                        adapter.notifyItemChanged(position)

                        // Falls back to row 0 when the item is missing.
                        val groupIndex = adapter.getItem(position)?.groupIndex ?: 0

                        if (adapter.getItem(position)?.isSelect == true) {
                            selectedIndexList.add(position.toString())
                            // The first selection in a group starts its count at 1; a deselection
                            // lowers it only when the key is already there.
                            if (selectDateMapping.containsKey(groupIndex.toString())) {
                                val count = selectDateMapping[groupIndex.toString()] ?: 0
                                selectDateMapping.remove(groupIndex.toString())
                                selectDateMapping[groupIndex.toString()] = count + 1
                            } else {
                                selectDateMapping[groupIndex.toString()] = 1
                            }
                        } else {
                            selectedIndexList.remove(position.toString())
                            if (selectDateMapping.containsKey(groupIndex.toString())) {
                                val count = selectDateMapping[groupIndex.toString()] ?: 0
                                selectDateMapping.remove(groupIndex.toString())
                                selectDateMapping[groupIndex.toString()] = count - 1
                            }
                        }

                        // The header counts as selected only when its mediaCount equals the
                        // group's current count.
                        adapter.getItem(groupIndex)?.let {
                            //这里通过分组标志全选数量和当前分组选中数量来判断是否分组是否全选，并保存全选标志到分组
                            it.isSelect =
                                adapter.getItem(groupIndex)?.mediaCount == selectDateMapping[groupIndex.toString()]
                        }
                        adapter.notifyItemChanged(groupIndex.toInt())

                        // Keeps the list of fully selected headers in step with the header flag
                        // just recomputed.
                        if (adapter.getItem(groupIndex.toInt())?.isSelect == true) {
                            selectDateIndexList.add(groupIndex.toString())
                        } else {
                            selectDateIndexList.remove(groupIndex.toString())
                        }
                    }

                    tvTitle.text =
                        String.format(getString(R.string.choosed), selectedIndexList.size.toString())
                }
            }
        }

        // Tabs map to filter values 0 → -1, 1 → 1 and 2 → 0; the delete paths derive their action
        // from the selected tab with the same mapping.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                when (tab?.position) {
                    0 -> viewModel?.updateFilter(-1)
                    1 -> viewModel?.updateFilter(1)
                    2 -> viewModel?.updateFilter(0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     *  Fragment显示/隐藏的时候生效
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Does nothing until loadData has run. On hide, a pending isDownloadFile flag triggers one
        // reload and is cleared; on show, a missing permission is asked for again.
        super.onHiddenChanged(hidden)
        if (!isOnCreate) {
            return
        }
        if (hidden) {
            if (isDownloadFile) {
                refreshData()
                isDownloadFile = false
            }
        } else {
            if (!isHasPermission) {
                checkPermission()
            }
        }
    }

    /**
     * Activity可见
     */
    override fun onResume() {
        super.onResume()

        // Returning to the screen reloads only when the grid exists, no list has arrived yet and
        // the adapter is empty.
        reqData()
    }

    private fun reqData() {
        if (mediaAdapter != null) {
            if (!isLoadData) {
                if (mediaAdapter?.itemCount == 0) {
                    refreshData()
                }
            }
        }
    }

    private fun refreshData() {
        // Asks the view model to reload; the observers registered in init react to whatever it
        // then publishes.
        viewModel?.loadMediaList(mContext)
    }

    override fun onStart() {
        super.onStart()
        // Registering on start and unregistering on stop means the subscriber methods below only
        // run while the fragment is started; sticky events posted meanwhile are delivered on
        // registration.
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusEvent(event: EventModel) {
        // A sticky EventModel with tag 33 is only removed from the bus here; no other action is
        // taken.
        if (event.modelTagId == 33) {
            EventBusUtils.removeStickyEvent(event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        SCamera.getCamera()?.outMediaLib(null)
        // Closes the edit reminder if it is still open when the fragment is destroyed.
        mReminderDialog?.dismiss()
    }

    /**
     * loading条监听
     */
    private val loadObservable = Observer<LoadState> { state ->
        when (state) {
            is LoadState.Loading -> LoadingUtils.showDialog(loadingDialog)
            is LoadState.Success -> LoadingUtils.closeDialog(loadingDialog)
            is LoadState.Error -> LoadingUtils.closeDialog(loadingDialog)
        }
    }


    /**
     * 删除条目监听
     */
    private val deleteObservable = Observer<LoadState> { state ->
        when (state) {
            is LoadState.Loading -> LoadingUtils.showDialog(loadingDialog)
            is LoadState.Success -> {
                // The count is read from selectedIndexList before outSelectMode runs;
                // outSelectMode does not empty that list either.
                LoadingUtils.closeDialog(loadingDialog)
                showMessage(R.id.root_view, R.id.topSpace, String.format(getString(R.string.d_files_deleted), selectedIndexList.size))
                outSelectMode()
            }

            is LoadState.Error -> LoadingUtils.closeDialog(loadingDialog)
        }
    }


    /**
     * RecyclerItem数据监听
     */
    private val mediaListObservable = Observer<List<FileBean>> {
        // From now on reqData will not start loads from onResume.
        isLoadData = true

        // 提交数据
        mediaAdapter?.submitList(it)

        // 显示/隐藏空视图
        if (it.isNotEmpty()) {
            noContentView.visibility = View.GONE
            // Posted so the scroll runs after the new list is laid out: after a delete it replays
            // the last scroll delta, otherwise it returns to the top.
            recyclerView.post {
                if (isDelete2Refresh) {
                    isDelete2Refresh = false
                    recyclerView.smoothScrollBy(lastDx, lastDy)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        } else {
            // An empty list shows the placeholder text instead of the grid.
            noContentView.visibility = View.VISIBLE
        }
    }

    /**
     * 退出选择模式
     */
    fun outSelectMode() {
        // Restores the tabs and the header views, clears the select flag on every recorded
        // position and hides the bottom menu; the position lists are only emptied when select mode
        // is entered again.
        selectMode = false
        tabLayout.alpha = 1f
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.view?.isEnabled = true
            tabLayout.getTabAt(index)?.view?.alpha = 1f
        }
        ivSelect.setImageResource(R.mipmap.ic_new_media_select_black)
        tvSelectAll.visibility = View.GONE
        tvTitle.setText(R.string.photoLib)

        // Each string is parsed back to an adapter position; positions beyond the current list
        // just yield a null item.
        for (item in selectedIndexList) {
            val data = mediaAdapter?.getItem(item.toInt())
            data?.isSelect = false
        }
        for (item in selectDateIndexList) {
            val data = mediaAdapter?.getItem(item.toInt())
            data?.isSelect = false
        }
        mediaAdapter?.isSelectMode = false
        // A full redraw is needed because the adapter's select mode changes how every cell is
        // drawn.
        mediaAdapter?.notifyDataSetChanged()
        mMainActivity.translateBottomMenuAnim(false)
    }

    /**
     * 进入选择模式
     */
    private fun inSelectMode() {
        // Greys out and disables the tabs, which keeps the filter, and so the list the stored
        // positions point into, fixed while selecting.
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
        tvTitle.text = String.format(getString(R.string.choosed), "0")

        // Selection always starts empty when select mode is entered.
        selectedIndexList.clear()
        selectDateIndexList.clear()
        selectDateMapping.clear()

        mediaAdapter?.isSelectMode = true
        mediaAdapter?.notifyDataSetChanged()
        // The host activity slides in its bottom menu for the selection actions.
        mMainActivity.translateBottomMenuAnim(true)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.action_select -> {
                if (selectMode) {
                    // The same icon enters and leaves select mode.
                    outSelectMode()
                } else {
                    inSelectMode()
                }
            }

            // Rebuilds all three collections from scratch: every row gets the opposite of
            // selectAll, headers go into the header list with their full mediaCount, and items go
            // into the position list.
            R.id.tv_select_all -> {
                // Only reachable after init, so the adapter is not null here.
                mediaAdapter!!.run {
                    val count = itemCount
                    selectDateMapping.clear()
                    selectDateIndexList.clear()
                    selectedIndexList.clear()
                    for (index in 0 until count) {
                        getItem(index)?.isSelect = !selectAll
                        if (getItem(index)?.isSelect == true) {
                            if (getItem(index)?.type == 10) {
                                selectDateIndexList.add(index.toString())
                                selectDateMapping[index.toString()] =
                                    getItem(index)?.mediaCount ?: 0
                            } else {
                                selectedIndexList.add(index.toString())
                            }
                        }
                    }

                    myLog("select size:${selectedIndexList.size}")
                    notifyDataSetChanged()

                    selectAll = !selectAll
                    if (selectAll) {//全选状态
                        // For example, 2 headers with 3 items each give 8 rows, and the title
                        // shows 6.
                        tvTitle.text =
                            String.format(getString(R.string.choosed), selectedIndexList.size.toString())
                        tvSelectAll.text = getString(R.string.deselect_all)
                    } else {
                        tvTitle.text =
                            String.format(getString(R.string.choosed), "0")
                        tvSelectAll.text = getString(R.string.selected_all)

                        // On deselect-all the collections are cleared again, since the loop above
                        // ran with every row set to not selected.
                        selectDateMapping.clear()
                        selectDateIndexList.clear()
                        selectedIndexList.clear()
                    }
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it holds the fragment explicitly; a positive click marks the
     * fragment to continue into editing and opens the download screen for the items collected in
     * toMediaEdit.
     */
    class ReminderDialogListener(
        private val needDownloadSize: Ref.IntRef,
        private val localFragment: LocalMediaFragment,
        private var readyEditSize: Ref.IntRef
    ) : AlertBottomDialog.DialogInterface {
        override fun onPositiveClick() {
            localFragment.isNeedEdit = true
            val intent = Intent(localFragment.mActivity, NewMediaDownloadActivity::class.java)
            // The result comes back to startDownloadForResult, which then sees isNeedEdit set.
            localFragment.startDownloadForResult.launch(intent)
        }

    }

    /**
     * 编辑视频
     */
    private fun toEditVideo() = try {
        // Every path below closes this dialog again: onResult, onFailed and the catch block.
        LoadingUtils.showDialog(loadingDialog)

        // Editor inputs built from the selected items in selection order.
        val critical = mutableListOf<MediaObject>()
        for (index in selectedIndexList) {
            mediaAdapter?.getItem(index.toInt())?.let {
                critical.apply {
                    // Each selected item's MediaStore row is queried for its display name and
                    // relative path; a path R and a name N give the external storage root plus "/"
                    // plus R plus "/" plus N.
                    val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH)
                    // use closes the cursor afterwards; an item whose query returns no row is left
                    // out of the list.
                    AppInit.getContext()?.contentResolver?.query(it.mediaUri, projection, null, null, null).use { cursor ->
                        if (cursor?.moveToFirst() == true) {
                            val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                            val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
                            val displayName = cursor.getString(nameIndex)
                            val relativePath = cursor.getString(pathIndex)
                            val fullPath = Environment.getExternalStorageDirectory().toString() + "/" + relativePath + "/" + displayName
                            val mediaObject = MediaObject(mContext, fullPath)
                            add(mediaObject)
                        }
                    }
                }
            }
        }

        //传入手机存储:直接使用editor导入视频
        ImportModel(mContext).onImport(
            critical,
            object : ImportModel.CallBack {

                // The callback is switched to the main thread before it touches the dialog or
                // opens the editor.
                override fun onResult(list: List<MediaObject>) {
                    CoroutineScope(Dispatchers.Main).launch {
                        LoadingUtils.closeDialog(loadingDialog)
                        // opens the editor on the imported clips (OnImportResult.kt)
                        onImportResult(list)
                    }
                }

                // A failed import just closes the dialog and logs the failure.
                override fun onFailed() {
                    CoroutineScope(Dispatchers.Main).launch {
                        LoadingUtils.closeDialog(loadingDialog)
                        myLog("local task init video failed")
                    }
                }
            }, true
        )
    } catch (e: Exception) {
        // Covers exceptions thrown while building the list or starting the import, not ones raised
        // later in the callbacks.
        CoroutineScope(Dispatchers.Main).launch {
            LoadingUtils.closeDialog(loadingDialog)
            myLog("to edit video exception:$e")
        }
    }

    fun deleteMedia() {
        // Without a selection no dialog is shown.
        if (selectedIndexList.isEmpty()) return

        AlertBottomDialog.Builder(childFragmentManager, "DELETE_FILE")
            .setTitle(getString(R.string.delete_files))
            .setMessage(getString(R.string.delete_selected_files))
            .setPositiveText(getString(R.string.delete))
            .setNegativeText(getString(R.string.cancel))
            .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                override fun onPositiveClick() {
                    super.onPositiveClick()
                    // Same tab-to-filter mapping as the tab listener, passed so the reload after
                    // deletion keeps the current filter.
                    val action = when (tabLayout.selectedTabPosition) {
                        1 -> 1
                        2 -> 0
                        else -> -1
                    }

                    // From Android 11 on, deleting other apps' media needs the system consent
                    // screen, so the selected beans are kept and the actual removal waits for
                    // deleteIntentResultLauncher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val uriList: MutableList<Uri> = mutableListOf()
                        deleteDataList.clear()
                        for (item in selectedIndexList) {
                            // The bean list and the URI list are filled from the same positions,
                            // so their order matches.
                            deleteDataList.add(mediaAdapter?.items?.get(item.toInt()) as FileBean)
                            mediaAdapter?.items?.get(item.toInt())?.let {
                                uriList.add(it.mediaUri)
                            }
                        }

                        val intent = MediaStore.createDeleteRequest(
                            AppInit.getContext().contentResolver,
                            uriList
                        )

                        val intentSender = intent.intentSender
                        deleteIntentResultLauncher.launch(
                            IntentSenderRequest.Builder(intentSender)
                                .build()
                        )
                    } else {
                        // Without the consent screen the view model deletes directly; the outcome
                        // comes back through deleteObservable, and the refresh keeps the scroll
                        // position.
                        isDelete2Refresh = true
                        val oldList = mediaAdapter?.items

                        // A separate copy of the current list is handed to the view model.
                        val deleteEntity = oldList?.toMutableList()

                        deleteEntity?.let {
                            viewModel?.deleteMedia(mActivity, selectedIndexList, it, action)
                        }
                    }
                }
            })
            .show()
    }

    /**
     * 编辑视频
     */
    fun toMediaEdit() {

        // Without a selection nothing happens.
        if (selectedIndexList.isEmpty()) return

        var needDownloadSize = 0
        var readyEditSize = 0
        // Clears the shared holder so only this selection's downloads are tracked.
        MediaDataHolder.instance.downloadData.clear()
        MediaDataHolder.instance.downloadStateMap.clear()
        for (index in selectedIndexList) {
            val itemData = mediaAdapter?.getItem(index.toInt())
            // Items not yet downloaded record their position string and are queued; for example, 5
            // selected with 2 not downloaded give needDownloadSize 2 and readyEditSize 3.
            if (itemData != null && !itemData.isDown) {
                needDownloadSize += 1
                itemData.adapterPosition = index
                MediaDataHolder.instance.downloadData.add(itemData)
            }
        }
        readyEditSize = selectedIndexList.size - needDownloadSize

        // When everything is already downloaded the editor opens at once; otherwise the user is
        // told that editing waits for the downloads.
        if (needDownloadSize == 0) {
            toEditVideo()
        } else {
            mReminderDialog = AlertBottomDialog.Builder(childFragmentManager, "EDIT")
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.some_selected_files_have_not_been_downloaded_and_will_be_edited_after_downloading))
                .setOnDialogInterface(ReminderDialogListener(Ref.IntRef().apply { element = needDownloadSize }, this@LocalMediaFragment, Ref.IntRef().apply { element = readyEditSize }))
                .show()
        }
    }

    /**
     * 收到刷新事件后重新加载媒体列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMediaEvent(event: RefreshMediaEvent) {
        // Delivered on the main thread and only while the fragment is started, because of the
        // register and unregister calls in onStart and onStop.
        refreshData()
    }

    /**
     * 删除版本高于30的监听
     */
    private val deleteIntentResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode == Activity.RESULT_OK) {
            // Same tab-to-filter mapping as in deleteMedia.
            val action = when (tabLayout.selectedTabPosition) {
                1 -> 1
                2 -> 0
                else -> -1
            }
            // The reload after deletion replays the last scroll delta instead of jumping to the
            // top.
            isDelete2Refresh = true
            // Cover thumbnails are deleted only once the user has accepted the consent prompt.
            for (bean in deleteDataList) {
                if (!bean.coverImgPath.isNullOrEmpty()) {
                    FileUtils.delete(File(bean.coverImgPath).absolutePath)
                }
            }
            // Nothing here runs unless the user confirmed, so a cancelled consent screen leaves
            // the files and the selection untouched.
            viewModel?.deleteMedia(deleteDataList, action)

            // The count comes from selectedIndexList, which still holds the confirmed selection at
            // this point.
            showMessage(
                R.id.root_view,
                R.id.topSpace,
                String.format(getString(R.string.d_files_deleted), selectedIndexList.size)
            )

            // Leaving select mode afterwards resets the flags on the rows that were selected.
            outSelectMode()
        }

    }

    /**
     * 实际下载文件返回uri并做UI处理
     */
    val startDownloadForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Runs only when the download screen returns OK; any other result leaves the
                // adapter and the holder as they were.
                myLog("download result ok")
                // Keys are adapter positions as strings and values are the new URIs; each listed
                // item is marked downloaded and pointed at its new URI so the editor reads the
                // local copy.
                for ((key1, value) in MediaDataHolder.instance.downloadStateMap) {
                    val key = key1.toInt()
                    val mediaUri = value
                    myLog("position:$key|uri:$mediaUri")
                    val adapterItem = mediaAdapter?.getItem(key)
                    adapterItem?.isDown = true
                    val bean = mediaAdapter?.getItem(key)
                    bean?.mediaUri = mediaUri
                    this@LocalMediaFragment.mediaAdapter?.notifyItemChanged(key)
                }
                // Cleared so a later result does not apply the same downloads twice.
                MediaDataHolder.instance.downloadStateMap.clear()
                // Only an edit flow continues into the editor; the flag is reset first so it fires
                // once.
                if (isNeedEdit) {
                    isNeedEdit = false
                    toEditVideo()
                }
            }
        }


    /**
     * The preview screen may download or delete items; on OK its recorded downloads are applied to
     * the grid and its recorded deletions are handed to the view model.
     */
    private val startPreviewForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            MLog.logE("播放器", "====返回111123")
            if (result.resultCode == Activity.RESULT_OK) {

                try {
                    myLog("download result ok")

                    // Downloads made in the preview are reported the same way as by the download
                    // screen, keyed by adapter position.
                    val hasState = MediaDataHolder.instance.downloadStateMap.isNotEmpty()
                    if (hasState){
                        for ((key1, value) in MediaDataHolder.instance.downloadStateMap) {
                            val key = key1.toInt()
                            val mediaUri = value
                            myLog("position:$key|uri:$mediaUri")

                            mediaAdapter?.getItem(key)?.isDown = true
                            mediaAdapter?.getItem(key)?.mediaUri = mediaUri
                            this@LocalMediaFragment.mediaAdapter?.notifyItemChanged(key)
                        }

                    }

                    // Cleared whether or not anything was applied.
                    MediaDataHolder.instance.downloadStateMap.clear()


                    // Same tab-to-filter mapping used by the other delete paths.
                    val action = when (tabLayout.selectedTabPosition) {
                        1 -> 1
                        2 -> 0
                        else -> -1
                    }


                    // Deletions only start a reload when the preview recorded any; the refresh
                    // then keeps the scroll position.
                    if(MediaDataHolder.instance.deleteStateData.isNotEmpty()){

                        isDelete2Refresh = true
                        viewModel?.deleteMedia(MediaDataHolder.instance.deleteStateData, action)
                    }

                    MLog.logE("播放器", "====返回545456446")

                } catch (e: Exception) {

                    // Any failure while applying the preview results is printed and the grid keeps
                    // its current state.
                    e.printStackTrace()
                }
            }

        }

    /**
     * isDownloadFile is shared by every instance; while true, the next hide of a fragment that has
     * loaded triggers one reload and clears it.
     */
    companion object {
        var isDownloadFile = false
    }

}
