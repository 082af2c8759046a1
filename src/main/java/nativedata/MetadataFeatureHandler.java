package nativedata;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.io.IOException;

/**
 * Feature handler 2: answers the engine's questions about a media file's metadata. arg1 is a
 * MediaMetadataRetriever METADATA_KEY_* value, arg3 the path; the answer is the value as text.
 */
public class MetadataFeatureHandler implements EnhanceVideoEditor.FeatureHandler {
    public static final int FEATURE_ID = 2;

    @Override
    public int getFeatureId() {
        return FEATURE_ID;
    }

    @Override
    public Object onFeature(int arg1, int arg2, Object arg3) {
        if (!(arg3 instanceof String)) {
            return null;
        }
        String path = (String) arg3;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Context context = EnhanceVideoEditor.getContext();
            if (path.startsWith("content://") && context != null) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            return retriever.extractMetadata(arg1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
