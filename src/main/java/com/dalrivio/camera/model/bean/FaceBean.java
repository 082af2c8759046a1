/*
 * Holds three points, left, right and nosie, which are set once in the constructor and then only
 * read.
 */
package com.dalrivio.camera.model.bean;

import android.graphics.PointF;

public class FaceBean {
    private PointF left;

    private PointF right;

    private PointF nosie;

    /**
     * Keeps the given PointF references rather than copies, so changing those objects later also
     * changes what the getters return.
     */
    public FaceBean(PointF left, PointF right, PointF nosie) {
        this.left = left;
        this.right = right;
        this.nosie = nosie;
    }

    public PointF getLeft() {
        return left;
    }

    public PointF getRight() {
        return right;
    }

    public PointF getNosie() {
        return nosie;
    }

    @Override
    public String toString() {
        return "FaceBean{" +
                "left=" + left +
                ", right=" + right +
                ", nosie=" + nosie +
                '}';
    }
}
