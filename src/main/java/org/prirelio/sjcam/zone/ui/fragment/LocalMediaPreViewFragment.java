/*
 * Shows one media item from a list as a preview page and starts the right viewer when it is
 * tapped. initFragment reads the "list" and "position" arguments, and initview sizes the
 * background image to the item's aspect ratio and picks photo, video or audio artwork. A tap on
 * the play button either plays the file inline in the MediaViewPlayer or, for files
 * JFCamera.isA50Video accepts that carry usable GPS records, opens a separate video activity; the
 * routing checks at the end of onClick can then open panoramic, photo or audio activities.
 * playOrStopPlayer switches between the player surface and the still views: playback start,
 * completion and the page being hidden all go through it. The player is released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.OutSeaPlayVideoActivity;
import org.prirelio.sjcam.zone.activity.PhotoPreViewActivity;
import org.prirelio.sjcam.zone.activity.PlayVideoActivity;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.gpsparser.GPSParser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.AudioPlayActivity;
import org.prirelio.sjcam.zone.ui.activity.PanoramVideoPlayerActivity;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.MediaViewPlayer;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.xutils.common.util.DensityUtil;

/**
 * One page per MediaInfo; the enclosing pager supplies the list and index through the arguments,
 * and the page is its own click, prepared and completion listener.
 */
public class LocalMediaPreViewFragment extends SBaseFragment implements View.OnClickListener, MediaViewPlayer.OnPreparedListener, MediaViewPlayer.OnCompletionListener {

    ImageView iv_bg;
    ImageView iv_play, iv_panoram,iv_default_bg;
    private ArrayList<MediaInfo> mDatas;
    private int position;
    /**
     * Cache keyed by the path's hashCode: 0 (the SparseIntArray default for a missing key) means
     * not yet checked, 1 means JFCamera reported a 360 photo, 2 means it did not.
     */
    private final SparseIntArray mIsPanoram = new SparseIntArray();
    MediaViewPlayer player;
    private IActionClickCallBack listener;
    LinearLayout ll_controlv;
    TextView currentTime, totalTime;
    SeekBar timeSeekbar;

    public void setListener(IActionClickCallBack listener) {
        this.listener = listener;
    }


