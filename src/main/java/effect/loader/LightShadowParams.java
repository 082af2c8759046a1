/*
 * Writes light and shadow modes as ints and their alphas as floats into FrameParams under fixed
 * keys. The range variant stores the alphas as from/to pairs but writes only the first two modes;
 * lightModeTo and shadowModeTo are not written.
 */
package effect.loader;

import com.alvaza.internal.editor.modal.VisualM;

public class LightShadowParams {

    public static void setLightShadowParams(VisualM.FrameParams params, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha) {
        params.putInt("lightMode", lightMode);
        params.putFloat("tingeSptLightAlpha", lightAlpha);
        params.putInt("shadowMode", shadowMode);
        params.putFloat("tingeSptShadowAlpha", shadowAlpha);
    }

    public static void setLightShadowRangeParams(VisualM.FrameParams params, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha, int lightModeTo, float lightAlphaTo, int shadowModeTo, float shadowAlphaTo) {
        params.putInt("lightMode", lightMode);
        params.putFloatPair("tingeSptLightAlpha", lightAlpha, lightAlphaTo);
        params.putInt("shadowMode", shadowMode);
        params.putFloatPair("tingeSptShadowAlpha", shadowAlpha, shadowAlphaTo);
    }
}
