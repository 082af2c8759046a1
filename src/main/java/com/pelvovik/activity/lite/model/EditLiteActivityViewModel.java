/*
 * Holds the lite editor's state across configuration changes: the scene list built from media
 * paths, the VirtualVideo that plays them, the selected overlay item and the delete box used while
 * dragging. Callers pass in the edit data handler and listener first, then build scenes with an
 * init method, then call load to put scenes, audio and pip items into a VirtualVideo. Touch
 * handling runs through down, move, onCheckItem and nearDeleteBox, which hand the geometry to
 * clickJudge and NearFind. deleteEdit removes the selected sticker or word item from the data
 * handler.
 */
package com.pelvovik.activity.lite.model;

import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.activity.lite.helper.NearFind;
import com.pelvovik.activity.lite.helper.clickJudge;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class EditLiteActivityViewModel extends AndroidViewModel {

    private EditDataHandler mEditDataHandler;

    private VideoHandlerListener mVideoHandlerListener;

    public MutableLiveData<Music> getMusicMutableLiveData() {
        return mMusicMutableLiveData;
    }

    /**
     * Starts out holding null, so observers see null until a music is set.
     */
    private MutableLiveData<Music> mMusicMutableLiveData=new MutableLiveData<>(null);

    private VirtualVideo mVirtualVideo = new VirtualVideo();
    private List<Scene> mSceneList = new ArrayList<>();

    /**
     * The selected overlay item; while it is null, move and deleteEdit return early and
     * nearDeleteBox returns false.
     */
    private MutableLiveData<IPip> mLiveEditItem = new MutableLiveData<>();
    private MutableLiveData<WordInfoExt> mLiveAction = new MutableLiveData<>();
    private PointF mLastPointF = new PointF();
    private boolean isMainUI =true;

    /**
     * Must be called before getAsp, load or deleteEdit, which use the handler without null checks,
     * and before nearDeleteBox hands the listener to NearFind.
     */
    public void setEditDataHandler(EditDataHandler editDataHandler, VideoHandlerListener handlerListener) {
        mEditDataHandler = editDataHandler;
        mVideoHandlerListener=handlerListener;
    }

    public float getAsp() {
        return mEditDataHandler.getAsp();
    }

    {
        // Runs at construction, before the constructor body; load also re-enables PIP mode after
        // calling reset.
        mVirtualVideo.enablePIPMode(true);
    }

    /**
     * Replaces the list's contents rather than the list object, so a list returned earlier by
     * getSceneList sees the new scenes.
     */
    public void init(List<Scene> sceneList) {
        mSceneList.clear();
        mSceneList.addAll(sceneList);
    }

    public boolean isImageMode() {
        // Looks only at the first media of the first scene, so it fails when no scene has been
        // set.
        return mSceneList.get(0).getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }
    /**
     * Returns the media's width divided by its height; 1920x1080, for example, gives about 1.78.
     */
    public float init(String path) throws InvalidArgumentException {
        MediaObject mediaObject = new MediaObject(getApplication(), path);
        mediaObject.setClearImageDefaultAnimation(true);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mediaObject);
        List<Scene> list = new ArrayList<Scene>();
        list.add(scene);
        init(list);
        float asp;
        asp=mediaObject.getWidth()*1.0f/mediaObject.getHeight();
        return asp;


    }

    /**
     * Only the first path sets the returned aspect ratio, and an empty path list builds no scenes
     * and returns -1. If any MediaObject constructor throws, init(list) is never reached, so the
     * previous scene list stays in place.
     */
    public float init(ArrayList<String> pathList) throws InvalidArgumentException {
        MediaObject mediaObject;
        Scene scene;
        List<Scene> list = new ArrayList<Scene>();
        float asp=-1;
        for (String path : pathList) {
            mediaObject = new MediaObject(getApplication(), path);
            mediaObject.setClearImageDefaultAnimation(true);
            scene = VirtualVideo.createScene();
            scene.addMedia(mediaObject);
            list.add(scene);
            if (asp==-1){
                asp= mediaObject.getWidth()*1.0f/mediaObject.getHeight();
            }
        }
        init(list);
        return asp;
    }

    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    public Scene getCurrentScene() {
        return mSceneList.get(0);
    }

    public List<Scene> getSceneList() {
        return mSceneList;
    }


    /**
     * Fills the view model's own VirtualVideo and then builds it onto the view; an
     * InvalidStateException from build is only printed.
     */
    public void load(VirtualVideoView view) {
        load(mVirtualVideo);
        try {
            mVirtualVideo.build(view);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }


    }

    /**
     * Resets the target, re-enables PIP mode and then adds scenes, audio and pip items in that
     * order. When the target is not the view model's own VirtualVideo, scenes and pip items are
     * passed through their copy methods; for the own video the stored objects are added as they
     * are.
     */
    public void load(VirtualVideo mVirtualVideo) {
        mVirtualVideo.reset();
        mVirtualVideo.enablePIPMode(true);
        boolean copy;
        if (this.mVirtualVideo != mVirtualVideo) {
            copy = true;
        } else {
            copy = false;
        }
        for (Scene scene : mSceneList) {
            mVirtualVideo.addScene(copy ? scene.copy() : scene);
        }

        DataManager.loadAudio(mVirtualVideo,mEditDataHandler);


        PipSortList mPipList = mEditDataHandler.getPipList();
        // With no pip list, the method returns after scenes and audio have been added.
        if (mPipList == null) return;
        for (IPip info : mPipList) {
            // Items without a pip object are skipped; when copying, the pip is read from the
            // copied item.
            if (info.getPip() == null)
                continue;
            IPip sort = copy ? info.copy() : info;
            mVirtualVideo.addPip(sort.getPip());
        }
    }

    public MutableLiveData<IPip> getLiveEditItem() {
        return mLiveEditItem;
    }

    public MutableLiveData<WordInfoExt> getLiveAction() {
        return mLiveAction;
    }

    public IPip onCheckItem(VideoHandlerListener handlerListener, float x, float y, IPip mCurrentTrackInfo) {
        return clickJudge.clickJudgeIPip(handlerListener, x, y, mCurrentTrackInfo);
    }

    /**
     * Only records the latest point, and only while an item is selected; no position change is
     * made here.
     */
    public void move(float move, float move1) {
        IPip value = mLiveEditItem.getValue();
        if (value == null)
            return;


        mLastPointF.set(move, move1);

    }

    public PointF getLastPointF() {
        return mLastPointF;
    }

    /**
     * Records the touch-down point unconditionally, so getLastPointF returns it until move
     * replaces it.
     */
    public void down(float x, float y) {
        mLastPointF.set(x, y);
    }

    /**
     * Delete box in container fractions, set through setBox; while it is null, nearDeleteBox
     * returns false.
     */
    private RectF mBoxRectF;

    public boolean nearDeleteBox() {
        IPip value = mLiveEditItem.getValue();
        if (value != null && mBoxRectF != null) {
            return NearFind.near(mVideoHandlerListener, mBoxRectF, value);
        }

        return false;
    }

    /**
     * Only sticker and word items are removed from the data handler; any other selected type is
     * just deselected. setValue must run on the main thread, as LiveData requires.
     */
    public void deleteEdit() {
        IPip value = mLiveEditItem.getValue();
        if (value == null) return;
        if (value instanceof StickerInfo) {
            mEditDataHandler.deleteSticker((StickerInfo) value);
        } else if (value instanceof WordInfoExt) {
            mEditDataHandler.deleteWordNewInfo((WordInfoExt) value);
        }
        mLiveEditItem.setValue(null);
    }

    public RectF getBoxRectF() {
        return mBoxRectF;
    }

    public void setBox(RectF boxRectF) {
        mBoxRectF = boxRectF;
    }

    public void setMainUI(boolean mainUI) {
        isMainUI = mainUI;
    }

    public boolean isMainUI() {
        return isMainUI;
    }

    public List<CollageInfo> getCollageList() {
       return mCollageInfos;
    }

    private List<CollageInfo> mCollageInfos=new ArrayList<>();

    public EditLiteActivityViewModel(Application application) {
        super(application);
    }

    /**
     * Returns the last effect in the given handler's list, or null when the list is empty.
     */
    public ExtEffectInfo getLast(EditDataHandler editDataHandler) {
        ArrayList<ExtEffectInfo> mEffectInfoArray = editDataHandler.getEffectList();
        return !mEffectInfoArray.isEmpty() ? mEffectInfoArray.get(mEffectInfoArray.size() - 1) : null;

    }

    /**
     * Builds a separate VirtualVideo from the scenes' copies only, without audio or pip items and
     * without enabling PIP mode.
     */
    public VirtualVideo loadThumb() {
        VirtualVideo virtualVideo =new VirtualVideo();
        for (Scene scene : mSceneList){
            virtualVideo.addScene(scene.copy());
        }
        return virtualVideo;
    }

    public void recycle() {
        mVirtualVideo.release();
    }

}
