// Stand-in for the MD360Player4Android library (not served by any registry): only the members this app calls.
package com.asha.vrlib;

/** The 360° view camera's values (near scale, eye Z, pitch, yaw, roll); setters chain. */
public class MDDirectorCamUpdate {
    private float nearScale;
    private float eyeZ;
    private float pitch;
    private float yaw;
    private float roll;

    public float getNearScale() { return nearScale; }

    public float getEyeZ() { return eyeZ; }

    public float getPitch() { return pitch; }

    public float getYaw() { return yaw; }

    public float getRoll() { return roll; }

    public MDDirectorCamUpdate setNearScale(float v) { nearScale = v; return this; }

    public MDDirectorCamUpdate setEyeZ(float v) { eyeZ = v; return this; }

    public MDDirectorCamUpdate setPitch(float v) { pitch = v; return this; }

    public MDDirectorCamUpdate setYaw(float v) { yaw = v; return this; }

    public MDDirectorCamUpdate setRoll(float v) { roll = v; return this; }
}
