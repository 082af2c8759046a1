/*
 * A mutable x, y, z triple of floats; set copies values in place, so holders of the same object
 * see the change.
 */
package com.alvaza.infer.internal.base;

/**
 * A point (or offset) in 3D: x, y, z.
 */
public class Point3DF {
    public float x;
    public float y;
    public float z;

    public Point3DF() {
    }

    public Point3DF(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Point3DF p) {
        set(p.x, p.y, p.z);
    }

    @Override
    public String toString() {
        return "Point3DF(" + x + ", " + y + ", " + z + ")";
    }
}
