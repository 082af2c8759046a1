/*
 * Holds one registered animation's values: the constructor's five arguments are returned unchanged
 * by the matching IAnimation getters, with no checks, so a writingMode of -1 or any other value
 * passes straight through.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IAnimation;

/**
 * The IAnimation the custom filter loader returns for a registered animation.
 */
public class CustomAnimation implements IAnimation {
    private final int id;
    private final boolean applyScreen;
    private final boolean kok;
    private final boolean hasPen;
    private final int writingMode;

    /**
     * applyScreen comes before kok here, the reverse of the getters' order in IAnimation, so
     * callers must pass them in this order.
     */
    public CustomAnimation(int id, boolean applyScreen, boolean kok, boolean hasPen, int writingMode) {
        this.id = id;
        this.applyScreen = applyScreen;
        this.kok = kok;
        this.hasPen = hasPen;
        this.writingMode = writingMode;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isKok() {
        return kok;
    }

    @Override
    public boolean isApplyScreen() {
        return applyScreen;
    }

    @Override
    public boolean hasPen() {
        return hasPen;
    }

    @Override
    public int getWritingMode() {
        return writingMode;
    }
}
