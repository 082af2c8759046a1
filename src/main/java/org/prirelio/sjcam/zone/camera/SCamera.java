/*
 * Holds one process-wide camera connection and the photo, video and audio file lists cached for
 * it, all in static fields shared by every caller. getCamera(int) builds the camera implementation
 * for a connection type on first use. Later calls return that same object until reSet releases it
 * and empties the lists. getCamera() only reads the current object. removeData maps a page index
 * to one of the three lists so that a deleted file also leaves the cache.
 */
package org.prirelio.sjcam.zone.camera;

import android.util.Log;

import java.util.List;

import org.prirelio.sjcam.zone.camera.allwinner.AllWinnerCameraHttp;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;

public class SCamera {

    public final static int EVENT_DISCONNECT = 33;
    private static ISCamera mISCamera;
    private static List<FileBean> mPhotoList;
    private static List<FileBean> mVedioList;
    private static List<FileBean> mAudioList;

    /**
     * Once an instance exists the argument is ignored, so switching type needs reSet first. Only
     * types 1, 2, 5 and 11 create an object. Any other value leaves the field null and returns
     * null, e.g. getCamera(3) on a fresh start returns null.
     */
    public static ISCamera getCamera(int connectType) {
        if (mISCamera != null)
            return mISCamera;
        if (connectType == 1) {
            mISCamera = new LYCamera();
            Log.e(CameraConnectConstants.INSTANCE.getTAG(), "type:LY");
        } else if (connectType == 2) {
            mISCamera = new AmbaCamera();
            Log.e(CameraConnectConstants.INSTANCE.getTAG(), "type:AB");
        } else if (connectType == 11) {
            mISCamera = new M20CDCamera();
            Log.e(CameraConnectConstants.INSTANCE.getTAG(), "type:LY_M20");
        } else if (connectType == 5) {
            mISCamera = new AllWinnerCameraHttp();
            Log.e(CameraConnectConstants.INSTANCE.getTAG(), "type:AllWinner");
        }
        return mISCamera;
    }

    /**
     * Returns null before a getCamera(int) call has created an instance, and again after reSet.
     */
    public static ISCamera getCamera() {
        return mISCamera;
    }

    /**
     * onRelease runs before the reference is dropped, so the next getCamera(int) starts a new
     * object. The lists are cleared in place rather than replaced, so any caller still holding one
     * sees it empty. Any exception is printed and swallowed, and the steps after it are skipped.
     */
    public static void reSet() {
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "reSet");
        try {
            if (mISCamera != null) {
                AppLog.e("event接口====", "reSet");
                mISCamera.onRelease();
            }
            mISCamera = null;

            // Each list is cleared only when ListUtils.isEmpty reports it non-empty.
            if (!ListUtils.isEmpty(mPhotoList))
                mPhotoList.clear();
            if (!ListUtils.isEmpty(mVedioList))
                mVedioList.clear();
            if (!ListUtils.isEmpty(mAudioList))
                mAudioList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 0 removes from photos, pages 1 and 3 from videos, and page 2 or any other value from
     * audio. List.remove(Object) removes only the first element equal to item under FileBean's
     * equals.
     */
    public static void removeData(int pageid, FileBean item) {
        switch (pageid) {
            case 0:
                if (!ListUtils.isEmpty(mPhotoList))
                    mPhotoList.remove(item);
                break;
            case 1:
            case 3:
                if (!ListUtils.isEmpty(mVedioList))
                    mVedioList.remove(item);
                break;
            case 2:
            default:
                if (!ListUtils.isEmpty(mAudioList))
                    mAudioList.remove(item);
                break;
        }

    }

    /**
     * Stores the caller's list itself, so later clear and remove calls in this class change that
     * same list.
     */
    public static void setPhotoList(List<FileBean> photoList) {
        mPhotoList = photoList;

    }

    public static List<FileBean> getPhotoList() {
        return mPhotoList;
    }

    public static List<FileBean> getVedioList() {
        return mVedioList;
    }

    public static void setVedioList(List<FileBean> vedioList) {
        mVedioList = vedioList;
    }

    public static List<FileBean> getAudioList() {
        return mAudioList;
    }

    public static void setAudioList(List<FileBean> audioList) {
        mAudioList = audioList;
    }
    
}
