/*
 * Shows the connected camera's media in a three-column grid grouped under full-width header rows,
 * filters it by tab, and lets the user select items to delete, download or open in a video editor.
 * MediaViewModel supplies the list, the load state and the delete state as LiveData. The observers
 * feed the adapter, a shared loading dialog and on-screen messages. Selection is kept as adapter
 * positions stored as strings, and the delete, download and edit paths read those lists later.
 * Data passes to and from the preview and download screens through the MediaDataHolder singleton:
 * this screen fills mediaData or downloadData before launching, then reads downloadStateMap and
 * deleteStateData when a screen returns RESULT_OK.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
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

import java.util.Locale

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewMediaListAdapter
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.model.LoadState
import org.prirelio.sjcam.zone.ui.activity.NewMediaDownloadActivity
import org.prirelio.sjcam.zone.ui.activity.NewMediaPreviewActivity
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.MediaDataHolder
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.viewmodel.MediaViewModel

/**
 * Implements View.OnClickListener so the select, select-all, delete, edit and download buttons all
 * go through onClick, which dispatches on the view id.
 */
class NewCameraMediaActivity : LyCameraControlBaseActivity(), View.OnClickListener {

    private lateinit var ivBack: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var bottomMenu: LinearLayout
    private lateinit var ivSelect: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSelectAll: TextView
    private lateinit var ivDelete: ImageView
    private lateinit var ivEdit: ImageView
    private lateinit var ivDownload: ImageView
    private lateinit var noContentView: TextView
    private lateinit var recyclerView: RecyclerView

    private lateinit var viewModel: MediaViewModel
    private lateinit var mediaAdapter: NewMediaListAdapter

    /**
     * Whether the last select-all press selected every row. onClick flips it, and inSelectMode
     * resets it to false on each entry into select mode.
     */
    private var selectAll = false
    /**
     * True while the grid is in multi-select mode. Row clicks then toggle selection instead of
     * opening the preview.
     */
    private var selectMode: Boolean = false
    /**
     * Adapter positions, as strings, of selected non-header rows. Only inSelectMode and select-all
     * clear it; outSelectMode does not. The edit and download dialogs and toEditVideo can
     * therefore still read it after select mode has been left.
     */
    val selectedIndexList = mutableListOf<String>()
    /**
     * Adapter positions, as strings, of header rows that are currently marked selected.
     */
    private val selectDateIndexList = mutableListOf<String>()
    /**
     * Horizontal and vertical delta of the most recent onScrolled call, not a running total. It is
     * replayed after a list refresh caused by a delete.
     */
    private var lastDx: Int = 0
    private var lastDy: Int = 0
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Set before each delete so the next list update replays the last scroll delta instead of
     * scrolling back to the top. That update clears it again.
     */
    private var isDelete2Refresh = false
    /**
     * Number of files passed to the latest delete call, read by deleteObservable when it reports
     * success.
     */
    private var deletedCount = 0

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. Passes the editor's returned intent on as this
     * activity's RESULT_OK, or sets RESULT_CANCELED when the editor returns null.
     */
    private val mMainEditLauncher =
        registerForActivityResult(EditContract()) {
            if (it != null) {
                setResult(RESULT_OK, it)
            } else {
                setResult(RESULT_CANCELED)
            }
        }

    /**
     * Set when the user agrees to download files before editing them. The download result callback
     * consumes it to open the editor, and any non-OK result clears it.
     */
    internal var isNeedEdit: Boolean = false

