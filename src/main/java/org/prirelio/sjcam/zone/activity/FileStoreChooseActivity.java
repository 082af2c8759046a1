/*
 * Lets the user choose where downloaded media go, phone storage or an external SD card, and stores
 * the choice in shared preferences as media_download_path (the folder), Desc_key (the shown label)
 * and isPhoneStore. onCreate writes a default on first run and the list dialog writes a new
 * choice. A receiver registered in onCreate and removed in onDestroy rewrites the setting when a
 * card is mounted or ejected. itemIndex mirrors the stored choice.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class FileStoreChooseActivity extends BaseActivity implements PreferenceGroup.OnSubPrefenceClick {

    PreferenceGroup mPfGroup;
    PreferenceSubWidget mDownloadPath;
    TextView mTipsTextView;
    /**
     * Labels from the media_download_path array; index 0 stands for the SD card and index 1 for
     * phone storage, matching the paths written in each branch below.
     */
    private String[] stringArray;
    private BroadCastReceiver receiver;
    /**
     * This is the checked entry of the choice dialog, which is 0 or 1 once onCreate has run.
     */
    private int itemIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filestore_choose);
        mPfGroup = (PreferenceGroup) findViewById(R.id.pf_group);
        mDownloadPath = (PreferenceSubWidget) findViewById(R.id.ps_download_path);
        mTipsTextView = (TextView) findViewById(R.id.tv_tips);

        mPfGroup.setOnSubPrefenceClickListener(this);
        LogUtils.d("00000000000 :  " + FileUtils.getExternalSDCardPath());
        mTipsTextView.setText(String.format(getString(R.string.path_tips), FileUtils.getExternalSDCardPath()));
        stringArray = getResources().getStringArray(R.array.media_download_path);

        //默认为手机存储
        String desc = SharedPreferenceUtil.getString(this, "Desc_key", "");
        // With no stored label, the getDICMPath("SJCAM") folder becomes the default, and both the
        // path and the label are written so they stay paired.
        if (TextUtils.isEmpty(desc)) {
            //默认为手机存储
            mDownloadPath.setDesc(stringArray[1]);
            itemIndex = 1;
            SharedPreferenceUtil.putString(this, "media_download_path", FileUtils.getDICMPath("SJCAM"));
            SharedPreferenceUtil.putString(this, "Desc_key", stringArray[1]);
        } else {
            // The stored label is matched against entry 0; any other non-empty label selects index
            // 1.
            if (desc.equals(getResources().getStringArray(R.array.media_download_path)[0])) {
                itemIndex = 0;
            } else {
                itemIndex = 1;
            }
            mDownloadPath.setDesc(desc);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Mount and eject broadcasts carry a file: URI, so without this data scheme the filter
        // would not match them.
        intentFilter.addDataScheme("file");
        receiver = new BroadCastReceiver();
        registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call matches registerReceiver in onCreate and keeps the receiver from outliving the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public void onSubPrefenceClick(final PreferenceSubWidget v) {
        switch (v.getId()) {
            case R.id.ps_download_path:
                // The chooser opens only when an external SD card is present, pre-checked at
                // itemIndex; otherwise tapping the row does nothing.
                if (FileUtils.isExternalSDCard()) {
                    new AlertDialog.Builder(this)
                            .setTitle("")
                            .setSingleChoiceItems(stringArray, itemIndex, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing 0 points downloads at the SD card path and sets
                                    // isPhoneStore false, while choosing 1 points them at the
                                    // SJCAM folder and sets it true. The path, the label and the
                                    // flag are written together.
                                    itemIndex = which;
                                    if (which == 0) {
                                        SharedPreferenceUtil.putString(FileStoreChooseActivity.this, "media_download_path", FileUtils.getExternalSDCardPath());
                                        mDownloadPath.setDesc(stringArray[0]);
                                        SharedPreferenceUtil.putString(FileStoreChooseActivity.this, "Desc_key", stringArray[0]);
                                        SharedPreferenceUtil.putBoolean(FileStoreChooseActivity.this, "isPhoneStore", false);
                                    } else {
                                        SharedPreferenceUtil.putString(FileStoreChooseActivity.this, "media_download_path", FileUtils.getDICMPath("SJCAM"));
                                        mDownloadPath.setDesc(stringArray[1]);
                                        SharedPreferenceUtil.putString(FileStoreChooseActivity.this, "Desc_key", stringArray[1]);
                                        SharedPreferenceUtil.putBoolean(FileStoreChooseActivity.this, "isPhoneStore", true);
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Being an inner class, the receiver updates this activity's views and itemIndex directly.
     */
    class BroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            stringArray = context.getResources().getStringArray(R.array.media_download_path);
            if (action != null) {
                // On eject the setting falls back to phone storage and hides the tip whatever the
                // user chose, but isPhoneStore is kept, so the card choice can return on the next
                // mount.
                if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    // SD卡弹出时切回手机存储
                    SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getDICMPath("SJCAM"));
                    SharedPreferenceUtil.putString(context, "Desc_key", stringArray[1]);
                    mDownloadPath.setDesc(stringArray[1]);
                    itemIndex = 1;
                    mTipsTextView.setVisibility(View.GONE);
                } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    mTipsTextView.setVisibility(View.VISIBLE);
                    // isPhoneStore defaults to true, so a user who never picked the card stays on
                    // phone storage after a mount.
                    boolean phoneStore = SharedPreferenceUtil.getBoolean(context, "isPhoneStore", true);
                    if (phoneStore) {
                        //默认为手机存储
                        SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getDICMPath("SJCAM"));
                        SharedPreferenceUtil.putString(context, "Desc_key", stringArray[1]);
                        mDownloadPath.setDesc(stringArray[1]);
                        itemIndex = 1;
                    } else {
                        SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getExternalSDCardPath());
                        SharedPreferenceUtil.putString(context, "Desc_key", stringArray[0]);
                        mDownloadPath.setDesc(stringArray[0]);
                        itemIndex = 0;
                    }
                    // The tip is rebuilt with the newly mounted card's path, replacing the text
                    // set in onCreate.
                    mTipsTextView.setText(String.format(getString(R.string.path_tips), FileUtils.getExternalSDCardPath()));
                }
            }
        }
    }
}
