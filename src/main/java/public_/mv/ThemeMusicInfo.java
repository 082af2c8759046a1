/*
 * Describes one music clip by path, begin time and duration, and turns it into an AudioObject
 * whose timeline span is based on the length probed from the file.
 */
package public_.mv;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;

class ThemeMusicInfo {

    private int beginTime;
    private int duration;
    private String path; // 文件路径

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;

    }

    @Override
    public String toString() {
        return "ThemeMusicInfo [path=" + path + ", begintime=" + beginTime
                + ", duration=" + duration + "]";
    }

    public M toAudioObject(ThemeInfo info) {
        VideoEncodeConfig config = new VideoEncodeConfig();
        // d is the probed media length. Zero or a negative value means the file could not be read,
        // and null is returned.
        int d = EnhanceVideoEditor.probeMediaInfo(path, config, null);
        if (d > 0) {
            AudioObject pao = new AudioObject(path, d);
            pao.applyRange(0, d);

            // A duration of -1 plays the whole file, so beginTime 1000 with d 5000 gives
            // 1000..6000. A positive duration gives beginTime + duration, and 0 or any other
            // negative value sets the end to 0.
            if (duration == -1)
                pao.setTimelineRange(beginTime, beginTime + d);
            else
                pao.setTimelineRange(beginTime, duration > 0 ? beginTime + duration : 0);
            // This is only a default volume; ThemeInfo.toMediaObjects overwrites it.
            pao.setVolume(50);
            return pao;
        }
        return null;
    }

}
