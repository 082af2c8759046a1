/*
 * Builds a black frame with a ViewPager that fills it and an index label near the top. The pager's
 * adapter makes one ScaleImageView per data item and tags it with its position, so findImage can
 * find it later. The caller sets data, loader and listeners, then calls watch, which installs a
 * fresh adapter and jumps to the clamped start page. Touch handling takes over a mostly vertical
 * single-finger move on an unzoomed picture, moves the whole pager with the finger and fades the
 * background. Status callbacks fire synchronously, in sequence, from watch and close.
 */
package org.prirelio.sjcam.zone.view.dragviewer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.view.dragviewer.ImageLoader;
import org.prirelio.sjcam.zone.view.dragviewer.ViewData;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnImageChangedListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnItemClickListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnItemLongClickListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnPreviewStatusListener;
import org.prirelio.sjcam.zone.view.dragviewer.widget.photoview.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen picture viewer: the pictures side by side in a pager, each zoomable. With drag
 * on, pulling a picture down (when not zoomed) by a quarter of the height closes the viewer
 * ({@link #STATUS_COMPLETE_CLOSE}); a shorter pull springs back. A tap that no listener handles
 * closes it too.
 */
public class ImageViewer extends FrameLayout {

    /**
     * watch reports READY_OPEN, COMPLETE_OPEN, then WATCHING; close reports READY_CLOSE, CLOSING,
     * then COMPLETE_CLOSE.
     */
    public static final int STATUS_READY_OPEN = 1;
    public static final int STATUS_OPENING = 2;
    public static final int STATUS_COMPLETE_OPEN = 3;
    public static final int STATUS_WATCHING = 4;
    public static final int STATUS_READY_CLOSE = 5;
    public static final int STATUS_CLOSING = 6;
    public static final int STATUS_COMPLETE_CLOSE = 7;
    public static final int STATUS_SILENCE = 0;

    private final ViewPager mPager;
    private final TextView mIndex;
    /**
     * Kept as plain Objects and handed to the raw loader unchecked, so the loader must accept
     * whatever element type was set.
     */
    private final List<Object> mImageData = new ArrayList<>();
    private final List<ViewData> mViewData = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoader mImageLoader;
    private int mStartPosition;
    private boolean mShowIndex = true;
    private boolean mDoDrag = true;
    /**
     * Only the value 2 allows upward pulls; any other value acts like 1 and starts a drag only on
     * a downward move.
     */
    private int mDragType = 1;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnImageChangedListener mImageChangedListener;
    private OnPreviewStatusListener mPreviewStatusListener;
    private OnDoubleClickListener mDoubleClickListener;
    /**
     * Platform minimum move in pixels before a vertical move can count as a drag.
     */
    private final int mTouchSlop;
    /**
     * Where the gesture's first finger went down; interception and drag handling both measure
     * their offsets from this point.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndex = new TextView(context);
        mIndex.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 40 dp converted with the screen density, e.g. 120 px at density 3.
        lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mIndex, lp);
        // On each swipe the label is updated and the listener told; findImage gives null if no
        // page view with that tag is in the pager.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
                if (mImageChangedListener != null) {
                    mImageChangedListener.onImageSelected(position, findImage(position));
                }
            }
        });
    }

    /**
     * Affects only later gestures; when off, interception falls straight to the default.
     */
    public void doDrag(boolean drag) {
        mDoDrag = drag;
    }

    /** 1: pull down only; 2: pull up or down. */
    public void setDragType(int type) {
        mDragType = type;
    }

    /**
     * Copied into the viewer's own list, so later changes to the caller's list go unseen; null
     * leaves it empty; it takes effect at the next watch.
     */
    public void setImageData(List<?> data) {
        mImageData.clear();
        if (data != null) {
            mImageData.addAll(data);
        }
    }

    @SuppressWarnings("rawtypes")
    public void setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
    }

    public void setStartPosition(int position) {
        mStartPosition = position;
    }

    public void showIndex(boolean show) {
        mShowIndex = show;
        // Sets visibility at once; the next updateIndex also hides the label when there is only
        // one picture.
        mIndex.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Copied into the viewer's own list; null leaves it empty.
     */
    public void setViewData(List<ViewData> data) {
        mViewData.clear();
        if (data != null) {
            mViewData.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        mItemLongClickListener = l;
    }

    public void setOnImageChangedListener(OnImageChangedListener l) {
        mImageChangedListener = l;
    }

    public void setOnPreviewStatusListener(OnPreviewStatusListener l) {
        mPreviewStatusListener = l;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener l) {
        mDoubleClickListener = l;
    }

    public int getCurrentPosition() {
        return mPager.getCurrentItem();
    }

    /**
     * null when no page view tagged with the current position is in the pager.
     */
    public ScaleImageView getCurrentView() {
        return findImage(getCurrentPosition());
    }

    /**
     * Shows the pictures, starting at the start position.
     */
    public void watch() {
        setVisibility(VISIBLE);
        // Undoes any drag offset and background fade left over from an earlier session.
        mPager.setTranslationY(0);
        setBackgroundColor(Color.BLACK);
        // Reported before the adapter is set, so the view passed along may be null.
        status(STATUS_READY_OPEN);
        // A new adapter on each call rebuilds every page from the current data.
        mPager.setAdapter(new Adapter());
        // Clamps to the data range, e.g. start 7 with 5 pictures gives 4 and -2 gives 0; with no
        // pictures, min gives -1 and max raises it to 0.
        int start = Math.max(0, Math.min(mStartPosition, mImageData.size() - 1));
        mPager.setCurrentItem(start, false);
        updateIndex(start);
        status(STATUS_COMPLETE_OPEN);
        status(STATUS_WATCHING);
        if (mImageChangedListener != null) {
            // Posted to a later turn of the message loop so the start page's view has a chance to
            // be added before findImage looks for it.
            post(() -> mImageChangedListener.onImageSelected(start, findImage(start)));
        }
    }

    /**
     * Closes the viewer.
     */
    public void close() {
        status(STATUS_READY_CLOSE);
        status(STATUS_CLOSING);
        // Hidden between CLOSING and COMPLETE_CLOSE, with no animation; the pager's translation
        // stays until the next watch resets it.
        setVisibility(GONE);
        status(STATUS_COMPLETE_CLOSE);
    }

    private void status(int status) {
        if (mPreviewStatusListener != null) {
            // Each status carries the current page's view, which may be null.
            mPreviewStatusListener.onPreviewStatus(status, getCurrentView());
        }
    }

    private void updateIndex(int position) {
        // One-based label, e.g. position 2 of 5 shows 3/5.
        mIndex.setText((position + 1) + "/" + mImageData.size());
        mIndex.setVisibility(mShowIndex && mImageData.size() > 1 ? VISIBLE : GONE);
    }

    private ScaleImageView findImage(int position) {
        // Relies on instantiateItem tagging each page with its boxed position; findViewWithTag
        // compares tags with equals, so the Integers match by value.
        View v = mPager.findViewWithTag(position);
        return v instanceof ScaleImageView ? (ScaleImageView) v : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With drag off, default interception applies and touches go to the pager and pictures.
        if (!mDoDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each gesture starts undragged; DOWN is not intercepted, so the pager still sees
                // the start of every gesture.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                ScaleImageView current = getCurrentView();
                // Counts as zoomed only when the scale is more than 0.01 above the minimum, so
                // rounding after a zoom-out still allows dragging.
                boolean zoomed = current != null && current.getScale() > current.getMinimumScale() + 0.01f;
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                boolean rightWay = mDragType == 2 || dy > 0;
                // Takes over only for one finger moving in the allowed direction, past the slop,
                // with vertical movement more than twice the horizontal, e.g. dy 40, dx 15
                // qualifies (with a slop below 40) but dy 40, dx 25 does not.
                if (!zoomed && ev.getPointerCount() == 1 && rightWay && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    mDragging = true;
                    // Returning true sends CANCEL to the child and routes the rest of the gesture
                    // to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag, touches on the frame itself get default handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        // Measured from the DOWN point saved during interception, so the pager jumps to the full
        // finger offset, slop included.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPager.setTranslationY(dy);
                // Fraction is the offset over the height, capped at 1, e.g. a 500 px pull on a
                // 2000 px view gives 0.25 and alpha 191; Math.max avoids dividing by zero before
                // layout.
                float fraction = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
                setBackgroundColor(Color.argb((int) (255 * (1 - fraction)), 0, 0, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // CANCEL counts like a release, e.g. on a 2000 px view a pull over 500 px closes
                // and a shorter one springs back.
                if (Math.abs(dy) > getHeight() / 4f) {
                    close();
                } else {
                    mPager.setTranslationY(0);
                    setBackgroundColor(Color.BLACK);
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed so the drag keeps receiving
                // the rest of the gesture.
                return true;
        }
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new view per page, not recycled; destroyItem removes it again.
            final ScaleImageView image = new ScaleImageView(getContext());
            image.setPosition(position);
            image.setTag(position);
            image.setOnViewTapListener((view, x, y) -> {
                boolean handled = mItemClickListener != null && mItemClickListener.onItemClick(position, view);
                if (!handled) {
                    close();
                }
            });
            image.setOnLongClickListener(v -> {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(position, v);
                    return true;
                }
                return false;
            });
            // When a double-click listener is set, single taps are handled in onSingleTapConfirmed
            // below, with the same close rule as the tap listener.
            if (mDoubleClickListener != null) {
                image.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        mDoubleClickListener.onDoublcClick(e);
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        boolean handled = mItemClickListener != null && mItemClickListener.onItemClick(position, image);
                        if (!handled) {
                            close();
                        }
                        // Consumed either way, whether the listener handled the tap or the viewer
                        // closed.
                        return true;
                    }
                });
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                // Called after the view is added, with the element at the same position; the raw
                // loader receives it unchecked.
                mImageLoader.displayImage(position, mImageData.get(position), image);
            }
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
