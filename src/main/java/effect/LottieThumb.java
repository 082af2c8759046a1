/*
 * Plain holder for one thumbnail's start and end, its lottie key and its layer info, backed by
 * either a MediaObject or a file path.
 */
package effect;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

public class LottieThumb {
    private float mStart;
    private float mEnd;
    private String mLottieKey;
    private String mPath;
    private MediaObject mMediaObject;
    private AEFragmentInfo.LayerInfo layerInfo;

    /**
     * The path stays null with this constructor, so getPath returns null.
     */
    public LottieThumb(float start, float end, String lottieKey, MediaObject mediaObject, AEFragmentInfo.LayerInfo layerInfo) {
        mStart = start;
        mEnd = end;
        mLottieKey = lottieKey;
        mMediaObject = mediaObject;
        this.layerInfo = layerInfo;
    }

    /**
     * The media object stays null with this constructor, so callers decide which source to use by
     * checking which getter is non-null.
     */
    public LottieThumb(float start, float end, String lottieKey, String path,
                       AEFragmentInfo.LayerInfo layerInfo) {
        mStart = start;
        mEnd = end;
        mLottieKey = lottieKey;
        mPath = path;
        this.layerInfo = layerInfo;
    }


    public float getEnd() {
        return mEnd;
    }

    public String getPath() {
        return mPath;
    }

    public String getKey() {
        return mLottieKey;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public float getStart() {
        return mStart;
    }

    /**
     * The text includes only the times, the key and the media object; the path and the layer info
     * are not part of it.
     */
    @Override
    public String toString() {
        return "LottieThumb{" +
                "mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mLottieKey='" + mLottieKey + '\'' +
                ", mMediaObject=" + mMediaObject +
                '}';
    }
}
