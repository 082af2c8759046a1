/*
 * Declares static native entry points whose bodies live in the JFWipet native library, which the
 * class loads once during its initialization.
 */
package com.welnorel.justfun.JFWipet;

import android.content.Context;

public class JFWApi {
    public static native void SetSr(float sr);
    public static native void Scale(float scale);
    public static native void SetViewport(int width, int height);
    public static native void Initialize(String assetPath, Context assetManager) ;
    public static native void ChangeCurFScene(String scenePath);
    public static native void Render();
    public static native void Destroy();
    public static native void MoveCamera(float dx, float dy, float scale);
    public static native void MoveCameraEx(float dx, float dy, float scale);
    public static native void SetPow(boolean pow);
    public static native void SetShowType(int type);
    public static native void SetInv(boolean inv);
    public static native void SetDx(float dx);
    public static native void SetDy(float dy);
    public static native void SetAg(float ag);
    public static native boolean GetInv();
    public static native int GetShowType();
    static {
        // Runs during class initialization, so the first call to any method here loads the
        // library; if it cannot be loaded, UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("JFWipet");
    }
}
