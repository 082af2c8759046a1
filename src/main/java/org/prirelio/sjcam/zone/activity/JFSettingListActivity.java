/*
 * Shows the options of one camera setting as a single-choice list and sends the chosen option to
 * the connected camera. onCreate takes the shared setting list from JFCamera (the Allwinner path
 * when SCamera.getCamera() is null), opens the entry at the "id" extra's index, builds the visible
 * rows (a filtered copy for SJ20 command 2002), marks the current value and attaches the adapter.
 * A row tap marks that row and calls sendCommand, which issues the command and then calls finish()
 * without waiting for the reply. The reply callback updates the shared setting items and posts
 * events 308 and 309. While resumed, the activity is registered so that values pushed by the
 * camera re-select the matching row.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.JFSettingListAdapter;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.SJCamResponse;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.TitleBar;

/**
 * 设置参数列表的界面
 */

public class JFSettingListActivity extends AppCompatActivity implements AmbaCamera.OnDataChangeListener {

    /**
     * Shared list of setting entries from JFCamera, indexed by outID; the send callbacks write
     * paramValue and paramValueIndex into its entries, so other screens see the change.
     */
    private List<JFCameraSettingItem> settingItems;

    RecyclerView mRecyclerview;
    private JFSettingListAdapter mAdapter;
    /**
     * Rows shown in the list. For SJ20 command 2002 this is a new filtered list; otherwise it is
     * the setting's own list, so selectItem flips isDefault on the shared option objects.
     */
    private List<JFCameraSettingItem.Items> mItems;
    /**
     * A null value selects the Allwinner code path in onCreate and sendCommand.
     */
    private ISCamera mCamera;
    private JFCamera mCameraHelper;
    private JFCameraSettingItem mSettingItem;
    TitleBar mTitleBar;
 /**
  * Fetched only when mCamera is null and used only on that path.
  */
 private    AllwinnerCamera allWinCamera;
    /**
     * Position of the opened setting inside settingItems; it defaults to 0 when the extra is
     * absent.
     */
    private int outID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfsetting_list);
        mRecyclerview = (RecyclerView) findViewById(R.id.jf_setting_list_recyclerview);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCameraHelper = JFCamera.getCamera();
        mCamera = SCamera.getCamera();
        if (mCamera == null){
            allWinCamera = AllwinnerCamera.getAllWinCamera();
            // Allwinner cameras always use the plain setting list.
            settingItems  = mCameraHelper.getSettingItems();
        }

        Intent intent = getIntent();
        if (intent != null) {
            outID = intent.getIntExtra("id", 0);
        }

        if (mCamera != null){
            // With the new UI the full list is used, so outID must index that list rather than the
            // plain one.
            if (JFCamera.getCamera().isNewUi()){
                settingItems  = mCameraHelper.getTotalSettingItems();
            } else {
                settingItems  = mCameraHelper.getSettingItems();
            }
        }

        // With no settings the screen stays empty: mItems stays null and no adapter is created.
        if (ListUtils.isEmpty(settingItems)) return;
        mSettingItem = settingItems.get(outID);
        if (mSettingItem.title != null) {
            mTitleBar.setTitle(mSettingItem.title);
        }

        if (mCamera != null){
            //如果是针对某款相机的特殊处理
            if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)&&"2002".equals(mSettingItem.cmd)){
                mItems = new ArrayList<>();
                int defaultId = mSettingItem.getDefaultId();
                String mCamRecordMode = mCamera.getSCameraInfo().getSettingValue().get("9041");
                // Versions are compared part by part after lower-casing, numerically where possible.
                if(JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.7")>=0){
                    if("1".equals(mCamRecordMode)){
                        for (int i=0;i<mSettingItem.list.size();i++){
                            // In record mode "1" on firmware v1.1.7 or later, only these 12
                            // original positions are kept, in order, so filtered position k maps
                            // back to the k-th listed index.
                            if (i==0||i==1||i==2||i==5||i==6||i==7||i==12||i==13||i==14||i==19||i==20||i==21)
                                mItems.add(mSettingItem.list.get(i));
                        }
                    }else {
                        for (int i=0;i<mSettingItem.list.size();i++){
                            // In any other record mode the first 22 options are kept unchanged, so
                            // positions and defaults need no remapping.
                            if (i<22)
                                mItems.add(mSettingItem.list.get(i));
                        }
                    }
                    if("1".equals(mCamRecordMode)){
                        // The stored default is an index into the full list, so it is translated
                        // to its filtered position. For example, original 12 is the seventh kept
                        // index, which gives position 6; originals 0 to 2 keep their positions.
                        if (mSettingItem.getDefaultId()==5){
                            defaultId = 3;
                        }else if (mSettingItem.getDefaultId()==6){
                            defaultId = 4;
                        }else if (mSettingItem.getDefaultId()==7){
                            defaultId = 5;
                        }else if (mSettingItem.getDefaultId()==12){
                            defaultId = 6;
                        }else if (mSettingItem.getDefaultId()==13){
                            defaultId = 7;
                        }else if (mSettingItem.getDefaultId()==14){
                            defaultId = 8;
                        }else if (mSettingItem.getDefaultId()==19){
                            defaultId = 9;
                        }else if (mSettingItem.getDefaultId()==20){
                            defaultId = 10;
                        }else if (mSettingItem.getDefaultId()==21){
                            defaultId = 11;
                        }else if (mSettingItem.getDefaultId()==22){
                            defaultId = 12;
                        }
                    }
                }else {
                    if("1".equals(mCamRecordMode)){
                        for (int i=0;i<mSettingItem.list.size();i++){
                            // On firmware before v1.1.7, record mode "1" keeps originals 0, 2, 5
                            // and 8, which become positions 0 to 3.
                            if (i==0||i==2||i==5||i==8)
                                mItems.add(mSettingItem.list.get(i));
                        }
                    }else {
                        for (int i=0;i<mSettingItem.list.size();i++){
                            if (i<22)
                                mItems.add(mSettingItem.list.get(i));
                        }
                    }

                    if("1".equals(mCamRecordMode)){
                        if (mSettingItem.getDefaultId()==2){
                            defaultId = 1;
                        }else if (mSettingItem.getDefaultId()==5){
                            defaultId = 2;
                        }else if (mSettingItem.getDefaultId()==8){
                            defaultId = 3;
                        }
                    }

                }
                // selectItem ignores an index outside mItems, so an unmapped default leaves no row
                // marked.
                selectItem(defaultId);

            }else {
                // No filtering is needed here, so the stored default index is already a valid row
                // position.
                mItems = mSettingItem.list;
                selectItem(mSettingItem.getDefaultId());
            }
        }else {
            mItems = mSettingItem.list;
            selectItem( mSettingItem.getDefaultId());
        }

        // mItems is null only when the opened setting has no option list.
        if (mItems != null) {
            LogUtils.d("没有数据。。。。");

            mAdapter = new JFSettingListAdapter(this, mItems, new IClickListener() {
                @Override
                public void onClick(int position) {
                    JFCameraSettingItem.Items items = mItems.get(position);

                    // The row is marked and redrawn before the command is sent, so the choice
                    // shows at once, whatever the camera later replies.
                    selectItem(position);
                    LogUtils.d("值：" + items.value + "|命令：" + items.command);
                    mAdapter.notifyDataSetChanged();
                    //简化模式改变
                    if (allWinCamera !=null){
                        try{
                            CameraModelCategory cameraModelCategoryByCmd = getCameraModelCategoryByCmd(Integer.parseInt(mSettingItem.cmd));
                            if (cameraModelCategoryByCmd != null){
                                cameraModelCategoryByCmd.setIndex(position);
                            }

                        }catch (Exception e){

                        }

                    }

                    sendCommand(position);

                }
            });
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerview.setAdapter(mAdapter);
            // Scrolls to the setting's stored default index.
            mRecyclerview.smoothScrollToPosition(mSettingItem.getDefaultId());
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera != null){
            // The listener is added only while the activity is in the foreground and removed again
            // in onPause.
            mCamera.addDataChangeListener(this);
        }
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null){
            mCamera.removeDataChangeListener();
        }

        UmengUtils.endStatistics(this.getClass());
    }

    private void selectItem(int id) {
        // The bounds check leaves an out-of-range index with no effect. Otherwise every flag is
        // cleared first, so exactly one row ends up marked.
        if (id < 0 || id > mItems.size() - 1) return;
        for (JFCameraSettingItem.Items items : mItems) {
            items.isDefault = false;
        }
        mItems.get(id).isDefault = true;
    }

    /**
     * Copies a chosen option into the first entry of another list whose cmd matches, storing both
     * the index and that entry's option command string. valueIndex must be valid for that entry's
     * list.
     */
    private void setSettingValue(String cmd, int valueIndex,List<JFCameraSettingItem> list) {
        for (JFCameraSettingItem item : list) {
            if (!TextUtils.isEmpty(item.cmd) && item.cmd.equals(cmd)) {
                item.paramValue = item.list.get(valueIndex).command;
                item.paramValueIndex=valueIndex;
                break;
            }
        }
    }
    private void sendCommand(final int id) {
        final JFCameraSettingItem.Items items = mItems.get(id);
        if (mCamera != null){
            LogUtils.d("cmd: "+mSettingItem.cmd+" value: "+items.value+" command: "+items.command);
            String cmd = mSettingItem.cmd;
            String value = items.command;

            String mCamRecordMode = mCamera.getSCameraInfo().getSettingValue().get("9041");
            // For the filtered SJ20 resolution list, the command is sent as "9040" and the row
            // position is turned back into the original index. For example, on new firmware
            // position 6 is sent as "12", and positions 0 to 2 keep their own command value.
            if(mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)&&"1".equals(mCamRecordMode)&&"2002".equals(mSettingItem.cmd)){
                if(JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.7")>=0){
                    cmd = "9040";
                    if (id==3){
                        value = "5";
                    }else if (id==4){
                        value = "6";
                    }else if (id==5){
                        value = "7";
                    }else if (id==6){
                        value = "12";
                    }else if (id==7){
                        value = "13";
                    }else if (id==8){
                        value = "14";
                    }else if (id==9){
                        value = "19";
                    }else if (id==10){
                        value = "20";
                    }else if (id==11){
                        value = "21";
                    }
                }else {
                    cmd = "9040";
                    // On older firmware the four kept rows map back to originals 0, 2, 5 and 8;
                    // position 1, for example, is sent as "2".
                    if (id==0){
                        value = "0";
                    }else if (id==1){
                        value = "2";
                    }else if (id==2){
                        value = "5";
                    }else if (id==3){
                        value = "8";
                    }
                }

            }

            if(mCameraHelper.getCameraVersion().contains(LYCamera.C110)||mCameraHelper.getCameraVersion().contains(LYCamera.C110_PRO)){
                // On C110 and C110 Pro, option "1" of command 9037 is sent as "1" when the system
                // language is Chinese and as "2" for any other language.
                if("9037".equals(mSettingItem.cmd)&&"1".equals(value)){
                    // 系统语言为中文时取 1，其他语言取 2
                    if (TextUtils.equals("zh",Locale.getDefault().getLanguage().toLowerCase())){
                        value = "1";
                    }else {
                        value = "2";
                    }

                }
            }
            // Shared state changes only when the call tag and the camera state code are both 0.
            // The stored index is the row position, and the stored value is the row's own command,
            // not the remapped value.
            mCamera.setting(cmd, value, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int tag, SCResponse response) {
                    if (tag == 0) {// 返回值 0 为成功
                        if (response.getStateCode() == 0) {
                            LogUtils.d("命令发送 ok:" +id);
                            JFSettingListActivity.this.mSettingItem.paramValueIndex = id;
                            JFSettingListActivity.this.mSettingItem.paramValue =items.command;

                            // Commands 1007 and 1008 exclude each other: choosing a non-first
                            // option of one sets the other's paramValue to "0", but its
                            // paramValueIndex is left as it was.
                            if("1007".equals(JFSettingListActivity.this.mSettingItem.cmd)&&id>0){
                                for (JFCameraSettingItem item  :
                                        settingItems) {
                                    if("1008".equals(item.cmd))
                                        item.paramValue = "0";
                                }
                            }

                            if("1008".equals(JFSettingListActivity.this.mSettingItem.cmd)&&id>0){
                                for (JFCameraSettingItem item  :
                                        settingItems) {
                                    if("1007".equals(item.cmd))
                                        item.paramValue = "0";
                                }
                            }
                            // In the same way, a non-first option of 2022 sets the paramValue of
                            // 9005 to "0".
                            if("2022".equals(JFSettingListActivity.this.mSettingItem.cmd)&&id>0){
                                for (JFCameraSettingItem item  :
                                        settingItems) {
                                    if("9005".equals(item.cmd))
                                        item.paramValue = "0";
                                }
                            }

                            EventBusUtils.post(new MFEvent(308, String.valueOf(id))); //通知其它界面命令发送成功

                            // The new index is mirrored into the current video and photo
                            // categories, whose lists hold their own copies of the setting
                            // entries.
                            if (mCameraHelper.getCurrentVideoCategory() != null){
                                List<JFCameraSettingItem> settingItem = mCameraHelper.getCurrentVideoCategory().getSettingItem();
                                setSettingValue(mSettingItem.cmd, mSettingItem.paramValueIndex,settingItem);
                            }
                            if (mCameraHelper.getCurrentPhotoCategory() != null){
                                List<JFCameraSettingItem> settingItem = mCameraHelper.getCurrentPhotoCategory().getSettingItem();
                                setSettingValue(mSettingItem.cmd, mSettingItem.paramValueIndex,settingItem);
                            }
                            Map<String,String> map = new HashMap<>();
                            map.put(mSettingItem.cmd,String.valueOf(mSettingItem.paramValueIndex));
                            // Event 309 carries a map from the setting command to the selected
                            // index as a decimal string.
                            EventBusUtils.post(new MFEvent(309,map));
                        }

                    }
                }
            });
        }else {
            // The Allwinner path sends the row's command unchanged, with no model-specific
            // remapping.
            allWinCamera.setting(mSettingItem.cmd, items.command , new ISCameraCallBack<SJCamResponse>() {
                @Override
                public void callBack(int tag, SJCamResponse response) {
                    if (tag == 0) {// 返回值 0 为成功
                        if (response.getStateCode() == 0) {
                            // Some mode commands reset neighbouring settings to their first
                            // option, found by fixed offsets from outID. This relies on the order
                            // of settingItems; for example, 41038 opened at outID 4 resets entries
                            // 3 and 5.
                            if (mSettingItem.cmd.equals("41038")){
                                photo_or_videoModelChange(outID -1);
                                photo_or_videoModelChange(outID +1);
                            }else if (mSettingItem.cmd.equals("41036")){
                                photo_or_videoModelChange(outID +1);
                                photo_or_videoModelChange(outID +2);
                            }else if (mSettingItem.cmd.equals("41048")){
                                photo_or_videoModelChange(outID -1);
                                photo_or_videoModelChange(outID -2);
                            }else if (mSettingItem.cmd.equals("40963")){
                                photo_or_videoModelChange(outID +1);
                            }else if (mSettingItem.cmd.equals("41028")){
                                photo_or_videoModelChange(outID -1);

                            }
                            JFSettingListActivity.this.mSettingItem.paramValueIndex = id;
                            JFSettingListActivity.this.mSettingItem.paramValue =items.command;
                            LogUtils.d("命令发送 ok:" +id);

                            // Unlike the other path, event 308 carries no index here, and the 309
                            // map holds the option command string instead of the index.
                            EventBusUtils.post(new MFEvent(308,null)); //通知其它界面命令发送成功
                            Map<String,String> map = new HashMap<>();
                            map.put(mSettingItem.cmd,items.command);
                            EventBusUtils.post(new MFEvent(309,map));
                        }

                    }
                }
            });
        }


        // The screen closes right after the command is issued, so the callback may run after
        // finish and still update the shared items and post the events.
        finish();
    }

    //将指定位置的设置项重置为第一个选项
    private void photo_or_videoModelChange(int id) {
        // id must be a valid index into settingItems, and the entry must have at least one option.
        JFCameraSettingItem jfCameraSettingItem = settingItems.get(id);
        jfCameraSettingItem.paramValueIndex = 0;
        jfCameraSettingItem.paramValue = jfCameraSettingItem.list.get(0).command;
    }

    @Override
    public void onDataChange(Map<String, String> map) {
        // Only the first entry of the pushed map is examined; any other entries are ignored.
        if (map == null || map.size() <= 0) return;
        Map.Entry<String, String> entry = map.entrySet().iterator().next();
        String key = entry.getKey();
        String value = entry.getValue();
        if (!TextUtils.isEmpty(value)) {
            if (mSettingItem.cmd.equals(key)) {
                // The value must be a decimal index into the setting's full option list. It is
                // applied to mSettingItem directly and then broadcast with the same 308 and 309
                // events as a successful send.
                int i = Integer.parseInt(value);
                mSettingItem.paramValue = mSettingItem.list.get(i).command;
                mSettingItem.paramValueIndex = i;
                selectItem(i);
                mRecyclerview.smoothScrollToPosition(i);
                LogUtils.d("value:" + "   " + mSettingItem.list.get(i).command + "   index:  " + i);
                EventBusUtils.post(new MFEvent(308, String.valueOf(i)));
                Map<String, String> settingValueMap = new HashMap<>();
                settingValueMap.put(mSettingItem.cmd, String.valueOf(mSettingItem.paramValueIndex));
                EventBusUtils.post(new MFEvent(309, settingValueMap));
            }
        }
        // The adapter is refreshed on every non-empty push, even when the key belongs to a
        // different setting.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Linear search of JFCamera's categories for the first one whose int command equals cmd. It
     * returns null when the list is empty or nothing matches.
     */
    public CameraModelCategory getCameraModelCategoryByCmd(int cmd) {
        List<CameraModelCategory> totalCategorys = mCameraHelper.getTotalCategorys();
        if (!ListUtils.isEmpty(totalCategorys)) {
            for (int x = 0; x < totalCategorys.size(); x++) {
                CameraModelCategory category = totalCategorys.get(x);
                if (category.getCmd() == cmd)
                    return category;
            }
        }
        return null;
    }
}
