/*
 * Answers feature queries through a handler with feature id 4. Type 1 asks whether the default
 * display supports the HDR type given as subType. Type 2 returns a limit on how many hardware
 * video decoders can run at once. A single lazily created instance caches both answers. HDR types
 * are cached after the first query made while a context is available, and the decoder limit after
 * the first type 2 query, so later calls skip the system lookups. Any other type returns null.
 */
package nativedata;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.SparseArray;
import android.view.Display;

import com.alvaza.internal.editor.EnhanceVideoEditor;

public class DeviceCapabilities implements EnhanceVideoEditor.FeatureHandler {
    /**
     * Created by the first getInstance call and returned on every later call.
     */
    private static DeviceCapabilities instance;
    /**
     * Set once the display has been queried, even when it reported no HDR capabilities, so a null
     * hdrTypes is not looked up again.
     */
    private boolean hdrChecked = false;
    private boolean limitsResolved = false;
    private int[] hdrTypes = null;
    /**
     * Keyed by the type passed to cacheMaxInstances; onFeature only ever uses key 0.
     */
    private final SparseArray<Integer> maxInstances = new SparseArray<>();
    /**
     * Each decoder is probed for these MIME types, and its limit counts for every one of them it
     * supports.
     */
    private final String[] codecMimeTypes = {
            MediaFormat.MIMETYPE_VIDEO_AVC,
            MediaFormat.MIMETYPE_VIDEO_HEVC,
            MediaFormat.MIMETYPE_VIDEO_VP9
    };

    private DeviceCapabilities() {
    }

    public static DeviceCapabilities getInstance() {
        if (instance == null) {
            instance = new DeviceCapabilities();
        }
        return instance;
    }

    /**
     * Takes the smallest max-supported-instances value over all decoders that handle AVC, HEVC or
     * VP9, skipping encoders and, on Android Q and later, software codecs. For example, decoders
     * reporting 16 and 32 give 16, which is halved to 8. limitsResolved makes this run once per
     * instance, whatever type is passed.
     */
    private void cacheMaxInstances(int type) {
        if (!limitsResolved) {
            final MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            final MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
            int maxDecoders = Integer.MAX_VALUE;
            for (MediaCodecInfo codecInfo : codecInfos) {
                if (codecInfo.isEncoder()) continue;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && !codecInfo.isHardwareAccelerated()) continue;
                for (String mimeType : codecMimeTypes) {
                    try {
                        final MediaCodecInfo.CodecCapabilities caps =
                                codecInfo.getCapabilitiesForType(mimeType);
                        if (caps == null) continue;
                        maxDecoders = Math.min(maxDecoders, caps.getMaxSupportedInstances());
                    } catch (RuntimeException e) {
                        // Ignore invalid or unsupported types
                    }
                }
            }
            if (maxDecoders == Integer.MAX_VALUE) maxDecoders = 3; // Fallback when no decoder reported a limit
            // Large limits are halved
            if (maxDecoders >= 10) {
                // Integer division rounds down, so 10 becomes 5 and 15 becomes 7.
                maxDecoders /= 2;
            }
            maxInstances.put(type, maxDecoders);
            limitsResolved = true;
        }
    }

    @Override
    public int getFeatureId() {
        return 4;
    }

    /**
     * For type 1, returns Boolean.TRUE when subType is one of the display's HDR types, and null
     * otherwise. For type 2, returns the cached decoder limit as an Integer. value is never read.
     */
    @Override
    public Object onFeature(int type, int subType, Object value) {
        if (1 == type) {
            // Without an editor context hdrChecked stays false, so a later call retries the
            // lookup.
            if (!hdrChecked && EnhanceVideoEditor.getContext() != null) {
                final DisplayManager displayManager =
                        (DisplayManager) EnhanceVideoEditor.getContext().getSystemService(
                                Context.DISPLAY_SERVICE);
                if (null != displayManager) {
                    final Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                    final Display.HdrCapabilities hdr = display.getHdrCapabilities();
                    if (hdr != null) hdrTypes = hdr.getSupportedHdrTypes();
                }
                hdrChecked = true;
            }
            if ((hdrTypes != null)) {
                for (int hdr : hdrTypes) {
                    if (hdr == subType) {
                        return Boolean.TRUE;
                    }
                }
            }
        } else if (2 == type) {
            // Always caches under key 0 and reads that key back, so every type 2 call returns the
            // first computed limit.
            cacheMaxInstances(0);
            return maxInstances.get(0);
        }
        return null;
    }
}
