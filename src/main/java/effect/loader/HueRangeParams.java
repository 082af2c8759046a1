/*
 * Turns seven per-hue RectF values into scaled rects and stores them in FrameParams under the keys
 * Hue_Red through Hue_Magenta, either as single values or as from/to pairs. Each private helper
 * multiplies left, top and right by fixed per-hue factors and always sets bottom to 0, so the
 * input's bottom is ignored.
 */
package effect.loader;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;

public class HueRangeParams {

    /**
     * Blue alone adds offsets as well as scaling: e.g. an input of (1, 1, 1) gives (0.05, 1.6,
     * 1.28, 0).
     */
    private static RectF blueRect(RectF in) {
        return new RectF(0.05f * in.left, 0.6f * in.top + 1f, +0.28f * in.right + 1f, 0);
    }

    /**
     * e.g. (0.5, 0.2, 0.1) gives (50, 20, 10, 0); magenta and purple use the same factors.
     */
    private static RectF greenRect(RectF in) {
        return new RectF(100f * in.left, 100f * in.top, 100f * in.right, 0);
    }

    private static RectF magentaRect(RectF in) {
        return new RectF(100f * in.left, 100f * in.top, 100f * in.right, 0);
    }

    private static RectF orangeRect(RectF in) {
        return new RectF(52f * in.left, 65f * in.top, 65f * in.right, 0);
    }

    private static RectF purpleRect(RectF in) {
        return new RectF(100f * in.left, 100f * in.top, 100f * in.right, 0);
    }

    private static RectF redRect(RectF in) {
        return new RectF(47f * in.left, 65f * in.top, 65f * in.right, 0);
    }

    private static RectF yellowRect(RectF in) {
        return new RectF(65f * in.left, 65f * in.top, 47f * in.right, 0);
    }

    public static void setHueParams(VisualM.FrameParams params, RectF red, RectF orange, RectF yellow, RectF green, RectF blue, RectF purple, RectF magenta) {
        params.putRect("Hue_Red", redRect(red));
        params.putRect("Hue_Orange", orangeRect(orange));
        params.putRect("Hue_Yellow", yellowRect(yellow));
        params.putRect("Hue_Green", greenRect(green));
        params.putRect("Hue_Blue", blueRect(blue));
        params.putRect("Hue_Purple", purpleRect(purple));
        params.putRect("Hue_Magenta", magentaRect(magenta));
    }

    /**
     * Both rects of each pair go through the same helper, so from and to are scaled alike.
     */
    public static void setHueParamsPair(VisualM.FrameParams params, RectF red, RectF orange, RectF yellow, RectF green, RectF blue, RectF purple, RectF magenta, RectF redTo, RectF orangeTo, RectF yellowTo, RectF greenTo, RectF blueTo, RectF purpleTo, RectF magentaTo) {
        params.putRectPair("Hue_Red", redRect(red), redRect(redTo));
        params.putRectPair("Hue_Orange", orangeRect(orange), orangeRect(orangeTo));
        params.putRectPair("Hue_Yellow", yellowRect(yellow), yellowRect(yellowTo));
        params.putRectPair("Hue_Green", greenRect(green), greenRect(greenTo));
        params.putRectPair("Hue_Blue", blueRect(blue), blueRect(blueTo));
        params.putRectPair("Hue_Purple", purpleRect(purple), purpleRect(purpleTo));
        params.putRectPair("Hue_Magenta", magentaRect(magenta), magentaRect(magentaTo));
    }
}
