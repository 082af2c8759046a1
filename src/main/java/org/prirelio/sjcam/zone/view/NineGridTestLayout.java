/*
 * Lays out one ImageView per picture of a post and loads each with Glide. Setting the URL list,
 * the thumbnail list or the show-all flag rebuilds the children, showing the thumbnail at an index
 * when there is one and the full URL otherwise. Each child keeps its URL as a tag so an identical
 * rebuild can be skipped. onMeasure and onLayout size the children as square cells in columns, or
 * the only child at the single-picture ratio. A counter shared by the loads tells the listener
 * once all of them have ended.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.ui.activity.SPrePhotoActivityNewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post in a grid of up to nine: one picture fills the width at its own ratio
 * (setSize), two and four go in two columns, the others in three. Tapping a picture of a photo
 * post opens the photo viewer at it; for a video or panorama the tap goes to this view's own
 * click listener.
 */
public class NineGridTestLayout extends ViewGroup {

    public interface OnImageLoadCompleteListener {
        void onImageLoadComplete();
    }

    private static final int MAX = 9;

    private final List<String> urlList = new ArrayList<>();
    private final List<String> thumbList = new ArrayList<>();
    /**
     * Width / height of a single picture; 16:9 until setSize gives a positive ratio.
     */
    private float singleRatio = 16f / 9f;
    private boolean isVideo;
    private boolean isPanoram;
    private boolean isShowAll = true;
    /**
     * When true, rebuild recreates the children even if their URLs are unchanged; setting it does
     * not rebuild by itself.
     */
    private boolean forceToRefresh;
    private boolean fullScreen;
    /**
     * A flag of 2 sends taps to this view's click listener, as for a video or panorama.
     */
    private int flag;
    private int spacing;
    private SContentDetailedModel model;
    private Context mContext;
    private OnImageLoadCompleteListener loadCompleteListener;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Gap between grid cells, 3 dp, e.g. 9 px at density 3.
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnImageLoadCompleteListener(OnImageLoadCompleteListener l) {
        this.loadCompleteListener = l;
    }

    public void setUrlList(List<String> urls) {
        urlList.clear();
        if (urls != null) {
            urlList.addAll(urls);
        }
        rebuild();
    }

    public void setThumbList(List<String> thumbs) {
        thumbList.clear();
        if (thumbs != null) {
            thumbList.addAll(thumbs);
        }
        rebuild();
    }

    /** width / height of a single picture. */
    public void setSize(float ratio) {
        if (ratio > 0) {
            singleRatio = ratio;
            requestLayout();
        }
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setPanoram(boolean panoram) {
        isPanoram = panoram;
    }

    public void setModel(SContentDetailedModel model) {
        this.model = model;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIsShowAll(boolean showAll) {
        isShowAll = showAll;
        rebuild();
    }

    public void setForceToRefresh(boolean force) {
        forceToRefresh = force;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private int count() {
        int n = Math.max(urlList.size(), thumbList.size());
        // Up to nine pictures, or three when not showing all; e.g. 5 URLs and 2 thumbnails with
        // show-all off give 3.
        return Math.min(n, isShowAll ? MAX : Math.min(n, 3));
    }

    private void rebuild() {
        int n = count();
        // Skips the rebuild when the same URLs are already shown, so binding an unchanged post
        // again does not reload; an empty grid is always cleared and rebuilt.
        if (!forceToRefresh && getChildCount() == n && n > 0 && sameContent()) {
            return;
        }
        removeAllViews();
        // One-element array so the listener callbacks can count down the pictures still loading.
        final int[] pending = {n};
        for (int i = 0; i < n; i++) {
            final int index = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(v -> onImageClick(index));
            // Thumbnail first, else the full URL; the index stays in range because n is at most
            // the larger list size.
            String url = i < thumbList.size() ? thumbList.get(i) : urlList.get(i);
            iv.setTag(url);
            addView(iv);
            // Loading into a destroyed activity is skipped; the empty ImageView still takes its
            // grid cell.
            if (!isActivityAlive()) {
                continue;
            }
            // Both callbacks return false so Glide still puts the picture, or its failure
            // handling, on the ImageView.
            Glide.with(this).load(url).listener(new RequestListener<android.graphics.drawable.Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object m, Target<android.graphics.drawable.Drawable> t, boolean first) {
                    done();
                    return false;
                }

                @Override
                public boolean onResourceReady(android.graphics.drawable.Drawable r, Object m, Target<android.graphics.drawable.Drawable> t, DataSource d, boolean first) {
                    done();
                    return false;
                }

                private void done() {
                    // Failures count as done too, so the listener fires when the last load ends
                    // either way.
                    pending[0]--;
                    if (pending[0] == 0 && loadCompleteListener != null) {
                        loadCompleteListener.onImageLoadComplete();
                    }
                }
            }).into(iv);
        }
    }

    private boolean sameContent() {
        for (int i = 0; i < getChildCount(); i++) {
            // Recomputes the URL rebuild would give for each existing child; a child beyond both
            // lists means the content differs.
            String url = i < thumbList.size() ? thumbList.get(i) : (i < urlList.size() ? urlList.get(i) : null);
            if (url == null || !url.equals(getChildAt(i).getTag())) {
                return false;
            }
        }
        return true;
    }

    private boolean isActivityAlive() {
        Context c = getContext();
        return !(c instanceof android.app.Activity) || !((android.app.Activity) c).isDestroyed();
    }

    private void onImageClick(int index) {
        // performClick hands the tap to whatever OnClickListener is set on this grid.
        if (isVideo || isPanoram || flag == 2) {
            performClick();
            return;
        }
        // The viewer gets the full URLs, not the thumbnails, through its static setters before it
        // is opened.
        ArrayList<String> list = new ArrayList<>(urlList);
        if (list.isEmpty() || mContext == null) {
            return;
        }
        SPrePhotoActivityNewV2.setLists(list);
        SPrePhotoActivityNewV2.setModel(model);
        SPrePhotoActivityNewV2.setPos(index);
        // The opened URL is clamped to the last one, since more thumbnails than URLs can give an
        // index past the URL list; setPos still gets the tapped index.
        SPrePhotoActivityNewV2.open(mContext, list.get(Math.min(index, list.size() - 1)), model);
    }

    private int columns(int n) {
        if (n <= 1) {
            return 1;
        }
        return (n == 2 || n == 4) ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int height = 0;
        if (n == 1) {
            // Single picture: full width at its ratio, e.g. 1080 px at 16:9 gives 607 px high.
            height = (int) (width / singleRatio);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (n > 1) {
            int cols = columns(n);
            int rows = (n + cols - 1) / cols;
            // Square cells share the width minus the gaps, e.g. width 1080, spacing 9 and 3
            // columns give 354 px; 5 pictures then need 2 rows, 2*354+9 = 717 px high.
            int cell = (width - spacing * (cols - 1)) / cols;
            for (int i = 0; i < n; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height = rows * cell + (rows - 1) * spacing;
        }
        // With no children the height stays 0; the width is the spec size whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int cols = columns(n);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int row = i / cols;
            int col = i % cols;
            // Positions start at this view's top-left and use the measured cell size, so they rely
            // on onMeasure having run.
            int left = col * (child.getMeasuredWidth() + spacing);
            int top = row * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
