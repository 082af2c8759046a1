/*
 * The view is its own overlay window: show adds it to the window manager at a square size, and
 * hide removes it. show does not open the camera. The TextureView's surface callback opens it once
 * the surface exists. The camera is released when the surface is destroyed, on hide, and before
 * every reopen, so at most one Camera is held. Dragging and the enlarge button change the
 * layoutParams object in place, and updateViewLayout is called only while showing. The showing
 * flag keeps the view from being added twice or removed while unattached.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.Global;

import java.io.IOException;

/**
 * Floating camera preview shown over the screen while recording, so the camera picture is
 * recorded too. It can be dragged, switched between front and back camera, enlarged and closed.
 */
public class FloatCameraWindow extends LinearLayout implements IFloatWindow {
    /**
     * Edge of the square window in dp; applySize scales it by the display density.
     */
    private static final int SMALL_SIZE_DP = 120;
    private static final int LARGE_SIZE_DP = 200;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final FloatWindowListener listener;
    private TextureView textureView;
    private Camera camera;
    /**
     * Facing that openCamera looks for. It starts at front, switchCamera toggles it, and it is
     * kept across hide and show.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean showing = false;
    private boolean large = false;
    /**
     * Raw screen coordinates of the last touch, so each move adds only the distance since the
     * previous event.
     */
    private float lastX, lastY;

    public FloatCameraWindow(Context context, FloatWindowListener listener) {
        super(context);
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // This window's own parameter object, not the one in Global that other windows share, so
        // moving the camera leaves them in place.
        layoutParams = Global.createWindowParams();
        inflateLayout();
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_camera_layout, null);
        FrameLayout parent = view.findViewById(R.id.float_camera_parent);
        // Added at index 0 of the layout's frame, so the layout's buttons draw above the preview.
        textureView = new TextureView(getContext());
        parent.addView(textureView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The camera is opened only here, once the window is attached and its surface
                // exists.
                openCamera(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                releaseCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        view.findViewById(R.id.ivCameraClose).setOnClickListener(v -> hide());
        view.findViewById(R.id.ivCameraSwitch).setOnClickListener(v -> switchCamera());
        view.findViewById(R.id.ivCameraFull).setOnClickListener(v -> {
            // While hidden, only the flag changes; show's applySize then picks up the new size.
            large = !large;
            applySize();
            if (showing) {
                windowManager.updateViewLayout(this, layoutParams);
            }
        });
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Example: at density 2.75 the small window is (int)(120 * 2.75) = 330 px square, and the
     * large one is 550 px.
     */
    private void applySize() {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) ((large ? LARGE_SIZE_DP : SMALL_SIZE_DP) * density);
        layoutParams.width = size;
        layoutParams.height = size;
    }

    private void openCamera(SurfaceTexture surface) {
        // Any camera already held is released first, so a switch never holds two.
        releaseCamera();
        int count = Camera.getNumberOfCameras();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera with the wanted facing. If none matches but cameras exist, camera
        // 0 is used, for example on a device with only a back camera when front was asked for.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
                break;
            }
        }
        if (id < 0 && count > 0) {
            id = 0;
        }
        try {
            if (id < 0) {
                // With no camera at all, the same toast path as a failed open is taken.
                throw new IOException("no camera");
            }
            camera = Camera.open(id);
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            Toast.makeText(getContext(), R.string.float_sr_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void switchCamera() {
        // Only the facing changes here if the surface is not ready yet; onSurfaceTextureAvailable
        // will then open the new facing.
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Records the down point even when a child button takes the tap. Returning true on a move
     * takes the gesture from the child, so dragging across a button moves the window, while a
     * plain tap still reaches the button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a move from raw x 300 to 340 adds 40 px to x. Gravity is top-start, so
                // x and y are offsets from the top left.
                layoutParams.x += (int) (event.getRawX() - lastX);
                layoutParams.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // A drag before show only changes the stored parameters, which show then uses.
                if (showing) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        // The size is recomputed from large on each show, so a toggle made while hidden takes
        // effect here.
        applySize();
        windowManager.addView(this, layoutParams);
        showing = true;
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        // showing is cleared before the removal and the callback, so a hide reached again from
        // close() returns at once.
        showing = false;
        // Also released in onSurfaceTextureDestroyed. A second call does nothing, because camera
        // is then null.
        releaseCamera();
        windowManager.removeView(this);
        if (listener != null) {
            // Reached only when the window was actually showing, whether its own close button or a
            // caller hid it.
            listener.close();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Told after the window has been removed and the camera released.
     */
    public interface FloatWindowListener {
        void close();
    }
}
