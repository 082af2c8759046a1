/*
 * Turns a music picker result into a SoundInfo placed at the player's current position, clipped to
 * the video's end, and registers it with the editor. toSound builds a bare SoundInfo from the same
 * result with just path, name and trim.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.music.api.MusicContract;

public class AudioResultHelper {
    public static void onMusicResult(MusicContract.IResult result, VideoHandlerListener mVideoCheck, boolean bDrop) {
        MusicData data = result.getMusicData();
        Music music = data.getMusic();
        int endTime = 0;
        int currentPosition = 0;
        if (mVideoCheck != null) {
            currentPosition = mVideoCheck.getCurrentPosition();
            // Worked example: position 5000 ms, trim 2 s to 12 s, video length 12000 ms. The
            // planned end is 5000 + 10000 = 15000, clamped to 12000, then turned back into a trim
            // end of 12000 - 5000 + 2000 = 9000 ms.
            endTime = currentPosition + MiscUtils.s2ms(music.getTrimEnd() - music.getTrimStart());
            endTime = Math.min(endTime, mVideoCheck.getDuration());
            endTime = endTime - currentPosition + MiscUtils.s2ms(music.getTrimStart());
        }

        String name = data.getName();
        SoundInfo _info = new SoundInfo();
        _info.setName(name);
        _info.setTrimStart(MiscUtils.s2ms(music.getTrimStart()));
        _info.setTrimEnd(endTime);
        _info.setStart(currentPosition);
        // Timeline end is start plus the trimmed length. In the example above, that is 5000 + 9000
        // - 2000 = 12000.
        _info.setEnd(currentPosition + _info.getTrimEnd() - _info.getTrimStart());
        _info.setId(Utils.getRandomId());
        _info.setPath(music.getMusicPath());
        if (mVideoCheck != null) {
            mVideoCheck.getParamHandler().addMusic(_info, true);
            // When the result came from a drop, the new clip is added but not selected.
            if (!bDrop) {
                mVideoCheck.onSelectData(_info.getId());
            }
            // As the editor's music panel ends: the player is rebuilt with the new music.
            mVideoCheck.onSure(false);
        }
    }

    /**
     * Takes the local path rather than the music path, and sets no id, start or end on the
     * timeline.
     */
    public static SoundInfo toSound(MusicContract.IResult result) {
        SoundInfo _info = new SoundInfo();
        MusicData data = result.getMusicData();
        _info.setPath(data.getLocalPath());
        _info.setName(data.getName());
        _info.setTrimStart(MiscUtils.s2ms(data.getMusic().getTrimStart()));
        _info.setTrimEnd(MiscUtils.s2ms(data.getMusic().getTrimEnd()));
        return _info;
    }
}
