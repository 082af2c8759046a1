/*
 * Shows the logged-in user's profile and lets the user change it. Most fields open their own
 * editing screens, while gender is picked from a dialog and sent through a presenter whose result
 * comes back to this activity's onSuccess and onFail. An avatar is either picked from the gallery
 * or taken with the camera, cropped square by UCrop into a cache file, and then uploaded in two
 * steps: first a token request, then the file upload. Logout and account deletion each clear the
 * local session, the Facebook login and a content cache, post event 65 and then close the screen.
 * The profile is redrawn in onStart and whenever EventBus delivers event 32, and every presenter
 * is created lazily and released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.facebook.login.LoginManager;
import com.lxj.xpopup.XPopup;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SDeleteAccountPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUploadTokenPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLogoutPresenter;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChooseAvatarDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is the presenter view for the gender change only; logout, deletion and the upload
 * token each use their own anonymous callbacks, so their results never reach this class's
 * onSuccess and onFail.
 */
public class UserInfoEditorActivity extends BaseActivity
        implements PreferenceGroup.OnSubPrefenceClick,
        IActionClickCallBack, ISBasePresenterView,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {
    ImageView mIvBgSample;
    BezelImageView mBiAvatar;
    PreferenceGroup mPsGroup;
    Button mBtnLogout;
    PreferenceSubWidget mPsNickname;
    PreferenceSubWidget mPsId;
    PreferenceSubWidget mPsArea;
    PreferenceSubWidget mPsEmail;
    PreferenceSubWidget mPsSignature;
    PreferenceSubWidget mPsChangePassword;
    PreferenceSubWidget mPsSex;

    /**
     * Intent extra key holding a drawable resource id that init shows as the header background.
     */
    private static final String EX_SAMPLE_RID = "sample_rid";
    private static final int RESULTCODE_GETCONTENT = 0x111;
    private static final int RESULTCODE_CROP = 0x112;
    /**
     * Request code for the camera intent started in capture and matched in onActivityResult.
     */
    private static final int RESULTCODE_CAPTURE = 0x113;
    /**
     * Permission request code for the camera; EasyPermissions hands it back to
     * onPermissionsGranted and onPermissionsDenied.
     */
    private static final int RC_CAMERA = 0x136;
    private static final String OPTION_SAMPLE = "sample_view";
    private static final String OPTION_IMAGE = "avatar_view";
    private static final int RC_READ_WRITE = 0x138;
    /**
     * Set from user.hasEmai() in updateUserInfo; when true the password row opens
     * SetLoginPasswordActivity instead of SChangePasswordActivity.
     */
    private boolean isSetPassword = false;
    private SChooseAvatarDialog mChooseAvatarDialog;
    /**
     * Fixed once per activity instance in onCreate. UCrop writes its output here and the upload
     * reads from here, so both steps point at the same file.
     */
    private String mUploadAvatarPath;
    private SModifyUserInfoPresenter mPresenter;
    private SGetUploadTokenPresenter mUploadTokenPresenter;
    private SUploadRequest mUploadRequest;
    private SLogoutPresenter mLogoutPresenter;
    private SDeleteAccountPresenter mDeleteAccountPresenter;
    /**
     * Read in updateUserInfo; when true the avatar view loads the local crop file instead of the
     * server avatar URL.
     */
    private boolean isChangeAvatar;
    private ProgressDialog mProgressDialog;
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES};
    private final String[] perm = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The only permission set the capture path checks and requests, through RC_CAMERA.
     */
    private final String[] perm33 = {Manifest.permission.CAMERA};
    private SimpleLoading mLoading;
    /**
     * Gender chosen in the dialog (1 man, 2 woman; 0 means unknown). It is kept here between the
     * changeSex call and onSuccess, which saves it locally.
     */
    private int mGender = 0;
    /**
     * Registered while fields are initialised, because registerForActivityResult must run before
     * the activity is started. GetContent returns the picked Uri, or null when the user cancels,
     * and passes it straight to cropAvatar.
     */
    private final ActivityResultLauncher<String> selectImageResult = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::cropAvatar);

    /**
     * Starts the editor; sampleRid is a drawable resource id for the header background.
     */
    public static void open(Context context, int sampleRid) {
        Intent intent = new Intent(context, UserInfoEditorActivity.class);
        intent.putExtra(EX_SAMPLE_RID, sampleRid);
        context.startActivity(intent);
    }


    /**
     * If the extra is missing, falls back to ic_s_bg_sample_1 as the background.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            int sampleRid = intent.getIntExtra(EX_SAMPLE_RID, R.mipmap.ic_s_bg_sample_1);
            mIvBgSample.setImageResource(sampleRid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_editor);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Registration lets onEventModel receive events. It is paired with unregister in onDestroy
        // so the bus does not keep a finished activity.
        EventBusUtils.register(this);
        mIvBgSample = (ImageView) findViewById(R.id.iv_bg_sample);
        mBiAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mPsGroup = (PreferenceGroup) findViewById(R.id.ps_group);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mPsNickname = (PreferenceSubWidget) findViewById(R.id.ps_nickname);
        mPsId = (PreferenceSubWidget) findViewById(R.id.ps_id);
        mPsArea = (PreferenceSubWidget) findViewById(R.id.ps_area);
        mPsEmail = (PreferenceSubWidget) findViewById(R.id.ps_email);
        mPsSignature = (PreferenceSubWidget) findViewById(R.id.ps_signature);
        mPsChangePassword = (PreferenceSubWidget) findViewById(R.id.ps_change_password);
        mPsSex = (PreferenceSubWidget) findViewById(R.id.ps_sex);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.btn_delete_account).setOnClickListener(this);
        findViewById(R.id.bi_avatar).setOnClickListener(this);
        init();
        // A millisecond timestamp names the crop output, giving each activity instance its own
        // file in the external cache folder.
        mUploadAvatarPath = getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
        mPsGroup.setOnSubPrefenceClickListener(this);
    }

    @Override
    protected boolean fitsToolBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onSubPrefenceClick(PreferenceSubWidget preferenceSubWidget) {
        int id = preferenceSubWidget.getId();
        switch (id) {
            case R.id.ps_area:
                Tools.startAvtivity(this, SChangeAreaActivity.class);
                break;
            case R.id.ps_change_password:
                if (isSetPassword) {
                    Tools.startAvtivity(this, SetLoginPasswordActivity.class);
                } else {
                    Tools.startAvtivity(this, SChangePasswordActivity.class);
                }
                break;
            case R.id.ps_email:
                Tools.startAvtivity(this, SChangeEmailActivity.class);
                break;
            case R.id.ps_nickname:
                Tools.startAvtivity(this, SChangeNickNameActivity.class);
                break;
            case R.id.ps_sex:
                // Item index i maps to gender i + 1: the first item (man) sends 1, the second
                // (woman) sends 2, matching the mapping in updateUserInfo.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(new String[]{getString(R.string.sex_man), getString(R.string.sex_woman)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row stays disabled until onSuccess or onFail turns it back on, which
                        // blocks a second request while one is pending.
                        mPsSex.setEnabled(false);
                        if (mPresenter == null) {
                            // Constructed with this activity as its view, so the result arrives in
                            // this class's onSuccess and onFail.
                            mPresenter = new SModifyUserInfoPresenter(UserInfoEditorActivity.this);
                        }
                        if (mLoading == null) {
                            mLoading = new SimpleLoading(UserInfoEditorActivity.this);
                        }
                        mLoading.show();
                        mGender = i + 1;
                        mPresenter.changeSex(SLocalUser.builder().getToken(), mGender);
                    }
                });
                builder.show();
                break;
            case R.id.ps_signature:
                Tools.startAvtivity(this, SChangeSignatureActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bi_avatar:
                // The dialog is built once and reused. Its callback sends the album, capture and
                // cancel taps to onActionClick.
                if (mChooseAvatarDialog == null) {
                    mChooseAvatarDialog = new SChooseAvatarDialog();
                    mChooseAvatarDialog.setClickCallBack(this);
                }
                mChooseAvatarDialog.show(getSupportFragmentManager());
                break;
            case R.id.btn_logout:
                if (mLogoutPresenter == null) {
                    // Logout uses its own view object so that its results stay apart from the
                    // gender callbacks this activity implements.
                    mLogoutPresenter = new SLogoutPresenter(new ISBasePresenterView() {
                        @Override
                        public void onSuccess() {
                            // Teardown order: clear the stored session, log out of Facebook, drop
                            // the cached own content, tell other screens through event 65, hide
                            // the loading view and close.
                            SLocalUser.builder().logout(getApplicationContext());
                            LoginManager.getInstance().logOut();
                            SNetWorkProtocol.getSNetWorkProtocol().removeCache(ServerUrl.REMOVE_MY_CONTENT_CACHE);
                            EventBusUtils.post(new EventModel(null, 65));
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public void onFail(int errCode) {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            // 33: no network
                            if (errCode == 33) {
                                ToastUtils.showShort(UserInfoEditorActivity.this, R.string.no_network_tips);
                            } else {
                                ToastUtils.showShort(UserInfoEditorActivity.this, "error:" + errCode);
                            }
                        }
                    });
                }
                // The loading view is shown before the request and is dismissed in either
                // callback.
                if (mLoading == null) {
                    mLoading = new SimpleLoading(this);
                }
                mLoading.show();
                UserModel user = SLocalUser.builder().user();
                if (user != null) {
                    // The server logout call receives the user's token together with the reminder,
                    // fans, comment, focus and praise values stored on the local user.
                    mLogoutPresenter.logout(user.getToken(), user.getReminder()
                            , user.getFans(), user.getComment(),
                            user.getFocus(), user.getPraise());
                }
                break;
            case R.id.btn_delete_account:
                // A confirm popup comes first; only the confirm button calls deleteAccount, and
                // cancel passes no action.
                new XPopup.Builder(UserInfoEditorActivity.this)
                        .asConfirm(getString(R.string.setting_logout), getString(R.string.setting_logout_tips)
                                , getString(R.string.cancel), getString(R.string.confirm), this::deleteAccount, null, false)
                        .show();
                break;
        }

    }

    /**
     * Deletion ends like logout: the local session, Facebook login and content cache are cleared
     * and event 65 is posted. The difference is that a failure shows only a plain error toast.
     */
    private void deleteAccount() {
        if (mDeleteAccountPresenter == null) {
            mDeleteAccountPresenter = new SDeleteAccountPresenter(new ISBasePresenterView() {
                @Override
                public void onSuccess() {
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                    SLocalUser.builder().logout(getApplicationContext());
                    LoginManager.getInstance().logOut();
                    SNetWorkProtocol.getSNetWorkProtocol().removeCache(ServerUrl.REMOVE_MY_CONTENT_CACHE);
                    EventBusUtils.post(new EventModel(null, 65));
                    finish();
                }

                @Override
                public void onFail(int errCode) {
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                    ToastUtils.showShort(UserInfoEditorActivity.this, "error");

                }
            });
        }
        if (mLoading == null) {
            mLoading = new SimpleLoading(this);
        }
        mLoading.show();
        mDeleteAccountPresenter.deleteAccount();
    }

    @Override
    public void onActionClick(int action, int type, Object... obj) {
        switch (type) {
            // The gallery picker starts without any permission check.
            case R.id.tv_album:
                chooseAvatar();
                break;
            case R.id.tv_cancel:
                if (mChooseAvatarDialog != null) {
                    mChooseAvatarDialog.dismiss();
                }
                break;
            case R.id.tv_capture:
                // With the camera permission already granted, the camera opens at once. Otherwise
                // an explanation dialog asks first, and the request goes through EasyPermissions
                // with RC_CAMERA, whose grant ends in capture via onPermissionsGranted.
                if (EasyPermissions.hasPermissions(this, perm33)) {
                    capture();
                } else {
                    android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
                    mBuilder.setTitle(getString(R.string.permission_prompt));
                    mBuilder.setMessage(getString(R.string.permission_prompt_3));
                    mBuilder.setPositiveButton(getString(R.string.enable_permissions), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(UserInfoEditorActivity.this, getString(R.string.requst_cam_permission), RC_CAMERA, perm33);
                        }
                    });
                    mBuilder.setNegativeButton(getString(R.string.not_yet), null);
                    mBuilder.show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Retries the action the user was trying to do, chosen by request code, once the
        // permission is granted.
        if (requestCode == RC_CAMERA) {
            capture();
        } else if (requestCode == RC_READ_WRITE) {
            chooseAvatar();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERA) {
            ToastUtils.showShort(UserInfoEditorActivity.this, R.string.requst_cam_permission);
        } else if (requestCode == RC_READ_WRITE) {
            ToastUtils.showShort(UserInfoEditorActivity.this, R.string.requst_rw_permission);
        }
    }

    /**
     * Redraws every row from the locally stored user. If checkLogin reports no login, the screen
     * closes before any field of the user is read.
     */
    private void updateUserInfo() {
        boolean login = SLocalUser.builder().checkLogin(this);
        if (!login) {
            finish();
            return;
        }
        UserModel user = SLocalUser.builder().user();
        mPsNickname.setDesc(user.getNickname());
        mPsId.setDesc(user.getLogin_name());
        String desc = getString(R.string.setting_unknown);
        // Gender 1 shows man and 2 shows woman; 0 or any other value shows unknown.
        if (user.getGender() == 0) {
            desc = getString(R.string.setting_unknown);
        } else if (user.getGender() == 1) {
            desc = getString(R.string.sex_man);
        } else if (user.getGender() == 2) {
            desc = getString(R.string.sex_woman);
        }
        mPsSex.setDesc(desc);
        mPsArea.setDesc(CountryUtils.getArea(user.getArea_code()));
        mPsEmail.setDesc(user.getEmail());
        mPsSignature.setDesc(user.getSignature());

        // While isChangeAvatar is true the cropped local file is shown, for example during review
        // of a new upload; otherwise the stored avatar URL is shown.
        String avatar = isChangeAvatar ? mUploadAvatarPath : user.getAvatar();
        mBiAvatar.setLoadUrl(avatar);
        if (!TextUtils.isEmpty(user.getEmail())) {
            mPsChangePassword.setVisibility(View.VISIBLE);
        }
        isSetPassword = user.hasEmai();
        // For users with an email the password row is relabelled "set login password", in line
        // with the screen chosen in onSubPrefenceClick.
        if (isSetPassword) {
            String setPassword = getString(R.string.set_login_password);
            mPsChangePassword.setTitle(setPassword);
        }
        // This final visibility decides the outcome and overrides the earlier VISIBLE set from the
        // email check.
        int visibility = user.noneEmaiWithPassword() ? View.GONE : View.VISIBLE;
        mPsChangePassword.setVisibility(visibility);
    }

    /**
     * A null uri, as from a cancelled picker, ends the flow here. Otherwise UCrop crops to 1:1,
     * limits the output to 800 by 800 pixels, writes it to mUploadAvatarPath and reports back
     * through onActivityResult with UCrop.REQUEST_CROP.
     */
    public void cropAvatar(Uri uri) {
        if (uri == null) {
            return;
        }
        UCrop.of(uri, Uri.fromFile(new File(mUploadAvatarPath)))
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)//图片压缩
                .start(this);
    }

    private void chooseAvatar() {
        selectImageResult.launch("image/*");
    }

    /**
     * The camera writes the full-size photo to capture.jpg in the external cache. It is shared
     * through the FileProvider authority, and the read grant lets the camera app use that Uri.
     */
    private void capture() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri pictureUri = FileProvider.getUriForFile(this, "org.prirelio.sjcam.zone.fileProvider", new File(getExternalCacheDir(), "capture.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, RESULTCODE_CAPTURE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns early; only a UCrop error shows a toast. Every
        // branch below therefore runs with RESULT_OK.
        if (resultCode != RESULT_OK) {
            if (resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.showShort(UserInfoEditorActivity.this, "Crop error");
            }
            return;
        }
        if (requestCode == RESULTCODE_GETCONTENT && data != null) {
            Uri uri = data.getData();
            LogUtils.d("选择返回的图片：" + uri);
            String imgPath = FileUtils.getImageAbsolutePath(this, uri);
            if (!TextUtils.isEmpty(imgPath)) {
                Uri cropUri = FileProvider.getUriForFile(this, "org.prirelio.sjcam.zone.fileProvider", new File(imgPath));
                cropAvatar(cropUri);
            }
        } else if (requestCode == RESULTCODE_CROP && data != null) {
            uploadAvatar();
        } else if (requestCode == RESULTCODE_CAPTURE) {
            // The camera wrote to this fixed file name, so it is read back from the same path. If
            // it is missing, for example when the camera saved nothing, nothing is cropped.
            File file = new File(getExternalCacheDir(), "capture.jpg");
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(this, "org.prirelio.sjcam.zone.fileProvider", file);
                cropAvatar(uri);
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop has already written the crop to mUploadAvatarPath, so the upload reads that
            // path rather than the returned Uri.
            UCrop.getOutput(data);
            uploadAvatar();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showShort(UserInfoEditorActivity.this, "Crop error");
        }
    }

    /**
     * Uploading takes two steps. requestUploadToken runs first, and its success callback starts
     * the actual upload with the token. Any completion or failure of either step closes the
     * progress dialog.
     */
    private void uploadAvatar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.uploading));
        if (mUploadRequest == null) {
            // The upload listener is created once and reused for later uploads from the same
            // screen.
            mUploadRequest = new SUploadRequest(this, new SUploadProtocol.OnUploadListener() {
                @Override
                public void onUpcomplete(String key, String scope, SUploadProtocol.UploadStatus status, JSONObject response, int arg3) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Success only shows a notice that the avatar takes effect after review; the
                    // local user's avatar is not changed here.
                    ToastUtils.showShort(UserInfoEditorActivity.this, R.string.submitted_successfully_it_will_take_effect_after_review);
                }

                @Override
                public void onUpLoadFail(String arg2) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onUpProgress(String arg0, String arg1, int arg2) {

                }
            });
        }
        mProgressDialog.show();

        UserModel user = SLocalUser.builder().user();

        if (mUploadTokenPresenter == null) {
            mUploadTokenPresenter = new SGetUploadTokenPresenter(new ISObjectPresenterView<UploadTokenModel>() {
                @Override
                public void onObjSuccess(UploadTokenModel obj) {
                    // The user is read again at callback time, when the token arrives, not
                    // captured from the outer method.
                    UserModel user = SLocalUser.builder().user();
                    mUploadRequest.uploadAvatar(user.getAccountId(), mUploadAvatarPath, obj, 2);
                }

                @Override
                public void onObjFail(int errCode) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        // 2: avatar upload type
        mUploadTokenPresenter.requestUploadToken(user.getAccountId(), mUploadAvatarPath, 2, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateUserInfo();
    }

    @Override
    public void onSuccess() {
        mLoading.dismiss();
        mPsSex.setEnabled(true);
        SLocalUser.builder().user().setGender(mGender);
        SLocalUser.builder().save(this);
        String desc = getString(R.string.setting_unknown);
        if (mGender == 0) {
            desc = getString(R.string.setting_unknown);
        } else if (mGender == 1) {
            desc = getString(R.string.sex_man);
        } else if (mGender == 2) {
            desc = getString(R.string.sex_woman);
        }
        mPsSex.setDesc(desc);
        EventBusUtils.post(new EventModel("", 66));
        ToastUtils.showShort(this, R.string.set_up_successfully);
    }

    @Override
    public void onFail(int errCode) {
        // On failure the local gender is left as it was and the row is enabled again so the user
        // can retry.
        mLoading.dismiss();
        mPsSex.setEnabled(true);
        ToastUtils.showShort(this, R.string.set_up_failed);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases each presenter or request that was actually
        // created; the ones never used are still null and are skipped.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mUploadTokenPresenter != null) {
            mUploadTokenPresenter.release();
        }
        if (mLogoutPresenter != null) {
            mLogoutPresenter.release();
        }
        if (mDeleteAccountPresenter != null) {
            mDeleteAccountPresenter.release();
        }
        if (mUploadRequest != null) {
            mUploadRequest.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModel(EventModel eventModel) {
        if (eventModel.modelTagId == 32) {
            updateUserInfo();
        }
    }
}
