/*
 * Opens the dialog for one settings row of the current camera. The row's title resource picks
 * either a confirmation (format, reset) or a single-choice list built from the matching property
 * wrapper, with the current value checked. Every choice goes through run, which shows loading,
 * applies the change on a new thread, then on the UI thread hides loading and reports success, or
 * the setting_failed text, to the one registered listener. Extra callbacks follow only some
 * successes: a new video size, a time-lapse mode value, or a reset.
 */
package org.prirelio.sjcam.zone.icatch.Function.Setting;

import android.app.Activity;
import android.app.AlertDialog;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.Function.BaseProrertys;
import org.prirelio.sjcam.zone.icatch.Function.Property.PropertyTypeInteger;
import org.prirelio.sjcam.zone.icatch.Function.Property.PropertyTypeString;
import org.prirelio.sjcam.zone.icatch.Function.Property.TimeLapseInterval;
import org.prirelio.sjcam.zone.icatch.Listener.OnSettingCompleteListener;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;

import java.util.List;

/**
 * The dialog that changes one iCatch setting, chosen by the title of its row in the settings list:
 * a single-choice list of the setting's values, or a confirmation for format and reset. The change
 * is sent to the camera off the main thread; the listener hears the outcome.
 */
public class OptionSetting {
    /**
     * A single listener; a new registration replaces the previous one, and while it is null
     * changes still run but nothing is reported.
     */
    private OnSettingCompleteListener listener;

    public void addSettingCompleteListener(OnSettingCompleteListener listener) {
        this.listener = listener;
    }

    public void showSettingDialog(int nameRes, Activity activity) {
        MyCamera camera = CameraManager.getInstance().getCurCamera();
        // No camera, or a camera without settings wrappers (no successful connect), opens no
        // dialog.
        if (camera == null || camera.getBaseProrertys() == null) {
            return;
        }
        BaseProrertys p = camera.getBaseProrertys();
        if (nameRes == R.string.setting_format) {
            confirm(activity, nameRes, () -> camera.getCameraAction().formatStorage(), false);
        } else if (nameRes == R.string.reset_camera) {
            confirm(activity, nameRes, () -> camera.getCameraAction().resetCamera(), true);
        } else if (nameRes == R.string.setting_image_size) {
            chooseString(activity, nameRes, p.getImageSize(), false);
        } else if (nameRes == R.string.setting_video_size) {
            chooseString(activity, nameRes, p.getVideoSize(), true);
        } else if (nameRes == R.string.setting_time_lapse_interval) {
            // App state modes 7 and 5 use the video interval; every other mode uses the still
            // interval.
            int mode = camera.getCurAppStateMode();
            chooseInterval(activity, nameRes, (mode == 7 || mode == 5) ? p.getTimeLapseVideoInterval() : p.getTimeLapseStillInterval());
        } else {
            // Titles matched neither here nor in integerItem open nothing, since integerItem
            // returns null for them.
            PropertyTypeInteger item = integerItem(p, nameRes);
            if (item != null) {
                chooseInteger(activity, nameRes, item, item == p.getTimeLapseMode());
            }
        }
    }

