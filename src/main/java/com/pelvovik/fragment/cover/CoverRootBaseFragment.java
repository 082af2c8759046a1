/*
 * Runs a cover editor. It previews the source scenes, or a picked photo, in a VirtualVideoView.
 * The user can tap text and stickers on the preview to edit them in child panels, and cover
 * templates are applied on a background thread. Confirming captures one still frame as the cover.
 * initData must run before the view is created, because initView and init read mCoverInfo, mAsp
 * and mShortVideoInfoImp. mDataHandler holds the live text and sticker lists and mCoverInfo holds
 * the result. loadVideo rebuilds the whole preview through addDataSource after every change.
 * Player position ticks are passed to the menu strip and to every registered
 * PreviewPositionListener.
 */
package com.pelvovik.fragment.cover;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.cover.bean.CoverTemplateResult;
import com.pelvovik.fragment.cover.helper.CoverTemplateHelper;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面编辑
 */
public abstract class CoverRootBaseFragment extends BaseFragment implements VideoHandlerListener, MenuFragment.Callback, CoverTemplateFragment.Callback {
    /**
     * Keyed by listener.hashCode() when registered, so unregisterPositionListener finds the same
     * entry, and by index when added through append(int, ...), so remove(int) finds it;
     * registering one listener twice keeps a single entry, since SparseArray.append replaces an
     * equal key.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    VirtualVideoView mVirtualVideoView;
    MenuFragment mMenuFragment;
    /**
     * Preview aspect ratio. It stays 1 until initData sets it, and loadVideo, init and applyImp
     * all reuse it.
     */
    float mAsp = 1;
    private EditDataHandler mDataHandler;
    private VirtualVideo mVirtualVideo;
    private final List<Scene> mScenes = new ArrayList<>();

    /**
     * Set when a photo is picked or when the capture in onSure starts. sureResult uses it to
     * decide whether the callback gets mCoverInfo or null.
     */
    private boolean mIsChange = false;

