/*
 * Builds the ordered list of capture-mode entries (title, icon, checked flag) offered for the
 * connected camera. getCamModel derives model flags from the SCamera chip and from the SCameraInfo
 * parameter and version strings, recomputing all four on each call, and stores them in static
 * fields. getCamItemBeans then chooses the entries and their order from those flags. The current
 * workMode and the public static shortRec and capture_timelapse flags, written from outside,
 * decide which entries are checked.
 */
package org.prirelio.sjcam.zone.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.model.CamItemBean;

/**
 * Builds the capture-mode entries for the mode picker. The model flags are static and carry over
 * between calls. AB_A7 is recomputed on every call.
 */
public class ModelChangeHelper {
    private static boolean AB_A7 = false;
    private static boolean LY_A10 = false;
    private static boolean mShortVideoMode = false;
    private static boolean LY_A40 = false;
    /**
     * Written outside this class; true checks the short-recording entry and unchecks the plain
     * video entry.
     */
    public static boolean shortRec = false;
    /**
     * Written outside this class; checks the A10 photo-lapse entry when is853 is set, and unchecks
     * the A10 picture entry otherwise.
     */
    public static boolean capture_timelapse = false;


    public static List<CamItemBean> getCamModel(SCameraInfo cameraInfo, int workMode, boolean is853) {

        ISCamera mCamera = SCamera.getCamera();
        // With no camera AB_A7 is false, and TextUtils.equals accepts a null "param" value, which
        // also gives false.
        AB_A7 = null != mCamera && mCamera.getCameraChip() == 2 && TextUtils.equals("a7",
                cameraInfo.getParam("param"));//A7 没有延时拍摄

        mShortVideoMode = cameraInfo.isSupportShortVideoMode;//true 支持短视频拍摄
        // Plain substring checks on the version text; cameraInfo and its version must be non-null
        // here.
        LY_A10 = cameraInfo.getCameraVersion().contains("658-A10");
        LY_A40 = cameraInfo.getCameraVersion().contains("658-SJA40");

        return getCamItemBeans(workMode, is853);

    }

    /**
     * Resulting orders: A40 gets only two entries; A10 (not A7) gets the mode 6 entry, video
     * lapse, photo lapse or picture, video, then short recording; other non-A7 models get photo
     * lapse, video lapse, video, short recording if supported, then picture; A7 skips both lapse
     * entries.
     */
    private static List<CamItemBean> getCamItemBeans(int workMode, boolean is853) {
        List<CamItemBean> items = new ArrayList<>();
        if (LY_A40) {// A40 只有两种模式
            CamItemBean bean = new CamItemBean();
            // The A40 branch returns early, so no other flag matters; its entries are checked for
            // workMode 0 and 1.
            bean.setTitle(AppInit.getContext().getResources().getStringArray(R.array.sj8_quick_image)[4]);
            bean.setChecked(workMode == 0);
            bean.setResId(R.mipmap.ic_cam_model);
            items.add(bean);

            CamItemBean bean2 = new CamItemBean();
            bean2.setTitle(AppInit.getContext().getResources().getStringArray(R.array.sj8_quick_image)[0]);
            bean2.setChecked(workMode == 1);
            bean2.setResId(R.mipmap.ic_cam_video);
            items.add(bean2);
            return items;
        }
        if (!AB_A7) {
            if (LY_A10) {
                CamItemBean bean3 = new CamItemBean();
                bean3.setTitle(AppInit.getContext().getResources().getStringArray(R.array.sj8_quick_image)[6]);
                bean3.setChecked(workMode == 6);
                bean3.setResId(R.mipmap.ic_camera_shoot);
                items.add(bean3);

                CamItemBean bean4 = new CamItemBean();
                bean4.setTitle(AppInit.getContext().getResources().getString(R.string.video_lapse));
                bean4.setResId(R.mipmap.ic_cam_delay_video);
                bean4.setChecked(workMode == 3);
                items.add(bean4);

                // With is853 the third A10 entry is photo lapse, otherwise picture; the later
                // picture entry is skipped for A10 either way.
                if (is853) {
                    CamItemBean bean5 = new CamItemBean();
                    bean5.setTitle(AppInit.getContext().getResources().getString(R.string.photo_lapse));
                    bean5.setChecked(capture_timelapse);
                    bean5.setResId(R.mipmap.ic_cam_delay_photo);
                    items.add(bean5);
                } else {
                    CamItemBean bean6 = new CamItemBean();
                    bean6.setTitle(AppInit.getContext().getResources().getString(R.string.picture));
                    // Stays unchecked while capture_timelapse is set, even in workMode 0.
                    bean6.setChecked(workMode == 0 && !capture_timelapse);
                    bean6.setResId(R.mipmap.ic_cam_model);
                    items.add(bean6);
                }
            } else {
                CamItemBean bean7 = new CamItemBean();
                bean7.setTitle(AppInit.getContext().getResources().getString(R.string.photo_lapse));
                bean7.setChecked(workMode == 4);
                bean7.setResId(R.mipmap.ic_cam_delay_photo);
                items.add(bean7);

                CamItemBean bean8 = new CamItemBean();
                bean8.setTitle(AppInit.getContext().getResources().getString(R.string.video_lapse));
                bean8.setResId(R.mipmap.ic_cam_delay_video);
                bean8.setChecked(workMode == 3);
                items.add(bean8);
            }


        }
        CamItemBean bean9 = new CamItemBean();
        bean9.setTitle(AppInit.getContext().getResources().getStringArray(R.array.sj8_quick_image)[0]);
        // Unchecked while shortRec is set, which checks the short-recording entry instead when
        // that entry is listed.
        bean9.setChecked(workMode == 1 && !shortRec);
        bean9.setResId(R.mipmap.ic_cam_video);
        items.add(bean9);

        // For non-A10 cameras short recording comes right after video and only if the camera
        // reports support; A10 always gets it, placed last.
        if (mShortVideoMode && !LY_A10) {//如果支持短视频模式
            CamItemBean bean10 = new CamItemBean();
            bean10.setTitle(AppInit.getContext().getResources().getString(R.string.short_rec));
            bean10.setChecked(shortRec);
            bean10.setResId(R.mipmap.ic_camera_record_short);
            items.add(bean10);
        }
        if (!LY_A10) {// A10 的拍照项已在上面添加
            CamItemBean bean11 = new CamItemBean();
            bean11.setTitle(AppInit.getContext().getResources().getString(R.string.picture));
            bean11.setChecked(workMode == 0);
            bean11.setResId(R.mipmap.ic_cam_model);
            items.add(bean11);
        }
        if (LY_A10) {// A10 的短视频项放在最后
            CamItemBean bean12 = new CamItemBean();
            bean12.setTitle(AppInit.getContext().getResources().getString(R.string.short_rec));
            bean12.setChecked(shortRec);
            bean12.setResId(R.mipmap.ic_camera_record_short);
            items.add(bean12);
        }

        return items;
    }
}
