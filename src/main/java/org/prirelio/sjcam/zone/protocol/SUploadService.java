/*
 * Runs upload jobs as a started Android service. Callers send intents carrying publish models and
 * upload tokens, and each item becomes an SUploadRequest held in mUploadRequests under the hash of
 * its token key. Items are also written through UploadCacheHelper so resumeUpload can rebuild them
 * later. contentTotal keeps callback, success and retry counters per batch guid or per single
 * token key. Completions arrive in onUpcomplete, which releases finished requests, clears caches
 * and temp files, and can send a whole batch once more. When new tokens must be fetched, the token
 * reply reaches onObjSuccess, which sends a fresh batch intent back to this same service.
 */
package org.prirelio.sjcam.zone.protocol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.PublishPreVIewPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUploadTokenPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ServiceUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONObject;

public class SUploadService extends Service implements SUploadProtocol.OnUploadListener, SNetWorkConnHelper.OnNetWorkConnListener, ISObjectPresenterView {

    /**
     * Live requests keyed by the int String hash of each token key. removeObj, uploadRetry and
     * onDestroy release entries, and onDestroy sets the map to null, which is why those methods
     * check for null.
     */
    private SparseArrayCompat<SUploadRequest> mUploadRequests;

    private SNetWorkConnHelper mNetWorkConnHelper;

    private static final String EX_MODEL = "model";
    private static final String EX_VIDEO = "video";
    private static final String EX_MODELS = "models";
    private static final String EX_MODEL_TOKEN = "model2";
    private static final String EX_MODEL_TOKENS = "model2S";
    private static final String EX_RESUME_UPLOAD="model3";
    private static final String EX_RESUME_GUID_STR="GUID_STR";
    /**
     * Flags from the most recent start intent. resume is also read by addUploadTask2, where true
     * keeps the cover, index and count already stored on cached items.
     */
    private boolean video;
    private boolean resume;
    private String mguidStr;
    /**
     * Models of the current work. A single-file intent appends to it, a batch intent replaces it,
     * and resumeUpload refills it per cached batch. onObjSuccess reads it to rebuild the batch
     * that new tokens were fetched for.
     */
    private List<PublishModel> models=new ArrayList<>();
    private UploadCacheHelper mUploadCacheHelper;
    private List<UploadTokenModel> tokenModels=new ArrayList<>();
    /**
     * Counter entries per upload. A batch is stored under its content_guid_str and a single upload
     * under its token key, matching the two lookups in onUpcomplete.
     */
    private final HashMap<String,UploadCacheHelper.CacheModel> contentTotal=new HashMap<>();
    private ArrayList<UploadTokenModel> uploadTokenModels;
    /**
     * Single uploads by token key, so onUpcomplete can find the exact model whose local copy it
     * may delete.
     */
    private final HashMap<String,PublishModel> singleModels=new HashMap<>();

    /**
     * 该work是否在运行
     *
     * @param context 上下文
     */
    public static boolean isRunning(Context context) {
        return ServiceUtils.isServiceWork(context, SUploadService.class.getName());
    }

    /**
     * 继续上传
     *
     * @param context 上下文
     */
    public static void resumeUpload(Context context) {
        Intent intent = new Intent(context, SUploadService.class);
        // onStartCommand reads this flag first, so a resume intent never starts new items from
        // extras.
        intent.putExtra(EX_RESUME_UPLOAD, true);
        context.startService(intent);
    }

    /**
     * 开始上传
     *
     * @param context      上下文
     * @param uploadModel  模型对象
     * @param uploadTokenModel 协议对象
     */
    public static void startUpload(Context context, PublishModel uploadModel, UploadTokenModel uploadTokenModel) {
        Intent intent = new Intent(context, SUploadService.class);
        // Marks the intent as a single-item job. The list variant below leaves this unset, so
        // onStartCommand reads false and takes the batch path.
        intent.putExtra(EX_VIDEO, true);
        intent.putExtra(EX_MODEL, uploadModel);
        intent.putExtra(EX_MODEL_TOKEN, uploadTokenModel);
        context.startService(intent);
    }
    /**
     * The two lists are paired by index, so item i uploads with token i, and the batch counters
     * are filed under the guid of token 0.
     */
    public static void startUpload(Context context, ArrayList<PublishModel> uploadModels, ArrayList<UploadTokenModel> uploadTokenModels) {
        Intent intent = new Intent(context, SUploadService.class);
        intent.putParcelableArrayListExtra(EX_MODELS, uploadModels);
        intent.putParcelableArrayListExtra(EX_MODEL_TOKENS, uploadTokenModels);
        context.startService(intent);
    }


