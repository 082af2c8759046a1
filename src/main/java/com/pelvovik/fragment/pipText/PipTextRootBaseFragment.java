/*
 * Runs an editor for text overlays on one still image, shown through a VirtualVideo preview in
 * picture-in-picture mode, and then renders the result to a cover image. onAttach reads a
 * CollageInfo from the arguments. onCreateView then builds the image scenes, works out the aspect
 * ratio, wires the drag and data handlers, and builds the preview. A tap on the preview hit-tests
 * the visible texts and selects one, after which the menu callbacks open a subtitle editor or a
 * layer panel in a slide-up container. Saving renders the cover on a worker and passes its path
 * and the text list to OnCallback. Subclasses supply the layout through getLayoutId.
 */
package com.pelvovik.fragment.pipText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.LevelFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

public abstract class PipTextRootBaseFragment extends BaseFragment implements VideoHandlerListener, ILevelListener, PipTextMenuFragment.Callback {
    /**
     * Read in onAttach. initData dereferences it without a null check, so the arguments must carry
     * "intent_extra_collections".
     */
    private CollageInfo mCollageInfo;
    private VirtualVideoView mVirtualVideoView;

    private VirtualVideo mVirtualVideo;
    /**
     * Holds the scene with the original cropped image. Cover rendering always uses this list.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    /**
     * Holds the white backdrop scene and is non-empty only when initData's colour test passes.
     * While it is non-empty, the preview shows it instead of mScenes.
     */
    private final List<Scene> mExScenes = new ArrayList<>();
    /**
     * Width-to-height ratio, 1.0 until getAsp runs. It is shared by the preview view, its
     * container and the cover render.
     */
    private float mAsp = 1.0f;

    private PreviewFrameLayout mPlayerContainer;
    public PipTextMenuFragment mMenuFragment;

    private LevelFragment mLevelFragment;
    //编辑字幕
    private SubtitleNewFragment mSubtitleNewFragment;
    private EditDragHandler mDragHandler;
    private EditDataHandler mDataHandler;
    /**
     * The selected text, or null when none is selected. The preview's touch listener hit-tests
     * only while this is null.
     */
    private WordInfoExt mCurrentExtInfo;
    /**
     * The panel shown in ll_fragment, or null once hideFragment runs. Checks pair it with that
     * container's visibility.
     */
    private BaseFragment mCurrentFragment;
    // 字幕列表
    private ArrayList<WordInfoExt> mTextList = new ArrayList<>();



