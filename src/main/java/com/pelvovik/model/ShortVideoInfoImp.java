/*
 * Holds a whole editor draft and round-trips it through Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, starting with a version int, so a new
 * field has to be added at the same place in both. The pip list is the main store of stacked
 * items: the typed look-up lists are built from it on each call, and restoreAllListData merges the
 * separately kept effect list into it. takeSnapshot marshals the parcel form, and reset2Snapshot
 * rebuilds a draft from it and writes it back through DraftManager. Draft files live under a base
 * directory that getBasePath creates on first use and moveToDraft relocates.
 */
package com.pelvovik.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个草稿：片段、画中画层级（文字、贴纸、特效……）、音频、封面、水印、片尾与主题，以及
 * 草稿箱所见的信息（名称、时间、时长、备份状态）。
 * <p>
 * It is parcelled into the draft table by DraftManager. The editor's look-up lists
 * (getStickerList2() ...) are taken from the pip list.
 */
public class ShortVideoInfoImp implements IShortVideoInfo, Parcelable {

    /**
     * Written first by writeToParcel; the Parcel constructor reads it into a local but reads every
     * field the same way whatever its value.
     */
    private static final int VER = 1;

    /**
     * -1 until an id is set; reset2Snapshot copies it onto the rebuilt draft before
     * DraftManager.update.
     */
    private int mId = -1;
    private String mName;
    private String mCover;
    private long mCreateTime;
    private long mUpdateTime;
    /**
     * 时长（秒）
     */
    private float mDuration;
    private long mDraftSize;
    /**
     * 草稿类型：0 编辑，1 模板，2 简易编辑
     */
    private int mExtDraftType = 0;
    /**
     * 草稿目录（素材副本、封面）
     */
    private String mBasePath;

    /**
     * The list setters and the Parcel constructor replace null with an empty list, so these fields
     * stay non-null through them.
     */
    private ArrayList<Scene> mSceneList = new ArrayList<>();
    /**
     * Only items that implement Parcelable are written by writeToParcel; any others are not saved.
     */
    private PipSortList mPipList = new PipSortList();
    private ArrayList<SoundInfo> mMusicInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mSoundInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mFictitiousCvInfos = new ArrayList<>();
    /**
     * getMusicNum counts this list together with the three sound lists above.
     */
    private ArrayList<SoundInfo> mAudioInfoList = new ArrayList<>();
    /**
     * 特效（主轨、全局）
     */
    public ArrayList<ExtEffectInfo> mExtEffectInfos = new ArrayList<>();

    private MediaCoverInfo mCoverInfo;
    private CaptionLiteObject mCoverCaption;
    private CollageInfo mWatermark;
    private WordInfo mEndingText;
    private boolean mIsEnding = false;
    private ThemeData mThemeInfo;
    private RulerInfo mRulerInfo;

    /**
     * 画面比例：当前、上一次与草稿设置的比例
     */
    private float mCurProportion = 0;
    private float mPreviousAsp = 0;
    private float mProportionAsp = 0;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mBgColor = -1;
    private float mMusicPitch = 0.5f;
    private int mFactor = 100;
    private boolean mMediaMute = false;
    private boolean mMute = false;
    private int mSoundEffectId = 0;

    private boolean mIsTemplate = false;
    private boolean mAfreshApply = false;
    private boolean mBackupRecover = false;
    /**
     * 云端备份：唯一 id、备份文件、是否已上传
     */
    private String mUBid;
    private String mBackupFile;
    private boolean mIsUpload = false;

    /**
     * Neither configuration is written to the parcel; after reading, the getters fall back to the
     * SDK's current configuration.
     */
    private transient UIConfiguration mUIConfiguration;
    private transient ExportConfiguration mExportConfiguration;
    /**
     * 打开草稿时的数据（放弃修改时写回）
     */
    private transient byte[] mSnapshot;

