package engine;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.alvaza.BaseVirtual;
import com.alvaza.models.VideoConfig;

/**
 * Export helpers of VirtualVideo: media probing, the export size, encoder support, the bitrate
 * and which export results the engine is known to give.
 */
public final class ExportUtils {
    /** Encoder type of VideoEncodeConfig that selects HEVC. */
    private static final int ENCODER_HEVC = 2;
    /** Short side of an export size worked out from a ratio alone. */
    private static final int DEFAULT_SHORT_SIDE = 720;

    private ExportUtils() {
    }

    /**
     * The duration (s) of a media file, filling config with its video details when parserVideo.
     * With parserTime false the duration is not wanted: 0 is returned for a readable file.
     */
    public static float getMediaInfo(String filePath, VideoConfig config, boolean parserVideo, boolean parserTime) {
        float duration = BaseVirtual.getMediaInfo(filePath, config, parserVideo);
        if (!parserTime && duration > 0) {
            return 0F;
        }
        return duration;
    }

    /**
     * Sets out to the given aspect ratio: its short side is out's current short side when set,
     * otherwise 720; both sides are rounded down to a multiple of alignBit.
     */
    public static void fixOutputSize(float aspectRatio, boolean vBlurEnable, BaseVirtual.Size out, int alignBit) {
        if (aspectRatio <= 0) {
            return;
        }
        int base = out.min() > 0 ? out.min() : DEFAULT_SHORT_SIDE;
        int width, height;
        if (aspectRatio >= 1) {
            width = (int) (base * aspectRatio);
            height = base;
        } else {
            width = base;
            height = (int) (base / aspectRatio);
        }
        out.set(align(width, alignBit), align(height, alignBit));
    }

    private static int align(int value, int alignBit) {
        if (alignBit <= 1) {
            return value;
        }
        return Math.max(alignBit, value - value % alignBit);
    }

    /** Whether no encoder of codecType on this device takes the size. */
    public static boolean isEncoderUnsupported(BaseVirtual.Size size, boolean vBlurEnable, String codecType, int alignBit) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(codecType)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(size.width, size.height)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The bitrate for an encoder: above 30 fps it grows with the frame rate; HEVC needs about
     * 70% of what AVC needs for the same picture.
     */
    public static int fixBitrate(int encoderType, int bitrate, int frameRate) {
        if (bitrate <= 0) {
            return bitrate;
        }
        long fixed = bitrate;
        if (frameRate > 30) {
            fixed = fixed * frameRate / 30;
        }
        if (encoderType == ENCODER_HEVC) {
            fixed = fixed * 7 / 10;
        }
        return (int) Math.min(Integer.MAX_VALUE, fixed);
    }

    /** Results the engine reports as they are: success (0 and above) and a cancel. */
    public static boolean isKnownResult(int result) {
        return result >= BaseVirtual.RESULT_SUCCESS || result == BaseVirtual.WHAT_EXPORT_CANCEL;
    }
}
