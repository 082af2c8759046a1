// Stand-in for the VideoLAN libVLC Android library (not served by any registry here): only the members this app calls.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Plays a Media. The stand-in keeps the player's state and clock and reports the events a player
 * reports (Opening, Buffering 100%, Playing, Paused, Stopped, EndReached) on the main thread; the
 * frames themselves are the native decoder's and are not drawn. A media that can't be opened (a
 * missing file, a stream whose server doesn't answer) reports Opening then EncounteredError, as
 * libVLC does; only this machine's streams can answer here, so a stream on another host is one.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int LengthChanged = 0x111;

        public final int type;
        private final long arg1;
        private final float argf1;

        public Event(int type) {
            this(type, 0, 0f);
        }

        public Event(int type, long arg1, float argf1) {
            this.type = type;
            this.arg1 = arg1;
            this.argf1 = argf1;
        }

        public float getBuffering() {
            return argf1;
        }

        public long getLengthChanged() {
            return arg1;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC mLibVLC;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Vout mVout = new Vout();
    private EventListener mListener;
    private Media mMedia;
    private boolean mPlaying;
    private boolean mReleased;
    private long mLength = -1;
    /** Position when paused/stopped, and the clock origin while playing. */
    private long mTime;
    private long mStartedAt;
    private VLCVideoLayout mVideoLayout;

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public MediaPlayer(Media media) {
        this((LibVLC) null);
        setMedia(media);
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public void setMedia(Media media) {
        mMedia = media;
        mTime = 0;
        mLength = -1;
    }

    public Media getMedia() {
        return mMedia;
    }

    public void play() {
        if (mReleased || mPlaying) return;
        if (mMedia == null) {
            post(new Event(Event.EncounteredError));
            return;
        }
        post(new Event(Event.Opening));
        long openMs = openTime();
        if (openMs < 0) {
            final Event error = new Event(Event.EncounteredError);
            mMain.postDelayed(() -> {
                EventListener l = mListener;
                if (l != null && !mReleased) l.onEvent(error);
            }, -openMs);
            return;
        }
        mPlaying = true;
        mStartedAt = SystemClock.elapsedRealtime() - mTime;
        post(new Event(Event.Buffering, 0, 100f));
        post(new Event(Event.Playing));
    }

    /**
     * 0 when the media opens: a readable file, asset or content, or a stream whose server on this machine takes a
     * connection. Otherwise minus the time libVLC takes to give up: its network timeout (5 s) for a host that doesn't
     * answer (any host but this machine: nothing else is reachable here), 100 ms for a refused or missing one.
     */
    private long openTime() {
        if (mMedia.getAssetFileDescriptor() != null) return 0;
        Uri uri = mMedia.getUri();
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri == null || uri.getPath() == null ? "" : uri.getPath());
            return file.isFile() && file.canRead() ? 0 : -100;
        }
        if ("content".equals(scheme)) {
            try (java.io.InputStream in = mLibVLC.getAppContext().getContentResolver().openInputStream(uri)) {
                return in != null ? 0 : -100;
            } catch (Exception e) {
                return -100;
            }
        }
        String host = uri.getHost();
        int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equals(scheme) ? 554 : "https".equals(scheme) ? 443
                : "rtmp".equals(scheme) ? 1935 : 80;
        if (host == null || !(host.equals("localhost") || host.matches("[0-9.]+|\\[?[0-9a-fA-F:]+\\]?"))) return -5000;
        try (Socket socket = new Socket()) {
            InetAddress address = InetAddress.getByName(host);   // a literal: no name lookup
            if (!address.isLoopbackAddress()) return -5000;
            socket.connect(new InetSocketAddress(address, port), 500);
            return 0;
        } catch (IOException e) {
            return -100;
        }
    }

    public void pause() {
        if (!mPlaying) return;
        mTime = getTime();
        mPlaying = false;
        post(new Event(Event.Paused));
    }

    public void stop() {
        if (mReleased) return;
        boolean was = mPlaying;
        mPlaying = false;
        mTime = 0;
        if (was || mMedia != null) post(new Event(Event.Stopped));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getTime() {
        return mPlaying ? SystemClock.elapsedRealtime() - mStartedAt : mTime;
    }

    public void setTime(long time) {
        mTime = Math.max(0, time);
        if (mPlaying) mStartedAt = SystemClock.elapsedRealtime() - mTime;
        post(new Event(Event.TimeChanged, mTime, 0f));
    }

    public void setTime(long time, boolean fast) {
        setTime(time);
    }

    /** Length of the media in ms, -1 while unknown (live streams). */
    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
        post(new Event(Event.LengthChanged, length, 0f));
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean enableSubtitles, boolean textureView) {
        mVideoLayout = layout;
        mVout.attached = true;
    }

    public void detachViews() {
        mVideoLayout = null;
        mVout.attached = false;
    }

    public void release() {
        mPlaying = false;
        mReleased = true;
        mListener = null;
        mMain.removeCallbacksAndMessages(null);
    }

    public boolean isReleased() {
        return mReleased;
    }

    private void post(final Event event) {
        mMain.post(() -> {
            EventListener l = mListener;
            if (l != null && !mReleased) l.onEvent(event);
        });
    }

    private static class Vout implements IVLCVout {
        boolean attached;
        SurfaceTexture surface;
        int width;
        int height;

        @Override
        public void setVideoSurface(SurfaceTexture surfaceTexture) {
            surface = surfaceTexture;
        }

        @Override
        public void setWindowSize(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener listener) {
            attached = true;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
