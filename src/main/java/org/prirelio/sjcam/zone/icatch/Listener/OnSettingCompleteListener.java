package org.prirelio.sjcam.zone.icatch.Listener;

/** What an OptionSetting dialog tells its screen while and after a setting is changed. */
public interface OnSettingCompleteListener {
    void onOptionSettingComplete();

    void settingVideoSizeComplete();

    void settingTimeLapseModeComplete(int timeLapseMode);

    void resetCameraComplete();

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
