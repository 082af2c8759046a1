/*
 * Lists the connected camera's setting items and lets the user change them. The items come from
 * the shared HisCamera instance into HisCamSettingItemAdapter. Tapping an item calls
 * onActionClick, which fetches that setting's options, shows them in a single-choice dialog and
 * sends the chosen option back to the camera. While the screen is resumed, onHiEvent applies
 * camera events to the screen: it updates a changed value, shows or hides the busy label, and
 * reloads the title and list when the work mode switches. An EventBus event with modelTagId 33
 * closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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

/**
 * 设备配置界面
 */
public class HisCamSettingActivity extends AppCompatActivity implements IActionClickCallBack,
        Toolbar.OnMenuItemClickListener , HiEventListener {
    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    /**
     * Visible from a STATEMNG_START event until the next STATEMNG_STOP event.
     */
    TextView mTvCameraBusy;
    private HisCamSettingItemAdapter mAdapter;
    private HisCamera mHiCamera;
    /**
     * Centered toolbar title showing the camera's current working mode name; it is refreshed on
     * STATEMNG_SWITCH_WORKMODE.
     */
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_cam_setting);
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvCameraBusy = findViewById(R.id.tv_camera_busy);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden because the custom mTvTitle added below takes its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mHiCamera = HisCamera.getHiCamera(this);
        // Registered here and unregistered in onDestroy, so a tag-33 event can close the screen
        // even while it is paused.
        EventBusUtils.register(this);

        mTvTitle = new TextView(this);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // WRAP_CONTENT width with CENTER gravity keeps the title centered in the toolbar, and one
        // line with an end ellipsis truncates long mode names.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mTvTitle.setText(mHiCamera.getWorkingModeName());
        mTvTitle.setTextSize(16);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setGravity(Gravity.CENTER);
        mToolbar.addView(mTvTitle, layoutParams);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setOnMenuItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter receives this activity, which implements IActionClickCallBack through
        // onActionClick.
        mAdapter = new HisCamSettingItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        // Needed because onHiEvent calls this again after a work-mode switch, which may arrive
        // while the screen is closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mHiCamera.getSettingItem(new ISCameraCallBack() {
            @Override
            public void callBack(int resultCode, Object obj) {
                // On a nonzero result the adapter keeps whatever items it already shows.
                if (resultCode == 0) {
                    List<HisSettingModel> data = (List<HisSettingModel>) obj;
                    mAdapter.setSettingItems(data);
                }
            }
        });
    }

    @Subscribe
    public void event(EventModel model) {
        if(model.modelTagId == 33){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHiCamera.addHiEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with addHiEventListener in onResume, so camera events only reach this screen
        // while it is in the foreground.
        mHiCamera.removeHiEventListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_his_device_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActionClick(int action, int max, Object... objs) {
        final HisSettingModel model = (HisSettingModel) objs[0];
        // The command "Resolution" uses the group "Resolution"; every other command uses "media".
        // The same choice is made again when the value is saved.
        String group = TextUtils.equals(model.getCmd(), "Resolution") ? "Resolution"
                : "media";
        mHiCamera.getSettingOptions(group, model.getCmd(),
                new ISCameraCallBack() {
                    @Override
                    public void callBack(int resultCode, Object obj) {
                        if (resultCode != 0) {
                            return;
                        }
                        String[] items;
                        final List<HisSettingModel.SettingOption> optionList = (List) obj;
                        items = new String[optionList.size()];
                        // Defaults to the first option when no option's cmd equals the item's
                        // current value.
                        int selected = 0;
                        for (int i = 0; i < optionList.size(); i++) {
                            HisSettingModel.SettingOption option = optionList.get(i);
                            // A null option is shown as an empty row so that row positions still
                            // match optionList indexes.
                            items[i] = option == null ? "" : option.name;
                            if (option != null && TextUtils.equals(model.getCurrentValue(), option.cmd)) {
                                selected = i;
                            }
                        }
                        new AlertDialog.Builder(HisCamSettingActivity.this)
                                .setTitle(model.getName())
                                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // `which` is the row position, and it indexes optionList
                                        // directly because items was built in the same order. The
                                        // result shows only a toast, and the list itself is
                                        // updated later by a STATEMNG_SETTING event.
                                        mHiCamera.setting(TextUtils.equals(model.getCmd(), "Resolution")
                                                        ? "Resolution" : "media",
                                                model.getCmd(), optionList.get(which).cmd,
                                                new ISCameraCallBack() {
                                                    @Override
                                                    public void callBack(int resultCode, Object obj) {
                                                        if (resultCode == 0) {
                                                            ToastUtils.showShort(HisCamSettingActivity.this,
                                                                    R.string.set_up_successfully);
                                                        } else {
                                                            ToastUtils.showShort(HisCamSettingActivity.this,
                                                                    R.string.set_up_failed);
                                                        }
                                                    }
                                                });
                                        // The dialog closes right after the request is sent,
                                        // without waiting for the camera's reply.
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_to_device_setting) {
            startActivity(new Intent(this, HisCamDeviceSettingActivity.class));
        }
        // Returns false, which reports the click as not consumed.
        return false;
    }

    @Override
    public void onHiEvent(HisCamera.Message message) {
        // arg1 carries the setting's cmd and payload carries its new value. Only the first
        // matching item is updated; the loop then breaks. If no item matches, nothing changes.
        if (TextUtils.equals(message.eventid, "STATEMNG_SETTING")) {
            String key = message.arg1;
            List<HisSettingModel> items = mAdapter.getSettingItems();
            for (int i = 0; i < items.size(); i++) {
                HisSettingModel item = items.get(i);
                if (TextUtils.equals(item.getCmd(), key)) {
                    String value = message.payload;
                    mAdapter.updateItem(i, value, mHiCamera.getCmdTitle(value));
                    break;
                }
            }
        }
        if(TextUtils.equals(message.eventid, "STATEMNG_START")){
            mTvCameraBusy.setVisibility(View.VISIBLE);
        }
        if(TextUtils.equals(message.eventid, "STATEMNG_STOP")){
            mTvCameraBusy.setVisibility(View.GONE);
        }
        // The current mode's setting list is fetched again, since the title now names a different
        // mode.
        if (TextUtils.equals(message.eventid, "STATEMNG_SWITCH_WORKMODE")) {
            mTvTitle.setText(mHiCamera.getWorkingModeName());
            getData();
        }
    }
}
