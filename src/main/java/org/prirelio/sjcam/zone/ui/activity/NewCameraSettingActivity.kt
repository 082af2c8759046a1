/*
 * Shows the connected camera's settings as a list of category headers and their items, and lets
 * the user change them. initData builds the list on an IO thread from JFCamera's settingCategory,
 * keeping only categories that match mCamera's model. A click on a value item stores its row in
 * currentPosition and opens NewCameraSettingListActivity. The result callback copies the chosen
 * value back into that row, applies the cross-setting rules and redraws. A confirmed reset sets
 * isResetSuccess, which finish turns into RESULT_OK for the caller.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewCameraSettingAdapter
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCUtils
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.expansion.intentSerializable
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.view.LoadingDialog

class NewCameraSettingActivity : LyCameraControlBaseActivity(), BaseQuickAdapter.OnItemClickListener<JFCameraSettingItem>{
    private var recyclerView: RecyclerView? = null
    private var adapter: NewCameraSettingAdapter? = null
    /**
     * Row waiting for a result from NewCameraSettingListActivity, or -1 when none is waiting.
     * onClick sets it before launching, and the result callback ignores any result while it is
     * still -1.
     */
    private var currentPosition = -1
    /**
     * Set only after reSetCamera reports success, and read by finish to decide whether RESULT_OK
     * is returned.
     */
    var isResetSuccess = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // Only paramValueIndex and paramValue are copied from the returned item into the
                // row object already held by the adapter. The row itself is not replaced.
                val item = data.intentSerializable("KEY_CAMERA_SETTING_ITEM", JFCameraSettingItem::class.java)
                if (item != null) {
                    if (currentPosition != -1) {
                        myLog("${item.paramValueIndex}|${item.paramValue}")
                        adapter?.let {
                            it.getItem(currentPosition)?.paramValueIndex = item.paramValueIndex
                            it.getItem(currentPosition)?.paramValue = item.paramValue

                            // 1007 and 1008 exclude each other
                            if(it.getItem(currentPosition)?.cmd == "1007"){
                                for(index in it.items.indices){
                                    if(it.getItem(index)?.cmd == "1008"){
                                        it.getItem(index)?.paramValue = "0"
                                    }
                                }
                            }

                            if(it.getItem(currentPosition)?.cmd == "1008"){
                                for(index in it.items.indices){
                                    if(it.getItem(index)?.cmd == "1007"){
                                        it.getItem(index)?.paramValue = "0"
                                    }
                                }
                            }

                            // Choosing a 2022 value resets only the first 9005 item to "0" and
                            // then stops. The 1007 and 1008 loops above clear every match.
                            if(it.getItem(currentPosition)?.cmd == "2022"){
                                for(index in it.items.indices){
                                    if(it.getItem(index)?.cmd == "9005"){
                                        it.getItem(index)?.paramValue = "0"
                                        break
                                    }
                                }
                            }
                            // Derives the 2002 row type and the 9031 value again from the
                            // vertical-video state, so they reflect what the change just made.
                            refreshVerticalVideoStatus(it.items)
                            // The whole list is redrawn because rows other than currentPosition
                            // may have changed.
                            it.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bar colours are set before super.onCreate.
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // When the camera is connected again on return to this screen, any tip dialog still shown
        // is closed.
        if(mCameraHelper.isConnection()){
            DialogUtils.dismissTipDialog()
        }
    }

    override fun onCameraWifiAvailable() {


    }

    override fun onWifiBreak() {

    }

    override fun onCameraEvent(event: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Checking repeatCount == 0 means a held back key runs backTo once. Returning true
        // consumes the event so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            backTo()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backTo(){
        val camera = mCamera
        if(camera != null){
            // When isSetLogo is true, the back action is deferred 500 ms through SCUtils.syncRun
            // and the flag is then cleared on mCamera. Otherwise back happens at once.
            if(camera.isSetLogo == true){
                SCUtils.syncRun({
                    onBackPressedDispatcher.onBackPressed()
                    mCamera?.setIsLogo(false)
                }, 500)
            }else{
                onBackPressedDispatcher.onBackPressed()
            }
        }else{
            onBackPressedDispatcher.onBackPressed()
        }
    }
    /**
     * Wires the back button and the list, then loads the data in lifecycleScope. If
     * settingCategory is null or empty, adapter stays null and the RecyclerView gets no adapter,
     * so the list is empty.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.action_back).setOnClickListener {
            backTo()
        }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        loadingDialog = LoadingUtils.createLoadingDialog(this)

        lifecycleScope.launch {
            if(JFCamera.getCamera().settingCategory?.isNotEmpty() == true){
                // Filtering runs on Dispatchers.IO. Creating the adapter and attaching it happen
                // after withContext returns, back on the main dispatcher.
                val dataList = withContext(Dispatchers.IO){
                    val dataList = arrayListOf<JFCameraSettingItem>()
                    val model = mCamera?.cameraModel
                    JFCamera.getCamera().settingCategory?.forEach { category ->
                        // Keep only the categories that apply to the connected camera model
                        if ((model == category.model && (category.model_type == 1 || category.model_type == 2))
                            || ((category.model_type == 3 && (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11)))
                            || ((category.model_type == 4 && (model == 0 || model == 4 || model == 6)))
                            || category.model_type == 0){
                            // Each accepted category adds a header item of type -1, which onClick
                            // ignores, followed by all of its setting items. This requires
                            // settingItem to be non-null. For example, a category with model_type
                            // 3 is kept for model 8, a model_type 1 category is kept only when its
                            // model equals the camera's, and model_type 0 is kept for every model.
                            JFCameraSettingItem().apply {
                                title = category.title
                                type = -1
                                dataList.add(this)
                            }
                            dataList.addAll(category.settingItem!!)
                        }
                    }
                    dataList
                }
                refreshVerticalVideoStatus(dataList)
                adapter = NewCameraSettingAdapter(dataList)
            }

            adapter?.apply {
                setOnItemClickListener(this@NewCameraSettingActivity)
            }
            recyclerView!!.adapter = adapter
        }
    }

    /**
     * Called both on the first load and after every returned value. It changes items in place, so
     * the list passed in and the adapter's list share the changes.
     */
    private fun refreshVerticalVideoStatus(list: List<JFCameraSettingItem>){
        for (item in list) {
            item.cmd?.let { cmd ->
                if(cmd == "2002"){
                    val isOpen = JFCamera.getCamera()?.isVerticalVideoOpen()  == true
                    if(isOpen){
                        // Type -8 makes onClick do nothing for the 2002 row while vertical video
                        // is open. Type 0 makes it open the value list again.
                        item.type = -8
                    }else{
                        item.type = 0
                    }
                }
                // Uses contains on cameraVersion, so any version string holding C400 or SJ20
                // matches. For those versions, the 9031 value mirrors the vertical-video state as
                // "1" or "0".
                if(SCamera.getCamera().sCameraInfo.cameraVersion.contains(LYCamera.C400) || SCamera.getCamera().sCameraInfo.cameraVersion.contains(LYCamera.SJ20)){
                    if(cmd == "9031"){
                        val isOpen = JFCamera.getCamera()?.isVerticalVideoOpen() == true
                        if(isOpen){
                            item.paramValue = "1"
                        }else{
                            item.paramValue = "0"
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_camera_setting
    }

    /**
     * Without a successful reset no result is set, so the caller gets the default result.
     */
    override fun finish() {
        if(isResetSuccess){
            setResult(RESULT_OK)
        }
        super.finish()
    }

    /**
     * Dispatches on item.type: -1 headers are ignored, 0 opens the value chooser, 5 opens SD card
     * info and 6 asks for confirmation to reset. Any other type, such as -8, does nothing.
     */
    override fun onClick(
        adapter: BaseQuickAdapter<JFCameraSettingItem, *>,
        view: View,
        position: Int
    ) {
        // Clicks are handled only when isCameraConnected returns true.
        if(isCameraConnected()){
            val item = adapter.getItem(position)
            if(item != null){
                if(item.type == -1){
                    return
                }else if(item.type == 0){
                    // Remembered before the launch so the result callback knows which row to
                    // update.
                    currentPosition = position
                    val intent = Intent(this, NewCameraSettingListActivity::class.java)
                    // The extra key matches the one the result callback reads back from the
                    // returned intent.
                    intent.putExtra("KEY_CAMERA_SETTING_ITEM", adapter.getItem(position))
                    startForResult.launch(intent)
                }else if(item.type == 5){
                    startActivity(Intent(this, SDCardInfoActivity::class.java))
                }else if(item.type == 6){
                    AlertBottomDialog.Builder(supportFragmentManager, "RESET")
                        .setTitle(getString(R.string.reset))
                        .setMessage(getString(R.string.reset_camera_tips))
                        .setOnDialogInterface(object: AlertBottomDialog.DialogInterface{
                            override fun onNegativeClick() {
                                super.onNegativeClick()
                            }

                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                LoadingUtils.showDialog(loadingDialog)
                                mCamera?.let { camera ->
                                    camera.reSetCamera { isSuccess, error ->
                                       LoadingUtils.closeDialog(loadingDialog)
                                        // An isSuccess of 0 counts as success. The message is
                                        // shown, and the 500 ms delay leaves it visible before
                                        // going back. isResetSuccess is set first so that finish
                                        // returns RESULT_OK. For any other code, only the loading
                                        // dialog is closed.
                                        if (isSuccess == 0) lifecycleScope.launch {
                                            showMessage(this@NewCameraSettingActivity, rootView = R.id.root_view, topSpaceId = R.id.topSpace, message = getString(R.string.reset_camera_success))
                                            delay(500)
                                            isResetSuccess = true
                                            onBackPressedDispatcher.onBackPressed()
                                        }
                                    }
                                }


                            }

                        }).show()
                }
            }

        }

    }
}
