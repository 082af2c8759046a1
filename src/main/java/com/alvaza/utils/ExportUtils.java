package com.alvaza.utils;

import android.content.Context;

import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.Music;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready-made exports built on VirtualVideo and VirtualAudio: a video's sound, clips joined with
 * music, a reversed clip, a clip re-encoded at its own frame rate.
 */
public final class ExportUtils {

    private ExportUtils() {
    }

    /** Progress of getBackgroundMusicWithVideo. */
    public interface CompressVideoListener {
        void onCompressStart();

        void onProgress(int progress, int max);

        /** @param errorCode the export's negative result */
        void onCompressError(int errorCode);

        /** @param path the written sound file */
        void onCompressComplete(String path);
    }

    /**
     * Writes the sound of the video at videoPath to output, encoded as config says.
     */
    public static void getBackgroundMusicWithVideo(Context context, String videoPath, final String output,
                                                   VideoConfig config, final CompressVideoListener listener) {
        VirtualAudio audio = new VirtualAudio(context);
        try {
            audio.addMusic(VirtualVideo.createMusic(videoPath));
        } catch (InvalidArgumentException | IllegalArgumentException e) {
            listener.onCompressError(BaseResult.INVALID_SOURCE);
            return;
        }
        audio.export(context, output, config, new ExportListener() {
            @Override
            public void onExportStart() {
                listener.onCompressStart();
            }

            @Override
            public boolean onExporting(int progress, int max) {
                listener.onProgress(progress, max);
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    listener.onCompressComplete(output);
                } else {
                    listener.onCompressError(result);
                }
            }
        });
    }

    /**
     * Joins the clips, one scene each, with the musics laid over them, and exports them to
     * outputPath at the size of the first clip.
     */
    /** Joins the clips one after another into outputPath, keeping their own sound. */
    public static void fastExport(Context context, ArrayList<MediaObject> medias, String outputPath,
                                  ExportListener listener) {
        fastExport(context, medias, null, outputPath, listener);
    }

    public static void fastExport(Context context, ArrayList<MediaObject> medias, List<Music> musics, String outputPath,
                                  ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        VideoConfig config = new VideoConfig();
        if (medias != null) {
            for (MediaObject media : medias) {
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(media);
                video.addScene(scene);
            }
            if (!medias.isEmpty()) {
                MediaObject first = medias.get(0);
                config.setVideoSize(first.getWidth(), first.getHeight());
            }
        }
        if (musics != null) {
            for (Music music : musics) {
                try {
                    video.addMusic(music);
                } catch (InvalidArgumentException e) {
                    listener.onExportEnd(BaseResult.INVALID_SOURCE, 0, e.getMessage());
                    return;
                }
            }
        }
        video.export(context, outputPath, config, listener);
    }

    /**
     * Exports the video at srcPath played backwards to dstPath.
     *
     * @param audioFormat 0 or less drops the sound; otherwise the (reversed) sound is kept
     */
    public static void reverseExport(Context context, String srcPath, String dstPath, VideoConfig config,
                                     int audioFormat, ExportListener listener) {
        MediaObject media;
        try {
            media = new MediaObject(context, srcPath);
        } catch (InvalidArgumentException e) {
            listener.onExportEnd(BaseResult.INVALID_SOURCE, 0, e.getMessage());
            return;
        }
        ArrayList<EffectInfo> effects = new ArrayList<>();
        effects.add(new EffectInfo(EffectType.REVERSE).setTimelineRange(0, media.getDuration()));
        media.setEffectInfos(effects);
        media.setAudioMute(audioFormat <= 0);
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        video.addScene(scene);
        video.export(context, dstPath, config, listener);
    }

    /**
     * Exports the clip (its trim, speed and sound) to output, re-encoded at the frame rate of its
     * source so the frames in between are filled.
     */
    public static void fastFrameInterpolation(Context context, MediaObject media, String output, ExportListener listener) {
        VideoConfig config = new VideoConfig();
        VirtualVideo.getMediaInfo(media.getMediaPath(), config, true);
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(media));
        video.addScene(scene);
        video.export(context, output, config, listener);
    }

    /** Result codes these exports report before an export starts. */
    private static final class BaseResult {
        /** The source could not be opened. */
        static final int INVALID_SOURCE = -3;
    }
}
