/*
 * Works out the view's measured size from the video's pixel size, sample aspect ratio, rotation
 * and a scale mode, so the video keeps its shape inside the space the parent offers. Each setter
 * stores its value and requests layout; onMeasure does all the fitting. Apart from that, a
 * SurfaceTextureListener wraps the texture in a Surface for the caller and releases it when the
 * texture goes away.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * The video surface of the players: sizes itself to the video's aspect (with its sample aspect
 * ratio and rotation) in one of the scale modes below, and can report its Surface coming and
 * going through {@link SurfaceCreateListener}.
 */
public class ResizeTextureView extends TextureView {

    /**
     * DEFAULT fits the video's own ratio inside, 16_9 and 4_3 fit a fixed ratio, MATCH_PARENT
     * fills the space, ORIGINAL keeps the pixel size where it fits, CENTER_CROP fills and
     * overflows one side.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public interface SurfaceCreateListener {
        void surfaceCreate(Surface surface);

        void surfaceDestroy();
    }

    private int mVideoWidth;
    private int mVideoHeight;
    private int mSarNum;
    private int mSarDen;
    private int mRotation;
    private int mScreenScale = SCREEN_SCALE_DEFAULT;
    private Surface mSurface;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        mSarNum = sarNum;
        mSarDen = sarDen;
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        mRotation = degree;
        // The view itself is rotated, so onMeasure swaps the width and height specs for 90 and
        // 270.
        setRotation(degree);
        requestLayout();
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        requestLayout();
    }

    /** Same as {@link #setScreenScale(int)}: how the video fills the view. */
    public void setDispalyRatio(int ratio) {
        setScreenScale(ratio);
    }

    /**
     * Reports the Surface of this view when it is ready and when it goes away; null stops that.
     */
    public void setGlSurfaceViewListener(final SurfaceCreateListener listener) {
        if (listener == null) {
            setSurfaceTextureListener(null);
            return;
        }
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface wraps the texture each time it becomes available; the size and
                // update callbacks do nothing.
                mSurface = new Surface(surfaceTexture);
                listener.surfaceCreate(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The listener is told first so it can stop rendering before the Surface is
                // released; returning true lets the TextureView release the SurfaceTexture.
                listener.surfaceDestroy();
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        if (mRotation == 90 || mRotation == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        // UNSPECIFIED specs take the video size, the other modes the spec size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || mScreenScale == SCREEN_SCALE_MATCH_PARENT) {
            setMeasuredDimension(width, height);
            return;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        if (mSarNum > 0 && mSarDen > 0) {
            // A sample aspect ratio widens or narrows the picture, e.g. 1440x1080 with 4:3 gives
            // 16:9; it is ignored unless both parts are positive.
            videoRatio = videoRatio * mSarNum / mSarDen;
        }
        switch (mScreenScale) {
            case SCREEN_SCALE_16_9:
                videoRatio = 16f / 9f;
                break;
            case SCREEN_SCALE_4_3:
                videoRatio = 4f / 3f;
                break;
            case SCREEN_SCALE_ORIGINAL:
                // ORIGINAL keeps the video's pixels, cut down to the offered space, and skips the
                // ratio fit.
                setMeasuredDimension(Math.min(width, videoWidth), Math.min(height, videoHeight));
                return;
            default:
                break;
        }
        float viewRatio = (float) width / height;
        // A video wider than the view fits the width and shrinks the height, otherwise the
        // reverse; CENTER_CROP picks the other side so the video overflows. E.g. view 1080x1920,
        // video 16:9: fit gives 1080x607, crop gives 3413x1920.
        boolean fitWidth = videoRatio > viewRatio;
        if (mScreenScale == SCREEN_SCALE_CENTER_CROP) {
            fitWidth = !fitWidth;
        }
        if (fitWidth) {
            height = (int) (width / videoRatio);
        } else {
            width = (int) (height * videoRatio);
        }
        setMeasuredDimension(width, height);
    }
}
