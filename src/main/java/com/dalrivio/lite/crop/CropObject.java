package com.dalrivio.lite.crop;

import android.graphics.RectF;

/**
 * A box (inner bounds) inside a picture (outer bounds), both in picture units, moved or resized by
 * touch. Edges are bit flags: LEFT 1, TOP 2, RIGHT 4, BOTTOM 8, and a corner is the sum of its two
 * edges (3 top-left, 6 top-right, 12 bottom-right, 9 bottom-left); MOVE_BLOCK (16) is the whole
 * box, MOVE_NONE (0) nothing.
 */
public class CropObject {

    public static final int MOVE_NONE = 0;
    public static final int MOVE_LEFT = 1;
    public static final int MOVE_TOP = 2;
    public static final int MOVE_RIGHT = 4;
    public static final int MOVE_BOTTOM = 8;
    public static final int MOVE_BLOCK = 16;

    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();
    private int mOuterAngle;
    private int mMovingEdges = MOVE_NONE;
    private float mMinSideSize = 20;
    private float mTouchTolerance = 45;
    private boolean mFixAspect = false;

    public CropObject(RectF outerBound, RectF innerBound, int outerAngle) {
        mOuter.set(outerBound);
        mInner.set(innerBound);
        mOuterAngle = outerAngle;
    }

    public void resetBoundsTo(RectF inner, RectF outer) {
        mInner.set(inner);
        mOuter.set(outer);
        mMovingEdges = MOVE_NONE;
    }

    public RectF getInnerBounds() {
        return new RectF(mInner);
    }

    public void getInnerBounds(RectF out) {
        out.set(mInner);
    }

    public RectF getOuterBounds() {
        return new RectF(mOuter);
    }

    public void setMinInnerSideSize(float size) {
        mMinSideSize = size;
    }

    public void setTouchTolerance(float tolerance) {
        mTouchTolerance = tolerance;
    }

    public boolean isFixedAspect() {
        return mFixAspect;
    }

    /**
     * What a touch at (x, y) takes: a corner of the box (within the touch tolerance), the whole
     * box (inside it), or nothing (outside).
     */
    public int calculateSelectedEdge(float x, float y) {
        int horizontal = 0;
        if (Math.abs(x - mInner.left) <= mTouchTolerance) {
            horizontal = MOVE_LEFT;
        } else if (Math.abs(x - mInner.right) <= mTouchTolerance) {
            horizontal = MOVE_RIGHT;
        }
        int vertical = 0;
        if (Math.abs(y - mInner.top) <= mTouchTolerance) {
            vertical = MOVE_TOP;
        } else if (Math.abs(y - mInner.bottom) <= mTouchTolerance) {
            vertical = MOVE_BOTTOM;
        }
        if (horizontal != 0 && vertical != 0) {
            return horizontal | vertical;
        }
        if (mInner.contains(x, y)) {
            return MOVE_BLOCK;
        }
        return MOVE_NONE;
    }

    /**
     * Starts moving edges (flags, MOVE_BLOCK or MOVE_NONE); false for a combination that is no
     * move (two opposite edges).
     */
    public boolean setMovingEdges(int edges) {
        if ((edges & MOVE_BLOCK) == 0
                && (((edges & MOVE_LEFT) != 0 && (edges & MOVE_RIGHT) != 0)
                || ((edges & MOVE_TOP) != 0 && (edges & MOVE_BOTTOM) != 0))) {
            return false;
        }
        mMovingEdges = edges;
        return true;
    }

    /**
     * Sets what is moved without checks (MOVE_NONE ends a move).
     */
    public void selectEdge(int edge) {
        mMovingEdges = edge;
    }

    /**
     * Moves what is being moved by (dx, dy) picture units: the whole box stays inside the picture,
     * a moved corner keeps the box at least the minimum side and inside the picture.
     */
    public void moveCurrentSelection(float dx, float dy) {
        if (mMovingEdges == MOVE_NONE) {
            return;
        }
        if ((mMovingEdges & MOVE_BLOCK) != 0) {
            float ox = Math.max(mOuter.left - mInner.left, Math.min(dx, mOuter.right - mInner.right));
            float oy = Math.max(mOuter.top - mInner.top, Math.min(dy, mOuter.bottom - mInner.bottom));
            mInner.offset(ox, oy);
            return;
        }
        float ratio = mInner.height() > 0 ? mInner.width() / mInner.height() : 1;
        RectF next = new RectF(mInner);
        if ((mMovingEdges & MOVE_LEFT) != 0) {
            next.left = Math.max(mOuter.left, Math.min(next.left + dx, next.right - mMinSideSize));
        }
        if ((mMovingEdges & MOVE_RIGHT) != 0) {
            next.right = Math.min(mOuter.right, Math.max(next.right + dx, next.left + mMinSideSize));
        }
        if ((mMovingEdges & MOVE_TOP) != 0) {
            next.top = Math.max(mOuter.top, Math.min(next.top + dy, next.bottom - mMinSideSize));
        }
        if ((mMovingEdges & MOVE_BOTTOM) != 0) {
            next.bottom = Math.min(mOuter.bottom, Math.max(next.bottom + dy, next.top + mMinSideSize));
        }
        if (mFixAspect && ratio > 0) {
            // The height follows the width; the edge opposite the moved one stays.
            float height = next.width() / ratio;
            if ((mMovingEdges & MOVE_TOP) != 0) {
                next.top = next.bottom - height;
            } else {
                next.bottom = next.top + height;
            }
            if (next.top < mOuter.top || next.bottom > mOuter.bottom) {
                return;
            }
        }
        mInner.set(next);
    }
}
