/*
 * Builds the settings rows shown for a camera in one of three menus: capture, video or time-lapse.
 * Each row pairs a string resource with the setting's current display text. getList caches the
 * camera's state, properties, BaseProrertys and fixed info into fields, then calls one builder,
 * which reads those fields. Each builder clears and refills the same shared LinkedList. A row is
 * added only when the camera reports the matching function code and, for some rows, when
 * curAppStateMode or the time-lapse preview mode allows it. Every list ends with format and reset
 * rows, then a firmware-version row when supported.
 */
package org.prirelio.sjcam.zone.icatch.Function.Setting;

import java.util.LinkedList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.Function.BaseProrertys;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraFixedInfo;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraState;
import org.prirelio.sjcam.zone.icatch.data.entity.SettingMenu;

public class UIDisplaySource {

    /**
     * Selectors passed as getList's settingMenu argument; any other value makes getList return
     * null.
     */
    public final static int CAPTURE_SETTING_MENU = 1;
    public final static int VIDEO_SETTING_MENU = 2;
    public final static int TIMELAPSE_SETTING_MENU = 3;

    /**
     * Created lazily on the first getInstance call and shared by all callers, so the cached camera
     * fields and the list reflect whoever called getList last.
     */
    private static UIDisplaySource uiDisplayResource = null;
    private MyCamera curCamera = null;
    private CameraState cameraState = null;
    private CameraProperties cameraProperties = null;
    private BaseProrertys baseProrertys = null;
    private CameraFixedInfo cameraFixedInfo = null;

    /**
     * Every builder reuses this one list object and clears it first, so a list returned earlier
     * changes its contents when any later list is built; callers must copy it if it has to outlive
     * the next call.
     */
    private LinkedList<SettingMenu> settingMenuList = null;
    /**
     * Mode code stored by getList; the builders compare it against fixed values to add or drop
     * rows.
     */
    private int curAppStateMode;

    public static UIDisplaySource getInstance() {
        if (uiDisplayResource == null) {
            uiDisplayResource = new UIDisplaySource();
        }
        return uiDisplayResource;
    }

    /**
     * Returns null without touching cached state when curCamera is null. Otherwise the mode and
     * camera components are stored before dispatch, because the builders take no arguments and
     * read them from fields.
     */
    public LinkedList<SettingMenu> getList(int curAppStateMode, int settingMenu, MyCamera curCamera) {
        if (curCamera == null) {
            return null;
        }
        this.curAppStateMode = curAppStateMode;

        this.curCamera = curCamera;
        this.cameraState = curCamera.getCameraState();
        this.cameraProperties = curCamera.getCameraProperties();
        this.baseProrertys = curCamera.getBaseProrertys();
        this.cameraFixedInfo = curCamera.getCameraFixedInfo();


        switch (settingMenu) {
            case CAPTURE_SETTING_MENU:
                return getForCaptureMode();
            case VIDEO_SETTING_MENU:
                return getForVideoMode();
            case TIMELAPSE_SETTING_MENU:
                return getForTimelapseMode();
        }
        // An unrecognised settingMenu value ends here, after the fields have already been updated.
        return null;
    }


    /**
     * Public, but it reads fields that only getList sets, so getList must have run first for the
     * camera in question.
     */
    public LinkedList<SettingMenu> getForCaptureMode() {
        if (settingMenuList == null) {
            settingMenuList = new LinkedList<>();
        } else {
            settingMenuList.clear();
        }

        // Each hasFuction check gates one row on a function code the camera reports; a camera
        // reporting none of them still gets the fixed rows at the end.
        if (cameraProperties.hasFuction(20483)) {
            settingMenuList.add(new SettingMenu(R.string.setting_image_size,
                    baseProrertys.getImageSize().getCurrentUiStringInPreview()));
        }


        // When curAppStateMode is 11 the capture-delay row is left out and the burst row below is
        // added instead, so the two never appear together.
        if (cameraProperties.hasFuction(20498) && (curAppStateMode != 11)) {
            settingMenuList.add(new SettingMenu(R.string.setting_capture_delay,
                    baseProrertys.getCaptureDelay().getCurrentUiStringInPreview()));
        }

        if (curAppStateMode == 11) {
            // This row needs no function-code check and shows the setting-screen text rather than
            // the preview text.
            settingMenuList.add(new SettingMenu(R.string.title_burst,
                    baseProrertys.getBurst().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55120)) {
            // Both conditions must hold: the camera reports the code and the mode is 1 or 2; in
            // any other mode the row is left out even when supported.
            if ((curAppStateMode == 1)
                    || (curAppStateMode == 2)) {
                settingMenuList.add(new SettingMenu(R.string.long_exposure,
                        baseProrertys.getLongExposure().getCurrentUiStringInPreview()));
            }
        }

        if (cameraProperties.hasFuction(55075)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_exposure_compensation,
                    baseProrertys.getExposureCompensation().getCurrentUiStringInPreview()));
        }

