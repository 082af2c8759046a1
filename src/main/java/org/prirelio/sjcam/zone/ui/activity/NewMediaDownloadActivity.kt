/*
 * Downloads each file in the shared MediaDataHolder download list one after another through
 * MediaDownloadViewModel and shows its progress in a RecyclerView list. initData fills the list,
 * resets each row to pending and starts the first file. The downloadState observer then writes
 * each reported state into the row at currentDownloadIndex and, on success or cancel, moves to the
 * next row. When the last row is done, the screen closes with RESULT_OK. The back callback is
 * enabled only between a start and an end state, so leaving during a transfer first asks for
 * confirmation.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.net.ConnectException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.MediaDownloadAdapter
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.model.DownloadState
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.MediaDataHolder
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.viewmodel.MediaDownloadViewModel

class NewMediaDownloadActivity : LyCameraControlBaseActivity(), View.OnClickListener {
    /**
     * Row chosen in the per-row cancel dialog; the DownloadCancel branch reads it again to know
     * which row to remove.
     */
    var currentDeleteIndex = 0
    /**
     * Adapter row of the file now being downloaded. The observer, cancel handling and downloadNext
     * all rely on it pointing at that same row.
     */
    var currentDownloadIndex = 0
    private lateinit var downloadAdapter: MediaDownloadAdapter
    lateinit var downloadViewModel: MediaDownloadViewModel
    /**
     * True between StartDownload and a success, error or cancel state; it decides whether closing
     * needs confirmation and whether onDestroy cancels.
     */
    private var isDownloading = false
    /**
     * Set once downloadNext has run, so a Wi-Fi reconnect resumes in place instead of restarting
     * at row 0.
     */
    private var isDownLoadNext = false
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts disabled, so back leaves at once until a download starts.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showExitDownloadDialog()
        }
    }

    override fun onCameraEvent(event: Int) {
    }

    /**
     * Until downloadNext has run once, a Wi-Fi reconnect restarts from the first row. After that
     * it resumes with the row at currentDownloadIndex.
     */
    override fun onCameraWifiAvailable() {
        if (isDownLoadNext) {
            // downloadNext increments before it fetches the row, so stepping back first retries
            // the same row: index 3 becomes 2, then 3 again.
            currentDownloadIndex--
            downloadNext()
        } else {
            downLoadFirst()
        }
    }

    override fun onWifiBreak() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_media_download
    }

    override fun initData() {
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val closeButton = findViewById<ImageView>(R.id.action_close)
        closeButton.setOnClickListener(this)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        downloadAdapter = MediaDownloadAdapter()
        recyclerView.adapter = downloadAdapter

        // Rows that already finished ignore the cancel button.
        downloadAdapter.addOnItemChildClickListener(R.id.action_cancel) { adapter, _, position ->
            val fileBean = adapter.getItem(position) as FileBean?
            if (fileBean?.downloadState !is DownloadState.DownloadSuccess) {
                currentDeleteIndex = position
                AlertBottomDialog.Builder(
                    supportFragmentManager,
                    "CANCEL_DOWNLOAD"
                )
                    .setTitle(getString(R.string.cancel_download))
                    .setMessage(getString(R.string.do_you_want_to_cancel_this_download_task))
                    .setPositiveText(getString(R.string.cancel_download))
                    .setNegativeText(getString(R.string.do_not_cancel))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onPositiveClick() {
                            super.onPositiveClick()

                            // Cancelling the active row goes through the view model, and its
                            // DownloadCancel state removes the row. Any other row is removed here
                            // right away.
                            if (currentDownloadIndex == currentDeleteIndex) {
                                //取消当前正在下载的文件
                                downloadViewModel.cancelDownload()
                            } else {
                                removeItemAt(currentDeleteIndex)
                                // Keeps the index on the same file after an earlier row is
                                // removed: downloading row 4 and removing row 1 leaves the file at
                                // row 3.
                                if (currentDeleteIndex < currentDownloadIndex) currentDownloadIndex--
                            }
                        }
                    })
                    .show()
            }
        }

        // Resets every row to pending before the list is shown, so no old state from an earlier
        // run is displayed.
        MediaDataHolder.instance
            .downloadData.forEach { it.downloadState = DownloadState.PendingDownload }
        downloadAdapter.submitList(MediaDataHolder.instance.downloadData)

        downloadViewModel = ViewModelProvider(this)[MediaDownloadViewModel::class.java]
        // Registered before the first download starts, so the StartDownload state is not missed.
        downloadViewModel.downloadState.observe(this, downloadState)

        val message = intent.getStringExtra("KEY_TO_DOWNLOAD_MESSAGE")
        message?.let { showMessage(R.id.root_view, R.id.topSpace, it) }

        //开始下载
        downLoadFirst()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags and colours are set before super.onCreate.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while the screen is visible.
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusEvent(event: EventModel) {
        // An event with this tag leaves the screen without the confirmation dialog, because the
        // callback is disabled first.
        if (event.modelTagId == 33) {
            onBackPressedCallback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun finish() {
        // Every way of closing, including after the last file, reports RESULT_OK.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a transfer still running when the screen is destroyed.
        if (isDownloading) {
            //取消下载
            downloadViewModel.cancelDownload()
        }
    }

    private val downloadState = Observer<DownloadState> { state ->
        val currentItem = downloadAdapter.getItem(currentDownloadIndex)
        currentItem?.downloadState = state
        downloadAdapter.notifyItemChanged(currentDownloadIndex)

        when (state) {
            DownloadState.PendingDownload -> {
                //Do nothing
            }

            is DownloadState.StartDownload -> {
                //下载开始
                isDownloading = true
                onBackPressedCallback.isEnabled = true
                myLog("开始下载 index:${currentDownloadIndex}|${state.length}")
            }

            is DownloadState.Downloading -> {
                //下载中
            }

            is DownloadState.DownloadError -> {

                //下载失败
                myLog("下载失败 index:${currentDownloadIndex}")
                isDownloading = false
                // An error does not move on to the next row; the list stays at the failed row.
                onBackPressedCallback.isEnabled = false
            }

            is DownloadState.DownloadSuccess -> {
                // Flag read elsewhere to learn that a file was downloaded.
                LocalMediaFragment.isDownloadFile = true

                //下载成功
                myLog("下载成功 index:${currentDownloadIndex}")
                isDownloading = false
                onBackPressedCallback.isEnabled = false
                val adapterPosition = downloadAdapter.getItem(currentDownloadIndex)?.adapterPosition
                adapterPosition?.let {
                    myLog("下载成功 adapter position:$it")
                    // Stores the result URI under the row's own adapterPosition value, not its
                    // place in this list, which shifts as rows are removed.
                    MediaDataHolder.instance.downloadStateMap.put(it, state.uri)
                }
                downloadNext()
            }

            DownloadState.DownloadCancel -> {
                //下载取消
                myLog("取消下载 index:${currentDeleteIndex}")
                isDownloading = false
                onBackPressedCallback.isEnabled = false
                // Removing the row moves the next file into its slot. Decrementing the index lets
                // downloadNext's increment land on that file: cancel row 2, index goes to 1, then
                // back to 2.
                removeItemAt(currentDeleteIndex)
                currentDownloadIndex--
                downloadNext()
            }
        }
    }

    /**
     * Removes a row from the shared list and the adapter together, so the two stay in step.
     */
    fun removeItemAt(index: Int) {
        val downloadData = MediaDataHolder.instance.downloadData

        // 确保索引在有效范围内
        if (index >= 0 && index < downloadData.size) {
            downloadData.removeAt(index)
            downloadAdapter.notifyItemRemoved(index)
        } else {
            myLog("Index $index is out of bounds for downloadData of size ${downloadData.size}")
            // 如果索引无效，尝试找到最接近的有效索引
            val validIndex = index.coerceAtMost(downloadData.size - 1)
            if (validIndex >= 0 && validIndex < downloadData.size) {
                downloadData.removeAt(validIndex)
                downloadAdapter.notifyItemRemoved(validIndex)
            }
        }
    }

    private fun downLoadFirst() {
        // An empty list starts nothing and leaves the index unchanged.
        val currentItem = downloadAdapter.getItem(0)
        currentItem?.let {
            downloadViewModel.downloadMedia(this@NewMediaDownloadActivity, it) { exception ->
                runOnUiThread {
                    // A connection failure goes to wifiBreak. Any other exception is shown as a
                    // toast with its message, or an empty one.
                    if (exception is ConnectException) {
                        wifiBreak()
                    } else {
                        ToastUtils.showShort(this, exception.message ?: "")
                    }
                }
            }

            // Set after the call is made; the observer reads it when states arrive.
            currentDownloadIndex = 0
        }
    }

    private fun downloadNext() {
        // Continues while a later row exists: with 5 rows it continues up to index 3, so index 4
        // is the last one downloaded.
        if (currentDownloadIndex < downloadAdapter.items.size - 1) {
            //开始下载下一个
            isDownLoadNext = true
            currentDownloadIndex++
            val downloadFile = downloadAdapter.getItem(currentDownloadIndex)

            downloadFile?.let {
                downloadViewModel.downloadMedia(this@NewMediaDownloadActivity, it) { exception ->
                    runOnUiThread {
                        if (exception is ConnectException) {
                            wifiBreak()
                        } else {
                            ToastUtils.showShort(this, exception.message ?: "")
                        }
                    }
                }
            }
            // Keeps the active row on screen.
            recyclerView.scrollToPosition(currentDownloadIndex)
        } else {
            onBackPressedCallback.isEnabled = false
            // With the callback disabled, back falls through to the default behaviour and closes
            // the activity.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun showExitDownloadDialog() {
        AlertBottomDialog.Builder(
            supportFragmentManager,
            "ALL_CANCEL_DOWNLOAD"
        )
            .setTitle(getString(R.string.cancel_download))
            .setMessage(getString(R.string.cancel_download_ask))
            .setPositiveText(getString(R.string.cancel_download))
            .setNegativeText(getString(R.string.do_not_cancel))
            .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                override fun onPositiveClick() {
                    super.onPositiveClick()
                    //取消当前正在下载的文件
                    downloadViewModel.cancelDownload()
                    // Disabled before dispatching, or back would call this dialog again.
                    onBackPressedCallback.isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            })
            .show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_close -> {
                // A close tap with nothing transferring leaves without asking.
                if (isDownloading) {
                    showExitDownloadDialog()
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            else -> {
                //Do nothing
            }
        }
    }
}
