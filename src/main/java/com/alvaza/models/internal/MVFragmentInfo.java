package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;

/**
 * The fragment info the engine's MV (theme) player works with: every AE fragment the SDK parses
 * (FragmentInfoImpl) is one.
 */
public interface MVFragmentInfo extends AEFragmentInfo {
    /** Width over height of the fragment's picture (0 when it has no height). */
    default float getAspectRatio() {
        return getHeight() == 0 ? 0f : (float) getWidth() / getHeight();
    }
}
