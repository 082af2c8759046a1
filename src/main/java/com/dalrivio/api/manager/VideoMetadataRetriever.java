/*
 * Reads facts about a media file and gives each one back as decimal text, mapping this class's
 * METADATA_KEY_ numbers onto either Android's MediaMetadataRetriever or a MediaExtractor track
 * scan. setDataSource only stores the path, and each lookup opens the source anew in retrieve or
 * trackInt and releases it before returning, so nothing stays open between calls. A path starting
 * with "content" is opened as a Uri through the Context when one was given, otherwise as a plain
 * path. A failure, a missing value, an unknown key or an unset path comes back as "0".
 */
package com.dalrivio.api.manager;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * Facts of a video file, as text: extractMetadata(METADATA_KEY_...) gives "0" when the file does
 * not tell.
 */
public class VideoMetadataRetriever {

    /**
     * These are this class's own numbers, not MediaMetadataRetriever's; extractMetadata translates
     * each one.
     */
    public static final int METADATA_KEY_DURATION = 0;
    /**
     * Video bitrate, bits per second.
     */
    public static final int METADATA_KEY_VIDEO_BITRATE = 1;
    public static final int METADATA_KEY_VIDEO_WIDTH = 2;
    public static final int METADATA_KEY_VIDEO_HEIGHT = 3;
    public static final int METADATA_KEY_VIDEO_FRAME_RATE = 4;
    public static final int METADATA_KEY_VIDEO_ROTATION = 5;
    /**
     * Audio bitrate, bits per second.
     */
    public static final int METADATA_KEY_AUDIO_BITRATE = 6;

    /**
     * Null until setDataSource is called; while it is null, extractMetadata answers "0" for every
     * key without opening anything.
     */
    private String mPath;
    /**
     * Only used for paths starting with "content"; without it, such paths go to the plain-path
     * setDataSource overloads.
     */
    private Context mContext;

    public VideoMetadataRetriever() {
    }

    /**
     * Needed only to read content uris.
     */
    public VideoMetadataRetriever(Context context) {
        mContext = context;
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    /**
     * Duration, width, height and rotation come straight from MediaMetadataRetriever. Frame rate
     * and audio bitrate come from the first matching extractor track. Video bitrate prefers the
     * video track's KEY_BIT_RATE.
     */
    public String extractMetadata(int key) {
        if (mPath == null) {
            return "0";
        }
        switch (key) {
            case METADATA_KEY_DURATION:
                return retrieve(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case METADATA_KEY_VIDEO_WIDTH:
                return retrieve(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case METADATA_KEY_VIDEO_HEIGHT:
                return retrieve(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case METADATA_KEY_VIDEO_ROTATION:
                return retrieve(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case METADATA_KEY_VIDEO_BITRATE:
                // The container bitrate is read and parsed first, even when the track has its own,
                // and serves only as the default. Example: a video track without KEY_BIT_RATE and
                // a container value of "2000000" give "2000000".
                return String.valueOf(trackInt("video/", MediaFormat.KEY_BIT_RATE,
                        parse(retrieve(MediaMetadataRetriever.METADATA_KEY_BITRATE))));
            case METADATA_KEY_VIDEO_FRAME_RATE:
                return String.valueOf(trackInt("video/", MediaFormat.KEY_FRAME_RATE, 0));
            case METADATA_KEY_AUDIO_BITRATE:
                return String.valueOf(trackInt("audio/", MediaFormat.KEY_BIT_RATE, 0));
            default:
                return "0";
        }
    }

    /**
     * A new retriever is created for each call and released in finally on every path. A
     * RuntimeException from setDataSource or extractMetadata yields "0", and so does a null value.
     */
    private String retrieve(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (mContext != null && mPath.startsWith("content")) {
                retriever.setDataSource(mContext, Uri.parse(mPath));
            } else {
                retriever.setDataSource(mPath);
            }
            String value = retriever.extractMetadata(key);
            return value == null ? "0" : value;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                // Failures while releasing are swallowed, so they cannot replace the value already
                // being returned.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing left to free.
            }
        }
    }

    /**
     * Integer value of key in the first track whose mime starts with mimePrefix; def when absent.
     */
    private int trackInt(String mimePrefix, String key, int def) {
        // Tracks are scanned in index order. A matching track that lacks key is skipped rather
        // than ending the search. An open or read failure returns def.
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (mContext != null && mPath.startsWith("content")) {
                extractor.setDataSource(mContext, Uri.parse(mPath), null);
            } else {
                extractor.setDataSource(mPath);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // mime may be null. A prefix such as "video/" matches "video/avc" but no audio
                // track.
                if (mime != null && mime.startsWith(mimePrefix) && format.containsKey(key)) {
                    return format.getInteger(key);
                }
            }
        } catch (IOException | RuntimeException e) {
            return def;
        } finally {
            extractor.release();
        }
        return def;
    }

    /**
     * Any text Integer.parseInt rejects, such as "" or "1.5", becomes 0.
     */
    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
