package com.pelvovik.activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditDragSceneHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.mvp.model.ProportionFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceView;
import com.pelvovik.utils.helper.MorphHelper;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener,
        ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame,
        FilterKFCallback, ISelect {

    private PreviewFrameLayout mPlayerContainer;
    private ThumbNailLineGroup mNailLine;
    private AudioView mAudioView;
    private AudioLineView mAudioLineView;
    private LinearLayout mRlTimeline;
    private FrameLayout mLlContainer;
    private DataTimeLineView mDataLine;
    private TimelineView mTimeline;
    private ThumbHorizontalScrollView mHsvTime;

    private VirtualVideoView mVirtualVideoView;

    private EditActivityHelper mIEditHelper;
    private EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    private LinearLayout mLlDataGroupView;
    private List<Scene> mSceneList;
    private EditMenuHandler mEditMenuHandler;
    private EditExportHandler mExportHandler;
    private EditDragSceneHandler mEditDragSceneHandler;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;
    private int mIndex;
    boolean isDeluxe;
    private ImageView mBtnReset;
    private ImageView mIvVisible;
    private ImageView mIvFullScreen;
    private ImageView mBtnLock;
    private ImageView mBtnKeyFrame;
    private FaceView faceView;
    /**
     * 用于更换分类之后的新的尺寸
     */
    private BaseVirtual.Size mNewSize;
    private int mDuration;
    private TextView mBtnExport;
    private float mPreviewAsp;
    private VirtualVideo mVirtualVideo;
    private int mMaxTime;
    private ExportConfiguration mExportConfig;
    private EditKeyframeHandler mKeyframeHandler;
    private boolean mTrimIng;
    private ExportSelect mExportSelect;
    private boolean mIsDirectExample;
    private EditDragView editDragView;
    private EditDragMediaView mDragMediaView;
    private DragBorderLineView mDragBorderView;
    private DataGroupView mDataGroupView;
    private float mLastLinePx;
    private int nFrameIndex;
    private final BroadcastReceiver mReceiver;
    private boolean mIsBuildEnd;
    private final Handler mHandler;

    /**
     * Sizes every timeline strip to the screen width plus the thumbnail length, so the first and
     * last frame can each scroll to the screen centre. With a 1 s item and 60 px thumbs, 5500 ms
     * gives ceil(5.5 * 60) = 330 px, and the strips get screen width + 330.
     */
    private void setThumbWidth(int duration) {
        // Raises the duration to mMaxTime only when a positive maximum is set, so a shorter
        // project still gets a full-length ruler.
        if (duration < mMaxTime && mMaxTime > 0) {
            duration = mMaxTime;
        }

        DisplayMetrics metrics = CoreUtils.getMetrics(AbstractEditActivity.this);
        int screenWidth = metrics.widthPixels;
        int thumbListWidth = (int) Math.ceil((duration * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME))
                * EditValueUtils.THUMB_WIDTH);
        int width = screenWidth + thumbListWidth;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(thumbListWidth);

        //片段
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        layoutParams.width = width;
        mRlTimeline.setLayoutParams(layoutParams);

        //时间刻度
        LinearLayout.LayoutParams trackLayoutParams = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        trackLayoutParams.width = width;
        mTimeline.setLayoutParams(trackLayoutParams);

        //缩略图
        LinearLayout.LayoutParams nailLayoutParams = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        nailLayoutParams.width = width;
        mNailLine.setLayoutParams(nailLayoutParams);

        //配乐上面的纹理
        LinearLayout.LayoutParams audioLayoutParams = (LinearLayout.LayoutParams) mAudioView.getLayoutParams();
        audioLayoutParams.width = width;
        mAudioView.setLayoutParams(audioLayoutParams);

        //配乐下面的线
        LinearLayout.LayoutParams audioLineLayoutParams = (LinearLayout.LayoutParams) mAudioLineView.getLayoutParams();
        audioLineLayoutParams.width = width;
        mAudioLineView.setLayoutParams(audioLineLayoutParams);

        //线
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
        linearLayoutParams.width = width;
        mLlDataGroupView.setLayoutParams(linearLayoutParams);

        //数据轴
        ViewGroup.LayoutParams dataGroupLLParams = mDataGroupView.getLayoutParams();
        dataGroupLLParams.width = width;
        mDataGroupView.setLayoutParams(dataGroupLLParams);

        // Unlike the strips above, the data line width is taken from mDuration, not from the
        // raised duration parameter.
        screenWidth = metrics.widthPixels;
        int timeLineWidth = (int) Math.ceil((Utils.ms2s(mDuration) / EditValueUtils.ITEM_TIME)
                * EditValueUtils.THUMB_WIDTH);
        timeLineWidth += screenWidth;
        mDataLine.setWidth(timeLineWidth);
    }

    private void onSaveDraft(int drawType) {
        mEditDataHandler.onSaveDraft(drawType);
    }

    private void onSaveStep(String taskId, int drawType) {
        mEditDataHandler.onSaveStep(taskId, drawType);
    }

    private void onDeleteStep() {
        mEditDataHandler.onDeleteStep();
    }

    /**
     * True covers the top bar with a disabled background and hides export, size and close. False
     * restores them, with the size button only when an export dialog is configured.
     */
    private void closeOperation(boolean ll) {
        if (ll) {
            $(R.id.setting_bg).setVisibility(View.VISIBLE);
            $(R.id.setting_bg).setEnabled(false);
            $(R.id.btnExport).setVisibility(View.GONE);
            $(R.id.btn_export_template).setVisibility(View.GONE);
            $(R.id.btn_size).setVisibility(View.GONE);
            $(R.id.btnClose).setVisibility(View.GONE);
        } else {
            $(R.id.setting_bg).setVisibility(View.GONE);
            $(R.id.setting_bg).setEnabled(true);
            $(R.id.btnExport).setVisibility(View.VISIBLE);
            checkTemplate();
            $(R.id.btn_size).setVisibility((mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE));
            $(R.id.btnClose).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until mIsBuildEnd is set. A full rebuild clears it again in onEnd and disables
     * export, so later calls return at once until it is set again.
     */
    private void loadVideo(final boolean isSeek, final float seekTime) {
        if (!mIsBuildEnd) {
            return;
        }
        mTrimIng = false;
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        LogUtil.d(TAG, "loadVideo: " + isSeek + " " + seekTime);
        // A seek reloads the preview data and music into the existing build without resetting the
        // player. Otherwise the player and the VirtualVideo are reset and rebuilt on a pool
        // thread.
        if (isSeek) {
            onVideoPause();
            DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
            mVirtualVideo.updateMusic(mVirtualVideoView);
            hideLoading();
        } else {
            if (mVirtualVideoView == null) {
                hideLoading();
                return;
            }
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            fixPlayerAspRatio();
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    try {
                        addDataSource(mVirtualVideo, false);
                        mVirtualVideo.build(mVirtualVideoView, seekTime);
                    } catch (InvalidStateException e) {
                        // A failed build is only logged; onEnd still runs.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mIsBuildEnd = false;
                    mBtnExport.setEnabled(false);
                }
            });
        }

    }

    /**
     * Throws if the first scene or its media list is empty, since both are read unguarded.
     */
    private void fixDataSourceAfterReload(final float asp) {
        // Read before the aspect changes, so refreshMorph later gets the state from before the
        // reload.
        final boolean isRectF = !mSceneList.get(0).getAllMedia().get(0).isShowByRectF();
        final float lastAsp = mEditDataHandler.getAsp();
        mEditDataHandler.setAsp(asp);
        onSaveDraft(2);
        // The old container size must be taken before fixPreviewSize and fixContainerAspRatio
        // change the layout. It is the "old" side of the rect and resource rescaling below.
        final int playerWidth = mLlContainer.getWidth(), playerHeight = mLlContainer.getHeight();
        fixPreviewSize();
        // An aspect of 0 means the output follows the media. A first clip rotated to landscape
        // then swaps the output sides, e.g. 1920x1080 becomes 1080x1920 with a preview aspect of
        // 0.5625.
        if (mEditDataHandler.getAsp() == 0) {
            MediaObject object = mSceneList.get(0).getAllMedia().get(0);
            if (object.getShowAngle() != 0 && object.checkIsLandRotate()) {
                setSize(mNewSize.height, mNewSize.width);
                mPreviewAsp = mNewSize.width / (mNewSize.height + 0.0F);
            }
        }
        fixContainerAspRatio();
        // Changes of 0.01 or less skip all rescaling and only send message 24.
        if (Math.abs(asp - lastAsp) > 0.01f) {
            showLoading();
            // The 200 ms delay lets the container lay out at the new ratio, so getWidth/getHeight
            // below return the new size.
            mLlContainer.postDelayed(() -> {
                final int[] oldSize = {playerWidth, playerHeight};
                final int[] newSize = new int[]{mLlContainer.getWidth(), mLlContainer.getHeight()};
                ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
                for (int i = 0, size = mSceneList.size(); i < size; i++) {
                    proportionFragmentModel.fixMediaShowRectF(this, mSceneList.get(i), oldSize, newSize);
                }

                Utils.onFixResources(oldSize, newSize, mNewSize, mEditDataHandler, mVirtualVideo, mVirtualVideoView, () -> {
                    // The cover is fixed from the old aspect, not the new one.
                    float asp1 = oldSize[0] * 1.0f / oldSize[1];
                    mIEditHelper.fixCover(this, mEditDataHandler, mSceneList, asp1, newSize, mNewSize, () -> {
                        mHandler.sendEmptyMessage(24);
                        mHandler.post(() -> mNailLine.freshCoverBitmap());
                    });
                });
                refreshMorph(isRectF, newSize);
            }, 200L);
        } else {
            mHandler.sendEmptyMessage(24);
        }
    }

    //关键帧
    private void addMediaKeyframe(boolean isStart, boolean isDelete) {
        if (mIndex < 0 || mKeyframeHandler == null) {
            return;
        }
        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            return;
        }
        if (mIndex >= mSceneList.size()) {
            return;
        }
        MediaObject o = mSceneList.get(mIndex).getAllMedia().get(0);
        int[] iTime = getIndexTime(mIndex);
        // For a non-start keyframe on a rect-positioned clip with no rect yet, the core rect is
        // copied in first so the keyframe records a real position.
        if (!isStart && o.getShowRectF().isEmpty() && o.isShowByRectF()) {
            o.setShowRectF(o.getCoreShowRectF());
        }
        mKeyframeHandler.addKeyframeMedia(o, null, iTime, isStart, isDelete);
        mKeyframeHandler.setMediaProgress(getCurrentPosition(), o, iTime, mDragMediaView);
        mNailLine.freshKeyframe(mIndex);
        onSaveDraft(1);
    }

    /**
     * mEditMenuHandler, mDragHandler and mKeyframeHandler must exist before this runs. The
     * keyframe handler is passed by value to EditDragSceneHandler here.
     */
    private void initDragMedia() {
        //拖拽动画View
        mDragMediaView = (EditDragMediaView) $(R.id.drag_media);
        mDragBorderView = (DragBorderLineView) $(R.id.dbl_view);
        mEditMenuHandler.setDragBorderView(mDragBorderView);
        //拖拽贴纸
        editDragView = (EditDragView) $(R.id.drag_sticker);
        //人脸贴纸
        faceView = (FaceView) $(R.id.face_sticker);
        //处理拖动贴纸
        mDragHandler.setDragView(editDragView, mDragBorderView, this);
        //处理人脸贴纸
        mDragHandler.setFaceView(faceView);

        RulerInfo rulerInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
        // Without ruler info, the drag view keeps its default visible area.
        if (rulerInfo != null)
            editDragView.setVisibleArea(rulerInfo.isVisibleArea());
        //贴纸相关
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onEdit(boolean text) {
                if (text) {
                    mEditMenuHandler.onEditText(true);
                } else {
                    mEditMenuHandler.onEditSticker();
                }
            }

            @Override
            public void onClickPosition(float xProgress, float yProgress) {
                // A tap that lands on no video clears the selection with index -1.
                if (!onClickVideo(xProgress, yProgress)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onFreshData() {
                mDataGroupView.invalidate();
            }

            //关键帧
            @Override
            public void onKeyframe(boolean isKeyFrame) {
                keyframeStatue(isKeyFrame);

                if (!isDeluxe) {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }

            }
        });

        // The callback reads mIndex, mLastLinePx and nFrameIndex on each call, so it always sees
        // their current values.
        mEditDragSceneHandler = new EditDragSceneHandler(this, new EditDragSceneHandler.Callback() {
            @Override
            public int getIndex() {
                return mIndex;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }

            @Override
            public float getLastLinePx() {
                return mLastLinePx;
            }

            @Override
            public int getFrameIndex() {
                return nFrameIndex;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int[] getIndexTime(int frameIndex) {
                return AbstractEditActivity.this.getIndexTime(frameIndex);
            }

            @Override
            public boolean clickJudgePIP(float x, float y, boolean ignoreKeyFrameStatue) {
                return AbstractEditActivity.this.clickJudgePIP(x, y, ignoreKeyFrameStatue);
            }

            @Override
            public void onSaveDraft(int drawType) {
                AbstractEditActivity.this.onSaveDraft(drawType);
            }

            @Override
            public void addMediaKeyframe(boolean isStart) {
                AbstractEditActivity.this.addMediaKeyframe(isStart, false);
            }
        }, this, mKeyframeHandler, mNailLine, mDragBorderView, mDragMediaView);
        mEditDragSceneHandler.init();
        mEditDragSceneHandler.setRectAdjustFragmentViewModel(mRectAdjustFragmentViewModel);
    }

    private void dragMedia(boolean isDrag) {
        if (isDrag) {
            mBtnLock.setVisibility(View.VISIBLE);
            //打开拖动画面
            mDragMediaView.setVisibility(View.VISIBLE);
            keyframeStatue(true);
            // Offsets that centre the drag view over the player container. A 1200 px drag view
            // over a 1000 px container gives 100 px.
            float toX = (mDragMediaView.getWidth() - mLlContainer.getWidth()) / 2.0f;
            float toY = (mDragMediaView.getHeight() - mLlContainer.getHeight()) / 2.0f;
            // Requires a current scene with at least one media object.
            MediaObject o = getCurrentScene().getAllMedia().get(0);
            mDragMediaView.setTranX(toX, toY);
            if (o.getAnimGroupList() == null || o.getAnimGroupList().isEmpty()) {
                mIEditHelper.initDragViewByRect(o, mLlContainer, mDragMediaView);
            } else {
                // The position is captured so onSeek can return to it after the animation setup
                // moves playback. onResult stores the frame index and line offset that the scene
                // drag callback returns.
                final int tmp = getCurrentPosition();
                mIEditHelper.initDragViewByAnim(o, mLlContainer, tmp, getIndexTime(mIndex), mDragMediaView, new EditActivityHelper.Callback() {

                    @Override
                    public void onSeek() {
                        setProgressImp(tmp);
                    }

                    @Override
                    public void onResult(int nFrameIndex, float linePx) {
                        AbstractEditActivity.this.nFrameIndex = nFrameIndex;
                        mLastLinePx = linePx;
                    }
                });
            }
        } else {
            keyframeStatue(false);
            mBtnLock.setVisibility(View.GONE);
            //关闭拖动画面
            mDragMediaView.setVisibility(View.GONE);
            mDragMediaView.reset();
        }
    }

    private void addDataSource(VirtualVideo virtualVideo, boolean isExport) {
        // Scenes are added before loadPreview so the preview data applies to the full scene list.
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
        }
        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, isExport);
        AnalyzerManager.getInstance().extraMedia(mSceneList, isExport);
        int fps = MorphHelper.fixMorphFps(mSceneList, mEditDataHandler.getPipSortList(), mVirtualVideoView);
        // A result of -1 means no morph frame rate applies. A found rate is applied only to
        // exports, never to the preview.
        if (fps > -1 && isExport) {
            mExportHandler.getExportInfo().setFps(fps);
        }
    }

    private void fixPreviewSize() {
        // mNewSize is seeded with the preview's largest side and height 0 before
        // getMediaObjectOutSize, whose result becomes the preview aspect.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        mPreviewAsp = VirtualVideo.getMediaObjectOutSize(mSceneList, mEditDataHandler.getAsp(), mNewSize);
    }

    private void fixPlayerAspRatio() {
        float asp = mEditDataHandler.getAsp();
        // An aspect of 0 means no fixed ratio, so the media-derived preview aspect is used.
        if (asp != 0) {
            mVirtualVideoView.setPreviewAspectRatio(asp);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }

    private void fixContainerAspRatio() {
        float ratio = mEditDataHandler.getAsp();
        if (ratio == 0) {
            // Adding 0.0f forces float division: 1080 / 1920 gives 0.5625 rather than 0.
            mPlayerContainer.setAspectRatio(mNewSize.getWidth() / (mNewSize.getHeight() + 0.0f));
        } else {
            mPlayerContainer.setAspectRatio(ratio);
        }
    }

    private void onGifExport() {
        VideoConfig config = mExportHandler.getGifConfig();
        // An aspect of 0 in the GIF config is replaced by the player's video width/height, bounded
        // by the GIF minimum side.
        if (config.getAspectRatio() == 0) {
            config.setAspectRatio(mExportHandler.getExportInfo().getMinGIFSide(), (mVirtualVideoView.getVideoWidth() * 1.0f) / (mVirtualVideoView.getVideoHeight()));
        }
        exportVideo(mExportConfig.isWatermark(), config, true);
    }

    private void setSize(int width, int height) {
        mNewSize.set(width, height);
    }

    private void freshFrame(boolean all) {//刷新当前分解帧状态
        // The all-scene path only refreshes media state. The single-scene path is bounds-checked
        // and also queues message 33.
        if (all) {
            for (Scene scene : mSceneList) {
                MediaObject o = scene.getAllMedia().get(0);
                EditKeyframeHandler.freshMedia(o);
            }
        } else {
            if (mIndex < 0 || mIndex >= mSceneList.size() || mKeyframeHandler == null) {
                return;
            }
            MediaObject o = mSceneList.get(mIndex).getAllMedia().get(0);
            EditKeyframeHandler.freshMedia(o);
            // Removing first keeps at most one pending message 33 however often this is called.
            mHandler.removeMessages(33);
            mHandler.sendEmptyMessage(33);
        }
    }

    private void onVideoExport() {
        // Direct example export only saves all drafts and re-enables the button; nothing is
        // encoded here.
        if (mIsDirectExample) {
            mExportSelect = ExportSelect.EXAMPLE_EXPORT;
            DraftManager.getInstance().onSaveDraftAll();
            mBtnExport.setEnabled(true);
        } else {
            mExportSelect = ExportSelect.DEFAULT_EXPORT;
            if (mExportConfig.isUseCustomExportGuide()) {
                // With a custom export guide, the result comes back as a local "msg_export"
                // broadcast to mReceiver. The receiver is registered on every such click.
                LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
                SdkEntryHandler.getInstance().onExportClick(this);
                mBtnExport.setEnabled(true);
            } else {
                VideoConfig config = mExportHandler.getConfig();
                // As for GIFs, an aspect of 0 is derived from the player's video size, with the
                // minimum side from the export info.
                if (config.getAspectRatio() == 0) {
                    config.setAspectRatio(mExportHandler.getExportInfo().getMinSide(), (mVirtualVideoView.getVideoWidth() * 1.0f) / (mVirtualVideoView.getVideoHeight()));
                }
                exportVideo(mExportConfig.isWatermark(), config, false);
            }
        }
    }

    private void keyframeStatue(boolean isKeyFrame) {
        mBtnKeyFrame.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
        mBtnReset.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
        int mode = mEditDataHandler.getEditMode();
        // In edit modes 1 and 5, keyframe state swaps the full-screen button for the visibility
        // toggle. Other modes never show the toggle.
        if (mode == 1 || mode == 5) {
            mIvVisible.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
            mIvFullScreen.setVisibility(isKeyFrame ? View.GONE : View.VISIBLE);
        } else {
            mIvVisible.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.VISIBLE);
        }

    }

    private void controlBtnStatue(boolean isShow) {
        // INVISIBLE keeps the control row's space, so the layout does not jump.
        $(R.id.ll_control).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        int mode = mEditDataHandler.getEditMode();
        // Outside modes 1, 3 and 5, the keyframe controls are hidden whether or not the row is
        // shown.
        if (mode != 1 && mode != 3 && mode != 5) {
            keyframeStatue(false);
        }
    }

    private void captureCover() {
        MediaCoverInfo coverInfo = mEditDataHandler.getCoverInfo();
        // Skipped when there is no cover info or the cover has been changed, so a changed cover is
        // never overwritten by a new capture.
        if (coverInfo == null || coverInfo.isChange())
            return;
        DraftManager.getInstance().execute(new RunnablePriority(5, () -> DraftManager.getInstance().captureCover()));
    }
}
