package composition;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layer.AELayer;

/**
 * A parsed AE fragment: frame rate, duration (in frames), size, the top-level layers, the layers
 * of each pre-composition (by ref id) and the image assets (by id).
 */
public class FragmentComposition {
    private final float frameRate;
    private float duration;
    private final Rect bounds;
    private final int renderFlag;
    private final List<AELayer> layers = new ArrayList<>();
    private final Map<String, List<AELayer>> precomps = new HashMap<>();
    private final Map<String, ImageAsset> assets = new HashMap<>();

    public FragmentComposition(float frameRate, float duration, int width, int height, int renderFlag) {
        this.frameRate = frameRate > 0 ? frameRate : 30;
        this.duration = duration;
        this.bounds = new Rect(0, 0, width, height);
        this.renderFlag = renderFlag;
    }

    public float getFrameRate() {
        return frameRate;
    }

    /**
     * Frames per second, the unit that turns the frame duration into seconds.
     */
    public float getTimeScale() {
        return frameRate;
    }

    /**
     * @return duration in frames
     */
    public float getDuration() {
        return duration;
    }

    /**
     * @param duration new duration in frames
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public long getDurationMillis() {
        return (long) (duration / frameRate * 1000);
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getRenderFlag() {
        return renderFlag;
    }

    public List<AELayer> getLayers() {
        return layers;
    }

    public Map<String, ImageAsset> getAssets() {
        return assets;
    }

    /**
     * @return the layers of the pre-composition with that ref id, or null
     */
    public List<AELayer> findLayers(String refId) {
        return refId == null ? null : precomps.get(refId);
    }

    void addLayer(AELayer layer) {
        layers.add(layer);
    }

    void addPrecomp(String refId, List<AELayer> precompLayers) {
        precomps.put(refId, precompLayers);
    }

    void addAsset(ImageAsset asset) {
        assets.put(asset.getId(), asset);
    }
}
