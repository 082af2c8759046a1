/*
 * Shows one piece of content full screen as a playing video, with author, description, like,
 * share, comment, follow, translate and download controls, and keeps those controls in step with
 * server replies. The SContentDetailedModel read from the arguments drives the first render in
 * initFragment; loadData then asks SContentDetailedPresenter for details, and its callbacks
 * overwrite the model and refresh the views. Playback runs in BShitPlayerFullScreenV2, which
 * reports buffering, preparation and completion back here, while currentPosition carries the
 * resume point across pauses and visibility changes. Changes are posted on EventBusUtils as tagged
 * EventModel objects, and the fragment is itself registered on that bus from initFragment until
 * onDestroy.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCommentAdapter;
import org.prirelio.sjcam.zone.interfaces.MyClickListener;
import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SSendCommentPresenter;
import org.prirelio.sjcam.zone.presenter.SWatchCountPresenter;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerFullScreenV2;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSeriesFragment extends SBaseFragment implements View.OnClickListener,
        BShitPlayerFullScreenV2.OnPlayBufferingListener, BShitPlayerFullScreenV2.BShitPlayerListener,
        BShitPlayerFullScreenV2.OnPreparedListener,
        BShitPlayerFullScreenV2.OnPlayCompleteListener,
        BShitPlayerFullScreenV2.OnCustomVideoSizeChangeListener,
        ISContentDetailedView,ISLoadDataPresenterView<SCommentModel>,
        InputMethodFrameLayout.OnInputMethodOpenListener,
        ISBasePresenterView{
    ImageView iv_back, iv_play_pause;
    TextView tv_translate, tv_follow, tv_share_count, tv_comment_count, tv_like_count;
    ProgressBar mLoadingView;
    TextView mNickName;
    SeekBar mSeekBar;
    BShitPlayerFullScreenV2 mplayer;

    /**
     * Content shown on screen, first read from the "data" argument and later replaced by
     * onContentDetailed; like, comment and follow callbacks change its counts and flags in place.
     */
    private SContentDetailedModel model;
    /**
     * Playback position in milliseconds to resume from; written by setCurrentPosition, pauseVideo
     * and setUserVisibleHint, and read in onPrepared2.
     */
    private long currentPosition;


    /**
     * Lets the owner hand over a resume point before the player is prepared; onPrepared2 seeks
     * there only when the value is above zero.
     */
    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    BezelImageView mAvatar;
    TextView mAreaText, mDuration;
    ExpandableTextView mDesc;
    ImageView mIvZan;


    /**
     * Reads the model here as well as choosing the layout, so initFragment and loadData depend on
     * this having run first. A missing "data" argument leaves model null and fails there.
     */
    @Override
    public int getFragmentView() {
        model = (SContentDetailedModel) getArguments().getSerializable("data");
        return R.layout.activity_full_screen_playv2;
    }

    /**
     * Binds views only; the data is filled in later by initFragment. The ids registered here are
     * the only ones that reach onClick.
     */
    @Override
    public void BindViewRootView(View view) {
        mAvatar = view.findViewById(R.id.bi_avatar);
        mNickName = view.findViewById(R.id.tv_nickname);
        mAreaText = view.findViewById(R.id.tv_area);
        mDesc = view.findViewById(R.id.tv_desc);
        mCurrentTime = view.findViewById(R.id.tv_current_time);
        mDuration = view.findViewById(R.id.tv_duration);
        mSeekBar = view.findViewById(R.id.sb_seekbar);
        tv_share_count = view.findViewById(R.id.tv_share_count);
        tv_comment_count = view.findViewById(R.id.tv_comment_count);
        tv_like_count = view.findViewById(R.id.tv_like_count);
        iv_play_pause = view.findViewById(R.id.iv_play_pause);
        mplayer = view.findViewById(R.id.player);
        mLoadingView = view.findViewById(R.id.pb_loading);
        tv_translate = view.findViewById(R.id.tv_translate);
        mIvZan = view.findViewById(R.id.iv_like);
        ll_back_container = view.findViewById(R.id.ll_back_container);
        iv_back = view.findViewById(R.id.iv_back);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        tv_follow = view.findViewById(R.id.tv_follow);

        view.findViewById(R.id.fl_like).setOnClickListener(this);
        view.findViewById(R.id.fl_share).setOnClickListener(this);
        view.findViewById(R.id.bi_avatar).setOnClickListener(this);
        view.findViewById(R.id.tv_translate).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_download).setOnClickListener(this);
        view.findViewById(R.id.fl_comment).setOnClickListener(this);
        view.findViewById(R.id.tv_follow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_like:
                // checkLogin with true may prompt the user; a false result drops the tap.
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                // Passes the current like state so the presenter can toggle it; the new state
                // comes back through onLike.
                mDetailedPresenter.like(model.getContentID(), model.isLike());
                break;
            case R.id.fl_share:
            // share_layout is never given this listener in BindViewRootView, so only fl_share
            // reaches this branch from the shown views.
            case R.id.share_layout:
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                share(model);
                break;
            case R.id.fl_comment:
                // Opens a fresh comment sheet for each tap, holding the current model.
                commentFragment = CommentFragment.newInstance();
                commentFragment.setModel(model);
                commentFragment.show(getFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.bi_avatar:
                SUserHomeActivity.open(getContext(), model.getUiserID(), model.getNickname(), model.getAvatar());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_download:
                downloadImage();
                break;
            case R.id.tv_follow:
                if (SLocalUser.builder().checkLogin(getContext(), true)) {
                    mFollowPresenter.follow(SLocalUser.builder().getToken(), String.valueOf(model.getUiserID()));
                }
                break;
            case R.id.tv_translate:
                // Three cases: showing the original with no cached translation asks the server (id
                // -1 marks the description, see onTranslateResult); showing the original with a
                // cached translation swaps it in at once; showing the translation switches back to
                // the title.
                if (!model.isTranslated()) {
                    if (TextUtils.isEmpty(model.getTranslate())) {
                        ToastUtils.showShort(getContext(), R.string.translating);
                        mDetailedPresenter.translate(model.getTitle(), -1);
                    } else {
                        mDesc.setContent(model.getTranslate());
                        tv_translate.setText(R.string.see_content);
                        model.setTranslated(true);
                    }
                } else {
                    mDesc.setContent(model.getTitle());
                    tv_translate.setText(R.string.see_translate);
                    model.setTranslated(false);
                }
                break;
        }
    }

    /**
     * Updates the comment count when an EventModel with tag 84 arrives; the object of such an
     * event is cast to SContentDetailedModel, so a tag-84 event must carry one.
     */
    @Subscribe
    public void customEvent(EventModel model) {
        switch (model.modelTagId) {
            case 84:
                SContentDetailedModel obj = (SContentDetailedModel) model.getObj();
                tv_comment_count.setText(String.valueOf(obj.getCommentCount()));
                break;
        }
    }

    /**
     * Asks for confirmation, then checks the storage permission set for the running Android
     * version; when it is missing only the permission request is made, and no download starts from
     * here.
     */
    private void downloadImage() {
        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.download_pid), which ->  {
            // From Android 13 (TIRAMISU) on, reading images needs READ_MEDIA_IMAGES instead of the
            // old external storage pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (EasyPermissions.hasPermissions(getContext(), perms33)) {
                    downloadPic();
                } else {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.download_photo_permission), RC_DOWNLOAD_PHOTO, perms33);
                }
            } else {
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    downloadPic();
                } else {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.download_photo_permission), RC_DOWNLOAD_PHOTO, perms);
                }
            }
        });
    }


    /**
     * Storage permissions asked for below Android 13.
     */
    private final String[] perms = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * Request code that marks the download permission request in the permission result.
     */
    private static final int RC_DOWNLOAD_PHOTO = 310;

    /**
     * Shows a loading dialog, built once and reused, makes sure DCIM/SJCAM exists, and fetches the
     * content URL into it.
     */
    private void downloadPic() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setMessage(getResources().getString(R.string.downloading));
        }
        loadingDialog.show();
        // Saves into the shared DCIM folder so the file is visible to gallery apps.
        File publicDirectory = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        
        //设置目录路径
        File file = new File(publicDirectory.toString(), "/SJCAM");
        // mkdirs creates missing parents too; its result is not checked, so a failure shows up
        // later when the file is written.
        if (!file.exists()) {
            //创建目录
            file.mkdirs();
        }

        // When model is null, path keeps whatever URL it held from an earlier call.
        if (model != null) {
            path = model.getContenturl();
        }

        downloadADImage(path, file);
    }

    /**
     * URL of the last download request.
     */
    private String path;
    /**
     * Glide downloads the URL as a cache file with no view target (submit), and the listener
     * copies that file into the target folder. Both listener methods return false, so Glide still
     * finishes the request normally after them.
     */
    public void downloadADImage(String aUrl, final File file) {
        Glide.with(this)
                .asFile()
                .load(aUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Hides the dialog on failure; no message is shown.
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // Named after the last URL segment, so two URLs ending the same way write
                        // to the same file.
                        File photo = new File(file, getFileName(aUrl));
                        try {
                            // createNewFile returns false if the file already exists; an
                            // IOException is only printed and the copy is still tried.
                            photo.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        FileUtils.copyFile(resource, photo);
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        return false;
                    }
                }).submit();
    }

    //返回url中最后一个"/"之后的部分
    private String getFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("/");
            return url.substring(index + 1);
        } else {
            return null;
        }
    }

    /**
     * Shares a link built from ServerUrl.SHRAE and the content ID as plain text through the system
     * chooser; a null model does nothing.
     */
    public void share(SContentDetailedModel model) {
        if (model == null) {
            return;
        }
        String url = ServerUrl.SHRAE + model.getContentID();
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, url);
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, null));
    }

    /**
     * Needs model from getFragmentView and the views from BindViewRootView. Sets up the player and
     * its listeners, fills the screen from the model, and starts a follow check when the author is
     * someone else.
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        if (mplayer != null) {
            //设置播放路径
            mplayer.setDataSource(model.getContenturl());
            // The cover image stands in until the first frame plays.
            mplayer.setCoverUrl(model.getContentCover());
            // listener
            mplayer.setOnPlayCompleteListener(this);
            mplayer.setOnPlayBufferingListener(this);
            mplayer.setBShitPlayerListener(this);
            mplayer.setOnPreparedListener(this);

                // MyClickCallBack tells single taps from double taps: a single tap toggles play
                // and pause, a double tap likes and plays a heart animation.
                mplayer.setOnClickListener(new MyClickListener.MyClickCallBack() {
                    @Override
                    public void oneClick() {
                        LogUtils.d("single_click");
                        // Taps can arrive after the fragment is detached; they are then ignored.
                        if (isDetached()) {
                            return;
                        }
                        if (mplayer == null) {
                            return;
                        }

                        if (mplayer.isPlaying()) {
                            mplayer.pause();
                        } else {
                            mplayer.play();
                        }
                    }

                    @Override
                    public void doubleClick(MotionEvent event) {
                        LogUtils.d("double_click");
                        if (isDetached()) {
                            return;
                        }
                        if (mplayer == null) {
                            return;
                        }

                        // Double tap can prompt for login; without login nothing happens, not even
                        // the animation.
                        if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                            return;
                        }

                        //like the video if not liked yet, then play the like animation
                        if (!model.isLike()) {
                            // Only an unliked item is liked, so double tapping never removes a
                            // like; the animation plays either way.
                            mDetailedPresenter.like(model.getContentID(), model.isLike());
                        }
                        mplayer.playAnimation(mplayer.getImageView(event));
                    }
                });

            // Hands the seek bar, time labels, back container and play button to the player, which
            // updates them during playback.
            mplayer.BindViewControlView(ll_back_container, mSeekBar, mDuration, mCurrentTime, iv_play_pause);
        }

        // Follow state matters only for someone else's content; for the user's own content the
        // follow button is hidden.
        if (model.getUiserID() != SLocalUser.builder().getAccountId()) {
            // Called without the prompt flag, so a guest is not asked to log in here; the button
            // then keeps its layout default.
            if (SLocalUser.builder().checkLogin(getContext())) {
                checkFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>() {
                    @Override
                    public void onObjSuccess(CheckFollowModel model) {
                        // The parameter model shadows the field here, which is why the content
                        // model is reached through VideoSeriesFragment.this.
                        isFollow = model.isFocus();
                        setFollowState();

                        // Tag 87 carries the author ID only when not followed, then tag 66 is
                        // sent; onSuccess posts the same pair.
                        EventModel eventModel = new EventModel(null, 87);
                        if (!model.isFocus()) {
                            eventModel.setObj(VideoSeriesFragment.this.model.getUiserID());
                        }
                        EventBusUtils.post(eventModel);

                        EventBusUtils.post(new EventModel(null, 66));
                    }

                    @Override
                    public void onObjFail(int errorCode) {
                        // A failed check is treated as not following, but the button text is left
                        // untouched.
                        isFollow = false;
                    }
                });
                checkFollowPresenter.checkFollow(model.getUiserID());
            }
        } else {
            tv_follow.setVisibility(View.GONE);
        }

        //show the translation when present, otherwise the original title
        mDesc.setContent(TextUtils.isEmpty(model.getTranslate())? model.getTitle() : model.getTranslate());
        // The label reads see_translate even when the translation is shown above it, so the first
        // tap on it still follows onClick's isTranslated branch.
        tv_translate.setText(R.string.see_translate);

        // An empty title hides both the description and the translate button, and the button is
        // also hidden in the China area.
        mDesc.setVisibility(TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);
        tv_translate.setVisibility(CountryUtils.isChinaArea() || TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);


        //是否是自己点赞的
        tv_like_count.setText(String.valueOf(model.getLikeCount()));
        // Fills author, like state and counts from the passed model; onContentDetailed later
        // overwrites these with server values.
        mAvatar.setLoadUrl(model.getAvatar());
        mNickName.setText(model.getNickname());
        mIvZan.setSelected(model.isLike());
        tv_share_count.setText(String.valueOf(model.getShareCount()));
        tv_comment_count.setText(String.valueOf(model.getCommentCount()));
        LogUtils.d("点赞：" + model.isLike());
        // Created once and reused; onFollow and onSuccess receive its result through this fragment
        // as the view.
        if (mFollowPresenter == null) {
            mFollowPresenter = new SFollowPresenter(this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Builds the detail presenter and requests the content by ID; results come back through
        // onContentDetailed, onContentStatus and the other view callbacks.
        mDetailedPresenter = new SContentDetailedPresenter(getContext(), this);
        mDetailedPresenter.init(model.getContentID(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    /**
     * Marks the start of a watch session; onStop reports the time since then.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Starts playback only when not already playing, so repeat calls do not restart it.
     */
    public void playVideo() {
        if (mplayer != null && !mplayer.isPlaying()) {
            mplayer.play();
        }
    }

    /**
     * Saves the position before pausing so a later onPrepared2 can seek back to it.
     */
    public void pauseVideo() {
        if (mplayer != null) {
            currentPosition = mplayer.getCurrentPosition();
            mplayer.pause();
        }
    }

    /**
     * Used when the fragment sits in a pager: becoming visible plays, leaving saves the position
     * and pauses.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mplayer != null) {
                mplayer.play();
            }
        } else {
            if (mplayer != null) {
                currentPosition = mplayer.getCurrentPosition();
                mplayer.pause();
            }
        }
    }


    /**
     * Reports the time watched since the last onResume; resumed at 1000 ms and stopped at 6000 ms
     * sends 5000.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (model != null) {
            SWatchCountPresenter.watchTime(model.getContentID(), model.getTagID(), System.currentTimeMillis() - currentTimeMillis);
        }
    }

    /**
     * Frees only the detail presenter; the player is freed in onDestroy.
     */
    public void release() {
        if (mDetailedPresenter != null) {
            mDetailedPresenter.release();
        }
    }

    /**
     * Releases the player and leaves the event bus, pairing with the registration in initFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mplayer != null) {
            mplayer.release();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError() {

    }

    /**
     * Shows the spinner while the player buffers; onBufferEnd hides it.
     */
    @Override
    public void onBufferStart() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferEnd() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Logs the video size, seeks to a saved position when there is one, and then locks the
     * activity to portrait.
     */
    @Override
    public void onPrepared2(IMediaPlayer arg0) {
        //视频宽高：
        if (arg0 != null) {
            int videoWidth = arg0.getVideoWidth();
            int videoHeight = arg0.getVideoHeight();
            LogUtils.d("======" + getClass().getSimpleName() + " width : " + videoWidth + " height : " + videoHeight);
        }

        if (currentPosition > 0) {
            mplayer.seekTo(currentPosition);
        }
        // getActivity is used without a check, so this needs the fragment to still be attached.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows the back controls again when playback ends.
     */
    @Override
    public void onPlayComplete() {
        ll_back_container.setVisibility(View.VISIBLE);
    }

    /**
     * The new follow state is not used here; only a refresh event is posted.
     */
    @Override
    public void onFollow(boolean isFollow) {
        sendBroadCastTorefresh();
    }

    /**
     * Applies the new like state and moves the local count by one: 10 likes turning liked gives
     * 11, turning unliked gives 9. The new value is then synced through SLikePresenter and a
     * refresh event.
     */
    @Override
    public void onLike(boolean isLike) {
        mIvZan.setSelected(isLike);
        model.setLike(isLike);
        int likeCount = model.getLikeCount();
        if (isLike) {
            model.setLikeCount(++likeCount);
        } else {
            model.setLikeCount(--likeCount);
        }
        tv_like_count.setText(String.valueOf(model.getLikeCount()));

        SLikePresenter.syncAllStatus(model.getContentID(), isLike, model.getLikeCount());
        sendBroadCastTorefresh();
    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> models) {

    }

    @Override
    public void onCollect(boolean isCollect) {

    }

    private SContentDetailedPresenter mDetailedPresenter;
    private SFollowPresenter mFollowPresenter;
    private SContentModel.ItemsBean mEggModel;
    LinearLayout ll_bottom, ll_back_container;
    TextView mCurrentTime;

    @Override
    public void onCustomSizeChange(IMediaPlayer player) {

    }

    /**
     * Replaces model with the server's detailed model and redraws author, area, description and
     * counts. Inside, model is the ItemsBean parameter, so area code, praise and comment counts
     * come from it, not from the field.
     */
    @Override
    public void onContentDetailed(SContentModel.ItemsBean model) {
        mEggModel = model;
        this.model = mEggModel.getContentDetailedModel();
        mAvatar.setLoadUrl(mEggModel.getAvatar());
        mNickName.setText(mEggModel.getNickname());
        mAreaText.setText(CountryUtils.getArea(model.getArea_code()));
        mDesc.setContent(mEggModel.getContent_desc());
        // The translate button depends on the server description here, not on the title used in
        // initFragment.
        tv_translate.setVisibility(CountryUtils.isChinaArea()|| TextUtils.isEmpty(model.getContent_desc())  ? View.GONE : View.VISIBLE);
        mIvZan.setSelected(model.isIs_praise());
        tv_comment_count.setText(String.valueOf(model.getComment()));
        tv_like_count.setText(String.valueOf(model.getPraise()));
        tv_share_count.setText(String.valueOf(model.getShare()));

        sendBroadCastTorefresh();
    }

    /**
     * Status 3 means the content was deleted: tag 70 is posted with the content ID so others can
     * drop it, a toast is shown and the screen closes.
     */
    @Override
    public void onContentStatus(int i) {
        if (i == 3) {//Deleted status
            // requireContext throws when the fragment is no longer attached; the catch swallows
            // that and any other failure.
            try {
                EventModel eventModel = new EventModel(null, 70);
                if (model != null) {
                    eventModel.setObj(model.getContentID());
                }
                eventModel.send();
                ToastUtils.showShort(requireContext(), getString(R.string.content_delete));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onContentDetailedFail(int errorCode) {

    }

    @Override
    public void onShareFinish() {

    }



    /**
     * Ignores late results after the views are gone. An id of -1 is the description request from
     * onClick; any other id indexes mCommentDatas.
     */
    @Override
    public void onTranslateResult(TranslateResultModel resultModel, int errorCode) {
        if (tv_translate == null || resultModel == null) {
            return;
        }

        // An empty result or a non-zero error code gives a retry toast.
        if (!TextUtils.isEmpty(resultModel.result) && errorCode == 0) {
            if (resultModel.id == -1) {
                tv_translate.setText(R.string.see_content);
                mDesc.setContent(resultModel.result);

                if (model != null) {
                    model.setTranslate(resultModel.result);
                    model.setTranslated(true);
                }
            } else {
                // An id outside the list throws, is caught and ignored, and the comment list stays
                // as it was.
                try {
                    SCommentModel.ItemsBean bean = mCommentDatas.get(resultModel.id);
                    bean.setTranslateValue(resultModel.result);
                    bean.setTranslated(true);
                    mCommentAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        } else {
            ToastUtils.showShort(getContext(), R.string.try_again_later);
        }
    }

    /**
     * Comment rows shown by mCommentAdapter; onLoadData, onRefreshLoadData, onAddComment and
     * onRemoveComment edit it in place.
     */
    private final List<SCommentModel.ItemsBean> mCommentDatas = new ArrayList<>();
    private SCommentAdapter mCommentAdapter;
    private RecyclerView mEXRecyclerView;
    private EditText mcommentEdit;
    private InputMethodFrameLayout inputLayout;
    /**
     * Adds a page of comments; empty or null pages are skipped. It differs from onRefreshLoadData
     * only in the flag passed to Tools.addList.
     */
    @Override
    public void onLoadData(SCommentModel model) {
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            Tools.addList(mCommentDatas, model.getItems(), true);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel model) {
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            Tools.addList(mCommentDatas, model.getItems(), false);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel model, int totalPageSize, boolean isLocalData) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onFail(int errorCode) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Tells the adapter that no more pages exist.
     */
    @Override
    public void onNoMoreData() {
        mCommentAdapter.changeMoreStatus(2);
    }


    private void sendBroadCastTorefresh(){
        EventModel eventModel = new EventModel(null, 16);
        EventBusUtils.post(eventModel);
    }

    private void sendBroadCastTorefreshComment(){
        EventModel eventModel = new EventModel(null, 83);
        EventBusUtils.post(eventModel);
    }

    private void sendBroadCastToAddComment(){
        EventModel eventModel = new EventModel(null, 84);
        EventBusUtils.post(eventModel);
    }

    /**
     * Puts the new comment at the top, closes input, clears the reply target, and bumps the count.
     */
    @Override
    public void onAddComment(SCommentModel.ItemsBean commentModel) {
        if (mEXRecyclerView!= null) {
            mEXRecyclerView.smoothScrollToPosition(0);
        }
        mCommentDatas.add(0, commentModel);
        mCommentAdapter.notifyDataSetChanged();

        inputLayout.hide();
        mDetailedPresenter.setReplyCommentUser(null, 0);
        // Both labels show the old count plus one before the model is updated: a count of 5 shows
        // 6 and then the model stores 6.
        tv_count.setText(model.getCommentCount() + 1 + getString(R.string.comment));
        tv_comment_count.setText(String.valueOf(model.getCommentCount() + 1));
        model.setCommentCount(model.getCommentCount() + 1);
        // Syncs the new count, then posts refresh, comment-list and add-comment events in that
        // order.
        SSendCommentPresenter.syncAllStatus(model.getContentID(), model.getCommentCount());


        sendBroadCastTorefresh();
        //更新comment列表
        sendBroadCastTorefreshComment();
        //更新评论数
        sendBroadCastToAddComment();
    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(getContext(), R.string.failed);
    }

    /**
     * Removes matching comments through the iterator, which allows removal during the loop; the
     * adapter is notified after each removal.
     */
    @Override
    public void onRemoveComment(int commentId) {
        Iterator<SCommentModel.ItemsBean> iterator = mCommentDatas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCommentId() == commentId) {
                iterator.remove();
                mCommentAdapter.notifyDataSetChanged();
            }
        }

        // The count drops by one even when no row matched: 5 becomes 4 on both labels and in the
        // model.
        tv_count.setText(model.getCommentCount() - 1 + getString(R.string.comment));
        tv_comment_count.setText(String.valueOf(model.getCommentCount() - 1));
        model.setCommentCount(model.getCommentCount() - 1);
        SSendCommentPresenter.syncAllStatus(model.getContentID(), model.getCommentCount());

        sendBroadCastTorefresh();
        //更新comment列表
        sendBroadCastTorefreshComment();
    }

    /**
     * Opening the keyboard focuses the comment box; closing it clears the text, restores the hint
     * and drops any reply target.
     */
    @Override
    public void onInputMethodOpen(boolean open) {
        if (open) {
            mcommentEdit.setFocusable(true);
            mcommentEdit.setFocusableInTouchMode(true);
            mcommentEdit.requestFocus();
        } else {
            mcommentEdit.setText("");
            mcommentEdit.clearFocus();
            mcommentEdit.setHint(R.string.write_comment);
            mDetailedPresenter.setReplyCommentUser(null, 0);
        }
    }

    @Override
    public void onInputMethodCancel() {
        inputLayout.hide();
    }


    private CommentFragment commentFragment;
    private PopupWindow dialog;
    private TextView tv_count;
    private LoadingDialog loadingDialog;
    private long currentTimeMillis;
    private SCheckFollowPresenter checkFollowPresenter;

    /**
     * Local follow state; set by the follow check and flipped in onSuccess.
     */
    private boolean isFollow = false;

    /**
     * Flips the local follow state after a follow call succeeds, then posts tag 87 (author ID only
     * when now unfollowed) and tag 66, like the follow check.
     */
    @Override
    public void onSuccess() {
        isFollow = !isFollow;
        if (model != null) {
            model.setFollow(isFollow);
        }
        setFollowState();

        EventModel eventModel = new EventModel(null, 87);
        if (!model.isFollow()) {
            eventModel.setObj(model.getUiserID());
        }

        EventBusUtils.post(eventModel);
        EventBusUtils.post(new EventModel(null, 66));
    }

    /**
     * Following shows follow_yes with no icon and a selected button; not following shows the
     * follow text with the follow icon on the left.
     */
    private void setFollowState() {
        tv_follow.setText(isFollow ? R.string.follow_yes : R.string.my_tab_follow);
        tv_follow.setSelected(isFollow);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_fullscreen_follow);
        if (!isFollow) {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                    null, null);
        } else {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
        }
    }
}
