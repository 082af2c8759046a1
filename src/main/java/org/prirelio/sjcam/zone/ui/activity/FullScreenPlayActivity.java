/*
 * Full-screen video player for one post. It reads a post summary and a start offset from the
 * launching Intent, shows that summary at once, starts BShitPlayerFullScreen on the post's URL,
 * and asks SContentDetailedPresenter for the full record. The presenter answers through the
 * ISContentDetailedView callbacks, mainly onContentDetailed, which stores mModel; like, translate
 * and download read that object, while share and comment use the Intent's model. Player callbacks
 * drive the buffering spinner, the screen orientation, a one-time seek and the fading of the
 * overlay views. EventBus is registered in onCreate and unregistered in onDestroy, and pressing
 * back hands the current playback position to the caller as the activity result.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.ui.fragment.CommentFragment;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerFullScreen;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullScreenPlayActivity extends AppCompatActivity implements BShitPlayerFullScreen.OnPlayBufferingListener,
        BShitPlayerFullScreen.BShitPlayerListener, ISContentDetailedView, ISLoadDataPresenterView<SCommentModel>, BShitPlayerFullScreen.OnPreparedListener, BShitPlayerFullScreen.OnPlayCompleteListener, BShitPlayerFullScreen.OnViewShowOrHideListener, View.OnClickListener {

    /**
     * 屏幕高度
     */
    private int screenHeight;

    BezelImageView mAvatar;

    TextView mNickName;

    TextView mAreaText;

    ExpandableTextView mDesc;

    /**
     * 播放时间
     */
    TextView mCurrentTime;

    /**
     * 总时间
     */
    TextView mDuration;

    /**
     * 播放进度条
     */
    SeekBar mSeekBar;

    TextView tv_share_count;

    TextView tv_translate;

    TextView tv_comment_count;

    TextView tv_like_count;

    ImageView iv_play_pause;

    BShitPlayerFullScreen mPlayer;


    ProgressBar mLoadingView;

    ImageView mIvZan;


    LinearLayout ll_back_container;
    ImageView iv_back;

    LinearLayout ll_bottom;

    LinearLayout ll_bottom_user;

    /**
     * Request code given to EasyPermissions when the storage or media permissions for saving the
     * file are asked for.
     */
    private static final int RC_DOWNLOAD_PHOTO = 0x136;

    /**
     * Rebuilt on each comment tap, so each sheet gets a fresh fragment bound to the Intent's
     * model.
     */
    private CommentFragment commentFragment;

    /**
     * Holds the start offset from the "position" extra until onPrepared2 seeks to it and sets it
     * back to 0. onBackPressed then reuses it to hold the position that is returned.
     */
    private long videoPlayPosition;

    /**
     * Built in onCreate with this activity as both views, so detail, like, share and translate
     * answers all come back to the callbacks below.
     */
    private SContentDetailedPresenter mDetailedPresenter;
    private final List<SCommentModel.ItemsBean> mCommentDatas = new ArrayList<>();


    /**
     * This screen's post. It is set only in onContentDetailed, so the like, translate, download and
     * share paths see it as null until the detail request answers.
     */
    private SContentModel.ItemsBean mModel;

    /**
     * Summary passed in the "fullscreen" extra. It fills the screen before the detail request
     * answers and is the model used for share and comments. onCreate dereferences it, so the extra
     * must be present.
     */
    private SContentDetailedModel sContentDetailedModel;

    /**
     * Created lazily on the first download and reused afterwards. Both Glide callbacks hide it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws because the
        // window's content already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 不显示系统的标题栏
        // Keeps the display awake while the video plays, without any wake lock to release.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_full_screen_play);
        mAvatar = findViewById(R.id.bi_avatar);
        mNickName = findViewById(R.id.tv_nickname);
        mAreaText = findViewById(R.id.tv_area);
        mDesc = findViewById(R.id.tv_desc);
        mCurrentTime = findViewById(R.id.tv_current_time);
        mDuration = findViewById(R.id.tv_duration);
        mSeekBar = findViewById(R.id.sb_seekbar);
        tv_share_count = findViewById(R.id.tv_share_count);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_like_count = findViewById(R.id.tv_like_count);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        mPlayer = findViewById(R.id.player);
        mLoadingView = findViewById(R.id.pb_loading);
        tv_translate = findViewById(R.id.tv_translate);
        mIvZan = findViewById(R.id.iv_like);
        ll_back_container = findViewById(R.id.ll_back_container);
        iv_back = findViewById(R.id.iv_back);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom_user = findViewById(R.id.ll_bottom_user);

        iv_back.setOnClickListener(this);

        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        findViewById(R.id.fl_comment).setOnClickListener(this);
        findViewById(R.id.fl_like).setOnClickListener(this);
        findViewById(R.id.tv_translate).setOnClickListener(this);

        // Read once here. onConfigurationChanged sizes the landscape user bar from this value and
        // does not measure again.
        screenHeight = DensityUtil.getScreenHeight();

        // Needed so customEvent receives EventModel posts. It is paired with the unregister in
        // onDestroy, and without that the bus would keep a reference to this finished activity.
        EventBusUtils.register(this);

        sContentDetailedModel = (SContentDetailedModel) getIntent().getSerializableExtra("fullscreen");

        videoPlayPosition = getIntent().getLongExtra("position", 0);

        // Runs before the presenter is created, so the Intent's data and the playing video show
        // while the detail request is still in flight.
        initView();

        mDetailedPresenter = new SContentDetailedPresenter(this, this);
        // Starts the detail request. Its answer arrives in onContentDetailed, or in
        // onContentDetailedFail, which leaves the screen as initView drew it.
        mDetailedPresenter.init(sContentDetailedModel.getContentID(), this);
    }


    /**
     * Fills the overlay from the Intent model, which has no nickname; that is set only in
     * onContentDetailed. It then hands the URL, cover and all listeners to the player, starts it,
     * and binds the back bar, seek bar, time labels and play button to its controls.
     */
    private void initView() {
        mAvatar.setLoadUrl(sContentDetailedModel.getAvatar());
        mAreaText.setText(CountryUtils.getArea(sContentDetailedModel.getArea()));
        mDesc.setContent(sContentDetailedModel.getTitle());
        // The translate button is hidden in the China area and when there is no title, since there
        // would be nothing to translate.
        tv_translate.setVisibility(CountryUtils.isChinaArea() || TextUtils.isEmpty(sContentDetailedModel.getTitle()) ? View.GONE : View.VISIBLE);
        tv_share_count.setText(sContentDetailedModel.getShareCount() + "");
        tv_comment_count.setText(sContentDetailedModel.getCommentCount() + "");
        tv_like_count.setText(sContentDetailedModel.getLikeCount() + "");

        if (mPlayer != null) {
            mPlayer.setDataSource((sContentDetailedModel.getContenturl()));
            mPlayer.setCoverUrl(sContentDetailedModel.getContentCover());
            mPlayer.setOnPlayCompleteListener(this);
            mPlayer.setOnPlayBufferingListener(this);
            mPlayer.setBShitPlayerListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnViewShowOrHideListener(this);
            mPlayer.play();

            mPlayer.BindViewControlView(ll_back_container, mSeekBar, mDuration, mCurrentTime, iv_play_pause);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_download:
                downloadImage();
                break;
            case R.id.fl_share:
                // checkLogin with true returns false when no user is logged in, and the tap is
                // then dropped. The share, comment and like cases all use the same guard.
                if (!SLocalUser.builder().checkLogin(this, true))
                    return;

                // Shares the Intent's model. The presenter reports back through onShareFinish,
                // which updates the counter from mModel.
                mDetailedPresenter.share(sContentDetailedModel, this);
                break;
            case R.id.fl_comment:
                if (!SLocalUser.builder().checkLogin(this, true))
                    return;

                commentFragment = CommentFragment.newInstance();
                commentFragment.setModel(sContentDetailedModel);
                commentFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.fl_like:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                // A like needs the server content id, so it waits for mModel. The presenter
                // answers in onLike with the new state.
                if (mModel != null) {
                    mDetailedPresenter.like(mModel.getContent_id());
                }
                break;
            case R.id.tv_translate:
                // The translated text is cached on mModel, so only the first toggle goes to the
                // network. Later toggles just swap between the two texts. Until the detail request
                // answers there is no mModel, and a tap does nothing.
                if (mModel == null) {
                    break;
                }
                if (!mModel.isTranslated()) {
                    if (!TextUtils.isEmpty(mModel.getTranslateDes())) {
                        mDesc.setContent(mModel.getTranslateDes());
                        tv_translate.setText(getString(R.string.see_content));
                        mModel.setTranslated(true);
                    } else {
                        ToastUtils.showShort(this, R.string.translating);
                        mDetailedPresenter.translate(mModel.getContent_desc(), -1);
                    }
                } else {
                    mDesc.setContent(mModel.getContent_desc());
                    tv_translate.setText(getString(R.string.see_translate));
                    mModel.setTranslated(false);

                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_bottom_user.getLayoutParams();
            params.width = (int) (screenHeight * 2.0f / 3);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            ll_bottom_user.setLayoutParams(params);

            mPlayer.setCoverImageViewVisiable(false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mPlayer.setCoverImageViewVisiable(true);
        }
    }


    /**
     * 保存图片到本地
     */
    private void downloadImage() {
        // The confirm dialog comes first, and permissions are checked only after the user
        // confirms. From API level 33 the media permissions in perms33 are used in place of the
        // storage pair in perms.
        UIUtils.showTipDialog(this, getResources().getString(R.string.download_pid), new IClickListener() {
            @Override
            public void onClick(int position) {
                if (Build.VERSION.SDK_INT >= 33) {
                    if (EasyPermissions.hasPermissions(FullScreenPlayActivity.this, perms33)) {
                        downloadPic();
                    } else {
                        // When the permissions are missing, EasyPermissions shows the rationale
                        // and asks under RC_DOWNLOAD_PHOTO. This tap does not start a download.
                        EasyPermissions.requestPermissions(FullScreenPlayActivity.this,
                                getString(R.string.download_photo_permission),
                                RC_DOWNLOAD_PHOTO, perms33);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(FullScreenPlayActivity.this, perms)) {
                        downloadPic();
                    } else {
                        EasyPermissions.requestPermissions(FullScreenPlayActivity.this,
                                getString(R.string.download_photo_permission),
                                RC_DOWNLOAD_PHOTO, perms);
                    }
                }

            }
        });
    }


    private final String perms[] = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final String perms33[] = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Shows the progress dialog, makes sure the SJCAM folder exists under the public DCIM
     * directory (mkdirs creates any missing parents), then downloads the post's content URL into
     * it.
     */
    private void downloadPic() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getResources().getString(R.string.downloading));
        }
        loadingDialog.show();

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(dcim.toString(), "/SJCAM");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // path is a field, so when mModel is still null the value from the previous download, or
        // the initial null, is passed on.
        if (mModel != null) {
            path = mModel.getContent_url();
        }
        downloadADImage(path, dir);
    }


    /**
     * Last URL chosen by downloadPic. It is kept between calls.
     */
    private String path;

    /**
     * Glide fetches the URL into its own cache as a File. The listener then copies that file into
     * dir under the URL's last path segment. Both callbacks return false, so Glide goes on with
     * its normal handling. submit() starts the load without a view target.
     */
    public void downloadADImage(String url, File dir) {
        Glide.with(this)
                .asFile()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        loadingDialog.hide();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        File file = new File(dir, getFileName(url));
                        try {
                            // createNewFile returns false when the name already exists. The copy
                            // that follows still writes to that same file.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        FileUtils.copyFile(resource, file);
                        loadingDialog.hide();
                        return false;
                    }
                })
                .submit();
    }


    /**
     * Returns the text after the last slash, so "a/b/clip.mp4" gives "clip.mp4". With no slash,
     * lastIndexOf gives -1 and the whole string comes back. Null or empty input returns null.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf("/");
            return path.substring(start + 1);
        } else {
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reads the live position so the caller can resume inline from it. The caller finds it
        // under "full_position" with RESULT_OK.
        videoPlayPosition = mPlayer.getCurrentPosition();
        intent.putExtra("full_position", videoPlayPosition);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Closes the Umeng page statistics opened in onResume, so each visible period is counted
        // once.
        UmengUtils.endStatistics(getClass());

        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        UmengUtils.startStatistics(getClass());
        // pause() in onPause drops the play request, so it is made again here if the video was
        // playing (a selected button means playing).
        if (mPlayer != null && iv_play_pause.isSelected()) {
            mPlayer.play();
        }
    }

    @Subscribe
    public void customEvent(EventModel model) {
        switch (model.modelTagId) {
            case 84:
                SContentDetailedModel detailedModel = (SContentDetailedModel) model.getObj();
                tv_comment_count.setText(detailedModel.getCommentCount() + "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The fades use setFillAfter, so the views keep their last alpha. This stops those
        // animations before the player is released.
        clearAnimation();

        if (mPlayer != null) {
            mPlayer.stop();
        }

        EventBusUtils.unregister(this);
    }


    /**
     * Posts tag 16 with no payload after follow, like, detail and share changes, so that other
     * subscribers can refresh their data.
     */
    private void sendBroadCastTorefresh() {
        EventModel event = new EventModel(null, 16);
        EventBus.getDefault().post(event);
    }

    private void sendBroadCastTorefreshComment() {
        EventModel event = new EventModel(null, 83);
        EventBus.getDefault().post(event);
    }


    private void sendBroadCastToAddComment() {
        EventModel event = new EventModel(null, 84);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onBufferStart() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferEnd() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * These list and comment callbacks of the presenter interfaces have nothing to update on this
     * screen, so they do nothing.
     */
    @Override
    public void onStartLoad() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshLoadData(SCommentModel model) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel model, int position, boolean refresh) {

    }

    @Override
    public void onLoadData(SCommentModel model) {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onError() {
        ToastUtils.showShort(this, "error");
    }

    @Override
    public void onFollow(boolean follow) {
        sendBroadCastTorefresh();
    }

    @Override
    public void onLike(boolean like) {
        mIvZan.setSelected(like);
        int praise = mModel.getPraise();
        if (like) {
            praise += 1;
        } else {
            praise -= 1;
        }
        mModel.setPraise(praise);
        tv_like_count.setText(mModel.getPraise() + "");
        SLikePresenter.syncAllStatus(mModel.getContent_id(), like, mModel.getPraise());
        sendBroadCastTorefresh();
    }

    @Override
    public void onCollect(boolean collect) {

    }

    @Override
    public void onContentDetailed(SContentModel.ItemsBean model) {
        this.mModel = model;

        mAvatar.setLoadUrl(model.getAvatar());
        mNickName.setText(model.getNickname());
        mAreaText.setText(CountryUtils.getArea(model.getArea_code()));
        mDesc.setContent(model.getContent_desc());
        // Visibility is worked out again from the server description, because it can differ from
        // the title that initView checked.
        tv_translate.setVisibility(CountryUtils.isChinaArea() || TextUtils.isEmpty(model.getContent_desc()) ? View.GONE : View.VISIBLE);
        mIvZan.setSelected(model.isIs_praise());
        tv_comment_count.setText(model.getComment() + "");
        tv_like_count.setText(model.getPraise() + "");
        tv_share_count.setText(model.getShare() + "");
        sendBroadCastTorefresh();
    }

    @Override
    public void onRemoveComment(int position) {

    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean comment) {

    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onContentDetailedFail(int code) {

    }

    @Override
    public void onContentStatus(int status) {

    }


    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> list) {

    }

    @Override
    public void onTranslateResult(TranslateResultModel model, int type) {
        if (tv_translate == null || model == null) {
            return;
        }

        if (!TextUtils.isEmpty(model.result) && type == 0) { // 成功
            if (model.id == -1) { // 内容的翻译
                tv_translate.setText(getString(R.string.see_content));
                mDesc.setContent(model.result);
                if (mModel != null) {
                    mModel.setTranslateDes(model.result);
                    mModel.setTranslated(true);
                }

            }
        } else {
            ToastUtils.showShort(FullScreenPlayActivity.this, R.string.try_again_later);
        }
    }

    @Override
    public void onShareFinish() {
        tv_share_count.setText((mModel.getShare() + 1) + "");
        mModel.setShare(mModel.getShare() + 1);
        SShareContentPresenter.syncAllStatus(mModel.getContent_id(), mModel.getShare());
        sendBroadCastTorefresh();
    }


    @Override
    public void onPlayComplete() {

    }


    @Override
    public void onPrepared2(IMediaPlayer mp) {

        if (mp != null) {
            int width = mp.getVideoWidth();
            int height = mp.getVideoHeight();
            LogUtils.d("======" + this.getClass().getSimpleName() + " width : " + width + " height : " + height);
        }

        if (mPlayer.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Seeks once, when the caller passed a positive offset; a later prepare (a new surface) keeps
        // the player's own position. Zero means play from the start.
        if (videoPlayPosition > 0) {
            mPlayer.seekTo(videoPlayPosition);
            videoPlayPosition = 0;
        }
    }


    @Override
    public void onViewShowOrHide(boolean isShow) {
        setViewShowOrHide(isShow, iv_back);
        setViewShowOrHide(isShow, mAvatar);
        setViewShowOrHide(isShow, mNickName);
        setViewShowOrHide(isShow, mAreaText);
        setViewShowOrHide(isShow, ll_bottom);
    }


    private void clearAnimation() {
        iv_back.clearAnimation();
        mAvatar.clearAnimation();
        mNickName.clearAnimation();
        mAreaText.clearAnimation();
        ll_bottom.clearAnimation();
    }


    private void setViewShowOrHide(boolean isShow, View view) {
        // With isShow true the alpha runs from 1 to 0, and with false from 0 to 1, over 500 ms.
        // setFillAfter keeps the end value, because the animation does not change the view's
        // visibility.
        AlphaAnimation animation = new AlphaAnimation(isShow ? 1.0f : 0.0f, isShow ? 0.0f : 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