    /**
     * The arguments are read here so that mCollageInfo is set before onCreateView calls initData.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mCollageInfo = bundle.getParcelable("intent_extra_collections");
        }
    }

    public abstract int getLayoutId();

    /**
     * Set through setCoverCallback. If it is null when a save finishes, the rendered cover path is
     * dropped.
     */
    public OnCallback mCoverCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // initData must run before initView, because initView loads mTextList into the data
        // handler and init applies mAsp to the container.
        initData(mCollageInfo);
        initView();
        mHandler.removeMessages(MSG_CLICK);
        // Selects the first text 200 ms later by simulating a tap on it. Before layout the
        // container's width and height are zero, which would send the tap to the origin.
        mHandler.sendEmptyMessageDelayed(MSG_CLICK, 200);
        return mRoot;
    }

    /**
     * Keeps the top-left w by h region of the bitmap and, if asked, recycles the source. Returns
     * null for a null bitmap.
     */
    public static Bitmap imageCrop(Bitmap bitmap,int w,int h, boolean isRecycled) {
        if(bitmap == null) {
            return null;
        }

        // createBitmap throws when w or h exceed the source size, so callers must make the source
        // at least that large first.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, null, false);

        // The equality check stops the source from being recycled when createBitmap hands back the
        // same object.
        if(isRecycled && (bitmap != null) && !bitmap.equals(result) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Log.e("TAG","===>: "+result.getWidth()+"<><>"+result.getHeight());

        return result;
    }

    public void initData(CollageInfo collageInfo) {
        // The list from CollageInfo replaces the field, and the loop below restores the bubble of
        // each template entry.
        mTextList = collageInfo.getAddTextList();
        mScenes.clear();
        mExScenes.clear();
        if(mTextList.size() >0){
            for(WordInfoExt info : mTextList){
                if(info.isTemplate()){
                    info.recoverBubble();
                }
            }

        }

        MediaObject mediaObject = null;
        try {
            // If this constructor throws, mediaObject stays null and no scene is added, which
            // leaves mScenes empty.
            mediaObject = new MediaObject(collageInfo.getAddTextOriginalImageUrl());
            /*背景图白*/
                if(mTextList.size()>0
                        && mTextList.get(0).getCaptionItem().getTextColor()== Color.parseColor("#000000")){
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_text_bg_w);
                // The drawable is grown so that each side is at least the image's size. For a
                // 720x720 drawable and a 1080x1920 image, it becomes 1080x1920, stretched
                // unevenly, before the crop.
                if (bitmap1.getWidth() < mediaObject.getWidth() || bitmap1.getHeight() < mediaObject.getHeight()) {
                    bitmap1 = Bitmap.createScaledBitmap(bitmap1, Math.max(bitmap1.getWidth(), mediaObject.getWidth()),
                            Math.max(bitmap1.getHeight(), mediaObject.getHeight()), true);
                }
                // The crop trims any excess so the backdrop matches the image size exactly. The
                // unscaled or scaled source is recycled.
                bitmap1 = imageCrop(bitmap1,mediaObject.getWidth(),mediaObject.getHeight(),true);
                MediaObject mediaObject1 = new MediaObject(bitmap1);
                mediaObject1.setClipRectF(new RectF(0,0,mediaObject.getWidth(),mediaObject.getHeight()));
                Scene scene1 = VirtualVideo.createScene();
                scene1.addMedia(mediaObject1);
                mExScenes.add(scene1);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // This check also covers a failure while building the backdrop: the original image still
        // gets its scene.
        if (null != mediaObject) {
            mediaObject.setClipRectF(collageInfo.getAddTextCrop());
            getAsp(mediaObject);
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(mediaObject);
            mScenes.add(scene);
        }
    }

    /**
     * Uses the clip rectangle when its width is non-zero, otherwise the raw media size, and swaps
     * the sides for landscape-rotated media. A 1600x900 clip gives 1.78, or 0.5625 when rotated.
     */
    private void getAsp(MediaObject mMedia) {
        if (mMedia.getClipRectF().width() != 0) {
            if (mMedia.checkIsLandRotate()) {
                mAsp = mMedia.getClipRectF().height() / mMedia.getClipRectF().width();
            } else {
                mAsp = mMedia.getClipRectF().width() / mMedia.getClipRectF().height();
            }
        } else {
            if (mMedia.checkIsLandRotate()) {
                mAsp = mMedia.getHeight() / (float) mMedia.getWidth();
            } else {
                mAsp = mMedia.getWidth() / (float) mMedia.getHeight();
            }
        }
    }

    private void initView() {
        mDataHandler = new EditDataHandler(getContext(), null, null);
        mDragHandler = new EditDragHandler(getActivity(), this, null, false);
        mDragHandler.setDragView((EditDragView) $(R.id.drag_word), (DragBorderLineView) $(R.id.dbl_view), null);
        // Frame callbacks from the drag view: delete, edit and tap forward into the same paths as
        // the menu callbacks.
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {

            @Override
            public void onDelete() {
                // Pending drag changes are saved before the selected text is deleted. The preview
                // is then rebuilt without it.
                mDragHandler.onSave();
                if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                    mMenuFragment.menu3Text(1);
                }
                onRefresh(true);
                //如果打开字幕菜单，删除字幕后，退出菜单
                if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE)
                    if (mCurrentFragment.onBackPressed() == 0)
                        onSure(false);

            }

            @Override
            public void onEdit(boolean isEdit) {
                if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleNewFragment){
                        mSubtitleNewFragment.showInput();
                    }
                }else {
                    if (isEdit) {
                        addText(SubtitleNewFragment.BUBBLE);
                    }
                }
            }

            @Override
            public void onKeyframe(boolean isKeyFrame) {
            }

            @Override
            public void onClickPosition(float x, float y) {
                onClickPositionImp(x, y);
            }

            @Override
            public void onFreshData() {

            }
        });

        //加载字幕缓存
        mDataHandler.addWordNewInfoList(mTextList);

        // initVideo must come before init, because init sets the aspect ratio on mPlayerContainer,
        // which initVideo looks up.
        initVideo();
        init();
    }

    private void onClickPositionImp(float x, float y) {
        // Taps are ignored while a panel is open, so the selection cannot change under an open
        // editor.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null)
            return;
        clickJudgeText(x, y);
    }

    /**
     * The menu goes through the child fragment manager, while the panels in changeFragment and
     * hideFragment use the parent manager.
     */
    private void replace(int resId, Fragment fragment) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(resId, fragment);
        transaction.commitAllowingStateLoss();
    }

    private void init() {
        mMenuFragment = PipTextMenuFragment.newInstance();
        mMenuFragment.init(this);
        replace(R.id.menufragment, mMenuFragment);
        mPlayerContainer.setAspectRatio(mAsp);

        // The first preview build happens here, after the menu exists and the aspect ratio is
        // applied.
        loadVideo();
    }

    private void initVideo() {
        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mVirtualVideoView.enableViewBGHolder(true);
        $(R.id.pfl_video).setOnTouchListener((v, event) -> {
            // Hit-tests only single-finger touches while nothing is selected. Returning false lets
            // the event continue to other views.
            if (mCurrentExtInfo == null && event.getPointerCount() == 1) {

                clickJudgeText(event.getX(), event.getY());

            }
            return false;
        });
    }


    private void hideFragment() {
        final FragmentManager fragmentManager = getParentFragmentManager();
        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // Clearing mSubtitleNewFragment makes the next addText build a fresh editor, and lets
        // onSave go past its early return.
        mSubtitleNewFragment = null;
        mCurrentFragment = null;
        $(R.id.ll_fragment).setVisibility(View.GONE);
    }

    /**
     * Shows the panel with a slide-in animation and records it as current.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) return;
        changeFragment(R.id.ll_fragment, fragment);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        $(R.id.ll_fragment).startAnimation(animation);
        mCurrentFragment = fragment;
    }

    private void changeFragment(int fragmentResId, BaseFragment fragment) {
        if (fragment == null) return;
        final FragmentManager fragmentManager = getParentFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Whatever panel was shown before is hidden in the same transaction, so only one panel is
        // visible.
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);
        if (!fragment.isAdded()) {
            // A fragment that is not yet added is removed first and then added into the container
            // and shown.
            transaction.remove(fragment);
            transaction.add(fragmentResId, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();

        }
        mCurrentFragment = fragment;
    }

    /**
     * Builds the subtitle editor on first use and wires it to this listener, the panel container,
     * the drag handler and the colour picker.
     */
    private void addText(int menuType) {
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(true);
            mSubtitleNewFragment.setPipText(true);
            mSubtitleNewFragment.setListener(this);
            mSubtitleNewFragment.setLlText($(R.id.ll_fragment), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);//设置基础操作处理器
            mSubtitleNewFragment.setTextColorpickerView((TextColorpickerView) $(R.id.text_color_picker));

        }
        // With no text selected the editor opens without current info; otherwise it opens on the
        // given menu type.
        if (mCurrentExtInfo != null)
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, MenuType.valueOf(menuType), false);

        changeFragment(mSubtitleNewFragment);
    }



    /**
     * Selects the topmost text that is visible at the current position and contains the tap. If
     * none matches, it resets the menu and ends editing.
     */
    private void clickJudgeText(float x, float y) {
        ArrayList<WordInfoExt> wordList = mDataHandler.getWordNewList();
        float currentTime = getCurrentPosition();
        // Searches from the end of the list, so a later entry drawn on top wins where texts
        // overlap.
        for (int i = wordList.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfoExt = wordList.get(i);
            if (wordInfoExt.getStart() <= currentTime && wordInfoExt.getEnd() >= currentTime) {
                RectF rectF = wordInfoExt.getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-wordInfoExt.getAngle(), rectF.centerX(), rectF.centerY());
                float[] fx = new float[2];
                // The tap is normalized by the container size and rotated back by the text's angle
                // around its centre, then tested against its unrotated rectangle. In a 1000x500
                // container, a tap at (500,250) becomes (0.5,0.5).
                matrix.mapPoints(fx, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
                if (rectF.contains(fx[0], fx[1])) {
                    mCurrentExtInfo = wordInfoExt;
                    // Hands the index to the drag handler, so selection follows list order.
                    mDragHandler.edit(i, 3002);
                    mMenuFragment.menu3Text(8);
                    return;
                }
            }
        }
        mMenuFragment.menu3Text(1);
        exitEdit();
    }

    /**
     * Rebuilds the whole preview from the scenes and text captions. Every refresh, delete and
     * close of a panel calls this.
     */
    private void loadVideo() {
        if (null == mVirtualVideoView) return;
        if (null == mVirtualVideo) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideo.enablePIPMode(true);
        mVirtualVideoView.reset();
        // The view and the container both take mAsp, so the preview keeps the image's proportions.
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);
        addDataSource(mVirtualVideo, false);
        try {
            // A build failure is only logged, leaving the preview empty.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * With isTemp set, as when rendering the cover, only the original image scenes are added.
     * Otherwise the white backdrop replaces them when it exists.
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean isTemp) {
        if (isTemp) {
            for (Scene scene : mScenes) {
                scene.setBackground(Integer.MIN_VALUE);
                virtualVideo.addScene(scene);
            }
        } else {
            /*判断是是否有背景*/
            if(mExScenes.size() <= 0) {
                for (Scene scene : mScenes) {
                    scene.setBackground(Integer.MIN_VALUE);
                    virtualVideo.addScene(scene);
                }
            }else {
                for (Scene scene : mExScenes) {
                    scene.setBackground(Integer.MIN_VALUE);
                    virtualVideo.addScene(scene);
                }
            }

        }

        // Each text's caption is added as a sub-template after the scenes.
        ArrayList<WordInfoExt> wordList = mDataHandler.getPipTextWordNewList();
        if (wordList.size() > 0) {
            for (WordInfoExt wordInfoExt : wordList) {
                virtualVideo.addSubTemplate(wordInfoExt.getCaption());
            }

        }

        //取缩略图
        AnalyzerManager.getInstance().extraMedia(mScenes, false);
    }





    // 字幕接口

    @Override
    public void onSure() {
        onSave();
    }

    @Override
    public void onTextEdit() {
        addText(SubtitleNewFragment.BUBBLE);
    }

    /**
     * Any selection is saved and cleared first, so the editor opens with no current text.
     */
    @Override
    public void onAddTextClick() {
        exitEdit();
        addText(SubtitleNewFragment.BUBBLE);
    }

    @Override
    public void onTextCopy() {
        // Requires a selected text. The copy gets a new id, level -1 and the timeline 0 to 3000,
        // then joins the data handler's list.
        WordInfoExt copyWord = mCurrentExtInfo.copy();
        copyWord.setId(Utils.getId());
        copyWord.setLevel(-1);
        copyWord.setTimeline(0, 3000);
        copyWord.refresh(true);
        mDataHandler.addWordNewInfo(copyWord, false);
    }

    @Override
    public void onTextColor() {
        addText(SubtitleNewFragment.STYLE);
    }

    @Override
    public void onTextLevel() {
        // The layer panel is built once and reused on later calls.
        if (mLevelFragment == null) {
            mLevelFragment = LevelFragment.newInstance();
            mLevelFragment.setVideoHandlerListener(this, this);
        }
        changeFragment(mLevelFragment);
    }

    @Override
    public void onTextDelete() {
        // Same steps as the drag view's onDelete. If a panel is open and its back press returns 0,
        // the panel closes through onSure(false).
        mDragHandler.onSave();
        if (mCurrentExtInfo != null) {
            mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
            mMenuFragment.menu3Text(1);
        }
        onRefresh(true);
        //如果打开字幕菜单，删除字幕后，退出菜单
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE)
            if (mCurrentFragment.onBackPressed() == 0)
                onSure(false);

    }

    @Override
    public void onTextStyle() {
        addText(SubtitleNewFragment.BUBBLE);
    }

    @Override
    public void onTextFlower() {
        addText(SubtitleNewFragment.FLOWER_TEXT);
    }

    @Override
    public void onTextAlign() {
        addText(SubtitleNewFragment.POSITION);
    }



    /**
     * Saves pending drag edits before the selection is dropped.
     */
    private void exitEdit() {
        mDragHandler.onSave();
        mCurrentExtInfo = null;
    }


    private final int MSG_CLICK = 100;
    /**
     * Runs on the main looper, so the simulated tap touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLICK) {

                ArrayList<WordInfoExt> wordList = mDataHandler.getWordNewList();
                if (wordList != null && wordList.size() > 0) {
                    WordInfoExt wordInfoExt = wordList.get(0);
                    RectF rectF = wordInfoExt.getShowRectF();
                    // The stored rectangle is normalized, so its centre is scaled to pixels here,
                    // and clickJudgeText divides it back. A centre x of 0.3 in a 1000-pixel
                    // container becomes 300, then 0.3.
                    onClickPositionImp(mPlayerContainer.getWidth() * rectF.centerX(), mPlayerContainer.getHeight() * rectF.centerY());

                }
            }
        }
    };

    /**
     * While the subtitle editor exists, this only back-presses it and returns. The cover is
     * rendered on a later call, after hideFragment has cleared the editor.
     */
    public void onSave() {
        if (mSubtitleNewFragment != null){
            mSubtitleNewFragment.onBackPressed();
            return;
        }
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            String path = null;

            @Override
            public void onBackground() {

                // Template bubbles are restored again before rendering, as in initData.
                if (mTextList.size() > 0) {
                    for (WordInfoExt info : mTextList) {
                        if (info.isTemplate()) {
                            info.recoverBubble();
                        }
                    }
                }

                // The cover is rendered at mAsp from the original image scenes and text captions.
                // addDataSource runs with isTemp true, so the white backdrop is left out.
                path =  CoverUtils.getCover(getContext(), mAsp, 0,
                        virtualVideo -> addDataSource(virtualVideo,true));
            }

            @Override
            public void onEnd() {
                super.onEnd();

                SysAlertDialog.cancelLoadingDialog();

                // Passes on whatever getCover returned, together with the data handler's text
                // list.
                if (mCoverCallback != null) {
                    mCoverCallback.onSure(path, mDataHandler.getPipTextWordNewList());
                }
            }
        });

    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }

    public void setCoverCallback(OnCallback coverCallback) {
        mCoverCallback = coverCallback;
    }

    @Override
    public boolean isPlaying() {
        return null != mVirtualVideoView && mVirtualVideoView.isPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the preview view and the VirtualVideo and nulls both. isPlaying and
        // getCurrentPosition then report false and 0.
        super.onDestroy();
        if (null != mVirtualVideoView) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }


    /**
     * Receives the rendered cover path and the text list when a save completes.
     */
    public interface OnCallback {
        void onSure(String mCoverPath,ArrayList<WordInfoExt> list);
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public void onSure(boolean isReset) {
        hideFragment();
        exitEdit();
        mMenuFragment.menu3Text(1);
        loadVideo();
    }

    @Override
    public void onRefresh(boolean correct) {
        loadVideo();
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public List<Scene> getSceneList() {
        return mScenes;
    }

    @Override
    public FrameLayout getContainer() {
        return $(R.id.linear_container);
    }

    @Override
    public int getCurrentPosition() {
        // Position of the preview converted through Utils.s2ms. clickJudgeText compares it with
        // each text's start and end.
        if (mVirtualVideoView != null)
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        return 0;
    }

    @Override
    public IPip getCurrentPip() {
        return mCurrentExtInfo;
    }

    @Override
    public void onSelectDataByLevel(int id) {
        ArrayList<WordInfoExt> wordList = mDataHandler.getWordNewList();
        for (int i = wordList.size() - 1; i >= 0; i--) {
            WordInfoExt ext = wordList.get(i);
            if (ext.getId() == id) {
                mCurrentExtInfo = ext;
                mDragHandler.edit(i, 3002);
                mMenuFragment.menu3Text(8);
                return;
            }
        }
        mMenuFragment.menu3Text(1);
        exitEdit();
    }


    /**
     * These playback, seek and selection callbacks have no behaviour in this editor.
     */
    @Override
    public void onPreview(int start, int time, int flag) {

    }

    @Override
    public void onSeekTo(int msec, boolean first) {

    }

    @Override
    public boolean onClickVideo(float x, float y) {
        return true;
    }

    @Override
    public void updateName(int tabIndex, String name) {

    }

    @Override
    public void onSelectData(int index) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {

    }

    @Override
    public void onOriginalMixFactor() {

    }

    /**
     * No duration limit applies here, so adding is always allowed.
     */
    @Override
    public boolean isCanAdd(int localDuration) {
        return true;
    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public void onSpeed(boolean isMulti, int[] info) {

    }

    @Override
    public void onEditSelectData(int index) {

    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    /**
     * No graffiti view exists here, so callers get null.
     */
    @Override
    public ImageView getGraffitiView() {
        return null;
    }


    @Override
    public void onPickupColor(boolean start) {

    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void enabledHsvTime(boolean enable) {

    }

    @Override
    public void addMedia(String path) {

    }

    /**
     * Scene, duration, count and collage queries return fixed empty values. getCurrentScene and
     * getCollageList return null.
     */
    @Override
    public Scene getCurrentScene() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return null;
    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public void changeTheme() {

    }



}
