/*
 * Declares everything the iCatch preview presenter can do to its screen: show or hide parts, set
 * icons, texts and button states, and open popups and zoom or countdown views. Most methods push
 * state from the presenter into the view. A few read state back: zoom progress, the zoom bar's
 * maximum rate, the preview surface's size and the setup menu's visibility. Through these reads
 * the presenter can base its next step on what the screen currently shows rather than keeping its
 * own copy.
 */
package org.prirelio.sjcam.zone.ui.IView;

import android.graphics.Bitmap;

import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.model.CamItemBean;

import java.util.ArrayList;

/**
 * What the iCatch preview screen shows for PreviewPresenter: preview, shutter, modes, quick
 * settings, zoom, battery, recording time, countdown and messages.
 */
public interface ICatchView {
    void updateBatteryState(int battery);

    void setBatteryStatusVisibility(int visibility);

    void showLowBatteryWarning();

    void setQuickSettingVisibility(int visibility);

    void showQuickSettingInfo(String info);

    /**
     * The list is what the popup offers, and the int is the entry to mark as checked when it
     * opens; showResolutionPopupWindow takes the same three arguments.
     */
    void showQuickSettingPopupWindow(ArrayList<CamItemBean> itemBean, int checkPosi, String title);

    void showResolutionPopupWindow(ArrayList<CamItemBean> itemBean, int checkPosi, String title);

    void setRecordingTimeVisibility(int visibility);

    void setRecordingTime(String time);

    void setCaptureBtnBackgroundResource(int resourceId);

    void setSecondaryBtnBackgroundResource(int resourceId);

    void setCaptureBtnEnable(boolean flag);

    void setVideoSizeInfo(String sizeInfo);

    void setImageSizeInfo(String sizeInfo);

    void setImageSizeLayoutVisibility(int visibility);

    void setVideoSizeLayoutVisibility(int visibility);

    void setRemainRecordingTimeText(String timeInfo);

    void setRemainCaptureCount(String picInfo);

    void showZoomView();

    void hideZoomView();

    /**
     * The minimum and maximum rates bound the zoom view; updateZoomViewProgress moves it within
     * those bounds and getZoomViewProgress reads its position back.
     */
    void setMinZoomRate(float minRate);

    void setMaxZoomRate(float maxRate);

    void updateZoomViewProgress(float value);

    float getZoomViewProgress();

    /**
     * Width and height of the preview surface, read from the view so that sizing is done against
     * the real surface.
     */
    int getSurfaceViewWidth();

    int getSurfaceViewHeight();

    void setPanoramaTypeBtnVisibility(int visibility);

    void showLoading();

    void hideLoading();

    void showVideoLoading();

    void hideVideoLoading();

    void showMessage(String msg);

    void setModelAdapter(CamModelPickerAdapter adapter);

    void scrollToCurrentModel(int position);

    /**
     * One call both shows or hides the countdown view and hands it a time; setCountDownText then
     * updates its text while it runs.
     */
    void setCountDownViewVisibility(int visible, long time);

    void setCountDownText(String text);

    /**
     * Enables or disables the screen's controls together, for example while an operation must not
     * be interrupted.
     */
    void controlAllViewEnable(boolean isEnable);

    void eventConnectFail();

    void dismissPopupWindow();

    void setBackBtnVisibility(boolean visible);

    void setWifiIcon(int icon);

    void setWifiStatusVisibility(int visibility);

    void setVideoRadioBtnChecked(boolean checked);

    void setCaptureRadioBtnChecked(boolean checked);

    void setBurstStatusVisibility(int visibility);

    void setBurstStatusIcon(int icon);

    void setTimepLapseRadioBtnVisibility(int visibility);

    void setTimepLapseRadioChecked(boolean checked);

    void setAutoDownloadVisibility(int visibility);

    void setWbStatusVisibility(int visibility);

    void setWbStatusIcon(int icon);

    void setDelayCaptureLayoutVisibility(int visibility);

    void setDelayCaptureTextTime(String timeInfo);

    float getZoomViewMaxZoomRate();

    void setActionBarTitle(int resourceId);

    void setPanoramaTypeBtnSrc(int resourceId);

    void setVideoRadioBtnVisibility(int visibility);

    void setCaptureRadioBtnVisibility(int visibility);

    void setSupportPreviewTxvVisibility(int visibility);

    void setCarModeVisibility(int visibility);

    void setSlowMotionVisibility(int visibility);

    void setAutoDownloadBitmap(Bitmap bitmap);

    void setSettingBtnVisible(boolean isVisible);

    void setUpsideVisibility(int visibility);

    void setSetupMainMenuVisibility(int visible);

    /**
     * Read counterpart of setSetupMainMenuVisibility, so the presenter can decide from the menu's
     * current state.
     */
    int getSetupMainMenuVisibility();
}
