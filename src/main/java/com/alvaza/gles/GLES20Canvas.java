/*
 * Draws textured quads with GLES 2. drawTexture picks a 2D or external-OES shader program, each
 * built on first use, and draws a four-vertex strip over the whole clip space; the viewport then
 * places that strip in the requested rectangle. Render targets share one lazily made framebuffer.
 * beginRenderTarget pushes the previous framebuffer binding and viewport on a stack and
 * endRenderTarget pops them, so the two calls must pair in last-in-first-out order. Texture ids
 * queued from any thread sit in one static locked list shared by all canvases, and
 * deleteRecycledResources deletes them in a batch on the GL thread.
 */
package com.alvaza.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Draws textures with GLES 2 on the current GL context (the camera's frame callbacks): into the
 * current framebuffer or into a {@link RawTexture} between {@link #beginRenderTarget} and
 * {@link #endRenderTarget}. All calls run on the GL thread.
 */
public class GLES20Canvas {
    private static final String TAG = "GLES20Canvas";
    /**
     * Static and guarded by its own monitor, because recycle may run off the GL thread while
     * deletion must run on it.
     */
    private static final List<Integer> recycledTextures = new ArrayList<>();

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Corners in clip space ordered bottom-left, bottom-right, top-left, top-right, so a triangle
     * strip covers the full viewport.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final FloatBuffer vertices = floatBuffer(QUAD);
    /**
     * Four vertices of four floats each (s, t, 0, 1), so the 4x4 texture matrix in the vertex
     * shader can apply its translation part.
     */
    private final FloatBuffer texCoords = floatBuffer(new float[16]);
    private final float[] identity = new float[16];
    /**
     * Each entry holds the framebuffer that was bound before plus the viewport x, y, w, h, saved
     * by beginRenderTarget.
     */
    private final Deque<int[]> targets = new ArrayDeque<>();
    /**
     * Zero means the program is not built yet; the lazy getters build it on the first draw that
     * needs it.
     */
    private int program2D;
    private int programOES;
    private int framebuffer;
    private int width;
    private int height;

    public GLES20Canvas() {
        Matrix.setIdentityM(identity, 0);
    }

    /** Size of the default drawing area (viewport outside render targets). */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Applied at once, so a canvas sized before any render target draws into this area.
        GLES20.glViewport(0, 0, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Turns a texture transform by degrees around the texture's centre (in place).
     */
    public static void rotateTextureMatrix(float[] matrix, int degrees) {
        // The three steps post-multiply, so a coordinate is shifted by -0.5, rotated, then shifted
        // back; for 90 degrees, (1, 0.5) becomes (0.5, 0) → (0, 0.5) → (0.5, 1), and the centre
        // stays fixed.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
    }

    /** Makes a texture of the target with linear filtering and edge clamping. */
    static int generateTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // Parameters apply to the bound texture, so the texture is bound here and unbound again
        // after.
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2 requires clamp-to-edge for external OES textures and for 2D textures whose size
        // is not a power of two.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    static void queueDeleteTexture(int id) {
        synchronized (recycledTextures) {
            recycledTextures.add(id);
        }
    }

    /** Deletes the textures recycled since the last call (GL thread). */
    public void deleteRecycledResources() {
        int[] ids;
        // The ids are copied and the list cleared under the lock, and the GL delete runs outside
        // it, so threads queueing ids wait only for the copy.
        synchronized (recycledTextures) {
            if (recycledTextures.isEmpty()) {
                return;
            }
            ids = new int[recycledTextures.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = recycledTextures.get(i);
            }
            recycledTextures.clear();
        }
        GLES20.glDeleteTextures(ids.length, ids, 0);
    }

    /**
     * Draws into the texture until {@link #endRenderTarget}; targets nest.
     */
    public void beginRenderTarget(RawTexture texture) {
        int[] previous = new int[1];
        // The current binding and viewport are saved before they change so endRenderTarget can
        // restore them; this is what allows targets to nest.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        targets.push(new int[]{previous[0], viewport[0], viewport[1], viewport[2], viewport[3]});
        // One framebuffer serves every target, since each begin reattaches its own texture to it.
        if (framebuffer == 0) {
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            framebuffer = fb[0];
        }
        // Makes the RawTexture's storage if it has none yet, so getId below returns a real texture
        // for the attachment.
        texture.prepare();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.getId(), 0);
        GLES20.glViewport(0, 0, texture.getWidth(), texture.getHeight());
    }

    public void endRenderTarget() {
        // push adds at the head and poll takes from the head, so the most recent beginRenderTarget
        // is undone first.
        int[] previous = targets.poll();
        if (previous == null) {
            Log.w(TAG, "endRenderTarget without beginRenderTarget");
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glViewport(previous[1], previous[2], previous[3], previous[4]);
    }

    /** Clears the current target to the colour (r, g, b, a in 0..1). */
    public void clearBuffer(float[] argb) {
        GLES20.glClearColor(argb[0], argb[1], argb[2], argb[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws the texture, through the texture transform (null for none), into the rectangle
     * (x, y, w, h) of the current target.
     */
    public void drawTexture(BasicTexture texture, float[] texMatrix, int x, int y, int w, int h) {
        int textureId = texture.getId();
        // A recycled texture has id 0 and draws nothing.
        if (textureId == 0) {
            return;
        }
        boolean external = texture.getTarget() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        int program = external ? oesProgram() : program2DLazy();
        GLES20.glUseProgram(program);
        // The quad spans the whole viewport, so setting the viewport to (x, y, w, h) is what
        // places and scales the drawing.
        GLES20.glViewport(x, y, w, h);

        // Unflipped gives l=0, r=1, b=0, t=1, so the bottom-left corner samples (0, 0); a vertical
        // flip swaps b and t, and the bottom-left corner then samples (0, 1).
        float l = texture.isFlippedHorizontally() ? 1f : 0f, r = 1f - l;
        float b = texture.isFlippedVertically() ? 1f : 0f, t = 1f - b;
        texCoords.position(0);
        texCoords.put(new float[]{l, b, 0f, 1f, r, b, 0f, 1f, l, t, 0f, 1f, r, t, 0f, 1f});
        // put moves the position to the end, and the attribute pointer reads from the current
        // position, so both buffers are rewound first.
        texCoords.position(0);
        vertices.position(0);

        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 4, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                texMatrix != null ? texMatrix : identity, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.getTarget(), textureId);
        // The sampler reads texture unit 0, the unit made active just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        if (texture.isOpaque()) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE with ONE_MINUS_SRC_ALPHA blends colours that already carry premultiplied alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
        // Unbinding the texture and program leaves no state from this draw for other GL code that
        // shares the context.
        GLES20.glBindTexture(texture.getTarget(), 0);
        GLES20.glUseProgram(0);
    }

    private int program2DLazy() {
        if (program2D == 0) {
            program2D = buildProgram(VERTEX_SHADER, FRAGMENT_2D);
        }
        return program2D;
    }

    private int oesProgram() {
        if (programOES == 0) {
            programOES = buildProgram(VERTEX_SHADER, FRAGMENT_OES);
        }
        return programOES;
    }

    private static int buildProgram(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged; the handle is returned anyway.
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
        }
        // The shaders are attached, so this only marks them for deletion; GL frees them when they
        // are detached or the program is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct, in native byte order,
        // with 4 bytes per float.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
