/*
 * Keeps a list of sound tracks and turns each into an engine audio object through attachMusic,
 * which files it as an original sound or as mixed-in music. build hands both lists, originals
 * first, to a playback engine that is made once and then reset on each rebuild; its callbacks
 * forward to the PlayerListener, and start, pause, stop and seek do nothing until the last build
 * succeeded. export feeds the same audio objects to a second engine, allows only one export at a
 * time and frees that engine when the export ends or fails to start. reset drops the tracks and
 * unbinds their audio objects, cleanUp also frees the player, and the static helpers probe files,
 * read loudness columns and find beats.
 */
package com.alvaza;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioEncodeConfig;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import effect.MusicConverter;

/**
 * An audio-only timeline: sound tracks (Music) mixed together, played through the engine's
 * player and exported to a sound file. Times are in seconds.
 */
public class VirtualAudio {
    private static final String TAG = "AlvaZa(VirtualAudio)";

    /** Told the beat times (seconds) found in a sound. */
    public interface CadenceTimeCallback {
        /**
         * key is the path of the analysed track, and times are seconds from its trim start.
         */
        void onGetCadenceTime(String key, List<Float> times);

        /**
         * msg is a short reason, "no music" or "no wave data".
         */
        void onError(String msg);
    }

    private final Context context;
    private final List<Music> musicList = new ArrayList<>();
    /**
     * Sounds added with original true; addSources gives these to an engine before mixAudios, so
     * that order holds in playback and export.
     */
    private final List<AudioObject> originalAudios = new ArrayList<>();
    private final List<AudioObject> mixAudios = new ArrayList<>();
    /**
     * Made on the first build and reused after that; each later build resets it and adds the
     * sources again.
     */
    private EnhanceVideoEditor player;
    /**
     * Non-null only while an export runs, so it also serves as the busy flag that export checks.
     */
    private EnhanceVideoEditor exportEditor;
    private PlayerControl.PlayerListener playbackListener;
    /**
     * The result of the latest build; playback controls need it true, and reset clears it.
     */
    private boolean built;

    public VirtualAudio(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public VirtualAudio addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * @param original whether the music is an original sound of the video (kept apart from the
     *                 mixed-in music)
     */
    public VirtualAudio addMusic(Music music, boolean original) throws InvalidArgumentException {
        // Uses this object's own lists; a rejected music adds nothing, since every check runs
        // before any list is changed.
        attachMusic(music, original, originalAudios, mixAudios, musicList, TAG);
        return this;
    }

    /**
     * Makes the engine's audio object of music and adds it to the original or the mix list, and
     * the music to musics.
     *
     * @throws InvalidArgumentException when music is null, has no sound or its trim is not valid
     */
    public static void attachMusic(Music music, boolean original, List<AudioObject> originals, List<AudioObject> mixes,
                            List<Music> musics, String tag) throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("music is null");
        }
        // A music made with a length of 0, meaning no readable sound, fails here.
        if (music.getIntrinsicDuration() <= 0) {
            throw new InvalidArgumentException("no readable sound: " + music.getMusicPath());
        }
        // A null result from the converter is reported as an invalid trim range.
        AudioObject audio = MusicConverter.createAudioObject(music);
        if (audio == null) {
            Log.e(tag, "attachMusic: invalid range " + music);
            throw new InvalidArgumentException("music range is invalid");
        }
        // Bound before the list adds, so the music's getAudioObject returns this object once it is
        // attached.
        music.bindAudioObject(audio);
        if (original) {
            originals.add(audio);
        } else {
            mixes.add(audio);
        }
        musics.add(music);
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public void setOnPlaybackListener(PlayerControl.PlayerListener listener) {
        playbackListener = listener;
    }

