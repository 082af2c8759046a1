/*
 * Turns a block of text into a list of timed scenes, one per sentence, and reports progress and
 * results through LiveData. A call to search splits the text, then checkVEDictZip, prepareTask and
 * doTask run in that order through callbacks and background threads, and one ExtRunnable per
 * sentence fills in its ItemBean on a private thread pool. A debounced main-thread message then
 * calls allComplete, which reads the image and sound paths left on each ItemBean, lays the items
 * end to end on a timeline and posts the list. cancelTask stops the pool and deletes the produced
 * files, and queryUrl separately fetches an article's title and content.
 */
package com.pelvovik.demo.textimage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.asr.internal.UploadImp;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AutoWrapHelper;
import com.pelvovik.utils.helper.VEDictHelper;
import com.pelvovik.whisper.ResultText;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TextImageActivityViewModel extends ViewModel {
    private static final String TAG = "TextImageActivityViewMo";
    public static final String failed = "_failed";
    /**
     * Null until doTask builds it after the key check, which is why cancelTask tests for null; the
     * main-thread handler also reads its completed-task count.
     */
    private ThreadPoolExecutor threadPoolEx;
    private Context mContext;
    private List<String> mTextList;
    /**
     * Set in prepareTask from the default style size minus 7, used for wrapping and then copied
     * onto every ResultText.
     */
    private float nTextSize;

    private MutableLiveData<List<ItemBean>> mKeyWordImageLiveData = new MutableLiveData<>();
    private MutableLiveData<String> mKeyWordImageFailedLiveData = new MutableLiveData<>();

    /**
     * Its value at the moment doTask runs is handed to every ExtRunnable; it starts at 0, the same
     * value as AI.
     */
    private MutableLiveData<Integer> mTypeLiveData = new MutableLiveData<>(0);
    /**
     * Posted by queryUrl as a two-element array: title first, article content second.
     */
    private MutableLiveData<String[]> mUrlLiveData = new MutableLiveData<>();

    // Starts at 0: the sentence tasks read it back on their own threads, before a posted value reaches it.
    private MutableLiveData<Float> mProgressLiveData = new MutableLiveData<>(0f);
    public MutableLiveData<String[]> getUrlLiveData() {
        return mUrlLiveData;
    }

    public MutableLiveData<Integer> getTypeLiveData() {
        return mTypeLiveData;
    }

    public MutableLiveData<List<ItemBean>> getKeyWordImageLiveData() {
        return mKeyWordImageLiveData;
    }

    public MutableLiveData<String> getKeyWordImageFailedLiveData() {
        return mKeyWordImageFailedLiveData;
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }


       private void execute(Runnable runnable) {
            threadPoolEx.execute(runnable);
    }


    /**
     * Seconds an idle thread above the core size waits before it exits.
     */
    private final int KEEP_ALIVE_TIME = 2;
    /**
     * Sized to the sentence count, so every task fits in the queue and none reaches the rejection
     * handler.
     */
    private BlockingQueue<Runnable> workQueueEx;
    /**
     * nItemFactor is the share of the progress bar that one sentence is worth, and nCompleteFactor
     * is the floor already reached by finished tasks.
     */
    private float nItemFactor, nCompleteFactor;
    static final int AI = 0;
    static final int CUSTOM = 1;

    /**
     * Holds one bean per sentence in sentence order; allComplete may drop entries, and cancelTask
     * empties it.
     */
    private List<ItemBean> mItemBeans;
    private ItemVoice mItemVoice;
    private final AtomicInteger integer = new AtomicInteger();
    private ThreadFactory threadFactory = runnable -> new Thread(runnable, "TextImage thread pool-" + integer.getAndIncrement());
    /**
     * Only logs, so a rejected task is dropped without running and without calling onEnd.
     */
    private RejectedExecutionHandler handler = (runnable, executor) ->
            LogUtil.w(TAG, "rejectedExecution: there are too many runnable waiting for it,current hashcode :" + executor.hashCode());
    /**
     * Share of progress given to dictionary setup: 0 unless the helper reports a start, and then
     * 0.2.
     */
    private float nFactorBegin = 0.f;
    /**
     * Runs on the main looper, so allComplete called from here runs on the main thread; it fires
     * only if the completed count equals the sentence count.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TASK_COMPLETE) {
                if (threadPoolEx.getCompletedTaskCount() == mTextList.size()) {
                    LogUtil.e(TAG, "onEnd: all complete...");
                    allComplete(mItemVoice);
                }
            }
        }
    };
    private final int MSG_TASK_COMPLETE = 1;
    private String mDefaultBGPath;

    /**
     * Returns false with nothing started when the text breaks into no sentences; otherwise returns
     * true and results arrive later through the LiveData.
     */
    public boolean search(Context context, String text, ItemVoice itemVoice) {
        mItemVoice = itemVoice;
        // Reset here so a search made after cancelTask is not stopped at once by the old flag.
        bCancel = false;
        mDefaultBGPath = PathUtils.getAssetPath("vemultitrack_text_image_default.png");
        // The default background is copied out of the assets only once, then reused as the first
        // scene's image when no picture was produced.
        if (!FileUtils.isExist(mDefaultBGPath))
            CoreUtils.assetRes2File(context.getAssets(), "vemultitrack_text_image_default.png",
                    mDefaultBGPath);
        mContext = context;

        mItemBeans =new ArrayList<>();
        mTextList = TextUtil.breakSentenceText(text, 0);
        if (!mTextList.isEmpty()) {
            checkVEDictZip(context, itemVoice);
            return true;
        }
        return false;
    }

    private void checkVEDictZip(Context context,ItemVoice itemVoice) {
        nFactorBegin=0.f;
        // onResult goes on to prepareTask whether or not setup succeeded. For example, if start
        // was called and setup reports 0.5, the bar shows 0.5 × 0.2 = 0.1, and the remaining 0.8
        // is passed on.
        new VEDictHelper().init(context, new VEDictHelper.Callback() {
            @Override
            public void start() {
                nFactorBegin =.2f;
            }
            @Override
            public void onProgress(float progress) {
                mProgressLiveData.postValue(progress * nFactorBegin);
            }
            @Override
            public void onResult(boolean isSuccess) {
                prepareTask(context, itemVoice, 1.f - nFactorBegin);
            }
        });
    }

    private void prepareTask(Context context, ItemVoice itemVoice, float nFactor) {
        // Each sentence becomes a TextNode so the wrap helper can rewrite its text to fit a 912 ×
        // 684 box.
        List<TextNode> per = new ArrayList<>(mTextList.size());
        for (String item : mTextList) {
            per.add(new TextNode(0, 3.f, item));
        }
        nTextSize = CommonStyleUtils.DEFAULT_SIZE- 7;
        AutoWrapHelper autoWrapHelper = new AutoWrapHelper(context, per, 912, 684, nTextSize, ()->{
            int count = mTextList.size();
            for (int i = 0; i < count; i++) {
                // Wrapped text is copied back by index, so per must keep the same order and size
                // as mTextList.
                mTextList.set(i, per.get(i).getText());
            }
            per.clear();
            // With 0.8 left and four sentences, each sentence is worth 0.2 of the bar.
            nItemFactor = nFactor / mTextList.size();
            ThreadPoolUtils.executeEx(() -> doTask(itemVoice));
        });
        autoWrapHelper.process();
    }

    /**
     * Without a key (empty, or the JSON could not be read) no tasks are created, and allComplete
     * posts the still-empty bean list.
     */
    private void doTask(ItemVoice itemVoice) {
        int len = 0;
        final UploadImp imp = new UploadImp();
        String pk = null;
        try {
            pk = imp.getPk();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Checked after the key request so that a cancel made while it ran stops the work before
        // any pool exists.
        if (bCancel) {
            return;
        }
        if (!TextUtils.isEmpty(pk)) {
            len = mTextList.size();
            workQueueEx = new ArrayBlockingQueue<>(len);
            final int len_ = len;
            // Threads above the core size are only added when the queue is full, and len tasks in
            // a queue of capacity len never fill it, so at most 6 (or 4) threads run.
            threadPoolEx = new ThreadPoolExecutor(CoreUtils.hasQ() ? 6 : 4,
                    10,
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    workQueueEx, threadFactory, handler);
            // The bar restarts from the dictionary share, e.g. 0.2, before any sentence reports.
            mProgressLiveData.postValue(nFactorBegin);
            nCompleteFactor=nFactorBegin;
            for (int i = 0; i < len; i++) {
                ItemBean itemBean=new ItemBean(i,mTextList.get(i));
                mItemBeans.add(itemBean);
                execute(
                        new ExtRunnable(mContext,itemBean,
                                mTypeLiveData.getValue(),
                                itemVoice,pk,
                                new Callback() {
                                    @Override
                                    public void onProgress(float progress) {
                                        // With one sentence the reported progress maps straight
                                        // onto the bar, e.g. 0.2 + 0.5 × 0.8 = 0.6.
                                        if(len_==1){
                                            mProgressLiveData.postValue(nFactorBegin+progress * nItemFactor);
                                        }else {
                                            // Several tasks report at once, so the larger of the
                                            // current value and floor + own progress is taken to
                                            // keep the bar from going back: floor 0.4, progress
                                            // 0.5, share 0.2 gives 0.5.
                                            float temp=mProgressLiveData.getValue();
                                            mProgressLiveData.postValue(Math.max(temp,nCompleteFactor+progress * nItemFactor));
                                        }
                                    }
                                    @Override
                                    public void onEnd(int nId) {
                                        LogUtil.i(TAG, "onEnd: "+nId+""+ bCancel+"=?"+threadPoolEx.getCompletedTaskCount()+"<>"+mTextList.size()+" active:"+threadPoolEx.getActiveCount()+" >nid:"+nId+" "+Thread.currentThread());
                                        if (!bCancel) {
                                            if (len_ == 1) {
                                                mProgressLiveData.postValue(1.f);
                                            }else{
                                                float temp=mProgressLiveData.getValue();
                                                // The floor is recomputed from the pool's completed
                                                // count, e.g. 0.2 + 0.2 × 2 = 0.6 after two
                                                // sentences.
                                                nCompleteFactor = nFactorBegin + nItemFactor * threadPoolEx.getCompletedTaskCount();
                                                mProgressLiveData.postValue(Math.max(temp,nCompleteFactor));
                                            }
                                            // debounce: check for completion once no task has ended for 2s
                                            mHandler.removeMessages(MSG_TASK_COMPLETE);
                                            mHandler.sendEmptyMessageDelayed(MSG_TASK_COMPLETE,2000);
                                        }
                                    }

                                    @Override
                                    public void failed() {
                                        Log.e(TAG, "failed: "+this );
                                    }
                                }
                        ));

            }
            // No new tasks are accepted, but the queued ones still run, and the threads exit when
            // the queue is empty.
            threadPoolEx.shutdown();
        }else {
            allComplete(itemVoice);
        }
    }

    /**
     * Lays the beans end to end: bg is the start in ms of the current item. A sound file gives a
     * length 500 ms shorter than the audio, so 4.2 s of audio gives 0 to 3700 and the next item
     * starts at 3700; with no sound an item lasts 3000 ms.
     */
    private void allComplete(ItemVoice itemVoice) {
        int len = mItemBeans.size();
        int bg=0;
        int duration=3000;
        for (int i = 0; i < len; i++) {
            ItemBean itemBean=mItemBeans.get(i);
            String text=itemBean.getContent();
            // The same id ties the sound info and the subtitle text of one bean together.
            int id=itemBean.hashCode();
            String audioPath=itemBean.getSoundPath();
            if(!TextUtils.isEmpty(audioPath)&&FileUtils.isExist(audioPath)){
                duration= Utils.s2ms(VirtualAudio.getMediaInfo(audioPath,null))-500;
                ExtSoundInfo extSoundInfo=new ExtSoundInfo();
                extSoundInfo.setId(id);
                extSoundInfo.setLineTime(bg,bg+duration);
                extSoundInfo.setName(text);
                extSoundInfo.setPath(audioPath);
                extSoundInfo.updateTTS(itemVoice.toTTSItem());
                itemBean.setSoundInfo(extSoundInfo);
            }else {
                duration=3000;
            }
            try {
                Scene scene=VirtualVideo.createScene();
                MediaObject mediaObject;
                String imagePath=itemBean.getBg();
                if(!TextUtils.isEmpty(imagePath)&&FileUtils.isExist(imagePath)){
                    mediaObject=new MediaObject(imagePath);
                }else {
                    if(i>0){
                        ItemBean preItemBean=mItemBeans.get(i-1);
                        // With no image of its own, an item reuses the previous kept item's
                        // picture; a removed item is gone, so i − 1 is always a bean that already
                        // got a scene.
                        mediaObject=new MediaObject(preItemBean.getScene().getAllMedia().get(0).getMediaPath());
                    }else {
                        mediaObject=new MediaObject(mDefaultBGPath);
                    }
                }
                mediaObject.setClearImageDefaultAnimation(true);
                mediaObject.setIntrinsicDuration(Utils.ms2s(duration));
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                RectF rect = new RectF();
                // Fits the image into a 1080 × 810 frame, i.e. 4:3, keeping the image's own aspect
                // ratio.
                MiscUtils.fixShowRectF(mediaObject.getWidth() * 1.f / mediaObject.getHeight(), 1080, (int) (1080 / 1.3333334f), rect);
                mediaObject.setShowRectF(rect);
                scene.addMedia(mediaObject);
                itemBean.setScene(scene);
                ResultText resultText=new ResultText(id,text,bg,bg+duration);
                resultText.setTextSize(nTextSize);
                itemBean.setResultText(resultText);
                // The next start comes from the media's stored duration, so it matches duration
                // apart from rounding in the seconds round trip.
                bg+= Utils.s2ms(mediaObject.getIntrinsicDuration());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                // A bean whose scene failed is removed; stepping i and len back keeps the next
                // bean from being skipped and the loop from reading past the end.
                mItemBeans.remove(i--);
                len--;
            }
        }
        mKeyWordImageLiveData.postValue(mItemBeans);
    }

    /**
     * Volatile because it is set by the caller's thread and read on the pool and background
     * threads.
     */
    private volatile boolean bCancel=false;
    public void cancelTask() {
        this.bCancel=true;
        mHandler.removeMessages(MSG_TASK_COMPLETE);
        if (threadPoolEx != null) {
            // shutdownNow returns the tasks that never started and interrupts running ones; the
            // unstarted ExtRunnables are told about the cancel here.
            List<Runnable> runnables = threadPoolEx.shutdownNow();
            if (runnables != null) {
                int size = runnables.size();
                for (int i = 0; i < size; i++) {
                    Runnable runnable = runnables.get(i);
                    if (runnable instanceof ExtRunnable) {
                        ((ExtRunnable) runnable).onCancel();
                    }
                }
            }
        }
        // File deletion runs off the caller's thread; for each bean it removes its scene's first
        // media file and its sound file, then empties the list.
        ThreadPoolUtils.executeEx(()->{
            if(mItemBeans!=null){
                int i, len = mItemBeans.size();
                for (i = 0; i < len; i++) {
                    ItemBean itemBean=mItemBeans.get(i);
                    Scene scene=itemBean.getScene();
                    if(scene!=null&&scene.getAllMedia().size()>0){
                        String imagePath=scene.getAllMedia().get(0).getMediaPath();
                        new File(imagePath).delete();
                    }
                    ExtSoundInfo extSoundInfo=itemBean.getSoundInfo();
                    if(extSoundInfo!=null){
                        new File(extSoundInfo.getPath()).delete();
                    }
                }
                mItemBeans.clear();
            }
        });

    }

    /**
     * Posts the link, platform and app key to the configured article address and always posts a
     * two-element array. An empty reply gives two empty strings, while a code other than 0,
     * missing data or a JSON error empties the content, keeping a title already read.
     */
    public void queryUrl(String url) {
        ThreadPoolUtils.execute(()->{
            String result= HttpClient.post(SdkEntry.getSdkService().getUIConfig().getArticleUrl(),new NameValuePair("link",url)
                    ,new NameValuePair("os","android"),new NameValuePair("appkey",
                            ModeDataUtils.getAppkey()));
            String[] strings= null;
            String userCont="";
            if(TextUtils.isEmpty(result)){
                strings=new String[]{"","",};
                mUrlLiveData.postValue(strings);
                return;
            }else {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A reply without a code counts as -1, i.e. a failure.
                    int state=jsonObject.optInt("code",-1);
                    if(state==0){
                        JSONObject object=jsonObject.optJSONObject("data");
                        if(object!=null){
                            userCont=object.getString("title");
                            result=object.getString("content");
                        }else {
                            result="";
                        }
                    }else {
                        result="";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result="";
                }
                strings=new String[]{userCont,result};
            }
            mUrlLiveData.postValue(strings);
        });
    }
}
