/*
 * Holds the editable state of one video project and keeps it in step with the preview, the undo
 * stack and the draft store. Every overlay item lives in the ordered mPipSortList. Per-type lists
 * such as stickers, filters or collages hold the same objects, so add and delete methods change
 * both; the audio lists and scalar settings sit outside that list. A typical change calls
 * onSaveStep with a mode code to snapshot the current state, mutates the lists, then calls
 * onSaveDraft, which may notify the listener and passes the mode to DraftManager. Undo and redo
 * come back through onUndoReduction or getUndoReduction, which swap in the stored snapshot and
 * return a snapshot of the state they replaced. Timeline rows are built on demand as TimeData
 * objects whose callbacks route back into these same methods, and much of this relies on
 * setListener having been called first.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.internal.ILNCheck;
import com.pelvovik.listener.OnStepListener;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.UndoInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.model.timedata.TimeDataAudio;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataDoodle;
import com.pelvovik.model.timedata.TimeDataEffect;
import com.pelvovik.model.timedata.TimeDataEffectMagnifier;
import com.pelvovik.model.timedata.TimeDataExtCaption;
import com.pelvovik.model.timedata.TimeDataExtWord;
import com.pelvovik.model.timedata.TimeDataFilter;
import com.pelvovik.model.timedata.TimeDataGraffiti;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataMOInfo;
import com.pelvovik.model.timedata.TimeDataParticle;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.model.timedata.TimeDataWordTemplate;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 掌管编辑数据的类
 */
public class EditDataHandler implements OnStepListener, EditUndoHandler.OnUndoListener, ILNCheck {
    /**
     * Flags passed to OnChangeDataListener.onUndoReduction when an undo or redo finishes.
     * UNDO_NONE is used by the pip, mask, filter, cover, watermark and volume modes, whose preview
     * is updated inside the restore. UNDO_BUILD_ALL asks for a full rebuild. UNDO_BUILD_AUDIO is
     * used by the music, sound, audio, dubbing, pitch and sound-effect modes.
     */
    public static final int UNDO_NONE = 0;
    /**
     * 撤销后需要重新生成
     */
    public static final int UNDO_BUILD_ALL = 1;
    /**
     * 撤销后之需要重新生成音频
     */
    public static final int UNDO_BUILD_AUDIO = 2;
    private static final String TAG = "EditDataHandler";
    /**
     * Upper bound for mFactor: setFactor clamps into 0..500, so 650 becomes 500 and -3 becomes 0.
     */
    private static final int MAX_FACTOR = 500;
    /**
     * Operation labels for undo steps, loaded from resources in the constructor. They are static,
     * so each new instance overwrites them for all instances.
     */
    private static String PROMPT_DELETE;
    private static String PROMPT_ADD;
    private static String PROMPT_ADJUST;
    private final Context mContext; // 全局环境
    /**
     * Null when the handler was built without both undo and redo views, as copy() does. In that
     * case onSaveStep, onSaveDraft(int), hasStep and getSaveStepMode do nothing or return
     * defaults, while getRevokeFirst and onSaveThemeStep require it to be non-null.
     */
    private EditUndoHandler mEditUndoHandler;
    private float mPreviousAsp = 0; // 新建之前的原始比例
    private float mAsp = 0; // 新建后的比例变化，用于判断比例改变
    private int mBgColor = Color.BLACK;
    /**
     * Final and never replaced: drafts, setCover and undo write into it through setData or
     * setCover, so the reference returned by getCoverInfo stays current.
     */
    private final MediaCoverInfo mCoverInfo = new MediaCoverInfo();
    private MediaObject mEnding = null;
    private final ArrayList<MagnifierEffectInfo> mMagnifierEffectInfos = new ArrayList<>();
    /**
     * Selects which timeline rows getTimeData builds and which code fresh(int) passes to
     * judgeFresh. Its values are the same mode codes used for undo steps.
     */
    private int mEditMode = 0;
    /**
     * Raw AI identify state. setShowAIIdentify never stores 4, and isHideAIIdentify treats 1, 4
     * and 5 as hiding the other tools.
     */
    private int mIsShowAIIdentify = 0;
    /**
     * Per-type views over objects held in mPipSortList. Add and delete methods update a list and
     * mPipSortList together, while setPipList rebuilds all of these from the pip list.
     */
    private final ArrayList<WordCaptionInfoExt> mWordCaptionList = new ArrayList<>();
    private final ArrayList<DoodleInfo> mDoodleList = new ArrayList<>();
    private final ArrayList<ParticleInfo> mParticleList = new ArrayList<>();
    private final ArrayList<ExtEffectInfo> mEffectInfoList = new ArrayList<>();
    private final ArrayList<FilterInfo> mFilterList = new ArrayList<>();
    private final ArrayList<CollageInfo> mCollageInfoList = new ArrayList<>();
    private final PipSortList mPipSortList = new PipSortList();
    private final ArrayList<GraffitiInfo> mGraffitiInfoList = new ArrayList<>();
    @Deprecated
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    private final ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    private final ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private final ArrayList<MOInfo> mMOInfoList = new ArrayList<>();
    /**
     * The audio lists are kept apart from mPipSortList. Most add methods stamp each entry with a
     * mode (32 music, 33 sound, 34 audio, 300 dubbing), which updateMusic uses to find the owning
     * list.
     */
    private final ArrayList<SoundInfo> mMusicList = new ArrayList<>();
    private final ArrayList<SoundInfo> mSoundList = new ArrayList<>();
    private final ArrayList<SoundInfo> mFictitiousCvList = new ArrayList<>();
    private final ArrayList<SoundInfo> mAudioInfoList = new ArrayList<>();
    private int mSoundEffectId = 0;//变声
    private float mMusicPitch = 0.5f;//变调
    /**
     * Original-audio mix factor in 0..MAX_FACTOR, default 100. getFactor reports 0 while mMute is
     * set, but judgeFresh and the undo path pass the stored value straight to
     * setOriginalMixFactor.
     */
    private int mFactor = 100;
    private boolean mMute = false;
    /**
     * Current lead-in offset applied to stickers, audio and sound effects. setThemeHeader shifts
     * those items by the difference to a new value and then stores it.
     */
    private int mHeadTime = 0;
    /**
     * Host callbacks for preview, timeline and scene data. Every timeline callback and many
     * methods call it without a null check, so setListener must run before editing starts.
     */
    private OnChangeDataListener mListener;
    private CollageInfo mWatermark; // 水印数据
    private WordInfo mEndingText; // 片尾文字数据
    /**
     * 工程时长
     */
    private int mVideoDuration;
    private ThemeData mThemeInfo;

    /**
     * Loads the prompt labels and creates the undo handler only when both views are given.
     * Otherwise the instance keeps no undo history and never writes drafts, since onSaveDraft(int)
     * is gated on the undo handler.
     */
    public EditDataHandler(Context context, View undoView, View redoView) {
        this.mContext = context;
        PROMPT_DELETE = context.getString(R.string.prompt_delete);
        PROMPT_ADD = context.getString(R.string.prompt_add);
        PROMPT_ADJUST = context.getString(R.string.prompt_adjust);
        if (undoView != null && redoView != null) {
            mEditUndoHandler = new EditUndoHandler(context, undoView, redoView, this);
        }
    }

    /**
     * 释放数据
     */
    public void release() {
        // Empties the listed collections only. Scalar settings, cover, ending, ending text and
        // watermark keep their values.
        mEffectInfoList.clear();
        mAudioInfoList.clear();
        mCollageInfoList.clear();
        mStickerList.clear();
        mSoundList.clear();
        mFilterList.clear();
        mGraffitiInfoList.clear();
        mDoodleList.clear();
        mParticleList.clear();
        mMOInfoList.clear();
        mWordTemplateList.clear();
        mWordNewList.clear();
        mPipSortList.clear();
    }

    /**
     * 编辑基础数据接口
     *
     * @param imp base info
     */
    public void setShortVideoInfo(ShortVideoInfoImp imp) {
        // setPipList runs first because it rebuilds every per-type overlay list from the project's
        // pip list; the later steps only touch cover, ending, watermark, audio and scalar
        // settings.
        setPipList(imp.getPipList());
        setThemeInfo(imp.getThemeInfo());
        setPreviousAsp(imp.getPreviousAsp());
        setBgColor(imp.getBgColor());

        // Without a stored MediaCoverInfo, the cover is rebuilt from the cover caption as a
        // non-video cover, taking its photo path from that caption when one exists.
        MediaCoverInfo _cover = imp.getCoverInfo();
        if (_cover == null) {
            mCoverInfo.setCoverVideo(false, 0);
            mCoverInfo.setCover(imp.getCoverCaption());
            if (imp.getCoverCaption() != null) {
                mCoverInfo.setPhotoPath(imp.getCoverCaption().getPath());
            }
        } else {
            mCoverInfo.setData(_cover);
        }

        // Ending text and watermark are taken through copy(). A null value in the project leaves
        // the current field unchanged rather than clearing it.
        if (imp.getEndingText() != null) {
            mEndingText = imp.getEndingText().copy();
        }
        if (imp.getWatermark() != null) {
            mWatermark = imp.getWatermark().copy();
        }
        setMusicPitch(imp.getMusicPitch());
        setFactor(imp.getFactor());
        setMute(imp.isMediaMute());
        setSoundEffectId(imp.getSoundEffectId());
        // The music and audio setters also start background waveform extraction for entries
        // without wave points; the sound and dubbing setters do not.
        setMusicList(imp.getMusicInfos());
        setSoundList(imp.getSoundInfos());
        setFictitiousCvList(imp.getFictitiousCvInfos());
        setAudioList(imp.getAudioInfoList());

        mAsp = imp.getCurProportion();
        // The project duration is stored after Utils.s2ms. The clipping in getStickerList,
        // getGraffitiList and getMarkList, the collage warning, the watermark span and
        // deleteOffsetTime all compare against this value.
        mVideoDuration = Utils.s2ms(imp.getDuration());
        // Runs after setMute(imp.isMediaMute()) above, so mMute ends up as imp.isMute().
        setMute(imp.isMute());
    }

    /**
     * 获取工程时长
     *
     * @return the mVideoDuration
     */
    public int getEditingVideoDuration() {
        return mVideoDuration;
    }

    /**
     * 设置工程时长
     *
     * @param mVideoDuration the mVideoDuration to set
     */
    public void setEditingVideoDuration(int mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setPreviousAsp(float asp) {
        mPreviousAsp = asp;
    }

    /**
     * 新建视频之前的原始比例
     *
     * @return asp 原始比例
     */
    public float getPreviousAsp() {
        return mPreviousAsp;
    }

    public ThemeData getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(ThemeData mThemeInfo) {
        this.mThemeInfo = mThemeInfo;
    }

    /**
     * 获取比例变化
     *
     * @return asp
     */
    public float getAsp() {
        return mAsp;
    }

    /**
     * 设置比例变化
     *
     * @param asp
     */
    public void setAsp(float asp) {
        this.mAsp = asp;
    }

    public int getBgColor() {
        return mBgColor;
    }

    /**
     * 设置背景颜色
     */
    public void setBgColor(int color) {
        mBgColor = color;
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }

    /**
     * 设置封面信息
     *
     * @param _cover info
     */
    public void setCover(MediaCoverInfo _cover) {
        if (_cover != null)
            mCoverInfo.setData(_cover);
    }

    /**
     * 获取封面数据
     *
     * @return 封面数据
     */
    public CaptionLiteObject getCover() {
        return mCoverInfo.getCover();
    }

    /**
     * 设置封面图片信息
     *
     * @param coverPath 封面路径
     * @param coverTime 封面视频时间
     */
    public void setCover(String coverPath, float coverTime) {
        // A cover image is used only when the path is non-empty and the file exists. It becomes a
        // full-frame caption (RectF 0,0,1,1) lasting EditValueUtils.COVER_TIME from the start;
        // otherwise the cover caption is cleared.
        if (!TextUtils.isEmpty(coverPath) && FileUtils.isExist(coverPath)) {
            CaptionLiteObject _caption = new CaptionLiteObject(null, coverPath);
            _caption.setShowRectF(new RectF(0, 0, 1, 1));
            _caption.setTimelineRange(0, EditValueUtils.COVER_TIME);
            mCoverInfo.setCover(_caption);
        } else {
            mCoverInfo.setCover(null);
        }
        // Resets the lead-in to zero, shifting stickers, audio and sound effects back by the old
        // mHeadTime. For example, with mHeadTime 2000 every such item moves 2000 earlier.
        setThemeHeader(0);
        // A non-negative time marks the cover as a frame taken from the video at that time. Any
        // negative value, such as -1, turns the video cover off.
        if (coverTime >= 0) {
            mCoverInfo.setCoverVideo(true, coverTime);
        } else {
            mCoverInfo.setCoverVideo(false, 0);
        }

        // The draft is saved without onChange, and no undo step is recorded in this method. The
        // following onFreshCover call needs a listener.
        onSaveDraft(13, false);

        mListener.onFreshCover();
    }

    public MediaObject getEnding() {
        return mEnding;
    }

    /**
     * 设置/替换片尾
     *
     * @param mediaObj 片尾
     */
    public void initEnding(MediaObject mediaObj) {
        // Replaces the ending directly, without the undo step and draft save that setEnding
        // performs.
        this.mEnding = mediaObj;
    }

    /**
     * 获取当前编辑模式
     *
     * @return 编辑模式
     */
    public int getEditMode() {
        return mEditMode;
    }

    /**
     * 设置编辑模式
     *
     * @param editMode
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
    }

    public boolean isShowAISubtitle() {
        return !isHideAIIdentify();
    }

    // 显示AI识别歌词
    public boolean isShowAILyrics() {
        // True only when AI results are not hiding the other tools and at least one background
        // music entry exists.
        return isShowAISubtitle() && getMusicInfoList().size() > 0;
    }

    public void setShowAIIdentify(int isShowAIIdentify) {
        // A request of 4 is ignored and keeps the previous state; any other value is stored as
        // given.
        if (isShowAIIdentify != 4) {
            mIsShowAIIdentify = isShowAIIdentify;
        }
    }

    private void setDoodleList(ArrayList<DoodleInfo> doodleInfoList) {
        // Refills only mDoodleList. The doodles are expected to be in mPipSortList already, which
        // setPipList guarantees.
        mDoodleList.clear();
        if (doodleInfoList != null && doodleInfoList.size() > 0)
            mDoodleList.addAll(doodleInfoList);
    }

    public void addDoodle(DoodleInfo doodleInfo, boolean isUndo) {
        if (doodleInfo == null)
            return;
        // isUndo only decides whether a step is recorded; the doodle is added and the draft saved
        // either way. The snapshot is taken before the add, so an undo restores the pip list
        // without it.
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 12);
        }
        mPipSortList.add(doodleInfo);
        mDoodleList.add(doodleInfo);

        onSaveDraft(12, true);
    }

    /**
     * 删除矢量视频
     */
    public void deleteDoodle(final DoodleInfo doodleInfo) {
        // Drops the doodle from both lists without an undo step, draft save or engine call. The
        // doodle row callback in getGraffitiTimeData adds those around this call.
        mDoodleList.remove(doodleInfo);
        mPipSortList.remove(doodleInfo);
    }

    public ArrayList<DoodleInfo> getDoodleList() {
        return mDoodleList;
    }

    public DoodleInfo getDoodleInfo(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= mDoodleList.size()) {
            return null;
        }
        return mDoodleList.get(index);
    }

    private void setParticleList(ArrayList<ParticleInfo> particleInfoList) {
        mParticleList.clear();
        if (particleInfoList != null && particleInfoList.size() > 0)
            mParticleList.addAll(particleInfoList);
    }

    /**
     * 设置/替换片尾
     *
     * @param mediaObj 片尾
     */
    public void setEnding(MediaObject mediaObj) {
        int count = 2;
        if (mediaObj != null && mEndingText != null && mEndingText.getCaptionObject().getList() != null) {
            count = mEndingText.getCaptionObject().getList().size();
        }
        String operationTxt;
        // The step label follows the transition. An existing ending replaced by null is a delete,
        // replaced by another is an adjust, no ending to a new one is an add, and null to null is
        // recorded as an adjust.
        if (mEnding != null) {
            operationTxt = mediaObj == null ? PROMPT_DELETE : PROMPT_ADJUST;
        } else {
            operationTxt = mediaObj != null ? PROMPT_ADD : PROMPT_ADJUST;
        }
        // 保存操作记录数据
        onSaveStep(operationTxt, 14);

        // The snapshot above is taken before mEnding changes, so undo code 14 brings the previous
        // ending back. Only the field changes here; the scene list is not edited, whereas the code
        // 14 undo path edits it itself.
        mEnding = mediaObj;

        onSaveDraft(14, false);
    }

    /**
     * 如果有AI识别，则隐藏除AI模式外所有工具
     *
     * @return true表示隐藏除识别状态下所有模式
     */
    public boolean isHideAIIdentify() {
        return mIsShowAIIdentify == 1 || mIsShowAIIdentify == 4 || mIsShowAIIdentify == 5;
    }

    /**
     * 获取第一步撤销任务
     *
     * @return
     */
    public UndoInfo getRevokeFirst() {
        // Delegates to the undo handler, so it needs an instance built with undo and redo views.
        return mEditUndoHandler.getRevokeFirst();
    }

    public void deleteParticle(final ParticleInfo particleInfo) {
        // Removes the particle from both lists only; undo step, engine removal and draft save are
        // left to the caller.
        mParticleList.remove(particleInfo);
        mPipSortList.remove(particleInfo);
    }

    @Deprecated
    public ArrayList<ParticleInfo> getParticleList() {
        return mParticleList;
    }

