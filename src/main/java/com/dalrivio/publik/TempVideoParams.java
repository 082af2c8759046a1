package com.dalrivio.publik;

import com.alvaza.Music;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.model.MOInfo;
import com.dalrivio.publik.model.StickerInfo;
import com.dalrivio.publik.model.WordInfo;
import com.dalrivio.publik.model.WordInfoExt;
import com.pelvovik.model.SoundInfo;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the editing screen holds for the video being edited: its duration (milliseconds) and the
 * captions put on it.
 */
public class TempVideoParams {

    private static TempVideoParams sInstance;

    /**
     * Width / height of the video being edited (the older editor screen sets it from its preview).
     */
    public static double mEditingVideoAspectRatio = 0;

    private int mEditingVideoDuration;
    private final ArrayList<WordInfoExt> mWordInfos = new ArrayList<>();
    /*
     * The older editor screen's tracks: subtitles, dubbing, sound effects, music, specials
     * (stickers), mosaics, collages and marks; the chosen music and theme.
     */
    private final ArrayList<WordInfo> mSubs = new ArrayList<>();
    private final ArrayList<AudioInfo> mAudios = new ArrayList<>();
    private final ArrayList<SoundInfo> mSoundInfoList = new ArrayList<>();
    private final ArrayList<SoundInfo> mMusicInfoList = new ArrayList<>();
    private final ArrayList<StickerInfo> mSpecials = new ArrayList<>();
    private final ArrayList<MOInfo> mMosaics = new ArrayList<>();
    private final ArrayList<CollageInfo> mCollages = new ArrayList<>();
    private final ArrayList<CaptionLiteObject> mMarks = new ArrayList<>();
    private Music mMusic;
    private int mThemeId = 0;

    public static synchronized TempVideoParams getInstance() {
        if (sInstance == null) {
            sInstance = new TempVideoParams();
        }
        return sInstance;
    }

    public int getEditingVideoDuration() {
        return mEditingVideoDuration;
    }

    public void setEditingVideoDuration(int duration) {
        mEditingVideoDuration = duration;
    }

    /**
     * Keeps only the captions that still start within a video of the given duration, and ends
     * the others at it.
     */
    public void checkParams(int duration) {
        for (int i = mWordInfos.size() - 1; i >= 0; i--) {
            WordInfoExt info = mWordInfos.get(i);
            if (info.getStart() >= duration) {
                mWordInfos.remove(i);
            } else if (info.getEnd() > duration) {
                info.setTimeline(info.getStart(), duration);
            }
        }
    }

    public ArrayList<WordInfoExt> getWordInfos() {
        return mWordInfos;
    }

    public void setWordInfos(ArrayList<WordInfoExt> list) {
        mWordInfos.clear();
        if (list != null) {
            mWordInfos.addAll(list);
        }
    }

    /**
     * Forgets the video (the editing screen is closing).
     */
    public void recycle() {
        mEditingVideoDuration = 0;
        mWordInfos.clear();
        mSubs.clear();
        mAudios.clear();
        mSoundInfoList.clear();
        mMusicInfoList.clear();
        mSpecials.clear();
        mMosaics.clear();
        mCollages.clear();
        mMarks.clear();
        mMusic = null;
        mThemeId = 0;
    }

    private static <T> void replace(ArrayList<T> target, List<T> list) {
        target.clear();
        if (list != null) {
            target.addAll(list);
        }
    }

    /**
     * Whether a part starting at start (milliseconds) still starts within the video; every part
     * counts while the duration is not known.
     */
    private boolean inDuration(float start) {
        return mEditingVideoDuration <= 0 || start < mEditingVideoDuration;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusicObject(Music music) {
        mMusic = music;
    }

    public void setSubs(List<WordInfo> list) {
        replace(mSubs, list);
    }

    /**
     * The subtitles that start within the video.
     */
    public ArrayList<WordInfo> getSubsDuraionChecked() {
        ArrayList<WordInfo> list = new ArrayList<>();
        for (WordInfo info : mSubs) {
            CaptionObject caption = info.getCaptionObject();
            if (caption == null || inDuration(caption.getTimelineStart() * 1000)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The subtitles' captions, as the engine takes them.
     */
    public ArrayList<CaptionObject> getCaptionObjects() {
        ArrayList<CaptionObject> list = new ArrayList<>();
        for (WordInfo info : mSubs) {
            if (info.getCaptionObject() != null) {
                list.add(info.getCaptionObject());
            }
        }
        return list;
    }

    /**
     * The dubbing recordings (the screen and its audio panel add to this list).
     */
    public ArrayList<AudioInfo> getAudios() {
        return mAudios;
    }

    /**
     * The dubbing recordings as draft sounds (path and place on the timeline).
     */
    public ArrayList<SoundInfo> getAudioList() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        for (AudioInfo audio : mAudios) {
            SoundInfo info = new SoundInfo();
            info.setPath(audio.getPath());
            info.setLineTime(audio.getStart(), audio.getEnd());
            list.add(info);
        }
        return list;
    }

    /**
     * Restores the dubbing recordings from draft sounds.
     */
    public void setAudioList(List<SoundInfo> list) {
        mAudios.clear();
        if (list != null) {
            for (SoundInfo info : list) {
                mAudios.add(new AudioInfo(info.getPath(), info.getStart(), info.getEnd()));
            }
        }
    }

    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundInfoList;
    }

    public void setSoundInfoList(List<SoundInfo> list) {
        replace(mSoundInfoList, list);
    }

    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicInfoList;
    }

    public void setMusicInfoList(List<SoundInfo> list) {
        replace(mMusicInfoList, list);
    }

    public void setSpecial(List<StickerInfo> list) {
        replace(mSpecials, list);
    }

    /**
     * The specials (stickers) that start within the video.
     */
    public ArrayList<StickerInfo> getSpecailsDurationChecked() {
        ArrayList<StickerInfo> list = new ArrayList<>();
        for (StickerInfo info : mSpecials) {
            List<CaptionLiteObject> items = info.getList();
            if (items == null || items.isEmpty() || inDuration(items.get(0).getTimelineStart() * 1000)) {
                list.add(info);
            }
        }
        return list;
    }

    public void setMosaics(List<MOInfo> list) {
        replace(mMosaics, list);
    }

    /**
     * The mosaics that start within the video.
     */
    public ArrayList<MOInfo> getMosaicDuraionChecked() {
        ArrayList<MOInfo> list = new ArrayList<>();
        for (MOInfo info : mMosaics) {
            if (inDuration(info.getStart())) {
                list.add(info);
            }
        }
        return list;
    }

    public void setCollageList(List<CollageInfo> list) {
        replace(mCollages, list);
    }

    /**
     * The collages that start within the video.
     */
    public ArrayList<CollageInfo> getCollageDurationChecked() {
        ArrayList<CollageInfo> list = new ArrayList<>();
        for (CollageInfo info : mCollages) {
            if (inDuration(info.getStart())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The marks (watermark pictures) put over the video.
     */
    public ArrayList<CaptionLiteObject> getMarkList() {
        return mMarks;
    }
}