    /**
     * If the page stops being visible while playing, playback is paused and the still image and
     * play button are shown again, so a later tap resumes through onClick.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (player != null && player.isPlaying()) {
            if (!isVisibleToUser) {
                player.pause();
                playOrStopPlayer(true);
            }
        }
    }

    @Override
    public void BindViewRootView(View view) {
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_panoram = (ImageView) view.findViewById(R.id.iv_panoram_photo);
        iv_default_bg = (ImageView) view.findViewById(R.id.iv_default_bg);
        player = (MediaViewPlayer) view.findViewById(R.id.bsplayer);
        ll_controlv = (LinearLayout) view.findViewById(R.id.ll_controlv);
        currentTime = (TextView) view.findViewById(R.id.tv_current_time);
        totalTime = (TextView) view.findViewById(R.id.tv_time);
        timeSeekbar = (SeekBar) view.findViewById(R.id.sb_seekbar);
    }

    /**
     * Needs arguments holding a parcelable list under "list" and a valid index under "position";
     * the player listeners are set before initview so completion and prepare callbacks reach this
     * page.
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        Bundle bundle = getArguments();
        mDatas = bundle.getParcelableArrayList("list");
        position = bundle.getInt("position");
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        initview();
    }

    private void initview() {
        MediaInfo item = mDatas.get(position);
        // fills in item.width and item.height
        item.getResolution();
        int videoWidth = item.width;
        int videoHeight = item.height;
        int hashCode = item.path.hashCode();
        // Runs the 360 check only once per path hash, because a stored 1 or 2 is never 0.
        if (mIsPanoram.get(hashCode) == 0) {
            boolean sj360Photo = JFCamera.isSJ360Photo(item.path.getPath());
            mIsPanoram.put(hashCode, sj360Photo ? 1 : 2);
        }
        // Items stored under the SJCAM/panoram folder on the SD path show the panorama badge, and
        // further down they also hide the play button.
        if (item.getPath().startsWith(FileUtils.getSdPath("SJCAM/panoram"))) {
            iv_panoram.setVisibility(View.VISIBLE);
        } else {
            iv_panoram.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_bg.getLayoutParams();
        int width = 0;
        int height = 0;
        // Landscape or square items fill the screen width: 1920x1080 gives val 1.777, so on a
        // 1080-wide screen height is 1080 / 1.777 = 607. Portrait items take two thirds of the
        // screen height: 1080x1920 gives val 0.5625, so on a 2400-high screen height is 1600 and
        // width is 900.
        float val = videoWidth / (1.0f * videoHeight);
        if (videoWidth >= videoHeight) {
            width = DensityUtil.getScreenWidth();
            height = (int) (width / val);
        } else {
            height = (int) (DensityUtil.getScreenHeight() * 2 / 3f);
            width = (int) (height * val);
        }

        layoutParams.width = width;
        layoutParams.height = height;
        iv_bg.setLayoutParams(layoutParams);
        iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // type 2 is audio, type 0 is photo
        if (item.getType() != 2) {
            // Glide keeps the decoded resource in its disk cache, and dontAnimate drops its
            // transition so the still appears at once.
            RequestOptions options =  new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(item.path).apply(options.dontAnimate()).into(iv_bg);
            iv_play.setImageResource(R.mipmap.ic_fullscreen_pause);
            iv_default_bg.setVisibility(View.VISIBLE);
        } else {
            iv_bg.setImageResource(R.mipmap.audio_detail);
            iv_play.setImageResource(R.mipmap.sound_detail);
            iv_default_bg.setVisibility(View.GONE);
        }
        // Photos and panoram-folder items get no play button; videos and audio keep it.
        iv_play.setVisibility(item.getType() == 0 ||
                item.getPath().startsWith(FileUtils.getSdPath("SJCAM/panoram"))
                ? View.GONE : View.VISIBLE);
        iv_bg.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_panoram.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public int getFragmentView() {
        return R.layout.view_localmedia_preview_item;
    }

    /**
     * The play-button branch runs first; then, for any tapped view, the routing checks below run
     * in order, and the first match starts an activity and returns.
     */
    @Override
    public void onClick(View view) {
        MediaInfo preview = mDatas.get(position);
        if (preview == null) {
            return;
        }
        // The normalized path drives every check and the player, while the photo and audio
        // activities are given the raw preview.path string.
        String path = FileUtils.fromatPath(preview.path.toString());
        if (view.getId() == R.id.iv_play) {
            boolean a50Video = JFCamera.isA50Video(path);
            if (a50Video) {
                GPSParser parser = new GPSParser();
                GPSModel[] models = null;
                try {
                    models = parser.parser(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // GPS data counts only if parsing did not throw, returned at least one record, and
                // the first record's Status is positive; the records reach the next activity
                // through the static SMainActivity.gpsModel.
                if (models != null && models.length > 0 && models[0].Status > 0) {
                    SMainActivity.gpsModel = models;

                    // The region check picks which of the two video activities receives the path.
                    if (CountryUtils.isChinaArea())
                        PlayVideoActivity.startActivity(mContext, path);
                    else
                        OutSeaPlayVideoActivity.startActivity(mContext, path);
                } else {

                    // The data source is set only when empty, so later taps replay the same file;
                    // the control bar is bound once and gets the play button as its toggle.
                    if (TextUtils.isEmpty(player.getDataSource()))
                        player.setDataSource(path);
                    playOrStopPlayer(false);
                    player.setAutoShowControlView(false);
                    if (!player.isBindingView()){
                        player.BindViewControlView(ll_controlv,timeSeekbar,totalTime,currentTime,iv_play);
                    }
                    player.play();
                }

            } else {
                if (TextUtils.isEmpty(player.getDataSource()))
                    player.setDataSource(path);
                playOrStopPlayer(false);
                player.setAutoShowControlView(false);
                if (!player.isBindingView()){
                    player.BindViewControlView(ll_controlv,timeSeekbar,totalTime,currentTime,iv_play);
                }
                player.play();


            }

        }
        // A photo that JFCamera reports as 360 opens the panoramic viewer with TYPE 0; a 360 video
        // uses TYPE 1 below.
        if (preview.getType() == 0 && JFCamera.isSJ360Photo(path)) {
            Intent intent = new Intent(mContext, PanoramVideoPlayerActivity.class);
            intent.putExtra("PATH", path);
            intent.putExtra("TYPE", 0);
            mContext.startActivity(intent);
            return;
        }
        if (JFCamera.isSJ360Video(path)) {
            Intent intent = new Intent(mContext, PanoramVideoPlayerActivity.class);
            intent.putExtra("PATH", path);
            intent.putExtra("TYPE", 1);
            mContext.startActivity(intent);
            return;
        }
        if (preview.getType() == 0) {
            Intent intent2 = new Intent(mContext, PhotoPreViewActivity.class);
            intent2.putExtra("path", preview.path.toString());
            mContext.startActivity(intent2);
            return;
        }
        // Audio opens AudioPlayActivity with request code 1001 only for taps other than the play
        // button; mContext must be an Activity for the cast.
        if (preview.getType() == 2 && view.getId() != R.id.iv_play) {
            Intent intent2 = new Intent(mContext, AudioPlayActivity.class);
            intent2.putExtra("path", preview.path.toString());
            ((Activity) mContext).startActivityForResult(intent2, 1001);
            return;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.releasePlayer();
        }
    }

    /**
     * Stops only an active playback; unlike releasePlayer it keeps the player for reuse.
     */
    public void stopPlayer() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();
        }
    }

    /**
     * true shows the background, play button and default background and hides the player; false
     * does the reverse.
     */
    public void playOrStopPlayer(boolean isStop){
        player.setVisibility(isStop?View.GONE:View.VISIBLE);
        iv_bg.setVisibility(isStop?View.VISIBLE:View.GONE);
        iv_play.setVisibility(isStop?View.VISIBLE:View.GONE);
        iv_default_bg.setVisibility(isStop?View.VISIBLE:View.GONE);
    }


    /**
     * Sizes the player once the real video size is known. Only strictly wider videos fill the
     * width; a square 1080x1080 video takes the else branch, with height two thirds of the screen
     * and the same width because val is 1.
     */
    @Override
    public void onPrepared2(MediaPlayer mp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) player.getLayoutParams();
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float val = videoWidth / (1.0f * videoHeight);
        if (videoWidth > videoHeight) {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = (int) (DensityUtil.getScreenHeight() * 2 / 3f);
            layoutParams.width = (int) (layoutParams.height * val);
        }
    }

    /**
     * Returns to the still image and play button so the next tap can play again.
     */
    @Override
    public void onCustomCompletion(MediaPlayer mp) {
       playOrStopPlayer(true);
    }
}