    /*
     * What the older editor screen (VideoEditActivityV2) keeps in a draft: proportion mode, zoom,
     * background, music, filter and MV choices (parcelled), and its tracks (in memory only).
     */
    private int mProportionStatus = 0;
    private boolean mZoomOut = false;
    private boolean mEnableBackground = false;
    private int mMusicFactor = 100;
    private int mMusicIndex = 0;
    private String mMusicName;
    private Music mMusic;
    private int mFilterIndex = 0;
    private int mCurrentFilterType = 0;
    private VisualFilterConfig mLookupConfig;
    private int mMVId = 0;
    private boolean mRemoveMVMusic = false;
    /**
     * This field and the five lists below are never parcelled, so a draft read from a parcel has a
     * null effect object and empty lists here.
     */
    private transient Object mQuikEffectInfo;
    private transient ArrayList<com.dalrivio.publik.model.WordInfo> mWordInfoList = new ArrayList<>();
    private transient ArrayList<com.dalrivio.publik.model.StickerInfo> mRSpecialInfos = new ArrayList<>();
    private transient ArrayList<com.dalrivio.publik.model.MOInfo> mMOInfos = new ArrayList<>();
    private transient ArrayList<com.dalrivio.publik.model.CollageInfo> mCollageInfos = new ArrayList<>();
    private transient ArrayList<com.dalrivio.publik.model.GraffitiInfo> mGraffitiList = new ArrayList<>();

    /**
     * A new draft stamped with the current time and a duration of zero.
     */
    public ShortVideoInfoImp() {
        this(System.currentTimeMillis(), 0);
    }