    /**
     * 销毁
     *
     * @param context 上下文
     */
    @SuppressWarnings("unused")
    public static void stop(Context context) {
        context.stopService(new Intent(context, SUploadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service: work is handed over through intents, not
        // a binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String taskDesc = getString(R.string.app_name) + " " + getString(R.string.upload_work);
        getString(R.string.uploading);
        getString(R.string.uploaded);
        // The request map, cache helper and network listener exist before any onStartCommand call
        // uses them. The listener is removed again in onDestroy.
        mUploadRequests = new SparseArrayCompat<>();
        mUploadCacheHelper = new UploadCacheHelper(this);
        mNetWorkConnHelper = new SNetWorkConnHelper();
        mNetWorkConnHelper.listener(this, this);
        LogUtils.d("上传服务----->>>启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored and nothing is started.
        if (intent != null) {
            resume=intent.getBooleanExtra(EX_RESUME_UPLOAD,false);
            mguidStr=intent.getStringExtra(EX_RESUME_GUID_STR);
            if(resume){
                resumeUpload();
            }else {
                video = intent.getBooleanExtra(EX_VIDEO, false);
                if (video) {
                    PublishModel publishModel= intent.getParcelableExtra(EX_MODEL);
                    addUploadTask(publishModel, intent.getParcelableExtra(EX_MODEL_TOKEN));
                    // Kept so that a successful single upload can be matched against it in
                    // onUpcomplete to delete a copy in the cache directory.
                    models.add(publishModel);
                } else {
                    // Replaces the field list with the intent's list. addUploadTask2 then
                    // renumbers it, because resume was just read as false.
                    models=intent.getParcelableArrayListExtra(EX_MODELS);
                    tokenModels=intent.getParcelableArrayListExtra(EX_MODEL_TOKENS);
                    addUploadTask2(models, tokenModels);
                }
            }
        }
        // Not sticky, so the system does not restart the service after its process is killed.
        // Unfinished work is picked up only through an explicit resumeUpload, which reads the
        // cache.
        return START_NOT_STICKY;
    }

    /**
     * 添加上传任务
     *
     * @param uploadModel  模型对象
     * @param uploadTokenModel 协议对象
     */
    private void addUploadTask(PublishModel uploadModel, UploadTokenModel uploadTokenModel) {
        if (uploadModel != null && uploadTokenModel != null) {
            String key = uploadTokenModel.key;
            // String.hashCode is already an int, so the cast through long keeps the value; the key
            // "a", for example, goes to slot 97. A key whose hash is already present, even from a
            // different string, is skipped and nothing is started.
            long keyHash = key.hashCode();
            if (mUploadRequests.indexOfKey((int) keyHash) < 0) {
                SUploadRequest uploadRequest = new SUploadRequest(this, this);
                uploadRequest.uploadResource(uploadModel, uploadTokenModel);
                LogUtils.d("上传token:"+ uploadTokenModel.token);
                // Written to the cache after the request is started, so resumeUpload can rebuild
                // this item later.
                mUploadCacheHelper.cache(uploadModel, uploadTokenModel);
                mUploadRequests.put((int) keyHash, uploadRequest);
                UploadCacheHelper.CacheModel cacheModel=new UploadCacheHelper.CacheModel();
                cacheModel.setSuccess(0);
                cacheModel.setBackCount(0);
                cacheModel.setRetryTimes(cacheModel.getRetryTimes());
                // No total is set for a single upload. The counters live under the token key,
                // which is what onUpcomplete looks up when the callback has no guid.
                contentTotal.put(uploadTokenModel.key,cacheModel);
                singleModels.put(uploadTokenModel.key,uploadModel);
                return;
            }

        }
    }
    private void addUploadTask2(List<PublishModel> list, List<UploadTokenModel> tokenModels) {
        if (!ListUtils.isEmpty(list)&&!ListUtils.isEmpty(tokenModels)) {
            List<UploadCacheHelper.UploadCacheModel> uploadCacheModel=new ArrayList<>();
            for (int i=0;i<list.size();i++) {
                if(!resume){
                    // Only fresh batches are numbered. With 3 items, item 0 becomes the cover, the
                    // indexes become 0, 1 and 2, and each item gets num 3. Resumed items keep the
                    // values stored in the cache.
                    list.get(i).setCover(i==0?true:false);
                    list.get(i).setIndex(i);
                    list.get(i).setNum(list.size());
                }

                // A failing item, such as one with no token at the same index, is skipped so the
                // rest still start. It is left out of the cached list and out of the total
                // below.
                try {
                    mUploadCacheHelper.cache(list.get(i), tokenModels.get(i));
                    LogUtils.d("上传token:"+tokenModels.get(i).token+" ,index: "+list.get(i).getIndex());
                    SUploadRequest uploadRequest = new SUploadRequest(this, this);
                    uploadRequest.uploadResource(list.get(i), tokenModels.get(i));
                    uploadCacheModel.add(new UploadCacheHelper.UploadCacheModel(list.get(i), tokenModels.get(i)));
                    // There is no duplicate check here, unlike addUploadTask: a new request
                    // replaces any entry already at the same slot.
                    mUploadRequests.put(tokenModels.get(i).key.hashCode(), uploadRequest);
                }catch (Exception e){
                }
            }

            UploadCacheHelper.CacheModel cacheModel=new UploadCacheHelper.CacheModel();
            cacheModel.setTotal(uploadCacheModel.size());
            cacheModel.setSuccess(0);
            cacheModel.setBackCount(0);
            cacheModel.setList(uploadCacheModel);
            cacheModel.setRetryTimes(cacheModel.getRetryTimes());
            // The whole batch shares one counter entry under the guid of the first token, which is
            // what onUpcomplete looks up when a callback carries that guid.
            contentTotal.put(tokenModels.get(0).content_guid_str,cacheModel);

            return;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every live request is released before the map is dropped. Any later removeObj or
        // uploadRetry then sees null and does nothing.
        if (mUploadRequests != null) {
            for (int i = 0; i < mUploadRequests.size(); i++) {
                SUploadRequest uploadRequest = mUploadRequests.valueAt(i);
                if (uploadRequest != null) {
                    uploadRequest.release();
                }
            }
            mUploadRequests.clear();
            mUploadRequests = null;
        }
        if (mNetWorkConnHelper != null) {
            mNetWorkConnHelper.unListener(this);
        }
        LogUtils.d("上传服务----->>>结束");
    }

    /**
     * 删除需要删除的
     *
     * @param key 键
     */
    private void removeObj(String key) {
        // Uses the same hash slot as the add methods. A key with no live request, or an empty map,
        // changes nothing.
        if (TextUtils.isEmpty(key)) return;
        if (mUploadRequests != null && mUploadRequests.size() > 0) {
            long keyHash = key.hashCode();
            SUploadRequest uploadRequest = mUploadRequests.get((int) keyHash);
            if (uploadRequest != null) {
                uploadRequest.release();
                mUploadRequests.remove((int) keyHash);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onUpProgress(String key, String content_guid_str, int percent) {
        // Progress is only logged; the counters change only on completion.
        LogUtils.d("aws上传完成回调参数：" + key+" | "+percent);
    }


    @Override
    public void onUpcomplete(String key, String content_guid_str, SUploadProtocol.UploadStatus info, JSONObject response, int statusCode) {
        LogUtils.d("上传完成回调参数：" + response);
        LogUtils.d("上传完成回调参数statusCode：" + statusCode);
        LogUtils.d("上传完成回调参数info：" + info);

        // The reason text is used only in the log. A server error wins over a broken network, and
        // anything else falls back to the general network message.
        String operator = getString(R.string.network_anomaly);
        if (info.isServerError()) {
            operator = getString(R.string.upload_service_error);
        } else if (info.isNetworkBroken()) {
            operator = getString(R.string.upload_net_time_out);
        }
        LogUtils.d("onUpcomplete:" + operator);
        LogUtils.d("guid_str:" + content_guid_str);
        LogUtils.d("key:" + key);

        // A non-empty guid means the item belongs to a batch counted in contentTotal under that
        // guid. An empty one routes to the single-upload counters keyed by the token key.
        if(!TextUtils.isEmpty(content_guid_str)){//多图
            UploadCacheHelper.CacheModel cacheModel = contentTotal.get(content_guid_str);
            // backCount counts every callback of the current round, successes and failures alike.
            // It is compared with the batch total to tell when the round is over.
            int backCount=cacheModel.getBackCount()+1;
            LogUtils.d("backCount:" +backCount);
            cacheModel.setBackCount(backCount);
            int success=cacheModel.getSuccess();
            if(info.isOK()){
                success=success+1;
                removeObj(key);
                cacheModel.setSuccess(success);
                cacheModel.setRetryTimes(0);
                // Take a batch of 3. Three successes give success 3, equal to total, so the cached
                // batch and the shared temp directory are removed. If the third callback succeeds
                // but an earlier one failed, success is 2 and backCount 3 equals total. The round
                // then resets, and if retryTimes is below 1 the batch is sent again.
                if(success==cacheModel.getTotal()){
                    mUploadCacheHelper.removeAll(key,content_guid_str);
                    FileUtils.deletePath(FileUtils.getSdPath("SJCAM/temp"));
                }else{
                    if(backCount==cacheModel.getTotal()){
                        int retryTimes=cacheModel.getRetryTimes();
                        cacheModel.setBackCount(0);
                        LogUtils.d("retryTimes:"+retryTimes);
                        if (retryTimes < 1) {
                            cacheModel.setSuccess(0);
                            uploadRetry(content_guid_str,key);
                            cacheModel.setRetryTimes(retryTimes+1);
                        }
                    }
                }
            }else {
                // Outside the China area a failed item only removes the temp directory, and no
                // retry round is started.
                if(!CountryUtils.isChinaArea()) {
                    FileUtils.deletePath(FileUtils.getSdPath("SJCAM/temp"));
                }else{
                    // Inside the China area the decision waits for the last callback of the round.
                    // A full round with retryTimes below 1 starts one retry round; otherwise the
                    // temp directory is removed.
                    if(backCount==cacheModel.getTotal()){
                        int retryTimes=cacheModel.getRetryTimes();
                        cacheModel.setBackCount(0);
                        LogUtils.d("retryTimes:"+retryTimes);
                        // The temp directory is kept while a retry round still reads from it.
                        if (retryTimes < 1) {
                            cacheModel.setSuccess(0);
                            uploadRetry(content_guid_str,key);
                            cacheModel.setRetryTimes(retryTimes+1);
                        } else {
                            FileUtils.deletePath(FileUtils.getSdPath("SJCAM/temp"));
                        }
                    }
                }

            }

        }else{//单视频或 单多图 只需要匹配key
            // Single uploads have no guid, so the counters are found by token key. A key with no
            // entry is ignored.
            UploadCacheHelper.CacheModel cacheModel = contentTotal.get(key);
            if(cacheModel!=null){
                int backCount=cacheModel.getBackCount()+1;
                LogUtils.d("backCount:" +backCount);
                cacheModel.setBackCount(backCount);
                if (info.isOK()) {
                    // The cache entries for this key are removed first, then the request is
                    // released and the retry counter is reset.
                    mUploadCacheHelper.removeAll(key,content_guid_str);
                    removeObj(key);
                    cacheModel.setRetryTimes(0);
                    // Only the finished upload's local file under the app cache directory is
                    // deleted. Files elsewhere belong to the user and are kept.
                    PublishModel doneModel=singleModels.remove(key);
                    if (!models.isEmpty()) {
                        models.forEach(publishModel -> {
                            // The match is by identity with the model stored for this key, so only
                            // the object that was actually started has its file removed, not an
                            // equal copy.
                            if (publishModel==doneModel && publishModel.getFilePath().contains(AppInit.getInstance().getCacheDir().getAbsolutePath())) {
                                if (!publishModel.getFilePath().isEmpty()) {
                                    FileUtils.delete(publishModel.getFilePath());
                                }
                            }
                        });

                    }
                } else {
                    // A single upload is retried only inside the China area, and only when
                    // backCount reaches the stored total. Elsewhere a failure only updates
                    // backCount.
                    if (CountryUtils.isChinaArea()) {
                        if(backCount==cacheModel.getTotal()) {
                            int retryTimes=cacheModel.getRetryTimes();
                            cacheModel.setBackCount(0);
                            LogUtils.d("retryTimes:"+retryTimes);
                            if (retryTimes < 1) {
                                uploadRetry(content_guid_str,key);
                                cacheModel.setRetryTimes(retryTimes+1);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Re-caches and restarts every cached item of the batch. These requests are put in
     * mUploadRequests, so removeObj and onDestroy release them. The CacheModel built here
     * is not stored in contentTotal, so callbacks keep counting on the existing entry.
     */
    private void uploadRetry(String content_guid_str,String key){
        if(mUploadCacheHelper !=null && mUploadRequests != null){
            // Both the guid and the key are passed; on the single-upload path the guid is empty.
            List<UploadCacheHelper.UploadCacheModel> uploadCaches = mUploadCacheHelper.getCaches(content_guid_str,key);
            if(!ListUtils.isEmpty(uploadCaches)){
                List<UploadCacheHelper.UploadCacheModel> uploadCacheModel=new ArrayList<>();
                for (int i=0;i<uploadCaches.size();i++) {
                    UploadCacheHelper.UploadCacheModel uploadCache = uploadCaches.get(i);
                    mUploadCacheHelper.cache(uploadCache.publishModel, uploadCache.tokenModel);
                    uploadCacheModel.add(uploadCache);
                    // The old request at this key is released before a new one takes its slot, so
                    // each key keeps at most one live request.
                    removeObj(uploadCache.tokenModel.key);
                    SUploadRequest uploadRequest = new SUploadRequest(this, this);
                    uploadRequest.uploadResource(uploadCache.publishModel, uploadCache.tokenModel);
                    mUploadRequests.put(uploadCache.tokenModel.key.hashCode(), uploadRequest);
                }
                UploadCacheHelper.CacheModel cacheModel=new UploadCacheHelper.CacheModel();
                cacheModel.setTotal(uploadCacheModel.size());
                cacheModel.setSuccess(0);
                cacheModel.setBackCount(0);
                cacheModel.setList(uploadCacheModel);
                cacheModel.setRetryTimes(cacheModel.getRetryTimes());
            }
        }
    }

    @Override
    public void onUpLoadFail(String key) {
        // A request that reports failure here is released and dropped from the map, without
        // touching the counters in contentTotal.
        removeObj(key);
    }


    /**
     * 恢复上传
     */
    private void resumeUpload() {
        if (mUploadCacheHelper != null) {
            // Each inner list is one cached batch of model and token pairs, and the batches are
            // restarted in turn.
            List<List<UploadCacheHelper.UploadCacheModel>> uploadCaches = mUploadCacheHelper.getCache();
            if(!ListUtils.isEmpty(uploadCaches)){
                for(int i=0;i<uploadCaches.size();i++){
                    // The shared field lists are cleared and refilled for each batch.
                    // addUploadTask2 reads them at once, so clearing them on the next pass does
                    // not change the batch already started.
                    models.clear();
                    tokenModels.clear();
                    List<UploadCacheHelper.UploadCacheModel> uploadCache=uploadCaches.get(i);
                    if (!ListUtils.isEmpty(uploadCache)) {
                        for (UploadCacheHelper.UploadCacheModel uploadCacheModel : uploadCache) {
                            AppLog.e("上传","上传文件路径====="+uploadCacheModel.publishModel.getFilePath());
                            models.add(uploadCacheModel.publishModel);
                            tokenModels.add(uploadCacheModel.tokenModel);
                        }
                        // Outside the China area, cached tokens are dropped and new ones are
                        // requested. Inside it, the cached tokens are reused as they are. The
                        // token reply comes later, so it gets its own copy of this batch.
                        if(!CountryUtils.isChinaArea()){
                            mUploadCacheHelper.removeAll(tokenModels.get(0).key , tokenModels.get(0).content_guid_str);
                            s3RequestToken(new ArrayList<>(models));
                        }else {
                            addUploadTask2(models, tokenModels);
                        }
                    }
                }
            }
        }
    }

    // 上传资讯文件
    private void s3RequestToken(List<PublishModel> publishModels){
        if(!ListUtils.isEmpty(publishModels)){
            // The type is read from the models field, which at this point holds the same items as
            // the copy passed in. Type 1 takes a single upload token, for the first model only.
            if (models.get(0).getPushlishType()==1) {
                SGetUploadTokenPresenter uploadTokenPresenter=new SGetUploadTokenPresenter(new ISObjectPresenterView<UploadTokenModel>() {
                    @Override
                    public void onObjSuccess(UploadTokenModel uploadTokenModel) {
                        if (uploadTokenModel!=null) {
                            // The new token starts a single upload through addUploadTask, so its
                            // counters are filed under the token key rather than a guid.
                            addUploadTask(publishModels.get(0), uploadTokenModel);
                        }
                    }

                    @Override
                    public void onObjFail(int erroCode) {

                    }
                });
                uploadTokenPresenter.requestUploadToken(publishModels.get(0).getAccountId(),
                        publishModels.get(0).getFilePath(),publishModels.get(0).getPushlishType(),
                        publishModels.get(0).isPanoram());
            } else {
                // Other types ask for one image token per file path. The reply list is paired by
                // index with the models in onObjSuccess.
                List<MediaInfo> infos = new ArrayList<>();
                for (PublishModel publishModel : publishModels) {
                    MediaInfo info = new MediaInfo();
                    info.setPath(publishModel.getFilePath());
                    infos.add(info);
                }
                // The reply, on an OkHttp thread, puts its own batch back in models on the main
                // thread, where resumeUpload and onStartCommand change it, before onObjSuccess reads it.
                PublishPreVIewPresenter publishPreVIewPresenter= new PublishPreVIewPresenter(new ISObjectPresenterView<Object>() {
                    @Override
                    public void onObjSuccess(Object o) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            models = publishModels;
                            SUploadService.this.onObjSuccess(o);
                        });
                    }

                    @Override
                    public void onObjFail(int erroCode) {
                        // A token failure is passed to onObjFail, which starts nothing.
                        SUploadService.this.onObjFail(erroCode);
                    }
                });
                publishPreVIewPresenter.setDatas(infos);
                publishPreVIewPresenter.getImageTokens();
            }
        }
    }

    @Override
    public void onNetWorkConnListener(int state) {
        // Only state 1 acts; any other state leaves the requests as they are.
        if (state == 1) {
            SUploadProtocol.builder(this).allDone();//断网连接后唤醒已暂停的上传请求
        }
    }

    @Override
    public void onObjSuccess(Object o) {
        // The result is taken to be the token list from the image token request. It is kept in
        // uploadTokenModels and paired by index with models.
        uploadTokenModels = (ArrayList<UploadTokenModel>) o;
        ArrayList<PublishModel> publishModels= new ArrayList<>();
        for (int i=0;i<models.size();i++){
            PublishModel publishModel=new PublishModel();
            // Each upload model is rebuilt from the cached one. The account comes from
            // SLocalUser's current user, the type is reset to 0 and the panoramic flag is
            // recomputed from the file path, while the path, description and reminders are copied.
            publishModel.setAccountId(SLocalUser.builder().user().getAccountId());
            publishModel.setFilePath(models.get(i).getFilePath());
            publishModel.setPushlishType(0);
            publishModel.setPanoram(JFCamera.isSJ360Photo(models.get(i).getFilePath()));
            publishModel.setDesc(models.get(i).getDesc());
            publishModel.setReminders(models.get(i).getReminders());
            publishModels.add(publishModel);
        }

        // The new batch goes back through an intent, so onStartCommand reads resume as false and
        // addUploadTask2 numbers it as a fresh batch.
        startUpload(this,publishModels, uploadTokenModels);
        new EventModel(null, 81).send();
    }

    /**
     * Failures from the image token request end here, and nothing is retried or started.
     */
    @Override
    public void onObjFail(int errorCode) {

    }
}
