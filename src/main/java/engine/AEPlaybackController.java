package engine;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.MVFragmentInfo;

import effect.AeFragmentBuilder;

import java.util.List;

/**
 * The MV (AE template) side of a VirtualVideo's playback: loading the MV's fragment and readying
 * or releasing the AE fragment layers. AeFragmentBuilder in the form VirtualVideo calls it.
 */
public class AEPlaybackController extends AeFragmentBuilder {

    /** Hears the loaded MV fragment; null when it failed to load. */
    public interface LoadCallback {
        void onLoaded(MVFragmentInfo info);
    }

    /**
     * Starts loading the MV's fragment. Returns true when nothing was started (no MV, no preview
     * file): the callback is then not called. Returns false when it will be.
     */
    public boolean loadMV(Context context, int mvId, List<Scene> scenes, LoadCallback callback) {
        return loadAeFragment(context, mvId, scenes, callback == null ? null : callback::onLoaded);
    }

    /** Text-talk (zishuo) mode: each fragment is played to its own length over its media. */
    public void setZishuo(boolean value) {
        setTrimToMedia(value);
    }

    /** Whether fragments run to their full length (zishuo mode). */
    public boolean isFullLength() {
        return isTrimToMedia();
    }

    /** Readies every fragment's layers; for an export the image size is limited to quality. */
    public void prepareLayers(Context context, List<AEFragmentTrack> fragments, int quality, boolean limit,
                              BaseVirtual.Size size) {
        prepareAllTimelines(context, fragments, quality, limit, size);
    }

    /** Resets the fragments so they start again from their first layer. */
    public void clearStartLayers(List<AEFragmentTrack> fragments) {
        resetTimelines(fragments);
    }

    public void releaseLayers(List<AEFragmentTrack> fragments) {
        releaseTimelines(fragments);
    }
}
