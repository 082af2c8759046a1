// Stand-in for the VideoLAN libVLC Android library (not served by any registry here): only the members this app calls.
package org.videolan.libvlc;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A media to play: a uri (network stream or file) or an asset, with its per-media options. */
public class Media {
    private final LibVLC mLibVLC;
    private final Uri mUri;
    private final AssetFileDescriptor mAfd;
    private final List<String> mOptions = new ArrayList<>();
    private boolean mReleased;

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
        mAfd = null;
    }

    public Media(LibVLC libVLC, String path) {
        this(libVLC, path != null && path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path == null ? "" : path)));
    }

    public Media(LibVLC libVLC, AssetFileDescriptor afd) {
        mLibVLC = libVLC;
        mUri = null;
        mAfd = afd;
    }

    public Uri getUri() {
        return mUri;
    }

    public AssetFileDescriptor getAssetFileDescriptor() {
        return mAfd;
    }

    private boolean mHwDecoder = true;

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        mHwDecoder = enabled;
    }

    public boolean isHWDecoderEnabled() {
        return mHwDecoder;
    }

    public void addOption(String option) {
        mOptions.add(option);
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        mReleased = true;
    }
}
