package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.prirelio.sjcam.zone.R;

/**
 * An image loaded from a url or a local path with Glide (a video path shows its first frame),
 * kept at a width:height ratio when one is set (attr picRatio, or setAspectRatio).
 */
public class NetImageView extends AppCompatImageView {

    private float mAspectRatio;
    private Drawable mPlaceholder;

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetImageView);
            mAspectRatio = a.getFloat(R.styleable.NetImageView_picRatio, 0);
            mPlaceholder = a.getDrawable(R.styleable.NetImageView_ni_placeholder);
            a.recycle();
        }
    }

    /** width / height; 0 leaves the size to the layout. */
    public void setAspectRatio(float ratio) {
        if (ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    /** The ratio from a "width*height" / "widthxheight" text; text that can't be read is ignored. */
    public void setAspectRatio(String size) {
        if (size == null) {
            return;
        }
        String[] parts = size.toLowerCase().split("[x*,]");
        if (parts.length == 2) {
            try {
                float w = Float.parseFloat(parts[0].trim());
                float h = Float.parseFloat(parts[1].trim());
                if (w > 0 && h > 0) {
                    setAspectRatio(w / h);
                }
            } catch (NumberFormatException ignored) {
                // not a size
            }
        }
    }

    public void setImageUrl(String url) {
        if (isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (mPlaceholder != null) {
            options = options.placeholder(mPlaceholder);
        }
        Glide.with(this).load(url).apply(options).into(this);
    }

    /** Shows the first frame of a video file. */
    public void setVideoPath(String path) {
        if (isDestroyed()) {
            return;
        }
        Glide.with(this).load(path).apply(new RequestOptions().frame(0)).into(this);
    }

    private boolean isDestroyed() {
        Context c = getContext();
        return c instanceof android.app.Activity && ((android.app.Activity) c).isDestroyed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mAspectRatio));
        }
    }
}
