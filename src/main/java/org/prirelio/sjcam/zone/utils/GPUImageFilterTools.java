/*
 * Builds the GPUImage filter for a picture-editor effect and maps a 0..100 slider onto that
 * filter's own parameter range. A caller gets a filter from createFilterForType, wraps it in
 * FilterAdjuster and calls adjust each time the slider moves. adjust picks the setter by the
 * filter's runtime class, so it needs no record of which FilterType made the filter.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The photo effects of the picture editor: making the GPUImage filter of an effect, and setting
 * its strength from a 0..100 slider.
 */
public class GPUImageFilterTools {

    /**
     * Each constant has its own case in createFilterForType; a new constant without a case makes
     * that method throw.
     */
    public enum FilterType {
        GAUSSIAN_BLUR, TOON, EMBOSS, WHITE_BALANCE, SKETCH, BRIGHTNESS, CONTRAST, SATURATION, SHARPEN, EXPOSURE, HUE
    }

    /**
     * The context is not read. Brightness, contrast, saturation and exposure start at their
     * neutral values (0, 1, 1 and 0), so the picture is unchanged until adjust is called.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case TOON:
                return new GPUImageToonFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case SKETCH:
                return new GPUImageSketchFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case HUE:
                return new GPUImageHueFilter(90.0f);
            default:
                // Reached only by a constant with no case; a null type throws NullPointerException
                // at the switch before this.
                throw new IllegalArgumentException("no filter of type " + type);
        }
    }

    /**
     * Sets a filter's strength from a slider position (0..100); filters without a strength
     * (sketch) are left as they are.
     */
    public static class FilterAdjuster {
        /**
         * adjust changes this instance in place through its setters.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The first matching instanceof test wins, and a filter that matches none, such as the
         * sketch one, is left unchanged. At the midpoint 50, brightness, contrast, saturation and
         * exposure come out at 0, 1, 1 and 0, and white balance at 5000, the same values
         * createFilterForType starts them at.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageToonFilter) {
                ((GPUImageToonFilter) filter).setThreshold(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            }
        }

        /**
         * Maps the clamped percentage linearly onto start..end. For example, range(25, -4, 4) = 8
         * * 25 / 100 - 4 = -2. Values below 0 or above 100 act as 0 or 100.
         */
        private static float range(int percentage, float start, float end) {
            return (end - start) * Math.max(0, Math.min(100, percentage)) / 100.0f + start;
        }
    }
}
