package com.alvaza.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the beats of a sound for beat-synced editing. A sound is first converted to a plain
 * audio file (convertAudio, answered by onMusicPath), then its beats are found from its loudness
 * (getCadenceTime, answered by onGetCadenceTime). Answers come on the main thread.
 */
public class BeatsHelper {

    public interface CadenceTimeCallback {
        /** The beat times (seconds) of the sound at key. */
        void onGetCadenceTime(String key, List<Float> list);

        /** The converted sound's path (empty when nothing was made). */
        void onMusicPath(String key);

        void onError(String msg);
    }

    private final CadenceTimeCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BeatsHelper(CadenceTimeCallback callback) {
        this.callback = callback;
    }

    /**
     * Finds the beats of the sound file at path in the background.
     *
     * @param sensitivity how far above its surroundings a beat must rise (0..1)
     */
    public void getCadenceTime(Context context, String path, float sensitivity) {
        ThreadPoolUtils.executeEx(() -> {
            List<Music> musics = new ArrayList<>();
            try {
                musics.add(new Music(path));
            } catch (InvalidArgumentException e) {
                handler.post(() -> callback.onError(e.getMessage()));
                return;
            }
            VirtualAudio.computeCadenceTime(musics, sensitivity, new VirtualAudio.CadenceTimeCallback() {
                @Override
                public void onGetCadenceTime(String key, List<Float> times) {
                    handler.post(() -> callback.onGetCadenceTime(path, times));
                }

                @Override
                public void onError(String msg) {
                    handler.post(() -> callback.onError(msg));
                }
            });
        });
    }

    /** Converts music (its trim) to a sound file at outPath; answers with onMusicPath. */
    public void convertAudio(Context context, Music music, String outPath) {
        VirtualAudio audio = new VirtualAudio(context);
        try {
            audio.addMusic(music);
        } catch (InvalidArgumentException e) {
            callback.onError(e.getMessage());
            return;
        }
        VideoConfig config = new VideoConfig().setAudioEncodingParameters(2, 44100, 128000);
        audio.export(context, outPath, config, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                audio.cleanUp();
                if (result >= 0 && new File(outPath).exists()) {
                    handler.post(() -> callback.onMusicPath(outPath));
                } else {
                    handler.post(() -> callback.onError(info == null ? "convert failed: " + result : info));
                }
            }
        });
    }
}