    /**
     * Handles the return from the download screen. On RESULT_OK, downloadStateMap maps adapter
     * positions (string keys) to saved media URIs. Each listed row is marked downloaded and
     * redrawn, and the map is then cleared so its entries never carry over into the next launch.
     */
    internal val startDownloadForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                myLog("download result ok")
                val iterator = MediaDataHolder.instance.downloadStateMap.iterator()
                while (iterator.hasNext()) {
                    val (k, v) = iterator.next()
                    myLog("position:$k|uri:$v")
                    mediaAdapter.getItem(k.toInt())?.isDown = true
                    mediaAdapter.getItem(k.toInt())?.mediaUri = v

                    mediaAdapter.notifyItemChanged(k.toInt())
                }
                MediaDataHolder.instance.downloadStateMap.clear()
                // The edit path launches the download first. Once the files are local, toEditVideo
                // runs over the same selectedIndexList.
                if (isNeedEdit) {
                    isNeedEdit = false
                    toEditVideo()
                }
            } else {
                // A cancelled or failed download drops the pending edit, so a later successful
                // download will not open the editor.
                isNeedEdit = false
            }
        }

    /**
     * Handles the return from the preview screen. It applies downloads made during the preview
     * just as the download callback does, then deletes whatever the preview recorded in
     * deleteStateData.
     */
    private val startPreviewForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                myLog("download result ok")
                val iterator = MediaDataHolder.instance.downloadStateMap.iterator()
                while (iterator.hasNext()) {
                    val (k, v) = iterator.next()
                    myLog("position:$k|uri:$v")
                    mediaAdapter.getItem(k.toInt())?.isDown = true
                    mediaAdapter.getItem(k.toInt())?.mediaUri = v

                    mediaAdapter.notifyItemChanged(k.toInt())
                }
                MediaDataHolder.instance.downloadStateMap.clear()
                // Maps the selected tab to the same filter value used by the tab listener and the
                // delete dialog: tab 1 gives 1, tab 2 gives 0, and anything else gives -1. All
                // three mappings must stay in step.
                val type = when (tabLayout.selectedTabPosition) {
                    1 -> 1
                    2 -> 0
                    else -> -1
                }

                // Runs a delete only when the preview actually marked files. deleteObservable then
                // reports deletedCount and leaves select mode.
                if (MediaDataHolder.instance.deleteStateData.isNotEmpty()) {
                    isDelete2Refresh = true
                    deletedCount = MediaDataHolder.instance.deleteStateData.size
                    viewModel.deleteMedia(
                        this,
                        MediaDataHolder.instance.deleteStateData,
                        type
                    )
                }
            }
        }

    /**
     * Mirrors the view model's loading state onto the shared loading dialog. Success and error
     * both just close it.
     */
    private val loadObservable = Observer<LoadState> {
        when (it) {
            is LoadState.Loading -> {
                LoadingUtils.showDialog(loadingDialog)
            }

            is LoadState.Success -> {
                LoadingUtils.closeDialog(loadingDialog)
            }

            is LoadState.Error -> {
                LoadingUtils.closeDialog(loadingDialog)
            }
        }
    }

    /**
     * Handles the delete request with the same dialog logic, and on success also shows a message
     * with the deleted count.
     */
    private val deleteObservable = Observer<LoadState> {
        when (it) {
            is LoadState.Loading -> {
                LoadingUtils.showDialog(loadingDialog)
            }

            is LoadState.Success -> {
                LoadingUtils.closeDialog(loadingDialog)
                // The count is the number of files handed to the last delete call.
                showMessage(
                    this,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.d_files_deleted).format(deletedCount)
                )
                // Leaving select mode clears the isSelect flags of the recorded rows and slides
                // the bottom menu away.
                outSelectMode()
            }

            is LoadState.Error -> {
                LoadingUtils.closeDialog(loadingDialog)
            }
        }
    }
    /**
     * Receives each new list from the view model, prunes it in place, hands it to the adapter and
     * then decides how to scroll.
     */
    private val mediaListObservable = Observer<MutableList<FileBean>> {
        // Drop entries without a supported extension, except group headers with a real date
        for (i in it.size - 1 downTo 0) {
            // Walking backwards keeps the indices still to be visited valid while removeAt shifts
            // later entries. Example: a row whose path ends in .avi is removed unless it is of
            // type 10 and its time differs from the value checked below, while a path ending in
            // .MP4 passes and is kept.
            if (!isValidBeanName(it[i].path)) {
                when {
                    it[i].time == "1970-01-01" -> {
                        it.removeAt(i)
                    }

                    it[i].type != 10 -> {
                        it.removeAt(i)
                    }
                }
            }
        }
        mediaAdapter.submitList(it)
        if (it.isNotEmpty()) {
            noContentView.visibility = View.GONE
            // Posting waits until the adapter has taken the new list, so the scroll acts on the
            // new contents.
            recyclerView.post {
                if (isDelete2Refresh) {
                    isDelete2Refresh = false;
                    recyclerView.smoothScrollBy(lastDx, lastDy)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        } else {
            // An empty list after pruning shows the placeholder text instead of the grid.
            noContentView.visibility = View.VISIBLE
        }
    }

    /**
     * The extensions that are kept; any other extension makes isValidBeanName return false.
     */
    private val keptExtensions = setOf("mp4", "jpg", "png")

    /**
     * The window bar colours are set before super.onCreate so they are already in place when the
     * base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        super.onCreate(savedInstanceState)
    }

    /**
     * Binds the views, wires the listeners and the adapter, and subscribes to the view model.
     * onResume reads mediaAdapter and viewModel, which are lateinit, so this must have run before
     * it.
     */
    override fun initData() {
        ivBack = findViewById(R.id.action_back)
        ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        tabLayout = findViewById(R.id.tablayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each tab asks the view model for a different filter value: tab 0 gives -1, tab 1
                // gives 1 and tab 2 gives 0. The error callback is posted to the UI thread before
                // a toast is shown.
                when (tab?.position) {
                    0 -> {
                        viewModel.updateFilter(this@NewCameraMediaActivity, -1) {
                            runOnUiThread {
                                ToastUtils.showShort(this@NewCameraMediaActivity, "error")
                            }
                        }
                    }

                    1 -> {
                        viewModel.updateFilter(this@NewCameraMediaActivity, 1) {
                            runOnUiThread {
                                ToastUtils.showShort(this@NewCameraMediaActivity, "error")
                            }
                        }
                    }

                    2 -> {
                        viewModel.updateFilter(this@NewCameraMediaActivity, 0) {
                            runOnUiThread {
                                ToastUtils.showShort(this@NewCameraMediaActivity, "error")
                            }
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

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
        ivDownload = findViewById(R.id.action_download)
        ivDownload.setOnClickListener(this)
        noContentView = findViewById(R.id.no_content_view)
        recyclerView = findViewById(R.id.recyclerView)
        // Type 10 rows span all three columns, so each group starts on a new grid row. Any other
        // row, or a position with no item, takes one column.
        recyclerView.layoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (mediaAdapter.getItem(position)?.type == 10) 3 else 1
                }
            }
        }
        // Adds 5dp on each side and 10dp above every cell, header rows included.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = dp2px(5)
                outRect.right = dp2px(5)
                outRect.top = dp2px(10)
            }
        })
        recyclerView.addItemDecoration(
            PinnedHeaderItemDecoration.Builder(1).enableDivider(false).create()
        )
        mediaAdapter = NewMediaListAdapter()
        // A plain row click either toggles selection (in select mode) or opens the preview.
        mediaAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectMode) {
                // A plain click on a header row in select mode does nothing to the selection.
                // Header rows are toggled only through their iv_select child, which the next
                // listener handles.
                if (adapter.getItem(position)?.type != 10) {
                    val oldState: Boolean = adapter.getItem(position)?.isSelect ?: false
                    adapter.getItem(position)?.isSelect = !oldState
                    adapter.notifyItemChanged(position)
                    // A missing groupIndex falls back to 0. The header row is redrawn and its
                    // isSelect is then read as it stands. This listener does not recompute that
                    // flag, so selectDateIndexList follows whatever value the item already
                    // carries.
                    val groupIndex: Int = adapter.getItem(position)?.groupIndex ?: 0
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectedIndexList.add(position.toString())
                    } else {
                        selectedIndexList.remove(position.toString())
                    }
                    adapter.notifyItemChanged(groupIndex)
                    if (adapter.getItem(groupIndex)?.isSelect == true) {
                        selectDateIndexList.add(groupIndex.toString())
                    } else {
                        selectDateIndexList.remove(groupIndex.toString())
                    }
                }
                tvTitle.text =
                    getString(R.string.choosed).format(selectedIndexList.size.toString())
            } else {
                // The preview opens only while a camera is connected. The full adapter list,
                // headers included, is copied into mediaData for the preview screen. The download
                // buffers are emptied first, so the result callback sees only changes made during
                // this preview.
                if (isCameraConnected()) {
                    MediaDataHolder.instance.mediaData.clear()
                    MediaDataHolder.instance.mediaData.addAll(adapter.items)
                    MediaDataHolder.instance.downloadData.clear()
                    MediaDataHolder.instance.downloadStateMap.clear()
                    myLog("position>>>${position}|groupCount>>>${adapter.getItem(position)?.groupCount}")
                    // Converts the adapter position into the index passed to the preview by
                    // subtracting the row's groupCount. Example: position 9 with groupCount 3
                    // sends index 6.
                    val newPosition = position - (adapter.getItem(position)?.groupCount ?: 0)
                    myLog("newPosition>>>>$newPosition")

                    startPreviewForResult.launch(
                        Intent(
                            this,
                            NewMediaPreviewActivity::class.java
                        ).apply {
                            putExtra("KEY_CURRENT_MEDIA_INDEX", newPosition)
                        })
                }

            }
        }
        // Handles taps on a row's iv_select view, but only in select mode. A header tap toggles
        // the header and pushes its new state to every row of its group. An item tap behaves like
        // a plain click in select mode.
        mediaAdapter.addOnItemChildClickListener(
            R.id.iv_select
        ) { adapter, view, position ->
            if (selectMode) {
                if (adapter.getItem(position)?.type == 10) {
                    val oldGroupState = adapter.getItem(position)?.isSelect ?: false
                    adapter.getItem(position)?.isSelect = !oldGroupState
                    adapter.notifyItemChanged(position)
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectDateIndexList.add(position.toString())
                    } else {
                        selectDateIndexList.remove(position.toString())
                    }
                    // The group's rows are taken to follow the header directly. Example: a header
                    // at position 4 with mediaCount 3 gives groupPosition 7, and the loop visits
                    // rows 7, 6 and 5. A header at 0 with mediaCount 0 gives groupPosition 0, and
                    // the loop is skipped.
                    val mediaCount = adapter.getItem(position)?.mediaCount ?: 0
                    val groupPosition = mediaCount + position
                    myLog("media count=$groupPosition|oldGroupState=$oldGroupState")
                    if (groupPosition > 0) {
                        // Rows already in the target state are skipped, so no position is added to
                        // or removed from selectedIndexList twice.
                        for (i in groupPosition downTo position + 1) {
                            if (oldGroupState) {
                                if (adapter.getItem(i)?.isSelect == true) {
                                    adapter.getItem(i)?.isSelect = false
                                    adapter.notifyItemChanged(i)
                                    selectedIndexList.remove(i.toString())
                                }
                            } else {
                                if (adapter.getItem(i)?.isSelect == false) {
                                    adapter.getItem(i)?.isSelect = true
                                    adapter.notifyItemChanged(i)
                                    selectedIndexList.add(i.toString())
                                }
                            }
                        }
                    }
                } else {
                    val oldState: Boolean = adapter.getItem(position)?.isSelect ?: false
                    adapter.getItem(position)?.isSelect = !oldState
                    adapter.notifyItemChanged(position)
                    val groupIndex = adapter.getItem(position)?.groupIndex ?: 0
                    if (adapter.getItem(position)?.isSelect == true) {
                        selectedIndexList.add(position.toString())
                    } else {
                        selectedIndexList.remove(position.toString())
                    }
                    adapter.notifyItemChanged(groupIndex)
                    if (adapter.getItem(groupIndex)?.isSelect == true) {
                        selectDateIndexList.add(groupIndex.toString())
                    } else {
                        selectDateIndexList.remove(groupIndex.toString())
                    }
                }
                tvTitle.text =
                    getString(R.string.choosed).format(selectedIndexList.size.toString())
            }
        }
        recyclerView.adapter = mediaAdapter
        // With no item animator, the many notifyItemChanged calls redraw rows without the default
        // change animation.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastDx = dx
                lastDy = dy
            }
        })

        loadingDialog = LoadingUtils.createLoadingDialog(this)

        // The observers are tied to this activity's lifecycle. They receive updates only while the
        // activity is at least started and are removed when it is destroyed.
        viewModel = ViewModelProvider(this).get(MediaViewModel::class.java)
        viewModel.loadState.observe(this, loadObservable)
        viewModel.mediaList.observe(this, mediaListObservable)
        viewModel.deleteState.observe(this, deleteObservable)
    }

    /**
     * Dismisses the tip dialog once the camera is connected. The list is loaded only when the
     * adapter is empty, so returning from the preview or download screen keeps the current list
     * and its per-row state.
     */
    override fun onResume() {
        super.onResume()
        if (mCameraHelper.isConnection) {
            DialogUtils.dismissTipDialog()
        }
        if (mediaAdapter.itemCount == 0) {
            viewModel.loadMediaList(this) {
                runOnUiThread {
                    ToastUtils.showShort(this, "error")
                }
            }
        }
    }

    override fun onCameraEvent(eventType: Int) {

    }

    override fun onCameraWifiAvailable() {

    }

    /**
     * Accepts only paths whose text after the last dot, lowercased with Locale.ROOT, is in
     * keptExtensions. Example: DCIM/A001.JPG gives jpg and passes, while notes.txt, a path with no
     * dot, and null all fail.
     */
    private fun isValidBeanName(beanName: String?): Boolean {
        if (beanName == null) return false
        val lowercaseBeanName = beanName.lowercase(Locale.ROOT)
        if (!lowercaseBeanName.contains(".")) {
            return false
        }
        val fileExtension = lowercaseBeanName.substringAfterLast(".")
        return fileExtension in keptExtensions
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_camera_media
    }

    override fun onWifiBreak() {

    }

    /**
     * Restores the normal toolbar and enables the tabs again. Selection flags are cleared only for
     * the positions recorded in the two lists. The lists themselves are kept for the edit and
     * download paths that run right after this call.
     */
    private fun outSelectMode() {
        selectMode = false
        tabLayout.alpha = 1.0f
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.view?.isEnabled = true
            tabLayout.getTabAt(i)?.view?.alpha = 1.0f
        }
        ivSelect.setImageResource(R.mipmap.ic_new_media_select)
        tvSelectAll.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        tvTitle.setText(R.string.photoLib)

        selectedIndexList.forEach {
            mediaAdapter.getItem(it.toInt())?.isSelect = false
        }
        selectDateIndexList.forEach {
            mediaAdapter.getItem(it.toInt())?.isSelect = false
        }
        mediaAdapter.isSelectMode = false
        // A full redraw is needed because the adapter's select-mode flag changes how every row is
        // drawn.
        mediaAdapter.notifyDataSetChanged()

        // The menu slides 150dp down over 200 ms and becomes GONE only when the animation ends, so
        // it stays visible while it slides.
        val animator = ObjectAnimator.ofFloat(bottomMenu, "translationY", 0f, dp2px(150).toFloat())
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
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
        animator.start()
    }

    /**
     * Enters select mode with an empty selection. Both lists are cleared and the tabs are dimmed
     * and disabled. The menu is made visible before it slides up from 150dp below.
     */
    private fun inSelectMode() {
        selectMode = true
        selectAll = false
        tabLayout.alpha = 0.5f
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.view?.isEnabled = false
            tabLayout.getTabAt(i)?.view?.alpha = 0.5f
        }
        ivSelect.setImageResource(R.mipmap.ic_new_close)
        tvSelectAll.visibility = View.VISIBLE
        tvSelectAll.text = getString(R.string.selected_all)
        ivBack.visibility = View.GONE
        tvTitle.text = getString(R.string.choosed).format("0")
        selectedIndexList.clear()
        selectDateIndexList.clear()

        mediaAdapter.isSelectMode = true
        mediaAdapter.notifyDataSetChanged()
        bottomMenu.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(bottomMenu, "translationY", dp2px(150).toFloat(), 0f)
        animator.duration = 200
        animator.start()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.action_select) {
            if (selectMode) {
                outSelectMode()
            } else {
                inSelectMode()
            }
        } else if (v?.id == R.id.tv_select_all) {
            // Select-all rebuilds both lists from scratch. Every row gets the opposite of
            // selectAll, and the selected positions are split into header rows and item rows.
            selectDateIndexList.clear()
            selectedIndexList.clear()
            for (i in 0 until mediaAdapter.itemCount) {
                mediaAdapter.getItem(i)?.isSelect = !selectAll
                if (mediaAdapter.getItem(i)?.isSelect == true) {
                    if (mediaAdapter.getItem(i)?.type == 10) {
                        selectDateIndexList.add(i.toString())
                    } else {
                        selectedIndexList.add(i.toString())
                    }
                }
            }
            myLog("select size:${selectedIndexList.size}")
            mediaAdapter.notifyDataSetChanged()
            // Flips selectAll and branches on its new value. Example: starting from false, every
            // row becomes selected, the title shows the item count and the button offers deselect.
            // Starting from true, every row is cleared and both lists are emptied again.
            if ((!selectAll).also { selectAll = it }) {
                tvTitle.text = getString(R.string.choosed).format(selectedIndexList.size.toString())
                tvSelectAll.text = getString(R.string.deselect_all)
            } else {
                tvTitle.text = getString(R.string.choosed).format("0")
                tvSelectAll.text = getString(R.string.selected_all)
                selectDateIndexList.clear()
                selectedIndexList.clear()
            }
        } else if (v?.id == R.id.action_delete) {
            // Delete asks for confirmation first. On confirm, the current selection and a new copy
            // of the adapter's items go to the view model together with the tab's filter value.
            AlertBottomDialog.Builder(supportFragmentManager, "DELETE_FILE")
                .setTitle(getString(R.string.delete_files))
                .setMessage(getString(R.string.delete_selected_files))
                .setPositiveText(getString(R.string.delete))
                .setNegativeText(getString(R.string.cancel))
                .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                    override fun onNegativeClick() {
                        super.onNegativeClick()
                    }

                    override fun onPositiveClick() {
                        super.onPositiveClick()
                        val type = when (tabLayout.selectedTabPosition) {
                            1 -> 1
                            2 -> 0
                            else -> -1
                        }
                        isDelete2Refresh = true;
                        // Recorded before the call so deleteObservable can report the count. The
                        // flag set above makes the refreshed list replay the last scroll delta.
                        deletedCount = selectedIndexList.size
                        viewModel.deleteMedia(
                            this@NewCameraMediaActivity,
                            selectedIndexList,
                            mediaAdapter.items.toMutableList(),
                            type
                        ) {
                            runOnUiThread {
                                ToastUtils.showShort(this@NewCameraMediaActivity, "error")
                            }
                        }
                    }
                }).show()
        } else if (v?.id == R.id.action_edit) {
            // Collects the selected rows that are not yet downloaded into downloadData. Each is
            // tagged with its adapter position string, the same key form that downloadStateMap
            // uses in the result callbacks.
            var preDownloadCount = 0
            var downloadedCount = 0
            MediaDataHolder.instance.downloadData.clear()
            MediaDataHolder.instance.downloadStateMap.clear()
            selectedIndexList.forEach { indexStr ->
                mediaAdapter.getItem(indexStr.toInt())?.let {
                    if (!it.isDown) {
                        preDownloadCount++
                        it.adapterPosition = indexStr
                        MediaDataHolder.instance.downloadData.add(it)
                    }
                }
            }
            // Example: 5 selected rows, 2 of them not yet downloaded, give downloadedCount 3.
            downloadedCount = selectedIndexList.size - preDownloadCount
            outSelectMode()
            // If every selected file is already local, the editor opens at once. Otherwise the
            // user confirms, the download screen is launched, and isNeedEdit makes its result open
            // the editor.
            if (preDownloadCount == 0) {
                toEditVideo()
            } else {
                AlertBottomDialog.Builder(supportFragmentManager, "EDIT")
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.some_selected_files_have_not_been_downloaded_and_will_be_edited_after_downloading))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onNegativeClick() {
                            super.onNegativeClick()
                        }

                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            // selectedIndexList still holds the selection here because
                            // outSelectMode leaves it intact. When every selected file needs
                            // downloading, only the added count is shown. Otherwise both counts
                            // are joined with a comma.
                            val message: String = if (preDownloadCount == selectedIndexList.size) {
                                getString(R.string.d_files_have_been_added_to_the_download_list).format(
                                    preDownloadCount
                                )
                            } else {
                                val s1 = getString(R.string.d_files_have_been_downloaded).format(
                                    downloadedCount
                                )
                                val s2 =
                                    getString(R.string.d_files_have_been_added_to_the_download_list).format(
                                        preDownloadCount
                                    )
                                "$s1,$s2"
                            }
                            startDownloadForResult.launch(
                                Intent(
                                    this@NewCameraMediaActivity,
                                    NewMediaDownloadActivity::class.java
                                ).apply {
                                    putExtra(
                                        "KEY_TO_DOWNLOAD_MESSAGE",
                                        message
                                    )
                                }
                            )

                            // Editing resumes once the download screen returns
                            isNeedEdit = true
                        }
                    }).show()
            }

        } else if (v?.id == R.id.action_download) {
            // Collects rows the same way as the edit path. The download screen opens only when
            // something is missing; otherwise a message says the selection is already downloaded.
            var preDownloadCount = 0
            var downloadedCount = 0
            MediaDataHolder.instance.downloadData.clear()
            MediaDataHolder.instance.downloadStateMap.clear()
            selectedIndexList.forEach { indexStr ->
                mediaAdapter.getItem(indexStr.toInt())?.let {
                    if (!it.isDown) {
                        preDownloadCount++
                        it.adapterPosition = indexStr
                        MediaDataHolder.instance.downloadData.add(it)
                    }
                }
            }
            downloadedCount = selectedIndexList.size - preDownloadCount
            outSelectMode()
            if (preDownloadCount == 0) {
                showMessage(
                    this,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.the_selected_file_has_been_downloaded)
                )
            } else {
                val message: String = if (preDownloadCount == selectedIndexList.size) {
                    getString(R.string.d_files_have_been_added_to_the_download_list).format(
                        preDownloadCount
                    )
                } else {
                    val s1 = getString(R.string.d_files_have_been_downloaded).format(
                        downloadedCount
                    )
                    val s2 = getString(R.string.d_files_have_been_added_to_the_download_list).format(
                        preDownloadCount
                    )
                    "$s1,$s2"
                }
                startDownloadForResult.launch(
                    Intent(
                        this@NewCameraMediaActivity,
                        NewMediaDownloadActivity::class.java
                    ).apply {
                        putExtra("KEY_TO_DOWNLOAD_MESSAGE", message)
                    }
                )
            }

        }
    }

    /**
     * Builds an editor project from the selected rows. Each row's mediaUri is resolved to a file
     * path through the MediaStore DATA column and wrapped in a MediaObject. The objects are then
     * imported, and each is placed in its own Scene.
     */
    private fun toEditVideo() {
        try {
            val mediaObjects: MutableList<MediaObject> = ArrayList()
            selectedIndexList.forEach { indexString ->
                val item = mediaAdapter.getItem(indexString.toInt())
                if (item != null) {
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor? = this@NewCameraMediaActivity.contentResolver.query(
                        item.mediaUri,
                        filePathColumn, null, null, null
                    );
                    // A null cursor skips that row. An open cursor is closed in the finally block
                    // even if the column lookup throws.
                    if (cursor != null) {
                        try {
                            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            cursor.moveToFirst()
                            val filePath = cursor.getString(columnIndex)
                            mediaObjects.add(MediaObject(this, filePath))
                        } finally {
                            cursor.close()
                        }
                    }
                }

            }
            ImportModel(this).onImport(mediaObjects, object : ImportModel.CallBack {
                override fun onResult(media: List<MediaObject>) {
                    val size = media.size
                    LogUtils.d("onResult>>>$size")
                    val scenes = ArrayList<Scene>()
                    // Creates one scene per imported media object, in the order the import returns
                    // them.
                    for (i in 0 until size) {
                        val mediaObject = media[i]
                        val scene = VirtualVideo.createScene()
                        scene.addMedia(mediaObject)
                        scenes.add(scene)
                    }

                    // Pad layouts open the pad editor directly. Other devices go through
                    // mMainEditLauncher, whose callback passes the editor result on as this
                    // activity's result.
                    if (SdkEntry.getSdkService().uiConfig.isPad) {
                        PadEditActivity.selectMedia(this@NewCameraMediaActivity, false, scenes, 987)
                    } else {
                        mMainEditLauncher.launch(EditContract.IParam(false, false, scenes))
                    }
                }

                override fun onFailed() {

                }

            }, true)
        } catch (e: Exception) {
            // Any exception during the lookup or the import is only logged, and no message reaches
            // the user.
            myLog("to edit video exception:$e")
        }
    }

}
