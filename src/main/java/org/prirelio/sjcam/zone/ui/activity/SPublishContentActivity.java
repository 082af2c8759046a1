/*
 * Collects a caption, a topic and mentioned users for one local image or video passed in by path,
 * then publishes it. A publish click checks login and network and fills mPublishModel; upload()
 * may first send the caption to a sensitive-word check; compress() then either uploads directly or
 * compresses a large file first; startUpload() asks for an upload token and hands the model and
 * token to SUploadService. mPublishModel collects values from the intent, from EventBus events,
 * from activity results and from deleted mention chips. The save-to-local and share toggles are
 * read only once the token request succeeds.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.constant.CompressConstant;
import org.prirelio.sjcam.zone.ext.FileUtilsKt;
import org.prirelio.sjcam.zone.ext.MimeTypeUtilsKt;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckContentPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUploadTokenPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.ShareMediaPresenter;
import org.prirelio.sjcam.zone.protocol.SUploadService;
import org.prirelio.sjcam.zone.service.SaveToLocalService;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.MentionEditText;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.InsertData;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.OnDeleteListener;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.viewmodel.ComPressViewModel;

/**
 * 发布内容界面
 */
public class SPublishContentActivity extends BaseActivity implements IActionClickCallBack, TextWatcher, OnDeleteListener,
        View.OnClickListener {

    /**
     * Both the topic list and the reminders screen use this one request code, so onActivityResult
     * tells them apart by result code: RESULT_OK for a topic and 101 for reminder users.
     */
    public static final int REQUEST_CODE = 274;
    public static final String EX_PATH = "xpath";
    public static final String EX_TYPE = "xtype";
    public static final String EX_ISPANORAM = "xispanoram";
    public static final String EX_RATION = "xration";

    /**
     * Static, so any caller can set it before launch; onCreate copies its value into the model as
     * the panorama flag.
     */
    public static boolean markPanoram = false;
    NetImageView mNivCover;
    ImageView mIvPlay;
    MentionEditText mEtTitle;
    TextView tv_label;
    TextView mTvNotif;
    TextView tv_count;
    TextView saveTextView;
    TextView shareToDouyin;
    private PublishModel mPublishModel;
    /**
     * Holds the intent path at first; after a successful compression it is replaced by the
     * compressed file's path, which is then uploaded.
     */
    private String path;
    //存储@功能数据
    private final ArrayList<PreUserModel.UserInfo> at_user = new ArrayList<>();
    //接口要的参数id[数组类型]
    private int[] ids;
    private SimpleLoading mSimpleLoading;
    private SCheckContentPresenter mCheckContentPresenter; // 标题敏感词检测
    private ComPressViewModel mCompressVm; //视频压缩
    /**
     * The user list last returned by SRemindersActivity; it is passed back to that screen each
     * time it is opened and is trimmed in onDelete.
     */
    private ArrayList<PreUserModel.UserInfo> reminders;
    private int activityId;
    private TopicModel topicModel;
    private boolean isVideo;
    /**
     * 是否保存原视频到本地
     */
    private boolean saveToLocal = false;

    /**
     * Created once, on the first upload, and reused after that.
     */
    private SGetUploadTokenPresenter mUploadTokenPresenter;

    private boolean shareDouyin = false;

    private ShareMediaPresenter shareMediaPresenter;
    /**
     * Holds only the path from the intent, so a share always uses the uncompressed source.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spublish_content_v2);
        if (mSimpleLoading == null) {
            mSimpleLoading = new SimpleLoading(this);
        }
        mNivCover = (NetImageView) findViewById(R.id.niv_cover);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mEtTitle = (MentionEditText) findViewById(R.id.et_title);

        tv_label = (TextView) findViewById(R.id.tv_label);
        mTvNotif = (TextView) findViewById(R.id.tv_remind);
        tv_count = (TextView) findViewById(R.id.tv_count);
        saveTextView = findViewById(R.id.tv_save);
        shareToDouyin = findViewById(R.id.tv_share_douyin);

        mNivCover.setOnClickListener(this);
        mTvNotif.setOnClickListener(this);
        tv_label.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        shareToDouyin.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        mEtTitle.setListener(this);

        mPublishModel = new PublishModel();
        // A first account id from the local user; the publish click sets it again from the
        // logged-in user.
        int accountId = SLocalUser.builder().getAccountId();
        mPublishModel.setAccountId(accountId);

        final Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra(EX_PATH);
            int type = intent.getIntExtra(EX_TYPE, 0);
            // A content URI is resolved to a filesystem path for the model, but path keeps the URI
            // string, which playback and compression use.
            if (path.startsWith("content")) {
                mPublishModel.setFilePath(FileUtils.getImageAbsolutePath(this, Uri.parse(path)));
            } else {
                mPublishModel.setFilePath(path);
            }
            LogUtils.d("video_path: " + path);
            mPublishModel.setPushlishType(type);
            mPublishModel.setPanoram(markPanoram);
            // 1.7777778 is 16/9, so the cover shows at a 16:9 ratio.
            mNivCover.setAspectRatio(1.7777778f);
            // Type 1 is video; any other type, including the default 0, is shown as an image. The
            // cover click uses the same split, checking 0 for a photo.
            if (type == 1) {
                mNivCover.setVideoPath(path);
            } else {
                mNivCover.setImageUrl(path);
            }
            topicModel = intent.getParcelableExtra("topic");
            activityId = intent.getIntExtra("activityId", 0);
            if (topicModel != null)
                mPublishModel.setTopicId(topicModel.getId());
            // 0 means no activity, so only a non-zero id is stored in the model.
            if (activityId != 0) {
                mPublishModel.setActivityId(activityId);
            }
            // 仅视频显示播放图标
            mIvPlay.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }
        //EditText监听事件
        mEtTitle.addTextChangedListener(this);
        // The scrolling movement method lets a long caption scroll inside the field instead of
        // growing it.
        mEtTitle.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Returning false means the EditText still gets every event after the parent is told not
        // to intercept, so typing and cursor taps work as usual.
        mEtTitle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //如果你的TextView在ScrollView中要加这句，防止ScrollView拦截TextView滑动事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {//如果你的TextView在ScrollView中要加这句，防止ScrollView拦截TextView滑动事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {//如果你的TextView在ScrollView中要加这句，防止ScrollView拦截TextView滑动事件
                // Releasing the disallow flag on ACTION_UP gives scrolling back to the parent for
                // the next gesture.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        // A topic supplied by the launcher locks the label so it cannot be changed from the list;
        // deleting the topic chip in onDelete unlocks it.
        tv_label.setClickable(topicModel == null);
        if (topicModel != null) {
            mEtTitle.insert(topicModel);
        }
        // The null check means the presenter is created and the path added to urls only once per
        // instance.
        if (shareMediaPresenter == null) {
            shareMediaPresenter = new ShareMediaPresenter(this);
            urls.add(path);
        }
    }

    // EventBus传递数据(标签绑定数据)
    @Override
    public boolean registerEventbus() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void customEvent(EventModel model) {
        super.customEvent(model);
        // 71 carries the chosen content tag and 72 carries the users chosen for mention; other
        // event ids only reach the superclass handler.
        if (model.modelTagId == 71) {
            SContentTagModel tagModel = (SContentTagModel) model.getObj();
            if (tagModel != null) {
                // 返回选择的tagId，更新
                mPublishModel.setTagId(tagModel.getTagId());
                // 标签view选择状态
                selectTagView(true);
            }
        } else if (model.modelTagId == 72) {
            // @提醒朋友 - 返回回来的用户
            List<PreUserModel.UserInfo> list = (List<PreUserModel.UserInfo>) model.getObj();
            // A null or empty list clears the model's reminders and deselects the remind view,
            // rather than storing an empty array.
            if (list != null && list.size() > 0) {
                // 设置选择用户id
                setNoticeUser(list);
                // 提醒朋友选择状态
                selectNotifView(true);
            } else {
                mPublishModel.setReminders(null);
                selectNotifView(false);
            }
        }
    }

    private void selectTagView(boolean selected) {
    }

    private void selectNotifView(boolean selected) {
        mTvNotif.setSelected(selected);
    }

    /**
     * 设置@选择的用户数据
     *
     * @param list 选择用户列表
     */
    private void setNoticeUser(List<PreUserModel.UserInfo> list) {
        // The array has the same length as the list, and a null entry leaves 0 at its index. For
        // example, users with ids 5 and 9 around a null give {5, 0, 9}.
        ids = new int[list.size()];
        PreUserModel.UserInfo info;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info != null) {
                ids[i] = info.getId();
            }
        }
        mPublishModel.setReminders(ids);
    }


    /**
     * 点击逻辑
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.niv_cover:
                // Type 0 opens the photo preview on the model's resolved file path; other types
                // use the raw path for video playback.
                if (mPublishModel.getPushlishType() == 0) {
                    SPrePhotoActivityNewV2.open(this, mPublishModel.getFilePath());
                } else {
                    // A 360 video opens the panorama player directly; any other video lets the
                    // user choose a player.
                    if (JFCamera.isSJ360Video(path)) {
                        Intent i = new Intent(this, PanoramVideoPlayerActivity.class);
                        i.putExtra("PATH", path);
                        i.putExtra("TYPE", 1);
                        startActivity(i);
                    } else {
                        // Item 0 opens the in-app player, picked by CPU type (x86 or not); item 1
                        // hands the path to the system player.
                        String[] array = getResources().getStringArray(R.array.select_player);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setItems(array, (dialog, which) -> {
                            if (which == 0) {
                                Class<?> cls;
                                if (ConfUtils.isCpuX86()) {
                                    cls = VideoPreViewPalyerActivity.class;
                                } else {
                                    cls = BShitPlayerActivity.class;
                                }
                                Intent i = new Intent(SPublishContentActivity.this, cls);
                                i.putExtra("path", path);
                                startActivity(i);
                            } else if (which == 1) {
                                Tools.playVideoForSys(SPublishContentActivity.this, path);
                            }
                        });
                        builder.show();
                    }
                }
                break;
            case R.id.tv_publish:
                // Publishing goes ahead only when checkLogin returns true.
                if (SLocalUser.builder().checkLogin(this, true)) {

                    // With no network, the toast appears and the method returns before the loading
                    // dialog is shown.
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtils.show(SPublishContentActivity.this, R.string.no_network_tips, Toast.LENGTH_SHORT, Gravity.TOP);
                        return;
                    }
                    UserModel user = SLocalUser.builder().user();
                    mPublishModel.setAccountId(user.getAccountId());
                    // The caption is trimmed before it is stored, so leading and trailing spaces
                    // never reach the content check or the upload.
                    mPublishModel.setDesc(mEtTitle.getText().toString().trim());
                    if (topicModel != null) {
                        mPublishModel.setTopicId(topicModel.getId());
                    }
                    upload();
                }
                break;
            case R.id.tv_label:
                // The current topic goes to the list screen; the choice returns through
                // onActivityResult with RESULT_OK.
                Intent i = new Intent(this, TopicListActivity.class);
                i.putExtra("topic", topicModel);
                startActivityForResult(i, REQUEST_CODE);
                break;
            case R.id.tv_remind:
                i = new Intent(this, SRemindersActivity.class);
                i.putExtra("reminder", reminders);
                startActivityForResult(i, REQUEST_CODE);
                break;
            case R.id.tv_save:
                // Only a flag is flipped here; it is read after the upload token arrives, to
                // decide whether the source file is saved locally.
                saveToLocal = !saveToLocal;
                saveTextView.setSelected(saveToLocal);
                break;
            case R.id.tv_share_douyin:
                shareDouyin = !shareDouyin;
                shareToDouyin.setSelected(shareDouyin);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The old topic chip is removed before the new one is inserted, so the caption
                    // holds one topic mention at a time.
                    mEtTitle.remove2(topicModel);
                    topicModel = data.getParcelableExtra("topic");
                    mEtTitle.insert(topicModel);
                }
            } else if (resultCode == 101) {
                if (data != null) {
                    // at_user holds the users whose chips were inserted before. A chip is removed
                    // when its user is missing from the new list, each returned user is inserted,
                    // and an empty result removes every earlier chip.
                    this.reminders = data.getParcelableArrayListExtra("reminder");
                    for (PreUserModel.UserInfo info : at_user) {
                        if (!reminders.contains(info)) {
                            mEtTitle.remove2(info);
                        }
                    }
                    if (!ListUtils.isEmpty(reminders)) {
                        for (PreUserModel.UserInfo info : reminders) {
                            mEtTitle.insert(info);
                        }
                    } else {
                        for (PreUserModel.UserInfo info : at_user) {
                            mEtTitle.remove2(info);
                        }
                    }
                    // at_user is updated from the new list so the next result is compared against
                    // the current chips.
                    Tools.addList(at_user, reminders, false);
                }
            }
        }
    }

    /**
     * The target of the current compression; the observer reads it after success to learn where
     * the output went.
     */
    private File mCompressFile;

    /**
     * kotlin方式压缩视频或者图片
     */
    private void compress() {
        File file = new File(path);
        // 10485760 is 10 × 1024 × 1024 bytes and 52428800 is 50 × 1024 × 1024. An image under 10
        // MiB or a video under 50 MiB uploads as it is; for example, a 30 MiB video skips
        // compression.
        if (MimeTypeUtilsKt.isImageFile(path) && FileUtils.getFileSize(file) < 10485760L) {//图片大于10M才压缩，要是小于10M不压缩
            startUpload();
            return;
        }
        if (MimeTypeUtilsKt.isVideoFile(path) && FileUtils.getFileSize(file) < 52428800L) {//视频大于50M才压缩，要是小于50M不压缩
            startUpload();
            return;
        }
        AppLog.e("压缩", "要压缩的文件路径======" + path + "==========要压缩的文件大小====" + FileUtils.getFileSize(new File(path)));
        String compressPath;
        String compressName;

        // The content URI is only used as the video compressor's input; images are compressed from
        // the File.
        Uri uri = FileUtilsKt.getUriFromFile(SPublishContentActivity.this, file.getAbsolutePath());
        // The ViewModel and its observer are set up only once. Every result dismisses the loading
        // dialog, but only a successful one switches path and the model to the compressed file and
        // starts the upload.
        if (mCompressVm == null) {
        mCompressVm = new ViewModelProvider(this).get(ComPressViewModel.class);
        mCompressVm.getLoadState().observe(this, fileCompressBean -> {
            mSimpleLoading.dismiss();
            if (fileCompressBean.isCompress()) {//压缩成功
                path = mCompressFile.getAbsolutePath();
                AppLog.e("压缩", "压缩后的文件路径======" + path + "==========压缩后的文件大小====" + FileUtils.getFileSize(new File(path)));
                mPublishModel.setFilePath(path);
                startUpload();
            }
        });
        }
        if (MimeTypeUtilsKt.isImageFile(path)) {//图片
            isVideo = false;
//            图片目录
            compressName = FileUtils.generateFileName() + "." + FileUtils.getFileExtension(file);
            // Compressed images go into a picCompress folder under the app cache directory, named
            // with a generated name and the source extension.
            compressPath = AppInit.getInstance().getCacheDir().getAbsolutePath() + File.separator + "picCompress" + File.separator;
            mCompressFile = FileUtilsKt.createFile(compressPath, compressName);
            // Image compression starts only when the target file could be created.
            if (mCompressFile != null) {
                //使用kotlin的压缩
                mCompressVm.compressPic(file, mCompressFile, CompressConstant.INSTANCE.getCompressVideoWidth(), CompressConstant.INSTANCE.getCompressVideoHeight(), CompressConstant.INSTANCE.getPicCompressRate(), integer -> null);
            }
        } else if (MimeTypeUtilsKt.isVideoFile(path)) {//视频
            isVideo = true;
            //压缩视频目录
            compressName = FileUtils.generateFileName() + ".mp4";
            compressPath = AppInit.getInstance().getCacheDir().getAbsolutePath() + File.separator + "VideoCompress" + File.separator;
            //调整分辨率
            Pair<Integer, Integer> resolution = CompressConstant.INSTANCE.calculateResolution(CompressConstant.INSTANCE.getCompressVideoWidth(), CompressConstant.INSTANCE.getCompressVideoHeight());
            int newWidth;
            int newHeight;
            // True when the configured width is smaller than the height. In that case the two
            // values from calculateResolution are swapped into width and height, so a portrait
            // configuration gives a portrait output.
            boolean orientation = !(CompressConstant.INSTANCE.getCompressVideoWidth() >= CompressConstant.INSTANCE.getCompressVideoHeight());
            if (orientation) {//竖屏，宽小于高
                newWidth = resolution.getSecond();
                newHeight = resolution.getFirst();
            } else {
                newWidth = resolution.getFirst();
                newHeight = resolution.getSecond();
            }
            mCompressFile = FileUtilsKt.createFile(compressPath, compressName);
            //使用kotlin的压缩
            mCompressVm.compressVideo(newWidth, newHeight, CompressConstant.INSTANCE.getVideoCompressBitrate(), CompressConstant.INSTANCE.getVideoCompressFrameRate(), uri, mCompressFile, process -> {
            });
        }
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
    protected void onDestroy() {
        super.onDestroy();
    }

    // 跳转到发布界面
    public static void open(Context ctx, String path, int type, boolean isPanoram,
                            TopicModel topicModel, int activityId) {
        Intent intent = new Intent(ctx, SPublishContentActivity.class);
        intent.putExtra(EX_PATH, path);
        intent.putExtra(EX_TYPE, type);
        intent.putExtra(EX_ISPANORAM, isPanoram);
        intent.putExtra("topic", topicModel);
        intent.putExtra("activityId", activityId);
        ctx.startActivity(intent);
    }

    public static void open(Context ctx, String path, int type) {
        open(ctx, path, type, false, null, 0);
    }

    public static void open(Context ctx, String path, int type, TopicModel topicModel) {
        open(ctx, path, type, false, topicModel, 0);
    }

    public static void open(Context ctx, String path, int type, TopicModel topicModel, int activityId) {
        open(ctx, path, type, false, topicModel, activityId);
    }

    // 发布接口调用(上传)
    private void upload() {
        mSimpleLoading.show();
        // The caption is checked only in the China area with Chinese as the language; everywhere
        // else the file goes straight to compression.
        if (CountryUtils.isChinaArea() && CountryUtils.isCnLanguage()) {
            // A null description skips the check and goes straight to compress().
            if (mPublishModel.getDesc() == null) {
                compress();
            } else {
                // Created once and reused. A pass continues to compress(); a failure closes the
                // loading dialog and shows an error toast, so nothing is uploaded.
                if (mCheckContentPresenter == null) {
                    mCheckContentPresenter = new SCheckContentPresenter(new ISObjectPresenterView() {
                        @Override
                        public void onObjSuccess(Object obj) {
                            compress();
                        }

                        @Override
                        public void onObjFail(int code) {
                            mSimpleLoading.dismiss();
                            ToastUtils.showShort(SPublishContentActivity.this, "error!");
                        }
                    });
                }
                mCheckContentPresenter.checkContent(mPublishModel.getDesc(), FacilityIdUtils.getFacilityId());
            }
        } else {
            compress();
        }
    }

    /**
     * Asks for an upload token. On success it starts the upload service, closes the loading
     * dialog, sends event 81 and a "close" broadcast, may start the save and share steps, and
     * finishes the activity. On failure it only closes the dialog, so the user can try again.
     */
    private void startUpload() {
        if (mUploadTokenPresenter == null) {
            mUploadTokenPresenter = new SGetUploadTokenPresenter(new ISObjectPresenterView<UploadTokenModel>() {
                @Override
                public void onObjSuccess(UploadTokenModel obj) {
                    SUploadService.startUpload(SPublishContentActivity.this, mPublishModel, obj);
                    if (mSimpleLoading != null) {
                        mSimpleLoading.dismiss();
                    }
                    new EventModel(null, 81).send();
                    Intent intent = new Intent("close");
                    sendBroadcast(intent);
                    if (saveToLocal) {
                        Intent i = new Intent(SPublishContentActivity.this, SaveToLocalService.class);
                        // The original file passed in is saved, not the compressed one.
                        i.putExtra("path", getIntent().getStringExtra(EX_PATH));
                        startService(i);
                    }
                    if (shareDouyin && shareMediaPresenter != null)
                        shareMediaPresenter.share(urls, 1, 0);
                    finish();
                }

                @Override
                public void onObjFail(int code) {
                    if (mSimpleLoading != null) {
                        mSimpleLoading.dismiss();
                    }
                }
            });
        }
        UserModel user = SLocalUser.builder().user();
        // The file path is the compressed one if compression ran. The account id, type and
        // panorama flag come from the current user and the model.
        mUploadTokenPresenter.requestUploadToken(user.getAccountId(), mPublishModel.getFilePath(),
                mPublishModel.getPushlishType(), mPublishModel.isPanoram());
    }


    @Override
    public void onActionClick(int id, int position, Object... args) {
        // Ignores the id, position and extra arguments and opens the reminders screen the same way
        // the remind view does.
        Intent i = new Intent(this, SRemindersActivity.class);
        i.putExtra("reminder", reminders);
        startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows how many characters are left out of 500; for example, 120 typed characters show
        // "380". It would show a negative number if the field took more than 500 characters.
        tv_count.setText(String.valueOf(500 - s.toString().length()));
    }

    @Override
    public void onDelete(InsertData data) {
        // Deleting the topic chip sets the model's topic id to 0 and unlocks the label. Deleting a
        // user chip removes that user from reminders and rebuilds the id array.
        if (data instanceof TopicModel) {
            topicModel = null;
            mPublishModel.setTopicId(0);
            tv_label.setClickable(true);
        } else if (data instanceof PreUserModel.UserInfo) {
            reminders.remove(data);
            setNoticeUser(reminders);
        }
    }
}
