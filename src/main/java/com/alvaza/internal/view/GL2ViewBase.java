/*
 * Hosts a GLSurfaceView.Renderer on a SurfaceView whose holder callbacks, along with requestRender
 * and queueEvent, only post state under one lock to a private render thread. That thread sleeps
 * until there is work and handles one queued event per pass. It rebuilds the EGL window surface
 * when the Surface changes, then calls onSurfaceChanged and onDrawFrame and swaps buffers.
 * setRenderer must come before the surface arrives, because holder callbacks are dropped while no
 * thread exists. EGL settings are read only when the display is first set up. Detaching the view
 * ends the thread, which frees all EGL state on exit.
 */
package com.alvaza.internal.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The GL surface the engine's renderers draw into (playback and camera preview): a SurfaceView
 * with its own GL thread (EGL14) that runs a {@link GLSurfaceView.Renderer}.
 */
public class GL2ViewBase extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GL2ViewBase";
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    /**
     * EGL14 has no bit for ES 3 renderable configs, so this EGL_KHR_create_context value is used
     * in the config query when the client version is 3 or higher.
     */
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    /**
     * These four values are read only in makeSurface when the display is first initialised, so
     * they must be set before the first surface; later changes do not alter the chosen config.
     */
    private int clientVersion = 2;
    private boolean translucent;
    private int depthSize = 16;
    private int stencilSize = 0;
    private GLSurfaceView.Renderer renderer;
    private GLThread glThread;
    /**
     * Volatile because setRenderMode writes it on the caller's thread while the GL thread reads it
     * when re-arming renderRequested.
     */
    private volatile int renderMode = RENDERMODE_CONTINUOUSLY;

    public GL2ViewBase(Context context) {
        this(context, null);
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    /**
     * RGB888 with an 8-bit alpha channel and a translucent surface when translucent is set.
     */
    protected void initEGLConfig(boolean translucent, int depthSize, int stencilSize) {
        this.translucent = translucent;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        getHolder().setFormat(translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }

    /** Sets the renderer and starts the GL thread; call once. */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.start();
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        requestRender();
    }

    public void requestRender() {
        if (glThread != null) {
            // A null event adds nothing to the queue and only raises renderRequested, which is how
            // a redraw is asked for.
            glThread.request(null);
        }
    }

    /** Runs r on the GL thread. */
    public void queueEvent(Runnable r) {
        if (glThread != null) {
            glThread.request(r);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Before setRenderer there is no thread, so a surface created then is ignored and nothing
        // draws until the next surfaceCreated.
        if (glThread != null) {
            glThread.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (glThread != null) {
            glThread.setSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (glThread != null) {
            // Blocks until the GL thread has destroyed its EGL surface, so EGL stops using the
            // window before the holder's surface goes away.
            glThread.setSurface(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            // Only sets a flag; the thread frees EGL itself in run's finally block.
            glThread.quit();
        }
        super.onDetachedFromWindow();
    }

    private class GLThread extends Thread {
        private final Object lock = new Object();
        private final List<Runnable> events = new ArrayList<>();
        private Surface surface;
        private boolean surfaceDirty;
        private int width, height;
        private boolean sizeChanged;
        /**
         * Starts true so the first frame is drawn as soon as a surface and a width are known.
         */
        private boolean renderRequested = true;
        private boolean quit;
        /**
         * True while no EGL surface exists; setSurface(null) waits while it is false.
         */
        private boolean surfaceReleased = true;

        private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        private EGLContext context = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        private EGLConfig config;
        private boolean created;

        GLThread() {
            super("GL2ViewBase-GL");
            setDaemon(true);
        }

        void request(Runnable event) {
            synchronized (lock) {
                if (event != null) {
                    events.add(event);
                }
                renderRequested = true;
                lock.notifyAll();
            }
        }

        /** A null surface releases the EGL surface; the call waits until it is released. */
        void setSurface(Surface s) {
            synchronized (lock) {
                surface = s;
                surfaceDirty = true;
                renderRequested = true;
                lock.notifyAll();
                // Waits in 100 ms slices and rechecks quit and isAlive, so a GL thread that has
                // stopped cannot hold the caller forever; on interrupt it restores the flag and
                // gives up waiting.
                while (s == null && !surfaceReleased && !quit && isAlive()) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        void setSize(int w, int h) {
            synchronized (lock) {
                width = w;
                height = h;
                sizeChanged = true;
                renderRequested = true;
                lock.notifyAll();
            }
        }

        void quit() {
            synchronized (lock) {
                quit = true;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                loop();
            } finally {
                // Runs however the loop ends (quit, interrupt or an exception from the renderer),
                // so the EGL surface and context are always freed.
                releaseSurface();
                releaseContext();
            }
        }

        private void loop() {
            while (true) {
                Runnable event = null;
                Surface newSurface = null;
                boolean changeSurface, resize, draw;
                int w, h;
                synchronized (lock) {
                    // A draw request alone wakes the thread only when it could draw, meaning a
                    // surface exists and width is above zero; any event, surface change, size
                    // change or quit also wakes it.
                    while (!quit && events.isEmpty() && !surfaceDirty && !sizeChanged
                            && !(renderRequested && surface != null && width > 0)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (quit) {
                        return;
                    }
                    if (!events.isEmpty()) {
                        // Only one event per pass; any left in the queue keep the wait condition
                        // false, so the next pass runs at once.
                        event = events.remove(0);
                    }
                    changeSurface = surfaceDirty;
                    surfaceDirty = false;
                    newSurface = surface;
                    resize = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                    draw = renderRequested && surface != null && width > 0;
                    // In continuous mode the flag is re-armed and the next pass draws again
                    // without waiting; when dirty, it stays false until requestRender or a
                    // callback sets it.
                    renderRequested = renderMode == RENDERMODE_CONTINUOUSLY;
                }
                if (changeSurface) {
                    // The old EGL surface is always destroyed first, even when the same Surface is
                    // set again.
                    releaseSurface();
                    if (newSurface != null && makeSurface(newSurface)) {
                        // A fresh EGL surface forces onSurfaceChanged with the last known size, so
                        // the renderer learns the viewport even if no size change arrived.
                        resize = true;
                    }
                    synchronized (lock) {
                        // If makeSurface failed, eglSurface is still EGL_NO_SURFACE, so a waiting
                        // setSurface(null) is released as well.
                        surfaceReleased = eglSurface == EGL14.EGL_NO_SURFACE;
                        lock.notifyAll();
                    }
                }
                if (event != null) {
                    // Runs outside the lock, so other threads can keep posting events meanwhile,
                    // and before this pass's resize and draw.
                    event.run();
                }
                if (eglSurface == EGL14.EGL_NO_SURFACE) {
                    continue;
                }
                if (resize && w > 0 && h > 0) {
                    // The GL10 arguments are passed as null, so the renderer must not use them.
                    renderer.onSurfaceChanged(null, w, h);
                }
                if (draw) {
                    renderer.onDrawFrame(null);
                    EGL14.eglSwapBuffers(display, eglSurface);
                }
            }
        }

        private boolean makeSurface(Surface s) {
            // Display, config and context are created once and kept across surface losses; only
            // the window surface is rebuilt each time.
            if (display == EGL14.EGL_NO_DISPLAY) {
                display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                    Log.e(TAG, "eglInitialize failed");
                    display = EGL14.EGL_NO_DISPLAY;
                    return false;
                }
                int[] attribs = {
                        EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, translucent ? 8 : 0,
                        EGL14.EGL_DEPTH_SIZE, depthSize, EGL14.EGL_STENCIL_SIZE, stencilSize,
                        EGL14.EGL_RENDERABLE_TYPE, clientVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] num = new int[1];
                // Asks EGL for at most one config that matches, and fails when none does.
                if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
                    Log.e(TAG, "eglChooseConfig failed");
                    return false;
                }
                config = configs[0];
                int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
                context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0);
            }
            eglSurface = EGL14.eglCreateWindowSurface(display, config, s, new int[]{EGL14.EGL_NONE}, 0);
            if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                Log.e(TAG, "eglCreateWindowSurface failed");
                eglSurface = EGL14.EGL_NO_SURFACE;
                return false;
            }
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            // onSurfaceCreated is called only for the first surface; later surfaces reuse the same
            // context without telling the renderer again.
            if (!created) {
                created = true;
                renderer.onSurfaceCreated(null, null);
            }
            return true;
        }

        private void releaseSurface() {
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                // Unbinds the context before destroying the surface that is current.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, eglSurface);
                eglSurface = EGL14.EGL_NO_SURFACE;
            }
            // Notifies even when there was nothing to destroy, so a setSurface(null) waiter always
            // wakes.
            synchronized (lock) {
                surfaceReleased = true;
                lock.notifyAll();
            }
        }

        private void releaseContext() {
            // Called only as the thread exits: the context is destroyed before the display is
            // terminated.
            if (display != EGL14.EGL_NO_DISPLAY) {
                if (context != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(display, context);
                    context = EGL14.EGL_NO_CONTEXT;
                }
                EGL14.eglTerminate(display);
                display = EGL14.EGL_NO_DISPLAY;
            }
        }
    }
}