    /** Hands the tracks to the engine's player; the listener hears onPlayerPrepared. */
    public boolean build() {
        if (!EnhanceVideoEditor.isInitialized()) {
            Log.e(TAG, "build: AlvaZa not initialized");
            if (playbackListener != null) {
                // Same code -10 that export reports when the engine is not initialised.
                playbackListener.onPlayerError(-10, 0);
            }
            return false;
        }
        if (player == null) {
            player = new EnhanceVideoEditor();
            // Each callback reads playbackListener when it fires, so a listener set after build
            // still hears events.
            player.setOnPreparedListener(mp -> {
                if (playbackListener != null) {
                    playbackListener.onPlayerPrepared();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (playbackListener != null) {
                    playbackListener.onPlayerCompletion();
                }
            });
            player.setOnErrorListener((mp, what, extra) ->
                    playbackListener != null && playbackListener.onPlayerError(what, extra));
            player.setOnPositionListener((engine, pos, max) -> {
                if (playbackListener != null) {
                    playbackListener.onGetCurrentPosition(MiscUtils.ms2s(pos));
                }
            });
        } else {
            player.reset();
        }
        addSources(player);
        // A failed build leaves built false, which turns every playback control into a no-op until
        // a build succeeds.
        built = player.buildWithAudioConfig(new AudioEncodeConfig());
        return built;
    }

    private void addSources(EnhanceVideoEditor editor) {
        for (AudioObject a : originalAudios) {
            editor.addDataSource(a);
        }
        for (AudioObject a : mixAudios) {
            editor.addDataSource(a);
        }
    }

    public void start() {
        if (player != null && built) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && built) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null && built) {
            player.stop();
        }
    }

    public void seekTo(float seconds) {
        if (player != null && built) {
            // Negative times are clamped to 0 before the seconds become milliseconds.
            player.setSeekTo(MiscUtils.s2ms(Math.max(0, seconds)), 0);
        }
    }

    public boolean isPlaying() {
        return player != null && built && player.isPlaying();
    }

    /**
     * Length of the timeline: from the engine once built, else the end of the last track.
     */
    public float getDuration() {
        if (player != null && built) {
            return MiscUtils.ms2s(player.getDuration());
        }
        // Before a build, each track ends at its timeline end when that lies after its start, and
        // otherwise at its start plus its played length. For example, a track at timeline 2 with
        // trim 1..7 at speed 2 plays 3 s, so it ends at 5.
        float end = 0;
        for (Music m : musicList) {
            float to = m.getTimelineEnd() > m.getTimelineStart() ? m.getTimelineEnd()
                    : m.getTimelineStart() + m.getDuration();
            end = Math.max(end, to);
        }
        return end;
    }

    public float getCurrentPosition() {
        return player != null && built ? MiscUtils.ms2s(player.getCurrentPosition()) : 0f;
    }

    /** Drops every track (the player stays). */
    public void reset() {
        if (player != null) {
            player.reset();
        }
        built = false;
        for (Music m : musicList) {
            // Unbinding makes each dropped music report no audio object.
            m.bindAudioObject(null);
        }
        musicList.clear();
        originalAudios.clear();
        mixAudios.clear();
    }

    /** Drops every track and the player. */
    public void cleanUp() {
        // reset runs first so the player is emptied before it is released.
        reset();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Mixes the tracks into a sound file at outputPath (AAC in an .m4a/.mp4 container). Needs the
     * editor licence: without it the export ends at once with -401.
     */
    public void export(Context context, String outputPath, VideoConfig config, ExportListener listener) {
        if (!EnhanceVideoEditor.isInitialized()) {
            if (listener != null) {
                listener.onExportEnd(-10, 0, "AlvaZa not be initialized");
            }
            return;
        }
        // The export goes on when either check returns 0; the code reported with -401 is the first
        // one.
        int auth = AlvaZaAuth.enableEditorBase();
        if (auth != 0 && AlvaZaAuth.enablePEAdv() != 0) {
            Log.e(TAG, "Export auth failed,result:" + auth);
            if (listener != null) {
                listener.onExportEnd(-401, auth, "AlvaZa auth failed");
            }
            return;
        }
        // An empty path throws, unlike the other failures, which go to the listener, and it is
        // checked only after initialisation and licence.
        if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException("Export filepath is null.");
        }
        File parent = new File(outputPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // A second export while one runs is refused with -2 and leaves the running one alone.
        if (exportEditor != null) {
            if (listener != null) {
                listener.onExportEnd(-2, 0, "Exporting");
            }
            return;
        }
        // A separate engine from the preview player, fed the same audio objects in the same order.
        exportEditor = new EnhanceVideoEditor();
        addSources(exportEditor);
        VideoConfig vc = config == null ? new VideoConfig() : config;
        VideoEncodeConfig video = vc.getVideoConfiguration();
        video.setSize(0, 0);
        final ExportListener l = listener;
        int result = exportEditor.exportMedia(outputPath, video, vc.getAudioConfiguration(),
                new EnhanceVideoEditor.ExportListener2() {
                    @Override
                    public void onExportStart(EnhanceVideoEditor engine) {
                        if (l != null) {
                            l.onExportStart();
                        }
                    }

                    @Override
                    public void onExportDone(EnhanceVideoEditor engine, int status) {
                        // Freed before the listener is told, so the listener may start a new
                        // export from this callback without getting -2.
                        releaseExportEditor();
                        if (l != null) {
                            // A non-negative status becomes code 0 with no message; a negative
                            // one, say -3, gives onExportEnd(-3, -3, "export failed").
                            l.onExportEnd(status >= 0 ? 0 : status, status, status >= 0 ? null : "export failed");
                        }
                    }

                    @Override
                    public void onExportProgress(EnhanceVideoEditor engine, int pos, int max) {
                        // A listener that returns false from onExporting cancels the export.
                        if (l != null && !l.onExporting(pos, max)) {
                            cancelExport();
                        }
                    }
                }, 0f);
        // A negative start result frees the editor at once and is reported with extra 0.
        if (result < 0) {
            releaseExportEditor();
            if (l != null) {
                l.onExportEnd(result, 0, "export failed to start");
            }
        }
    }

    private void releaseExportEditor() {
        // The field is cleared before release so that cancelExport or a new export sees no running
        // export.
        EnhanceVideoEditor done = exportEditor;
        exportEditor = null;
        if (done != null) {
            done.release();
        }
    }

    public void cancelExport() {
        // Does nothing when no export runs.
        if (exportEditor != null) {
            exportEditor.cancelExport();
        }
    }

    /**
     * Length of a sound or video file, seconds (0 when it can't be read); fills config with its
     * facts when one is given.
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        // With no config, throwaway configs take the probed facts.
        VideoEncodeConfig video = config != null ? config.getVideoConfiguration() : new VideoEncodeConfig();
        AudioEncodeConfig audio = config != null ? config.getAudioConfiguration() : new AudioEncodeConfig();
        int ms = EnhanceVideoEditor.probeMediaInfo(path, video, audio);
        if (config != null) {
            config.setVideoSize(video.getWidth(), video.getHeight());
            config.setHasAudio(audio.isValid());
        }
        // A non-positive probe result, such as an unreadable file, gives 0.
        return ms > 0 ? MiscUtils.ms2s(ms) : 0f;
    }

    /** Loudness of [start, start + duration] seconds of a sound in columns. */
    public static AudioWavePointInfo getWavePointInfo(String path, float start, float duration, int columns) {
        return EnhanceVideoEditor.getAudioWavePoints(path, MiscUtils.s2ms(start), MiscUtils.s2ms(duration), columns);
    }

    /**
     * Finds the beats of the first track: columns (20 per second) whose loudness rises above the
     * average of the second around them by more than sensitivity (0..1), at least 0.2 s apart.
     */
    public static void computeCadenceTime(List<Music> musics, float sensitivity, CadenceTimeCallback callback) {
        // Without a callback nothing is computed; only the first track is analysed.
        if (callback == null) {
            return;
        }
        if (musics == null || musics.isEmpty()) {
            callback.onError("no music");
            return;
        }
        Music music = musics.get(0);
        float length = music.getTrimEnd() - music.getTrimStart();
        // 20 columns per second of trim: a 10 s trim asks for 200, and an empty or reversed trim
        // still asks for 1.
        int columns = Math.max(1, Math.round(length * 20));
        AudioWavePointInfo info = getWavePointInfo(music.getMusicPath(), music.getTrimStart(), length, columns);
        if (info == null || info.getWavePoints() == null || info.getWavePoints().isEmpty()) {
            callback.onError("no wave data");
            return;
        }
        List<AudioWavePointInfo.AudioWavePoint> points = info.getWavePoints();
        int n = points.size();
        float[] level = new float[n];
        for (int i = 0; i < n; i++) {
            AudioWavePointInfo.AudioWavePoint p = points.get(i);
            // A column's level is the mean of its left and right channel maxima.
            level[i] = (p.getLeftCHMaximum() + p.getRightCHMaximum()) / 2f;
        }
        // step is the length of one returned column, and window is half a second in columns: with
        // 200 points over 10 s, step is 0.05 and window is 10, so each average spans 21 columns.
        float step = length / n;
        int window = Math.max(1, Math.round(0.5f / step));
        // Sensitivity is clamped to 0..1, so a peak must exceed 1 to 2 times the local average;
        // 0.3 needs more than 1.3 times.
        float threshold = 1f + Math.max(0f, Math.min(1f, sensitivity));
        List<Float> beats = new ArrayList<>();
        float last = -1f;
        // The first and last columns are skipped because a peak needs a neighbour on each side;
        // fewer than 3 points give no beats.
        for (int i = 1; i < n - 1; i++) {
            float sum = 0;
            int count = 0;
            // Near either end the window is cut off, so the average uses fewer columns.
            for (int j = Math.max(0, i - window); j <= Math.min(n - 1, i + window); j++) {
                sum += level[j];
                count++;
            }
            float avg = sum / count;
            boolean peak = level[i] >= level[i - 1] && level[i] >= level[i + 1];
            // t counts from the trim start, not from the start of the source file.
            float t = i * step;
            // last is -1 until the first beat, and later beats must come at least 0.2 s after the
            // previous one.
            if (peak && level[i] > avg * threshold && (last < 0 || t - last >= 0.2f)) {
                beats.add(t);
                last = t;
            }
        }
        // The list may be empty when no column passes the test.
        callback.onGetCadenceTime(music.getMusicPath(), beats);
    }
}
