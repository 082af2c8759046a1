/*
 * Hosts the recorder's two tabs in one container. onCreate creates both fragments once, and
 * changeFragment swaps them in. mShowLibrary records which tab is shown and drives the selected
 * state of both tab buttons. Activity and permission results are forwarded to the record fragment
 * only when it is added and the request code is one it handles.
 */
package com.sr.uisdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sr.uisdk.fragment.RecordFragment;
import com.sr.uisdk.fragment.VideoLibraryFragment;

/**
 * Home of the screen recorder: a recording tab (RecordFragment) and a library tab
 * (VideoLibraryFragment). Results of requests the record tab starts through this activity are
 * passed on to it.
 */
public class ScreenRecordActivity extends BaseActivity {
    private RecordFragment mRecordFragment;
    private VideoLibraryFragment mVideoLibraryFragment;
    private boolean mShowLibrary = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_record_layout);
        // Both fragments are created once here, and the same instances are passed to
        // changeFragment on every tab switch.
        mRecordFragment = RecordFragment.newInstance();
        mVideoLibraryFragment = VideoLibraryFragment.newInstance();
        $(R.id.ll_screens_recording).setOnClickListener(v -> showRecord());
        $(R.id.ll_video_library).setOnClickListener(v -> showLibrary());
        // The record tab is the one shown at start.
        showRecord();
    }

    private void showRecord() {
        mShowLibrary = false;
        changeFragment(R.id.contentLayout, mRecordFragment);
        updateTabs();
    }

    private void showLibrary() {
        mShowLibrary = true;
        changeFragment(R.id.contentLayout, mVideoLibraryFragment);
        updateTabs();
    }

    private void updateTabs() {
        View recordIcon = $(R.id.iv_screens_recording);
        View recordText = $(R.id.tv_screens_recording);
        View libraryIcon = $(R.id.iv_video_library);
        View libraryText = $(R.id.tv_video_library);
        // The icon and label of each tab are set from the same flag with opposite values, so
        // exactly one tab appears selected at a time.
        recordIcon.setSelected(!mShowLibrary);
        recordText.setSelected(!mShowLibrary);
        libraryIcon.setSelected(mShowLibrary);
        libraryText.setSelected(mShowLibrary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Overlay, notification and settings pages are opened with this activity, so their
        // results are handed to the record tab.
        if (mRecordFragment != null && mRecordFragment.isAdded()
                && (mRecordFragment.isSR(requestCode)
                || requestCode == RecordFragment.REQUEST_CODE_SETTING_CAMERA
                || requestCode == RecordFragment.REQUEST_CODE_SETTING_WRITE)) {
            mRecordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission code and the fragment's own SR codes are forwarded; other
        // requests are left to the activity's superclass.
        if (mRecordFragment != null && mRecordFragment.isAdded()
                && (requestCode == RecordFragment.RC_CAMERA_PERMISSION || mRecordFragment.isSR(requestCode))) {
            mRecordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