    public ArrayList<TimeDataInfo> getParticleTimeData() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        for (int i = 0; i < mParticleList.size(); i++) {
            final ParticleInfo particleInfo = mParticleList.get(i);
            // Each row receives its list position. The delete callback re-reads the list by the
            // index it is given, so rows must be rebuilt after any change that shifts positions.
            final TimeDataParticle timeDataParticle = new TimeDataParticle(mContext, particleInfo, i);
            timeDataParticle.setListener(new TimeDataListener<ParticleInfo>() {
                @Override
                public void onDelete(int index) {
                    // Stale indexes from an outdated row are ignored.
                    if (index < 0 || index >= mParticleList.size()) {
                        return;
                    }
                    // The step comes first so undo can restore the particle. It is then removed
                    // from the lists and from the engine video by its particle object, and the
                    // preview is re-synced for code 16.
                    onSaveStep(PROMPT_DELETE, 16);

                    final ParticleInfo particleInfo = mParticleList.get(index);
                    mPipSortList.remove(particleInfo);
                    deleteParticle(particleInfo);
                    mListener.getEditorVideo().deleteParticle(particleInfo.getParticle());

                    judgeFresh(16);

                    onSaveDraft(16, true);
                }

                // Adding from a particle row does nothing; particles are added through
                // addParticle.
                @Override
                public void onAdd(ParticleInfo info, boolean loop) {

                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataParticle);
        }
        return timeDatas;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    public void addParticle(ParticleInfo particleInfo, boolean isUndo) {
        if (particleInfo == null)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 16);
        }
        mParticleList.add(particleInfo);
        mPipSortList.add(particleInfo);

        onSaveDraft(16, true);
    }

