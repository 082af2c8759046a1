package render;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.models.AEFragmentInfo;

import effect.TargetSize;

/**
 * Hands the renderer the media of an AE fragment's layers: a decoded bitmap or a group of
 * media, asked for by the layer's ref id and wanted size. Registered on the fragment's track.
 */
public interface ResourceFetcher {

    /**
     * What a fetch yields: a value (bitmap or group) and the layer it is for.
     */
    class Result<T> {
        private final T value;
        private final AEFragmentInfo.LayerInfo layer;

        protected Result(T value, AEFragmentInfo.LayerInfo layer) {
            this.value = value;
            this.layer = layer;
        }

        public T getValue() {
            return value;
        }

        public AEFragmentInfo.LayerInfo getLayer() {
            return layer;
        }

        /**
         * The bitmap carried, or null when the value is no bitmap.
         */
        public BitmapEx getBitmap() {
            return value instanceof BitmapEx ? (BitmapEx) value : null;
        }
    }

    /** The media for the layer at the given size, or null when there is none. */
    Result<?> fetch(TargetSize targetSize);

    /** A still thumb for the layer, or null. */
    Result<?> fetchThumb(TargetSize targetSize);

    /** Drops what the fetcher remembers. */
    void recycle();
}
