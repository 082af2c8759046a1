/*
 * Sets up a camera live stream: after runtime permissions are granted it wires the views, a cover
 * picker and a LiveStreamHelper, and then collects the platform, Wi-Fi and description settings
 * into one shared LiveStreamParams. A cover comes from the camera or the gallery and is cropped by
 * UCrop to 9:16. Tapping start branches on the platform, sometimes uploading the cover first, and
 * asks the helper for a push URL. The helper answers through onRequestCallback, which shows an
 * error or opens QrCodeActivityV2 with a QR text built from mParams. initData must run before any
 * click or result handler, because it creates mParams and the helpers they all use.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.AccessToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.core.BasePopupView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChoosePicDialog;
import org.prirelio.sjcam.zone.utils.DialogUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.json.JSONObject;

/**
 * Serves as its own callback hub: the cover dialog reports choices through onActionClick,
 * LiveStreamHelper reports push URLs through onRequestCallback, SendDataToServerPresenter gets
 * this as its view, and on-screen clicks arrive through onClick.
 */
public class LiveCenterActivityV2 extends BaseActivityV2 implements IActionClickCallBack, LiveStreamHelper.RequestPushStreamUrlCallback, ISObjectPresenterView, View.OnClickListener {

    /**
     * These three views are looked up only in initData, so they stay null until the permissions
     * have been granted.
     */
    ImageView startBgPhoto;
    TextView mTv_start;
    EditText mEt_desc;
    /**
     * Holds the permission prompt so that onDestroy can dismiss it; the prompt's close callback
     * sets it back to null.
     */
    private BasePopupView mCenterAlertDialog;
    /**
     * Comes from the launch intent or from result code 109, and its title and description are
     * copied into wifi_ssid and wifi_pass.
     */
    private LiveOptionModel network;
    private LiveOptionModel quality;
    private LiveOptionModel coderate;
    /**
     * The shared settings for the stream, created in initData and read by onClick, requestPushUrl,
     * buildQRCodeText and onActivityResult.
     */
    private LiveStreamParams mParams;
    private LiveStreamHelper mLiveStreamHelper;
    private AlertDialog mTipDialog;
    private SChoosePicDialog sChoosePicDialog;
    /**
     * The request code for the camera intent; onActivityResult tests the same value as the literal
     * 100.
     */
    private final int REQUEST_CODE_SELECT = 100;
    private final int IMAGE_PICKER = 102;
    private final String[] perms2 = {Manifest.permission.CAMERA};
    private final boolean IMAGE_PICKER_FLAG = false;
    /**
     * The last result passed to onRequestCallback; its watch URL goes into the LiveStreamModel for
     * platforms other than the YouTube result type.
     */
    private IResult mIResult;
    /**
     * Set from the upload token; onUpcomplete prefixes it to the uploaded key to build the cover
     * URL.
     */
    private String host;
    /**
     * The camera's output target; once the capture succeeds, its path becomes live_cover.
     */
    private File takeImageFile;
    private SimpleLoading mLoadingDialog;
    private ProgressDialog mProgressDialog;
    private SUploadRequest mUploadRequest;
    private SGetUploadTokenPresenter mUploadTokenPresenter;
    /**
     * Read from the extra ex_live_facebook_type, defaulting to 0. The values 1 and 2 make
     * requestPushUrl list pages or groups; any other value streams to the logged-in user's own id.
     */
    private int mFacebookType;
    private SendDataToServerPresenter sendDataToServerPresenter;
    private String des;
    private static final int RC_EXTERNAL_STORAGE = 360;
    private static final int RC_EXTERNAL_CAMERRA = 361;
    private static final int RC_PERMISSION_SUCCESS = 368;
    /**
     * Static, so it is shared by the whole process. It is set to true when an upload token arrives
     * and is never reset in this class.
     */
    public static boolean isUploadLiveCover = false;

    @Override
    protected String getTitleText() {
        return getString(R.string.live_create);
    }

    @Override
    protected void init() {
        // Nothing else is set up here; all view and helper setup waits for the permission check.
        checkPermission();
    }

