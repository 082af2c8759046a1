/*
 * Runs a fast frame-interpolation export of a clip and swaps clips between the exported file and
 * their source. export shows a non-cancelable progress dialog and keeps the screen on while
 * exporting, then hands the output path, or null on failure, to a Callback. copy builds a clip on
 * the exported file and stores the original path, speed and trim in a SrcMedia on the clip's
 * VideoOb tag. restore reads that SrcMedia back to rebuild the clip on its source file, so it
 * expects a VideoOb that copy has filled.
 */
package com.pelvovik.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.pelvovik.R;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.SrcMedia;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.ExportUtils;

import java.util.List;

public class FastFrameInterpolationHelper {
    private static final String TAG = "InterpolationHelper";
    public void export(final Activity mActivity, MediaObject mediaObject, final Callback callback){
        // The output is a fresh temporary mp4 path; it reaches the callback only when the export
        // succeeds.
        final String output = PathUtils.getTempFileNameForSdcard("VIDEO","mp4");
        try {
           MediaObject mediaObject1 =  new MediaObject(mActivity.getApplicationContext(), mediaObject.getMediaPath());
            mediaObject1.setTimeRange(mediaObject.getTrimStart(),mediaObject.getTrimEnd());
           // A non-empty list of speed curve points takes precedence over the clip's constant
           // speed.
           List<SpeedCurvePoint> pointList =  mediaObject.getSpeedCurvePoints();
           if(pointList.size() > 0){
               mediaObject1.setSpeed(pointList);
           }else{
               mediaObject1.setSpeed(mediaObject.getSpeed());
           }
            Log.e(TAG, "export: "+mediaObject1 );
            // The start time is captured so onExportEnd can log how long the export took.
            final long st = System.currentTimeMillis();
            ExportUtils.fastFrameInterpolation(mActivity, mediaObject, output, new ExportListener() {
                // Set by the dialog's cancel action and read by onExporting; both fields live only
                // inside this listener.
                private boolean cancelSave;
                private LoadingDialog mLoadingDialog;
                @Override
                public void onExportStart() {
                    // The dialog is built once per listener and reused if onExportStart runs
                    // again; its cancel action shows a toast, dismisses the dialog and sets
                    // cancelSave.
                    if (mLoadingDialog == null)
                        mLoadingDialog = new LoadingDialog.Builder(mActivity)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setListener(() -> {
                                    Utils.autoToastNormal(mActivity,R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                                    if(mLoadingDialog != null)
                                        mLoadingDialog.dismiss();
                                    cancelSave = true;
                                })
                                .create();
                    mLoadingDialog.show();
                    // Keep-screen-on is set here and cleared in onExportEnd whatever the result.
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                @Override
                public boolean onExporting(int amount, int total) {
                    LogUtil.i(TAG,"onExporting: "+amount+"/"+total );
                    if(mLoadingDialog != null)
                        mLoadingDialog.setProgress(mActivity.getString(R.string.vemultitrack_fast_frame_interpolation_msg)+"\n"+amount*100.0f/total+"%");
                    // Once the user has cancelled, returning false here is how the cancellation is
                    // passed back to the exporter.
                    return !cancelSave;
                }

                @Override
                public void onExportEnd(int result, int extra ,String s) {
                    Log.e(TAG, "onExportEnd: "+result+" "+extra+" "+s+" mediaObject:"+mediaObject.getDuration()+"<>"+VirtualVideo.getMediaInfo(output,null) +" "+(System.currentTimeMillis()-st));
                    // The dialog reference is nulled so that a later onExportStart on this
                    // listener builds a new dialog.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Any result at or above RESULT_SUCCESS counts as success and yields the
                    // output path; anything lower yields null.
                    if(result >= VirtualVideo.RESULT_SUCCESS){

                        callback.result(output);
                    }else{
                        callback.result(null);
                    }
                }
            });
        } catch (InvalidArgumentException e) {
            // If the MediaObject cannot be built, the exception is only printed and no export
            // starts.
            e.printStackTrace();
        }
    }

    /**
     * Receives the exported file path, or null when the export ended below RESULT_SUCCESS.
     */
    public interface Callback{
        void result(String path);
    }

    public static MediaObject copy(Context context, MediaObject mediaObject, String path){
        // initVideoOb supplies the VideoOb tag that carries editing state from the old clip to the
        // new one.
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        try {
            MediaObject mediaObject2 = new MediaObject(context,path);
            mediaObject2.setShowRectF(mediaObject.getShowRectF());
            mediaObject2.setClipRect(mediaObject.getClipRect());
            CopyHelper.copy(mediaObject2,mediaObject);
            // Records the source clip's path, speed, pitch flag, curve points and trim, so that
            // restore can rebuild the clip on its original file.
            SrcMedia srcMedia = new SrcMedia(mediaObject.getMediaPath(),mediaObject.getSpeed(),mediaObject.getSpeedHoldPitch(),
                    mediaObject.getSpeedCurvePoints(),mediaObject.getTrimStart(),mediaObject.getTrimEnd());
            srcMedia.setTrimInfo(videoOb);
            videoOb.setSrcMedia(srcMedia);
            // The trim is reset against the new clip after SrcMedia is attached; the timeline
            // position is then carried over unchanged.
            videoOb.resetTrim(mediaObject2);
            mediaObject2.setTimelineRange(mediaObject.getTimelineFrom(),mediaObject.getTimelineTo());
            // Any attached VideoObjectPack is dropped from the copy.
            videoOb.setVideoObjectPack(null);
            // A group animation occupies slot 1 on its own; otherwise the in animation goes to
            // slot 1 and the out animation to slot 2.
            AnimInfo animInfo = videoOb.getGroupAnimInfo();
            if(animInfo != null)
                mediaObject2.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
            else{
                animInfo = videoOb.getInAnimInfo();
                if(animInfo != null)
                    mediaObject2.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
                animInfo = videoOb.getOutAnimInfo();
                if(animInfo != null)
                    mediaObject2.setAnimation_2(2,animInfo.getAnimId(),animInfo.getAnimDuration());
            }
            mediaObject2.setTag(videoOb);
            return mediaObject2;
        }catch (InvalidArgumentException e){
            e.printStackTrace();
        }
        // Null is returned when a clip cannot be built on the given path.
        return null;
    }

    public static MediaObject restore(Context context, MediaObject mediaObject){
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        SrcMedia srcMedia = videoOb.getSrcMedia();
        try {
            // Needs the SrcMedia that copy stored; the clip is rebuilt on its source path.
            MediaObject mediaObject2 = new MediaObject(context,srcMedia.getSrc());
            mediaObject2.setShowRectF(mediaObject.getShowRectF());
            mediaObject2.setClipRect(mediaObject.getClipRect());
            CopyHelper.copy(mediaObject2,mediaObject);
            // SrcMedia is detached from the tag, but the local reference is still used below to
            // reset the trim and the speed.
            videoOb.setSrcMedia(null);
            videoOb.resetTrim(srcMedia);
            // Constant speed and pitch flag are applied first, then the curve points, then the
            // stored trim range.
            mediaObject2.setSpeed(srcMedia.getSpeed(),srcMedia.isSpeedHoldPitch());
            mediaObject2.setSpeed(srcMedia.getCurvePoints());
            mediaObject2.setTimeRange(srcMedia.getTrimStart(),srcMedia.getTrimEnd());
            mediaObject2.setTimelineRange(mediaObject.getTimelineFrom(),mediaObject.getTimelineTo());
            // Same animation slot rule as in copy: group in slot 1, otherwise in to slot 1 and out
            // to slot 2.
            AnimInfo animInfo = videoOb.getGroupAnimInfo();
            if(animInfo != null)
                mediaObject2.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
            else{
                animInfo = videoOb.getInAnimInfo();
                if(animInfo != null)
                    mediaObject2.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
                animInfo = videoOb.getOutAnimInfo();
                if(animInfo != null)
                    mediaObject2.setAnimation_2(2,animInfo.getAnimId(),animInfo.getAnimDuration());
            }
            mediaObject2.setTag(videoOb);
            return mediaObject2;
        }catch (InvalidArgumentException e){
            e.printStackTrace();
        }
        return null;
    }
}
