/*
 * Routes file uploads to the Qiniu SDK, or for users outside China to an S3 wrapper, and turns
 * both SDKs' callbacks into one listener interface and EventBus events. upload() checks the model,
 * stores its listener and model under the content URL, raises a pending count and starts the
 * transfer. S3 transfers are also mapped from their integer id back to URL and guid. Progress ends
 * in onUpProgress plus an event of type 103, and finishing drops the count, forgets the key and
 * posts type 104. builder() shares one instance, so all callers share these maps and the count.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.ui.activity.LiveCenterActivityV2;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONObject;

public final class SUploadProtocol implements UpProgressHandler, UpCompletionHandler, TransferListener {
    private static final String TAG = "SUploadProtocol";
    private static final String CACHE_DIR = "QNUploadCache";
    /**
     * Created on the first domestic upload and reused afterwards, so the zone chosen then applies
     * to every later Qiniu upload.
     */
    public UploadManager mUpload;
    private final Context mContext;
    /**
     * Listener and model maps are keyed by content URL; a second upload with the same URL replaces
     * the first entry.
     */
    private Map<String, OnUploadListener> mOnUploadListeners;
    /**
     * One cancel filter per running Qiniu upload; complete() removes the matching one.
     */
    private List<UploadCancelFilter> mCancelFilters = new ArrayList<>();
    private Map<String, UploadParamModel> mUploadModelMap;
    private AmaS3UploadProtocol mS3UploadProtocol;
    /**
     * S3 transfer id to content URL, dropped when the transfer finishes or is cancelled; mGuid_str
     * maps the same id to the content guid.
     */
    private final SparseArray<String> mKeys = new SparseArray<>();
    private final SparseArray<String> mGuid_str = new SparseArray<>();
    /**
     * 是否为境外用户
     */
    private final boolean isOverseas;

    /**
     * Uploads started and not yet finished; allDone() reports true once this is zero or below.
     */
    private int mDoneCount;
    private boolean isCancel;

    private SUploadProtocol(Context context){
        mContext = context;
        // Decided once per instance, so the region cannot change while the shared instance lives.
        isOverseas = !CountryUtils.isChinaArea();
    }

    private static SUploadProtocol sUploadProtocol;
    /**
     * Creates the shared instance on the first call; the context passed then is kept and later
     * contexts are ignored.
     */
    public static SUploadProtocol builder(Context context){
        if (sUploadProtocol == null) {
            sUploadProtocol = new SUploadProtocol(context);
        }
        return sUploadProtocol;
    }

    public void clearCache(Context context){
        // Deletes the files directly inside the Qiniu resume-record directory; listFiles returns
        // null when the path is not a directory, which the check guards.
        File file = new File(context.getExternalCacheDir(), CACHE_DIR);
        if (file.exists()){
            File[] files = file.listFiles();
            if (files != null){
                for (File file1 : files){
                    file1.delete();
                }
            }
        }
    }

    /**
     *
     * @param uploadParamModel UploadParamModel
     * @param uploadListener OnUploadListener
     */
    public void upload(UploadParamModel uploadParamModel, OnUploadListener uploadListener){
        // The first missing field decides the message; a failed check reports onUpLoadFail with
        // the file path, or null when the model itself is null, and nothing is counted or stored.
        String msg = null;
        if (uploadParamModel == null) msg = "上传失败：UploadParamModel==null";
        else if (TextUtils.isEmpty(uploadParamModel.getToken())) msg = "上传失败：UploadParamModel.token==null";
        else if (TextUtils.isEmpty(uploadParamModel.getContentUrl())) msg = "上传失败：UploadParamModel.ContentUrl==null";

        if (!TextUtils.isEmpty(msg)){
            Log.e(TAG, msg);
            if (uploadListener != null) uploadListener.onUpLoadFail(uploadParamModel == null ? null : uploadParamModel.getFilePath());
            return;
        }
        // Counted before routing; the rejected overseas branch below undoes this increment.
        mDoneCount++;
        Log.i(TAG, "开始上传：" + uploadParamModel.getContentUrl());

        if (mOnUploadListeners == null){
            mOnUploadListeners = new ArrayMap<>();
        }
        if (mUploadModelMap == null){
            mUploadModelMap = new ArrayMap<>();
        }
        mOnUploadListeners.put(uploadParamModel.getContentUrl(), uploadListener);
        mUploadModelMap.put(uploadParamModel.getContentUrl(), uploadParamModel);
        if (isOverseas){
            // Abroad, only file type 2, or type 1 when not panoramic, is handed to S3. Other types
            // are reported as failed and not counted.
            if ((uploadParamModel.getFileType() == 1 && !uploadParamModel.isPanoram())
                    || uploadParamModel.getFileType() == 2){
                if (mS3UploadProtocol == null){
                    mS3UploadProtocol = new AmaS3UploadProtocol(mContext);
                }

                // The returned transfer id is the only handle later S3 callbacks carry, so both id
                // maps are filled under it.
                int uid = mS3UploadProtocol.upload(uploadParamModel, this);
                mKeys.put(uid, uploadParamModel.getContentUrl());
                mGuid_str.put(uid, uploadParamModel.getContentGuidStr());
            } else {
                mDoneCount--;
                mOnUploadListeners.remove(uploadParamModel.getContentUrl());
                mUploadModelMap.remove(uploadParamModel.getContentUrl());
                if (uploadListener != null) uploadListener.onUpLoadFail(uploadParamModel.getFilePath());
            }
        }else {
            if (mUpload == null) {
                // Persists resumable-upload progress under the external cache dir; if creating it
                // throws, the manager is built with a null recorder.
                FileRecorder fileRecorder = null;

                try {
                    fileRecorder = new FileRecorder(mContext.getExternalCacheDir().getPath() + "/" + CACHE_DIR);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Storage at the cloud's host when the "zone.server" property names one (as in AppInit).
                String server = System.getProperty("zone.server");
                // The same address serves as both the main and the backup host of the zone.
                mUpload = server == null ? new UploadManager(fileRecorder) : new UploadManager(new Configuration.Builder()
                        .recorder(fileRecorder).zone(new Zone(new ServiceAddress(server), new ServiceAddress(server))).build());
            }

            if (mCancelFilters == null) {
                mCancelFilters = new ArrayList<>();
            }
            // The SDK checks this signal during the upload; it turns true once cancel() is called
            // with an equal content URL.
            final UploadCancelFilter uploadCancelFilter = new UploadCancelFilter(uploadParamModel.getContentUrl());
            mCancelFilters.add(uploadCancelFilter);

            LogUtils.d("index: " + uploadParamModel);
            // No mime type is given and CRC checking is off; this instance receives progress and
            // reads the cancel signal.
            UploadOptions uploadOptions = new UploadOptions(uploadParamModel.getParams(), null, false, this, uploadCancelFilter);
            // The content URL is the storage key, so Qiniu's progress and complete callbacks
            // return it and find the listener and model stored above.
            mUpload.put(uploadParamModel.getFilePath(), uploadParamModel.getContentUrl(), uploadParamModel.getToken(), this, uploadOptions);
        }
    }

    public boolean allDone(){
        return mDoneCount <= 0;
    }

    /**
     * 取消指定上传
     * @param uploadPath String
     */
    public void cancel(String uploadPath){

        if (isOverseas){
            int uid = getS3UidForKey(uploadPath);

            // getS3UidForKey yields -1 when no id matches, so only ids above zero are
            // cancelled.
            if (uid > 0 && mS3UploadProtocol != null){
                mS3UploadProtocol.cancel(uid);
                this.mKeys.remove(uid);
                mDoneCount--;
            }

        }else {
            // Every filter receives the path. The SDK completes each cancelled upload, and
            // complete() then removes its filter and drops the count.
            for (Iterator<UploadCancelFilter> it = mCancelFilters.iterator(); it.hasNext(); ) {
                UploadCancelFilter uploadCancelFilter = it.next();
                if (uploadCancelFilter != null) {
                    uploadCancelFilter.cancel(uploadPath);
                }
            }
        }
    }

    /**
     * 上传进度回调
     * @param key String
     * @param percent double
     */
    @Override
    public void progress(String key, double percent) {
        progress(key, guidOf(key), percent);
    }

    public void progress(String key, String guid_str, double percent) {
        OnUploadListener listener = mOnUploadListeners.get(key);
        double p;
        LogUtils.d("progress1: " + percent);
        // The SDK's fraction is scaled to whole percent, e.g. 0.456 becomes 45.6 and rounds to 46.
        p = Math.round(percent*100.0);
        LogUtils.d("progress2: " + (long) p);
        if (listener != null){
            listener.onUpProgress(key, guid_str, (int) p);
        }

        // The event is posted even without a listener; the value is stored on the model so event
        // subscribers read it from there.
        postProgress(key, (int) p);
    }

    private void postProgress(String key, int progress){
        // Type 103 carries the updated model; completion uses 104.
        EventModel eventModel = new EventModel("", 103);

        UploadParamModel uploadParamModel = mUploadModelMap.get(key);
        uploadParamModel.setProgress(progress);
        eventModel.setObj(uploadParamModel);
        EventBusUtils.post(eventModel);
    }

    private void postComplete(String key){
        UploadParamModel uploadParamModel = mUploadModelMap.get(key);
        // While the static live-cover flag is set the completion event is skipped; the flag is
        // cleared either way, so it suppresses one completion only.
        if (!LiveCenterActivityV2.isUploadLiveCover) {
            EventModel eventModel = new EventModel("", 104);
            eventModel.setObj(uploadParamModel);
            EventBusUtils.post(eventModel);
        }
        LiveCenterActivityV2.isUploadLiveCover = false;
        mUploadModelMap.remove(key);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        complete(key, guidOf(key), info, response);
    }

    /**
     * The Qiniu SDK reports uploads by key only; the content's guid comes from its upload model.
     */
    private String guidOf(String key) {
        UploadParamModel model = mUploadModelMap == null ? null : mUploadModelMap.get(key);
        return model == null ? null : model.getContentGuidStr();
    }

    public void complete(String key, String guid_str, ResponseInfo info, JSONObject response) {
        Log.i(TAG, "上传完成1："+key);
        Log.i(TAG, "上传完成2："+info);
        Log.i(TAG, "上传完成3："+response);
        mDoneCount--;
        // Only the first filter with this key is removed, so another pending upload under the same
        // URL keeps its own filter.
        for (Iterator<UploadCancelFilter> it = mCancelFilters.iterator(); it.hasNext(); ) {
            UploadCancelFilter filter = it.next();
            if (filter != null && key != null && key.equals(filter._obj)) {
                it.remove();
                break;
            }
        }
        // The finished upload's model is posted and dropped before the listener runs, so a retry
        // the listener starts under the same key keeps its own model.
        postComplete(key);
        OnUploadListener listener = mOnUploadListeners.remove(key);
        if (listener != null) {
            // serverErrorCode carries the HTTP status from ResponseInfo, apart from the mapped
            // UploadStatus.
            int serverErrorCode = 0;
            if (info != null) serverErrorCode = info.statusCode;
            int uploadStatusCode = 0;
            // Checks run server error, network broken, then OK; any other outcome leaves 0, for
            // which all three is-methods of UploadStatus return false.
            if (info.isServerError()) uploadStatusCode = UploadStatus.STATUS_SERVERERROR;
            else if (info.isNetworkBroken()) uploadStatusCode = UploadStatus.STATUS_NETWORKBROKEN;
            else if (info.isOK()) uploadStatusCode = UploadStatus.STATUS_OK;

            listener.onUpcomplete(key, guid_str, new UploadStatus(uploadStatusCode), response, serverErrorCode);
        }
    }

    public void release(){
        // Listeners and filters are dropped; the pending count and the model and S3 id maps are
        // left as they are.
        if (mOnUploadListeners != null) {
            mOnUploadListeners.clear();
            isCancel = true;
        }
        if (mCancelFilters != null) {
            mCancelFilters.clear();
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Only COMPLETED and WAITING_FOR_NETWORK finish an S3 upload here; other states are only
        // logged, and a COMPLETED arriving after WAITING_FOR_NETWORK finds the id gone.
        if (state.equals(TransferState.COMPLETED)) updateCallback(id, UploadStatus.STATUS_OK);
        else if (TransferState.WAITING_FOR_NETWORK.equals(state)) updateCallback(id, UploadStatus.STATUS_NETWORKBROKEN);

        MLog.log("亚马逊上传状态：" + state);
    }

    /**
     * The second argument is the UploadStatus code handed to the listener; unknown ids, including
     * finished or cancelled ones, return without touching the count.
     */
    private void updateCallback(int id, int networkBroken) {
        if (this.mKeys.indexOfKey(id) < 0) return;
        String key = this.mKeys.get(id);
        String guid_str = this.mGuid_str.get(id);

        // After this removal, later state and error callbacks for the same id are ignored.
        this.mKeys.remove(id);

        mDoneCount--;

        // S3 completions have no response body or server status, so null and 0 are passed.
        OnUploadListener listener = mOnUploadListeners.remove(key);
        if (listener != null) listener.onUpcomplete(key, guid_str, new UploadStatus(networkBroken), null, 0);

        postComplete(key);
    }

    private int getS3UidForKey(String key){
        int uid = -1;
        try {
            // Linear scan of the id map; the first transfer whose URL equals the key wins.
            for (int i = 0; i < this.mKeys.size(); i++) {
                if (key != null && key.equals(this.mKeys.valueAt(i))) return this.mKeys.keyAt(i);
            }
        }catch (Exception ex){

        }
        return uid;
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        try {

            String key = this.mKeys.get(id);
            String guid_str = this.mGuid_str.get(id);
            OnUploadListener listener = mOnUploadListeners.get(key);

            // Integer division runs before rounding, so 1000 of 3000 bytes gives 100000/3000 = 33;
            // a zero total throws ArithmeticException, caught below, and nothing is reported.
            double percent = Math.round(bytesCurrent*100/bytesTotal);

            if (listener != null) listener.onUpProgress(key, guid_str, (int) percent);

            postProgress(key, (int) percent);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(int id, Exception ex) {
        // An S3 error finishes the upload as a server error unless the id was already finished.
        updateCallback(id, UploadStatus.STATUS_SERVERERROR);

        ex.printStackTrace();
        MLog.log("亚马逊上传失败=========" + ex.getMessage());
    }

    public interface OnUploadListener {
        void onUpcomplete(String key, String guid_str, UploadStatus uploadStatus, JSONObject jsonObject, int serverErrorCode);
        void onUpLoadFail(String key);
        void onUpProgress(String key, String guid_str, int progress);
    }

    /**
     * Read by the Qiniu SDK as the cancel signal of one upload, matched by its content URL.
     */
    public static class UploadCancelFilter implements UpCancellationSignal {
        private final Object _obj;
        private boolean _cancel;

        public UploadCancelFilter(Object obj) {
            _obj = obj;
        }

        @Override
        public boolean isCancelled() {
            return _cancel;
        }

        /**
         * Sets the flag for an equal object. A flag set earlier stays set.
         */
        public void cancel(Object obj) {
            // Reference equality covers two nulls; otherwise equals decides.
            _cancel = _cancel || _obj == obj || (_obj != null && _obj.equals(obj));
        }
    }

    public static class UploadStatus {
        /**
         * Codes used by this class; 0, set when no case matches, is none of them.
         */
        public static final int STATUS_SERVERERROR = 1;
        public static final int STATUS_NETWORKBROKEN = 2;
        public static final int STATUS_OK = 3;

        private final int mStatus;

        public UploadStatus(int status) {
            mStatus = status;
        }

        public boolean isServerError() {
            return mStatus == STATUS_SERVERERROR;
        }

        public boolean isNetworkBroken() {
            return mStatus == STATUS_NETWORKBROKEN;
        }

        @Override
        public String toString() {
            return "UploadStatus{" +
                    "mStatus=" + mStatus +
                    '}';
        }

        public boolean isOK() {
            return mStatus == STATUS_OK;
        }
    }
}
