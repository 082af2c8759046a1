package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;

import java.nio.charset.StandardCharsets;

/**
 * Wipe driven by a grayscale image: each pixel switches from the first visual to the second when
 * the progress passes its gray level.
 */
public class TGray extends GroupTransition {
    public static final int KIND = 8;
    /** Slot of the gray image's path (UTF-8). */
    private static final int SLOT_GRAY_PATH = 65550;

    private final String grayAlphaPath;

    public TGray(MGroup first, MGroup second, String grayAlphaPath, int duration) {
        super(first, second, duration);
        this.grayAlphaPath = grayAlphaPath;
        setSource(grayAlphaPath);
    }

    public String getGrayAlphaPath() {
        return grayAlphaPath;
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }

    @Override
    protected boolean applyTransition(EnhanceVideoEditor ev) {
        boolean applied = super.applyTransition(ev);
        if (applied) {
            native_setData(SLOT_GRAY_PATH, grayAlphaPath == null ? null
                    : grayAlphaPath.getBytes(StandardCharsets.UTF_8));
        }
        return applied;
    }
}
