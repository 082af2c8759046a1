/*
 * Renders its image into an offscreen bitmap and clips it to a mask drawable, which defaults to a
 * black oval. The image can be grayed out while the view is pressed, and a border drawable is
 * drawn on top before the bitmap reaches the screen. setFrame records the view's size and sizes
 * the mask and border to it. onDraw rebuilds the bitmap when mCacheValid is false or the size has
 * changed. The state, invalidate and verify overrides let the mask and border react to press state
 * and redraw requests. The setLoadUrl overloads and setImageURI hand image loading to Glide, using
 * the current placeholder.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.prirelio.sjcam.zone.R;

/**
 * ImageView with a masked border drawn on top.
 */
public class BezelImageView extends AppCompatImageView {

    /**
     * Passed to each saveLayer call in onDraw so the whole layer is saved and later composited
     * back by restoreToCount.
     */
    private static final int LAYER_FLAGS = Canvas.ALL_SAVE_FLAG;

    /**
     * The mask's painted pixels decide where the image stays visible, because the image is
     * composited onto it with SRC_IN.
     */
    private Drawable mMaskDrawable;
    private Drawable mPlaceholderDrawable;
    /**
     * Drawn last into the cache bitmap, so it always sits over the masked image.
     */
    private final Drawable mBorderDrawable;
    private boolean mDesaturateOnPress = false;
    /**
     * SRC_IN keeps layer pixels only where the cache already has coverage from the mask. Its color
     * filter is reset on every rebuild.
     */
    private final Paint mMaskedPaint;
    /**
     * Serves as a full-rectangle opaque mask in the pressed-and-desaturate case when there is no
     * mask drawable.
     */
    private final Paint mBlackPaint;
    /**
     * Starts as a 1x1 bitmap so the first resize in onDraw always has a bitmap to recycle.
     */
    private Bitmap mCacheBitmap;
    private Rect mBounds;
    private RectF mBoundsF;
    private int mCachedWidth;
    private int mCachedHeight;
    /**
     * Cleared by setFrame when the frame changes, and read by onDraw to decide whether to rebuild
     * the bitmap.
     */
    private boolean mCacheValid = false;
    private ColorMatrixColorFilter mDesaturateColorFilter;

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every attribute read must happen before a.recycle() below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BezelImageView, defStyleAttr, 0);

        mPlaceholderDrawable = a.getDrawable(R.styleable.BezelImageView_placeholder);
        if (mPlaceholderDrawable != null) {
            // Shown right away, and also passed to Glide as the placeholder by the setLoadUrl
            // overloads.
            setImageDrawable(mPlaceholderDrawable);
        }

        mMaskDrawable = a.getDrawable(R.styleable.BezelImageView_maskDrawable);
        // Without a maskDrawable attribute, a black oval is used, so the image is cropped to a
        // circle or ellipse that fills the view.
        if (mMaskDrawable == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.BLACK);
            mMaskDrawable = gradientDrawable;
        }
        if (mMaskDrawable != null) {
            // Registering this view as the callback routes the drawable's redraw requests to
            // invalidateDrawable below.
            mMaskDrawable.setCallback(this);
        }

        mBorderDrawable = a.getDrawable(R.styleable.BezelImageView_borderDrawable);
        if (mBorderDrawable != null) {
            mBorderDrawable.setCallback(this);
        }

        mDesaturateOnPress = a.getBoolean(R.styleable.BezelImageView_desaturateOnPress, mDesaturateOnPress);

        a.recycle();

        mBlackPaint = new Paint();
        mBlackPaint.setColor(Color.BLACK);

        mMaskedPaint = new Paint();
        mMaskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mCacheBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        // The grayscale filter is built only when desaturateOnPress is set, and onDraw only reads
        // it in that case.
        if (mDesaturateOnPress) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            mDesaturateColorFilter = new ColorMatrixColorFilter(cm);
        }

        // Center-crop makes the image cover the whole mask area with no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Only stores the drawable and does not display it. It takes effect on the next setLoadUrl
     * call as Glide's placeholder.
     */
    public void setPlaceholderImage(final int res) {
        mPlaceholderDrawable = getResources().getDrawable(res);
    }

    /**
     * The bounds always start at 0,0 and take the view's width and height. The mask and border are
     * resized on every frame, but the cache is marked stale only when the frame actually changed.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        mBounds = new Rect(0, 0, r - l, b - t);
        mBoundsF = new RectF(mBounds);

        if (mBorderDrawable != null) {
            mBorderDrawable.setBounds(mBounds);
        }

        if (mMaskDrawable != null) {
            mMaskDrawable.setBounds(mBounds);
        }

        if (changed) {
            mCacheValid = false;
        }

        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mBounds stays null until the first layout, so nothing is drawn before that.
        if (mBounds == null) {
            return;
        }

        int width = mBounds.width();
        int height = mBounds.height();

        if (width == 0 || height == 0) {
            return;
        }

        // If the size changes, for example from 100x100 to 200x100, a new bitmap is allocated. At
        // the same size, the old bitmap is erased to transparent so stale pixels don't leak into
        // the new composite.
        if (!mCacheValid || width != mCachedWidth || height != mCachedHeight) {
            if (width != mCachedWidth || height != mCachedHeight) {
                // The old bitmap is released before it is replaced.
                mCacheBitmap.recycle();
                mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                mCachedWidth = width;
                mCachedHeight = height;
            } else {
                mCacheBitmap.eraseColor(0);
            }

            final Canvas cacheCanvas = new Canvas(mCacheBitmap);
            // The pressed state is sampled when the bitmap is rebuilt. A press change shows only
            // once the view redraws.
            final ColorFilter filter = (mDesaturateOnPress && isPressed()) ? mDesaturateColorFilter : null;

            if (mMaskDrawable != null) {
                // The order matters: the mask is drawn first, then a SRC_IN layer receives the
                // image, and restoreToCount composites that layer onto the mask. The result keeps
                // the image only where the mask has alpha, with the filter applied.
                final int count = cacheCanvas.save();
                mMaskDrawable.draw(cacheCanvas);
                mMaskedPaint.setColorFilter(filter);
                cacheCanvas.saveLayer(mBoundsF, mMaskedPaint, LAYER_FLAGS);
                super.onDraw(cacheCanvas);
                cacheCanvas.restoreToCount(count);
            } else {
                if (mDesaturateOnPress && isPressed()) {
                    final int count = cacheCanvas.save();
                    // The opaque black rectangle acts as a full mask, so SRC_IN keeps the whole
                    // image but passes it through the grayscale filter.
                    cacheCanvas.drawRect(0, 0, mCachedWidth, mCachedHeight, mBlackPaint);
                    mMaskedPaint.setColorFilter(mDesaturateColorFilter);
                    cacheCanvas.saveLayer(mBoundsF, mMaskedPaint, LAYER_FLAGS);
                    super.onDraw(cacheCanvas);
                    cacheCanvas.restoreToCount(count);
                } else {
                    super.onDraw(cacheCanvas);
                }
            }

            // Draw the border on top of the image
            if (mBorderDrawable != null) {
                mBorderDrawable.draw(cacheCanvas);
            }
        }

        // mBounds.left and top are always 0 here, so the bitmap lands at the view's origin.
        canvas.drawBitmap(mCacheBitmap, mBounds.left, mBounds.top, null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mBorderDrawable != null && mBorderDrawable.isStateful()) {
            mBorderDrawable.setState(getDrawableState());
        }

        if (mMaskDrawable != null && mMaskDrawable.isStateful()) {
            mMaskDrawable.setState(getDrawableState());
        }

        // When the view mirrors its parent's state, a redraw is posted on the next animation frame
        // so the pressed look is repainted.
        if (isDuplicateParentStateEnabled()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (dr == mBorderDrawable || dr == mMaskDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mBorderDrawable || who == mMaskDrawable || super.verifyDrawable(who);
    }

    /**
     * Passing 0 selects the branch below that has no error drawable.
     */
    public void setLoadUrl(String url) {
        setLoadUrl(url, 0);
    }

    /**
     * Loads a drawable resource through Glide with default options and no placeholder.
     */
    public void setLoadUrl(@DrawableRes int resId) {
        Glide.with(getContext())
                .load(resId)
                .into(this);
    }

    /**
     * @param errSrc DrawableRes
     */
    public void setLoadUrl(String url, @DrawableRes int errSrc) {
        // Only a positive resource id adds an error drawable. Both branches cache every variant on
        // disk, skip the transition animation and show the placeholder.
        if (errSrc > 0) {
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(errSrc)
                            .dontAnimate()
                            .placeholder(mPlaceholderDrawable))
                    .into(this);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(mPlaceholderDrawable))
                    .into(this);
        }
    }

    /**
     * Skips Glide's memory cache while still using the disk cache, so each call reloads this Uri
     * rather than reusing a bitmap held in memory.
     */
    public void setLoadUrl(final Uri uri) {
        Glide.with(getContext())
                .load(uri)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(mPlaceholderDrawable))
                .into(this);
    }

    @Override
    public void setImageURI(Uri uri) {
        setLoadUrl(uri);
    }
}
