/*
 * Shows a camera's settings as a RecyclerView list and lets the user change them, sending each
 * change through the shared HisCamera object. onCreate builds a centered title, fills the adapter
 * from getDeviceSettingItems, and registers for bus events that can close the screen. Taps come
 * back from the adapter to onActionClick. Volume and brightness are sent directly, while other
 * settings first fetch their options and offer them in a single-choice dialog. Camera events
 * received while the screen is resumed update the matching rows and show or hide the busy label.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.hicam.HiEventListener;
import org.prirelio.sjcam.zone.camera.hicam.HisCamSettingItemAdapter;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.hicam.HisSettingModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

public class HisCamDeviceSettingActivity extends AppCompatActivity implements IActionClickCallBack, HiEventListener {
    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    TextView mTvCameraBusy;

    private HisCamSettingItemAdapter mAdapter;
    private HisCamera mHiCamera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_cam_device_setting);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvCameraBusy = (TextView) findViewById(R.id.tv_camera_busy);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden so the TextView added below is the only title, centered in
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Obtained once and kept for the activity's lifetime; the listener on it is added in
        // onResume and removed in onPause.
        mHiCamera = HisCamera.getHiCamera(this);
        // Registered here and unregistered in onDestroy, so a bus event can finish the activity
        // even while it is paused.
        EventBusUtils.register(this);

        final TextView tvTitleToolbar = new TextView(this);
        tvTitleToolbar.setMaxLines(1);
        tvTitleToolbar.setEllipsize(TextUtils.TruncateAt.END);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        tvTitleToolbar.setText(R.string.setting);
        tvTitleToolbar.setTextSize(16);
        tvTitleToolbar.setTextColor(Color.WHITE);
        tvTitleToolbar.setGravity(Gravity.CENTER);
        mToolbar.addView(tvTitleToolbar, lp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter gets this activity as its IActionClickCallBack, so row actions come back to
        // onActionClick.
        mAdapter  = new HisCamSettingItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mHiCamera.getDeviceSettingItems(new ISCameraCallBack() {
            @Override
            public void callBack(int errCode, Object o) {
                // errCode is not checked; the result object is taken as the list of rows and
                // handed to the adapter as is.
                List<HisSettingModel> settingItems = (List<HisSettingModel>) o;
                mAdapter.setSettingItems(settingItems);
            }
        });
    }

    /**
     * Only an event whose modelTagId is 33 is acted on; all other EventModel posts are ignored.
     */
    @Subscribe
    public void event(EventModel model) {
        // camera disconnected
        if (model.modelTagId == 33) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so camera events change the list only while the
        // screen is in front.
        mHiCamera.addHiEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHiCamera.removeHiEventListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActionClick(int actionType, final int position, Object... value) {
        // Action type 1 carries the new value in value[0] and updates the row locally without
        // sending anything to the camera; the stored value and the shown text both become that
        // same string.
        if(actionType == 1){
            mAdapter.updateItem(position,String.valueOf(value[0]),String.valueOf(value[0]));
        }else{
            // For any other action type, value[0] is the tapped row's model, and for the two
            // slider settings value[1] holds the new level.
            final HisSettingModel model = (HisSettingModel) value[0];
            if (TextUtils.equals("Speaker volume",model.getCmd()) ||
                    TextUtils.equals("Brightness",model.getCmd())) {
                // Both slider settings go to the "system" group; the row is updated only after the
                // camera reports errCode 0, so a failed set leaves the old value on screen.
                mHiCamera.setting("system", model.getCmd(), String.valueOf(value[1]), new ISCameraCallBack() {
                    @Override
                    public void callBack(int errCode, Object o) {
                        if (errCode == 0) {
                            ToastUtils.showShort(HisCamDeviceSettingActivity.this, R.string.set_up_successfully);
                            mAdapter.updateItem(position, String.valueOf(value[1]), String.valueOf(value[1]));
                        } else {
                            ToastUtils.showShort(HisCamDeviceSettingActivity.this,R.string.set_up_failed);
                        }
                    }
                });
            }else{
                String group = "system";
                // Only the option lookup uses the "Language" group; the setting call in the dialog
                // still sends "system".
                if(TextUtils.equals(model.getCmd(),"Language"))
                    group = "Language";
                mHiCamera.getSettingOptions(group,model.getCmd(), new ISCameraCallBack() {
                    @Override
                    public void callBack(int errCode, Object o) {
                        if(errCode != 0)
                            return;
                        final List<HisSettingModel.SettingOption> options = (List<HisSettingModel.SettingOption>) o;
                        String[] values = new String[options.size()];
                        // Stays 0 when no option matches the current value, so the dialog then
                        // pre-checks the first entry.
                        int checkedIndex = 0;
                        for(int i=0;i<options.size();i++){
                            HisSettingModel.SettingOption option = options.get(i);
                            // A null option keeps its slot with an empty label, so dialog indexes
                            // stay equal to indexes in options.
                            values[i] = option == null ? "" : option.name;
                            if(option == null)
                                continue;
                            // Language rows store the option's name as their current value and
                            // other rows store its cmd, so the match uses the same field that
                            // updateItem saved after a successful change.
                            if(TextUtils.equals("Language",model.getCmd())){
                                if(TextUtils.equals(model.getCurrentValue(),option.name))
                                    checkedIndex = i;
                            }else{
                                if(TextUtils.equals(model.getCurrentValue(),option.cmd))
                                    checkedIndex = i;
                            }
                        }
                        new AlertDialog.Builder(HisCamDeviceSettingActivity.this)
                                .setTitle(model.getName())
                                .setSingleChoiceItems(values, checkedIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The chosen index picks the option whose cmd is sent, and
                                        // the dialog is dismissed at once, before the camera
                                        // answers.
                                        mHiCamera.setting("system", model.getCmd(), options.get(i).cmd,new ISCameraCallBack() {
                                            @Override
                                            public void callBack(int errCode, Object o) {
                                                if(errCode == 0){
                                                    ToastUtils.showShort(HisCamDeviceSettingActivity.this, R.string.set_up_successfully);
                                                    if(TextUtils.equals("Language",model.getCmd())){
                                                        // For Language the option name is both the stored
                                                        // value and the key for the title lookup, which
                                                        // matches how checkedIndex compares names.
                                                        mAdapter.updateItem(position, options.get(i).name, mHiCamera.getCmdTitle(options.get(i).name));
                                                    }else{
                                                        mAdapter.updateItem(position,options.get(i).cmd, mHiCamera.getCmdTitle(options.get(i).cmd));
                                                    }
                                                }else{
                                                    ToastUtils.showShort(HisCamDeviceSettingActivity.this,R.string.set_up_failed);
                                                }
                                            }
                                        });
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        }
    }

    @Override
    public void onHiEvent(HisCamera.Message msg) {
        // arg1 names the setting and payload carries its new value; only the first row whose cmd
        // equals arg1 is updated, and an event with no matching row changes nothing.
        if(TextUtils.equals(msg.eventid,"PDT_PARAM_CHANGE")){
            String group = msg.arg1;
            List<HisSettingModel> settingItems = mAdapter.getSettingItems();
            for(int i=0;i<settingItems.size();i++){
                HisSettingModel model = settingItems.get(i);
                if(TextUtils.equals(model.getCmd(),group)){
                    String value = msg.payload;
                    mAdapter.updateItem(i,value,mHiCamera.getCmdTitle(value));
                    break;
                }
            }
        }
        // STATEMNG_START shows the busy label and STATEMNG_STOP hides it; no other event touches
        // the label.
        if(TextUtils.equals(msg.eventid,"STATEMNG_START")){
            mTvCameraBusy.setVisibility(View.VISIBLE);
        }
        if(TextUtils.equals(msg.eventid,"STATEMNG_STOP")){
            mTvCameraBusy.setVisibility(View.GONE);
        }
    }
}
