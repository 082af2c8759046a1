package com.pelvovik.activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.WordMeasureImmediatelyHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.mvp.model.ProportionFragmentModel;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.PlayerViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象编辑界面
 * 主要是逻辑文件
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener,
        IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener
        , IShotFrame, FilterKFCallback, ISelect {

    private ImageView mBtnPlay;
    private int mCurrentTime;
    private EditMenuFragment mMenuFragment;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private float mPreviewAsp;
    private int mDuration;
    private EditMenuHandler mEditMenuHandler;
    //依赖播放状态处理数据
    private EditDragHandler mDragHandler;

    private DataGroupView mDataGroupView;
    private DataTimeLineView mDataLine;

    private ThumbHorizontalScrollView mHsvTime;
    private ThumbNailLineGroup mNailLine;
    private FrameLayout mLlContainer;
    private LinearLayout mLlDataGroupView;
    private ScreenRecordingDialog mScreenRecordingDialog;

    private List<Scene> mSceneList;
    private WordMeasureImmediatelyHandler mImmediatelyHandler;
    private CenterlineView mCenterLineView;
    private boolean mIsBooks;
    private boolean mIsPreview;
    private EditDataHandler mEditDataHandler;
    private EditActivityHelper mIEditHelper;
    private Transition mTransitionInfo;
    private int mIndex;
    private BaseVirtual.Size mNewSize;
    private PlayerViewModel mPlayerViewModel;
    boolean isDeluxe;
    private boolean mEnabledHsvTime;
    private boolean isBuildHideLoading;
    private final Handler mHandler;
    private boolean isWatermark;


    @Override
    public void registerPositionListener(PreviewPositionListener l) {
        // Without a view model, the listener is not registered and the call does nothing.
        if (mPlayerViewModel != null)
            mPlayerViewModel.registerPositionListener(l);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener l) {
        if (mPlayerViewModel != null)
            mPlayerViewModel.unregisterPositionListener(l);
    }

    private void fixPreviewSizeImp(float asp) {
        fixPreviewSize();
        if (asp == 0) {
            // With asp 0, the first scene and its first media must exist. Only a rotated first
            // media in landscape swaps the size and recomputes the preview aspect.
            Scene scene = mSceneList.get(0);
            MediaObject object = (MediaObject) scene.getAllMedia().get(0);
            if (object.getShowAngle() != 0) {
                if (object.checkIsLandRotate()) {
                    setSize(mNewSize.height, mNewSize.width);
                    mPreviewAsp = (float) (mNewSize.width) / mNewSize.height;
                }

            }
        }
        fixContainerAspRatio();
    }

    @Override
    public boolean isNoPreview() {
        return !mIsPreview;
    }

    /**
     * 预览倍速信息
     */
    @Override
    public void onSpeed(boolean isTrue, int[] times) {
        // Playback is paused before any data or preview range is rebuilt.
        onVideoPause();
        if (isTrue) {
            int index = mDataGroupView.getIndex();
            mDataGroupView.update(index);
            notifyPosition(getCurrentPosition());
        } else {
            freshFrame(false);
            mNailLine.refresh();
        }

        // times holds {start, end} in ms. A range is previewed only when start < end. A null or
        // empty range just refreshes the total time.
        int start = -1;
        int end = -1;
        if (times != null) {
            start = times[0];
            end = times[1];
            if (start < end) {
                onPreview(-1, start, end);
            } else
                onFreshTotalTime();
        } else {
            onFreshTotalTime();
        }

        // In mode 1, after a speed change is dropped, stickers starting at this scene's start are
        // stretched to end at the scene's new end. Their captions take the sticker range converted
        // from ms to seconds.
        if (mEditDataHandler.getEditMode() == 1 && !isTrue) {
            int[] time = getIndexTime(mIndex);
            List<StickerInfo> list = mEditDataHandler.getCuShelterFromStickerList(time[0]);
            for (StickerInfo type : list) {
                type.setTimelineRange(type.getTimeLineFrom(), time[1]);
                EditKeyframeHandler.freshSticker(type);
                List<CaptionLiteObject> list1 = type.getList();
                for (CaptionLiteObject objectCaption : list1) {
                    objectCaption.setTimelineRange(Utils.ms2s(type.getStart()), Utils.ms2s(type.getEnd()));
                    mVirtualVideo.updateSubtitleObject(objectCaption);
                }
            }
        }
    }


    @Override
    public void addMedia(String path) {
        if (TextUtils.isEmpty(path))
            return;

        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(path);
            fixScene(scene);

            // The scene was just built from one path, so its first media is the one added.
            MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
            mediaObject.setClearImageDefaultAnimation(true);
        } catch (InvalidArgumentException e1) {
            return;
        }

        int position = getCurrentIndex();
        // When the current scene is the last one and an ending exists, that last scene is the
        // ending. Stepping back one inserts the new scene before it, so the ending stays last.
        if (position == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
            --position;
        }
        // This is read before the insert, so indexTime[1] is the old end of the scene the new one
        // follows. Data after that point is shifted below and the view seeks to it.
        int[] indexTime = getIndexTime(position);

        Scene nextScene = mSceneList.get(position);
        if (mTransitionInfo != null) {
            // Each scene gets its own copy, so the two scenes never share one Transition object.
            nextScene.setTransition(mTransitionInfo.copy());
            scene.setTransition(mTransitionInfo.copy());
        }
        mSceneList.add(position + 1, scene);
        mNailLine.addScene(position + 1, scene);
        mNailLine.startLoadPicture(1);
        // Scene duration is in seconds and the offsets are in ms, hence s2ms.
        mEditDataHandler.addOffsetTime(indexTime[1], mDuration, Utils.s2ms(scene.getDuration()));
        // Removing first leaves at most one pending message 28, however often this runs.
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

        onRefresh(true);
        // The seek is posted so it runs after the current pass, once the added scene is in the
        // timeline.
        mHsvTime.post(new Runnable() {
            @Override
            public void run() {
                seekAndScroll(indexTime[1]);
            }
        });
        onSaveDraft(1);
    }


    @Override
    public void onEffect(ExtEffectInfo info, String name, int time) {
        if (mIsPreview) {
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setPreview(false);
        }
        if (time < 0)
            return;

        if (info == null) {
            seekAndScroll(time);
        }
    }


    /**
     * 刷新所有关键帧信息
     */
    @Override
    public void freshDataGroup() {
        int mode = mEditDataHandler.getEditMode();
        // Without isDeluxe, mode 1 refreshes thumbnails. Any other mode refreshes the keyframes of
        // the selected item by its data type and restarts the group view on it.
        if (!isDeluxe) {
            if (mode == 1) {
                freshFrame(true);
                mNailLine.zoomChange();
            } else {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    Object object = info.getData();
                    if (object instanceof CollageInfo) {
                        MediaObject mediaObject = ((CollageInfo) object).getMediaObject();
                        EditKeyframeHandler.freshMedia(mediaObject);
                    } else if (object instanceof StickerInfo) {
                        EditKeyframeHandler.freshSticker(((StickerInfo) object));
                    } else if (object instanceof SoundInfo) {
                        EditKeyframeHandler.freshSound(((SoundInfo) object));
                    } else if (object instanceof WordInfoExt) {
                        EditKeyframeHandler.freshTextExt(((WordInfoExt) object));
                    } else if (object instanceof WordTemplateInfo) {
                        EditKeyframeHandler.freshTextTemplate(((WordTemplateInfo) object));
                    } else if (object instanceof FilterInfo) {
                        EditKeyframeHandler.freshFilter(((FilterInfo) object));
                    }
                }

                mDataGroupView.start(mEditDataHandler, info);
                if (info != null) {
                    mDataGroupView.setSelectId(info.getId(), false);//此处为选中，但是不响应
                }
            }
        } else {
            // With isDeluxe, the selected item is refreshed only while the group view is visible.
            // Otherwise mode 1 falls back to refreshing thumbnails.
            if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    Object object = info.getData();
                    if (object instanceof CollageInfo) {
                        MediaObject mediaObject = ((CollageInfo) object).getMediaObject();
                        EditKeyframeHandler.freshMedia(mediaObject);
                    } else if (object instanceof StickerInfo) {
                        EditKeyframeHandler.freshSticker(((StickerInfo) object));
                    } else if (object instanceof SoundInfo) {
                        EditKeyframeHandler.freshSound(((SoundInfo) object));
                    } else if (object instanceof WordInfoExt) {
                        EditKeyframeHandler.freshTextExt(((WordInfoExt) object));
                    } else if (object instanceof WordTemplateInfo) {
                        EditKeyframeHandler.freshTextTemplate(((WordTemplateInfo) object));
                    } else if (object instanceof FilterInfo) {
                        EditKeyframeHandler.freshFilter(((FilterInfo) object));
                    }
                }

                mDataGroupView.start(mEditDataHandler, info);
                if (info != null) {
                    mDataGroupView.setSelectId(info.getId(), false);//此处为选中，但是不响应
                }

            } else if (mode == 1) {
                freshFrame(true);
                mNailLine.zoomChange();
            }
        }


    }

    @Override
    public boolean isBind() {
        return mIsBooks;
    }

    @Override
    public void onSeekTo(int msec, boolean fromUser) {
        if (fromUser) {
            // A user seek while paused resets the button to its play image.
            if (!isPlaying())
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            seekAndScroll(msec);

        } else {
            seekTo(msec);
        }
        // Thumbnails are loaded after both user and programmatic seeks.
        startSeekLoadPicture(true);
    }

    @Override
    public void setAsp(float asp) {
        onVideoPause();
        // Nothing happens for the same aspect or an empty scene list. Playback is paused either
        // way.
        if (asp != mEditDataHandler.getAsp() && !mSceneList.isEmpty()) {
            // This is captured before the aspect changes, because refreshMorph needs the show
            // state from before the refit.
            boolean isShow = !((MediaObject) mSceneList.get(0).getAllMedia().get(0)).isShowByRectF();

            float old = mEditDataHandler.getAsp();
            mEditDataHandler.setAsp(asp);
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();

            fixPreviewSizeImp(asp);
            // Changes of 0.01 or less still store the new aspect and resize the preview, but skip
            // refitting every scene. For example, 1.7777 against 1.78 differs by 0.0023.
            if (Math.abs(asp - old) > 0.01f) {

                showLoading();

                int[] wh = new int[]{width, height};
                int sw = ((View) mLlContainer.getParent()).getWidth();
                int sh = ((View) mLlContainer.getParent()).getWidth();
                Rect rect = new Rect();
                MiscUtils.fixShowRect(mPreviewAsp, sw, sh, rect);
                int[] size = new int[]{rect.width(), rect.height()};

                ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
                // Every scene's media rects are refitted from the old container size wh to the new
                // display size.
                for (int i = 0, ii = mSceneList.size(); i < ii; i++) {
                    Scene scene = mSceneList.get(i);
                    proportionFragmentModel.fixMediaShowRectF(this, scene, wh, size);
                }

                Utils.onFixResources(wh, size, mNewSize, mEditDataHandler, mVirtualVideo, mVirtualVideoView, () -> {
                    // The cover bitmap refresh goes through mHandler, so the thumbnail line is
                    // updated from the handler's queue.
                    mIEditHelper.fixCover(this, mEditDataHandler, mSceneList, wh[0] * 1.0f / wh[1], size, mNewSize, () -> mHandler.post(() -> mNailLine.freshCoverBitmap()));

                });
                //刷新渲染bean
                refreshMorph(isShow, size);
            }

        }
    }

    @Override
    public boolean isCanAdd(int position) {
        position = Math.max(position, 0);
        int len = mDuration;
        int left = mEditDataHandler.getThemeLast();
        len -= left;
        // The usable length is the duration minus the theme tail, and the last min(len / 20, 500)
        // ms of it is refused. With 10000 ms and no theme tail, the margin is 500 and positions
        // past 9500 fail. With 4000 ms, the margin is 200 and the cut-off is 3800. A negative
        // position counts as 0.
        if (position > len - Math.min(len / 20, 500)) {
            onToast(R.string.add_failed);
            return false;
        }
        return true;
    }

    private void refreshMorph(boolean isShow, int[] size) {
        if (isShow) {
            Scene scene = getCurrentScene();
            MediaObject object = mIEditHelper.refreshMorph(scene, size);

            mNailLine.refresh();
            getEditor().refresh();
            VideoOb ob = (VideoOb) object.getTag();
            // A media without a VideoOb tag is treated as not morph-imported.
            if (ob == null) {
                mMenuFragment.morph(false);
            } else
                mMenuFragment.morph(ob.isImportMorph());
        }
    }

    @Override
    public void changeTheme() {
        showLoading();
        mNailLine.setSceneList(mSceneList);
        new RestoreShortVideoHelper().restoreTemplate(this, mVirtualVideo, mVirtualVideoView, mEditDataHandler.getPipSortList(), mSceneList, mLlContainer.getWidth(), mLlContainer.getHeight());

        // Loading is hidden after the build unless some word is a template animation, which keeps
        // it shown.
        isBuildHideLoading = true;
        List<WordInfoExt> list = mEditDataHandler.getWordNewList();
        for (WordInfoExt info : list) {
            if (info.isTemplate()) {//模板动画
                isBuildHideLoading = false;
                break;
            }
        }

        onRefresh(true);
        seekTo(500);

        // While words are still being measured, loading stays up. Otherwise, after 100 ms the view
        // returns to 0, and playback starts only when a theme is set.
        if (mImmediatelyHandler.measureImmediately(mEditDataHandler.getWordNewList())) {
            showLoading();
        } else {
            mHandler.postDelayed(() -> {
                seekAndScroll(0);
                if (mEditDataHandler.getThemeInfo() != null)
                    onVideoStart();
            }, 100);
        }

        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

    }

    @Override
    public void onSelectData(int id) {
        Log.e(TAG, "onSelectData: " + isDeluxe + " >" + id);

        if (isDeluxe) {
            mDataGroupView.setSelectId(id);
            // In mode 5, selecting an item also selects its picture-in-picture by the item's
            // index.
            if (mEditDataHandler.getEditMode() == 5) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    mEditMenuHandler.onSelectPIP(info.getIndex());
                }
            }
            if (id > 0) {
                onXiaoShow();
            }
        } else {
            onHideDataGroupView(false);
            if (id > 0) {
                onXiaoShow();
            }
            if (!isDeluxe)
                mCenterLineView.setMode(true);
            ArrayList<TimeDataInfo> list = mEditDataHandler.getTimeData();
            int index = -1;
            if (list != null) {
                // The time data is searched for the item whose id matches. The types 7, 35, 12 and
                // 16 hide it again after it is shown.
                for (int i = 0; i < list.size(); i++) {
                    TimeDataInfo obj = list.get(i);
                    boolean isSelect = id == obj.getId();
                    if (isSelect) {
                        index = i;
                        int mode = obj.getType();
                        mDataGroupView.start(mEditDataHandler, obj);
                        mDataGroupView.setSelectId(id);
                        mDataLine.setId(id);
                        if (mode == 7 || mode == 35 || mode == 12 || mode == 16)
                            onXiaoGone();

                        break;
                    }
                }

            }
            // No match clears the selection. The drag state is saved, the line index is reset and
            // the centre line leaves selection mode.
            if (index < 0) {
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                    mDragHandler.onSave();
                    mDataLine.setIndex(-1);
                    onXiaoGone();
                } else
                    mLlDataGroupView.setVisibility(View.GONE);

                mCenterLineView.setMode(false);
            }
        }

    }

    @Override
    public void onSelectDataByLevel(int level) {
        Log.e(TAG, "onSelectDataByLevel: " + level);

        if (!isDeluxe) {
            onHideDataGroupView(false);
            if (level > 0) {
                onXiaoShow();
            }
            if (!isDeluxe)
                mCenterLineView.setMode(true);
            ArrayList<TimeDataInfo> list = mEditDataHandler.getTimeData();
            int index = -1;
            // Unlike onSelectData, this loop assumes getTimeData() is non-null.
            for (int i = 0; i < list.size(); i++) {
                TimeDataInfo obj = list.get(i);
                boolean isSelect = level == obj.getId();
                if (isSelect) {
                    index = i;
                    int mode = obj.getType();
                    mDataGroupView.start(mEditDataHandler, obj);
                    mDataGroupView.setSelectId(level);
                    mDataLine.setId(level);
                    if (mode == 7 || mode == 35 || mode == 12 || mode == 16)
                        onXiaoGone();

                    break;
                }
            }
            if (index < 0) {
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                    mDragHandler.onSave();
                    mDataLine.setIndex(-1);
                    onXiaoGone();
                } else
                    mLlDataGroupView.setVisibility(View.GONE);

                mCenterLineView.setMode(false);
            }
        } else {
            boolean result = mDataGroupView.setSelectId(level);
            if (mEditDataHandler.getEditMode() == 5) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    mEditMenuHandler.onSelectPIP(info.getIndex());
                    mDragHandler.onSave();
                }
            }
            // When the group view does not take the id, the drag handler is tried next. Only then
            // is the id looked up as a collage, and a negative index selects nothing.
            if (!result && !mDragHandler.editById(level)) {
                int pos = mEditDataHandler.getCollageInfoIndex(level);
                if (pos >= 0) {
                    mEditMenuHandler.onSelectPIP(pos);
                }
            }
        }

    }

    private void notifyPosition(int position) {
        if (mPlayerViewModel != null)
            mPlayerViewModel.notifyPosition(position);
    }

    @Override
    public void enabledHsvTime(boolean isOpen) {
        mEnabledHsvTime = isOpen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 601) {
            // Result 113 relaunches recording under the same request code 601. Any other result is
            // handled as added media.
            if (resultCode == 113) {
                SdkEntry.record(this, 601);
            } else
                onAddMedia(resultCode, data);
        } else if (requestCode == 605) {
            onAddMedia(resultCode, data);
        } else if (requestCode == 606) {
            onCrop(resultCode, data);
        } else if (requestCode == 607) {
            onReplace(resultCode, data);
        } else if (requestCode == 608) {
            editTextImage(resultCode, data);
        } else if (requestCode == 610) {
            editPIP(resultCode, data);
        } else if (requestCode == 611) {
            replacePIP(resultCode, data);
        } else if (requestCode == 615) {
            editCover(resultCode, data);
        } else if (requestCode == 622) {
            editPipText(resultCode, data);
        } else if (requestCode == 616) {
            extractMusic(resultCode, data);
        } else if (requestCode == 618) {
            makeTemplate(data);
        } else if (requestCode == 62311) {//可删除水印？
            // Watermark removal runs only for members. An open WatermarkFragment handles it
            // itself, otherwise the activity does.
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                if (mEditMenuHandler.getCurrent() != null && mEditMenuHandler.getCurrent() instanceof WatermarkFragment) {
                    mEditMenuHandler.deleteWatermark();
                } else {
                    deleteWatermark();
                }
            }
        } else if (requestCode == 6233) {

            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                // For members the watermark flag is cleared before export, so the export runs
                // without it.
                isWatermark = false;//此处尝试删除现有水印
                mScreenRecordingDialog.dismiss();
                export();
            }
        } else {
            // Request codes not listed above are passed to the menu handler.
            mEditMenuHandler.onActivityResult(requestCode, resultCode, data);
        }

    }
}
