/*
 * Uploads firmware files to an LYCamera over HTTP and then tells the camera to apply them. upload
 * or uploadList calls checkCameraStatus, which chains camera commands 3019 (state), 3017 (free
 * space) and, for some versions, 9080 before calling the private upload(File). upload(File) posts
 * a multipart body through OkHttp, wrapped in ProgressRequestBody so progress reaches
 * onUIRequestProgress. The HTTP result becomes a code passed to sendMessage, and handlerCustomMsg
 * then either uploads the next C400 file or, after 3 seconds, runs beginUpdate, which switches the
 * camera to mode 2 and sends 3013. mFwName and mUploadUrl depend on the camera version, while
 * uploadIndex and mCurrentModelList track multi-file C400 uploads.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.model.ProgressRequestBody;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 功能：摄像机固件升级
 * <p>
 */

public class LyFirmwareUpdate extends FirmwareUpdate {
    /**
     * Message code for a successful HTTP upload; handlerCustomMsg handles it together with 384 and
     * 388.
     */
    private static final int CODE_SUCCESS = 2;
    private static final String FIRMWARE_NAME = "firmware.bin";
    /**
     * This is the default name; the constructor and, for C400, upload(File) replace it.
     */
    private String mFwName = FIRMWARE_NAME;//固件名称
    /**
     * This is the base host; "OTA" is appended for some camera versions.
     */
    private String mUploadUrl = LYCamera.LY_HOST;
    private OkHttpClient mOkHttpClient;
    private final LYCamera mCamera;
    /**
     * 当前上传的固件序号（C400需要上传多个固件）
     */
    private int uploadIndex = 0;
    /**
     * Stays empty unless uploadList is called, and handlerCustomMsg uses that emptiness to choose
     * the single-file path.
     */
    private List<FirmwareInfoModel> mCurrentModelList = new ArrayList<>();
    /**
     * Posts to the main looper, which is used only to delay beginUpdate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isC400 = false; // 是否C400

    public LyFirmwareUpdate(Context context, ISCamera camera) {
        super(context, camera);
        // Any camera that is not an LYCamera is rejected when the object is built.
        if (camera == null || !(camera instanceof LYCamera)) {
            throw new IllegalArgumentException("Look here--->>>camera is not LyCamera");
        }
        mCamera = (LYCamera) camera;
        final SCameraInfo info = mCamera.getSCameraInfo();
        // The camera version string picks the upload name and URL; C400 only sets a flag, and its
        // names are chosen per file in upload(File).
        if (info != null && "658-M20Air".equals(info.getCameraVersion())) {
            mFwName = "FW96658A.bin";
        } else if (info != null && LYCamera.C300.equals(info.getCameraVersion())) {
            mFwName = "FW96580A.bin";
            mUploadUrl += "OTA";
        } else if (info != null && LYCamera.SJ20.equals(info.getCameraVersion())) {
            mFwName = "FWSJ20.bin";
            mUploadUrl += "OTA";
        } else if (info != null && LYCamera.C400.equals(info.getCameraVersion())) {
            isC400 = true;
        }
    }

    @Override
    public void upload(final FirmwareInfoModel model) {
        if (model == null) {
            // A null model is reported as failure 384 without contacting the camera.
            if (mListener != null) mListener.onFwFail(384);
            return;
        }
        if (mOkHttpClient == null) mOkHttpClient = new OkHttpClient();
        String path = model.getPath();
        //检查摄像机状态和SD卡容量
        checkCameraStatus(model.size, path);
    }

    @Override
    public void uploadList(List<FirmwareInfoModel> modelList) {
        // The list is kept by reference, and the upload starts at the current uploadIndex, whose
        // initial value is 0.
        mCurrentModelList = modelList;
        if (mCurrentModelList.isEmpty()) {
            if (mListener != null) mListener.onFwFail(384);
            return;
        }
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }

        String path = mCurrentModelList.get(uploadIndex).getPath();

        checkCameraStatus(mCurrentModelList.get(uploadIndex).size, path);
    }

    /**
     * 检查摄像机状态
     */
    private void checkCameraStatus(final long fileSize, final String fwPath) {
        // Each step of the chain sends the next command only from the previous callback, and a
        // status of -10086 at any step ends it with failure 384.
        LYCamera.Command command = new LYCamera.Command().setCmd(3019);
        mCamera.sendCommand(command, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int status, SCResponse scResponse) {
                //检查摄像机状态失败
                if (status == -10086) {
                    if (mListener != null) mListener.onFwFail(384);
                    return;
                }

                int mCameraState = StrUtils.str2Int(scResponse.getValue());
                //状态值为3或4时不能升级
                if (mCameraState > 2) {
                    if (mCameraState < 5) {
                        if (mListener != null) mListener.onFwFail(385);
                        return;
                    }
                }
                //检查SD卡容量
                LYCamera.Command command = new LYCamera.Command().setCmd(3017);
                mCamera.sendCommand(command, new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int status, SCResponse response) {
                        if (status == -10086) {
                            if (mListener != null) mListener.onFwFail(384);
                            return;
                        }

                        final SCameraInfo info = mCamera.getSCameraInfo();
                        long currentRemainSize = 0;
                        try {
                            // C400 reports free space through getFree, while other versions report
                            // it in the value string. Any exception leaves the value at 0, so a
                            // positive fileSize then fails with 386.
                            if (LYCamera.C400.equals(info.getCameraVersion())) {
                                currentRemainSize = response.getFree();
                            } else {
                                currentRemainSize = Long.parseLong(response.getValue());
                            }
                        } catch (Exception e) {
                            currentRemainSize = 0;
                        }
                        //如果sd卡容量不够了则停止升级
                        if (fileSize > currentRemainSize || Math.round(currentRemainSize / 1048576f) < 0) {
                            if (mListener != null) mListener.onFwFail(386);
                            return;
                        }
                        // These versions need command 9080 before the upload; others upload as
                        // soon as the space check passes.
                        if (info != null && (LYCamera.C300.equals(info.getCameraVersion())
                                || LYCamera.SJ11.equals(info.getCameraVersion())
                                || LYCamera.SJ20.equals(info.getCameraVersion())
                                || LYCamera.C400.equals(info.getCameraVersion()))) {
                            LYCamera.Command command2 = new LYCamera.Command().setCmd(9080);
                            mCamera.sendCommand(command2, new ISCameraCallBack<SCResponse>() {
                                @Override
                                public void callBack(int cbPrarm, SCResponse object) {
                                    if (cbPrarm == -10086) {
                                        if (mListener != null)
                                            mListener.onFwFail(384);
                                        return;
                                    }
                                    upload(new File(fwPath));
                                }
                            });
                        } else {
                            upload(new File(fwPath));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels the calls tagged with this object, matching the tag(this) set on each request.
        if (mOkHttpClient != null) mOkHttpClient.cancel(this);
        mOkHttpClient = null;
    }

    private void upload(File file) {
        // For C400, index 0 uses FW98568A.bin and index 1 uses FW98565A.bin. Before index 1, the
        // "OTA" already in the URL is stripped so that re-appending leaves one suffix.
        if (isC400) {
            if (uploadIndex == 1) {
                mFwName = "FW98565A.bin";
                mUploadUrl = mUploadUrl.replace("OTA", "");
            } else {
                mFwName = "FW98568A.bin";
            }
            mUploadUrl += "OTA";
        }

        //检查路径
        if (mListener != null && (file == null || !file.exists())) {
            mListener.onFwFail(384);
            return;
        }

        // For C400, onFwStart fires only for the first file, so the whole sequence looks like one
        // upload to the listener.
        if (isC400) {
            if (uploadIndex == 0) {
                if (mListener != null) mListener.onFwStart();
            }
        } else {
            if (mListener != null) mListener.onFwStart();
        }

        AppLog.e("C400固件上传", "mFwName====" + mFwName + "=========url====" + mUploadUrl + "=====文件路径===" + file.getAbsolutePath());

        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");
        //Okhttp 3.0之前的版本使用的方法
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("filename", mFwName,
                        RequestBody.create(MEDIA_TYPE_PNG, file))
                .build();
        // 包装完成进行上传
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(requestBody, this);
        Request request = new Request
                .Builder()
                .url(mUploadUrl)
                .post(mProgressRequestBody)
                .tag(this)
                .build();
        // Results are not acted on here; they become codes for sendMessage: 388 on failure, and
        // CODE_SUCCESS or 384 depending on the HTTP status.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.d("onFailure:");
                if (mListener != null) sendMessage(388);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                LogUtils.d("onResponse:" + response.isSuccessful());
                // The body is closed because its content is never read.
                response.body().close();
                if (mListener != null) {
                    int result = response.isSuccessful() ? CODE_SUCCESS : 384;
                    sendMessage(result);
                }
            }
        });
    }