    private StickerInfo mStickerInfo;
    private MediaCoverInfo mCoverInfo;
    /**
     * Playback position in milliseconds to return to after a reload. init takes it from the saved
     * cover time when the cover came from a video frame, and onPhoto saves it before switching to
     * the photo preview.
     */
    private int mLastPosition = 0;
    //是否是第一次生成
    private boolean isFirstBuild = false;
    /**
     * Used only for delayed posts: the menu duration update in onVideo and the seek after a
     * template is applied.
     */
    private Handler mHandler = new Handler(msg -> false);
    private SubtitleNewFragment mSubtitleNewFragment;
    private StickerFragment mStickerFragment;
    private AnimPaintFragment mAnimPaintFragment;
    private CoverTemplateFragment mCoverTemplateFragment;
    private EditDragHandler mDragHandler;
    private WordInfoExt mCurrentExtInfo;
    private ShortVideoInfoImp mShortVideoInfoImp;
    /**
     * The panel currently shown. changeFragment hides it before showing another one, and
     * hideFragment clears it.
     */
    private BaseFragment mCurrentFragment;
    /**
     * True when the saved cover already had a template at init. The template can only be applied
     * to a prepared player, so onPlayerPrepared calls onReBind and this flag is cleared there.
     */
    private boolean bResetTemplate = false;
    /**
     * Set when template text exists or after applyImp runs. The next onPlayerPrepared then runs
     * afterPreparedForWordExt once, which clears it again.
     */
    private boolean updateWordExt = false;
    private PreviewFrameLayout mPlayerContainer;
    CoverCallback mCoverCallback;
    /**
     * Watermark image produced by the current template. addDataSource lays it over the whole frame
     * for the whole duration; apply(null) deletes it.
     */
    private String mShadowPath;
    /**
     * Preview length in milliseconds. addDataSource resets it to 0 and adds up the sources,
     * onPlayerPrepared re-reads it from the built video, and seekTo clamps to it.
     */
    private int mDuration;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs inside onCreateView, so the preview starts building as soon as the layout
        // is inflated.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRoot;
    }

    abstract int getLayoutId();

    /**
     * Appends the scenes to the list this class owns, so a second call would add them again. The
     * incoming info is applied to a new MediaCoverInfo through setData rather than stored
     * directly.
     */
    public void initData(List<Scene> scenes, MediaCoverInfo info, float asp, ShortVideoInfoImp imp) {
        mScenes.addAll(scenes);
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(info);
        mAsp = asp;
        mShortVideoInfoImp = imp;
    }

    /**
     * Uses the child fragment manager, unlike changeFragment, which uses the parent manager.
     * commitAllowingStateLoss avoids an exception if state has already been saved.
     */
    private void replace(@IdRes int id, Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 恢复数据
     */
    private void restoreData() {
        // Hands the cover's text and sticker lists to the data handler, then appends every item to
        // the pip sort list. reset clears that list before calling this, so items are not added
        // twice.
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());
        mDataHandler.setStickerList(mCoverInfo.getStickerList());

        List<WordInfoExt> wordInfoExts = mCoverInfo.getWordInfoExtList();
        if (null != wordInfoExts) {
            for (int i = 0; i < wordInfoExts.size(); i++) {
                mDataHandler.getPipSortList().add(wordInfoExts.get(i));
            }
        }
        List<StickerInfo> stickerInfoList = mCoverInfo.getStickerList();
        if (null != stickerInfoList) {
            for (int i = 0; i < stickerInfoList.size(); i++) {
                mDataHandler.getPipSortList().add(stickerInfoList.get(i));
            }
        }
    }

    private void init() {
        // The menu must exist before loadVideo, because addDataSource asks it isImport.
        mMenuFragment = MenuFragment.newInstance();
        mMenuFragment.init(this, this);
        replace(R.id.coverfragment, mMenuFragment);

        // Template text exists, so the font sizes must be fixed once the player is prepared.
        updateWordExt = mCoverInfo.getCoverTemplateWordExtList() != null;
        mLastPosition = 0;
        if (mCoverInfo.getCover() != null && mCoverInfo.isCoverVideo()) {
            mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
        }
        CoverTemplateInfo templateInfo = mCoverInfo.getCoverTemplateInfo();
        bResetTemplate = false;
        // Without a template, the saved items are restored at once. With a template, restoreData
        // is left to onReBind after the player is prepared, so the regenerated template items are
        // restored together with the rest.
        if (templateInfo == null) {
            //恢复数据
            restoreData();
        } else {
            bResetTemplate = true;
        }

        mPlayerContainer.setAspectRatio(mAsp);
        loadVideo();
        // The first seek is posted to the container so it runs after the work already queued on
        // the UI thread.
        mPlayerContainer.post(() -> seekAndScroll(mLastPosition));
    }

    private void onReBind() {
        // Cleared first so that the loadVideo in onEnd, which prepares the player again, does not
        // trigger a second re-bind.
        bResetTemplate = false;
        CoverTemplateInfo templateInfo = mCoverInfo.getCoverTemplateInfo();

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            CoverTemplateResult mResult;

            @Override
            public void onBackground() {

                CoverTemplateHelper.parseCoverTemplate(templateInfo);
                // 清理
                if (mCoverInfo.getWordInfoExtList() != null) {
                    // Removes the previous template text by index. After each removal i is
                    // decremented, so the element that shifted into slot i is still checked. For
                    // example, with [A(template), B(template), C], A is removed, i returns to 0,
                    // and B is examined next.
                    for (int i = 0; i < mCoverInfo.getWordInfoExtList().size(); i++) {
                        WordInfoExt info = mCoverInfo.getWordInfoExtList().get(i);
                        if (info.isCoverTemplate()) {
                            mCoverInfo.getWordInfoExtList().remove(info);
                            i--;
                        }
                    }
                }
                mCoverInfo.clearCoverTemplateWordExtList();
                // applyImp also replaces mShadowPath and sets updateWordExt, so the loadVideo in
                // onEnd picks up the new watermark and the font fix.
                mResult = applyImp(templateInfo);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The regenerated items are added to the cover lists and recorded as the
                // template's own items, so clearTemplate can remove exactly them later.
                mCoverInfo.getWordInfoExtList().addAll(mResult.getList());
                mCoverInfo.getStickerList().addAll(mResult.getStickerInfos());
                mCoverInfo.setCoverTemplateInfo(templateInfo, mResult.getList(), mResult.getStickerInfos());
                CoverRootBaseFragment.this.restoreData();
                loadVideo();
            }
        });
    }

    private void initVideo() {
        $(R.id.pfl_video).setOnTouchListener((v, event) -> {
            // The hit test runs only when nothing is selected and one finger is down. If it
            // selects an item, the check below sees the new selection and does not toggle
            // playback. Returning false lets other touch handling still see the event.
            if (mCurrentExtInfo == null && mStickerInfo == null && event.getPointerCount() == 1) {
                clickJudgeText(event.getX(), event.getY());
            }
            // 在编辑中则无法进行播放暂停
            if (mCurrentExtInfo == null && mStickerInfo == null) {
                play();
            }
            return false;
        });


        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {


            @Override
            public void onPlayerPrepared() {
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                // The menu strip is scrolled back to the start after a 100 ms delay.
                mVirtualVideoView.postDelayed(() -> mMenuFragment.appScrollTo(0), 100);
                if (bResetTemplate) {
                    onReBind();
                }
                if (updateWordExt) {
                    afterPreparedForWordExt();
                }
            }

            @Override
            public void onGetCurrentPosition(float time) {
                mMenuFragment.startLoadPicture(1);

                // Converts the player time to milliseconds, then moves the menu strip and notifies
                // every registered listener with that value.
                int progress = Utils.s2ms(time);
                mMenuFragment.appScrollTo(progress);
                notifyPosition(progress);
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + ">>>" + extra);
                return super.onPlayerError(what, extra);
            }

            @Override
            public void onPlayerCompletion() {
            }


        });
    }

    private void hideFragment() {
        // Hides the current panel and drops the references to the text, sticker and template
        // panels, so addText and addSticker create new ones next time. onBackPressed and onSure
        // then also fall through past them.
        FragmentManager manager = getParentFragmentManager();
        if (mCurrentFragment != null) {
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mSubtitleNewFragment = null;
        mStickerFragment = null;
        mCoverTemplateFragment = null;
        mCurrentFragment = null;
        $(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    private void changeFragment(BaseFragment fragment) {
        // Shows the panel in ll_menu_fragment, makes that container visible and slides it in from
        // the bottom.
        if (null == fragment)
            return;
        changeFragment(R.id.ll_menu_fragment, fragment);
        $(R.id.ll_menu_fragment).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        $(R.id.ll_menu_fragment).startAnimation(animation);
        mCurrentFragment = fragment;
    }

    /**
     * 初始化ui和其他
     */
    private void initView() {
        // Marks the first build, so the first addDataSource may show the saved photo instead of
        // the scenes.
        isFirstBuild = true;
        mDataHandler = new EditDataHandler(getContext(), null, null);
        mDataHandler.setShortVideoInfo(mShortVideoInfoImp);
        mDragHandler = new EditDragHandler(getActivity(), this, null, false);
        EditDragView mDragView = $(R.id.drag_word);
        mDragHandler.setDragView(mDragView, $(R.id.dbl_view), null);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onDelete() {
                // Saves the drag state before deleting the selected item, checking text first and
                // then stickers. The preview is then rebuilt. If the open panel's onBackPressed
                // returns 0, the panels are closed as well.
                mDragHandler.onSave();
                if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                    mCurrentExtInfo = null;
                } else if (mStickerInfo != null) {
                    mDataHandler.deleteSticker(mStickerInfo);
                    mStickerInfo = null;
                }
                onRefresh(true);
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment.onBackPressed() == 0) {
                    onSure(false);
                }
            }

            @Override
            public void onEdit(boolean isTextEdit) {
                // While a panel is open, only the subtitle panel reacts, by showing its input
                // again. With no panel open, the text or sticker panel is opened for the current
                // selection.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {

                    if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();
                    }
                } else {
                    if (isTextEdit) {
                        addText();
                    } else {
                        addSticker();
                    }
                }
            }

            @Override
            public void onClickPosition(float x, float y) {
                // Taps are ignored while the sticker or text panel is open, so the selection
                // cannot change during an edit.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && (mCurrentFragment instanceof StickerFragment || mCurrentFragment instanceof SubtitleNewFragment)) {
                    return;
                }
                clickJudgeText(x, y);
            }

            @Override
            public void onFreshData() {
            }

            @Override
            public void onKeyframe(boolean isAdd) {

            }

        });
        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        initVideo();
        init();
    }

    /**
     * Hides the current panel, adds the new one if it is not yet added, and shows it. Uses the
     * parent fragment manager.
     */
    private void changeFragment(@IdRes int id, BaseFragment fragment) {
        if (null == fragment)
            return;
        FragmentManager manager = getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(id, fragment).show(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    private void changePaintImp(AnimInfo animInfo, ChangePaintListener last) {
        // Opens the animation paint panel on top of the calling panel, and every pick is forwarded
        // to last. On confirm, the paint panel is removed; if last is a Fragment, it is shown
        // again and becomes mCurrentFragment.
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {
            @Override
            public void onItem(AnimPaint info) {
                if (null != last) {
                    last.onPaint(info);
                }
            }

            @Override
            public AnimInfo getParent() {
                return animInfo;
            }

            @Override
            public void onSure() {
                if (mAnimPaintFragment != null) {
                    FragmentManager manager = getParentFragmentManager();
                    if (last instanceof Fragment) {
                        manager.beginTransaction().remove(mAnimPaintFragment).show((Fragment) last).commitAllowingStateLoss();
                        mCurrentFragment = (BaseFragment) last;
                    } else {
                        manager.beginTransaction().remove(mAnimPaintFragment).commitAllowingStateLoss();
                    }

                    mAnimPaintFragment = null;
                }

            }
        });

        changeFragment(mAnimPaintFragment);
    }

    private void addText() {
        // The text panel is reused until hideFragment clears it. The pad subclass switches it to
        // its pad layout.
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(true);
            mSubtitleNewFragment.setLlText($(R.id.ll_menu_fragment), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
            mSubtitleNewFragment.setTextColorpickerView($(R.id.text_color_picker));
            if (this instanceof PadCoverRootFragment) {
                mSubtitleNewFragment.setPadCover();
            }
        }
        mSubtitleNewFragment.setListener(this);
        if (null != mCurrentExtInfo) {
            // Opens the panel on the STYLE menu when a text item is already selected.
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, MenuType.STYLE, true);
        }
        mSubtitleNewFragment.setCallback(info -> {
            changePaintImp(info, mSubtitleNewFragment);
        });

        changeFragment(mSubtitleNewFragment);
    }

    /**
     * 触摸屏幕时判断
     */
    private void clickJudgeText(float rawX, float rawY) { // 判断是否需要再次编辑
        // Both lists are walked from last to first, so the item added last wins where items
        // overlap. Only items whose start to end range contains the current position are tested.
        ArrayList<WordInfoExt> textList = mDataHandler.getWordNewList();
        float playTime = getCurrentPosition();
        for (int i = textList.size() - 1; i >= 0; i--) {
            WordInfoExt info = textList.get(i);
            if (info.getStart() <= playTime && info.getEnd() >= playTime) {
                //根据旋转角度获取真实点击区域
                RectF rectF = info.getShowRectF();
                Matrix matrix = new Matrix();
                //取反角度旋转点
                matrix.setRotate(-info.getAngle(), rectF.centerX(), rectF.centerY());
                float[] pt = new float[]{rawX / mPlayerContainer.getWidth(), rawY / mPlayerContainer.getHeight()};
                float[] dst = new float[2];
                matrix.mapPoints(dst, pt);

                if (rectF.contains(dst[0], dst[1])) {
                    onVideoPause();
                    mCurrentExtInfo = info;
                    // Pauses playback, selects the text and starts drag editing at list index i.
                    mDragHandler.edit(i, 3002);
                    return;
                }
            }
        }
        ArrayList<StickerInfo> stickerInfos = mDataHandler.getStickerInfo();
        for (int i = stickerInfos.size() - 1; i >= 0; i--) {
            StickerInfo info = stickerInfos.get(i);
            if (info.getStart() <= playTime && info.getEnd() >= playTime) {
                // Stickers are tested against their original rectangle in raw touch coordinates,
                // not in fractions.
                RectF rectF = info.getRectOriginal();
                Matrix matrix = new Matrix();
                //取反角度旋转点
                matrix.setRotate(-info.getRotateAngle(), rectF.centerX(), rectF.centerY());
                float[] pt = new float[]{rawX, rawY};
                float[] dst = new float[2];
                matrix.mapPoints(dst, pt);
                if (rectF.contains(dst[0], dst[1])) {
                    onVideoPause();
                    mStickerInfo = info;
                    mDragHandler.edit(i, 31);
                    return;
                }
            }
        }
        // A tap that hits nothing saves any pending drag state and clears the selection.
        exitEdit();
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        if (mVirtualVideoView == null)
            return;
        // The existing VirtualVideo is reset and reused. All sources, overlays and the watermark
        // are added again from scratch each time. If build fails, the exception is only printed.
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideoView.reset();

        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);
        addDataSource(mVirtualVideo);
        // 设置到播放器
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

    }

    private void addSticker() {
        // Shown in the templatefragment container through the overload that does not animate or
        // change the visibility of ll_menu_fragment.
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(true);
            mStickerFragment.setListener(this);
            mStickerFragment.setDragHandler(mDragHandler);
            if (this instanceof PadCoverRootFragment) {
                mStickerFragment.setPadCover();
            }
        }
        if (null != mStickerInfo) {
            mStickerFragment.onEditSticker(mStickerInfo);
        }

        changeFragment(R.id.templatefragment, mStickerFragment);
    }


    private void addDataSource(VirtualVideo mVirtualVideo) {
        mDuration = 0;

        // The photo is used when the menu is in import mode, or on the very first build when the
        // saved cover is a photo with a path. In import mode without a photo path, it falls back
        // to the scenes. isFirstBuild is cleared only when this branch is taken.
        if (mMenuFragment.isImport() || (isFirstBuild && !mCoverInfo.isCoverVideo() && !TextUtils.isEmpty(mCoverInfo.getPhotoPath()))) {
            isFirstBuild = false;
            if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                Scene scene = VirtualVideo.createScene();
                try {
                    scene.addMedia(mCoverInfo.getPhotoPath());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                mVirtualVideo.addScene(scene);
                // A still photo scene alone sets the duration.
                mDuration = Utils.s2ms(scene.getDuration());
            } else {
                //添加全部 视频
                loadSrcData(mVirtualVideo);
            }

        } else {
            //添加全部 视频
            loadSrcData(mVirtualVideo);
        }

        //添加水印
        if (mShadowPath != null) {
            try {
                MediaObject watermark = new MediaObject(mShadowPath);
                watermark.setShowRectF(new RectF(0, 0, 1, 1));
                watermark.setTimelineRange(0, Utils.ms2s(mDuration));
                mVirtualVideo.setWatermark(watermark);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        // clearTemplate runs before mCoverInfo.reset because it reads the template item lists that
        // the reset would discard. The pip sort list is then cleared so restoreData does not add
        // items twice.
        exitEdit();
        clearTemplate();
        mShadowPath = null;

        mCoverInfo.reset();
        mDataHandler.getPipSortList().clear();
        restoreData();

        mMenuFragment.reset();
        onVideo();
        if (null != mCoverTemplateFragment) {
            mCoverTemplateFragment.reset();
        }
    }

    @Override
    public void notifyPosition(int positon) {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            listener.onGetPosition(positon);
        }
    }

    @Override
    public void append(int index, PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            // Keyed by index, so remove(int) with the same index removes this entry.
            mPositionListenerList.append(index, listener);
        }
    }

    @Override
    public void remove(int index) {
        if (null != mPositionListenerList) {
            mPositionListenerList.remove(index);
        }
    }

    @Override
    public void onAddTextClick() {
        exitEdit();
        addText();
    }

    private void exitEdit() {
        // The drag state is saved before the selection is dropped, so edits in progress are kept.
        mDragHandler.onSave();

        mCurrentExtInfo = null;
        mStickerInfo = null;
    }

    @Override
    public void onAddStickerClick() {
        exitEdit();
        addSticker();
    }

    @Override
    public void onAddTemplateClick() {
        exitEdit();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // Creates a new template panel each time, with the resource and effect URLs from the SDK
        // UI configuration.
        mCoverTemplateFragment = CoverTemplateFragment.newInstance(config.mResTypeUrl, config.getEffectUrl());
        mCoverTemplateFragment.init(this, this);
        changeFragment(R.id.templatefragment, mCoverTemplateFragment);
    }

    @Override
    public MediaCoverInfo getMediaCoverInfo() {
        return mCoverInfo;
    }

    @Override
    public void onVideo() {
        loadVideo();
        // The menu receives the duration after 100 ms. Playback is then sought back to the
        // remembered position.
        mHandler.postDelayed(() -> mMenuFragment.prepared(mDuration),100);
        seekAndScroll(mLastPosition);
        exitEdit();
    }

    private void loadSrcData(VirtualVideo mVirtualVideo) {
        // The duration is the sum of all scene durations. DataManager.loadPreview then receives
        // the video and the data handler, so text and stickers are added to the preview.
        for (Scene scene : mScenes) {
            mVirtualVideo.addScene(scene);
            mDuration += Utils.s2ms(scene.getDuration());
        }

        DataManager.loadPreview(mVirtualVideo, mDataHandler, 0, false);

        AnalyzerManager.getInstance().extraMedia(mScenes, false);
    }

    @Override
    public void onPhoto() {
        // The current position is saved before the photo preview replaces the video, so onVideo
        // can return to it.
        mLastPosition = getCurrentPosition();
        loadVideo();
        seekTo(0);
        exitEdit();
    }

    @Override
    public void onCoverPhotoResult(String path) {
        // An empty path is ignored and the preview is left as it is.
        if (!TextUtils.isEmpty(path)) {
            mCoverInfo.setPhotoPath(path);
            mIsChange = true;
            loadVideo();
        }
    }

    public void onSure() {
        // While a panel is open, confirming only closes that panel, so the cover is not captured
        // yet.
        if (null != mCoverTemplateFragment) {
            onBackPressed();
            return;
        }
        if (null != mSubtitleNewFragment) {
            mSubtitleNewFragment.onBackPressed();
            return;
        }
        if (null != mStickerFragment) {
            mStickerFragment.onBackPressed();
            return;
        }
        // Setting mIsChange here means sureResult will always pass mCoverInfo after this capture.
        mIsChange = true;
        pause();
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            float atTime;
            String path = null;

            @Override
            public void onBackground() {
                // An imported photo is captured at time 0; otherwise the current playback time is
                // converted to seconds.
                atTime = mMenuFragment.isImport() ? 0 : Utils.ms2s(getCurrentPosition());
                path = CoverUtils.getCover(getContext(), mAsp, atTime, video -> addDataSource(video));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                SysAlertDialog.cancelLoadingDialog();
                // If the capture returns null, the dialog closes and nothing else happens; the
                // callback is not called.
                if (null != path) {
                    onShotSuccess(path, atTime);
                }
            }
        });
    }

    @Override
    public int onBackPressed() {
        // The paint panel is checked first because it opens on top of the subtitle panel. -1 means
        // the back press was consumed; otherwise the base class handles it.
        if (mAnimPaintFragment != null) {
            mAnimPaintFragment.onBackPressed();
            return -1;
        }
        if (mCoverTemplateFragment != null) {
            mCoverTemplateFragment.onBackPressed();
            return -1;
        }
        if (mStickerFragment != null) {
            mStickerFragment.onBackPressed();
            return -1;
        }
        if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.onBackPressed();
            return -1;
        }

        return super.onBackPressed();
    }

    private void onShotSuccess(String path, float atTime) {
        // An empty path clears the cover. Otherwise the captured image becomes a full-frame
        // caption from 0 to EditValueUtils.COVER_TIME, marked as a video frame taken at atTime
        // unless the menu is in import mode.
        if (TextUtils.isEmpty(path)) {
            mCoverInfo.setCover(null);
        } else {
            CaptionLiteObject caption = new CaptionLiteObject(null, path);
            caption.setShowRectF(new RectF(0, 0, 1, 1));
            caption.setTimelineRange(0, EditValueUtils.COVER_TIME);
            mCoverInfo.setCover(caption);
            mCoverInfo.setCoverVideo(!mMenuFragment.isImport(), atTime);
            mCoverInfo.setChange(true);
        }

        sureResult();
    }

    private void sureResult() {
        // An open template panel is closed instead of reporting a result.
        if (null != mCoverTemplateFragment) {
            mCoverTemplateFragment.onBackPressed();
            return;
        }
        // On change, the live text and sticker lists are written back to mCoverInfo before it is
        // passed on; otherwise the callback receives null.
        if (mIsChange) {
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());
            mCoverInfo.setStickerInfos(mDataHandler.getStickerInfo());
            if (mCoverCallback != null)
                mCoverCallback.onSure(mCoverInfo);
        } else if (mCoverCallback != null) {
            mCoverCallback.onSure(null);
        }
    }

    public void setCoverCallback(CoverCallback coverCallback) {
        mCoverCallback = coverCallback;
    }

    public void setCropPhoto(String cropPhoto) {
        // Ignored until the menu exists, which is after the view is created.
        if (null != mMenuFragment) {
            mMenuFragment.setCropPhoto(cropPhoto);
        }
    }

    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void start() {
        if (null == mVirtualVideoView) {
            return;
        }
        // If playback is within 100 ms of the end, it rewinds to 0 before starting, so play
        // restarts the preview.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
    }

    private void pause() {
        if (null == mVirtualVideoView) {
            return;
        }
        mVirtualVideoView.pause();
    }

    private void stop() {
        if (null != mVirtualVideoView && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }


    private void seekAndScroll(int time) {
        // Only negative values are clamped here; seekTo also caps at the duration and updates the
        // player but not the menu.
        time = Math.max(0, time);
        seekTo(time);
        mMenuFragment.appScrollTo(time);
    }

    @Override
    public void seekTo(int time) {
        // Clamps the time to the range 0 to mDuration. For example, 12000 with a 10000 ms duration
        // seeks to 10000, then converts to seconds for the player.
        time = Math.max(0, Math.min(time, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public void onSure(boolean isSure) { //关闭编辑fg的回调
        // Ignores isSure: closes the open panel and drops the selection.
        hideFragment();
        exitEdit();
    }

    @Override
    public void onRefresh(boolean isPlay) { // 悬浮窗操作删除的回调
        // Ignores isPlay and always rebuilds the preview.
        loadVideo();
    }

    //--------------- 属于视频预览

    @Override
    public void onVideoPause() {
        pause();
    }

    @Override
    public void onVideoStart() {
        play();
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
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }


    @Override
    public void onSeekTo(int time, boolean isAppSeek) {
        seekTo(time);
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        // Keyed by hashCode, so registering the same listener twice keeps one entry. Two different
        // listeners with equal hash codes would replace each other.
        if (null != mPositionListenerList) {
            mPositionListenerList.append(listener.hashCode(), listener);
        }
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            mPositionListenerList.remove(listener.hashCode());
        }
    }

    @Override
    public CoverTemplateInfo getCover() {
        return mCoverInfo.getCoverTemplateInfo();
    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public CoverCallback getCoverListener() {
        return mCoverCallback;
    }

    private void clearTemplate() {
        // Removes only the template-generated text and stickers from the data handler; the lists
        // in mCoverInfo are not changed here.
        List<WordInfoExt> wordInfoExtList = mCoverInfo.getCoverTemplateWordExtList();
        if (wordInfoExtList != null) {
            for (int i = 0, c = wordInfoExtList.size(); i < c; i++) {
                WordInfoExt info = wordInfoExtList.get(i);
                mDataHandler.deleteWordNewInfo(info);
            }
        }
        List<StickerInfo> stickerInfoList = mCoverInfo.getCoverTemplateStickerList();
        if (stickerInfoList != null) {
            for (int i = 0, c = stickerInfoList.size(); i < c; i++) {
                StickerInfo info = stickerInfoList.get(i);
                mDataHandler.deleteSticker(info);
            }
        }
    }

    @Override
    public void apply(CoverTemplateInfo info) {
        exitEdit();
        // A null template removes the watermark files and path, clears the template record with
        // empty lists and reloads the preview.
        if (info == null) {
            FileUtils.deleteAll(mShadowPath);
            mShadowPath = null;
        }

        clearTemplate();
        if (info == null) {
            mCoverInfo.setCoverTemplateInfo(null, new ArrayList<>(), new ArrayList<>());
            loadVideo();
        } else {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                int time = 0;

                @Override
                public void onBackground() {
                    // The current position is read first, so the preview can seek back to it after
                    // the reload.
                    time = Utils.s2ms(mVirtualVideoView.getCurrentPosition());

                    CoverTemplateResult result;
                    List<WordInfoExt> mList = new ArrayList<>();
                    result = applyImp(info);
                    mList.addAll(result.getList());
                    // Text items are added in one call, and only if there are any; stickers are
                    // added one at a time.
                    if (!mList.isEmpty())
                        mDataHandler.addWordNewInfoList(mList);
                    List<StickerInfo> mStickerInfoList = new ArrayList<>();
                    mStickerInfoList.addAll(result.getStickerInfos());
                    for (int i = 0, c = mStickerInfoList.size(); i < c; i++) {
                        mDataHandler.addSticker(mStickerInfoList.get(i), false);
                    }
                    mCoverInfo.setCoverTemplateInfo(info, mList, mStickerInfoList);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    loadVideo();
                    // The seek back is delayed by 500 ms after the reload.
                    mHandler.postDelayed(() -> seekAndScroll(time), 500);
                }
            });
        }
    }

    private CoverTemplateResult applyImp(CoverTemplateInfo info) {
        // Needs the current video, the player and the laid-out container size. Its result also
        // replaces the watermark path, and it sets updateWordExt so the next prepare fixes font
        // sizes.
        CoverTemplateResult result = CoverHelper.apply(mAsp, getDuration(),
                mVirtualVideo,
                mVirtualVideoView,
                info,
                getContainer().getWidth(),
                getContainer().getHeight());

        mShadowPath = result.getShadowPath();
        updateWordExt = true;
        return result;
    }

    private void afterPreparedForWordExt() {
        // The flag is cleared before the fix, so it runs once for each template application.
        updateWordExt = false;
        CoverHelper.fixFontSize(mCoverInfo);
    }

    /**
     * From here to the end, the listener methods return constants or do nothing. There is no
     * collage list or current scene, and the index times array is empty; isCanAdd and onClickVideo
     * answer true.
     */
    @Override
    public List<CollageInfo> getCollageList() {
        return null;
    }

    @Override
    public void onEditSelectData(int operationType) {
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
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
    public void onOriginalMixFactor() {

    }


    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public void onEffect(ExtEffectInfo info, String name, int filterType) {

    }

    @Override
    public void onSpeed(boolean isChange, int[] index) {

    }

    @Override
    public void onTransition(ArrayList<Transition> list) {

    }

    @Override
    public void onPickupColor(boolean start) {

    }

    /**
     * Returns true for any point; taps on the preview are hit-tested by the touch listener set in
     * initVideo.
     */
    @Override
    public boolean onClickVideo(float x, float y) {
        return true;
    }

    @Override
    public void enabledHsvTime(boolean isEnable) {

    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public void onPreview(int previewType, int mEditType, int param2) {
    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }

    @Override
    public Scene getCurrentScene() {
        return null;
    }

    @Override
    public void onSelectData(int index) {

    }

    @Override
    public void updateName(int type, String name) {

    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public boolean isCanAdd(int type) {
        return true;
    }

    @Override
    public void addMedia(String path) {

    }

    @Override
    public void setAsp(float aspectRatio) {

    }

    @Override
    public void changeTheme() {
        //不做操作
    }


}