    /**
     * If every permission is already granted, initData runs at once. Otherwise a prompt offers
     * three callbacks: the first does nothing, the second requests the permissions, and the third
     * clears the dialog field. If the request is refused, initData never runs, so the views,
     * helpers and mParams stay unset.
     */
    private void checkPermission() {
        if (XXPermissions.isGranted(this, getPermission())) {
            initData();
            return;
        }

        mCenterAlertDialog = DialogUtils.INSTANCE.showCenterAlertDialogSimple(this,
                getString(R.string.permission_prompt),
                getString(R.string.permission_live_tip),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        XXPermissions.with(LiveCenterActivityV2.this).permission(getPermission()).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // On a partial grant allGranted is false, so nothing happens and
                                // the screen stays unset.
                                if (allGranted) {
                                    initData();
                                }
                            }
                        });
                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mCenterAlertDialog = null;
                        return null;
                    }
                }
        );
        mCenterAlertDialog.show();
    }

    /**
     * On API 33 and above, the granular media permissions replace the storage pair, and the camera
     * permission is included in both cases. For example, API 34 returns four names and API 30
     * returns three.
     */
    private String[] getPermission(){
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String photo = Manifest.permission.CAMERA;
        String read1 = Manifest.permission.READ_MEDIA_IMAGES;
        String read2 = Manifest.permission.READ_MEDIA_VIDEO;
        String read3 = Manifest.permission.READ_MEDIA_AUDIO;

        if(Build.VERSION.SDK_INT >= 33){
            return new String[]{read1,read2,read3,photo};
        }else{
            return new String[]{read,write,photo};
        }
    }


    // 先权限
    private void initData() {

        // Creates everything the handlers depend on and fills mParams from the launch intent. The
        // order matters: mParams must exist before setDefaultParamCover writes into it.
        startBgPhoto = findViewById(R.id.rl_bg);
        mTv_start = findViewById(R.id.tv_start);
        mEt_desc = findViewById(R.id.et_desc);

        findViewById(R.id.ll_choose_bg).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
        sChoosePicDialog = new SChoosePicDialog(this);
        sChoosePicDialog.setClickCallBack(this);
        sendDataToServerPresenter = new SendDataToServerPresenter(this);
        mLoadingDialog = new SimpleLoading(this);
        mLiveStreamHelper = new LiveStreamHelper(this);
        mLiveStreamHelper.setRequestPushStreamUrlCallback(this);
        mParams = new LiveStreamParams();
        mParams.live_des = "";

        // Gives live_cover a non-empty path from the start, so the start button's cover checks
        // pass even before the user picks an image.
        setDefaultParamCover();
        network = (LiveOptionModel) getIntent().getSerializableExtra("network");
        if (network != null) {
            mParams.wifi_ssid = network.getTitle();
            mParams.wifi_pass = network.getDes();
        }

        String token = getIntent().getStringExtra("live_token");
        // A missing or empty token clears the platform fields and sets type 0, which
        // requestPushUrl's switch ignores.
        if (!TextUtils.isEmpty(token)) {
            String platform = getIntent().getStringExtra("live_platform");
            // Defaults to -1 when the extra is absent.
            int platformType = getIntent().getIntExtra("live_platform_type", -1);
            mParams.live_token = token;
            mParams.live_platform_name = platform;
            mParams.live_platform_type = platformType;
            mFacebookType = getIntent().getIntExtra("ex_live_facebook_type", 0);

        } else {
            mParams.live_token = null;
            mParams.live_platform_name = null;
            mParams.live_platform_type = 0;
        }
    }

    private void setDefaultParamCover() {
        // Decodes the bundled background image and writes it to a file through FileUtils, then
        // stores that file's absolute path as the cover.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_live_bg);
        File newfile = FileUtils.bitmapToFile(bitmap);
        mParams.live_cover = newfile.getAbsolutePath();
        Log.e("图片", "图片下载地址-======" + mParams.live_cover);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and ended in onPause, both keyed by this class, so that each visible period
        // is measured as a pair.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, so no window outlives the activity.
        if (mTipDialog != null) {
            mTipDialog.dismiss();
        }

        if (mCenterAlertDialog != null) {
            mCenterAlertDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_center_v2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the choose-cover row and the background image open the same picker, unless it
            // is already showing.
            case R.id.ll_choose_bg:
            case R.id.rl_bg:
                if (sChoosePicDialog != null && !sChoosePicDialog.isShowing()) {
                    sChoosePicDialog.show();
                }
                break;
            case R.id.tv_start:
                // The current text is copied first, so every branch below sends the latest
                // description.
                mParams.live_des = mEt_desc.getText().toString();
                // The branch is chosen by comparing the platform name with localized string
                // resources, not by the type code. A null name matches neither resource and falls
                // through to the generic branch.
                if (getString(R.string.live_kuaishou).equals(mParams.live_platform_name)) {
                    // This platform's request needs a cover; an empty path shows a toast and stops
                    // here.
                    if (TextUtils.isEmpty(mParams.live_cover)) {
                        ToastUtils.showShort(LiveCenterActivityV2.this, R.string.live_choose_cover);
                        return;
                    }
                    mLoadingDialog.show();
                    mLiveStreamHelper.requestKuaiShouLiveStreamUrl(mParams.live_token, mParams.live_cover, mParams.live_des);
                } else if (getString(R.string.live_douyin).equals(mParams.live_platform_name)) {
                    mLoadingDialog.show();
                    mLiveStreamHelper.requestDYPushUrl();
                } else {
                    // The cover is uploaded only when both the local path and the helper's image
                    // are empty; otherwise the push URL is requested right away.
                    if (!TextUtils.isEmpty(mParams.live_cover) || !TextUtils.isEmpty(mLiveStreamHelper.getImage())) {
                        requestPushUrl();
                    } else {
                        upLoadCover();
                    }
                }
                break;
        }
    }

    /**
     * A two-step upload: first a token request, then the file upload. The progress dialog, upload
     * request and token presenter are created once and reused on later calls. The flow is:
     * requestUploadToken with the file name, then onObjSuccess stores host and uploads live_cover,
     * then onUpcomplete hands the remote URL to the helper, deletes the local files and calls
     * requestPushUrl.
     */
    private void upLoadCover() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (mUploadRequest == null) {
            mUploadRequest = new SUploadRequest(LiveCenterActivityV2.this, new SUploadProtocol.OnUploadListener() {
                @Override
                public void onUpcomplete(String key, String bucketId, SUploadProtocol.UploadStatus status, JSONObject json, int code) {
                    if (!TextUtils.isEmpty(host)) {
                        // For example, a host of "h" and a key of "k.jpg" give "h/k.jpg".
                        String live_cover = host + "/" + key;
                        mLiveStreamHelper.setImage(live_cover);
                        //存在手机的删掉。
                        if (FileUtils.isFileValid(mParams.live_cover)) {
                            // The deletion runs on its own thread to keep file I/O off the main
                            // thread. Besides live_cover, it removes the file of the same name in
                            // a temp folder, which is "temp" above API 29 and "SJCAM/temp"
                            // otherwise.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT > 29) {
                                        String path_inner_temp = FileUtils.getSdPath("temp") + "/" + getFileName(mParams.live_cover);
                                        FileUtils.delete(new File(path_inner_temp).getAbsolutePath());
                                    } else {
                                        String path_inner = FileUtils.getSdPath("SJCAM/temp") + "/" + getFileName(mParams.live_cover);
                                        FileUtils.delete(new File(path_inner).getAbsolutePath());
                                    }
                                    FileUtils.delete(mParams.live_cover);
                                }
                            }).start();
                        }
                    }
                    // Runs even when host is empty; in that case the helper keeps whatever image
                    // it already had.
                    requestPushUrl();
                }

                @Override
                public void onUpProgress(String bucketId, String key, int progress) {

                }

                @Override
                public void onUpLoadFail(String erroMsg) {
                    // Both failure paths show the same toast and close the progress dialog, and
                    // neither retries.
                    ToastUtils.showShortCenter(mContext, "net error");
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
                public void onObjSuccess(UploadTokenModel obj) {
                    // Read at this point, live_cover is the path that gets uploaded, stored under
                    // the local user's account id.
                    isUploadLiveCover = true;
                    UserModel user = SLocalUser.builder().user();
                    host = obj.host;
                    mUploadRequest.uploadAvatar(user.getAccountId(), mParams.live_cover, obj, 0);
                }

                @Override
                public void onObjFail(int code) {
                    ToastUtils.showShortCenter(mContext, "net error");
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        // Only the file name is sent, as taken by getFileName, not the full path.
        mUploadTokenPresenter.requestUploadToken(user.getAccountId(), getFileName(mParams.live_cover), 0, false);
    }

    /**
     * Shows progress and passes the token, title and resolution to the helper, then dispatches on
     * the platform type code. Every branch except the QR one finishes asynchronously through
     * onRequestCallback.
     */
    private void requestPushUrl() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
        mLiveStreamHelper.setToken(mParams.live_token);
        mLiveStreamHelper.setTitle(mParams.live_des);
        mLiveStreamHelper.setResolution(mParams.live_resolution_type);
        switch (mParams.live_platform_type) {
            // Facebook
            case 2:
                // For type 1, each page carries its own access token; for type 2, the current
                // login token is paired with the group id. A single entry streams at once, while
                // several entries open a chooser.
                if (mFacebookType == 1 || mFacebookType == 2) {
                    mLiveStreamHelper.requestFacebookPagesAndGroup(mFacebookType, new LiveStreamHelper.FaceBookCallBack() {
                        @Override
                        public void onCompleted(List<FacebookPageGroup> data, boolean success) {
                            // Progress is dismissed before the branch; the chooser shows it again
                            // once a choice is made.
                            mProgressDialog.dismiss();
                            if (success) {
                                if (data.size() == 1) {
                                    if (mFacebookType == 1) {
                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(data.get(0).access_token, data.get(0).id);
                                    } else {
                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(),
                                                data.get(0).id);
                                    }
                                } else {
                                    // The names array keeps the order of data, so the chooser's
                                    // which index selects the matching entry.
                                    String[] names = new String[data.size()];
                                    for (int i = 0; i < data.size(); i++) {
                                        names[i] = data.get(i).name;
                                    }
                                    new AlertDialog.Builder(LiveCenterActivityV2.this)
                                            .setTitle(R.string.facebook_live_to)
                                            .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (mProgressDialog == null) {
                                                        mProgressDialog = new ProgressDialog(LiveCenterActivityV2.this);
                                                    }
                                                    mProgressDialog.show();
                                                    if (mFacebookType == 1) {
                                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(data.get(which).access_token, data.get(which).id);
                                                    } else {
                                                        mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(),
                                                                data.get(which).id);
                                                    }
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                // A failed listing shows the page tip for type 1 and the group tip
                                // otherwise.
                                if (mFacebookType == 1) {
                                    ToastUtils.showShort(LiveCenterActivityV2.this, R.string.facebook_no_page_tips);
                                } else {
                                    ToastUtils.showShort(LiveCenterActivityV2.this, R.string.facebook_no_group_tips);
                                }
                            }
                        }
                    });
                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(this);
                    }
                    mProgressDialog.show();
                    // Streams to the logged-in user's own id with the current token, reading both
                    // from AccessToken.
                    mLiveStreamHelper.requestFacebookLiveStreamUrl(AccessToken.getCurrentAccessToken().getToken(),
                            AccessToken.getCurrentAccessToken().getUserId());
                }
                break;
            // QR code
            case 4:
                // No request is made here: the token itself becomes the URL in the QR text, and
                // progress is cancelled at once.
                QrCodeActivityV2.open(this, new LiveStreamModel(mParams.live_platform_type, buildQRCodeText(mParams.live_token)), true);
                mProgressDialog.cancel();
                break;
            // YouTube
            case 3:
                // Uses the token, title and resolution already set on the helper above.
                mLiveStreamHelper.requestYoutubeLiveStreamUrl();
                break;
            // Any other type, including the 0 set when no token was supplied, sends no request
            // here.
            default:
                break;
        }
    }

    /**
     * Returns the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
     * string is returned. For example, "/a/b/c.jpg" gives "c.jpg", and null or empty gives "".
     */
    private String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return "";
        }
        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }

    /**
     * Registered as a field initializer, since launchers must be registered before the activity
     * starts. The picked image is cropped to 9:16, at most 720x1280, into a new timestamped cache
     * file. The crop result comes back through onActivityResult under UCrop.REQUEST_CROP.
     */
    ActivityResultLauncher<String> selectImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            UCrop.of(result,
                    Uri.fromFile(
                            new File(getCacheDir(),
                                    "cover_" + System.currentTimeMillis() + ".jpg")))
                    .withAspectRatio(9, 16)
                    .withMaxResultSize(720, 1280)
                    .start(LiveCenterActivityV2.this);
        }
    });

    @Override
    public void onActionClick(int actionType, int pos, Object... obj) {
        // The codes come from SChoosePicDialog. The final dismiss runs for every code, so code 2
        // and unknown codes simply close the picker.
        switch (actionType) {
            // take photo
            case 0:
                takePhoto();
                break;
            // pick a local photo
            case 11:
                selectImageLauncher.launch("image/*");
                break;
            // reset
            case 2:
                if (sChoosePicDialog != null && sChoosePicDialog.isShowing()) {
                    sChoosePicDialog.dismiss();
                }
                break;
            default:
        }
        sChoosePicDialog.dismiss();
    }

    /**
     * The photo is written to a timestamped file under cacheDir/camera and exposed through a
     * FileProvider URI. The result returns to onActivityResult under request code 100.
     */
    private void takePhoto() {
        Intent takePhotoIntent = new Intent();
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        takeImageFile = new File(getCacheDir(), "/camera");
        takeImageFile = createFile(takeImageFile, "IMG_", ".jpg");

        // This must match a FileProvider authority declared for the app; getUriForFile throws
        // IllegalArgumentException otherwise, or if the file lies outside the provider's paths.
        final String AUTHORITY = "org.prirelio.sjcam.zone.fileProvider";
        Uri imageUri = FileProvider.getUriForFile(this, AUTHORITY, takeImageFile);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePhotoIntent, REQUEST_CODE_SELECT);
    }

    /**
     * Creates the folder if it is missing and returns a File that has not been created yet. The
     * name is prefix, an 8-digit date, "_", a 6-digit time, then suffix. Two calls within the same
     * second get the same name.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        // A fixed locale keeps the digits and format the same whatever the device language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (takeImageFile != null) {
                // Until the crop result arrives, live_cover points at the uncropped photo. If the
                // crop is cancelled, that uncropped path stays.
                mParams.live_cover = takeImageFile.getAbsolutePath();
                Uri uri = Uri.fromFile(takeImageFile);
                UCrop.of(uri,
                        Uri.fromFile(
                                new File(getCacheDir(),
                                        "cover_" + System.currentTimeMillis() + ".jpg")))
                        .withAspectRatio(9, 16)
                        .withMaxResultSize(720, 1280)
                        .start(this);
            }

        }

        //裁切后处理
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            try {
                // The crop output is a file URI, so going through java.net.URI gives the File. A
                // URISyntaxException is logged and leaves live_cover unchanged.
                File file = new File(new URI(resultUri.toString()));

                Glide.with(this)
                        .load(resultUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                        .into(startBgPhoto);
                mParams.live_cover = file.getAbsolutePath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
        // For request code 110, resultCode decides what was returned: 109 for a network, 101 for a
        // description, RESULT_OK for a platform.
        if ((requestCode == 110) && (data != null)) {
            switch (resultCode) {
                case 109:
                    network = (LiveOptionModel) data.getSerializableExtra("network");
                    if (network != null) {
                        mParams.wifi_ssid = network.getTitle();
                        mParams.wifi_pass = network.getDes();
                    }
                    break;
                case 101:
                    String des = data.getStringExtra("des");
                    this.des = des;
                    mParams.live_des = des;
                    break;
                case RESULT_OK:
                    // Same token handling as initData, applied here to the returned data.
                    String token = data.getStringExtra("live_token");
                    if (!TextUtils.isEmpty(token)) {
                        String platform = data.getStringExtra("live_platform");
                        int platformType = data.getIntExtra("live_platform_type", -1);
                        mParams.live_token = token;
                        mParams.live_platform_name = platform;
                        mParams.live_platform_type = platformType;
                        mFacebookType = data.getIntExtra("ex_live_facebook_type", 0);
                    } else {
                        mParams.live_token = null;
                        mParams.live_platform_name = null;
                        mParams.live_platform_type = 0;
                    }
                    break;
            }

            // The start button is fully opaque only when the description, token, SSID and password
            // are all non-empty, and half transparent otherwise. Both branches apply the same
            // test, and only the alpha changes; the click listener stays active.
            if (mParams.live_platform_type == 4) {
                if (!TextUtils.isEmpty(mParams.live_des) && !TextUtils.isEmpty(mParams.live_token) && !TextUtils.isEmpty(mParams.wifi_ssid) && !TextUtils.isEmpty(mParams.wifi_pass)) {
                    mTv_start.setAlpha(1f);
                } else {
                    mTv_start.setAlpha(0.5f);
                }
            } else {
                if (!TextUtils.isEmpty(mParams.live_des) && !TextUtils.isEmpty(mParams.live_token) && !TextUtils.isEmpty(mParams.wifi_ssid) && !TextUtils.isEmpty(mParams.wifi_pass)) {
                    mTv_start.setAlpha(1f);
                } else {
                    mTv_start.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public boolean registerEventbus() {
        // callEvent below receives MFEvent posts only while this screen is registered for events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        switch (event.id) {
            case 337:
                this.finish();
                break;
        }
    }

    @Override
    public void onRequestCallback(IResult result, String error) {
        // The helper may call back off the main thread, so all dialog and navigation work is
        // posted to the UI thread. Both progress dialogs are closed first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                mLoadingDialog.dismiss();
                if (null != result && result instanceof KuaiShouLiveResult) {
                    KuaiShouLiveResult kuaiShouLiveResult = (KuaiShouLiveResult) result;
                    // For this result code, a dialog shows the error. Its button opens the first
                    // verification URL and, if that throws, the second; a second failure is only
                    // logged. The return skips the generic handling below.
                    if (kuaiShouLiveResult.getResult() == 400020) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.hint)//标题
                                .setMessage(error);//内容


                        builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {//内容中的确定按钮和处理
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                try {
                                    Uri uri = Uri.parse(kuaiShouLiveResult.getContent().getEnvokeKwaiFaceVerifyUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        // fall back to the alternative verification url
                                        Uri uri = Uri.parse(kuaiShouLiveResult.getContent().getEnvokeKsnebulaFaceVerifyUrl());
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
                // A non-empty error wins over any result. A null result with no error shows
                // nothing.
                if (!TextUtils.isEmpty(error)) {
                    showTipDialog(error);
                } else {
                    if (result != null) {
                        mIResult = result;
                        if (result.isSuccess()) {
                            if (result instanceof YoutubeUrlResult) {
                                YoutubeUrlResult youtubeUrlResult = (YoutubeUrlResult) result;
                                // A non-empty error string on a successful result is still shown
                                // as a tip, and the QR screen is not opened.
                                if (!(youtubeUrlResult.getError() == null || TextUtils.isEmpty(youtubeUrlResult.getError()))) {
                                    showTipDialog(youtubeUrlResult.getError());
                                    return;
                                }
                                // The type is fixed at 3, and the model also carries the broadcast
                                // id and the watch URL.
                                LiveStreamModel liveModel = new LiveStreamModel(3,
                                        youtubeUrlResult.getID(),
                                        youtubeUrlResult.getBroadcastId(),
                                        buildQRCodeText(result.getPushStreamUrl()),
                                        youtubeUrlResult.getWatchUrl());
                                QrCodeActivityV2.open(mContext, liveModel, true);
                            } else {
                                // Other successful results use the current platform type and the
                                // push URL from the result.
                                LiveStreamModel model = new LiveStreamModel(mParams.live_platform_type, result.getID(), buildQRCodeText(result.getPushStreamUrl()), mIResult.getWatchUrl());
                                QrCodeActivityV2.open(mContext, model, true);
                            }
                        } else {
                            showTipDialog(result.getErrorMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps only the latest dialog in mTipDialog, so onDestroy dismisses that one.
     */
    private void showTipDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.hint)//标题
                .setMessage(error);//内容
        builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {//内容中的确定按钮和处理
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        mTipDialog = builder.show();
    }

    private void sendLiveDataToServers(LiveStreamParams mParams, IResult result) {
        // Passes the params and the result on to the presenter unchanged.
        sendDataToServerPresenter.sendData(mParams, result);
    }

    /**
     * Builds newline-separated text: "SJ" plus the type code, then the SSID, password, URL,
     * resolution and bitrate, ending with the literal 7 and no trailing newline. A null field is
     * appended as "null". For example, type 2, "cam", "pw", "u", 1 and 2 give
     * "SJ2\ncam\npw\nu\n1\n2\n7".
     */
    private String buildQRCodeText(String url) {
        StringBuilder builder = new StringBuilder();
        // 1. 直播平台类型
        builder.append("SJ").append(mParams.live_platform_type).append("\n");
        // 2. wifi name
        builder.append(mParams.wifi_ssid).append("\n");
        // 3. wifi password
        builder.append(mParams.wifi_pass).append("\n");
        // 4. 推流地址
        builder.append(url).append("\n");
        // 5. 推流视频分辨率
        builder.append(mParams.live_resolution_type).append("\n");
        // 6. 推流视频码率
        builder.append(mParams.live_bitrate).append("\n");
        builder.append(7);

        return builder.toString();
    }

    @Override
    public void onObjSuccess(Object obj) {

    }

    @Override
    public void onObjFail(int code) {
    }
}
