/*
 * Runs one screen recording from settings to finished files. initConfig turns SRConfig settings
 * and the real display metrics into a RecSdkConfig, and startRec hands that config to
 * RecSdkManager along with a listener. The listener's callbacks update the floating window, send
 * the local broadcasts in IntentConstant and give out a numbered path for each split clip. On
 * success the clips may first be converted on a pool thread and then pass through onSuccess. On
 * failure onRecordFailedMsg reports the code. Shared state lives on the instance from getInstance
 * and is reset by startRec.
 */
package com.sr.uisdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.RecSdkConfig;
import com.sr.core.RecSdkManager;
import com.sr.uisdk.R;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.bean.EffectInfo;
import com.sr.uisdk.bean.NsInfo;
import com.sr.uisdk.utils.convert.ConvertHandler;
import com.sr.uisdk.utils.convert.ConvertNotificationManager;
import com.sr.uisdk.utils.convert.ConvertService;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordHelper {

    private static final String TAG = "RecordHelper";

    /**
     * Created lazily on the first getInstance call and returned on later calls.
     */
    private static RecordHelper mInstance;

    /**
     * Latest progress value from onGetRecordStatus; startRec sets it back to 0.
     */
    private int duration;
    /**
     * Picks between MediaStore Uri clips and plain file clips in getClipPath, and between direct
     * success and conversion in onRecordSuccess.
     */
    private boolean enableUri;

    private final boolean enableDataCallback = false;
    private final boolean saveFile = true;
    /**
     * Minimum change in progress between two free-space checks during recording.
     */
    private final int HEART_BEAT = 1000 * 5;

    private final String format = "mp4";

    /**
     * Static and public, so it lives across recordings; clearFailed reads it and onClear empties
     * it.
     */
    public static List<String> mFailedUriList = new ArrayList<>();

    private Handler mHandler;

    public static RecordHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RecordHelper();
        }
        return mInstance;
    }

    public RecordHelper() {
        // The no-argument Handler binds to the Looper of the thread that builds this object, so
        // the first getInstance call needs a Looper thread; convertVideo posts UI work through it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Quality 2, 1 and 0 set the short side to 1080, 720 or 480; any other value takes size, frame
     * rate and bitrate from SRConfig. The long side follows the screen or crop aspect ratio. For
     * example, quality 1 on a 1080x1920 portrait screen with no crop gives wh 0.5625, so the short
     * side stays 720 and the long side is (int)(720/0.5625) = 1280.
     */
    public RecSdkConfig initConfig(Context context, RectF cropRectF) {
        RecSdkConfig recSdkConfig = new RecSdkConfig();
        int ww = 0, mm = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        // Bitrates are 1024*N*1000, so quality 2 gives 8,192,000.
        int oQuality = SRConfig.getQuality();
        if (oQuality == 2) {
            recSdkConfig.setFrameRate(30);
            recSdkConfig.setVideoEncodingBitRate(1024 * 8 * 1000);
            ww = 1080;
        } else if (oQuality == 1) {
            recSdkConfig.setFrameRate(30);
            recSdkConfig.setVideoEncodingBitRate(1024 * 6 * 1000);
            ww = 720;
        } else if (oQuality == 0) {
            recSdkConfig.setFrameRate(24);
            recSdkConfig.setVideoEncodingBitRate(1024 * 4 * 1000);
            ww = 480;
        } else {
            ww = SRConfig.getMinWH();
            recSdkConfig.setFrameRate(SRConfig.getFrame());
            recSdkConfig.setVideoEncodingBitRate(1024 * SRConfig.getBit() * 1000);
        }
        int nOrientationType = SRConfig.getOrientationType();

        float cropWidth = displayMetrics.widthPixels;
        float cropHeight = displayMetrics.heightPixels;

        float wh;
        // cropRectF holds fractions of the screen: its width and height are multiplied by the
        // pixel sizes.
        boolean isCrop = cropRectF != null && !cropRectF.isEmpty();
        if (isCrop) {
            recSdkConfig.setClipRectF(cropRectF);
            cropWidth = displayMetrics.widthPixels * cropRectF.width();
            cropHeight = displayMetrics.heightPixels * cropRectF.height();

            Log.e(TAG, "initConfig: " + cropWidth + "*" + cropHeight + " >" + (float) displayMetrics.widthPixels / displayMetrics.heightPixels);
            // Orientation type 0 takes its aspect from the crop; other types keep the full-screen
            // aspect even when cropping.
            if (nOrientationType == 0) {
                wh = cropWidth / cropHeight;
            } else {
                wh = displayMetrics.widthPixels / (displayMetrics.heightPixels + 0.0f);
            }
        } else {
            recSdkConfig.setClipRectF(null);
            wh = displayMetrics.widthPixels / (displayMetrics.heightPixels + 0.0f);
        }

        // When wh is below 1 (portrait), ww stays the short side and mm becomes the long side.
        // Otherwise mm takes the base size and ww is widened. A crop of 1080x960 at quality 1
        // gives wh 1.125, so mm is 720 and ww is 810.
        if (wh < 1) {
            mm = (int) (ww / wh);
        } else {
            mm = ww;
            ww = (int) (ww * wh);
        }

        LogUtil.e(TAG, "initConfig: " + displayMetrics + " >" + wh + " " + ww + "x" + mm);

        Size outSize = new Size(ww, mm);
        // The width and height are read back from outSize, so whatever fixOutputSize sets on it
        // wins over the values worked out above.
        Utils.fixOutputSize(outSize, false);


        ww = outSize.getWidth();
        mm = outSize.getHeight();
        LogUtil.e(TAG, "initConfig: 修正后的输出size：" + outSize);

        if (isCrop) {
            if (nOrientationType == 0) {
                // For a crop with type 0, ww and mm already follow the crop's aspect, so they are
                // used as they are.
                recSdkConfig.setVideoSize(ww, mm);
            } else {
                setupOutSize(nOrientationType, ww, mm, recSdkConfig);
            }
        } else {
            if (nOrientationType == 0) {
                // Type 0 without a crop is resolved from the current display rotation before the
                // sides are ordered.
                int rotation = display.getRotation();
                // 1: landscape, 2: portrait
                nOrientationType = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? 1 : 2;
            }
            setupOutSize(nOrientationType, ww, mm, recSdkConfig);
        }

        // The watermark is sized against the final video dimensions, so it must come after
        // setVideoSize.
        fixWatermark(context, Math.max(recSdkConfig.getVideoWidth(), recSdkConfig.getVideoHeight()), recSdkConfig.getVideoWidth() / (float) recSdkConfig.getVideoHeight(), recSdkConfig);


        recSdkConfig.setAudioSource(Utils.getCaptureAudioSource(SRConfig.getAudioSource()));
        recSdkConfig.setMute(SRConfig.isMuted());
        recSdkConfig.setAppFactor(SRConfig.nAppFactor);
        recSdkConfig.setMicFactor(SRConfig.nMICFactor);
        List<EffectInfo> filterList = ValueUtils.getEffectList(context);
        // The SRConfig indices must be valid positions in these lists, or get throws.
        recSdkConfig.setFilterTypeMic(filterList.get(SRConfig.getMusicFilterIndex()).getFilterType());
        recSdkConfig.setFilterTypeApp(filterList.get(SRConfig.getMusicFilterIndexApp()).getFilterType());
        List<NsInfo> infoList = ValueUtils.getNsList(context);
        recSdkConfig.setNsLevel(infoList.get(SRConfig.getNsIndex()).getLevelValue());
        recSdkConfig.enableRemoveVideoBorder(SRConfig.isRemoveVideoBorder());

        // Android 11 (R) and above get a much larger split size than older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            recSdkConfig.setSplitSize(100000);
        } else {
            recSdkConfig.setSplitSize(3500);
        }
        LogUtil.i(TAG, "initConfig: " + recSdkConfig);
        return recSdkConfig;
    }

    /**
     * Type 1 puts the larger side as width; any other type puts it as height. For example, 720 and
     * 1280 give 1280x720 for type 1 and 720x1280 otherwise.
     */
    private void setupOutSize(int nOrientationType, int ww, int mm, RecSdkConfig recSdkConfig) {
        if (nOrientationType == 1) {
            if (ww > mm) {
                recSdkConfig.setVideoSize(ww, mm);
            } else {
                recSdkConfig.setVideoSize(mm, ww);
            }
        } else {
            if (ww > mm) {
                recSdkConfig.setVideoSize(mm, ww);
            } else {
                recSdkConfig.setVideoSize(ww, mm);
            }
        }
    }


    /**
     * Applies only when SRConfig.getMark() is 0. The asset is copied into the cache dir once and
     * reused on later calls.
     */
    private void fixWatermark(Context context, int maxWidth, float wh, RecSdkConfig recSdkConfig) {
        if (SRConfig.getMark() == 0) {
            File file = new File(context.getCacheDir(), "watermark.png");
            String path = file.getAbsolutePath();
            if (!file.exists()) {
                CoreUtils.assetRes2File(context.getAssets(), "watermark.png", path);
            }
            if (FileUtils.isExist(path)) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    RectF rectF = fixWatermarkShowRectF(bitmap, maxWidth, wh);
                    recSdkConfig.setWatermark(path, rectF);
                    // The bitmap is only needed for its size, so it is recycled once the rect is
                    // set.
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the watermark's place as fractions of the frame, anchored at the bottom-right
     * corner. For a 720x1280 video (wh 0.5625, maxWidth 1280) and a 200x100 image: draw size
     * 200x100, so the left is 520/720 ≈ 0.722, the top is 1180/1280 ≈ 0.922, and right and bottom
     * are 1.
     */
    private RectF fixWatermarkShowRectF(Bitmap bitmap, int maxWidth, float wh) {
        float ww, mm;
        // maxWidth is the longer side, so it becomes the width for landscape and the height for
        // portrait.
        if (wh >= 1) {
            ww = maxWidth;
            mm = ww / wh;
        } else {
            mm = maxWidth;
            ww = wh * mm;
        }
        try {
            // 水印宽度按720宽度下的比例缩放，高度保持原始宽高比
            float drawWidth = (int) (bitmap.getWidth() * ww / 720.0f);
            int drawHeight = (int) (drawWidth / (bitmap.getWidth() / (bitmap.getHeight() + 0.0f)));
            // The left and top are truncated to whole pixels before they are divided back into
            // fractions.
            return new RectF((int) (ww - drawWidth) / ww, (int) (mm - drawHeight) / mm, 1, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * True from startRec until the first begin or status callback, a success or a failure.
     */
    public boolean isPrepareRecording() {
        return prepareRecording;
    }

    private boolean prepareRecording = false;
    private int MIN_SD_SIZE = 200; //最小预留空间，单位：M

    /**
     * Holds the main output path and then every clip path in order; refresh saves the whole list
     * through SdkEntry after each addition.
     */
    private List<String> mRecordingList = new ArrayList<>();
    private String mBaseDisplayName;

    private long getAvailableSize() {
        return FileUtils.getAvailableMB(PathUtils.getWorkDir());
    }


    private String mPathOUri;
    private String mTestIOFile;

    /**
     * From Android 8 (O) on, each remembered Uri is queried, and deleted only if its is_pending
     * column is still 1. Errors for one Uri are logged and the loop goes on to the next.
     */
    private void clearFailed(Context context) {
        int length = mFailedUriList.size();
        Log.e(TAG, "clearFailed: " + mFailedUriList);
        for (int i = 0; i < length; i++) {
            try {
                String value = mFailedUriList.get(i);
                Uri uri = Uri.parse(value);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            int pendingIndex = cursor.getColumnIndex("is_pending");
                            int is_pending = cursor.getInt(pendingIndex);
                            Log.e(TAG, "clearFailed: delete file  " + is_pending + " " + uri);
                            if (is_pending == 1) {//如果还是挂起状态，则删除
                                int result = context.getContentResolver().delete(uri, null, null);
                                Log.e(TAG, "clearFailed: delete ok , " + result);
                            }
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The order matters: state and the saved list are reset first, then free space is checked. A
     * shortfall fails with code -13 and returns before the SDK is started.
     */
    public void startRec(Context context, RecSdkConfig recSdkConfig, Bundle bundle) {
        duration = 0;
        prepareRecording = true;
        enableUri = false;
        mRecordingList.clear();
        SdkEntry.saveVideoList(null);

        long size = getAvailableSize();
        if (size < MIN_SD_SIZE) {
            String errorMsg = "The remaining disk capacity " + size + "M,less than " + MIN_SD_SIZE + "M";
            onRecordFailedMsg(context, -13, errorMsg);
            return;
        }
        recSdkConfig.enableDataCallback(enableDataCallback);

        // The main output path is stored in mPathOUri because file-mode clips are named after it
        // and placed beside it.
        recSdkConfig.setVideoPath(mPathOUri = PathUtils.getSavePath(format));
        // Reset so the first clip from getSplitPath is numbered 1.
        mClipIndex = 0;
        // Records the main path as the first entry in the saved list.
        refresh(mPathOUri);

        mTestIOFile = null;

        RecSdkManager.startRec(context, recSdkConfig, new RecSdkManager.RecSdkMessageListener() {

            @Override
            public void onRecordSuccess(ArrayList<String> pathList) {
                Log.i(TAG, "onRecordSuccess: " + pathList + " true" + " mTestFlv:" + mTestIOFile);
                closeIO();
                // With Uri output the files are already in MediaStore, so conversion is skipped.
                if (enableUri) {
                    onSuccess(context, pathList, true);
                } else {
                    convertVideo(context, pathList);
                }
            }

            @Override
            public void onRecordFailed(int code, String msg) {
                closeIO();
                // Empties the saved list and the failed Uri list before the failure is reported.
                onClear();
                Log.e(TAG, "onRecordFailed: " + code + " >" + msg);
                onRecordFailedMsg(context, code, msg);
            }

            @Override
            public void onRecordBegin() {
                RecordHelper.this.prepareRecording = false;
                FloatWindowUtils.getInstance().setRecording(true);
                Intent intent = new Intent(IntentConstant.ACTION_RECORD_BEGIN);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onGetRecordStatus(int progress) {
                RecordHelper.this.prepareRecording = false;
                RecordHelper.this.duration = progress;
                FloatWindowUtils.getInstance().setProgress(progress);
                Intent intent = new Intent(IntentConstant.ACTION_RECORD_STATUS);
                intent.putExtra(IntentConstant.INTENT_EXTRA_PROGRESS, progress);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // lastCheckSDTime starts at 0 in each new listener, so the first check happens
                // once progress passes 5000. Running below MIN_SD_SIZE stops the recording through
                // SdkEntry instead of failing it.
                if (progress - lastCheckSDTime > HEART_BEAT) {
                    checkSDFree();
                    lastCheckSDTime = progress;
                }
            }

            @Override
            public void onGetData(byte[] data, int type) {
                if (mFileOutputStream != null) {
                    try {
                        mFileOutputStream.write(data, 0, data.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Called by the SDK for each new split. In file mode, for a main path "/d/clip.mp4"
            // the first clip is "/d/clip_1.mp4". Each path is also added to the saved list.
            @Override
            public String getClipPath() {
                String path;
                if (enableUri) {
                    path = getSplitPath(context, true, mBaseDisplayName, SdkEntry.getRelativePath());
                } else {
                    File file = new File(mPathOUri);
                    path = getSplitPath(context, false, file.getName(), file.getParent());
                }
                refresh(path);
                return path;
            }


            private void checkSDFree() {
                long size = getAvailableSize();
                if (size < MIN_SD_SIZE) {
                    String errorMsg = "The remaining disk capacity " + size + "M,less than " + MIN_SD_SIZE + "M";
                    Log.e(TAG, "checkSDFree: " + errorMsg + ", the recording will be stopped forcibly");
                    SdkEntry.stopRecord(context);
                }
            }

            private long lastCheckSDTime = 0;

        }, bundle);
    }

    /**
     * Nulls the stream in finally, even if close fails, so onGetData stops writing.
     */
    private void closeIO() {
        if (mFileOutputStream != null) {
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mFileOutputStream = null;
            }
        }
    }

    private FileOutputStream mFileOutputStream;

    /**
     * Runs after success or failure, so the saved list and pending Uris do not carry over to the
     * next recording.
     */
    private void onClear() {
        mRecordingList.clear();
        SdkEntry.saveVideoList(null);
        mFailedUriList.clear();
    }

    private void convertVideo(Context context, ArrayList<String> pathList) {
        // When no conversion is needed, success is reported straight away on the calling thread.
        if (ConvertHandler.needConvert(pathList)) {
            FloatConvertWindowUtils.getInstance().showFloatWindow(context);
            FloatConvertWindowUtils.getInstance().setProgress(0);
            Intent start = new Intent(IntentConstant.ACTION_RECORD_END_PROCESS_START);
            LocalBroadcastManager.getInstance(context).sendBroadcast(start);

            RecSdkManager.startService(context, new Intent(context, ConvertService.class));

            // Conversion runs on a pool thread; the broadcasts are sent from it, but window and
            // notification updates are posted to mHandler.
            ThreadPoolUtils.executeEx(() -> {
                new ConvertHandler(pathList).convert(new ConvertHandler.Callback() {
                    @Override
                    public void onProgress(float progress) {
                        Intent intent = new Intent(IntentConstant.ACTION_RECORD_END_PROCESS_PROGRESS);
                        intent.putExtra(IntentConstant.INTENT_EXTRA_PROGRESS, progress);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        mHandler.post(() -> {
                            ConvertNotificationManager.getInstance().updateNotification(context, progress);
                            FloatConvertWindowUtils.getInstance().setProgress(progress);
                        });
                    }

                    @Override
                    public void onResult(int success) {
                        Log.e(TAG, "onResult: " + success);
                        // Teardown and onSuccess are posted to mHandler so they run on the
                        // handler's thread.
                        mHandler.post(() -> {
                            context.stopService(new Intent(context, ConvertService.class));
                            FloatConvertWindowUtils.getInstance().hideFloatWindow();
                            Intent end = new Intent(IntentConstant.ACTION_RECORD_END_PROCESS_END);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(end);
                            onSuccess(context, pathList, true);
                        });
                    }
                });
            });
        } else {
            onSuccess(context, pathList, true);
        }
    }

    /**
     * With isIO true, each path is added to the album first. Then state is cleared and
     * ACTION_RECORD_END is broadcast with the list, followed by a second broadcast under
     * "action_sr_record_success".
     */
    private void onSuccess(Context context, ArrayList<String> pathList, boolean isIO) {
        if (isIO) {
            int size = pathList.size();
            for (int i = 0; i < size; i++) {
                Utils.insert2Album(context, pathList.get(i));
            }
        }

        onClear();
        RecordHelper.this.prepareRecording = false;
        Intent intent = new Intent(IntentConstant.ACTION_RECORD_END);
        intent.putStringArrayListExtra(IntentConstant.INTENT_EXTRA_END, pathList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        FloatWindowUtils.getInstance().setProgress(0);
        FloatWindowUtils.getInstance().setRecording(false);
        // Switches the floating window back only if it is showing.
        if (FloatWindowUtils.getInstance().isFloatWindowShowing()) {
            FloatWindowUtils.getInstance().swtichButtonWindow();
        }
        Intent successIntent = new Intent("action_sr_record_success");
        successIntent.putStringArrayListExtra("param_sr_path", pathList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(successIntent);
    }

    private void refresh(String path) {
        mRecordingList.add(path);
        SdkEntry.saveVideoList(mRecordingList);
    }

    /**
     * Code -5 also shows the sr_auth_activity toast; every code is broadcast with its message.
     */
    private void onRecordFailedMsg(Context context, int code, String msg) {
        RecordHelper.this.prepareRecording = false;
        FloatWindowUtils.getInstance().setProgress(0);
        FloatWindowUtils.getInstance().setRecording(false);
        if (code == -5) {
            Toast.makeText(context, context.getString(R.string.sr_auth_activity), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(IntentConstant.ACTION_RECORD_FAILED);
        intent.putExtra(IntentConstant.INTENT_EXTRA_FAILED_CODE, code);
        intent.putExtra(IntentConstant.INTENT_EXTRA_FAILED_MSG, msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private int mClipIndex = 0;

    /**
     * The counter goes up before the name is built, so numbering starts at 1 after each startRec.
     * In Uri mode a pending MediaStore video row is inserted under parentPath, and its Uri string
     * is returned as the path.
     */
    private String getSplitPath(Context context, boolean fromSaveUri, String displayName, String parentPath) {
        String dPath = null;
        mClipIndex++;
        if (fromSaveUri) {
            ContentValues contentValues = ExportUtils.createContentValue(0, 0, 0,
                    context.getString(R.string.app_name), getSplitDisplayName(displayName, mClipIndex));
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, parentPath);
            // New rows are marked pending; clearFailed later deletes any listed row still pending.
            contentValues.put("is_pending", 1);
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri insert = contentResolver.insert(contentUri, contentValues);
            dPath = insert.toString();
        } else {
            File spFile = new File(parentPath, getSplitDisplayName(displayName, mClipIndex));
            dPath = spFile.getAbsolutePath();
        }

        return dPath;
    }


    /**
     * The index goes before the first dot, so "a.b.mp4" with index 2 becomes "a_2.b.mp4". A name
     * with no dot gets "_2.mp4" added to its end.
     */
    private String getSplitDisplayName(String baseDisplayName, int clipIndex) {
        if (baseDisplayName.contains(".")) {
            int position = baseDisplayName.indexOf(".");
            String startName = baseDisplayName.substring(0, position);
            String endName = baseDisplayName.substring(position);
            return startName + "_" + clipIndex + endName;
        } else {
            return baseDisplayName + "_" + clipIndex + ".mp4";
        }
    }

}
