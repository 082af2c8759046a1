/*
 * Lets the user set up a live stream: pick a cover image, enter a description, and request a
 * push-stream address for the chosen platform. Platform, token and Wi-Fi settings come in through
 * the launching intent or a result under request code 110, and are kept in one LiveStreamParams
 * object that every later step reads. Cover images come from the camera or the gallery. Each one
 * goes through a 9:16 UCrop crop, and is uploaded through a token-then-upload chain before the
 * stream address is requested. LiveStreamHelper sends its results back to onRequestCallback, which
 * opens QrCodeActivity with a newline-joined text built by buildQRCodeText.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.AccessToken;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.model.IResult;
import org.prirelio.sjcam.zone.model.KuaiShouLiveResult;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.model.LiveStreamParams;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.model.YoutubeUrlResult;
import org.prirelio.sjcam.zone.model.facebook.FacebookPageGroup;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetUploadTokenPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.presenter.SendDataToServerPresenter;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChoosePicDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 直播中心，可以设置直播网络以及选择平台
 */
public class LiveCenterActivity extends BaseActivity implements IActionClickCallBack, LiveStreamHelper.RequestPushStreamUrlCallback, ISObjectPresenterView, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Request code for the camera capture started in takePhoto, checked again in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT = 100;
    private final int IMAGE_PICKER = 102;
    private SChoosePicDialog sChoosePicDialog;
    private File takeImageFile;
    /**
     * Camera and storage permissions asked for below Android 13 (TIRAMISU); perms33 replaces them
     * with the media permissions from that level on.
     */
    private final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    private final String[] perms2 = {Manifest.permission.CAMERA};
    /**
     * Request code given to EasyPermissions when asking for camera access in onActionClick.
     */
    private static final int RC_PERMISSION_SUCCESS = 368;
    private static final int RC_EXTERNAL_STORAGE = 360;
    private static final int RC_EXTERNAL_CAMERRA = 361;
    private final boolean IMAGE_PICKER_FLAG = false;
    private String des;
    private IResult mIResult;
    private LiveStreamHelper mLiveStreamHelper;
    private SimpleLoading mLoadingDialog;
    private ProgressDialog mProgressDialog;
    private LiveOptionModel network;
    private LiveOptionModel quality;
    private LiveOptionModel coderate;
    /**
     * Holds every stream setting in one place: Wi-Fi, token, platform, description, cover path,
     * resolution and bitrate. Both the push request and the QR text read from it.
     */
    private LiveStreamParams mParams;
    private SGetUploadTokenPresenter mUploadTokenPresenter;
    private SUploadRequest mUploadRequest;
    /**
     * Base URL from the last upload-token response; onUpcomplete prepends it to the uploaded key
     * to form the cover URL.
     */
    private String host;
    /**
     * Facebook target kind taken from the intent. 1 lists pages, 2 lists groups, and any other
     * value streams to the user's own id.
     */
    private int mFacebookType;
    TextView mTv_start;
    ImageView startBgPhoto;
    EditText mEt_desc;
    private SendDataToServerPresenter sendDataToServerPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent carries the same extras as a request-110 result. Without a
        // live_token, the platform fields are cleared and the type becomes 0, which matches no
        // case in requestPushUrl.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_center);
        startBgPhoto = findViewById(R.id.rl_bg);
        mTv_start = findViewById(R.id.tv_start);
        mEt_desc = findViewById(R.id.et_desc);
        findViewById(R.id.ll_choose_bg).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
        setToolbarTitle(getString(R.string.live_create));
        // Registered here and unregistered in onDestroy, so callEvent receives events for the
        // whole life of the activity.
        EventBusUtils.register(this);
        sChoosePicDialog = new SChoosePicDialog(this);
        sChoosePicDialog.setClickCallBack(this);
        sendDataToServerPresenter = new SendDataToServerPresenter(this);
        mLoadingDialog = new SimpleLoading(this);
        // The helper calls back into onRequestCallback, so it must be wired before any push
        // request is made.
        mLiveStreamHelper = new LiveStreamHelper(this);
        mLiveStreamHelper.setRequestPushStreamUrlCallback(this);
        mParams = new LiveStreamParams();
        mParams.live_des = "";
        network = (LiveOptionModel) getIntent().getSerializableExtra("network");
        if (network != null) {
            mParams.wifi_ssid = network.getTitle();
            mParams.wifi_pass = network.getDes();
        }
        String liveToken = getIntent().getStringExtra("live_token");
        if (!TextUtils.isEmpty(liveToken)) {
            String livePlatformName = getIntent().getStringExtra("live_platform");
            int livePlatformType = getIntent().getIntExtra("live_platform_type", -1);
            mParams.live_token = liveToken;
            mParams.live_platform_name = livePlatformName;
            mParams.live_platform_type = livePlatformType;
            mFacebookType = getIntent().getIntExtra("ex_live_facebook_type", 0);
        } else {
            mParams.live_token = null;
            mParams.live_platform_name = null;
            mParams.live_platform_type = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, so each visible period is timed as one session.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_choose_bg || id == R.id.rl_bg) {
            if (sChoosePicDialog != null && !sChoosePicDialog.isShowing()) {
                sChoosePicDialog.show();
            }
        } else if (id == R.id.tv_start) {
            // Reads the description at click time, so edits made after any earlier result are
            // used.
            mParams.live_des = mEt_desc.getText().toString();
            if (getString(R.string.live_kuaishou).equals(mParams.live_platform_name)) {
                // This platform needs a local cover path before the request. The cover path goes
                // straight to the helper, with no upload first.
                if (TextUtils.isEmpty(mParams.live_cover)) {
                    ToastUtils.showShort(LiveCenterActivity.this, R.string.live_choose_cover);
                    return;
                }
                mLoadingDialog.show();
                mLiveStreamHelper.requestKuaiShouLiveStreamUrl(mParams.live_token, mParams.live_cover, mParams.live_des);
            } else if (getString(R.string.live_kuaishou).equals(mParams.live_platform_name)) {//斗鱼推流地址
                mLoadingDialog.show();
                mLiveStreamHelper.requestDYPushUrl();
            } else {
                // Uploads only when a cover was picked and the helper has no image URL yet. After
                // a successful upload onUpcomplete sets that URL, so a later click skips straight
                // to requestPushUrl.
                if (!TextUtils.isEmpty(mParams.live_cover) && TextUtils.isEmpty(mLiveStreamHelper.getImage())) {//如果封面未上传，先上传封面
                    upLoadCover();
                } else {//否则直接请求推流地址
                    requestPushUrl();
                }
            }
        }
    }

    /**
     * 上传直播封面
     */
    private void upLoadCover() {
        // The dialog and both presenters are created lazily and reused. Their anonymous listeners
        // read mParams and host when they fire, not when they are created.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (mUploadRequest == null) {
            mUploadRequest = new SUploadRequest(this, new SUploadProtocol.OnUploadListener() {
                @Override
                public void onUpProgress(String key, String path, int percent) {

                }

                @Override
                public void onUpcomplete(String key, String path, SUploadProtocol.UploadStatus state, JSONObject object, int type) {
                    // With no host from the token response, no image URL is set. The push request
                    // still goes ahead without a cover.
                    if (!TextUtils.isEmpty(host)) {
                        String url = host + "/" + key;
                        mLiveStreamHelper.setImage(url);
                        // The local cover file is deleted on a background thread once it is
                        // uploaded; the path stays in mParams.live_cover.
                        if (FileUtils.isFileValid(mParams.live_cover)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils.delete(mParams.live_cover);
                                }
                            }).start();
                        }
                    }
                    // Runs after every completed upload, whatever the status value, so the upload
                    // flow always continues into the push request.
                    requestPushUrl();
                }

                @Override
                public void onUpLoadFail(String key) {
                    // A failed upload only hides the dialog; the user has to press start again.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        mProgressDialog.show();
        UserModel user = SLocalUser.builder().user();
        if (mUploadTokenPresenter == null) {
            mUploadTokenPresenter = new SGetUploadTokenPresenter(new ISObjectPresenterView<UploadTokenModel>() {
                @Override
                public void onObjSuccess(UploadTokenModel model) {
                    UserModel user = SLocalUser.builder().user();
                    // The host is saved before the upload starts, so onUpcomplete can build the
                    // URL from the same token response.
                    host = model.host;
                    mUploadRequest.uploadAvatar(user.getAccountId(), mParams.live_cover, model, 0);
                }

                @Override
                public void onObjFail(int code) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        // Step one of the chain: the token request sends only the file's base name. Its success
        // callback starts the actual upload.
        mUploadTokenPresenter.requestUploadToken(user.getAccountId(), getFileName(mParams.live_cover), 0, false);
    }

    /**
     * 请求推流地址
     */
    private void requestPushUrl() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
        // The helper is loaded with token, title and resolution before the platform switch,
        // because every request branch below relies on them.
        mLiveStreamHelper.setToken(mParams.live_token);
        mLiveStreamHelper.setTitle(mParams.live_des);
        mLiveStreamHelper.setResolution(mParams.live_resolution_type);
        switch (mParams.live_platform_type) {
            case 2: // facebook
                // For pages or groups, the list is fetched first and the progress dialog is hidden
                // while the user chooses.
                if (mFacebookType == 1 || mFacebookType == 2) {//弹出page选择框

                    mLiveStreamHelper.requestFacebookPagesAndGroup(mFacebookType, new LiveStreamHelper.FaceBookCallBack() {
                        @Override
                        public void onCompleted(List<FacebookPageGroup> data, boolean isSuccess) {
                            mProgressDialog.dismiss();
                            if (isSuccess) {
                                // A single match is used without asking. Pages stream with that
                                // page's own access token; groups use the signed-in user's token.
                                if (data.size() == 1) {
                                    if (mFacebookType == 1) {//如果是page
                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(data.get(0).access_token, data.get(0).id);
                                    } else {
                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(), data.get(0).id);
                                    }

                                } else {
                                    // With several matches, the names fill a single-choice dialog
                                    // in list order, so the index "which" picks the matching entry
                                    // from data.
                                    String[] names = new String[data.size()];
                                    for (int i = 0; i < data.size(); i++) {
                                        names[i] = data.get(i).name;
                                    }
                                    new AlertDialog.Builder(LiveCenterActivity.this)
                                            .setTitle(R.string.facebook_live_to)
                                            .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (mProgressDialog == null) {
                                                        mProgressDialog = new ProgressDialog(LiveCenterActivity.this);
                                                    }
                                                    LiveCenterActivity.this.mProgressDialog.show();
                                                    if (mFacebookType == 1) {
                                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(data.get(which).access_token, data.get(which).id);
                                                    } else {
                                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(), data.get(which).id);
                                                    }
                                                }
                                            })
                                            .show();
                                }

                            } else {
                                // The toast depends on the target kind: the page message when
                                // mFacebookType is 1, the group message otherwise.
                                ToastUtils.showShort(LiveCenterActivity.this, mFacebookType == 1 ? R.string.facebook_no_page_tips : R.string.facebook_no_group_tips);
                            }
                        }
                    });

                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(LiveCenterActivity.this);
                    }
                    LiveCenterActivity.this.mProgressDialog.show();
                    // Other Facebook types stream to the signed-in user's own id with their
                    // current token.
                    mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(), AccessToken.getCurrentAccessToken().getUserId());
                }
                break;
            case 3:
                // The YouTube request needs no arguments here; the helper already holds the token,
                // title and resolution set above.
                mLiveStreamHelper.requestYoutubeLiveStreamUrl();
                break;
            case 4:
                // Type 4 makes no network request. The stored token itself goes into the QR text,
                // and the dialog is cancelled right away.
                QrCodeActivity.open(LiveCenterActivity.this, new LiveStreamModel(mParams.live_platform_type, buildQRCodeText(mParams.live_token)), true);
                mProgressDialog.cancel();
                break;
        }
    }

    /**
     * 获取文件名
     */
    private String getFileName(String fileName) {
        // Returns the part after the last slash, so "/a/b/cover.jpg" gives "cover.jpg". With no
        // slash, lastIndexOf gives -1, so the whole string comes back. Null or empty gives "".
        if (TextUtils.isEmpty(fileName)) return "";
        return fileName.substring(fileName.lastIndexOf("/") + 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 选择图片对话框的点击回调
    @Override
    public void onActionClick(int action, int pos, Object... objs) {
        // Action codes come from SChoosePicDialog: 0 is camera, 11 is gallery, 2 closes the
        // dialog. The dialog is dismissed after every action.
        switch (action) {
            case 0: {
                // 相机
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // When any permission is missing, the photo is taken later from
                    // onPermissionsGranted instead of here.
                    if (EasyPermissions.hasPermissions(this, perms33)) {
                        takePhoto();
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.requst_cam_permission) + getString(R.string.requst_rw_permission), RC_PERMISSION_SUCCESS, perms33);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(LiveCenterActivity.this, perms)) {
                        takePhoto();
                    } else {
                        EasyPermissions.requestPermissions(LiveCenterActivity.this, getString(R.string.requst_cam_permission) + getString(R.string.requst_rw_permission), RC_PERMISSION_SUCCESS, perms);
                    }
                }

                break;
            }
            case 11: {
                // 相册
                selectImageLauncher.launch("image/*");
                break;
            }
            case 2: {
                if (sChoosePicDialog != null && sChoosePicDialog.isShowing()) {
                    sChoosePicDialog.dismiss();
                }
                break;
            }
        }
        sChoosePicDialog.dismiss();
    }

    /**
     * 开始拍照
     */
    private void takePhoto() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Photos go under the app cache, in a camera folder that createFile makes if it is
        // missing.
        File cameraFolder = new File(getCacheDir(), "/camera");
        takeImageFile = createFile(cameraFolder, "IMG_", ".jpg");

        // FileProvider.getUriForFile throws unless this authority matches a provider declared for
        // the app, with a path covering the cache folder.
        Uri imageUri = FileProvider.getUriForFile(this, "org.prirelio.sjcam.zone.fileProvider", takeImageFile);//通过FileProvider创建一个content类型的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants read access on the content Uri so the camera app can use the output location
        // passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    public static File createFile(File folder, String prefix, String suffix) {
        // The name is the prefix, the yyyyMMdd_HHmmss time, then the suffix. Two calls in the same
        // second give the same name and the same File.
        if (!folder.exists() || !folder.isDirectory()) folder.mkdirs();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            if (takeImageFile != null) {
                // The raw photo path is stored first, then replaced by the cropped file's path
                // once the crop result returns.
                mParams.live_cover = takeImageFile.getAbsolutePath();
                // Crops to 9:16 with at most 720x1280 pixels, into a new cache file named with the
                // current millisecond.
                UCrop.of(Uri.fromFile(takeImageFile), Uri.fromFile(new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg")))
                        .withAspectRatio(9, 16)
                        .withMaxResultSize(720, 1280)
                        .start(LiveCenterActivity.this);
            }
        }

        // 69 is UCrop's default request code when start(activity) is used. Both the camera and
        // gallery crops return through here.
        if (resultCode == RESULT_OK && requestCode == 69) {
            Uri uri = UCrop.getOutput(data);
            File file;
            try {
                file = new File(new URI(uri.toString()));
                Glide.with(this)
                        .load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(startBgPhoto);
                mParams.live_cover = file.getAbsolutePath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

        // Results from the settings screen: 101 returns a description, RESULT_OK returns a
        // platform, 109 returns a network. They update the same fields that onCreate fills.
        if (requestCode == 110 && data != null) { // 设置直播页面的返回
            switch (resultCode) {
                case 101: //返回描述
                    des = data.getStringExtra("des");
                    mParams.live_des = des;
                    break;

                case RESULT_OK://平台
                    String liveToken = data.getStringExtra("live_token");
                    if (!TextUtils.isEmpty(liveToken)) {
                        String livePlatformName = data.getStringExtra("live_platform");
                        int livePlatformType = data.getIntExtra("live_platform_type", -1);
                        mParams.live_token = liveToken;
                        mParams.live_platform_name = livePlatformName;
                        mParams.live_platform_type = livePlatformType;
                        mFacebookType = data.getIntExtra("ex_live_facebook_type", 0);
                    } else {
                        mParams.live_token = null;
                        mParams.live_platform_name = null;
                        mParams.live_platform_type = 0;
                    }
                    break;
                case 109://返回网络
                    network = (LiveOptionModel) data.getSerializableExtra("network");
                    if (network != null) {
                        mParams.wifi_ssid = network.getTitle();
                        mParams.wifi_pass = network.getDes();
                    }
                    break;
                default:
                    break;
            }
            // Only the alpha changes: full when description, token, SSID and password are all set,
            // half otherwise. tv_start stays clickable either way.
            if  (mParams.live_platform_type==4){
                if (!TextUtils.isEmpty(mParams.live_des) && !TextUtils.isEmpty(mParams.live_token) && !TextUtils.isEmpty(mParams.wifi_ssid) && !TextUtils.isEmpty(mParams.wifi_pass)) {
                    mTv_start.setAlpha(1);
                }else{
                    mTv_start.setAlpha(.5f);
                }
            }else{
                if ((!TextUtils.isEmpty(mParams.live_des) && !TextUtils.isEmpty(mParams.live_token) && !TextUtils.isEmpty(mParams.wifi_ssid) && !TextUtils.isEmpty(mParams.wifi_pass))) {
                    mTv_start.setAlpha(1);
                } else {
                    mTv_start.setAlpha(.5f);
                }
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        // Event 337 closes this screen. Other event ids are ignored.
        switch (event.id) {
            case 337:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRequestCallback(IResult iResult, String errorMsg) {
        // Every helper result closes both dialogs first, whichever request path showed them.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mLoadingDialog.dismiss();
        if (iResult != null && iResult instanceof KuaiShouLiveResult) {
            // code 为 400020 时才需要拉起face验证
            KuaiShouLiveResult ks = (KuaiShouLiveResult) iResult;
            // Only this result code opens the face-check prompt, and the method then returns
            // without the toast or QR steps below.
            if (ks.getResult() == 400020) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.hint).setMessage(errorMsg);
                builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The first verify URL is tried. If parsing or launching throws, for
                            // example because no app handles it, the second URL is tried.
                            Uri uri = Uri.parse(ks.getContent().getEnvokeKwaiFaceVerifyUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Uri uri = Uri.parse(ks.getContent().getEnvokeKsnebulaFaceVerifyUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
                builder.show();
                return;
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showShort(this, errorMsg);
        } else {
            // An empty error message with a null result does nothing more.
            if (iResult == null) {
                return;
            }
            mIResult = iResult;
            if (iResult.isSuccess()) {
                if (iResult instanceof YoutubeUrlResult) {
                    YoutubeUrlResult result = (YoutubeUrlResult) iResult;

                    // YouTube results also carry a broadcast id, so they use the LiveStreamModel
                    // form with that extra field. Their platform type is fixed at 3.
                    QrCodeActivity.open(LiveCenterActivity.this, new LiveStreamModel(3, result.getID(), result.getBroadcastId(), buildQRCodeText(iResult.getPushStreamUrl()), result.getWatchUrl()), true);
                } else {
                    // Other platforms take the type from mParams. The QR text wraps the returned
                    // push URL with the Wi-Fi and quality fields.
                    QrCodeActivity.open(LiveCenterActivity.this, new LiveStreamModel(mParams.live_platform_type, iResult.getID(), buildQRCodeText(iResult.getPushStreamUrl()), mIResult.getWatchUrl()), true);

                }
            } else {
                ToastUtils.show(this, iResult.getErrorMsg(), 0);
            }
        }

    }


    private void sendLiveDataToServers(LiveStreamParams params, IResult result) {
        sendDataToServerPresenter.sendData(params, result);
    }

    private String buildQRCodeText(String url) {
        String livePlatform, urlSeparator = "\n", streamId = "7";
        livePlatform = "SJ" + mParams.live_platform_type;
        return livePlatform + urlSeparator + mParams.wifi_ssid + urlSeparator + mParams.wifi_pass + urlSeparator + url + urlSeparator + mParams.live_resolution_type + urlSeparator + mParams.live_bitrate + urlSeparator + streamId;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list can be partial, so the full set for this SDK level is checked again.
        // The photo is taken only when all are held.
        String[] required = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? perms33 : this.perms;
        if (EasyPermissions.hasPermissions(this, required)) {
            takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial shows the same notice, whichever permission was refused.
        ToastUtils.showShort(this, getString(R.string.requst_rw_permission) + getString(R.string.requst_cam_permission));
    }

    @Override
    public void onObjSuccess(Object object) {

    }

    @Override
    public void onObjFail(int code) {

    }

    /**
     * 注册图片选择的回调
     */
    ActivityResultLauncher<String> selectImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            // Called with the picked image's Uri. It starts the same 9:16 crop as the camera path,
            // so the result arrives under code 69 in onActivityResult.
            UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg")))
                    .withAspectRatio(9, 16)
                    .withMaxResultSize(720, 1280).start(LiveCenterActivity.this);
        }
    });
}
