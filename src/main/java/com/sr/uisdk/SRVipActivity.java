/*
 * Settings screen for recording: it loads the option arrays and the effect and noise-suppression
 * lists, shows each current SRConfig value in a text view through a fix* method, and lets the user
 * change values through list dialogs. Each chooser writes the pick to SRConfig and then calls the
 * matching fix* method to refresh its label. Most choosers refuse with a toast while SdkEntry
 * reports a recording; the two effect choosers instead also apply the new filter to the running
 * recording. The crop entry chains overlay permission, a crop window and runtime permissions
 * before recording starts with the chosen clip.
 */
package com.sr.uisdk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sr.core.RecSdkManager;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.bean.EffectInfo;
import com.sr.uisdk.bean.NsInfo;
import com.sr.uisdk.dialog.SRAlertListViewDialog;
import com.sr.uisdk.utils.FloatPermissionHelper;
import com.sr.uisdk.utils.PathUtils;
import com.sr.uisdk.utils.PermissionUtils;
import com.sr.uisdk.utils.SRConfig;
import com.sr.uisdk.utils.Utils;
import com.sr.uisdk.utils.ValueUtils;
import com.sr.uisdk.utils.rom.MiuiUtils;
import com.sr.uisdk.utils.rom.Rom;
import com.sr.uisdk.utils.rom.VivoUtils;
import com.sr.uisdk.widget.FloatCropWindow;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SRVipActivity extends BaseActivity {
    private static final String TAG = "SRVipActivity";
    /**
     * Request code passed to PermissionUtils.checkPermission in showCropDialog and matched in
     * onRequestPermissionsResult, which starts recording when it sees this code.
     */
    public static final int RC_WRITE_PERMISSION = 702;
    /**
     * Request code for the overlay permission screen; onActivityResult recognises it to re-check
     * the permission.
     */
    private final int RC_START_OVERLAY = 601;
    private TextView tv_bit;
    private TextView tv_frame;
    private TextView tv_resolution;
    private TextView tv_direction;
    private TextView tvSize;
    private TextView tvEffectValue;
    private TextView tvEffectValueApp;
    private TextView tvNsValue;
    private TextView tvMark;
    private TextView tvBorderValue;
    private String[] mArrResolving;
    private String[] mArrBit;
    private String[] mArrFrame;
    private String[] mArrDirection;
    private String[] mArrMark;
    private String[] mArrBorder;
    private List<EffectInfo> mEffectInfos;
    private List<NsInfo> mNsInfos;
    /**
     * Clip chosen in the crop window, kept so onRequestPermissionsResult can start recording with
     * it; cleared when a crop window opens and after that start.
     */
    private RectF mCustomClipF;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_activity_vip_layout);
        StatusBarUtil.setImmersiveStatusBar(this, false);
        tvSize = $(R.id.tvSdSize);
        mArrResolving = getResources().getStringArray(R.array.sr_resolving);
        mArrBit = getResources().getStringArray(R.array.sr_bit);
        mArrFrame = getResources().getStringArray(R.array.sr_frame);
        mArrDirection = getResources().getStringArray(R.array.sr_direction);
        mArrMark = getResources().getStringArray(R.array.sr_watermark);
        mArrBorder = getResources().getStringArray(R.array.sr_border);
        tvEffectValueApp = (TextView) findViewById(R.id.tvEffectValueApp);
        tvEffectValue = (TextView) findViewById(R.id.tvEffectValue);
        tvNsValue = (TextView) findViewById(R.id.tvNsValue);
        tvMark = (TextView) findViewById(R.id.tvOsdValue);
        tvBorderValue = (TextView) findViewById(R.id.tvBorderValue);

        tv_resolution = (TextView) findViewById(R.id.tv_resolution);
        tv_bit = (TextView) findViewById(R.id.tv_bit);
        tv_frame = (TextView) findViewById(R.id.tv_frame);
        tv_direction = (TextView) findViewById(R.id.tv_direction);

        // These lists must be loaded before the fix* calls below, which index into them with the
        // stored SRConfig positions.
        mEffectInfos = ValueUtils.getEffectList(this);
        mNsInfos = ValueUtils.getNsList(this);

        // Fill every label from the saved configuration so the screen opens showing the current
        // settings.
        fixTvEffectValue();
        fixTvEffectValueApp();
        fixTvNsValue();
        fixOsdValue();
        fixTvBorderValue();

        fixTvResolutionValue();
        fixTvBitValue();
        fixTvFrameValue();
        fixTvDirectionValue();

        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reads free and total space of the work directory once; the label is not updated again on
        // this screen.
        checkSize();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, including the header back button, so the caller
        // receives OK whichever settings were changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void checkSize() {
        // Both values from Utils are divided by 1024 before formatting; for example 2048 and 8192
        // become 2.0 and 8.0 in sr_sd_size.
        float nAvailable = Utils.getAvailableSize(PathUtils.getWorkDir()) / 1024f;
        float nAll = Utils.getTotal(PathUtils.getWorkDir()) / 1024f;
        tvSize.setText(getString(R.string.sr_sd_size, nAvailable, nAll));
    }

    /**
     * Crop recording is refused during a recording; without overlay permission the user is first
     * asked for it, and the crop window opens only once it is granted.
     */
    public void onCropClick(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            if (!FloatPermissionHelper.getInstance().checkPermission(this)) {
                showFloatPermissionDialog(RC_START_OVERLAY);
                return;
            }
            showCropDialog();
        }
    }

    private void showFloatPermissionDialog(final int requestCode) {
        int strId = R.string.float_button_dialog;
        // On vivo or MIUI devices that also block starting from the background, a message
        // mentioning that permission is shown instead.
        if ((Rom.isVivo() && !VivoUtils.isVivoBgStartPermissionAllowed(this)) || (Rom.isMiui() && !MiuiUtils.isBgStartPermissionAllowed(this))) {
            strId = R.string.float_bg_button_dialog;
        }
        // Confirming opens the overlay permission screen with the given request code; declining
        // only shows a toast.
        showAlertDialog(strId, (dialog, which) -> gotoOverLay(requestCode), (dialog, which) -> onToast(getString(R.string.sr_no_float_permission)));
    }

    private void gotoOverLay(final int requestCode) {
        FloatPermissionHelper.getInstance().applyPermission(SRVipActivity.this, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay screen only re-checks the permission; when it is granted
        // nothing opens here, so the user taps crop again to get the crop window.
        if (requestCode == RC_START_OVERLAY) {
            if (!FloatPermissionHelper.getInstance().checkPermission(this)) {
                onToast(R.string.permission_failed);
                return;
            }
        }
    }

    private void showCropDialog() {
        // Clear any clip left from an earlier crop so a stale one is never used.
        mCustomClipF = null;
        FloatCropWindow cropWindow = new FloatCropWindow(this, (context, clipF) -> {
            List<String> permissionList = new ArrayList<>();
            // Storage permission depends on platform level: below Q write access is requested,
            // below TIRAMISU (or when the app targets below it) read access, and otherwise no
            // storage permission at all.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Microphone permission is requested for every audio source setting except -1.
            if (SRConfig.getAudioSource() != -1) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            mCustomClipF = clipF;
            PermissionUtils.checkPermission(this, RC_WRITE_PERMISSION,
                    result -> {
                        // A result of 0 from the permission helper starts recording directly with
                        // this clip; onRequestPermissionsResult with RC_WRITE_PERMISSION can also
                        // start it, using mCustomClipF.
                        if (result == 0) {
                            SdkEntry.startRecord(this, clipF);
                        }
                    },
                    permissionList.toArray(new String[permissionList.size()]));
        });
        cropWindow.show();
    }

    public void onEffectClick(View view) {
        // Labels are copied from mEffectInfos so a dialog position equals an index into that list,
        // which is what SRConfig stores.
        String[] strings = new String[mEffectInfos.size()];
        int size = mEffectInfos.size();
        for (int i = 0; i < size; i++) {
            strings[i] = mEffectInfos.get(i).getText();
        }
        SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_sound_effect), strings, SRConfig.getMusicFilterIndex(), (dialog, which) -> {
            SRConfig.setMusicFilterIndex(which);
            fixTvEffectValue();
            // Unlike most settings here, the effect may change mid-recording; it is applied at
            // once with mode 1, while onEffectClickApp uses mode 2 for its own setting.
            if (SdkEntry.isRecording()) {
                RecSdkManager.setEffectFilter(this, mEffectInfos.get(which).getFilterType(), 1);
            }
        });
        listDialog.show();
    }

    public void onEffectClickApp(View view) {
        String[] strings = new String[mEffectInfos.size()];
        int size = mEffectInfos.size();
        for (int i = 0; i < size; i++) {
            strings[i] = mEffectInfos.get(i).getText();
        }
        // Same list of effects as onEffectClick, but read from and stored in the separate App
        // index.
        SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_sound_effect2), strings, SRConfig.getMusicFilterIndexApp(), (dialog, which) -> {
            SRConfig.setMusicFilterIndexApp(which);
            fixTvEffectValueApp();
            if (SdkEntry.isRecording()) {
                RecSdkManager.setEffectFilter(this, mEffectInfos.get(which).getFilterType(), 2);
            }
        });
        listDialog.show();
    }

    public void onNsClick(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            String[] strings = new String[mNsInfos.size()];
            int size = mNsInfos.size();
            for (int i = 0; i < size; i++) {
                strings[i] = mNsInfos.get(i).getText();
            }
            // The chosen position is stored as is and later used by fixTvNsValue as an index into
            // mNsInfos.
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_ns), strings, SRConfig.getNsIndex(), (dialog, which) -> {
                SRConfig.setNsIndex(which);
                fixTvNsValue();
            });
            listDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RC_WRITE_PERMISSION) {
            // Any denied permission stops the start, and only a denied RECORD_AUDIO also shows a
            // toast; an empty grantResults array passes the loop and recording starts.
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[j].equals(Manifest.permission.RECORD_AUDIO)) {
                        onToast(getString(R.string.permission_audio_error));
                    }
                    return;
                }
            }
            // Uses the clip saved by the crop window callback, then clears it so a later result
            // cannot reuse it.
            SdkEntry.startRecord(this, mCustomClipF);
            mCustomClipF = null;
        }
    }

    public void onRecordingResolution(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            // Preset qualities 0, 1 and 2 preselect list positions 2, 1 and 0; any other quality
            // value preselects the stored custom position, so quality 1 opens the dialog on
            // position 1.
            int index = 0;
            switch (SRConfig.getQuality()) {
                case 0:
                    index = 2;
                    break;
                case 1:
                    index = 1;
                    break;
                case 2:
                    index = 0;
                    break;
                default:
                    index = SRConfig.getMinWHPosition();
                    break;
            }
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_recording_resolution), mArrResolving, index, (dialog, which) -> {
                // Any pick switches quality to the custom value 3, so fixTvResolutionValue stops
                // showing a preset label and reads getMinWH instead.
                SRConfig.setQuality(3);
                SRConfig.setMinWHPosition(which);
                fixTvResolutionValue();
            });
            listDialog.show();
        }
    }

    private void fixTvResolutionValue() {
        String showText = "";
        // Presets show fixed labels; quality 3 or any other value shows the custom value with a P
        // suffix, so a value of 720 shows 720P.
        switch (SRConfig.getQuality()) {
            case 0:
                showText = "480P";
                break;
            case 1:
                showText = "720P";
                break;
            case 2:
                showText = "1080P";
                break;
            default:
                showText = SRConfig.getMinWH() + "P";
                break;
        }
        tv_resolution.setText(showText);
    }

    public void onRecordingBitRate(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            int index = 0;
            // Presets 0, 1 and 2 preselect bit-rate positions 3, 5 and 7; the custom setting
            // preselects its stored position.
            switch (SRConfig.getQuality()) {
                case 0:
                    index = 3;
                    break;
                case 1:
                    index = 5;
                    break;
                case 2:
                    index = 7;
                    break;
                default:
                    index = SRConfig.getBitPosition();
                    break;
            }
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_recording_bit_rate), mArrBit, index, (dialog, which) -> {
                // Setting quality 3 here makes resolution and frame rate use their custom values
                // too; their labels are refreshed only in onCreate or in their own dialogs.
                SRConfig.setQuality(3);
                SRConfig.setBitPosition(which);
                fixTvBitValue();
            });
            listDialog.show();
        }
    }

    private void fixTvBitValue() {
        String showText = "";
        // Presets map to 4, 6 and 8 Mbps; otherwise the stored custom bit rate is shown, so 10
        // gives 10Mbps.
        switch (SRConfig.getQuality()) {
            case 0:
                showText = "4Mbps";
                break;
            case 1:
                showText = "6Mbps";
                break;
            case 2:
                showText = "8Mbps";
                break;
            default:
                showText = SRConfig.getBit() + "Mbps";
                break;
        }
        tv_bit.setText(showText);
    }

    public void onRecordingFrameRate(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            int index = 0;
            // Preset 0 preselects position 2, presets 1 and 2 share position 4, and the custom
            // setting uses its stored position.
            switch (SRConfig.getQuality()) {
                case 0:
                    index = 2;
                    break;
                case 1:
                case 2:
                    index = 4;
                    break;
                default:
                    index = SRConfig.getFramePosition();
                    break;
            }
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_recording_frame_rate), mArrFrame, index, (dialog, which) -> {
                SRConfig.setQuality(3);
                SRConfig.setFramePosition(which);
                fixTvFrameValue();
            });
            listDialog.show();
        }
    }

    private void fixTvFrameValue() {
        String showText = "";
        // Preset 0 shows 24fps and presets 1 and 2 both show 30fps; other values print the custom
        // frame rate.
        switch (SRConfig.getQuality()) {
            case 0:
                showText = "24fps";
                break;
            case 1:
            case 2:
                showText = "30fps";
                break;
            default:
                showText = SRConfig.getFrame() + "fps";
                break;
        }

        tv_frame.setText(showText);
    }

    public void onRecordingDirection(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_recording_direction), mArrDirection,
                    SRConfig.getOrientationType(), (dialog, which) -> {
                // Only positions 0 to 2 are stored, as the same orientation codes; any other
                // position leaves the setting unchanged but still refreshes the label.
                if (which == 0) {
                    SRConfig.setOrientation(0);
                } else if (which == 1) {
                    SRConfig.setOrientation(1);
                } else if (which == 2) {
                    SRConfig.setOrientation(2);
                }
                fixTvDirectionValue();
            });

            listDialog.show();
        }
    }

    private void fixTvDirectionValue() {
        // Code 0 is automatic, 1 is landscape, and every other code falls through to portrait.
        if (SRConfig.getOrientationType() == 0) {
            tv_direction.setText(getString(R.string.sr_auto));
        } else if (SRConfig.getOrientationType() == 1) {
            tv_direction.setText(getString(R.string.sr_landscape));
        } else {
            tv_direction.setText(getString(R.string.sr_portrait));
        }
    }

    public void onOsdClick(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, getString(R.string.sr_osd), mArrMark, SRConfig.getMark(), (dialog, which) -> {
                // Positions 0 and 1 are stored as watermark codes 0 and 1; other positions change
                // nothing.
                if (which == 0) {
                    SRConfig.setWatermark(0);
                    fixOsdValue();
                } else if (which == 1) {
                    SRConfig.setWatermark(1);
                    fixOsdValue();
                }
            });

            listDialog.show();
        }
    }

    public void onBorderClick(View view) {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
        } else {
            SRAlertListViewDialog listDialog = new SRAlertListViewDialog(this, "", mArrBorder,
                    SRConfig.isRemoveVideoBorder() ? 0 : 1, (dialog, which) -> {
                if (which == 0) {
                    SRConfig.setRemoveBorder(true);
                } else if (which == 1) {
                    SRConfig.setRemoveBorder(false);
                }
                fixTvBorderValue();
            });

            listDialog.show();
        }
    }

    private void fixTvEffectValue() {
        // The stored filter index must be within mEffectInfos, or get throws
        // IndexOutOfBoundsException.
        tvEffectValue.setText(mEffectInfos.get(SRConfig.getMusicFilterIndex()).getText());
    }

    private void fixTvEffectValueApp() {
        tvEffectValueApp.setText(mEffectInfos.get(SRConfig.getMusicFilterIndexApp()).getText());
    }

    private void fixTvNsValue() {
        // The stored noise-suppression index must fall within mNsInfos.
        tvNsValue.setText(mNsInfos.get(SRConfig.getNsIndex()).getText());
    }

    private void fixTvBorderValue() {
        int index = 0;
        // Index is 1 when the border is removed, and index ^ 1 flips it back to the dialog's
        // ordering: removal on shows mArrBorder[0], off shows mArrBorder[1].
        if (SRConfig.isRemoveVideoBorder()) {
            index = 1;
        } else {
            index = 0;
        }
        tvBorderValue.setText(mArrBorder[index ^ 1]);
    }

    private void fixOsdValue() {
        // Only watermark code 1 shows entry 1; every other code, including unexpected ones, shows
        // entry 0.
        if (SRConfig.getMark() == 1) {
            tvMark.setText(mArrMark[1]);
        } else {
            tvMark.setText(mArrMark[0]);
        }
    }

    private void showAlertDialog(final int messageId, DialogInterface.OnClickListener posOnClickListener,
                                 DialogInterface.OnClickListener negOnClickListener) {
        // Uses the standard positive and negative button texts.
        showAlertDialog(messageId, R.string.dialog_pos, posOnClickListener, R.string.dialog_neg, negOnClickListener);
    }

    private void showAlertDialog(final int messageId, final int positiveId, DialogInterface.OnClickListener posOnClickListener,
                                 final int negativeId, DialogInterface.OnClickListener negOnClickListener) {
        // The dialog cannot be cancelled by back or by an outside touch, so it closes only through
        // one of the two buttons, each of which dismisses it before calling its listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        builder.setMessage(messageId);
        builder.setPositiveButton(positiveId, (dialog, which) -> {
            dialog.dismiss();
            posOnClickListener.onClick(dialog, which);
        });

        builder.setNegativeButton(negativeId, (dialog, which) -> {
            dialog.dismiss();
            negOnClickListener.onClick(dialog, which);
        });

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
}