        if (cameraProperties.hasFuction(20485)) {
            settingMenuList.add(new SettingMenu(R.string.title_awb,
                    baseProrertys.getWhiteBalance().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55110)) {
            settingMenuList.add(new SettingMenu(R.string.fov,
                    baseProrertys.getFov().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55111)) {
            settingMenuList.add(new SettingMenu(R.string.wide_dynamic,
                    baseProrertys.getWideDynamic().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55119)) {
            settingMenuList.add(new SettingMenu(R.string.ldc,
                    baseProrertys.getLdc().getCurrentUiStringInSetting()));
        }


        if (cameraProperties.hasFuction(55122)) {
            settingMenuList.add(new SettingMenu(R.string.iso,
                    baseProrertys.getIso().getCurrentUiStringInSetting()));
        }
        if (cameraProperties.hasFuction(55121)) {
            settingMenuList.add(new SettingMenu(R.string.image_quality,
                    baseProrertys.getImageQuality().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55116)) {
            settingMenuList.add(new SettingMenu(R.string.acutance,
                    baseProrertys.getAcutance().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55117)) {
            settingMenuList.add(new SettingMenu(R.string.camera_effect,
                    baseProrertys.getEffect().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55118)) {
            settingMenuList.add(new SettingMenu(R.string.ae_meter,
                    baseProrertys.getAeMeter().getCurrentUiStringInSetting()));
        }
        if (cameraProperties.hasFuction(54790)) {
            settingMenuList.add(new SettingMenu(R.string.setting_power_supply,
                    baseProrertys.getElectricityFrequency().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(54791)) {
            settingMenuList.add(new SettingMenu(R.string.setting_datestamp,
                    baseProrertys.getDateStamp().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55123)) {
            settingMenuList.add(new SettingMenu(R.string.beep,
                    baseProrertys.getBeep().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55124)) {
            settingMenuList.add(new SettingMenu(R.string.upside,
                    baseProrertys.getUpside().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55073)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_auto_power_off,
                    baseProrertys.getAutoPowerOff().getCurrentUiStringInPreview()));
        }



        // The format and reset rows carry an empty value string and are added unconditionally, so
        // every returned list has at least these two entries.
        settingMenuList.add(new SettingMenu(R.string.setting_format, ""));

        settingMenuList.add(new SettingMenu(R.string.reset_camera, ""));


        if (cameraProperties.hasFuction(20511)) {
            // The value shown is the version string from the fixed camera info, not a setting from
            // BaseProrertys.
            settingMenuList.add(new SettingMenu(R.string.setting_firmware_version,
                    cameraFixedInfo.getCameraVersion()));
        }

        // The returned reference is the shared settingMenuList itself, not a copy.
        return settingMenuList;

    }

    /**
     * Private, so it is reached only through getList with VIDEO_SETTING_MENU, which means the
     * cached fields are set first.
     */
    private LinkedList<SettingMenu> getForVideoMode() {
        if (settingMenuList == null) {
            settingMenuList = new LinkedList<>();
        } else {
            settingMenuList.clear();
        }

        if (cameraProperties.hasFuction(54789)) {
            settingMenuList.add(new SettingMenu(R.string.setting_video_size,
                    baseProrertys.getVideoSize().getCurrentUiStringInPreview()));
        }


        if (cameraProperties.hasFuction(55077)) {
            // A camera whose fixed-info name equals this literal gets the file-length row in every
            // mode; other cameras lose it when curAppStateMode is 9 or 10. Calling equals on the
            // literal means a null name falls to the else branch instead of throwing.
            if ("SJ6 PRO".equals(cameraFixedInfo.getCameraName())) {
                settingMenuList.add(new SettingMenu(R.string.setting_title_video_file_length,
                        baseProrertys.getVideoFileLength().getCurrentUiStringInPreview()));
            } else {
                if ((curAppStateMode != 9) && (curAppStateMode != 10)) {
                    settingMenuList.add(new SettingMenu(R.string.setting_title_video_file_length,
                            baseProrertys.getVideoFileLength().getCurrentUiStringInPreview()));
                }
            }
        }


        if (cameraProperties.hasFuction(55075)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_exposure_compensation,
                    baseProrertys.getExposureCompensation().getCurrentUiStringInPreview()));
        }

        if (cameraProperties.hasFuction(20485)) {
            settingMenuList.add(new SettingMenu(R.string.title_awb,
                    baseProrertys.getWhiteBalance().getCurrentUiStringInSetting()));
        }

        // the second space-separated field of the video size value is compared against 60
        int slowMotion = 0;
        String videoSize = baseProrertys.getVideoSize().getCurrentValue();
        try {
            // The text after the first space is parsed, so a value of "X 120" gives 120, which
            // hides the stabilization row, while "X 30" gives 30. A null value, a value without a
            // space or a non-numeric field throws, the catch swallows it and slowMotion stays 0,
            // which passes the check below.
            slowMotion = Integer.parseInt(videoSize.split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stabilization row needs all three: the parsed number at most 60, the slow-motion
        // setting's current value equal to 0, and the camera reporting the function code.
        if ((slowMotion <= 60) && (baseProrertys.getSlowMotion().getCurrentValue() == 0)) {
            if (cameraProperties.hasFuction(55076)) {
                settingMenuList.add(new SettingMenu(R.string.setting_title_image_stabilization,
                        baseProrertys.getEis().getCurrentUiStringInSetting()));
            }
        }

        if (cameraProperties.hasFuction(55110)) {
            settingMenuList.add(new SettingMenu(R.string.fov,
                    baseProrertys.getFov().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55111)) {
            settingMenuList.add(new SettingMenu(R.string.wide_dynamic,
                    baseProrertys.getWideDynamic().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55113)) {
            settingMenuList.add(new SettingMenu(R.string.microphone,
                    baseProrertys.getRecordAudio().getCurrentUiStringInSetting()));
        }


        if (cameraProperties.hasFuction(55115)) {
            // The video-quality row is limited to modes 3 and 4, even when the camera supports it.
            if ((curAppStateMode == 3) || (curAppStateMode == 4)) {
                settingMenuList.add(new SettingMenu(R.string.video_quality,
                        baseProrertys.getVideoQuality().getCurrentUiStringInSetting()));
            }
        }

        if (cameraProperties.hasFuction(55116)) {
            settingMenuList.add(new SettingMenu(R.string.acutance,
                    baseProrertys.getAcutance().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55117)) {
            settingMenuList.add(new SettingMenu(R.string.camera_effect,
                    baseProrertys.getEffect().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55118)) {
            settingMenuList.add(new SettingMenu(R.string.ae_meter,
                    baseProrertys.getAeMeter().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55119)) {
            settingMenuList.add(new SettingMenu(R.string.ldc,
                    baseProrertys.getLdc().getCurrentUiStringInSetting()));
        }


        // This row and the screen-saver row further down are built only in the video list.
        if (cameraProperties.hasFuction(55079)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_wind_noise_reduction,
                    baseProrertys.getWindNoiseReduction().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(54790)) {
            settingMenuList.add(new SettingMenu(R.string.setting_power_supply,
                    baseProrertys.getElectricityFrequency().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(54791)) {
            settingMenuList.add(new SettingMenu(R.string.setting_datestamp,
                    baseProrertys.getDateStamp().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55123)) {
            settingMenuList.add(new SettingMenu(R.string.beep,
                    baseProrertys.getBeep().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55124)) {
            settingMenuList.add(new SettingMenu(R.string.upside,
                    baseProrertys.getUpside().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55072)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_screen_saver,
                    baseProrertys.getScreenSaver().getCurrentUiStringInPreview()));
        }



        if (cameraProperties.hasFuction(55073)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_auto_power_off,
                    baseProrertys.getAutoPowerOff().getCurrentUiStringInPreview()));
        }



        // Same fixed trailing rows as in the capture list.
        settingMenuList.add(new SettingMenu(R.string.setting_format, ""));

        settingMenuList.add(new SettingMenu(R.string.reset_camera, ""));


        if (cameraProperties.hasFuction(20511)) {
            settingMenuList.add(new SettingMenu(R.string.setting_firmware_version,
                    cameraFixedInfo.getCameraVersion()));
        }

        return settingMenuList;
    }



    /**
     * Public like getForCaptureMode and with the same need for getList to have cached the camera
     * first; it also reads timeLapsePreviewMode from the cached camera.
     */
    public LinkedList<SettingMenu> getForTimelapseMode() {
        if (settingMenuList == null) {
            settingMenuList = new LinkedList<>();
        } else {
            settingMenuList.clear();
        }

        // Preview mode 0 adds the image-size row and the still interval, and 1 adds the video-size
        // row and the video interval. Any other value adds neither pair, so the list begins with
        // the rows that follow.
        if (curCamera.timeLapsePreviewMode == 0) {
            if (cameraProperties.hasFuction(20483)) {
                settingMenuList.add(new SettingMenu(R.string.setting_image_size,
                        baseProrertys.getImageSize().getCurrentUiStringInPreview()));
            }
            // The interval row shows getCurrentValue directly rather than a UI string from
            // getCurrentUiStringInPreview or getCurrentUiStringInSetting.
            settingMenuList.add(new SettingMenu(R.string.setting_time_lapse_interval,
                    baseProrertys.getTimeLapseStillInterval().getCurrentValue()));
        } else if (curCamera.timeLapsePreviewMode == 1) {
            if (cameraProperties.hasFuction(54789)) {
                settingMenuList.add(new SettingMenu(R.string.setting_video_size,
                        baseProrertys.getVideoSize().getCurrentUiStringInPreview()));
            }
            settingMenuList.add(new SettingMenu(R.string.setting_time_lapse_interval,
                    baseProrertys.getTimeLapseVideoInterval().getCurrentValue()));
        }

        if (cameraProperties.hasFuction(55075)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_exposure_compensation,
                    baseProrertys.getExposureCompensation().getCurrentUiStringInPreview()));
        }


        if (cameraProperties.hasFuction(20485)) {
            settingMenuList.add(new SettingMenu(R.string.title_awb,
                    baseProrertys.getWhiteBalance().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55110)) {
            settingMenuList.add(new SettingMenu(R.string.fov,
                    baseProrertys.getFov().getCurrentUiStringInSetting()));
        }


        if (cameraProperties.hasFuction(55111)) {
            settingMenuList.add(new SettingMenu(R.string.wide_dynamic,
                    baseProrertys.getWideDynamic().getCurrentUiStringInSetting()));
        }


        if (cameraProperties.hasFuction(55119)) {
            settingMenuList.add(new SettingMenu(R.string.ldc,
                    baseProrertys.getLdc().getCurrentUiStringInSetting()));
        }




        // Unlike the else-if above, this is a plain if/else: mode 0 gets the ISO row, and every
        // other value gets the microphone row, including values that added no size row.
        if (curCamera.timeLapsePreviewMode == 0) {
            if (cameraProperties.hasFuction(55122)) {
                settingMenuList.add(new SettingMenu(R.string.iso,
                        baseProrertys.getIso().getCurrentUiStringInSetting()));
            }
        } else {
            if (cameraProperties.hasFuction(55113)) {
                settingMenuList.add(new SettingMenu(R.string.microphone,
                        baseProrertys.getRecordAudio().getCurrentUiStringInSetting()));
            }
        }


        if (cameraProperties.hasFuction(55116)) {
            settingMenuList.add(new SettingMenu(R.string.acutance,
                    baseProrertys.getAcutance().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55117)) {
            settingMenuList.add(new SettingMenu(R.string.camera_effect,
                    baseProrertys.getEffect().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55118)) {
            settingMenuList.add(new SettingMenu(R.string.ae_meter,
                    baseProrertys.getAeMeter().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(54790)) {
            settingMenuList.add(new SettingMenu(R.string.setting_power_supply,
                    baseProrertys.getElectricityFrequency().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55123)) {
            settingMenuList.add(new SettingMenu(R.string.beep,
                    baseProrertys.getBeep().getCurrentUiStringInSetting()));
        }

        if (cameraProperties.hasFuction(55124)) {
            settingMenuList.add(new SettingMenu(R.string.upside,
                    baseProrertys.getUpside().getCurrentUiStringInSetting()));
        }



        if (cameraProperties.hasFuction(55073)) {
            settingMenuList.add(new SettingMenu(R.string.setting_title_auto_power_off,
                    baseProrertys.getAutoPowerOff().getCurrentUiStringInPreview()));
        }


        // Same fixed trailing rows as in the other two lists.
        settingMenuList.add(new SettingMenu(R.string.setting_format, ""));

        settingMenuList.add(new SettingMenu(R.string.reset_camera, ""));


        if (cameraProperties.hasFuction(20511)) {
            settingMenuList.add(new SettingMenu(R.string.setting_firmware_version,
                    cameraFixedInfo.getCameraVersion()));
        }

        // As with the other builders, this is the shared list, cleared again by the next build.
        return settingMenuList;
    }





}