    @Override
    public void onUIRequestProgress(long currentLength, long contentLength, boolean done) {

        // C400 maps each file to a 0-50 range and adds 50 for the last one; for example, half of
        // the last file gives 50*0.5+50=75. Other cameras use 0-100, and calls with done set
        // report nothing.
        int multiple = 100;
        if (isC400) {
            multiple = 50;
        }
        if (mListener != null && !done) {
            int fileProgress = Math.round(multiple * currentLength / (contentLength * 1f));
            // C400分多次上传，最后一个固件的进度显示为50-100，之前的显示为0-50
            if (isC400) {
                if (uploadIndex == mCurrentModelList.size() - 1) {
                    mListener.onFwUploadProgress(fileProgress + 50);
                } else {
                    mListener.onFwUploadProgress(fileProgress);
                }
            } else {
                mListener.onFwUploadProgress(fileProgress);
            }
        }
    }

    private void beginUpdate() {
        LogUtils.d("beginUpdate:" + System.currentTimeMillis());
        // Switches the camera to mode 2 before sending 3013; the callback does not check the
        // result of the mode change.
        mCamera.changeCameraModel(2, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int cbPrarm, SCResponse object) {
                LYCamera.Command command = new LYCamera.Command().setCmd(3013);
                mCamera.sendCommand(command, new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int status, SCResponse scResponse) {
                        Log.e("固件3013：", status + "|" + scResponse);
                        MLog.logE("C400固件上传", "=====固件3013====" + status + "|" + scResponse);
                        // Here 384 means no failure was detected. Only status 0 with a negative
                        // state code becomes 387 and fails; every other outcome, including a
                        // non-zero status, calls onFwSuccess.
                        int code = 384;
                        if (status == 0 && scResponse != null) {
                            if (scResponse.getStateCode() < 0) {
                                code = 387;
                            }
                        }
                        if (mListener != null) {
                            if (code == 384) {
                                mListener.onFwSuccess();
                            } else {
                                mListener.onFwFail(code);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void handlerCustomMsg(int what) {
        super.handlerCustomMsg(what);
        // Without a listener, every code is dropped, including success, so beginUpdate never runs.
        if (mListener == null) return;
        switch (what) {
            case CODE_SUCCESS:
                // An empty list means a single upload through upload(model), and the update starts
                // 3 seconds after success.
                if (mCurrentModelList.isEmpty()) {
                    AppLog.e("C400固件上传", "原先正常的主机升级====");
                    //上传成功之后升级
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            beginUpdate();
                        }
                    }, 3000);
                } else {
                    // After the last file in the list, the update starts 3 seconds later.
                    if (uploadIndex == mCurrentModelList.size() - 1) {
                        //两个文件都上传 完毕之后升级
                        AppLog.e("C400固件上传", "手柄固件也上传完了====");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                beginUpdate();
                            }
                        }, 3000);
                        return;
                    } else {
                        // Only C400 moves on to the next file. That upload skips the camera checks
                        // and calls upload(File) directly.
                        if (isC400) {
                            //uploadIndex++只适用于C400，如果其他的方案存在升级手柄的问题再进行修改
                            uploadIndex++;
                            String path = mCurrentModelList.get(uploadIndex).getPath();
                            File file = new File(path);
                            AppLog.e("C400固件上传", "准备开始走上传手柄固件的流程====");
                            upload(file);
                        }
                    }
                }
                break;
            // Failure codes are passed unchanged to the listener.
            case 388:
                mListener.onFwFail(388);
                break;
            case 384:
                mListener.onFwFail(384);
                break;
        }
    }
}