    /**
     * @param createTime 创建时间（毫秒）
     * @param duration   时长（秒）
     */
    public ShortVideoInfoImp(long createTime, float duration) {
        mCreateTime = createTime;
        // The update time starts equal to the creation time.
        mUpdateTime = createTime;
        mDuration = duration;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * After construction, only this method and parcel reading change the update time.
     */
    public void setTime(long createTime, long updateTime) {
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    @Override
    public long getDraftSize() {
        return mDraftSize;
    }

    public void setDraftSize(long draftSize) {
        mDraftSize = draftSize;
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public int getMusicNum() {
        // Counts the four sound lists together: sizes 2, 1, 0 and 3 give 6.
        return mMusicInfos.size() + mSoundInfos.size() + mAudioInfoList.size() + mFictitiousCvInfos.size();
    }

    @Override
    public int getExtDraftType() {
        return mExtDraftType;
    }

    public void setExtDraftType(int type) {
        mExtDraftType = type;
    }

    /**
     * 草稿目录；第一次使用时在草稿根目录下建立
     */
    @Override
    public String getBasePath() {
        // Created on the first call only; later calls return the stored path.
        if (TextUtils.isEmpty(mBasePath)) {
            // With no draft root, the path stays null and each later call tries again.
            String root = PathUtils.getDraftPath();
            if (!TextUtils.isEmpty(root)) {
                // A UUID from Utils.getUUID in the folder name gives each draft its own directory
                // under the root.
                File dir = new File(root, "draft_" + Utils.getUUID());
                dir.mkdirs();
                mBasePath = dir.getAbsolutePath();
            }
        }
        return mBasePath;
    }

    @Override
    public String getUBid() {
        return mUBid;
    }

    public void setUBid(String uBid) {
        mUBid = uBid;
    }

    @Override
    public String getBackupFile() {
        return mBackupFile;
    }

    /**
     * 是否有云端备份
     */
    @Override
    public boolean isBackup() {
        // Any non-empty backup id counts as backed up, whether or not the upload flag is set.
        return !TextUtils.isEmpty(mUBid);
    }

    @Override
    public boolean isUpload() {
        return mIsUpload;
    }

    public void setUpload(boolean upload) {
        mIsUpload = upload;
    }

    /**
     * 备份的压缩包已下载到本地
     */
    @Override
    public boolean isBackupDownload() {
        // Needs both a backup file name and an existing zip at its download path.
        return !TextUtils.isEmpty(mBackupFile) && FileUtils.isExist(PathUtils.getDownloadZip(mBackupFile));
    }

    /**
     * 从云端备份恢复的草稿
     */
    public void setBackup(String basePath, String name, String ubId, String backupFile, String cover) {
        // Sets the draft directory directly, so getBasePath will not create a new one.
        mBasePath = basePath;
        mName = name;
        mUBid = ubId;
        mBackupFile = backupFile;
        mCover = cover;
    }

    public ArrayList<Scene> getSceneList() {
        return mSceneList;
    }

    public void setSceneList(ArrayList<Scene> list) {
        mSceneList = list == null ? new ArrayList<>() : list;
    }

    public PipSortList getPipList() {
        return mPipList;
    }

    public void setPipList(PipSortList list) {
        // A null list becomes a new empty PipSortList, so getPipList always offers the PipSortList
        // methods after this call.
        mPipList = list == null ? new PipSortList() : list;
    }

    public ArrayList<SoundInfo> getMusicInfos() {
        return mMusicInfos;
    }

    public void setMusicInfos(ArrayList<SoundInfo> list) {
        mMusicInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<SoundInfo> getSoundInfos() {
        return mSoundInfos;
    }

    public void setSoundInfos(ArrayList<SoundInfo> list) {
        mSoundInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<SoundInfo> getFictitiousCvInfos() {
        return mFictitiousCvInfos;
    }

    public void setFictitiousCvInfos(ArrayList<SoundInfo> list) {
        mFictitiousCvInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<SoundInfo> getAudioInfoList() {
        return mAudioInfoList;
    }

    public void setAudioInfoList(ArrayList<SoundInfo> list) {
        mAudioInfoList = list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns the live list, not a copy. mExtEffectInfos is also public, so code can replace it
     * directly without the null check.
     */
    public ArrayList<ExtEffectInfo> getEffectInfos() {
        return mExtEffectInfos;
    }

    public void setEffectInfos(ArrayList<ExtEffectInfo> list) {
        mExtEffectInfos = list == null ? new ArrayList<>() : list;
    }

    /**
     * 画中画层级中某一类的项
     */
    @SuppressWarnings("unchecked")
    /**
     * Effects given as the engine's objects (each kept as an ExtEffectInfo).
     */
    public void setEffectInfos(List<? extends EffectInfo> list) {
        // Items that are already ExtEffectInfo are kept as they are and others are wrapped; a null
        // list leaves an empty list.
        ArrayList<ExtEffectInfo> effects = new ArrayList<>();
        if (list != null) {
            for (EffectInfo info : list) {
                effects.add(info instanceof ExtEffectInfo ? (ExtEffectInfo) info : new ExtEffectInfo(info));
            }
        }
        // Resolves to the ArrayList<ExtEffectInfo> overload because effects is declared with that
        // type.
        setEffectInfos(effects);
    }

    /**
     * The older editor's quick template (its QuikHandler.EffectInfo), kept in memory.
     */
    public Object getEffectInfo() {
        // Typed as Object and never parcelled, so it holds whatever the caller set until this
        // object is rebuilt.
        return mQuikEffectInfo;
    }

    public void setEffectInfo(Object effectInfo) {
        mQuikEffectInfo = effectInfo;
    }

    public ArrayList<com.dalrivio.publik.model.WordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public void setWordInfoList(ArrayList<com.dalrivio.publik.model.WordInfo> list) {
        mWordInfoList = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<com.dalrivio.publik.model.StickerInfo> getRSpecialInfos() {
        return mRSpecialInfos;
    }

    public void setRSpecialInfos(ArrayList<com.dalrivio.publik.model.StickerInfo> list) {
        mRSpecialInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<com.dalrivio.publik.model.MOInfo> getMOInfos() {
        return mMOInfos;
    }

    public void setMOInfos(ArrayList<com.dalrivio.publik.model.MOInfo> list) {
        mMOInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<com.dalrivio.publik.model.CollageInfo> getCollageInfos() {
        return mCollageInfos;
    }

    public void setCollageInfos(ArrayList<com.dalrivio.publik.model.CollageInfo> list) {
        mCollageInfos = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<com.dalrivio.publik.model.GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    public void setGraffitiList(ArrayList<com.dalrivio.publik.model.GraffitiInfo> list) {
        mGraffitiList = list == null ? new ArrayList<>() : list;
    }

    public boolean isZoomOut() {
        return mZoomOut;
    }

    public void setZoomOut(boolean zoomOut) {
        mZoomOut = zoomOut;
    }

    public boolean isEnableBackground() {
        return mEnableBackground;
    }

    public void enableBackground(boolean enable) {
        mEnableBackground = enable;
    }

    /**
     * The sound mix: the clips' volume, the music's volume, whether the clips are muted, and the
     * music chosen (its index in the list, the engine object and its name).
     */
    public void setMusic(int factor, int musicFactor, boolean mediaMute, int musicIndex, Music music, String musicName) {
        mFactor = factor;
        mMusicFactor = musicFactor;
        mMediaMute = mediaMute;
        mMusicIndex = musicIndex;
        mMusic = music;
        // Only stores these choices; nothing in this method applies them to the engine.
        mMusicName = musicName;
    }

    public Music getMusic() {
        return mMusic;
    }

    public int getMusicFactor() {
        return mMusicFactor;
    }

    public int getMusicIndex() {
        return mMusicIndex;
    }

    public String getMusicName() {
        return mMusicName;
    }

    /**
     * The filter chosen for the whole video: its index in the list, its type and its lookup.
     */
    public void setFilter(int filterIndex, int filterType, VisualFilterConfig lookupConfig) {
        mFilterIndex = filterIndex;
        mCurrentFilterType = filterType;
        // null is allowed and is written and read back through writeParcelable and readParcelable.
        mLookupConfig = lookupConfig;
    }

    public int getFilterIndex() {
        return mFilterIndex;
    }

    public int getCurrentFilterType() {
        return mCurrentFilterType;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    /**
     * The MV (0: none) and whether its own music is removed.
     */
    public void setMV(int mvId, boolean removeMVMusic) {
        mMVId = mvId;
        mRemoveMVMusic = removeMVMusic;
    }

    public int getMVId() {
        return mMVId;
    }

    public boolean isRemoveMVMusic() {
        return mRemoveMVMusic;
    }

    /**
     * Items are matched with isInstance, so subclasses are included, as in
     * PipSortList.getChildList. Each call builds a new list, so adding to the result does not
     * change the pip list.
     */
    private <T> ArrayList<T> childList(Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        for (IPip pip : mPipList) {
            if (cls.isInstance(pip)) {
                list.add((T) pip);
            }
        }
        return list;
    }

    public ArrayList<StickerInfo> getStickerList2() {
        return childList(StickerInfo.class);
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList2() {
        return childList(WordTemplateInfo.class);
    }

    public ArrayList<WordInfoExt> getWordNewList2() {
        return childList(WordInfoExt.class);
    }

    public ArrayList<FilterInfo> getFilterInfos2() {
        return childList(FilterInfo.class);
    }

    public ArrayList<GraffitiInfo> getGraffitiList2() {
        return childList(GraffitiInfo.class);
    }

    public ArrayList<MagnifierEffectInfo> getMagnifierList() {
        return childList(MagnifierEffectInfo.class);
    }

    public ArrayList<ParticleInfo> getParticleList2() {
        return childList(ParticleInfo.class);
    }

    public ArrayList<DoodleInfo> getDoodleList2() {
        return childList(DoodleInfo.class);
    }

    /**
     * 把单独保存的特效并入画中画层级（已在其中的不重复加入）
     */
    public void restoreAllListData() {
        // contains uses equals, so an effect already in the pip list is skipped. New ones are
        // appended on top of the stacking order rather than placed through addEffectMain.
        for (ExtEffectInfo info : mExtEffectInfos) {
            if (!mPipList.contains(info)) {
                mPipList.add(info);
            }
        }
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }

    public void setCoverInfo(MediaCoverInfo coverInfo) {
        mCoverInfo = coverInfo;
    }

    public CaptionLiteObject getCoverCaption() {
        return mCoverCaption;
    }

    public void setCoverCaption(CaptionLiteObject coverCaption) {
        mCoverCaption = coverCaption;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    public void setWatermark(CollageInfo watermark) {
        mWatermark = watermark;
    }

    public WordInfo getEndingText() {
        return mEndingText;
    }

    /**
     * 片尾
     *
     * @param endingText 片尾文字，null 为没有
     * @param ending     是否有片尾
     */
    public void setEnding(WordInfo endingText, boolean ending) {
        mEndingText = endingText;
        // The flag and the text are stored separately, so an ending can be on with a null text.
        mIsEnding = ending;
    }

    public boolean isEnding() {
        return mIsEnding;
    }

    public ThemeData getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(ThemeData themeInfo) {
        mThemeInfo = themeInfo;
    }

    public RulerInfo getRulerInfo() {
        return mRulerInfo;
    }

    public void setRulerInfo(RulerInfo rulerInfo) {
        mRulerInfo = rulerInfo;
    }

    public float getCurProportion() {
        return mCurProportion;
    }

    public void setCurProportion(float proportion) {
        mCurProportion = proportion;
    }

    public float getPreviousAsp() {
        return mPreviousAsp;
    }

    public void setPreviousAsp(float previousAsp) {
        mPreviousAsp = previousAsp;
    }

    /**
     * 设置的画面比例，0 为按媒体
     */
    public float getProportionAsp() {
        return mProportionAsp;
    }

    public void setProportion(float proportion) {
        mProportionAsp = proportion;
        // Also sets the current proportion, so both read the same value until setCurProportion
        // changes it.
        mCurProportion = proportion;
    }

    /**
     * The proportion with its mode (the older editor: 0 follow the media, 1 square, 2 landscape).
     */
    public void setProportion(int status, float proportion) {
        mProportionStatus = status;
        // Stores the mode, then the one-argument overload sets both proportion fields.
        setProportion(proportion);
    }

    public int getProportionStatus() {
        return mProportionStatus;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public void setMusicPitch(float musicPitch) {
        mMusicPitch = musicPitch;
    }

    public int getFactor() {
        return mFactor;
    }

    public void setFactor(int factor) {
        mFactor = factor;
    }

    public boolean isMediaMute() {
        return mMediaMute;
    }

    public void setMediaMute(boolean mediaMute) {
        mMediaMute = mediaMute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    public boolean isTemplate() {
        return mIsTemplate;
    }

    public void setTemplate(boolean template) {
        mIsTemplate = template;
    }

    /**
     * 需要重新应用（例如比例）的标记
     */
    public boolean isAfreshApply() {
        return mAfreshApply;
    }

    public void setAfreshApply(boolean afreshApply) {
        mAfreshApply = afreshApply;
    }

    public boolean isBackupRecover() {
        return mBackupRecover;
    }

    public void setBackupRecover(boolean backupRecover) {
        mBackupRecover = backupRecover;
    }

    /**
     * 界面配置；草稿未记录时为当前的配置
     */
    public UIConfiguration getUIConfiguration() {
        // The fallback is not stored, so each call asks SdkEntry again until a configuration is
        // set.
        return mUIConfiguration != null ? mUIConfiguration : SdkEntry.getSdkService().getUIConfig();
    }

    public void setUIConfiguration(UIConfiguration configuration) {
        mUIConfiguration = configuration;
    }

    /**
     * 导出配置；草稿未记录时为当前的配置
     */
    public ExportConfiguration getExportConfiguration() {
        return mExportConfiguration != null ? mExportConfiguration : SdkEntry.getSdkService().getExportConfig();
    }

    public void setExportConfiguration(ExportConfiguration configuration) {
        mExportConfiguration = configuration;
    }

    /**
     * 还原草稿中的动画、滤镜、片尾文字与片段绑定（引擎中注册的 id 在重新打开后会变）
     */
    public void restoreData(Context context) {
        // Creates a new helper on each call and hands it this draft.
        new RestoreShortVideoHelper().restoreData(context, this);
    }

    /**
     * @param registerOnly true 只重新注册动画、滤镜与蒙版
     */
    public void restoreData(Context context, boolean registerOnly) {
        if (registerOnly) {
            // registerOnly selects restoreData2; otherwise the full restore runs.
            new RestoreShortVideoHelper().restoreData2(context, this);
        } else {
            restoreData(context);
        }
    }

    /**
     * 把草稿的素材目录放到草稿根目录下（来自模板或备份的目录被复制过来）
     */
    public void moveToDraft() {
        // Same as moveToDraft(Context) with a null context.
        moveToDraft(null);
    }

    public void moveToDraft(Context context) {
        String root = PathUtils.getDraftPath();
        // With no draft root, nothing moves and mBasePath stays as it was.
        if (TextUtils.isEmpty(root)) {
            return;
        }
        // Already under the draft root, so nothing is done. The check compares path prefixes as
        // strings.
        if (!TextUtils.isEmpty(mBasePath) && mBasePath.startsWith(new File(root).getAbsolutePath())) {
            return;
        }
        String oldPath = mBasePath;
        // Clearing mBasePath makes getBasePath create a new folder under the root.
        mBasePath = null;
        String newPath = getBasePath();
        // Files are copied only when the old path was a directory. The old folder is left in
        // place, and the draft now points at the new folder even when nothing was copied.
        if (!TextUtils.isEmpty(oldPath) && new File(oldPath).isDirectory() && newPath != null) {
            FileUtils.syncCopyFolder(new File(oldPath), new File(newPath), null);
        }
    }

    /**
     * 删除草稿目录
     */
    public void deleteData() {
        if (!TextUtils.isEmpty(mBasePath)) {
            // Only the directory is removed; the draft's fields, mBasePath included, keep their
            // values.
            FileUtils.deleteAll(mBasePath);
        }
    }

    /**
     * 记下当前数据，放弃修改时用 reset2Snapshot 写回
     */
    public void takeSnapshot() {
        // Parcel.obtain gives a pooled parcel, so it is recycled in finally even if writing
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // marshall returns the bytes as a separate array, so the snapshot outlives the
            // recycled parcel.
            mSnapshot = parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * 草稿回到打开时的数据并保存
     *
     * @return false 没有记下的数据
     */
    public boolean reset2Snapshot() {
        // Returns false when takeSnapshot was never called, since there is nothing to restore.
        if (mSnapshot == null) {
            return false;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(mSnapshot, 0, mSnapshot.length);
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // reading.
            parcel.setDataPosition(0);
            // A separate object is rebuilt, so this instance keeps its current fields and only the
            // stored draft is replaced.
            ShortVideoInfoImp old = new ShortVideoInfoImp(parcel);
            old.mId = mId;
            // True only when DraftManager.update returns a value above 0.
            return com.pelvovik.manager.DraftManager.getInstance().update(old) > 0;
        } finally {
            parcel.recycle();
        }
    }

    protected ShortVideoInfoImp(Parcel in) {
        int ver = in.readInt();
        mId = in.readInt();
        mName = in.readString();
        mCover = in.readString();
        mCreateTime = in.readLong();
        mUpdateTime = in.readLong();
        mDuration = in.readFloat();
        mDraftSize = in.readLong();
        mExtDraftType = in.readInt();
        mBasePath = in.readString();
        // createTypedArrayList gives null when a null list was written; null lists become empty
        // here.
        mSceneList = in.createTypedArrayList(Scene.CREATOR);
        if (mSceneList == null) {
            mSceneList = new ArrayList<>();
        }
        mPipList = new PipSortList();
        // The count written before the items. Entries that do not read back as IPip are dropped,
        // so the list can end up shorter than the count.
        int pipSize = in.readInt();
        for (int i = 0; i < pipSize; i++) {
            // This class's loader is used to find each pip's CREATOR.
            Parcelable pip = in.readParcelable(ShortVideoInfoImp.class.getClassLoader());
            if (pip instanceof IPip) {
                mPipList.add((IPip) pip);
            }
        }
        mMusicInfos = readSounds(in);
        mSoundInfos = readSounds(in);
        mFictitiousCvInfos = readSounds(in);
        mAudioInfoList = readSounds(in);
        mExtEffectInfos = in.createTypedArrayList(ExtEffectInfo.CREATOR);
        if (mExtEffectInfos == null) {
            mExtEffectInfos = new ArrayList<>();
        }
        mCoverInfo = in.readParcelable(MediaCoverInfo.class.getClassLoader());
        mCoverCaption = in.readParcelable(CaptionLiteObject.class.getClassLoader());
        mWatermark = in.readParcelable(CollageInfo.class.getClassLoader());
        mEndingText = in.readParcelable(WordInfo.class.getClassLoader());
        // Booleans travel as ints with 1 for true; any other value reads as false.
        mIsEnding = in.readInt() == 1;
        mThemeInfo = in.readParcelable(ThemeData.class.getClassLoader());
        mRulerInfo = in.readParcelable(RulerInfo.class.getClassLoader());
        mCurProportion = in.readFloat();
        mPreviousAsp = in.readFloat();
        mProportionAsp = in.readFloat();
        mPreviewWidth = in.readInt();
        mPreviewHeight = in.readInt();
        mBgColor = in.readInt();
        mMusicPitch = in.readFloat();
        mFactor = in.readInt();
        mMediaMute = in.readInt() == 1;
        mMute = in.readInt() == 1;
        mSoundEffectId = in.readInt();
        mIsTemplate = in.readInt() == 1;
        mAfreshApply = in.readInt() == 1;
        mBackupRecover = in.readInt() == 1;
        mUBid = in.readString();
        mBackupFile = in.readString();
        mIsUpload = in.readInt() == 1;
        mProportionStatus = in.readInt();
        mZoomOut = in.readInt() == 1;
        mEnableBackground = in.readInt() == 1;
        mMusicFactor = in.readInt();
        mMusicIndex = in.readInt();
        mMusicName = in.readString();
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mFilterIndex = in.readInt();
        mCurrentFilterType = in.readInt();
        mLookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
        mMVId = in.readInt();
        mRemoveMVMusic = in.readInt() == 1;
    }

    /**
     * Shared by the four sound lists so each one reads back non-null.
     */
    private static ArrayList<SoundInfo> readSounds(Parcel in) {
        ArrayList<SoundInfo> list = in.createTypedArrayList(SoundInfo.CREATOR);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first write, because the reader takes the version before any field.
        dest.writeInt(VER);
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mCover);
        dest.writeLong(mCreateTime);
        dest.writeLong(mUpdateTime);
        dest.writeFloat(mDuration);
        dest.writeLong(mDraftSize);
        dest.writeInt(mExtDraftType);
        dest.writeString(mBasePath);
        // writeTypedList here matches the reader's createTypedArrayList with Scene.CREATOR.
        dest.writeTypedList(mSceneList);
        // Items are filtered first so the count written matches the number of parcelables that
        // follow.
        List<Parcelable> pips = new ArrayList<>();
        for (IPip pip : mPipList) {
            if (pip instanceof Parcelable) {
                pips.add((Parcelable) pip);
            }
        }
        dest.writeInt(pips.size());
        for (Parcelable pip : pips) {
            // writeParcelable records each item's class name, which the reader uses to find the
            // matching CREATOR.
            dest.writeParcelable(pip, flags);
        }
        dest.writeTypedList(mMusicInfos);
        dest.writeTypedList(mSoundInfos);
        dest.writeTypedList(mFictitiousCvInfos);
        dest.writeTypedList(mAudioInfoList);
        dest.writeTypedList(mExtEffectInfos);
        // Single objects go through writeParcelable and may be null.
        dest.writeParcelable(mCoverInfo, flags);
        dest.writeParcelable(mCoverCaption, flags);
        dest.writeParcelable(mWatermark, flags);
        dest.writeParcelable(mEndingText, flags);
        dest.writeInt(mIsEnding ? 1 : 0);
        dest.writeParcelable(mThemeInfo, flags);
        dest.writeParcelable(mRulerInfo, flags);
        dest.writeFloat(mCurProportion);
        dest.writeFloat(mPreviousAsp);
        dest.writeFloat(mProportionAsp);
        dest.writeInt(mPreviewWidth);
        dest.writeInt(mPreviewHeight);
        dest.writeInt(mBgColor);
        dest.writeFloat(mMusicPitch);
        dest.writeInt(mFactor);
        dest.writeInt(mMediaMute ? 1 : 0);
        dest.writeInt(mMute ? 1 : 0);
        dest.writeInt(mSoundEffectId);
        dest.writeInt(mIsTemplate ? 1 : 0);
        dest.writeInt(mAfreshApply ? 1 : 0);
        dest.writeInt(mBackupRecover ? 1 : 0);
        dest.writeString(mUBid);
        dest.writeString(mBackupFile);
        dest.writeInt(mIsUpload ? 1 : 0);
        dest.writeInt(mProportionStatus);
        dest.writeInt(mZoomOut ? 1 : 0);
        dest.writeInt(mEnableBackground ? 1 : 0);
        dest.writeInt(mMusicFactor);
        dest.writeInt(mMusicIndex);
        dest.writeString(mMusicName);
        dest.writeParcelable(mMusic, flags);
        dest.writeInt(mFilterIndex);
        dest.writeInt(mCurrentFilterType);
        dest.writeParcelable(mLookupConfig, flags);
        dest.writeInt(mMVId);
        dest.writeInt(mRemoveMVMusic ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild drafts through the protected constructor.
     */
    public static final Creator<ShortVideoInfoImp> CREATOR = new Creator<ShortVideoInfoImp>() {
        @Override
        public ShortVideoInfoImp createFromParcel(Parcel in) {
            return new ShortVideoInfoImp(in);
        }

        @Override
        public ShortVideoInfoImp[] newArray(int size) {
            return new ShortVideoInfoImp[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the id, name, scene and pip counts, and duration.
        return "ShortVideoInfoImp{id=" + mId + ", name='" + mName + "', scenes=" + mSceneList.size()
                + ", pips=" + mPipList.size() + ", duration=" + mDuration + "}";
    }

    /** Whether the draft box's list has this draft checked; kept in memory only. */
    private transient boolean mSelected;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
