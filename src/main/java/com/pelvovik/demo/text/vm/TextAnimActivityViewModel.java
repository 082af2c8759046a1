/*
 * Holds the editing state of the text animation screen and builds a VirtualVideo from it.
 * addDataSource makes one scene, holding either the muted source video or a transparent
 * placeholder image lasting mDuration. It then sets the background, adds the music and adds
 * subtitle templates as asked. The volume helpers set mix factors on the recordings, the TTS clips
 * and the background music. clearTemp deletes the audio files of the recordings and TTS clips.
 */
package com.pelvovik.demo.text.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextAnimActivityViewModel extends ViewModel {
    private static final String TAG = "TextAnimActivityViewMod";

    public float mPreViewAsp = 9.0f / 16;

    public float mDuration;

    public MusicInfo mMusicInfo;//背景音乐
    public CanvasInfo mCanvasInfo = new CanvasInfo(Color.BLACK);
    public final ArrayList<WordInfoExt> mWordList = new ArrayList<>();//SubTemplate
    public final ArrayList<Music> mMusicList = new ArrayList<>();//录音数据||素材中的音乐
    public final ArrayList<TextNode> mTextNodes = new ArrayList<>();//语音数据
    public float mBackupDuration;

    public final List<TextNode> mBackupNodes = new ArrayList<>();

    /**
     * Uses the canvas media for the current aspect when there is any, else a plain color.
     */
    public void updateBG(Scene scene) {
        MediaObject mediaObject = mCanvasInfo.getMedia(mPreViewAsp);
        if (mediaObject != null)
            scene.setBackground(mediaObject);
        else
            scene.setBackground(mCanvasInfo.getColor());
    }

    /**
     * 初始化 数据
     *
     * @param virtualVideo    VirtualVideo
     * @param cameraViewModel 画布数据
     * @param bSubTemplate    是否添加字幕模板
     */
    public Scene addDataSource(VirtualVideo virtualVideo, CanvasFragmentViewModel cameraViewModel, boolean bSubTemplate) {
        Scene scene = VirtualVideo.createScene();
        boolean hasSrcVideo = false;
        // The source video is used only when the flag is set and the path is not empty. If
        // MediaObject throws, hasSrcVideo stays false and the placeholder below is used.
        if (cameraViewModel.isShowSRCVideo() && !TextUtils.isEmpty(cameraViewModel.mVideoPath)) {
            MediaObject mv = null;
            try {
                mv = new MediaObject(cameraViewModel.mVideoPath);
                mv.setAudioMute(true);//静音
                scene.addMedia(mv);
                hasSrcVideo = true;
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        if (!hasSrcVideo) {
            try {
                // The height comes from the aspect ratio: 9/16 gives 360 / 0.5625 = 640, and 16:9
                // gives 202 after truncation.
                Bitmap bmp = Bitmap.createBitmap(360, (int) (360 / mPreViewAsp), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(Color.TRANSPARENT);
                MediaObject mv;
                mv = new MediaObject(bmp);
                mv.setClearImageDefaultAnimation(true);
                // The placeholder lasts mDuration, so that sets the scene length when there is no
                // source video.
                mv.setIntrinsicDuration(mDuration);
                scene.addMedia(mv);
                bmp.recycle();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        updateBG(scene);
        virtualVideo.addScene(scene);
        // Music is added only after the scene is on the video.
        loadMusic(virtualVideo);

        if (mWordList != null && bSubTemplate) {
            for (WordInfoExt ext : mWordList)
                virtualVideo.addSubTemplate(ext.getCaption());
        }
        return scene;
    }

    /**
     * 加载音乐
     */
    public void loadMusic(VirtualVideo virtualVideo) {
        if (mMusicInfo!= null&&mMusicInfo.getMusic() != null) {
            try {
                virtualVideo.addMusic(mMusicInfo.getMusic());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        //添加录音
        if (!mMusicList.isEmpty()) {
            for (Music music : mMusicList) {
                try {
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!mTextNodes.isEmpty()) {
            for (TextNode textNode : mTextNodes) {
                Music music = textNode.getTTSMusic();
                if (music != null) {
                    try {
                        // Word start is in milliseconds. A start of 2500 with a range of 1.0–3.6
                        // moves the clip to 2.5–5.1, keeping its length. Nodes that have TTS music
                        // need a word ext.
                        float start = textNode.getWordExt().getStart() / 1000.0f;
                        float duration = music.getTimelineEnd() - music.getTimelineStart();
                        music.setTimelineRange(start, start + duration);
                        virtualVideo.addMusic(music);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One volume is set on every recording and every TTS clip alike. The background music is
     * handled by updateMusicVolume.
     */
    public void updateMusicListVolume(int volume) {
        if (!mMusicList.isEmpty()) {
            for (Music music : mMusicList) {//修改录音音量
                music.setMixFactor(volume);
            }
        }

        if (!mTextNodes.isEmpty()) {
            for (TextNode textNode : mTextNodes) {//修改TTS音量
                Music music = textNode.getTTSMusic();
                if (music != null) {
                    music.setMixFactor(volume);
                }
            }
        }
    }

    public void updateMusicVolume(int volume) {
        if (mMusicInfo != null
                && mMusicInfo.getMusic() != null) {
            mMusicInfo.getMusic().setMixFactor(volume);
        }
    }

    /**
     * Returns {voice, music volume}, with -1 where a source is missing. Voice comes from the first
     * recording, or else from the first text node's TTS clip, so with no recordings and a first
     * node without a clip it stays -1.
     */
    public int[] getInitVolume() {
        int voice = -1;
        int musicVolume = -1;

        if (!mMusicList.isEmpty()) {
            voice = mMusicList.get(0).getMixFactor();
        }
        if (voice == -1 && !mTextNodes.isEmpty()) {
            Music music = mTextNodes.get(0).getTTSMusic();
            if (music != null) {
                voice = music.getMixFactor();
            }
        }

        if (mMusicInfo != null && mMusicInfo.getMusic() != null) {
            musicVolume = mMusicInfo.getMusic().getMixFactor();
        }
        return new int[]{voice, musicVolume};
    }

    /**
     * Recreates the canvas info with black if it is null, then sets both the color and the path.
     */
    public void changeBG(int color, String path) {
        if (mCanvasInfo == null)
            mCanvasInfo = new CanvasInfo(Color.BLACK);
        mCanvasInfo.setColor(color);
        mCanvasInfo.setPath(path);
    }

    /**
     * Deletes the files behind every recording and TTS clip; the Music objects stay in their
     * lists.
     */
    public void clearTemp() {
        for (Music music : mMusicList) {
            File file = new File(music.getMusicPath());//删除音频文件
            file.delete();
        }

        if (!mTextNodes.isEmpty()) {
            for (TextNode textNode : mTextNodes) {
                Music music = textNode.getTTSMusic();
                if (music != null) {
                    File file = new File(music.getMusicPath());//删除TTS文件
                    file.delete();
                }
            }
        }
    }
}
