// Stand-in for the GSYVideoPlayer library (not served by any registry): only the members this app calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;

/**
 * Base of the video views: inflates the subclass's layout, finds its standard parts by id name
 * (thumb, title, back, fullscreen, start), keeps the play state and the UI options, and opens
 * a copy of itself full screen or as a small window.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected boolean mAutoFullWithSize = false;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mThumbPlay = false;
    protected boolean mIsTouchWiget = true;
    protected int mDismissControlTime = 2500;
    protected boolean mLooping = false;
    protected Surface mSurface;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        removeAllViews();
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mStartButton = find("start");
        mThumbImageViewLayout = find("thumb");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, false));
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /**
     * Shows the playing state: the cover goes, the start button stays.
     */
    protected void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
    }

    public void onSurfaceUpdated(Surface surface) {
        mSurface = surface;
    }

    /**
     * Copies the options of one view to its full-screen or small-window copy.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mCurrentState = from.mCurrentState;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mThumbPlay = from.mThumbPlay;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mLooping = from.mLooping;
        if (from.mTitleTextView != null && to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitleTextView.getText());
        }
    }

    /**
     * Opens a copy of this view over the whole window of the activity; its back button closes it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored in this stub, unlike GSYVideoPlayer,
        // which hides the action bar and the status bar when they are true before showing the
        // full-screen copy.
        ViewGroup content = contentOf(context);
        GSYBaseVideoPlayer copy = newCopy(context);
        if (content == null || copy == null) {
            return copy;
        }
        content.addView(copy, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cloneParams(this, copy);
        if (copy.mBackButton != null) {
            copy.mBackButton.setOnClickListener(v -> content.removeView(copy));
        }
        return copy;
    }

    /**
     * Opens a copy of this view of the given size at the bottom-right of the window.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // As in startWindowFullscreen, actionBar and statusBar are ignored here, whereas
        // GSYVideoPlayer takes them into account when it places the small window.
        ViewGroup content = contentOf(getContext());
        GSYBaseVideoPlayer copy = newCopy(getContext());
        if (content == null || copy == null) {
            return copy;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        content.addView(copy, lp);
        cloneParams(this, copy);
        return copy;
    }

    private GSYBaseVideoPlayer newCopy(Context context) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> c = getClass().getConstructor(Context.class);
            return c.newInstance(context);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ViewGroup contentOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }
}
