/*
 * Video player view on StandardGSYVideoPlayer with its own layout, and the static block sets the
 * system media player as the player manager. It keeps the cover image shown until a video surface
 * appears, loads the same cover URL into the fullscreen copy, and hides the start button while
 * playing and in the small window. customDetail turns it into a stripped-down looping view with no
 * title, back, fullscreen or control row.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYPlayerView extends StandardGSYVideoPlayer {
    static {
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    /**
     * Kept so startWindowFullscreen can load the same cover into the new player instance.
     */
    private String mCoverOriginUrl;

    private ImageView mCoverImage;

    private RelativeLayout mRlControl;

    public GSYPlayerView(Context context) {
        this(context, null);
    }

    public GSYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_player_view;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // customDetail dereferences mRlControl, so the layout must contain rl_control.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mRlControl = (RelativeLayout) findViewById(R.id.rl_control);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    public void loadCoverImage(String url) {
        mCoverOriginUrl = url;
        // Glide loads asynchronously into the cover view, using the base player's context.
        Glide.with(mContext).load(mCoverOriginUrl).into(mCoverImage);
    }


    /**
     * Hides the header, fullscreen button and control row, then sets looping, thumbnail-tap play,
     * touch widgets off and a 1000ms control hide delay.
     */
    public void customDetail(){
        setViewShowState(mTitleTextView, GONE);
        setViewShowState(mBackButton, GONE);
        setViewShowState(mFullscreenButton, GONE);
        mRlControl.setVisibility(GONE);

        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        mAutoFullWithSize = false;
        //失去音频焦点时不释放
        mReleaseWhenLossAudio = false;
        setThumbPlay(true);
        setIsTouchWiget(false);
        setDismissControlTime(1000);
        setLooping(true);
    }



    @Override //全屏播放
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYPlayerView gsyPlayerView = (GSYPlayerView) super.startWindowFullscreen(context, actionBar, statusBar);
        // cloneParams here copies only the animation flag from this class's fields, so the cover
        // is loaded into the new instance here; an empty or null URL skips it.
        if (!TextUtils.isEmpty(mCoverOriginUrl)) {
            gsyPlayerView.loadCoverImage(mCoverOriginUrl);
        }
        return gsyPlayerView;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        GSYPlayerView gsyPlayerView = (GSYPlayerView) super.showSmallVideo(size, actionBar, statusBar);
        // Hides the small player's start button, then drops its reference.
        gsyPlayerView.mStartButton.setVisibility(GONE);
        gsyPlayerView.mStartButton = null;
        return gsyPlayerView;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        GSYPlayerView gsyPlayerView = (GSYPlayerView) from;
        GSYPlayerView xxVideo = (GSYPlayerView) to;
        // Carries the fullscreen animation flag onto the player that fullscreen or the small
        // window creates.
        xxVideo.mShowFullAnimation = gsyPlayerView.mShowFullAnimation;
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The start button stays hidden whenever the playing UI is shown.
        setViewShowState(mStartButton, GONE);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);

        // Once a frame reaches the surface, the cover is hidden so the video shows.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Ignores every request to hide the thumbnail layout; it is hidden only by the two surface
        // callbacks, which call setVisibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }


    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For renderers other than TEXTURE the cover is hidden as soon as the surface is
        // available; with TEXTURE it waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE
                && mThumbImageViewLayout != null
                && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }
}
