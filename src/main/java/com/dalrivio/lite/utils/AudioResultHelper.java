package com.dalrivio.lite.utils;

import com.alvaza.Music;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.publik.model.AudioMusicInfo;

/**
 * Turns the music picker's result into the lite tools' music: file, name and the part used
 * (milliseconds); the whole file when the picker gave no trim.
 */
public class AudioResultHelper {

    public static AudioMusicInfo toAudioMusic(MusicContract.IResult result) {
        MusicData data = result.getMusicData();
        int duration = (int) data.getDuration();
        int start = 0;
        int end = duration;
        Music music = data.getMusic();
        if (music != null) {
            start = MiscUtils.s2ms(music.getTrimStart());
            int trimEnd = MiscUtils.s2ms(music.getTrimEnd());
            if (trimEnd > start) {
                end = trimEnd;
            }
        }
        return new AudioMusicInfo(data.getLocalPath(), data.getName(), start, end, duration);
    }
}
