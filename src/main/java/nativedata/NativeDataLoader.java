package nativedata;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files the engine is given by path: "asset://" (or "assets://") files of the app,
 * "content://" URIs and plain paths. As feature handler 1 it answers the engine's requests for a
 * file descriptor of such a path.
 */
public class NativeDataLoader implements EnhanceVideoEditor.FeatureHandler {
    public static final int FEATURE_ID = 1;

    @Override
    public int getFeatureId() {
        return FEATURE_ID;
    }

    /**
     * @param arg1 unused
     * @param arg2 unused
     * @param arg3 the path (a String)
     * @return an AssetFileDescriptor for an asset, a ParcelFileDescriptor otherwise, or null
     */
    @Override
    public Object onFeature(int arg1, int arg2, Object arg3) {
        Context context = EnhanceVideoEditor.getContext();
        if (!(arg3 instanceof String) || context == null) {
            return null;
        }
        String path = (String) arg3;
        try {
            if (isAsset(path)) {
                return context.getAssets().openFd(assetName(path));
            }
            if (path.startsWith("content://")) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            }
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isAsset(String path) {
        return path.startsWith("asset://") || path.startsWith("assets://");
    }

    private static String assetName(String path) {
        return path.replaceFirst("assets://", "").replaceFirst("asset://", "");
    }

    /** A stream of the file at path (asset, content URI or plain path). */
    public static InputStream openStream(Context context, String path) throws IOException {
        if (path == null) {
            throw new FileNotFoundException("path is null");
        }
        if (isAsset(path)) {
            if (context == null) {
                throw new FileNotFoundException("no context for " + path);
            }
            return context.getAssets().open(assetName(path));
        }
        if (path.startsWith("content://")) {
            if (context == null) {
                throw new FileNotFoundException("no context for " + path);
            }
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            return in;
        }
        return new FileInputStream(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
    }

    /** Closes a descriptor the engine is done with. */
    static void close(Object fd) {
        try {
            if (fd instanceof AssetFileDescriptor) {
                ((AssetFileDescriptor) fd).close();
            } else if (fd instanceof ParcelFileDescriptor) {
                ((ParcelFileDescriptor) fd).close();
            }
        } catch (IOException ignored) {
        }
    }
}
