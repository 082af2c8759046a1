/*
 * Connects a video decoder to an encoder through OpenGL ES. The constructor makes an EGL context
 * current on the calling thread, with a recordable window surface over the encoder's input. It
 * also creates an external texture with a SurfaceTexture, and decoderSurface wraps that
 * SurfaceTexture. Each decoded frame released to that surface fires onFrameAvailable, which raises
 * a flag under frameLock. drawFrame waits for the flag, draws the texture over the whole encoder
 * surface, stamps the time and swaps. The calls go in the order: constructor, decoderSurface
 * handed to the decoder, drawFrame once per rendered frame, then release.
 */
package org.prirelio.sjcam.zone.utils.compress.videoCompress;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL bridge of the video compression: the decoder draws into a texture (its output surface),
 * which is drawn scaled onto the encoder's input surface.
 */
final class CodecSurfaces implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Passes positions through unchanged and maps each texture coordinate by the SurfaceTexture's
     * transform matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * The samplerExternalOES type and its extension are needed because a SurfaceTexture feeds an
     * external OES texture, not a plain 2D one.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * One quad covering clip space -1..1, drawn as a 4-vertex triangle strip; each row is 4
     * floats, a 16-byte stride.
     */
    private static final float[] VERTICES = {
            // x, y, u, v
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private final Surface encoderSurface;
    private SurfaceTexture surfaceTexture;
    private Surface decoderSurface;
    private int program;
    private int textureId;
    /**
     * Refreshed each frame from getTransformMatrix.
     */
    private final float[] stMatrix = new float[16];
    private final FloatBuffer vertices;
    private final Object frameLock = new Object();
    /**
     * Guarded by frameLock; it pairs each frame-available callback with one drawFrame.
     */
    private boolean frameAvailable;

    CodecSurfaces(Surface encoderInput) {
        this.encoderSurface = encoderInput;
        // 16 floats x 4 bytes = 64 bytes, direct and in native order as GL vertex pointers
        // require.
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
        setupEgl();
        setupGl();
    }

    /**
     * eglInitialize writes the major and minor version into version[0] and version[1].
     */
    private void setupEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        // 8-bit RGB for ES 2. EGL_RECORDABLE_ANDROID asks for a config whose surfaces can feed a
        // MediaCodec encoder.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        // Asks for one config and fails both when the call fails and when none matches.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The window surface wraps the encoder's input surface, so every swap hands a frame to the
        // encoder.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], encoderSurface, new int[]{EGL14.EGL_NONE}, 0);
        // Binds the context to this thread; later GL calls in drawFrame must run on the same
        // thread.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    /**
     * Creates and compiles one shader and returns its handle.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Needs the context made current by setupEgl, which the constructor calls first.
     */
    private void setupGl() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        // The listener may be called on another thread, so it only touches the locked flag.
        surfaceTexture.setOnFrameAvailableListener(this);
        decoderSurface = new Surface(surfaceTexture);
    }

    /** The surface the decoder renders into. */
    Surface decoderSurface() {
        return decoderSurface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /** Waits for the decoder's frame and draws it onto the encoder surface with its time. */
    void drawFrame(long presentationTimeNs) throws InterruptedException {
        // Deadline of 2500 ms. After a wakeup with no frame, the wait is recomputed: after 1000 ms
        // it waits about 1500 ms more, and it throws once nothing is left.
        synchronized (frameLock) {
            long deadline = System.currentTimeMillis() + 2500;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("frame wait timed out");
                }
                frameLock.wait(left);
            }
            // Cleared under the lock, so the next call waits for a new frame.
            frameAvailable = false;
        }
        // Latches the newest decoded image into the texture; its matrix is read right after.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
        // Clears to opaque black before drawing the quad.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        int uSTMatrix = GLES20.glGetUniformLocation(program, "uSTMatrix");
        vertices.position(0);
        // Positions are the first 2 floats of each 16-byte row; position(2) below starts texture
        // coordinates at the third float.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aPosition);
        vertices.position(2);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glUniformMatrix4fv(uSTMatrix, 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Takes nanoseconds; the encoder stamps the frame with this time.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeNs);
        // Submits the drawn frame to the encoder's input.
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * Detaches the context before destroying the surface and context, then releases the texture's
     * surfaces and the encoder input.
     */
    void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        // Set so that a later call skips the EGL teardown.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        if (decoderSurface != null) {
            decoderSurface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        encoderSurface.release();
    }
}
