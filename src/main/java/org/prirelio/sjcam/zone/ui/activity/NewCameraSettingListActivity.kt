/*
 * Shows the options for one camera setting passed in through the intent, marks the current option
 * and sends the tapped option to the camera. In onCreate the setting item is read, its option list
 * is filtered for some camera models and the checked row is worked out. onClick then translates
 * the tapped row back into a command code and value and calls the camera's setting method. On a
 * successful reply it records the choice on the setting item, sets RESULT_OK and closes. The
 * loading dialog is shown before each request and closed when the reply arrives. An event with tag
 * 33 closes the screen while it is started.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewCameraSettingListAdapter
import org.prirelio.sjcam.zone.camera.ISCamera
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.expansion.intentSerializable
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.view.LoadingDialog

/**
 * The activity is its own row click listener, so taps arrive in onClick with the row position in
 * the shown list.
 */
class NewCameraSettingListActivity : AppCompatActivity(),
    BaseQuickAdapter.OnItemClickListener<JFCameraSettingItem.Items> {

    /**
     * Created once in onCreate and closed both on each setting reply and in onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Provides the camera's stored setting values, firmware version and the setting call. While it
     * is null, taps do nothing.
     */
    private var mCamera: ISCamera? = null
    /**
     * Supplies the model string used by most model checks, and the vertical video flag that is
     * updated after a 9031 change.
     */
    private var mCameraHelper: JFCamera? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NewCameraSettingListAdapter

    /**
     * Read from the intent extra. When it is null the list stays empty and every tap returns
     * early.
     */
    private var settingItem: JFCameraSettingItem? = null
    /**
     * Rows handed to the adapter. It is either a filtered copy for the SJ20 2002 case or the very
     * same list object as settingItem.list.
     */
    private var mItems = mutableListOf<JFCameraSettingItem.Items>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        setContentView(R.layout.activity_new_camera_setting_list)

        loadingDialog = LoadingUtils.createLoadingDialog(this)

        mCamera = SCamera.getCamera()
        mCameraHelper = JFCamera.getCamera()

        findViewById<ImageView>(R.id.action_back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NewCameraSettingListAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)

        // The caller must put the setting under this key. Without it the screen shows only an
        // empty list.
        settingItem = intent?.intentSerializable(
            "KEY_CAMERA_SETTING_ITEM",
            JFCameraSettingItem::class.java
        )

        myLog("settingItem:$settingItem")

        settingItem?.run {

            findViewById<TextView>(R.id.tv_setting_title).text = title

            val isSj20 = mCameraHelper?.cameraVersion?.contains(LYCamera.SJ20) == true
            // On an SJ20, setting 2002 shows a subset that depends on the time-lapse mode and the
            // firmware version. Every other case shows the full list.
            if (isSj20 && "2002" == this.cmd) {
                // Local copy that becomes the row position to check. this.defaultId keeps the
                // index into the full list.
                var defaultId = defaultId

                // A value of "1" selects the reduced subset. A null or any other value shows the
                // first 22 items.
                val timeLapseMode = mCamera?.sCameraInfo?.settingValue?.get("9041")

                // The firmware version is compared after lowercasing, part by part and as numbers
                // where it can. For example "v1.2.0" and "v1.1.10" count as at least "v1.1.7". A
                // null version skips to the older-firmware branch.
                val compareVersion =
                    (mCamera?.sCameraInfo?.fwVersion)?.lowercase(Locale.getDefault())?.let { JFCamera.compareFwVersion(it, "v1.1.7") }

                if (compareVersion != null && compareVersion >= 0) {

                    val length = list.size
                    if ("1" == timeLapseMode) {
                        // Newer firmware in time-lapse mode keeps full-list indices 0–2, 5–7,
                        // 12–14 and 19–21, which gives 12 rows at positions 0 to 11.
                        for (i in 0 until length) {
                            if (i == 0 || i == 1 || i == 2
                                || i == 5 || i == 6 || i == 7
                                || i == 12 || i == 13 || i == 14
                                || i == 19 || i == 20 || i == 21
                            ) {
                                mItems.add(this.list[i])
                            }
                        }
                    } else {
                        // Takes the first 22 items, or all of them if the list is shorter.
                        for (i in 0 until length) {
                            if (i < 22) {
                                mItems.add(this.list[i])
                            }
                        }
                    }

                    // Only a subset of the items is shown in this mode, so map the stored index onto it
                    if ("1" == timeLapseMode) {
                        // Maps the full-list index to its row. For example, a stored 13 becomes
                        // row 7. Indices 0, 1 and 2 are already at their own rows and stay
                        // unchanged.
                        if (this.defaultId == 5) {
                            defaultId = 3
                        } else if (this.defaultId == 6) {
                            defaultId = 4
                        } else if (this.defaultId == 7) {
                            defaultId = 5
                        } else if (this.defaultId == 12) {
                            defaultId = 6
                        } else if (this.defaultId == 13) {
                            defaultId = 7
                        } else if (this.defaultId == 14) {
                            defaultId = 8
                        } else if (this.defaultId == 19) {
                            defaultId = 9
                        } else if (this.defaultId == 20) {
                            defaultId = 10
                        } else if (this.defaultId == 21) {
                            defaultId = 11
                        } else if (this.defaultId == 22) {
                            defaultId = 12
                        }
                    }

                } else {

                    val length = list.size
                    if ("1" == timeLapseMode) {
                        for (i in 0 until length) {
                            // Older firmware in time-lapse mode keeps only full-list indices 0, 2,
                            // 5 and 8, shown as rows 0 to 3.
                            if (i == 0 || i == 2 || i == 5 || i == 8) {
                                mItems.add(this.list[i])
                            }
                        }
                    } else {
                        for (i in 0 until length) {
                            if (i < 22) {
                                mItems.add(this.list[i])
                            }
                        }
                    }

                    if ("1" == timeLapseMode) {
                        // For example, a stored 5 becomes row 2. Index 0 stays as row 0.
                        if (this.defaultId == 2) {
                            defaultId = 1
                        } else if (this.defaultId == 5) {
                            defaultId = 2
                        } else if (this.defaultId == 8) {
                            defaultId = 3
                        }
                    }
                }
                adapter.checkedIndex = defaultId
            } else {
                // No copy is made here: the rows are the setting item's own list.
                mItems = this.list
                adapter.checkedIndex = this.defaultId
            }
            adapter.submitList(mItems)

            // Posted so the scroll runs after the RecyclerView has laid out the submitted list.
            recyclerView.post {
                recyclerView.scrollToPosition(adapter.checkedIndex)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, and they are delivered on the main
        // thread.
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are closed here so that none stays open after the activity is gone.
        LoadingUtils.closeDialog(loadingDialog)
        DialogUtils.dismissTipDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusEvent(event: EventModel) {
        // Closes the screen without calling setResult, so the caller gets the default cancelled
        // result unless a result was set earlier.
        if (event.modelTagId == 33) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Sends the tapped option to the camera. The screen closes only after a successful reply, and
     * a failed reply leaves the screen open.
     */
    override fun onClick(
        adapter: BaseQuickAdapter<JFCameraSettingItem.Items, *>,
        view: View,
        position: Int
    ) {
        if (settingItem == null) {
            return
        }
        if (mCamera == null) {
            return
        }

        settingItem?.run {

            var cmd = this.cmd
            // Starts from the full list at the tapped position. This matches the shown row
            // whenever the rows were not filtered.
            var command = this.list[position].command
            val timeLapseMode = mCamera!!.sCameraInfo.settingValue["9041"]
            val isSj20 = mCameraHelper?.cameraVersion?.contains(LYCamera.SJ20) == true
            // In time-lapse mode on an SJ20, a 2002 choice is sent as setting 9040. Its value is
            // the row's index in the full list, written as a string.
            if (isSj20 && "1" == timeLapseMode && "2002" == this.cmd) {
                cmd = "9040"
                // This must use the same comparison as onCreate. Otherwise the shown subset
                // and the position-to-command mapping would disagree.
                val compareVersion =
                    JFCamera.compareFwVersion(mCamera!!.sCameraInfo.fwVersion.lowercase(Locale.getDefault()), "v1.1.7")
                if (compareVersion >= 0) {
                    // For example, row 4 sends "6", which is full-list index 6. Rows 0, 1 and 2
                    // keep the command read from the list, because those rows are not remapped.
                    when (position) {
                        3 -> {
                            command = "5"
                        }

                        4 -> {
                            command = "6"
                        }

                        5 -> {
                            command = "7"
                        }

                        6 -> {
                            command = "12"
                        }

                        7 -> {
                            command = "13"
                        }

                        8 -> {
                            command = "14"
                        }

                        9 -> {
                            command = "19"
                        }

                        10 -> {
                            command = "20"
                        }

                        11 -> {
                            command = "21"
                        }
                    }
                } else {
                    // Undoes the four-row subset. For example, row 3 sends "8".
                    when (position) {
                        0 -> {
                            command = "0"
                        }

                        1 -> {
                            command = "2"
                        }

                        2 -> {
                            command = "5"
                        }

                        3 -> {
                            command = "8"
                        }
                    }
                }
            }

            val isC110 = mCameraHelper?.cameraVersion?.contains(LYCamera.C110) == true
            val isC110Pro = mCameraHelper?.cameraVersion?.contains(LYCamera.C110_PRO) == true

            if (isC110 || isC110Pro) {
                // The value depends on the device language
                if ("9037" == this.cmd && "1" == command) {
                    val language = Locale.getDefault().language
                    command = if (android.text.TextUtils.equals("zh", language.lowercase(Locale.getDefault()))) {
                        "1"
                    } else {
                        "2"
                    }
                }
            }

            // The dialog is closed when the reply to the requested setting arrives.
            LoadingUtils.showDialog(loadingDialog)

            // These model checks read the model string from the camera's info, not from
            // mCameraHelper.
            val isC100 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100) == true
            val isC100Plus = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100_PLUS_4653) == true
            val isC200 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C200) == true
            if (isC100 || isC100Plus || isC200) {
                // 1007 and 1008 exclude each other: switch the other one off before applying this one
                if ((cmd == "1007" || cmd == "1008") && command != "0") {
                    var key = "1007"
                    if (cmd == "1007") {
                        key = "1008"
                    }
                    // The reply to the switch-off is ignored: the requested setting is sent
                    // whatever that reply was.
                    mCamera?.setting(key, "0", false) { _, _ ->
                        mCamera?.setting(cmd, command, false) { code, response ->
                            if (code == 0 && response.stateCode == 0) {
                                LoadingUtils.closeDialog(loadingDialog)
                                // Stores the row position in the shown list, which can differ from
                                // the full-list index in the filtered SJ20 case.
                                settingItem?.paramValueIndex = position
                                settingItem?.paramValue = command
                                setResult(RESULT_OK, intent)
                                onBackPressedDispatcher.onBackPressed()
                            } else {
                                LoadingUtils.closeDialog(loadingDialog)
                            }
                        }
                    }
                    // Returns so the setting is not sent a second time through the general path
                    // below.
                    return
                }
            }

            mCamera?.setting(cmd, command, false) { code, response ->
                if (code == 0 && response.stateCode == 0) {
                    LoadingUtils.closeDialog(loadingDialog)
                    settingItem?.paramValueIndex = position
                    settingItem?.paramValue = command

                    val isSj20 = mCameraHelper?.cameraVersion?.contains(LYCamera.SJ20) == true
                    val isC400 = mCameraHelper?.cameraVersion?.contains(LYCamera.C400) == true
                    if (isSj20 || isC400) {
                        // Keeps the local vertical video flag in step with setting 9031, where "1"
                        // means on.
                        if ("9031" == cmd) {
                            mCameraHelper?.setVerticalVideoOpen("1" == command)
                        }
                    }
                    val isC110ProAic = mCameraHelper?.cameraVersion?.contains(LYCamera.C110_PRO_AIC) == true
                    // On a C110 Pro AIC, setting 9185 needs a camera restart. The result is set
                    // and the screen closed only from the hint dialog's callback.
                    if (isC110ProAic && "9185" == cmd) {
                        DialogUtils.showHintTipDialog(this@NewCameraSettingListActivity, getString(R.string.setting_success_by_restart_camera)) {
                            if (!isFinishing || !isDestroyed) {
                                setResult(RESULT_OK, intent)
                                onBackPressedDispatcher.onBackPressed()
                            }
                        }
                    } else {
                        if (!isFinishing || !isDestroyed) {
                            setResult(RESULT_OK, intent)
                            onBackPressedDispatcher.onBackPressed()
                        }
                    }

                } else {
                    // On failure only the loading dialog closes. The selection and the setting
                    // item stay as they were.
                    LoadingUtils.closeDialog(loadingDialog)
                }
            }
        }
    }
}