    /**
     * Maps a row title to its integer setting wrapper, or null when the title has no such setting.
     */
    private static PropertyTypeInteger integerItem(BaseProrertys p, int nameRes) {
        if (nameRes == R.string.setting_capture_delay) return p.getCaptureDelay();
        if (nameRes == R.string.title_burst) return p.getBurst();
        if (nameRes == R.string.long_exposure) return p.getLongExposure();
        if (nameRes == R.string.setting_title_exposure_compensation) return p.getExposureCompensation();
        if (nameRes == R.string.title_awb) return p.getWhiteBalance();
        if (nameRes == R.string.fov) return p.getFov();
        if (nameRes == R.string.wide_dynamic) return p.getWideDynamic();
        if (nameRes == R.string.ldc) return p.getLdc();
        if (nameRes == R.string.iso) return p.getIso();
        if (nameRes == R.string.acutance) return p.getAcutance();
        if (nameRes == R.string.camera_effect) return p.getEffect();
        if (nameRes == R.string.ae_meter) return p.getAeMeter();
        if (nameRes == R.string.setting_power_supply) return p.getElectricityFrequency();
        if (nameRes == R.string.setting_datestamp) return p.getDateStamp();
        if (nameRes == R.string.setting_title_video_file_length) return p.getVideoFileLength();
        if (nameRes == R.string.microphone) return p.getRecordAudio();
        if (nameRes == R.string.video_quality) return p.getVideoQuality();
        if (nameRes == R.string.setting_title_image_stabilization) return p.getEis();
        if (nameRes == R.string.setting_title_wind_noise_reduction) return p.getWindNoiseReduction();
        if (nameRes == R.string.setting_title_screen_saver) return p.getScreenSaver();
        if (nameRes == R.string.setting_title_auto_power_off) return p.getAutoPowerOff();
        if (nameRes == R.string.beep) return p.getBeep();
        if (nameRes == R.string.upside) return p.getUpside();
        if (nameRes == R.string.image_quality) return p.getImageQuality();
        return null;
    }

    /**
     * One camera call whose boolean result says whether the camera accepted it.
     */
    private interface Change {
        boolean apply();
    }

    private void chooseInteger(Activity activity, int title, PropertyTypeInteger item, boolean isTimeLapseMode) {
        // The checked row is getCurrentPosition, which is -1 when the current value is not in the
        // allowed list, leaving no row checked.
        String[] names = item.getValueList();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, item.getCurrentPosition(), (dialog, which) -> {
                    // The dialog is dismissed before the change runs, so only the loading
                    // indicator shows while the camera works.
                    dialog.dismiss();
                    run(activity, () -> item.setValueByPosition(which), () -> {
                        // After success the listener gets the value read back from the camera, not
                        // the chosen position.
                        if (isTimeLapseMode && listener != null) {
                            listener.settingTimeLapseModeComplete(item.getCurrentValue());
                        }
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseString(Activity activity, int title, PropertyTypeString item, boolean isVideoSize) {
        List<String> ui = item.getValueListUI();
        // Labels and raw values come from the same cached list, so index which selects the
        // matching raw value in setValueByPosition; the check is -1 when the current value is not
        // listed.
        int checked = item.getValueList().indexOf(item.getCurrentValue());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(ui.toArray(new String[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    run(activity, () -> item.setValueByPosition(which), () -> {
                        if (isVideoSize && listener != null) {
                            listener.settingVideoSizeComplete();
                        }
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseInterval(Activity activity, int title, TimeLapseInterval item) {
        int[] values = item.getValueStringInt();
        // Stays -1, no row checked, when the current interval is not in the list; a value listed
        // twice ends on its last index.
        int checked = -1;
        int current = item.getCurrentValueInt();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) checked = i;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(item.getValueStringList(), checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Intervals get no callback beyond onOptionSettingComplete.
                    run(activity, () -> item.setValueByPosition(which), null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void confirm(Activity activity, int title, Change change, boolean isReset) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> run(activity, change, () -> {
                    if (isReset && listener != null) {
                        listener.resetCameraComplete();
                    }
                }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends the change off the main thread; then refreshes the list, or reports the failure. */
    private void run(Activity activity, Change change, Runnable onSuccess) {
        if (listener != null) listener.showLoading();
        // The camera call can take time, so it runs on a new thread, and its result goes back to
        // the UI through runOnUiThread.
        new Thread(() -> {
            final boolean ok = change.apply();
            activity.runOnUiThread(() -> {
                // The listener is read when the result arrives; if none is set then, hideLoading
                // is skipped too.
                if (listener == null) return;
                listener.hideLoading();
                if (ok) {
                    // The general refresh comes before the specific follow-up callback.
                    listener.onOptionSettingComplete();
                    if (onSuccess != null) onSuccess.run();
                } else {
                    listener.showMessage(activity.getString(R.string.setting_failed));
                }
            });
        }).start();
    }
}