    public void addParticle(List<ParticleInfo> particleInfos, boolean isUndo) {
        // One undo step covers the whole batch, so a single undo takes all of these particles out
        // again. Null or empty input changes nothing and records nothing.
        if (particleInfos == null || particleInfos.size() == 0)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 16);
        }

        for (ParticleInfo particleInfo : particleInfos) {
            mParticleList.add(particleInfo);
            mPipSortList.add(particleInfo);
        }
        onSaveDraft(16, true);
    }

    /**
     * 设置水印数据
     *
     * @param watermark 水印信息
     * @param isUndo    是否记录当前操作
     */
    public void setWatermark(CollageInfo watermark, boolean isUndo) {
        if (isUndo) {
            // The label follows the same transition rule as setEnding: existing to null is a
            // delete, existing to new is an adjust, none to new is an add, none to none an adjust.
            String operationTxt;
            if (mWatermark != null) {
                operationTxt = watermark == null ? PROMPT_DELETE : PROMPT_ADJUST;
            } else {
                operationTxt = watermark != null ? PROMPT_ADD : PROMPT_ADJUST;
            }
            onSaveStep(operationTxt, 10);

        }
        mWatermark = watermark;

        // onSaveDraft(10) persists the draft without notifying the listener through onChange.
        onSaveDraft(10);
    }

    /**
     * 获取特效列表
     *
     * @return 特效列表
     */
    public ArrayList<ExtEffectInfo> getEffectList() {
        return mEffectInfoList;
    }

    public ArrayList<MagnifierEffectInfo> getMagnifierEffectInfos() {
        return mMagnifierEffectInfos;
    }

    /**
     * 获取特效时间轴信息
     *
     * @return 特效时间轴
     */
    public ArrayList<TimeDataInfo> getEffectTimeData(boolean isAddParticle) {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        ExtEffectInfo effectInfo;
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            effectInfo = mEffectInfoList.get(i);
            // Each effect row keeps its index into mEffectInfoList, which its callbacks use, so
            // rows are invalid after the list is reordered.
            TimeDataEffect timeDataEffect = new TimeDataEffect(mContext, effectInfo, i);
            timeDataEffect.setListener(new TimeDataListener<ExtEffectInfo>() {
                @Override
                public void onDelete(int index) {
                    // deleteEffect(int) records the step, removes the effect from both lists and
                    // from the engine, then judgeFresh(6) re-syncs the preview.
                    deleteEffect(index);
                    judgeFresh(6);
                }

                @Override
                public void onAdd(ExtEffectInfo info, boolean loop) {
                    // addEffect2 puts the effect into mPipSortList via previewEffect. Its returned
                    // entry, or null, is handed to the engine together with the effect, and fresh
                    // with code 6 then re-syncs and redraws.
                    IPip pip = addEffect2(info, loop);
                    mListener.getEditorVideo().addPip(info, pip != null ? pip.getPip() : null);
                    fresh(6, mListener.getCurrentTime());

                    // When the effect carries a tag, its id selects the new row on the timeline.
                    EffectsTag tag = (EffectsTag) info.getTag();
                    if (tag != null) {
                        mListener.onSelectData(tag.getNId());
                    }
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataEffect);
        }

        // Particle rows are appended only on request, while cut-out stickers (type 1) are always
        // appended. Those stickers therefore show up among effect rows and never in
        // getStickerTimeData.
        if (isAddParticle) {
            ArrayList<TimeDataInfo> mParticles = getParticleTimeData();
            if (mParticles.size() > 0) {
                timeDatas.addAll(mParticles);
            }
        }

        ArrayList<TimeDataInfo> cuStickers = getShelterFromStickerTimeData();
        timeDatas.addAll(cuStickers);

        return timeDatas;
    }

    public ArrayList<TimeDataInfo> getEffectMagnifier() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();

        for (int i = 0; i < mMagnifierEffectInfos.size(); i++) {
            MagnifierEffectInfo effectInfo = mMagnifierEffectInfos.get(i);
            // Rows mirror getEffectTimeData but read mMagnifierEffectInfos and use code 20 for
            // steps and refreshes.
            TimeDataEffectMagnifier timeDataEffect = new TimeDataEffectMagnifier(mContext, effectInfo, i);
            timeDataEffect.setListener(new TimeDataListener<MagnifierEffectInfo>() {
                @Override
                public void onDelete(int index) {
                    deleteEffectMagnifier(index);
                    judgeFresh(20);
                }

                @Override
                public void onAdd(MagnifierEffectInfo info, boolean loop) {
                    IPip pip = addEffectMagnifier(info, loop);
                    mListener.getEditorVideo().addPip(info, pip != null ? pip.getPip() : null);
                    fresh(20, mListener.getCurrentTime());
                    EffectsTag tag = (EffectsTag) info.getTag();
                    if (tag != null) {
                        mListener.onSelectData(tag.getNId());
                    }
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataEffect);
        }

        return timeDatas;
    }

    /**
     * 设置特效列表
     */
    public void setEffectList(ArrayList<ExtEffectInfo> effectList) {
        // Refills only mEffectInfoList; mPipSortList is left untouched.
        mEffectInfoList.clear();
        if (effectList != null && effectList.size() > 0)
            mEffectInfoList.addAll(effectList);
    }

    /**
     * 数据改变
     */
    @Deprecated
    public void addEffect(ExtEffectInfo effectInfo, boolean isUndo) {
        if (effectInfo == null)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 6);
        }
        // Stores a copy and does not add it to mPipSortList, unlike the other effect add methods.
        mEffectInfoList.add(effectInfo.copy());

        onSaveDraft(6, true);
    }

    /**
     * 数据改变
     */
    public void addEffect(ExtEffectInfo effectInfo) {
        // Plain add to both lists, with no undo step or draft save; null is ignored.
        if (effectInfo != null) {
            mEffectInfoList.add(effectInfo);
            mPipSortList.add(effectInfo);
        }
    }

    public IPip addEffect2(ExtEffectInfo effectInfo, boolean isUndo) {
        if (effectInfo == null)
            return null;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 6);
        }
        mEffectInfoList.add(effectInfo);
        // previewEffect chooses how the effect enters mPipSortList and returns that entry for the
        // caller to pass to the engine.
        IPip pip = previewEffect(effectInfo);

        onSaveDraft(6, true);
        return pip;
    }

    /**
     * 设置特效列表
     *
     * @param effectList
     */
    public void setEffectMagnifierList(ArrayList<MagnifierEffectInfo> effectList) {
        mMagnifierEffectInfos.clear();
        if (effectList != null && effectList.size() > 0) {
            mMagnifierEffectInfos.addAll(effectList);
        }
    }

    private IPip previewEffect(ExtEffectInfo effectInfo) {
        if (effectInfo != null) {
            // Apply range 1 goes through addEffectMain; every other value goes through
            // addEffectGlobal.
            if (effectInfo.getApplyRange() == 1) {
                return mPipSortList.addEffectMain(effectInfo);
            } else {
                return mPipSortList.addEffectGlobal(effectInfo);
            }
        }
        return null;
    }

    public IPip addEffectMagnifier(MagnifierEffectInfo effectMagnifierInfo, boolean isUndo) {
        if (effectMagnifierInfo == null)
            return null;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 20);
        }
        mMagnifierEffectInfos.add(effectMagnifierInfo);
        IPip pip = previewEffect(effectMagnifierInfo);

        onSaveDraft(20, true);
        return pip;
    }

    /**
     * 删除特效,按照索引
     *
     * @param index
     */
    private void deleteEffect(int index) {
        if (index < 0 || index >= mEffectInfoList.size()) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 6);

        // Removed by index, then removed from the pip list by object, and its engine pip is
        // deleted with the second argument true.
        final IPip effectInfo = mEffectInfoList.remove(index);
        if (effectInfo != null) {
            mPipSortList.remove(effectInfo);
            mListener.getEditorVideo().deletePIP(effectInfo.getPip(), true);
        }

        onSaveDraft(6, true);
    }

    private IPip previewEffect(MagnifierEffectInfo effectInfo) {
        if (effectInfo != null) {
            // Magnifier effects always enter through addEffectGlobal, with no apply-range check.
            return mPipSortList.addEffectGlobal(effectInfo);
        }
        return null;
    }

    /**
     * 删除特效
     *
     * @param effectInfo
     */
    public void deleteEffect(final ExtEffectInfo effectInfo, boolean isUndo) {
        if (effectInfo == null)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_DELETE, 6);
        }
        // Removal is by object. If the effect is not in the lists they stay unchanged, but the
        // engine delete, refresh and draft save still run.
        mEffectInfoList.remove(effectInfo);
        mPipSortList.remove(effectInfo);

        mListener.getEditorVideo().deletePIP(effectInfo.getPip(), true);
        judgeFresh(6);

        onSaveDraft(6, true);
    }

    /**
     * 删除特效
     *
     * @param index
     */
    private void deleteEffectMagnifier(int index) {
        if (index < 0 || index >= mMagnifierEffectInfos.size()) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 20);

        final MagnifierEffectInfo effectMagnifier = mMagnifierEffectInfos.remove(index);
        if (effectMagnifier != null) {
            mPipSortList.remove(effectMagnifier);
            mListener.getEditorVideo().deletePIP(effectMagnifier.getPip(), true);
        }

        onSaveDraft(20, true);
    }

    // 画面调整列表
    public ArrayList<TimeDataInfo> getFilterTimeData() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        for (int i = 0; i < mFilterList.size(); i++) {
            FilterInfo filterInfo = mFilterList.get(i);
            TimeDataFilter timeDataFilter;
            // A filter without a lookup config becomes a colour-adjustment row with code 35; one
            // with a config becomes a filter row with code 7. Both kinds share the same callbacks,
            // and their delete refresh uses code 7.
            if (filterInfo.getLookupConfig() == null) {
                timeDataFilter = new TimeDataFilter(mContext, filterInfo, EditValueUtils.COLOR_ADJUST, filterInfo.getName(), filterInfo.getToningName(), i, 35);
                timeDataFilter.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public void onDelete(int index) {
                        deleteFilterInfo(index);
                        judgeFresh(7);
                    }

                    @Override
                    public void onAdd(FilterInfo info, boolean loop) {
                        addFilterInfo(info, loop);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }
                });
            } else {
                timeDataFilter = new TimeDataFilter(mContext, filterInfo, EditValueUtils.COLOR_FILTER, filterInfo.getName(), filterInfo.getToningName(), i, 7);
                timeDataFilter.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public void onDelete(int index) {
                        deleteFilterInfo(index);
                        judgeFresh(7);
                    }

                    @Override
                    public void onAdd(FilterInfo info, boolean loop) {
                        addFilterInfo(info, loop);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }
                });
            }
            timeDatas.add(timeDataFilter);
        }
        return timeDatas;
    }

    public ArrayList<FilterInfo> getFilterList() {
        return mFilterList;
    }

    public FilterInfo getFilterInfo(int index) {
        // No bounds check here: an index outside 0..size-1 throws IndexOutOfBoundsException,
        // unlike getCollageInfo, which returns null.
        return mFilterList.get(index);
    }

    public void deleteEffectMagnifier(final MagnifierEffectInfo effectInfo, boolean isUndo) {
        if (effectInfo == null)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_DELETE, 20);
        }
        mMagnifierEffectInfos.remove(effectInfo);

        mPipSortList.remove(effectInfo);

        mListener.getEditorVideo().deletePIP(effectInfo.getPip(), true);
        judgeFresh(20);

        onSaveDraft(20, true);
    }

    public int getToningFilterSize() {
        int size = 0;
        for (int i = 0; i < mFilterList.size(); i++) {
            // Counts filters that carry media parameters, the kind whose undo steps are recorded
            // under code 35.
            if (mFilterList.get(i).getMediaParamImp() != null) {
                size++;
            }
        }
        return size;
    }

    private void setFilterList(ArrayList<FilterInfo> filterList) {
        mFilterList.clear();
        if (filterList != null && filterList.size() > 0) {
            mFilterList.addAll(filterList);
        }
    }

    public void addFilterInfo(FilterInfo filterInfo) {
        // Plain add to both lists, with no undo step or draft save.
        if (filterInfo != null) {
            mFilterList.add(filterInfo);
            mPipSortList.add(filterInfo);
        }
    }

    public void addFilterInfo(FilterInfo filterInfo, boolean isUndo) {
        if (filterInfo == null)
            return;
        // 保存操作记录数据
        onSaveStep(PROMPT_ADD, filterInfo.getMediaParamImp() == null ? 7 : 35);
        // The undo step is always recorded: under 35 when the filter carries media parameters, 7
        // otherwise. isUndo only controls whether the listener is notified, and the draft is
        // always saved under 7.
        mFilterList.add(filterInfo);
        mPipSortList.add(filterInfo);

        onSaveDraft(7, isUndo);
    }

    public IPip addFilterInfo2(FilterInfo filterInfo, boolean isUndo) {
        if (filterInfo == null)
            return null;
        // 保存操作记录数据
        onSaveStep(PROMPT_ADD, filterInfo.getMediaParamImp() == null ? 7 : 35);
        // PipSortList.addFilter decides the filter's place in the pip list and returns the entry
        // to pass to the engine.
        IPip pip = mPipSortList.addFilter(filterInfo);
        mFilterList.add(filterInfo);

        onSaveDraft(7, isUndo);
        return pip;
    }

    /**
     * 删除滤镜信息并刷新预览
     *
     * @param filterInfo
     */
    public void deleteFilterInfo(FilterInfo filterInfo) {
        // Matches by id, so a different instance with the same id removes the stored one. The loop
        // breaks right after removal because advancing a for-each iterator after a structural
        // change throws ConcurrentModificationException. No undo step is recorded.
        for (FilterInfo _filterInfo : mFilterList) {
            if (_filterInfo.getId() == filterInfo.getId()) {
                mFilterList.remove(_filterInfo);
                mPipSortList.remove(_filterInfo);
                onSaveDraft(7, true);
                break;
            }
        }
    }

    /**
     * 删除滤镜信息
     *
     * @param index
     */
    private void deleteFilterInfo(int index) {
        if (index < 0 || index >= mFilterList.size()) {
            return;
        }
        // The step code follows the filter kind: 7 without media parameters, 35 with them.
        if (mFilterList.get(index).getMediaParamImp() == null) {
            onSaveStep(PROMPT_DELETE, 7);
        } else {
            onSaveStep(PROMPT_DELETE, 35);
        }
        final IPip filterInfo = mFilterList.remove(index);
        if (filterInfo != null) {
            mPipSortList.remove(filterInfo);
            mListener.getEditorVideo().deletePIP(filterInfo.getPip(), true);
        }

        onSaveDraft(7, true);
    }

    public boolean isFilter() {
        for (FilterInfo filterInfo : mFilterList) {
            // True when any filter has a lookup config, the kind shown as a filter row in
            // getFilterTimeData.
            if (filterInfo.getLookupConfig() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isToning() {
        for (FilterInfo filterInfo : mFilterList) {
            // True when any filter has a toning value. This check is independent of isFilter, so
            // both can be true at once.
            if (filterInfo.getToning() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取画中画的信息
     *
     * @return the mPipList
     */
    public PipSortList getPipSortList() {
        return mPipSortList;
    }

    public PipSortList getPipList() {
        // Returns a new PipSortList filled by addAll, unlike getPipSortList, which hands out the
        // live list.
        PipSortList pipSortList = new PipSortList();
        pipSortList.addAll(mPipSortList);
        return pipSortList;
    }

    /**
     * 获取画中画的信息
     *
     * @return 画中画列表
     */
    public ArrayList<CollageInfo> getCollageList() {
        return mCollageInfoList;
    }

    /**
     * 获取画中画素材长度轴
     *
     * @return 素材长度轴集合
     */
    public ArrayList<TimeDataInfo> getCollageTimeData() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            final CollageInfo collageInfo = mCollageInfoList.get(i);
            final TimeDataCollage timeDataCollage = new TimeDataCollage(mContext, collageInfo, i);
            timeDataCollage.setListener(new TimeDataListener<CollageInfo>() {
                @Override
                public void onDelete(int index) {
                    // Collage rows always record undo steps on delete and add.
                    deleteCollage(index, true);
                }

                @Override
                public void onAdd(CollageInfo info, boolean loop) {
                    addCollage(info, true);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataCollage);
        }
        return timeDatas;
    }

    public MagnifierEffectInfo getMagnifier(int index) {
        // No bounds check: an invalid index throws IndexOutOfBoundsException.
        return mMagnifierEffectInfos.get(index);
    }

    /**
     * 设置画中画的信息
     *
     * @param collageList the mPipList to set
     */
    public void setCollageList(ArrayList<CollageInfo> collageList) {
        // Refills only mCollageInfoList, skipping null entries; mPipSortList is left alone.
        mCollageInfoList.clear();
        if (collageList != null && collageList.size() > 0) {
            CollageInfo collageInfo;
            for (int i = 0; i < collageList.size(); i++) {
                collageInfo = collageList.get(i);
                if (collageInfo != null) {
                    mCollageInfoList.add(collageInfo);
                }
            }
            // The whole list goes to the thumbnail loader with index -2, whereas addCollage passes
            // the index of the new item. When loading finishes, the listener is asked to redraw
            // pips.
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList, -2, () -> {
                if (mListener != null)
                    mListener.pipInvalidate();
            });

            // The listener is notified only for non-empty input; clearing through null or empty
            // input is silent.
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
    }

    public void setCollageInfoList(ArrayList<CollageInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // One undo step under code 5 covers the whole batch, labelled with R.string.add rather
        // than PROMPT_ADD.
        onSaveStep(mContext.getString(R.string.add), 5);
        for (int i = 0; i < list.size(); i++) {
            CollageInfo collageInfo = list.get(i);
            if (collageInfo != null) {
                mPipSortList.add(collageInfo);
                mCollageInfoList.add(collageInfo);
            }
        }
        ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList, -2, () -> {
            if (mListener != null)
                mListener.pipInvalidate();
        });

        if (mListener != null) {
            mListener.onChange(true);
        }
        onSaveDraft(5, true);
    }

    public CollageInfo getCollageInfo(int index) {
        if (index < 0 || index >= mCollageInfoList.size())
            return null;
        return mCollageInfoList.get(index);
    }

    public CollageInfo getCollageInfos(int id) {
        // Returns the first collage with this id, or null when none matches.
        CollageInfo collageInfo = null;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                collageInfo = mCollageInfoList.get(i);
                break;
            }
        }
        return collageInfo;
    }

    public int getCollageInfoIndex(int id) {
        int index = -1;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 填充数据
     *
     * @param pipList
     */
    private void setPipList(List<IPip> pipList) {
        // Rebuilds mPipSortList from the given items, skipping nulls. The local lists below then
        // split it by type and refill each per-type list, so the pip list's order decides each
        // list's order.
        mPipSortList.clear();
        if (pipList != null && pipList.size() > 0) {
            for (int i = 0; i < pipList.size(); i++) {
                IPip pip = pipList.get(i);
                if (pip != null) {
                    mPipSortList.add(pip);
                }
            }
        }

        ArrayList<WordInfoExt> mWords = new ArrayList<>();
        ArrayList<StickerInfo> mStickers = new ArrayList<>();
        ArrayList<WordTemplateInfo> mWordTemplates = new ArrayList<>();
        ArrayList<GraffitiInfo> mGraffitiInfos = new ArrayList<>();
        ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();
        ArrayList<MOInfo> mMOs = new ArrayList<>();
        ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
        ArrayList<ParticleInfo> mParticleInfos = new ArrayList<>();
        ArrayList<FilterInfo> mFilterInfos = new ArrayList<>();
        ArrayList<ExtEffectInfo> mEffectInfos = new ArrayList<>();
        ArrayList<MagnifierEffectInfo> mMagnifierEffectInfos = new ArrayList<>();
        ArrayList<WordCaptionInfoExt> mWordCaptions = new ArrayList<>();
        for (int i = 0; i < mPipSortList.size(); i++) {
            IPip pip = mPipSortList.get(i);
            // Branches are tried in this order and the first instanceof match wins, so an object
            // matching several types lands only in the earliest list. Unmatched items stay in
            // mPipSortList and are only logged.
            if (pip instanceof MagnifierEffectInfo) {
                mMagnifierEffectInfos.add((MagnifierEffectInfo) pip);
            } else if (pip instanceof WordInfoExt) {
                mWords.add((WordInfoExt) pip);
            } else if (pip instanceof WordCaptionInfoExt) {
                mWordCaptions.add((WordCaptionInfoExt) pip);
            } else if (pip instanceof StickerInfo) {
                mStickers.add((StickerInfo) pip);
            } else if (pip instanceof WordTemplateInfo) {
                mWordTemplates.add((WordTemplateInfo) pip);
            } else if (pip instanceof GraffitiInfo) {
                mGraffitiInfos.add((GraffitiInfo) pip);
            } else if (pip instanceof CollageInfo) {
                mCollageInfos.add((CollageInfo) pip);
            } else if (pip instanceof MOInfo) {
                mMOs.add((MOInfo) pip);
            } else if (pip instanceof DoodleInfo) {
                mDoodleInfos.add((DoodleInfo) pip);
            } else if (pip instanceof ParticleInfo) {
                mParticleInfos.add((ParticleInfo) pip);
            } else if (pip instanceof FilterInfo) {
                mFilterInfos.add((FilterInfo) pip);
            } else if (pip instanceof ExtEffectInfo) {
                mEffectInfos.add((ExtEffectInfo) pip);
            } else {
                Log.e(TAG, "setPipList: " + pip);
            }
        }
        // setCollageList and setMOList refill without touching mPipSortList, which already holds
        // these items. setCollageList also starts thumbnail loading and notifies the listener when
        // collages exist.
        setCaptionList(mWordCaptions);
        setWordNewList(mWords);
        setWordTemplateList(mWordTemplates);
        setStickerList(mStickers);
        setGraffitiList(mGraffitiInfos);
        setCollageList(mCollageInfos);
        setDoodleList(mDoodleInfos);
        setMOList(mMOs);
        setParticleList(mParticleInfos);
        setFilterList(mFilterInfos);
        setEffectList(mEffectInfos);
        setEffectList(mEffectInfos);
        setEffectMagnifierList(mMagnifierEffectInfos);

    }

    public IPip addCollage(final CollageInfo collageInfo, boolean isUndo) {
        if (collageInfo == null)
            return null;
        if (isUndo) {
            onSaveStep(mContext.getString(R.string.add), 5);
        }

        // Collages enter the pip list through PipSortList.addCollage, which returns the entry the
        // caller hands to the engine.
        IPip pip = mPipSortList.addCollage(collageInfo);
        mCollageInfoList.add(collageInfo);
        // Thumbnails are requested only for the new item, the last index.
        ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList, mCollageInfoList.size() - 1, () -> {
            if (mListener != null)
                mListener.pipInvalidate();
        });

        // 测试5个画中画限制
        float allDuration = 0;
        // Sums every collage's media duration after Utils.s2ms, so the total can be compared with
        // mVideoDuration.
        for (CollageInfo _collageInfo : mCollageInfoList) {
            allDuration += Utils.s2ms(_collageInfo.getMediaObject().getDuration());
        }
        // The warning applies only to recorded adds on non-pad UIs: five or more collages, or two
        // or more whose durations together exceed the project. For example, two collages totalling
        // 15000 against a 12000 project trigger it. The collage stays added.
        if (isUndo && !SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (mCollageInfoList.size() >= 5 || (mCollageInfoList.size() > 1 && allDuration > mVideoDuration)) {
                Toast.makeText(mContext, mContext.getString(R.string.prompt_pip_more), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        onSaveDraft(5, true);
        return pip;
    }

    /**
     * 删除画中画
     *
     * @param collageInfo
     */
    public void deleteCollage(final CollageInfo collageInfo, boolean isUndo) {
        // Looks up the collage by id. When none matches, index stays -1 and the private overload
        // returns without recording anything.
        int index = -1;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == collageInfo.getId()) {
                index = i;
                break;
            }
        }
        deleteCollage(index, isUndo);
    }

    private void deleteCollage(int index, boolean isUndo) {
        if (index < 0 || index >= mCollageInfoList.size()) {
            return;
        }
        if (isUndo)
            onSaveStep(PROMPT_DELETE, 5);

        // Removes the collage from the list by index and the removed object from the pip list; no
        // engine call is made here.
        mPipSortList.remove(mCollageInfoList.remove(index));

        onSaveDraft(5, true);
    }

    /**
     * 获得触屏绘制数据
     *
     * @return
     */
    public ArrayList<GraffitiInfo> getGraffitiList() {
        ArrayList<GraffitiInfo> graffitiInfos = new ArrayList<>();
        for (GraffitiInfo graffitiInfo : mGraffitiInfoList) {
            // Graffiti starting at or before the project end are kept, and any end past it is
            // clipped in place on the stored object. For example, with a duration of 10000, an
            // item from 9000 to 12000 gets its end set to 10000. Stickers and masks use a strict
            // start < duration test instead.
            if (graffitiInfo.getStart() <= mVideoDuration) {
                if (graffitiInfo.getEnd() > mVideoDuration) {
                    graffitiInfo.setTimelineTo(mVideoDuration);
                }
                graffitiInfos.add(graffitiInfo);
            }
        }
        return graffitiInfos;
    }

    /**
     * 获取触屏场景
     *
     * @return
     */
    public ArrayList<TimeDataInfo> getGraffitiTimeData() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            final GraffitiInfo graffitiInfo = mGraffitiInfoList.get(i);
            // Graffiti thumbnails are decoded synchronously from their files on the calling
            // thread; doodle icons below load asynchronously through getBitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(graffitiInfo.getPath());
            final TimeDataGraffiti timeDataGraffiti = new TimeDataGraffiti(mContext, graffitiInfo, bitmap, i);
            timeDataGraffiti.setListener(new TimeDataListener<GraffitiInfo>() {
                @Override
                public void onDelete(int index) {
                    // The graffiti's subtitle object is removed from the engine and the view
                    // refreshed first; deleteGraffiti(int) then records the undo step and updates
                    // the lists.
                    final GraffitiInfo _graffiti = getGraffiti(index);
                    mListener.getEditorVideo().deleteSubtitleObject(_graffiti.getLiteObject());
                    mListener.getEditor().refresh();
                    deleteGraffiti(index);
                }

                @Override
                public void onAdd(GraffitiInfo info, boolean loop) {
                    addGraffiti(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataGraffiti);
        }
        // Doodle rows follow the graffiti rows in the same result, each with its own index into
        // mDoodleList.
        for (int i = 0; i < mDoodleList.size(); i++) {
            final DoodleInfo doodleInfo = mDoodleList.get(i);
            final TimeDataDoodle timeDataDoodle = new TimeDataDoodle(mContext, doodleInfo, i);
            timeDataDoodle.setListener(new TimeDataListener<DoodleInfo>() {
                @Override
                public void onDelete(int index) {
                    if (index < 0 || index >= mDoodleList.size()) {
                        return;
                    }
                    // As with particles, the step is recorded before the doodle leaves the lists
                    // and the engine, and the preview is re-synced for code 12.
                    onSaveStep(PROMPT_DELETE, 12);

                    final DoodleInfo doodleInfo = mDoodleList.get(index);
                    deleteDoodle(doodleInfo);
                    mListener.getEditorVideo().deleteDoodle(doodleInfo.getDoodle());

                    judgeFresh(12);

                    onSaveDraft(12, true);
                }

                @Override
                public void onAdd(DoodleInfo info, boolean loop) {
                    addDoodle(info, loop);

                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });

            getBitmap(doodleInfo.getIcon(), timeDataDoodle);
            timeDatas.add(timeDataDoodle);
        }
        return timeDatas;
    }

    /**
     * 设置触屏绘制数据
     *
     * @param graffitiList
     */
    private void setGraffitiList(ArrayList<GraffitiInfo> graffitiList) {
        mGraffitiInfoList.clear();
        if (graffitiList != null && graffitiList.size() > 0) {
            mGraffitiInfoList.addAll(graffitiList);
        }
    }

    /**
     * 返回当前索引的涂鸦数据
     *
     * @param index
     * @return
     */
    public GraffitiInfo getGraffiti(int index) {
        if (index < 0 || index >= mGraffitiInfoList.size()) {
            return null;
        }
        return mGraffitiInfoList.get(index);
    }

    /**
     * 添加涂鸦数据
     *
     * @param graffitiInfo
     */
    public void addGraffiti(GraffitiInfo graffitiInfo, boolean isUndo) {
        if (graffitiInfo == null)
            return;
        if (isUndo) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 12);
        }
        mGraffitiInfoList.add(graffitiInfo);
        mPipSortList.add(graffitiInfo);

        onSaveDraft(12, true);
    }

    public void updateGraffiti(GraffitiInfo graffitiInfo) {
        if (graffitiInfo == null) {
            return;
        }
        // Replaces the entry with the same id in place in both lists, keeping its positions. There
        // is no undo step or draft save, only onChange(true), and unknown ids change nothing.
        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            int id = graffitiInfo.getId();
            if (mGraffitiInfoList.get(i).getId() == id) {
                mGraffitiInfoList.set(i, graffitiInfo);
                // The slot in mPipSortList is found by id through PipSortList.getIndexById.
                int index = mPipSortList.getIndexById(graffitiInfo.getId());
                mPipSortList.set(index, graffitiInfo);
                mListener.onChange(true);
                return;
            }
        }
    }

    /**
     * 通过索引删除涂鸦数据
     *
     * @param index
     */
    private void deleteGraffiti(int index) {
        if (index < 0 || index >= mGraffitiInfoList.size())
            return;
        onSaveStep(PROMPT_DELETE, 12);
        mPipSortList.remove(mGraffitiInfoList.remove(index));

        onSaveDraft(12, true);
    }

    /**
     * 通过涂鸦数据删除
     *
     * @param graffitiInfo
     */
    public void deleteGraffiti(GraffitiInfo graffitiInfo) {
        // Removal is by object and records no undo step.
        mGraffitiInfoList.remove(graffitiInfo);
        mPipSortList.remove(graffitiInfo);

        onSaveDraft(12, true);
    }

    /**
     * 带动画的文字数据
     *
     * @return
     */
    public ArrayList<WordInfo> getWordList() {
        return mWordInfoList;
    }

    public void copyCollage(CollageInfo collageInfo) {
        // Adds without an undo step, and always runs the collage-limit warning regardless of pad
        // UI.
        if (collageInfo != null) {
            mCollageInfoList.add(collageInfo);
            mPipSortList.addCollage(collageInfo);
            // 测试5个画中画限制
            float allDuration = 0;
            for (CollageInfo _collageInfo : mCollageInfoList) {
                allDuration += Utils.s2ms(_collageInfo.getMediaObject().getDuration());
            }
            if (mCollageInfoList.size() >= 5 || (mCollageInfoList.size() > 1 && allDuration > mVideoDuration)) {
                Toast.makeText(mContext, mContext.getString(R.string.prompt_pip_more),
                        Toast.LENGTH_SHORT).show();
            }
            onSaveDraft(5, true);
        }
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    @Deprecated
    public ArrayList<TimeDataInfo> getWordTemplateTimeData() {

        ArrayList<TimeDataInfo> timeDataInfoArrayList = new ArrayList<>();
        // The container's current width and height are given to every row, so the container must
        // already be laid out; an Android view reports 0 before layout.
        FrameLayout container = mListener.getContainer();
        int width = container.getWidth();
        int height = container.getHeight();
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            final WordTemplateInfo wordTemplateInfo = mWordTemplateList.get(i);
            final TimeDataWordTemplate timeDataWordTemplate = new TimeDataWordTemplate(mContext, wordTemplateInfo, i);
            timeDataWordTemplate.setWidthHeight(width, height);
            timeDataWordTemplate.setListener(new TimeDataListener<WordTemplateInfo>() {
                @Override
                public void onDelete(int index) {
                    // The template's pip is removed from the engine and the view refreshed before
                    // deleteWordTemplateInfo records the step and updates the lists.
                    final WordTemplateInfo _wordTemplateInfo = getWordTemplateInfo(index);
                    mListener.getEditorVideo().deletePIP(_wordTemplateInfo.getPip(), true);
                    mListener.getEditor().refresh();
                    deleteWordTemplateInfo(_wordTemplateInfo);
                }

                @Override
                public void onAdd(WordTemplateInfo info, boolean loop) {
                    addWordTemplateInfo(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDataInfoArrayList.add(timeDataWordTemplate);
        }
        return timeDataInfoArrayList;
    }

    public WordTemplateInfo getWordTemplateInfo(int index) {
        if (index < 0 || index >= mWordTemplateList.size()) {
            return null;
        }
        return mWordTemplateList.get(index);
    }

    public int getWordTemplateInfoIndex(int id) {
        // Returns the first position with the id, or -1.
        int index = -1;
        int len = mWordTemplateList.size();
        for (int i = 0; i < len; i++) {
            if (mWordTemplateList.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int addWordTemplateInfo(WordTemplateInfo info, Boolean loop) {
        // loop is a boxed Boolean and gets unboxed, so it must not be null. The return value is
        // the new item's index, for example 3 when three templates existed before, or -1 for null
        // input.
        if (info != null) {
            if (loop)
                onSaveStep(PROMPT_ADD, 3001);
            mWordTemplateList.add(info);
            mPipSortList.add(info);

            onSaveDraft(3001, true);

            return mWordTemplateList.size() - 1;
        }
        return -1;
    }

    public int deleteWordTemplateInfo(WordTemplateInfo info) {
        // Matches by id and records a 3001 step just before removing. It returns the removed
        // position, or -1, and removes at most one item per call.
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            if (mWordTemplateList.get(i).getId() == info.getId()) {
                onSaveStep(PROMPT_DELETE, 3001);
                mPipSortList.remove(mWordTemplateList.remove(i));

                onSaveDraft(3001, true);

                return i;
            }
        }
        return -1;
    }

    /**
     * 设置带动画的文字数据
     *
     * @param wordTemplateList the mWordList to set
     */
    public void setWordTemplateList(ArrayList<WordTemplateInfo> wordTemplateList) {
        mWordTemplateList.clear();
        if (wordTemplateList != null && !wordTemplateList.isEmpty()) {
            mWordTemplateList.addAll(wordTemplateList);
        }
    }

    public ArrayList<TimeDataInfo> getWordNewTimeData(boolean drag) {

        ArrayList<TimeDataInfo> timeDataInfoArrayList = new ArrayList<>();
        FrameLayout container = mListener.getContainer();
        int width = container.getWidth();
        int height = container.getHeight();
        for (int i = 0; i < mWordNewList.size(); i++) {
            final WordInfoExt info = mWordNewList.get(i);
            final TimeDataExtWord timeDataWord = new TimeDataExtWord(mContext, info, i, drag);
            timeDataWord.setWidthHeight(width, height);
            timeDataWord.setListener(new TimeDataListener<WordInfoExt>() {
                @Override
                public void onDelete(int index) {
                    // The text item's lite objects are removed before the list update;
                    // deleteWordNewInfo(int) then records the step under 3002.
                    WordInfoExt _wordInfoExt = getWordNewInfo(index);

                    _wordInfoExt.getCaption().removeListLiteObject();
                    mListener.getEditor().refresh();
                    deleteWordNewInfo(index);
                }

                @Override
                public void onAdd(WordInfoExt info, boolean loop) {
                    // Resolves to the WordInfoExt overload, code 3002.
                    addWordNewInfo(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

            });
            timeDataInfoArrayList.add(timeDataWord);
        }
        return timeDataInfoArrayList;
    }

    public ArrayList<TimeDataInfo> getCaptionTimeData(final boolean drag) {

        ArrayList<TimeDataInfo> timeDataInfoArrayList = new ArrayList<>();
        for (int i = 0; i < mWordCaptionList.size(); i++) {
            final WordCaptionInfoExt info = mWordCaptionList.get(i);
            final TimeDataExtCaption timeDataWord = new TimeDataExtCaption(mContext, info, i, drag);
            // The container size is read again for each row.
            FrameLayout container = mListener.getContainer();
            timeDataWord.setWidthHeight(container.getWidth(), container.getHeight());
            timeDataWord.setListener(new TimeDataListener<WordCaptionInfoExt>() {
                @Override
                public void onDelete(int index) {
                    WordCaptionInfoExt _wordInfoExt = getCaptionInfo(index);
                    _wordInfoExt.getCaption().removeListLiteObject();
                    mListener.getEditor().refresh();
                    deleteCaptionInfo(index);
                }

                @Override
                public void onAdd(WordCaptionInfoExt info, boolean loop) {
                    // The parameter type selects the WordCaptionInfoExt overload at compile time,
                    // so captions are stored in mWordCaptionList under code 3003.
                    addWordNewInfo(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

            });
            timeDataInfoArrayList.add(timeDataWord);
        }
        return timeDataInfoArrayList;
    }

    /**
     * 带动画的文字数据
     *
     * @return
     */
    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    public List<WordBaseExt> getCaptionList() {
        // Returns a new list typed as WordBaseExt holding the caption entries in order.
        List<WordBaseExt> list = new ArrayList<>();
        for (WordCaptionInfoExt caption : mWordCaptionList) {
            list.add(caption);
        }
        return list;
    }

    /**
     * 带动画的文字数据
     *
     * @return
     */
    public ArrayList<WordInfoExt> getPipTextWordNewList() {
        ArrayList<WordInfoExt> wordNewWords = new ArrayList<>();
        // Collects text items in mPipSortList order, which can differ from the order of
        // mWordNewList.
        if (mPipSortList.size() > 0) {
            for (IPip pip : mPipSortList) {
                if (pip instanceof WordInfoExt) {
                    wordNewWords.add((WordInfoExt) pip);
                }
            }
        }
        return wordNewWords;
    }


    /**
     * 带动画的文字数据
     *
     * @return
     */
    public ArrayList<WordInfoExt> getExtractWordNewList() {
        ArrayList<WordInfoExt> tempWordNewList = new ArrayList<>();
        for (int i = 0; i < mWordNewList.size(); i++) {
            if (mWordNewList.get(i).getIsExtractWord()) {
                tempWordNewList.add(mWordNewList.get(i));
            }
        }
        return tempWordNewList;
    }


    /**
     * 删除所有带动画的文字
     */
    public void deleteWordNewAll() {
        // Removes each item's lite objects and pip entry, then clears the list; no undo step or
        // draft save is made.
        for (final WordInfoExt wordInfoExt : mWordNewList) {
            wordInfoExt.getCaption().removeListLiteObject();
            mPipSortList.remove(wordInfoExt);
        }
        mWordNewList.clear();
    }

    /**
     * 设置带动画的文字数据
     *
     * @param wordlist
     */
    public void setWordNewList(ArrayList<WordInfoExt> wordlist) {
        mWordNewList.clear();
        if (wordlist != null && wordlist.size() > 0) {
            mWordNewList.addAll(wordlist);
        }
    }

    public void setCaptionList(ArrayList<WordCaptionInfoExt> wordlist) {
        mWordCaptionList.clear();
        if (wordlist != null && wordlist.size() > 0) {
            mWordCaptionList.addAll(wordlist);
        }
    }

    /**
     * 返回相应的带动画的文字数据
     *
     * @param index
     * @return
     */
    public WordInfoExt getWordNewInfo(int index) {
        if (index < 0 || index >= mWordNewList.size()) {
            return null;
        }
        return mWordNewList.get(index);
    }

    public WordCaptionInfoExt getCaptionInfo(int index) {
        if (index < 0 || index >= mWordCaptionList.size()) {
            return null;
        }
        return mWordCaptionList.get(index);
    }

    public int getWordNewIndex(int id) {
        int index = -1;
        int len = mWordNewList.size();
        for (int i = 0; i < len; i++) {
            if (mWordNewList.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 添加字幕
     *
     * @param wordInfoExt
     * @return 索引
     */
    public int addWordNewInfo(WordInfoExt wordInfoExt, Boolean loop) {
        if (wordInfoExt != null) {
            if (loop)
                onSaveStep(PROMPT_ADD, 3002);
            mWordNewList.add(wordInfoExt);
            mPipSortList.add(wordInfoExt);

            onSaveDraft(3002, true);
            return mWordNewList.size() - 1;
        }
        return -1;
    }

    public int addWordNewInfo(WordCaptionInfoExt wordInfoExt, Boolean loop) {
        if (wordInfoExt != null) {
            if (loop)
                onSaveStep(PROMPT_ADD, 3003);
            mWordCaptionList.add(wordInfoExt);
            mPipSortList.add(wordInfoExt);

            onSaveDraft(3003, true);
            return mWordCaptionList.size() - 1;
        }
        return -1;
    }

    public int addWordNewInfo(WordBaseExt wordInfoExt, Boolean loop) {
        if (wordInfoExt != null) {
            // Dispatch happens at runtime: captions go to the caption overload, and every other
            // subtype is cast to WordInfoExt. A WordBaseExt of any other kind therefore throws
            // ClassCastException.
            if (wordInfoExt instanceof WordCaptionInfoExt) {
                return addWordNewInfo((WordCaptionInfoExt) wordInfoExt, loop);
            } else {
                return addWordNewInfo((WordInfoExt) wordInfoExt, loop);
            }
        }
        return -1;
    }

    public void addWordNewInfoList(List<WordInfoExt> list) {
        // Adds the batch without an undo step, then saves one draft and notifies the listener.
        if (list != null && !list.isEmpty()) {
            for (WordInfoExt it : list) {
                mPipSortList.add(it);
            }
            mWordNewList.addAll(list);

            onSaveDraft(3002, true);
        }
    }

    public void addWordNewInfoList2(List<WordBaseExt> list, boolean drag) {
        if (list != null && !list.isEmpty()) {
            // Every element is cast to WordInfoExt. The draft save and notification happen only
            // when drag is true.
            for (WordBaseExt it : list) {
                mPipSortList.add(it);
                mWordNewList.add((WordInfoExt) it);
            }
            if (drag)
                onSaveDraft(3002, true);
        }
    }

    public void addCaptionList(List<WordBaseExt> list) {
        // Adds captions to both lists with no undo step, draft save or notification.
        if (list != null && !list.isEmpty()) {
            for (WordBaseExt it : list) {
                mPipSortList.add(it);
                mWordCaptionList.add((WordCaptionInfoExt) it);
            }
        }
    }

    public int deleteWordNewInfo(WordBaseExt wordInfoExt) {
        // Matches by id against mWordNewList only and returns the removed position, or -1. Unlike
        // the index overload, it records no step and saves no draft.
        for (int i = 0; i < mWordNewList.size(); i++) {
            if (mWordNewList.get(i).getId() == wordInfoExt.getId()) {
                mPipSortList.remove(mWordNewList.remove(i));
                return i;
            }
        }
        return -1;
    }

    public int deleteCaptionInfo(WordCaptionInfoExt wordInfoExt) {
        for (int i = 0; i < mWordCaptionList.size(); i++) {
            if (mWordCaptionList.get(i).getId() == wordInfoExt.getId()) {
                mPipSortList.remove(mWordCaptionList.remove(i));
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除相应的带动画的文字数据
     *
     * @param index
     */
    private void deleteWordNewInfo(int index) {
        if (index < 0 || index >= mWordNewList.size()) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 3002);
        mPipSortList.remove(mWordNewList.remove(index));

        onSaveDraft(3002, true);
    }

    private void deleteCaptionInfo(int index) {
        if (index < 0 || index >= mWordCaptionList.size()) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 3003);
        mPipSortList.remove(mWordCaptionList.remove(index));

        onSaveDraft(3003, true);
    }

    /**
     * 获取贴图信息
     *
     * @return 贴图集合
     */
    public ArrayList<StickerInfo> getStickerList() {
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        StickerInfo stickerInfo;
        for (int i = 0, size = mStickerList.size(); i < size; i++) {
            stickerInfo = mStickerList.get(i);
            // Keeps stickers that start strictly before the project end and clips their end in
            // place. For example, with a duration of 10000, a sticker starting at 10000 is dropped
            // and one from 8000 to 11000 ends at 10000.
            if (stickerInfo.getStart() < mVideoDuration) {
                if (stickerInfo.getEnd() > mVideoDuration) {
                    stickerInfo.setEnd(mVideoDuration);
                }
                stickerInfos.add(stickerInfo);
            }
        }
        return stickerInfos;
    }

    /**
     * 获取遮挡贴图信息
     *
     * @return 贴图集合
     */
    public ArrayList<StickerInfo> getShelterFromStickerList() {
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        StickerInfo stickerInfo;
        for (int i = 0, size = mStickerList.size(); i < size; i++) {
            stickerInfo = mStickerList.get(i);
            // Same clipping, limited to sticker type 1.
            if (stickerInfo.getStart() < mVideoDuration && stickerInfo.getStickerType() == 1) {
                if (stickerInfo.getEnd() > mVideoDuration) {
                    stickerInfo.setEnd(mVideoDuration);
                }
                stickerInfos.add(stickerInfo);
            }
        }
        return stickerInfos;
    }

    public ArrayList<StickerInfo> getStickerInfo() {
        return mStickerList;
    }

    /**
     * 获取贴图场景
     *
     * @return 贴图场景
     */
    public ArrayList<TimeDataInfo> getStickerTimeData() {
        ArrayList<TimeDataInfo> timeDataInfoArrayList = new ArrayList<>();

        FrameLayout container = mListener.getContainer();
        int width = container.getWidth();
        int height = container.getHeight();
        for (int i = 0; i < mStickerList.size(); i++) {
            final StickerInfo stickerInfo = mStickerList.get(i);
            // Type 1 stickers get their rows from getShelterFromStickerTimeData instead.
            if (stickerInfo.getStickerType() == 1) { //抠图贴纸
                continue;
            }
            final TimeDataSticker timeDataSticker = new TimeDataSticker(mContext, stickerInfo, i);
            timeDataSticker.setVirtualVideo(width, height);
            timeDataSticker.setListener(new TimeDataListener<StickerInfo>() {
                @Override
                public void onDelete(int index) {
                    // The sticker's lite objects are detached from the engine video, its pip
                    // deleted and the view refreshed before deleteSticker(int) records the step.
                    final StickerInfo _stickerInfo = getStickerInfo(index);

                    if (_stickerInfo != null) {
                        _stickerInfo.removeListLiteObject(mListener.getEditorVideo());
                    }

                    mListener.getEditorVideo().deletePIP(_stickerInfo.getPip(), true);
                    mListener.getEditor().refresh();
                    deleteSticker(index);
                }

                @Override
                public void onAdd(StickerInfo info, boolean loop) {
                    addSticker(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            getBitmap(stickerInfo.getIcon(), timeDataSticker);
            timeDataInfoArrayList.add(timeDataSticker);
        }
        return timeDataInfoArrayList;
    }

    public ArrayList<TimeDataInfo> getShelterFromStickerTimeData() {
        ArrayList<TimeDataInfo> timeDataInfoArrayList = new ArrayList<>();
        FrameLayout container = mListener.getContainer();
        int width = container.getWidth();
        int height = container.getHeight();
        for (int i = 0; i < mStickerList.size(); i++) {
            final StickerInfo stickerInfo = mStickerList.get(i);
            if (stickerInfo.getStickerType() != 1) {
                continue;
            }
            final TimeDataSticker timeDataSticker = new TimeDataSticker(mContext, stickerInfo, i);
            timeDataSticker.setVirtualVideo(width, height);
            timeDataSticker.setListener(new TimeDataListener<StickerInfo>() {
                @Override
                public void onDelete(int index) {
                    final StickerInfo _stickerInfo = getStickerInfo(index);

                    if (_stickerInfo != null) {
                        _stickerInfo.removeListLiteObject(mListener.getEditorVideo());
                    }
                    // Cut-out stickers are also removed from FaceHandler before their engine pip
                    // is deleted.
                    FaceHandler.getInstance().deleteSticker(_stickerInfo);

                    mListener.getEditorVideo().deletePIP(_stickerInfo.getPip(), true);
                    mListener.getEditor().refresh();
                    deleteSticker(index);
                }

                @Override
                public void onAdd(StickerInfo info, boolean loop) {
                    addSticker(info, loop);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            getBitmap(stickerInfo.getIcon(), timeDataSticker);
            timeDataInfoArrayList.add(timeDataSticker);
        }

        return timeDataInfoArrayList;
    }

    /**
     * 设置贴图信息
     *
     * @param stickerList
     */
    public void setStickerList(List<StickerInfo> stickerList) {
        mStickerList.clear();
        if (stickerList != null && stickerList.size() > 0) {
            mStickerList.addAll(stickerList);
        }
    }

    public void getBitmap(final String url, final TimeDataInfo timeDataInfo) {
        // Returns at once: the download runs on the thread pool and GlideUtils receives the row
        // and listener, so the icon arrives after this method has returned.
        if (timeDataInfo == null)return;
        ThreadPoolUtils.executeEx(() -> GlideUtils.download(mContext, url, timeDataInfo, mListener));
    }


    /**
     * 获取贴图信息
     *
     * @param index 索引
     * @return 贴图信息
     */
    public StickerInfo getStickerInfo(int index) {
        if (index < 0 || index >= mStickerList.size())
            return null;
        return mStickerList.get(index);
    }

    public int getStickerIndexById(int digId) {
        for (int i = 0, N = mStickerList.size(); i < N; i++) {
            if (mStickerList.get(i).getId() == digId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加贴图
     *
     * @param stickerInfo 贴图信息
     * @return 索引
     */
    public int addSticker(StickerInfo stickerInfo, boolean loop) {
        if (stickerInfo != null) {
            if (loop) {
                // 保存操作记录数据
                onSaveStep(PROMPT_ADD, 31);
            }
            mStickerList.add(stickerInfo);
            mPipSortList.add(stickerInfo);

            onSaveDraft(31, true);
            return mStickerList.size() - 1;
        }
        return -1;
    }

    /**
     * 更新Sticker
     *
     * @param stickerInfo 贴图
     */
    public void updateSticker(StickerInfo stickerInfo) {
        if (stickerInfo == null) {
            return;
        }
        // 保存操作记录数据
        onSaveStep(PROMPT_ADJUST, 31);

        // index keeps the old sticker's position in mPipSortList so the replacement takes the same
        // slot, for example [A, S, B] becomes [A, S2, B]. In mStickerList the replacement goes to
        // the end, so [S, T] becomes [T, S2]. With no matching id it is appended to both lists,
        // and the adjust step is recorded either way.
        int index = -1;
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() != stickerInfo.getId()) {
                continue;
            }
            StickerInfo _stickerInfo = mStickerList.remove(i);
            if (_stickerInfo != null) {
                index = mPipSortList.indexOf(_stickerInfo);
                mPipSortList.remove(_stickerInfo);
            }
            break;
        }
        mStickerList.add(stickerInfo);
        if (index >= 0) {
            mPipSortList.add(index, stickerInfo);
        } else {
            mPipSortList.add(stickerInfo);
        }
        onSaveDraft(31, true);
    }

    public void deleteSFSticker(final StickerInfo info) {
        if (info == null) {
            return;
        }
        // Matches by id in mStickerList but removes the given object from mPipSortList. No step,
        // draft save or notification follows.
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() == info.getId()) {
                mStickerList.remove(i);
                mPipSortList.remove(info);
                break;
            }
        }
    }

    /**
     * 删除贴图
     *
     * @param stickerInfo 贴图
     */
    public boolean deleteSticker(StickerInfo stickerInfo) {
        if (stickerInfo == null) {
            return false;
        }
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() == stickerInfo.getId()) {
                mStickerList.remove(i);
                mPipSortList.remove(stickerInfo);
                onSaveDraft(31, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除贴图
     *
     * @param index 索引
     */
    private void deleteSticker(int index) {
        if (index < 0 || index >= mStickerList.size()) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 31);
        mPipSortList.remove(mStickerList.remove(index));

        onSaveDraft(31, true);
    }

    /**
     * 获取马赛克信息
     *
     * @return 马赛克集合
     */
    public ArrayList<DewatermarkObject> getMarkList() {
        ArrayList<DewatermarkObject> objects = new ArrayList<>();
        MOInfo moInfo;
        for (int i = 0, size = mMOInfoList.size(); i < size; i++) {
            moInfo = mMOInfoList.get(i);
            // Same strict start test and in-place end clipping as getStickerList, returning the
            // masks' DewatermarkObject instances.
            if (moInfo.getStart() < mVideoDuration) {
                if (moInfo.getEnd() > mVideoDuration) {
                    moInfo.setEnd(mVideoDuration);
                }
                objects.add(moInfo.getObject());
            }
        }
        return objects;
    }

    /**
     * 获取遮罩信息
     *
     * @return 马赛克集合
     */
    public ArrayList<MOInfo> getMaskList() {
        return mMOInfoList;
    }

    public ArrayList<TimeDataInfo> getMaskTimeData() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            MOInfo moInfo = mMOInfoList.get(i);
            TimeDataMOInfo timeDataMOInfo;
            // The row label is the mask's name, or the mosaic string when the name is empty,
            // followed by its 1-based position, so the first unnamed mask is labelled with the
            // mosaic string and 1. The mask's type is passed as the last argument.
            timeDataMOInfo = new TimeDataMOInfo(mContext, moInfo, (TextUtils.isEmpty(moInfo.getName()) ? mContext.getString(R.string.edit_menu_mosaic) : moInfo.getName()) + (i + 1), i, moInfo.getType());
            timeDataMOInfo.setListener(new TimeDataListener<MOInfo>() {
                @Override
                public void onDelete(int index) {
                    // The mask object is removed from the engine first; deleteMask then records a
                    // code 9 step and updates the lists before the view refreshes.
                    MOInfo _moInfo = getMOInfo(index);
                    _moInfo.getObject().remove();
                    deleteMask(index);
                    mListener.getEditor().refresh();
                }

                @Override
                public void onAdd(MOInfo info, boolean loop) {
                    addMOInfo(info, loop);
                    // 添加完成后选中该mo
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataMOInfo);
        }
        return timeDatas;
    }

    private void setMaskList(ArrayList<MOInfo> moInfos) {
        // Unlike setMOList, also appends each mask to mPipSortList. Undo paths call it after
        // taking the old masks out of the pip list.
        mMOInfoList.clear();
        if (moInfos != null && moInfos.size() > 0) {
            int len = moInfos.size();
            for (int i = 0; i < len; i++) {
                mMOInfoList.add(moInfos.get(i));
                mPipSortList.add(moInfos.get(i));
            }
        }
    }

    /**
     * 获取所有马赛克信息
     *
     * @param index 索引
     * @return 马赛克数据
     */
    public MOInfo getMOInfo(int index) {
        if (index < 0 || index >= mMOInfoList.size()) {
            return null;
        }
        return mMOInfoList.get(index);
    }

    /**
     * 设置所有马赛克数据
     *
     * @param moInfoList 马赛克数据
     */
    private void setMOList(ArrayList<MOInfo> moInfoList) {
        // Refills mMOInfoList only, for setPipList, where the masks already sit in the pip list.
        mMOInfoList.clear();
        if (moInfoList != null && moInfoList.size() > 0) {
            mMOInfoList.addAll(moInfoList);
        }
    }

    /**
     * 添加当前马赛克数据
     *
     * @param moInfo 马赛克数据
     */
    public void addMOInfo(MOInfo moInfo, boolean drag) {
        if (moInfo == null)
            return;
        // The mask's type doubles as the undo and draft code. It must be a code onSaveStep
        // handles, such as 9 or 999, or the step is only logged.
        if (drag) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, moInfo.getType());
        }
        mMOInfoList.add(moInfo);
        mPipSortList.add(moInfo);

        onSaveDraft(moInfo.getType(), true);
    }

    /**
     * 更新指定的马赛克数据
     *
     * @param moInfo 马赛克数据
     */
    public void updateMask(MOInfo moInfo) {
        if (moInfo != null) {
            // Replaces the first entry with the same id in mMOInfoList only; mPipSortList is not
            // updated here. The listener is notified even when moInfo is null or matches nothing.
            for (int j = 0; j < mMOInfoList.size(); j++) {
                if (moInfo.getId() == mMOInfoList.get(j).getId()) {
                    mMOInfoList.set(j, moInfo);
                    break;
                }
            }
        }

        mListener.onChange(true);
    }

    /**
     * 删除当前马赛克数据
     *
     * @param index 索引
     */
    private void deleteMask(int index) {
        if (index < 0 || index >= mMOInfoList.size()) {
            return;
        }
        // Always records under code 9, whatever the mask's type.
        onSaveStep(PROMPT_DELETE, 9);
        MOInfo moInfo = mMOInfoList.remove(index);
        if (moInfo != null) {
            mPipSortList.remove(moInfo);
            mListener.getEditorVideo().deletePIP(moInfo.getPip(), true);
        }

        onSaveDraft(9, true);
    }

    /**
     * 判断是否存在音乐
     *
     * @return true 存在
     */
    public boolean isPresenceMusic() {
        // True if any of the four audio lists has an entry.
        return mMusicList.size() > 0 || mSoundList.size() > 0 || mAudioInfoList.size() > 0 || mFictitiousCvList.size() > 0;
    }

    /**
     * 设置音频波纹图
     */
    private void setWavePoint(final SoundInfo info) {
        if (info == null) {
            return;
        }
        // Entries that already have points are skipped, so repeated setMusicList or setAudioList
        // calls do not redo the work.
        if (info.getWavePoints() != null && info.getWavePoints().size() > 0) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            @Override
            public void onBackground() {
                ArrayList<Float> mPoint = new ArrayList<>();
                Music audioObject = info.getMusic();
                if (audioObject == null)
                    return;
                // One point per 0.05 of the music's intrinsic duration, truncated; for example, a
                // duration of 12.3 gives 246 points.
                int count = (int) (audioObject.getIntrinsicDuration() / 0.05f);
                String path = info.getPath();
                AudioWavePointInfo pointInfo = VirtualAudio.getWavePointInfo(path, 0f, 0.05f, count);
                if (pointInfo == null)
                    return;
                List<AudioWavePointInfo.AudioWavePoint> points = pointInfo.getWavePoints();
                float maxValue = 0;
                float volume;
                for (int i = 0; i < points.size(); i++) {
                    AudioWavePointInfo.AudioWavePoint point = points.get(i);
                    // Each point is the mean of the left and right channel maxima.
                    volume = (point.getLeftCHMaximum() + point.getRightCHMaximum()) / 2;
                    mPoint.add(volume);
                    if (volume > maxValue) {
                        maxValue = volume;
                    }
                }
                // Cubic scaling maps the loudest point to three quarters of 40 dp: height = v³ ·
                // 30dp / max³. For example, with max 0.8 and v 0.4 the point gets 0.5³ = 12.5% of
                // 30 dp.
                float scale = (float) (CoreUtils.dip2px(mContext, 40) * 3.0f / 4f / Math.pow(maxValue, 3));
                for (int i = 0; i < mPoint.size(); i++) {
                    mPoint.set(i, (float) (Math.pow(mPoint.get(i), 3) * scale));
                }
                // The points are stored from the background task; onEnd then notifies the listener
                // with onChange(false).
                info.setWavePoints(mPoint);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (mListener != null) {
                    mListener.onChange(false);
                }
            }
        });
    }

    private ArrayList<TimeDataInfo> getMusicTimeData(final boolean drag) {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<TimeDataInfo>();
        for (int i = 0; i < mMusicList.size(); i++) {
            final SoundInfo musicInfo = mMusicList.get(i);
            // Music, sound, audio and dubbing rows use codes 32, 33, 34 and 300, and each keeps
            // its index into its own list.
            final TimeDataAudio timeDataAudio = new TimeDataAudio(mContext, musicInfo, 32, i, drag);
            timeDataAudio.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onDelete(int index) {
                    deleteMusic(index);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo info, boolean loop) {
                    addMusic(info, loop);
                    // fresh(4, …) makes judgeFresh return 2, so the preview refreshes without a
                    // rebuild and seeks 50 past the current time.
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataAudio);
        }
        for (int i = 0; i < mSoundList.size(); i++) {
            final SoundInfo soundInfo = mSoundList.get(i);
            final TimeDataAudio timeDataAudio = new TimeDataAudio(mContext, soundInfo, 33, i, drag);
            timeDataAudio.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onDelete(int index) {
                    deleteSound(index);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo info, boolean loop) {
                    addSound(info, loop);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataAudio);
        }

        for (int i = 0; i < mAudioInfoList.size(); i++) {
            SoundInfo audioInfo = mAudioInfoList.get(i);
            final TimeDataAudio timeDataAudio = new TimeDataAudio(mContext, audioInfo, 34, i, drag);
            timeDataAudio.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onDelete(int index) {
                    deleteAudio(index);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo info, boolean loop) {
                    addAudio(info, loop);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataAudio);
        }

        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            SoundInfo cvInfo = mFictitiousCvList.get(i);
            final TimeDataAudio timeDataAudio = new TimeDataAudio(mContext, cvInfo, 300, i, drag);
            timeDataAudio.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onDelete(int index) {
                    // The current time is read before the deletion, so the following refresh seeks
                    // from where playback was.
                    int currentTime = mListener.getCurrentTime();
                    deleteFictitiousCv(index);
                    fresh(300, currentTime);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo info, boolean loop) {
                    addFictitiousCv(info, loop);
                    fresh(300, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }
            });
            timeDatas.add(timeDataAudio);
        }
        return timeDatas;
    }

    public void setMusicList(ArrayList<SoundInfo> mMusicList) {
        // The parameter shadows the field, hence this.mMusicList for the stored list.
        this.mMusicList.clear();
        if (mMusicList != null && mMusicList.size() > 0) {
            SoundInfo musicInfo;
            for (int i = 0; i < mMusicList.size(); i++) {
                musicInfo = mMusicList.get(i);
                this.mMusicList.add(musicInfo);
                setWavePoint(musicInfo);
            }
        }
    }

    /**
     * 获取音乐列表
     *
     * @return the mMusicList
     */
    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicList;
    }

    public ArrayList<Music> getMusicList() {
        ArrayList<Music> musics = new ArrayList<>();
        for (SoundInfo info : mMusicList) {
            Music aObject = info.getMusic();
            // Entries without a Music object are skipped, so the result can be shorter than
            // mMusicList.
            if (aObject != null) {
                musics.add(aObject);
            }
        }
        return musics;
    }

    /**
     * 删除背景音乐
     *
     * @param index 索引
     * @return 音频
     */
    public SoundInfo deleteMusic(int index) {
        if (index < 0 || index >= mMusicList.size()) {
            return null;
        }
        onSaveStep(PROMPT_DELETE, 32);
        SoundInfo info = mMusicList.remove(index);
        onSaveDraft(32, true);
        return info;
    }

    /**
     * 添加背景音乐
     *
     * @param musicInfo 背景音乐
     */
    public void addMusic(SoundInfo musicInfo, boolean loop) {
        if (musicInfo == null)
            return;
        if (loop) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 32);
        }
        // Mode 32 marks the entry as music so that updateMusic can find its list.
        musicInfo.setMode(32);
        mMusicList.add(musicInfo);
        setWavePoint(musicInfo);

        onSaveDraft(32, true);
    }

    private void setSoundList(ArrayList<SoundInfo> soundList) {
        mSoundList.clear();
        if (soundList != null && soundList.size() > 0) {
            mSoundList.addAll(soundList);
        }
    }

    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundList;
    }

    private SoundInfo deleteSound(int index) {
        if (index < 0 || index >= mSoundList.size()) {
            return null;
        }
        onSaveStep(PROMPT_DELETE, 33);
        SoundInfo info = mSoundList.remove(index);
        onSaveDraft(33, true);
        return info;
    }

    public void deleteSound(SoundInfo info) {
        if (info == null) {
            return;
        }
        // The step is recorded even when info is not in the list.
        onSaveStep(PROMPT_DELETE, 33);
        mSoundList.remove(info);
        onSaveDraft(33, true);
    }

    /**
     * 根据Id查找音频
     *
     * @param aId id
     * @return 音频或者null
     */
    public SoundInfo find(int aId) {
        // Searches only the sound-effect list.
        for (int i = 0, N = mSoundList.size(); i < N; i++) {
            if (mSoundList.get(i).getId() == aId) {
                return mSoundList.get(i);
            }
        }
        return null;
    }

    /**
     * 添加音效
     *
     * @param musicInfo 音效
     */
    public void addSound(SoundInfo musicInfo, boolean loop) {
        if (musicInfo == null)
            return;
        if (loop) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 33);
        }
        musicInfo.setMode(33);
        mSoundList.add(musicInfo);

        onSaveDraft(33, true);
    }


    public void setFictitiousCvList(ArrayList<SoundInfo> ficList) {
        mFictitiousCvList.clear();
        if (ficList != null && !ficList.isEmpty()) {
            mFictitiousCvList.addAll(ficList);
        }
    }

    public ArrayList<SoundInfo> getFictitiousCvList() {
        return mFictitiousCvList;
    }

    private SoundInfo deleteFictitiousCv(int index) {
        if (index < 0 || index >= mFictitiousCvList.size()) {
            return null;
        }
        onSaveStep(PROMPT_DELETE, 300);
        SoundInfo info = mFictitiousCvList.remove(index);
        // Clears the CV flag on the first text item and on the first template whose id equals the
        // removed entry's id.
        for (int i = 0; i < mWordNewList.size(); i++) {
            WordInfoExt wordInfoExt = mWordNewList.get(i);
            if (wordInfoExt.getId() == info.getId()) {
                wordInfoExt.setCV(false);
                break;
            }
        }
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            WordTemplateInfo it = mWordTemplateList.get(i);
            if (it.getId() == info.getId()) {
                it.setCv(false);
                break;
            }
        }
        onSaveDraft(300, true);
        return info;
    }

    public SoundInfo deleteFictitiousCv(SoundInfo info) {
        if (info == null) {
            return null;
        }
        onSaveStep(PROMPT_DELETE, 300);
        mFictitiousCvList.remove(info);
        for (int i = 0; i < mWordNewList.size(); i++) {
            WordInfoExt wordInfoExt = mWordNewList.get(i);
            if (wordInfoExt.getId() == info.getId()) {
                wordInfoExt.setCV(false);
                break;
            }
        }
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            WordTemplateInfo it = mWordTemplateList.get(i);
            if (it.getId() == info.getId()) {
                it.setCv(false);
                break;
            }
        }
        onSaveDraft(300, true);
        return info;
    }

    public void addFictitiousCv(SoundInfo info, boolean loop) {
        if (info == null)
            return;
        if (loop) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 300);
        }
        info.setMode(300);
        mFictitiousCvList.add(info);

        // The draft save and notification happen only when a step is recorded.
        if (loop)
            onSaveDraft(300, true);
    }

    public void replaceFictitiousCv(SoundInfo info, boolean loop) {
        if (info == null)
            return;
        if (loop) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 300);
        }
        info.setMode(300);
        // Recorded with the add label. Every entry with the same id is replaced, not just the
        // first.
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            if (mFictitiousCvList.get(i).getId() == info.getId()) {
                mFictitiousCvList.set(i, info);
            }
        }
        onSaveDraft(300, true);
    }

    /**
     * 返回全部音频数据
     *
     * @return
     */
    public ArrayList<SoundInfo> getAudios() {
        return mAudioInfoList;
    }

    public void setAudioList(ArrayList<SoundInfo> audios) {
        mAudioInfoList.clear();
        if (audios != null && audios.size() > 0) {
            SoundInfo audioInfo;
            for (int i = 0; i < audios.size(); i++) {
                audioInfo = audios.get(i);
                mAudioInfoList.add(audioInfo);
                setWavePoint(audioInfo);
            }
        }
    }

    /**
     * 向全部音频中添加一组音频
     *
     * @param audioInfo
     */
    public void addAudio(SoundInfo audioInfo, boolean loop) {
        if (audioInfo == null)
            return;
        if (loop) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 34);
        }
        // Unlike addAudio(AudioInfo), the mode is not set here, so updateMusic finds the entry
        // only if the caller already marked it 34.
        setWavePoint(audioInfo);
        mAudioInfoList.add(audioInfo);

        onSaveDraft(34, true);
    }

    /**
     * 删除一组音频
     */
    public SoundInfo deleteAudio() {
        // Takes the last audio entry and also drops the most recent undo record. The list must not
        // be empty, since remove(-1) throws IndexOutOfBoundsException.
        SoundInfo audioInfo = mAudioInfoList.remove(mAudioInfoList.size() - 1);
        onDeleteStep();
        return audioInfo;
    }

    /**
     * 向全部音频中添加一组音频
     *
     * @param audioInfo
     */
    public void addAudio(AudioInfo audioInfo) {
        if (audioInfo != null) {
            // 保存操作记录数据
            onSaveStep(PROMPT_ADD, 34);
            SoundInfo soundInfo = new SoundInfo(audioInfo);
            // The serial number ends up at least one above both the list size and the largest
            // existing serial. Serials [1, 4] start at 3 and are raised to 5, naming the entry
            // Audio 5; an empty list starts at 1.
            if (mAudioInfoList.size() > 0) {
                int number = mAudioInfoList.size() + 1;
                for (SoundInfo media : mAudioInfoList) {
                    if (media.getSerialNumber() >= number) {
                        number = media.getSerialNumber() + 1;
                    }
                }
                soundInfo.setSerialNumber(number);
            } else {
                soundInfo.setSerialNumber(1);
            }
            soundInfo.setMode(34);
            soundInfo.setName("Audio " + soundInfo.getSerialNumber());
            setWavePoint(soundInfo);
            mAudioInfoList.add(soundInfo);

            onSaveDraft(34, true);
        }
    }

    /**
     * 通过索引删除一组音频
     *
     * @param index
     */
    private SoundInfo deleteAudio(int index) {
        if (index < 0 || index >= mAudioInfoList.size()) {
            return null;
        }
        onSaveStep(PROMPT_DELETE, 34);
        SoundInfo info = mAudioInfoList.remove(index);

        onSaveDraft(34, true);
        return info;
    }

    public void updateMusic(SoundInfo info, boolean loop) {
        if (info == null) {
            return;
        }
        // The entry's mode selects the list, and the first entry with the same id is replaced.
        // Unknown modes change nothing, and drafts are saved without notifying the listener.
        int fromMode = info.getMode();
        int id = info.getId();
        if (fromMode == 32) {
            if (loop) {
                onSaveStep(mContext.getString(R.string.prompt_adjust), 32);
            }
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i).getId() == id) {
                    mMusicList.set(i, info);
                    break;
                }
            }
            onSaveDraft(32, false);
        } else if (fromMode == 33) {
            if (loop) {
                onSaveStep(mContext.getString(R.string.prompt_adjust), 33);
            }
            for (int i = 0; i < mSoundList.size(); i++) {
                if (mSoundList.get(i).getId() == id) {
                    mSoundList.set(i, info);
                    break;
                }
            }
            onSaveDraft(33, false);
        } else if (fromMode == 34) {
            if (loop) {
                onSaveStep(mContext.getString(R.string.prompt_adjust), 34);
            }
            for (int i = 0; i < mAudioInfoList.size(); i++) {
                if (mAudioInfoList.get(i).getId() == id) {
                    mAudioInfoList.set(i, info);
                    break;
                }
            }
            onSaveDraft(34, false);
        } else if (fromMode == 300) {
            if (loop) {
                onSaveStep(mContext.getString(R.string.prompt_adjust), 300);
            }
            for (int i = 0; i < mFictitiousCvList.size(); i++) {
                if (mFictitiousCvList.get(i).getId() == id) {
                    mFictitiousCvList.set(i, info);
                    break;
                }
            }
            onSaveDraft(300, false);
        }
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int id) {
        mSoundEffectId = id;
    }

    public void setMusicPitch(float value) {
        mMusicPitch = value;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public int getFactor() {
        // Muting overrides the reported factor without changing the stored one.
        return mMute ? 0 : mFactor;
    }

    public void setFactor(int factor) {
        mFactor = Math.min(Math.max(factor, 0), MAX_FACTOR);
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public int getThemeHeader() {
        return mHeadTime;
    }

    /**
     * 向前向后移动贴图与音频
     */
    private void setThemeHeader(int headTime) {
        // offset is the change from the current head time; for example, 0 − 1500 = −1500 moves
        // items 1500 earlier. Stickers use offTimeLine, audio and sound effects use offset, and
        // music and dubbing are not moved.
        int offset = headTime - mHeadTime;
        for (int i = 0, N = mStickerList.size(); i < N; i++) {
            mStickerList.get(i).offTimeLine(offset);
        }
        for (SoundInfo info : mAudioInfoList) {
            info.offset(offset);
        }
        for (SoundInfo info : mSoundList) {
            info.offset(offset);
        }

        mHeadTime = headTime;
    }

    /**
     * 获取时间轴自定义数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getTimeData() {
        // Modes 3 and 12 share one list of sticker, text, graffiti and doodle rows, and 21 shows
        // captions. Any other mode returns null, which callers must handle.
        if (mEditMode == 20) { // 放大镜
            return getEffectMagnifier();
        } else if (mEditMode == 6) {
            return getEffectTimeData(true);
        } else if (mEditMode == 16) {
            return getEffectTimeData(true);
        } else if (mEditMode == 9) {
            return getMaskTimeData();
        } else if (mEditMode == 3 || mEditMode == 12) {
            ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
            timeDatas.addAll(getStickerTimeData());
            timeDatas.addAll(getWordNewTimeData(true));
            timeDatas.addAll(getGraffitiTimeData());

            return timeDatas;
        } else if (mEditMode == 21) {
            ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();
            timeDatas.addAll(getCaptionTimeData(true));
            return timeDatas;
        } else if (mEditMode == 5) {
            return getCollageTimeData();
        } else if (mEditMode == 4) { // 音频
            return getMusicTimeData(true);
        } else if (mEditMode == 7) {
            return getFilterTimeData();
        }
        return null;
    }

    /**
     * 根据标识刷新预览
     *
     * @return 0 仅刷新预览，1 重新生成，2 刷新但不重新生成
     */
    public int judgeFresh(int nId) {
        VirtualVideo ve = mListener.getEditorVideo();
        VirtualVideoView mVideoView = mListener.getEditor();
        // Codes handled by EditDataHelper.judgeFresh re-sync the pip list with the engine and
        // return 0. Codes 300 and 4 return 2, and code 1 and unknown codes return 1.
        int result = 0;
        switch (nId) {
            case 1:
                result = 1;
                break;
            case 3:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 31:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 30:
                break;
            case 3001:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 3002:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 300:
            case 4:
                result = 2;
                break;
            case 5: // 画中画
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 12:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 16:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 9: // 马赛克
            case 999: // 去水印
                // Every mask is reattached to the current video and view and leaves edit mode. An
                // InvalidArgumentException for one mask is printed and the loop continues.
                List<MOInfo> mMOInfoList = getMaskList();
                for (MOInfo moInfo : mMOInfoList) {
                    try {
                        moInfo.getObject().setVirtualVideo(ve, mVideoView);
                        moInfo.getObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
            case 7:
            case 20:
                EditDataHelper.judgeFresh(mContext, ve, mVideoView, mPipSortList, mListener);
                break;
            case 13: // 封面
                break;
            case 10:
                // The watermark is set to span from 0 to Utils.ms2s(mVideoDuration) before
                // insertion.
                if (mWatermark != null) {
                    mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                    DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
                }
                break;
            case 60: // 原声音量
                // Uses the stored factor rather than getFactor, so muting is not applied here.
                ve.setOriginalMixFactor(mFactor);
                break;
            default:
                result = 1;
                break;
        }
        return result;
    }

    public void fresh(int time) {
        fresh(mEditMode, time);
    }

    public void fresh(int mode, int time) {
        // Status 1 rebuilds and seeks to time. Status 2 refreshes without a rebuild and seeks to
        // time + 50, so 3000 becomes 3050. Status 0 only redraws the editor view.
        int status = judgeFresh(mode);
        if (status == 1) {
            mListener.onRefresh(true);
            mListener.onSeekTo(time, true);
        } else if (status == 2) {
            mListener.onRefresh(false);
            mListener.onSeekTo(time + 50, true);
        } else {
            mListener.getEditor().refresh();
        }
    }

    /**
     * 获取所有添加的场景
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getAllTimeDataInfo() {
        ArrayList<TimeDataInfo> timeDatas = new ArrayList<>();

        timeDatas.addAll(getStickerTimeData());
        timeDatas.addAll(getWordNewTimeData(false));
        timeDatas.addAll(getCaptionTimeData(false));

        timeDatas.addAll(getFilterTimeData());
        // getEffectTimeData(false) leaves particles out because getParticleTimeData adds them
        // next; cut-out sticker rows still come in through it.
        timeDatas.addAll(getEffectTimeData(false));
        timeDatas.addAll(getParticleTimeData());
        timeDatas.addAll(getEffectMagnifier());
        timeDatas.addAll(getCollageTimeData());
        timeDatas.addAll(getMaskTimeData());
        timeDatas.addAll(getMusicTimeData(false));
        timeDatas.addAll(getGraffitiTimeData());

        return timeDatas;
    }

    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean isLNStatus) {
        // Called by the undo handler in both directions. The snapshot in info is applied, and a
        // snapshot of what it replaces is returned so the opposite stack can bring it back.
        if (info == null || mListener == null) {
            return null;
        }
        StringBuilder tipBuilder = new StringBuilder();
        if (isUndo) { // 向后撤销一步
            tipBuilder.append(mContext.getString(R.string.edit_undo));
        } else { // 向前重做一步
            tipBuilder.append(mContext.getString(R.string.edit_reduction));
        }
        // The listener hears status 0 with the dialog flag set as the restore begins; the closing
        // call near the end passes the real flag.
        mListener.onUndoReduction(0, true);
        VirtualVideo ve = mListener.getEditorVideo();
        VirtualVideoView mVideoView = mListener.getEditor();
        // The default is a full rebuild. Pip, mask, filter, cover, watermark and volume modes
        // lower it to UNDO_NONE, and audio, dubbing, pitch and sound-effect modes set
        // UNDO_BUILD_AUDIO.
        int flag = UNDO_BUILD_ALL;
        ArrayList<Object> restoreData = new ArrayList<>(); // 还原即是保存当前数据
        int mode = info.getMode();

        // The seven-element layout [asp, scenes, sounds, music, pips, theme, watermark] must match
        // onSaveStep(18) and onSaveThemeStep. restoreData is built in the same order before the
        // fields are replaced.
        if (mode == 18) { // 应用主题
            restoreData.add(mAsp);
            restoreData.add(getCloneScene());
            restoreData.add(getCloneSoundInfos());
            restoreData.add(getCloneMusicInfos());
            restoreData.add(getClonePipList());
            if (mThemeInfo == null) {
                restoreData.add(null);
            } else {
                restoreData.add(mThemeInfo.copy());
            }
            restoreData.add(getCloneWatermark());

            ArrayList objs = info.getList();
            float asp = (float) objs.get(0);
            ArrayList<Scene> sceneList = (ArrayList) objs.get(1);
            ArrayList<SoundInfo> soundList = (ArrayList) objs.get(2);
            ArrayList<SoundInfo> musicList = (ArrayList) objs.get(3);
            ArrayList<IPip> mPip = (ArrayList) objs.get(4);
            ThemeData data = (ThemeData) objs.get(5);
            CollageInfo mWatermarkInfo = (CollageInfo) objs.get(6);
            mAsp = asp;
            mListener.setSceneList(sceneList);
            setPipList(mPip);
            setSoundList(soundList);
            setMusicList(musicList);
            mThemeInfo = data;
            mWatermark = mWatermarkInfo;

        } else if (mode == 38 || mode == 39) {
            tipBuilder.append("\t");
            if (mode == 39) {
                tipBuilder.append(mContext.getString(R.string.media));
            } else {
                tipBuilder.append(mContext.getString(R.string.edit_menu_pip));
            }
            // Codes 38 and 39 store [scenes, pips] and restore both.
            restoreData.add(getCloneScene());
            restoreData.add(getClonePipList());

            ArrayList objs = info.getList();
            ArrayList<Scene> cloneScene = (ArrayList) objs.get(0); // 获取保存的场景数据
            ArrayList<IPip> mPipList = (ArrayList) objs.get(1);
            mListener.setSceneList(cloneScene);
            setPipList(mPipList);
        } else if (mode == 37) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.media));
            restoreData.add(getCloneScene());
            ArrayList<Scene> cloneScene = (ArrayList) info.getList().get(0);
            mListener.setSceneList(cloneScene);
        } else if (mode == 36) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.media));
            restoreData.add(getCloneScene());
            restoreData.add(getClonePipList());

            ArrayList objs = info.getList();
            ArrayList<Scene> cloneScene = (ArrayList) objs.get(0);
            ArrayList<IPip> mPipList = (ArrayList) objs.get(1);
            mListener.setSceneList(cloneScene);
            setPipList(mPipList);
        } else if (mode == 1) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.media));
            // 保存当前的场景列表，并按记录中的场景与画中画还原
            restoreData.addAll(getCloneScene());
            int size = info.getList().size();
            ArrayList<Scene> vScenes = new ArrayList<>();
            ArrayList<IPip> pips = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (info.getList().get(i) instanceof Scene) {
                    vScenes.add((Scene) info.getList().get(i));
                } else {
                    pips.add((IPip) info.getList().get(i));
                }
            }
            // updatePip removes the current pips from the engine, rebuilds the lists and adds the
            // restored ones back.
            if (pips.size() > 0) {
                updatePip(ve, pips);
            }
            mListener.setSceneList(vScenes);
        } else if (mode == 30) {
            // 无需还原数据
        } else if (mode == 5) { // 画中画
            // Pip-based codes share updatePipList, which snapshots all pips and swaps the whole
            // pip list, not just the items of this kind.
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_pip, restoreData, info);
        } else if (mode == 16) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_particle, restoreData, info);
        } else if (mode == 12) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_doodle, restoreData, info);
        } else if (mode == 3) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, "", restoreData, info);
        } else if (mode == 3002) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_text, restoreData, info);
        } else if (mode == 3003) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_caption, restoreData, info);
        } else if (mode == 3001) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_subtitle_template, restoreData, info);
        } else if (mode == 31) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_sticker, restoreData, info);
        } else if (mode == 300) { // 虚拟配音
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.sub_menu_text_to_speech));

            // The record holds the dubbing entries followed by a PipSortList as its last element.
            // remove pulls that list out of info's own list before the rest is used as the dubbing
            // list.
            restoreData.addAll(getCloneFictitiousCv());
            restoreData.add(getClonePipList());

            ArrayList objs = info.getList();
            PipSortList pipSortList = (PipSortList) objs.remove(objs.size() - 1);
            setFictitiousCvList(objs);
            updatePip(ve, pipSortList);
            flag = UNDO_BUILD_AUDIO;
        } else if (mode == 32 || mode == 33 || mode == 34) {
            flag = UNDO_BUILD_AUDIO;
            if (mode == 32) {
                tipBuilder.append("\t");
                tipBuilder.append(mContext.getString(R.string.edit_menu_music));
                restoreData.addAll(getCloneMusicInfos());
                setMusicList(info.getList());
            } else if (mode == 33) {
                tipBuilder.append("\t");
                tipBuilder.append(mContext.getString(R.string.edit_menu_sound_effects));
                restoreData.addAll(getCloneSoundInfos());
                setSoundList(info.getList());
            } else {
                tipBuilder.append("\t");
                tipBuilder.append(mContext.getString(R.string.edit_menu_audio));
                restoreData.addAll(getCloneAudioInfos());
                setAudioList(info.getList());
            }
        } else if (mode == 9 || mode == 999) { // 马赛克
            flag = UNDO_NONE;
            if (mode == 9) {
                tipBuilder.append("\t");
                tipBuilder.append(mContext.getString(R.string.edit_menu_mosaic));
            } else {
                tipBuilder.append("\t");
                tipBuilder.append(mContext.getString(R.string.edit_menu_watermark_delete));
            }
            // Current masks are removed from the engine and the pip list; setMaskList then adds
            // the restored ones to both lists, and they are reattached to the video.
            restoreData.addAll(getCloneMOInfs());
            for (MOInfo moInfo : mMOInfoList) {
                moInfo.getObject().remove();
                mPipSortList.remove(moInfo);
            }
            setMaskList(info.getList());
            for (MOInfo moInfo : mMOInfoList) {
                try {
                    moInfo.getObject().setVirtualVideo(ve, mVideoView);
                    moInfo.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else if (mode == 6) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_effect, restoreData, info);
        } else if (mode == 20) {
            // 放大镜
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_magnifier, restoreData, info);
        } else if (mode == 35 || mode == 7) {
            // 滤镜，画面调整
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, mode == 35 ? R.string.edit_menu_adjust : R.string.edit_menu_filter, restoreData, info);
        } else if (mode == 19) {
            flag = UNDO_NONE;
            updatePipList(ve, tipBuilder, R.string.edit_menu_level, restoreData, info);
        } else if (mode == 13) {
            //更换封面
            flag = UNDO_NONE;
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_cover));
            // Cover records hold one MediaCoverInfo, written into the final mCoverInfo.
            restoreData.addAll(getCloneCover());
            //修改封面
            ArrayList oldObj = info.getList();
            if (oldObj != null && oldObj.size() > 0) {
                mCoverInfo.setData((MediaCoverInfo) oldObj.get(0));
            }
            mListener.onFreshCover();
        } else if (mode == 14) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_ending));

            restoreData.add(getCloneEnding());
            restoreData.add(getCloneMOInfs());
            restoreData.add(getCloneSoundInfos());
            restoreData.add(getCloneAudioInfos());
            restoreData.add(getCloneMusicInfos());
            restoreData.add(getClonePipList());

            // Ending records hold six lists: ending, masks, sounds, audio, music and pips. Shorter
            // records are skipped.
            ArrayList objList = info.getList();
            if (objList.size() >= 6) {
                ArrayList<MediaObject> mEndingList = (ArrayList) objList.get(0); //片尾
                ArrayList<MOInfo> mMOInfo = (ArrayList) objList.get(1); //马赛克
                ArrayList<SoundInfo> mSoundList = (ArrayList) objList.get(2); //音效
                ArrayList<SoundInfo> mAudioInfoList = (ArrayList) objList.get(3);
                ArrayList<SoundInfo> mMusicList = (ArrayList) objList.get(4);
                ArrayList<IPip> mPipList = (ArrayList) objList.get(5);

                setMaskList(mMOInfo);
                setSoundList(mSoundList);
                setAudioList(mAudioInfoList);
                setMusicList(mMusicList);
                setPipList(mPipList);

                List<Scene> mSceneList = mListener.getSceneList();
                // The ending is kept as the last scene. An existing one is removed before the
                // restored ending, if any, is appended as a new scene, and the listener receives a
                // new copy of the list.
                if (mEnding != null) {
                    mSceneList.remove(mSceneList.size() - 1);
                }
                if (mEndingList != null && mEndingList.size() > 0) {
                    mEnding = mEndingList.get(0);
                    mSceneList.add(VirtualVideo.createScene().addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList<>(mSceneList));
            }
        } else if (mode == 15) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_ending));
            restoreData.addAll(getCloneEndingText());
            ArrayList objList = info.getList();
            if (objList.size() > 0) {
                // Only the input text is restored into the existing mEndingText; an empty record
                // clears it.
                mEndingText.setInputText(((WordInfo) objList.get(0)).getInputText());
            } else {
                mEndingText.setInputText(null);
            }
        } else if (mode == 10) {
            flag = UNDO_NONE;
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_watermark_add));
            restoreData.add(getCloneWatermark());
            // The current watermark is removed from the engine before the restored one, if any, is
            // stretched over the project and inserted.
            DataManager.removeWatermark(mListener.getEditorVideo(), mWatermark);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mWatermark = (CollageInfo) objList.get(0);
            } else {
                mWatermark = null;
            }
            if (mWatermark != null) {
                mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
            }
        } else if (mode == 60) {
            flag = UNDO_NONE;
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.volume));
            ArrayList factorArray = new ArrayList();
            factorArray.add(mFactor);
            restoreData.addAll(factorArray);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                // An empty record resets the factor to 100.
                mFactor = (int) objList.get(0);
            } else {
                mFactor = 100;
            }
            ve.setOriginalMixFactor(mFactor);
        } else if (mode == 2) {
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_proportion));
            ArrayList ratios = new ArrayList();
            ratios.add(mAsp);
            restoreData.addAll(ratios);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mListener.setAsp(((float) objList.get(0)));
            } else {
                mListener.setAsp(0);
            }
        } else if (mode == 61) {
            flag = UNDO_BUILD_AUDIO;
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
            ArrayList pitchInfos = new ArrayList();
            pitchInfos.add(mMusicPitch);
            restoreData.addAll(pitchInfos);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mMusicPitch = (float) objList.get(0);
            } else {
                mMusicPitch = 0.5f;
            }
        } else if (mode == 62) {
            flag = UNDO_BUILD_AUDIO;
            tipBuilder.append("\t");
            tipBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
            ArrayList soundEffectIdInfos = new ArrayList();
            soundEffectIdInfos.add(mSoundEffectId);
            restoreData.addAll(soundEffectIdInfos);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mSoundEffectId = ((int) objList.get(0));
            } else {
                mSoundEffectId = 0;
            }
        } else {
            Log.e(TAG, "onUndoReduction: unknown: " + mode + "," + info.getName());
        }

        // The tip reads direction, module and step name separated by tabs and is shown as an
        // auto-hiding dialog.
        tipBuilder.append("\t");
        tipBuilder.append(info.getName());
        SysAlertDialog.showAutoHideDialog(mContext, null, tipBuilder.toString(), Toast.LENGTH_SHORT);
        // For ratio changes outside isLNStatus the closing listener call is skipped; otherwise
        // isLNStatus forces a full rebuild.
        if (mode == 2 && !isLNStatus) { // 改变视频比例
        } else {
            if (isLNStatus) {
                flag = UNDO_BUILD_ALL;
            }
            mListener.onUndoReduction(flag, false);
        }
        // Particle restores seek to the current time afterwards.
        if (mode == 16) {
            mListener.onSeekTo(mListener.getCurrentTime(), true);
        }

        // Saved without onChange. The returned UndoInfo keeps the same mode and name but carries
        // the replaced data.
        onSaveDraft(mode);
        return new UndoInfo(mode, info.getName(), restoreData);
    }

    private void updatePipList(VirtualVideo ve, StringBuilder tipBuilder, int resId, ArrayList saveList, UndoInfo info) {
        // Resolves the resource label and forwards to the text overload.
        updatePipList(ve, tipBuilder, mContext.getString(resId), saveList, info);
    }

    private void updatePipList(VirtualVideo ve, StringBuilder tipBuilder, String text, ArrayList saveList, UndoInfo info) {
        tipBuilder.append("\t");
        tipBuilder.append(text);
        // addAll flattens the cloned pip list into saveList, so the returned record is a plain
        // list of pips that setPipList can take back.
        saveList.addAll(getClonePipList());
        updatePip(ve, info.getList());
    }

    private void updatePip(VirtualVideo ve, List<IPip> pipList) {
        // Order matters: the engine drops the current pips before the lists are rebuilt from the
        // record, then every restored pip is added back and the view redrawn.
        EditDataHelper.removeAll(ve, mPipSortList);
        setPipList(pipList);
        EditDataHelper.addPipList(mContext, ve, mPipSortList, mListener);
        mListener.getEditor().refresh();
    }

    @Override
    public boolean isCanUndo() {
        // Undo is allowed only while a listener exists and reports its menu as shown.
        return mListener != null && mListener.isMenuShow();
    }

    /**
     * 是否有可用的撤销操作
     *
     * @return true表示有
     */
    public boolean hasStep() {
        return mEditUndoHandler != null ? mEditUndoHandler.hasRevokeData() : false;
    }

    /**
     * 得到撤销的数据
     */
    @Override
    public UndoInfo getUndoReduction(UndoInfo info) {
        // Same snapshot swap as onUndoReduction, without engine updates, tips or refresh calls;
        // the listener is only used for scenes and the aspect ratio.
        if (info == null || mListener == null) {
            return null;
        }
        ArrayList restoreData = new ArrayList<>(); // 还原即是保存当前数据
        int mode = info.getMode();
        if (mode == 18) { // 应用主题
            restoreData.add(mAsp);
            restoreData.add(getCloneScene());
            restoreData.add(getCloneSoundInfos());
            restoreData.add(getCloneMusicInfos());
            restoreData.add(getClonePipList());
            if (mThemeInfo == null) {
                restoreData.add(null);
            } else {
                restoreData.add(mThemeInfo.copy());
            }
            restoreData.add(getCloneWatermark());

            ArrayList objs = info.getList();
            float asp = (float) objs.get(0);
            ArrayList<Scene> sceneList = (ArrayList) objs.get(1);
            ArrayList<SoundInfo> soundList = (ArrayList) objs.get(2);
            ArrayList<SoundInfo> musicList = (ArrayList) objs.get(3);
            ArrayList<IPip> mPip = (ArrayList) objs.get(4);
            ThemeData data = (ThemeData) objs.get(5);
            CollageInfo mWatermarkInfo = (CollageInfo) objs.get(6);
            // A ratio of 0 or less in the record is not applied here.
            if (asp > 0) {
                mListener.setAsp(asp);
            }
            mListener.setSceneList(sceneList);
            setSoundList(soundList);
            setMusicList(musicList);
            setPipList(mPip);
            mThemeInfo = data;
            mWatermark = mWatermarkInfo;
        } else if (mode == 38 || mode == 39) {
            restoreData.add(getCloneScene());
            restoreData.add(getClonePipList());

            ArrayList objs = info.getList();
            ArrayList<Scene> cloneScene = (ArrayList) objs.get(0);
            ArrayList<IPip> mPipList = (ArrayList) objs.get(1);
            mListener.setSceneList(cloneScene);
            setPipList(mPipList);
        } else if (mode == 37) {
            restoreData.add(getCloneScene());
            ArrayList<Scene> cloneScene = (ArrayList) info.getList().get(0);
            mListener.setSceneList(cloneScene);
        } else if (mode == 36) {
            restoreData.add(getCloneScene());
            restoreData.add(getClonePipList());

            ArrayList objs = info.getList();
            ArrayList<Scene> cloneScene = (ArrayList) objs.get(0);
            ArrayList<IPip> mPipList = (ArrayList) objs.get(1);
            mListener.setSceneList(cloneScene);
            setPipList(mPipList);
        } else if (mode == 1) {
            restoreData.addAll(getCloneScene());
            restoreData.addAll(getClonePipList());
            ArrayList<Scene> vScenes = new ArrayList<>();
            ArrayList<IPip> pips = new ArrayList<>();
            for (Object obj : info.getList()) {
                if (obj instanceof Scene) {
                    vScenes.add((Scene) obj);
                } else {
                    pips.add((IPip) obj);
                }
            }
            if (pips.size() > 0) {
                setPipList(pips);
            }
            mListener.setSceneList(vScenes);
        } else if (mode == 30) {
            // 无需还原数据
        } else if (mode == 3001) {
            // Pip-based codes here replace the whole pip list through setPipList without touching
            // the engine.
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 3002 || mode == 3003) {// 带动画的文字
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 31) { // 贴图
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 3) {
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 32) { // 音乐
            restoreData.addAll(getCloneMusicInfos());
            setMusicList(info.getList());
        } else if (mode == 33) { // 音效
            restoreData.addAll(getCloneSoundInfos());
            setSoundList(info.getList());
        } else if (mode == 300) { // 虚拟配音
            restoreData.addAll(getCloneFictitiousCv());
            restoreData.add(getClonePipList());
            // 画中画数据在getList最后一位
            ArrayList objs = info.getList();
            PipSortList pipSortList = (PipSortList) objs.remove(objs.size() - 1);
            setFictitiousCvList(objs);
            setPipList(pipSortList);
        } else if (mode == 34) { // 音频
            restoreData.addAll(getCloneAudioInfos());
            setAudioList(info.getList());
        } else if (mode == 5) { // 画中画
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 12) {
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 16) {
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 9 || mode == 999) { // 马赛克
            restoreData.addAll(getCloneMOInfs());
            // Only the pip-list entries of the current masks are removed here; setMaskList then
            // adds the restored masks to both lists.
            for (MOInfo moInfo : mMOInfoList) {
                mPipSortList.remove(moInfo);
            }
            setMaskList(info.getList());
        } else if (mode == 6) {
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 20 || mode == 19) {
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 35 || mode == 7) {
            // 滤镜，画面调整
            restoreData.add(getClonePipList());
            setPipList(info.getList());
        } else if (mode == 13) { // 封面
            restoreData.addAll(getCloneCover());
            ArrayList oldObj = info.getList();
            if (oldObj != null && oldObj.size() > 0) {
                mCoverInfo.setData((MediaCoverInfo) oldObj.get(0));
            }
        } else if (mode == 14) { // 片尾
            restoreData.add(getCloneEnding());
            restoreData.add(getCloneMOInfs());
            restoreData.add(getCloneSoundInfos());
            restoreData.add(getCloneAudioInfos());
            restoreData.add(getCloneMusicInfos());
            restoreData.add(getClonePipList());

            ArrayList objList = info.getList();
            if (objList.size() >= 6) {
                ArrayList<MediaObject> mEndingList = (ArrayList) objList.get(0); //片尾
                ArrayList<MOInfo> mMOInfo = (ArrayList) objList.get(1); //马赛克
                ArrayList<SoundInfo> mSoundList = (ArrayList) objList.get(2); //音效
                ArrayList<SoundInfo> mAudioInfoList = (ArrayList) objList.get(3);
                ArrayList<SoundInfo> mMusicList = (ArrayList) objList.get(4);
                ArrayList<IPip> mPipList = (ArrayList) objList.get(5);

                setMaskList(mMOInfo);
                setSoundList(mSoundList);
                setAudioList(mAudioInfoList);
                setMusicList(mMusicList);
                setPipList(mPipList);

                List<Scene> mSceneList = mListener.getSceneList();
                if (mEnding != null) {
                    mSceneList.remove(mSceneList.size() - 1);
                }
                if (mEndingList != null && mEndingList.size() > 0) {
                    mEnding = mEndingList.get(0);
                    mSceneList.add(VirtualVideo.createScene().addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList<>(mSceneList));
            }
        } else if (mode == 15) {
            restoreData.addAll(getCloneEndingText());
            ArrayList objList = info.getList();
            if (objList.size() > 0) {
                mEndingText.setInputText(((WordInfo) objList.get(0)).getInputText());
            } else {
                mEndingText.setInputText(null);
            }
        } else if (mode == 10) {
            restoreData.add(getCloneWatermark());
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mWatermark = (CollageInfo) objList.get(0);
            } else {
                mWatermark = null;
            }
        } else if (mode == 60) {
            ArrayList factorArray = new ArrayList();
            factorArray.add(mFactor);
            restoreData.addAll(factorArray);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mFactor = (int) objList.get(0);
            } else {
                mFactor = 100;
            }
        } else if (mode == 2) { // 画面比例
            ArrayList asps = new ArrayList();
            asps.add(mAsp);
            restoreData.addAll(asps);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mListener.setAsp((float) objList.get(0));
            } else {
                mListener.setAsp(0);
            }
        } else if (mode == 61) {
            ArrayList pitchs = new ArrayList();
            pitchs.add(mMusicPitch);
            restoreData.addAll(pitchs);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mMusicPitch = (float) objList.get(0);
            } else {
                mMusicPitch = 0.5f;
            }
        } else if (mode == 62) {
            ArrayList<Integer> sIds = new ArrayList();
            sIds.add(mSoundEffectId);
            restoreData.addAll(sIds);
            ArrayList objList = info.getList();
            if (objList != null && objList.size() > 0) {
                mSoundEffectId = (int) objList.get(0);
            } else {
                mSoundEffectId = 0;
            }
        } else {
            Log.e(TAG, "getUndoReduction: unknown: " + mode + "," + info.getName());
        }
        return new UndoInfo(mode, info.getName(), restoreData);
    }

    /**
     * 取出记录中的最后一步记录
     */
    @Override
    public void onDeleteStep() {
        // Without an undo handler there is nothing to drop.
        if (mEditUndoHandler != null) {
            mEditUndoHandler.deleteUndo();
        }
    }

    /**
     * 保存主题过程中的数据（需要保持修改， 避免重复进行）
     */
    public void onSaveThemeStep() {
        // When the newest record is a code 36 step, it is replaced by a code 18 record. That
        // record keeps the scene list saved by the code 36 step but takes the current ratio,
        // audio, pips, theme and watermark. This method needs the undo handler.
        UndoInfo info = mEditUndoHandler.getLastStep();
        if (info != null && info.getMode() == 36) {
            mEditUndoHandler.deleteUndo();
            ArrayList<Scene> sceneList = (ArrayList<Scene>) info.getList().get(0);
            ArrayList saveData = new ArrayList(); // 保存当前数据
            saveData.add(mAsp);
            saveData.add(sceneList);
            saveData.add(getCloneSoundInfos());
            saveData.add(getCloneMusicInfos());
            saveData.add(getClonePipList());
            if (mThemeInfo == null) {
                saveData.add(null);
            } else {
                saveData.add(mThemeInfo.copy());
            }
            saveData.add(getCloneWatermark());
            mEditUndoHandler.addUndo(18, PROMPT_ADJUST, saveData);
        }
    }

    /**
     * 保存对应模式下的操作
     *
     * @param operationTxt 操作提示
     * @param mode         主模式
     */
    @Override
    public void onSaveStep(String operationTxt, int mode) {
        // Without an undo handler nothing is recorded.
        if (mEditUndoHandler == null) {
            return;
        }
        // Each code stores its own layout, which onUndoReduction and getUndoReduction read back by
        // position, so a layout change here needs the same change in both readers.
        if (mode == 18) {
            ArrayList saveData = new ArrayList(); // 保存当前数据
            saveData.add(mAsp);
            saveData.add(getCloneScene());
            saveData.add(getCloneSoundInfos());
            saveData.add(getCloneMusicInfos());
            saveData.add(getClonePipList());
            if (mThemeInfo == null) {
                saveData.add(null);
            } else {
                saveData.add(mThemeInfo.copy());
            }
            saveData.add(getCloneWatermark());
            mEditUndoHandler.addUndo(mode, operationTxt, saveData);
        } else if (mode == 38 || mode == 39) {
            ArrayList record = new ArrayList();
            record.add(getCloneScene()); // 保存当前的场景列表cloneScene
            record.add(getClonePipList());
            mEditUndoHandler.addUndo(mode, operationTxt, record);
        } else if (mode == 37) {
            ArrayList record = new ArrayList();
            record.add(getCloneScene());
            mEditUndoHandler.addUndo(37, operationTxt, record);
        } else if (mode == 36) {
            ArrayList record = new ArrayList();
            record.add(getCloneScene());
            record.add(getClonePipList());
            mEditUndoHandler.addUndo(36, operationTxt, record);
        } else if (mode == 1) {
            // Code 1 flattens scenes and pips into one list; the readers split it again by
            // instanceof.
            ArrayList record = new ArrayList();
            record.addAll(getCloneScene());
            record.addAll(getClonePipList());
            mEditUndoHandler.addUndo(1, operationTxt, record);
        } else if (mode == 6) { // 特效
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 20) { // 放大镜
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 9 || mode == 999) { // 马赛克
            // Mask codes store only mask copies, not the pip list.
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneMOInfs());
        } else if (mode == 12) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 16) { // 粒子
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 30) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 3001) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 3002) {// 带动画的文字
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 3003) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 3) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 31) { // 贴图
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 5) { // 画中画
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 19) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 33) { // 音效
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneSoundInfos());
        } else if (mode == 34) { // 音频
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneAudioInfos());
        } else if (mode == 32) { // 音乐
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneMusicInfos());
        } else if (mode == 300) { // 虚拟配音
            // Dubbing copies come first and the pip list is appended last, where the undo readers
            // remove it.
            ArrayList fictitiousCvInfos = getCloneCvMusicInfos();
            fictitiousCvInfos.add(getClonePipList());
            mEditUndoHandler.addUndo(mode, operationTxt, fictitiousCvInfos);
        } else if (mode == 7 || mode == 35) {
            mEditUndoHandler.addUndo(mode, operationTxt, getClonePipList());
        } else if (mode == 60) {
            ArrayList factorArray = new ArrayList();
            factorArray.add(mFactor);
            mEditUndoHandler.addUndo(mode, operationTxt, factorArray);
        } else if (mode == 2) { // 画面比例
            ArrayList asps = new ArrayList();
            asps.add(mAsp);
            mEditUndoHandler.addUndo(mode, operationTxt, asps);
        } else if (mode == 61) {
            ArrayList pitchInfos = new ArrayList();
            pitchInfos.add(mMusicPitch);
            mEditUndoHandler.addUndo(mode, operationTxt, pitchInfos);
        } else if (mode == 62) {
            ArrayList soundEffectIdInfos = new ArrayList();
            soundEffectIdInfos.add(mSoundEffectId);
            mEditUndoHandler.addUndo(mode, operationTxt, soundEffectIdInfos);
        } else if (mode == 13) {
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneCover());
        } else if (mode == 14) {
            ArrayList record = new ArrayList();
            record.add(getCloneEnding());
            record.add(getCloneMOInfs());
            record.add(getCloneSoundInfos());
            record.add(getCloneAudioInfos());
            record.add(getCloneMusicInfos());
            record.add(getClonePipList());
            mEditUndoHandler.addUndo(mode, operationTxt, record);
        } else if (mode == 10) { // 水印信息
            ArrayList record = new ArrayList();
            record.add(getCloneWatermark());
            mEditUndoHandler.addUndo(mode, operationTxt, record);
        } else if (mode == 15) {
            mEditUndoHandler.addUndo(mode, operationTxt, getCloneEndingText());
        } else {
            // Unknown codes are only logged and record nothing.
            Log.e(TAG, "onSaveStep: unknown:" + operationTxt + " " + mode);
        }
    }

    @Override
    public void onSaveMediaStep(String txt) {
        // Media steps are recorded under code 1.
        onSaveStep(txt, 1);
    }

    /**
     * 保存修改过程（只用保存行为，无需重复进行数据保存）
     */
    @Override
    public void onSaveAdjustStep(int mode) {
        onSaveStep(PROMPT_ADJUST, mode);
    }

    /**
     * 保存对应模式下的操作
     *
     * @param mode 主模式
     */
    @Override
    public void onSaveDraft(int mode) {
        // Drafts are saved only by handlers that have an undo handler, which instances from copy()
        // lack.
        if (mEditUndoHandler == null) {
            return;
        }
        // 保存制作中的草稿
        DraftManager.getInstance().onSaveDraft(mode);
    }

    @Override
    public String getSaveStepMode() {
        return mEditUndoHandler != null ? mEditUndoHandler.getSaveStepMode() : null;
    }

    /**
     * 保存对应模式下的制作草稿
     *
     * @param mode 主模式
     */
    public void onSaveDraft(int mode, boolean save) {
        // save decides whether the listener hears onChange(true) before the draft call.
        if (save) {
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
        onSaveDraft(mode);
    }

    public void onChange(boolean enableThumb) {
        // Requires a listener; there is no null check here.
        mListener.onChange(enableThumb);
    }

    /**
     * 设置指定时间为时间轴基准，更改画中画时间轴数据
     */
    public void offsetTime(final int startMs, final int endMs, final int targetStartMs, int targetEndMs, int DestroyMs, int nId) {
        // Delegates to EditDataHelper over the whole pip list.
        EditDataHelper.offsetTime(startMs, endMs, targetStartMs, targetEndMs, DestroyMs, nId, mPipSortList);
    }

    /**
     * 设置指定时间为时间轴基准，更改画中画时间轴数据
     */
    public void addOffsetTime(final int startMs, final int endMs, final int value) {
        // value is passed as targetStartMs, with targetEndMs, DestroyMs and nId all 0.
        offsetTime(startMs, endMs, value, 0, 0, 0);
    }

    /**
     * 同一作用时间，删除操作对应信息
     *
     * @param startMs
     * @param endMs
     * @param targetStartMs
     * @param targetEndMs
     * @param offsetMs
     */
    public void deleteOffsetTime(final int startMs, final int endMs, final int targetStartMs, final int targetEndMs, final int offsetMs) {
        // Each list is scanned by index. Items starting inside [startMs, endMs) are deleted and j
        // is stepped back so the item that slides into slot j is checked; items starting in
        // [targetStartMs, targetEndMs) are shifted by offsetMs. For example, with 2000–5000
        // deleted, target 5000–9000 and offset −3000, a sticker at 3000 goes and one at 6000 moves
        // to 3000.
        for (int j = 0; j < mWordTemplateList.size(); j++) {
            WordTemplateInfo wordNewInfo = mWordTemplateList.get(j);
            long start = wordNewInfo.getStart();
            // Templates with an identifier scene are never deleted here; they are only shifted
            // when they start in the target range.
            if (TextUtils.isEmpty(wordNewInfo.getIdentifierScene()) && start >= startMs && start < endMs) { // 如果为手动添加的字幕直接删除
                // Template and effect deletions here each record an undo step; text, sticker,
                // filter and collage deletions do not.
                deleteWordTemplateInfo(wordNewInfo);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) {            // 偏移字幕
                wordNewInfo.offset(Utils.ms2s(offsetMs));
            }
        }

        for (int j = 0; j < mWordNewList.size(); j++) {
            WordInfoExt wordInfoExt = mWordNewList.get(j);
            boolean bCV = !TextUtils.isEmpty(wordInfoExt.getIdentifierScene());
            long start = wordInfoExt.getStart();
            if (!bCV && start >= startMs && start < endMs) {
                deleteWordNewInfo(wordInfoExt);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) {
                wordInfoExt.offset(Utils.ms2s(offsetMs));
            }
        }
        //过滤贴纸
        for (int j = 0; j < mStickerList.size(); j++) {
            StickerInfo stickerInfo = mStickerList.get(j);
            long start = stickerInfo.getStart();
            if (start >= startMs && start < endMs) {
                deleteSticker(stickerInfo);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) {
                // Stickers and filters take offsetMs directly, while templates, text, effects and
                // collages take Utils.ms2s(offsetMs).
                stickerInfo.offset(offsetMs);
            }
        }

        for (int j = 0; j < mEffectInfoList.size(); j++) {//过滤特效
            EffectInfo effectInfo = mEffectInfoList.get(j);
            // Effect start times are converted with Utils.s2ms before the comparison.
            int start = Utils.s2ms(effectInfo.getStartTime());
            if (start >= startMs && start < endMs) {
                deleteEffect(j);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) {
                effectInfo.offset(Utils.ms2s(offsetMs));
            }
        }

        for (int j = 0; j < mFilterList.size(); j++) {//过滤滤镜
            FilterInfo filterInfo = mFilterList.get(j);
            int start = filterInfo.getStartTime();
            if (start >= startMs && start < endMs) {
                deleteFilterInfo(filterInfo);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) { // 偏移滤镜
                filterInfo.offset(offsetMs);
            }
        }

        for (int j = 0; j < mCollageInfoList.size(); j++) {//过滤画中画
            CollageInfo collageInfo = mCollageInfoList.get(j);
            boolean bCV = !TextUtils.isEmpty(collageInfo.getBindSceneId());
            // Only theme collages or collages bound to a scene are handled; all others keep their
            // time and are never deleted here.
            if (!collageInfo.isTheme() && !bCV) {
                continue;
            }
            int start = collageInfo.getStart();
            if (start >= startMs && start < endMs) {
                deleteCollage(collageInfo, false);
                j--;
            } else if (start >= targetStartMs && start < targetEndMs) { // 偏移画中画
                collageInfo.offset(Utils.ms2s(offsetMs));
            }
        }
    }

    /**
     * 封面插入或删除，偏移所有素材
     *
     * @param offset
     */
    public void coverOffset(float offset) {
        // offset is passed unchanged to templates, text, effects, collages, particles and doodles.
        // Stickers, filters, masks and all four audio lists receive Utils.s2ms(offset) instead.
        for (WordTemplateInfo it : mWordTemplateList) {
            it.offset(offset);
        }

        for (WordInfoExt it : mWordNewList) {
            it.offset(offset);
        }

        for (StickerInfo it : mStickerList) {
            it.offset(Utils.s2ms(offset));
        }

        for (EffectInfo it : mEffectInfoList) {
            it.offset(offset);
        }

        for (FilterInfo it : mFilterList) {
            it.offset(Utils.s2ms(offset));
        }

        for (CollageInfo it : mCollageInfoList) {
            it.offset(offset);
        }

        for (MOInfo it : mMOInfoList) {
            it.offset(Utils.s2ms(offset));
        }

        for (ParticleInfo it : mParticleList) {
            it.offset(offset);
        }
        for (DoodleInfo it : mDoodleList) {
            it.offset(offset);
        }
        for (SoundInfo it : mAudioInfoList) {
            it.offset(Utils.s2ms(offset));
        }

        for (SoundInfo it : mSoundList) {
            it.offset(Utils.s2ms(offset));
        }

        for (SoundInfo it : mFictitiousCvList) {
            it.offset(Utils.s2ms(offset));
        }

        for (SoundInfo it : mMusicList) {
            it.offset(Utils.s2ms(offset));
        }
    }

    private ArrayList getCloneScene() {
        List<Scene> sceneList = mListener.getSceneList();
        ArrayList clone = new ArrayList();
        Scene scene;
        Object tag;
        for (int i = 0; i < sceneList.size(); i++) {
            // Each scene is copied, and an ExtSceneParam tag is copied too and set on the copy.
            scene = sceneList.get(i).copy();
            tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                scene.setTag(((ExtSceneParam) tag).copy());
            }
            clone.add(scene);
        }
        return clone;
    }

    private PipSortList getClonePipList() {
        PipSortList pipSortList = new PipSortList();
        for (int i = 0; i < mPipSortList.size(); i++) {
            IPip pip = mPipSortList.get(i);
            // Each pip is copied. For effects and magnifiers, the EffectsTag is also copied and
            // set on the copy.
            IPip copyP = pip.copy();
            if (pip instanceof ExtEffectInfo) {
                EffectsTag tag = (EffectsTag) ((ExtEffectInfo) pip).getTag();
                if (tag != null) {
                    ((ExtEffectInfo) copyP).setTag(tag.copy());
                }
            } else if (pip instanceof MagnifierEffectInfo) {
                EffectsTag tag = (EffectsTag) ((MagnifierEffectInfo) pip).getTag();
                if (tag != null) {
                    ((MagnifierEffectInfo) copyP).setTag(tag.copy());
                }
            }
            pipSortList.add(copyP);
        }

        return pipSortList;
    }

    /**
     * 复制马赛克数据
     *
     * @return MOInfo
     */
    private ArrayList getCloneMOInfs() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            clone.add(mMOInfoList.get(i).copy());
        }
        return clone;
    }

    private ArrayList getCloneSoundInfos() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mSoundList.size(); i++) {
            clone.add(new SoundInfo(mSoundList.get(i)));
        }
        return clone;
    }

    /**
     * 获得全部虚拟配音数据
     *
     * @return clone
     */
    private ArrayList getCloneFictitiousCv() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            clone.add(new SoundInfo(mFictitiousCvList.get(i)));
        }
        return clone;
    }

    private ArrayList getCloneAudioInfos() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            clone.add(new SoundInfo(mAudioInfoList.get(i)));
        }
        return clone;
    }

    private ArrayList getCloneMusicInfos() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mMusicList.size(); i++) {
            clone.add(new SoundInfo(mMusicList.get(i)));
        }
        return clone;
    }

    /**
     * 获得全部虚拟配音数据
     *
     * @return clone
     */
    private ArrayList getCloneCvMusicInfos() {
        ArrayList clone = new ArrayList();
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            clone.add(new SoundInfo(mFictitiousCvList.get(i)));
        }
        return clone;
    }

    /**
     * 获取封面信息
     *
     * @return 封面
     */
    private ArrayList getCloneCover() {
        ArrayList clone = new ArrayList();
        // A one-element list, the shape the cover undo readers expect at index 0.
        clone.add(mCoverInfo.copy());
        return clone;
    }

    /**
     * 获取片尾视频
     *
     * @return 片尾视频
     */
    private ArrayList getCloneEnding() {
        ArrayList clone = new ArrayList();
        // Empty when there is no ending, so restoring this record leaves the project without one.
        if (mEnding != null) {
            clone.add(mEnding.copy()); // 片尾视频
        }
        return clone;
    }

    /**
     * 获取片尾文字
     *
     * @return 片尾文字
     */
    private ArrayList getCloneEndingText() {
        ArrayList clone = new ArrayList();
        if (mEndingText != null) {
            clone.add(mEndingText.copy()); // 片尾文字
        }
        return clone;
    }

    /**
     * 获取水印信息
     *
     * @return 水印信息
     */
    private CollageInfo getCloneWatermark() {
        return mWatermark != null ? mWatermark.copy() : null;
    }

    public void setListener(OnChangeDataListener listener) {
        mListener = listener;
    }

    /**
     * 获取当前段落的遮挡贴图
     *
     * @param range 当前段落时间
     * @return 当前段落遮挡贴图列表
     */
    public ArrayList<StickerInfo> getCuShelterFromStickerList(int[] range) {
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        ArrayList<StickerInfo> mStickerInfoList = getShelterFromStickerList();
        StickerInfo stickerInfo;
        for (int i = 0; i < mStickerInfoList.size(); i++) {
            stickerInfo = mStickerInfoList.get(i);
            // Matches cut-out stickers that start exactly at range[0] and end no later than
            // range[1]. The clipping in getShelterFromStickerList runs first.
            if (stickerInfo.getTimeLineFrom() == range[0] && stickerInfo.getTimeLineTo() <= range[1]) {
                stickerInfos.add(stickerInfo);
            }
        }
        return stickerInfos;
    }

    /**
     * 获取当前段落的遮挡贴图
     *
     * @param start 当前段落时间
     * @return 当前段落遮挡贴图列表
     */
    public ArrayList<StickerInfo> getCuShelterFromStickerList(int start) {
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        ArrayList<StickerInfo> mStickerInfoList = getShelterFromStickerList();
        StickerInfo stickerInfo;
        for (int i = 0; i < mStickerInfoList.size(); i++) {
            stickerInfo = mStickerInfoList.get(i);
            // Only the start has to match here.
            if (stickerInfo.getTimeLineFrom() == start) {
                stickerInfos.add(stickerInfo);
            }
        }
        return stickerInfos;
    }

    public EditDataHandler copy(Context context) {
        // The copy has no undo handler, so steps and drafts are off. Only its pip list is filled
        // with copied items, and its per-type lists stay empty.
        EditDataHandler copy = new EditDataHandler(context, null, null);

        for (IPip pip : mPipSortList) {
            copy.addPip(pip.copy());
        }
        return copy;
    }

    private void addPip(IPip copy) {
        mPipSortList.add(copy);
    }

    /**
     * 获取全部音频（音乐、音效、音频、虚拟配音）
     *
     * @return 音频列表
     */
    public ArrayList<SoundInfo> getSoundList() {
        // Order is music, sound effects, audio, then dubbing.
        ArrayList<SoundInfo> list = new ArrayList<>();
        int size = mMusicList.size();
        for (int i = 0; i < size; i++) {
            list.add(mMusicList.get(i));
        }
        size = mSoundList.size();
        for (int i = 0; i < size; i++) {
            list.add(mSoundList.get(i));
        }
        size = mAudioInfoList.size();
        for (int i = 0; i < size; i++) {
            list.add(mAudioInfoList.get(i));
        }
        size = mFictitiousCvList.size();
        for (int i = 0; i < size; i++) {
            list.add(mFictitiousCvList.get(i));
        }
        return list;
    }

    /**
     * 获得上个相同的entity
     *
     * @param iPip
     * @return
     */
    @Override
    public IPip getLast(IPip iPip) {
        // Magnifier
        if (iPip instanceof MagnifierEffectInfo) {
            // Works only for magnifiers: it collects those starting no later than iPip, sorts them
            // by start and returns the one before iPip. For example, starts 1000, 3000 and 5000
            // with iPip at 5000 give index 2, so the 3000 one is returned. The result is null when
            // iPip is first or not found.
            List<MagnifierEffectInfo> eList = new ArrayList<>();
            for (MagnifierEffectInfo entity : mMagnifierEffectInfos) {
                if (entity.getStart() > iPip.getStart()) continue;
                eList.add(entity);
            }
            if (!eList.isEmpty()) {
                // Collections.sort is stable, so equal starts keep their list order; the
                // comparator subtracts start times.
                Collections.sort(eList, (l, r) -> l.getStart() - r.getStart());
                int findIndex = eList.indexOf(iPip) - 1;
                if (findIndex >= 0 && findIndex < eList.size() - 1)
                    return eList.get(findIndex);
            }
        }
        return null;
    }

    @Override
    public IPip getNext(IPip iPip) {
        // Magnifier
        if (iPip instanceof MagnifierEffectInfo) {
            // Mirror of getLast over magnifiers starting no earlier than iPip. For example, starts
            // 1000, 3000 and 5000 with iPip at 1000 return the 3000 one.
            List<MagnifierEffectInfo> eList = new ArrayList<>();
            for (MagnifierEffectInfo entity : mMagnifierEffectInfos) {
                if (entity.getStart() < iPip.getStart()) continue;
                eList.add(entity);
            }
            if (!eList.isEmpty()) {
                Collections.sort(eList, (l, r) -> l.getStart() - r.getStart());
                // If iPip is not in the list, indexOf gives -1, so the earliest collected
                // magnifier is returned.
                int findIndex = eList.indexOf(iPip) + 1;
                if (findIndex <= eList.size() - 1)
                    return eList.get(findIndex);
            }
        }
        return null;
    }

    public int getThemeLast() {
        // Always 0.
        return 0;
    }

    /**
     * Host side that the handler drives. It supplies the engine video, editor view, container,
     * scene list and play time, and receives the refresh, seek, selection and change callbacks.
     */
    public interface OnChangeDataListener {

        /**
         * 当撤销恢复结束时
         *
         * @param aStatus 刷新状态
         * @param dialog  是否显示对话框
         */
        void onUndoReduction(int aStatus, boolean dialog);

        /**
         * Every call in this handler passes force as true.
         */
        void onSeekTo(int time, boolean force);

        /**
         * 刷新预览
         *
         * @param aNeedRebuild 是否需要重新生成
         */
        void onRefresh(boolean aNeedRebuild);

        /**
         * 根据id选中相应的时间轴视图
         *
         * @param aData the id to select in the timeline
         */
        void onSelectData(int aData);

        /**
         * 当前播放时间
         *
         * @return time
         */
        int getCurrentTime();

        /**
         * 编辑视图
         *
         * @return editVideoView
         */
        VirtualVideoView getEditor();

        /**
         * 编辑视频对象
         *
         * @return editVideo
         */
        VirtualVideo getEditorVideo();

        /**
         * 容器
         *
         * @return view
         */
        FrameLayout getContainer();

        /**
         * 场景列表
         *
         * @return cloneScene
         */
        List<Scene> getSceneList();

        /**
         * 更换场景列表数据
         *
         * @param mCloneScene
         */
        void setSceneList(ArrayList<Scene> mCloneScene);

        /**
         * 更换比例数据
         *
         * @param aAsp
         */
        void setAsp(float aAsp);

        /**
         * 菜单是否显示中
         *
         * @return true 显示中
         */
        boolean isMenuShow();

        /**
         * 变化画中画数据
         */
        void pipInvalidate();

        /**
         * 封面改变
         */
        void onFreshCover();

        /**
         * 数据结构改变
         *
         * @param enableThumb 是否可重新生成TN
         */
        void onChange(boolean enableThumb);

        void updateDate(TimeDataInfo dataInfo, int time);
    }
}
