/*
 * Turns an anchor description into a byte array and computes a position offset from a rectangle.
 * toBytes writes the shape ordinal, then the interpolator ordinal, then whatever the subclass
 * appends in writeParams, and marshals the result, so the byte layout follows that call order.
 * DirectionalAnchor always uses the EXPAND shape and appends its direction ordinal and an enabled
 * flag. Direction.valueOf(int) turns a stored ordinal back into a constant.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;

public abstract class AnchorModal {
    protected final VisualM.Interpolator2 type;
    protected final VisualM.AnimationType shape;
    protected int state = 0;

    public VisualM.Interpolator2 getType() {
        return type;
    }

    protected AnchorModal(VisualM.AnimationType shape, VisualM.Interpolator2 type) {
        this.shape = shape;
        this.type = type;
    }

    /**
     * Called by toBytes after the two ordinals are written; whatever a subclass writes here, in
     * its own order, forms the rest of the bytes.
     */
    protected abstract void writeParams(nativedata.ParcelHelper helper);

    public byte[] toBytes() {
        byte[] ret = null;

        nativedata.ParcelHelper helper = null;
        try {
            helper = nativedata.ParcelHelper.create();
            helper.writeInt(shape.ordinal());
            helper.writeInt(type.ordinal());

            writeParams(helper);
            ret = helper.marshall();
        } finally {
            // The finally block recycles the helper even when a write throws; the null check
            // covers create() itself throwing.
            if (helper != null) {
                helper.recycle();
            }
        }

        return ret;
    }

    protected abstract boolean computeOffset(PointF outOffset, Rect unitLocation, Rect contentSize);

    public static final class DirectionalAnchor extends AnchorModal {
        private Direction direction;

        private int enabled;

        public DirectionalAnchor(Direction direction, boolean enabled) {
            this(VisualM.Interpolator2.LINER, direction, enabled);
        }

        protected DirectionalAnchor(VisualM.Interpolator2 type) {
            super(VisualM.AnimationType.EXPAND, type);
        }

        public DirectionalAnchor(VisualM.Interpolator2 type, Direction direction, boolean enabled) {
            this(type);
            this.direction = direction;

            // Kept as 1 or 0 so writeParams can write it with writeInt.
            this.enabled = enabled ? 1 : 0;
        }

        @Override
        protected void writeParams(nativedata.ParcelHelper helper) {
            helper.writeInt(direction.ordinal());
            helper.writeInt(enabled);
        }

        @Override
        public boolean computeOffset(PointF outOffset, Rect unitLocation, Rect contentSize) {
            if (!unitLocation.isEmpty()) {
                if (direction == Direction.LEFT) {
                    outOffset.x = unitLocation.width() / 2.0f;
                    outOffset.y = unitLocation.height() / 2.0f;
                    return true;
                } else if (direction == Direction.RIGHT) {
                    final int left = unitLocation.left;
                    outOffset.x = left - unitLocation.width() / 2.0f;
                    outOffset.y = unitLocation.height() / 2.0f;
                    return true;
                }
                return true;
            }

            return false;

        }
    }

    public enum Direction {
        LEFT, UP, RIGHT, DOWN, CENTER;

        public static Direction valueOf(int i) {
            // Out-of-range indexes, e.g. -1 or 5, fall back to RIGHT instead of throwing.
            return (i < 0 || i >= Direction.values().length) ? RIGHT : values()[i];
        }
    }
}
