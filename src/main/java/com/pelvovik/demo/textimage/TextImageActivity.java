/*
 * Turns typed or linked text into a video project. The user enters a title and body text, picks an
 * anchor voice and an AI or custom type, and exports. Export asks the view model to search on a
 * background thread. The resulting items go to an edit screen, and an OK result from it is passed
 * back to this activity's caller. A link can come from the start intent, the clipboard or a URL
 * panel; querying it fills the title and body fields. A soft-keyboard listener moves the body area
 * and the URL panel, using Y positions captured after the first layout. One loading dialog serves
 * both link queries and export; progress live data updates it, and cancelling it calls the view
 * model's cancelTask.
 */
package com.pelvovik.demo.textimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.MainEditIntentHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.demo.textToSpeech.listener.SoftKeyBoardListener;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.dialog.ClearAlertDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.glide.GlideUtils;
import com.pelvovik.whisper.ResultText;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class TextImageActivity extends BaseActivity implements IAnchor {
    /**
     * Intent extra key written by pictureTextToVideo and read back in onCreate.
     */
    private static final String PARAM_LINK = "link";
    private EditText mEtTitle,mEtMsg;
    private TextView tvAnchor;
    private View mTextSure;
    private ViewGroup mFragmentParent;
    private AnchorListFragment mAnchorListFragment;
    private TextImageActivityViewModel mViewModel;
    private TextView tvProgress;
    private ViewGroup vgAI;
    private ImageView ivAI,ivCustom,ivAnchor;
    private ViewGroup mUrlLayout;//url容器
    /**
     * mCurrent holds whichever of the title, body or URL fields last gained focus, so
     * onTextSureClick can hide the keyboard from it.
     */
    private EditText mCurrent,mEtUrl;
    private TextView btnUrlExport,btnExport;
    private ViewGroup mUrlContent;

    //弹窗管理
    private LoadingDialog mLoadingDialog;
    //编辑
    private ActivityResultLauncher mEditLauncher;
    private TTSViewModel mTTSViewModel;
    private RelativeLayout mRlEmpty;//空事件处理
    /**
     * Both values are read once in a post after first layout; keyboardHide restores mRlEmpty to
     * mEmptyY, and keyboardShow measures from mContentGroupY.
     */
    private float mEmptyY,mContentGroupY;//空事件处理
    /**
     * Zero means the URL panel's resting Y has not been measured yet.
     */
    private float mEmptyUrlY;
    private ViewGroup mContentGroup;//整体内容容器

    /**
     * @param link 链接内容
     */
    public static void pictureTextToVideo(Context context,String link, int requestCode) {
        // The context is cast to Activity, so callers must pass an Activity for
        // startActivityForResult to work.
        Intent intent = new Intent(context, TextImageActivity.class);
        intent.putExtra(PARAM_LINK,link);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 读取粘贴板并提示是否转换
     */
    private void readClipboard(){
        // Only the text of the first clip item is used; onUrlDialog then drops anything that is
        // not an http(s) link.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if(!clipboardManager.hasPrimaryClip()){
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null)
            return;
        if (clipData.getItemCount() <= 0)
            return;
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence CharSequence = item.getText();
        if(CharSequence == null)
            return;
        String text=CharSequence.toString();
        onUrlDialog(text);
    }

    /**
     * 清除昨贴板
     */
    private void clearClipboard(){
        // The current clip is written back, then the text is set to null; any exception is only
        // printed, so a failure here never reaches the caller.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if(clipboardManager == null)
            return;
        try {
            ClipData dip = clipboardManager.getPrimaryClip();
            clipboardManager.setPrimaryClip(dip);
            clipboardManager.setText(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击确定
     */
    private void onTextSureClick(){
        // mCurrent stays null until a tracked field has gained focus, in which case there is
        // nothing to hide.
        if(mCurrent != null){
            InputUtls.hideKeyboard(mCurrent);
        }
    }

    /**
     * 从粘贴板复制
     */
    private void onUrlCopyClick(){
        // The URL field is cleared on every open. On the first open, the panel's resting Y is
        // measured after layout. Later opens reset it, because keyboardShow may have moved the
        // content.
        mEtUrl.setText("");
        mUrlLayout.setVisibility(View.VISIBLE);
        if(mEmptyUrlY == 0){
            mUrlLayout.post(()-> mEmptyUrlY = mUrlContent.getY());
        }else{
            mUrlContent.setY(mEmptyUrlY);
        }
    }
    private void onUrlDialog(String url){
        if(TextUtils.isEmpty(url))
            return;
        if(!url.toLowerCase().startsWith("http"))
            return;
        ClearAlertDialog clearAlertDialog = ClearAlertDialog.showAlert(this,
                getString(R.string.vemultitrack_text_image_url_clipboard),
                url,
                getString(R.string.vemultitrack_text_image_url_clipboard_pos));
        // Both buttons clear the clipboard; only the positive button also starts the link query.
        clearAlertDialog.setPositiveButton((dialog, which) -> {
            queryUrl(url);
            clearClipboard();
        });
        clearAlertDialog.setNegativeButton((dialog, which) -> clearClipboard());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_text_image_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The TTS view model must exist before initModel observes its anchor live data.
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        mTTSViewModel.initAnchor(this);
        // The launcher is registered here in onCreate, because the Activity Result API requires
        // registration before the activity is started.
        mEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
            }
            finish();
        });
        mViewModel = new ViewModelProvider(this).get(TextImageActivityViewModel.class);
        // initView runs first because the observers set up in initModel write to the views it
        // looks up.
        initView();
        initModel();
        // mTextSure must be assigned before initUrlView, whose copy-button handler reads its
        // visibility.
        mTextSure = $(R.id.btnTextSure);
        mEtTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrent = (EditText) v;
            }
        });
        mEtMsg.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                mCurrent = (EditText) v;
            }
        });
        mTextSure.setOnClickListener(v -> {
            onTextSureClick();
        });
        mRlEmpty = $(R.id.rl_empty);
        mContentGroup = $(R.id.contentLayout);
        // Posted so the Y values are read after layout; read earlier, both would still be 0.
        mRlEmpty.post(() -> {
            mEmptyY = mRlEmpty.getY();
            mContentGroupY = mContentGroup.getY();
        });
        SoftKeyBoardListener.setListener(this,onSoftKeyBoardChangeListener);
        initUrlView();
        String startLink = getIntent().getStringExtra(PARAM_LINK);
        // A valid start link shows the dialog and returns, so the clipboard is not read in that
        // case.
        if(!TextUtils.isEmpty(startLink) && startLink.toLowerCase().startsWith("http")){
            onUrlDialog(startLink);
            return;
        }
        // The clipboard read is deferred by 100 ms after being posted on the title field.
        mEtTitle.postDelayed(()-> readClipboard(),100);
    }

    /**
     * 输入链接监听弹窗
     */
    private void initUrlView(){
        TextImageActivity that = this;
        mUrlContent = $(R.id.urlContent);
        mUrlLayout = $(R.id.urlLayout);
        mEtUrl = $(R.id.etUrlText);
        // A visible confirm button means the keyboard is up in text mode. The keyboard is hidden
        // first and the panel opens 100 ms later; otherwise it opens at once.
        $(R.id.tvUrlCopy).setOnClickListener(v -> {
            if(mTextSure.getVisibility() == View.VISIBLE){
                onTextSureClick();
                mUrlLayout.postDelayed(()-> onUrlCopyClick(),100);
            }else{
                onUrlCopyClick();
            }
        });
        // The backdrop and the close button both go through onBackPressed. If the keyboard is up,
        // that call hides it; otherwise it hides the panel.
        mUrlLayout.setOnClickListener((v)->
                that.onBackPressed());
        $(R.id.btnUrlClose).setOnClickListener((v)->
                that.onBackPressed());
        btnUrlExport = $(R.id.btnUrlConvert);
        btnUrlExport.setOnClickListener((v)-> onUrlConvert());
        mEtUrl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrent = (EditText) v;
            }
        });
        mEtUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView textView = btnUrlExport;
                // Enabled for any non-empty text, including spaces only; onUrlConvert trims and
                // returns early in that case.
                textView.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击转换
     */
    private void onUrlConvert(){
        String text = mEtUrl.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            return;
        }
        // A result of 0 from checkNetworkInfo is treated as no network.
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(com.dalrivio.music.R.string.vemusic_please_check_network);
            return;
        }
        InputUtls.hideKeyboard(mEtUrl);
        mUrlLayout.setVisibility(View.GONE);
        String title = mEtMsg.getText().toString();
        // An empty body is queried at once. Otherwise a confirmation dialog appears first, and
        // only its positive button runs the query, whose result replaces the fields.
        if(TextUtils.isEmpty(title)){
            queryUrl(text);
        }else{
            //提示会替换
            ClearAlertDialog clearAlertDialog = new ClearAlertDialog(this);
            clearAlertDialog.show();
            clearAlertDialog.setPositiveButton((dialog, which) -> queryUrl(text));
        }
    }

    /**
     * 请求链接
     */
    private void queryUrl(String text){
        // Passing true makes the dialog's cancel listener call mViewModel.cancelTask.
        showLoading(getString(R.string.loading),true);
        mViewModel.queryUrl(text);
    }

    /**
     * UI显示
     */
    private void initView(){
        $(R.id.btnClose).setOnClickListener((v) -> onBackPressed());
        mFragmentParent = $(R.id.fragment);
        mEtTitle = $(R.id.etTitle);
        mEtMsg = $(R.id.etMsg);
        tvProgress = $(R.id.tvProgress);
        mEtMsg.addTextChangedListener(mTextWatcher);
        vgAI = $(R.id.vgAI);
        ivAI = $(R.id.ivAI);
        ivCustom = $(R.id.ivCustom);
        // postValue 0 selects AI and 1 selects custom; the type observer in initModel toggles the
        // two image states.
        vgAI.setOnClickListener((v) -> mViewModel.getTypeLiveData().postValue(0));
        ivCustom.setOnClickListener((v) -> mViewModel.getTypeLiveData().postValue(1));
        btnExport = $(R.id.convert);
        // Export stays disabled until mTextWatcher sees non-empty body text.
        btnExport.setEnabled(false);
        btnExport.setOnClickListener(v -> onExport());
        tvAnchor = $(R.id.tvAnchor);
        ivAnchor = $(R.id.ivAnchor);
        $(R.id.groupAnchor).setOnClickListener(v -> onAnchorList());
        tvProgress.setText(getString(R.string.vemultitrack_text_image_text_num, 0));
    }
    private void onAnchorList(){
        // The fragment is created lazily and reused until onBackPressed or onSure removes it and
        // sets it to null.
        if (mAnchorListFragment == null) {
            UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
            mAnchorListFragment = AnchorListFragment.newInstance(config.mResTypeUrl, config.filterUrl);
        }
        mFragmentParent.setVisibility(View.VISIBLE);
        changeFragment(mFragmentParent.getId(), mAnchorListFragment);
    }
    private void initModel(){
        // Any non-null failure value hides the loading dialog and shows an export-failed toast.
        mViewModel.getKeyWordImageFailedLiveData().observe(this, playItemBean -> {
            if(playItemBean != null){
                hideLoading();
                onToast(R.string.export_failed);
            }
        });
        // An empty or null list is ignored. Each item adds its scene and result text in order, but
        // only non-null sound infos are kept. For example, 3 items with one null sound give 3
        // scenes, 3 texts and 2 sounds.
        mViewModel.getKeyWordImageLiveData().observe(this, list -> {
            if(list != null && list.size() > 0){
                hideLoading();
                ArrayList<Scene> scenes = new ArrayList<>();
                ArrayList<ResultText> resultTexts = new ArrayList<>();
                ArrayList<ExtSoundInfo> extSoundInfos = new ArrayList<>();
                for (ItemBean itemBean : list) {
                    scenes.add(itemBean.getScene());
                    resultTexts.add(itemBean.getResultText());
                    ExtSoundInfo extSoundInfo  = itemBean.getSoundInfo();
                    if(extSoundInfo != null){
                        extSoundInfos.add(extSoundInfo);
                    }
                }
                mEditLauncher.launch(MainEditIntentHelper.textImage(
                        this,
                        mEtTitle.getText().toString().trim(),
                        scenes,
                        resultTexts,
                        extSoundInfos
                ));
            }
        });
        mTTSViewModel.getTTSAuthorLiveData().observe(this, itemVoice -> {
            if(itemVoice != null){
                tvAnchor.setText(itemVoice.getTitle());
                // Covers are drawn with 4 dp rounding; an empty cover URL falls back to a bundled
                // drawable.
                int round = CoreUtils.dpToPixel(4);
                String msg = itemVoice.getCover();
                if(!TextUtils.isEmpty(msg)){
                    GlideUtils.setCover(Glide.with(this),ivAnchor,msg,round);
                }else{
                    GlideUtils.setCover(Glide.with(this),ivAnchor,R.drawable.vemultitrack_ic_tts_gender_nan,round);
                }
            }
        });
        mViewModel.getTypeLiveData().observe(this, integer -> {
            // Only 1 selects custom; any other value selects AI.
            if(integer == 1){
                ivAI.setSelected(false);
                ivCustom.setSelected(true);
            }else{
                ivAI.setSelected(true);
                ivCustom.setSelected(false);
            }
        });
        mViewModel.getProgressLiveData().observe(this, progress -> {
            if(progress != null && mLoadingDialog != null){
                // Progress is a fraction turned into a whole percent: 0.456 becomes (int)45.6 =
                // 45, shown as "45%". Updates are skipped when no dialog is shown.
                mLoadingDialog.setProgress(getString(R.string.vemultitrack_text_image_process_ing,(int)(progress * 100) + "%"));
            }
        });
        mViewModel.getUrlLiveData().observe(this, strings -> {
            if(strings != null){
                hideLoading();
                Log.e(TAG, "initUrlView: " + strings);
                // strings[0] is the title and strings[1] the body. An empty title shows a failure
                // alert whose button does nothing else. Otherwise, setting mEtMsg fires
                // mTextWatcher, which enables export and updates the count.
                if(TextUtils.isEmpty(strings[0])){
                    SysAlertDialog.showAlertDialog(this,
                            0,
                            R.string.vemultitrack_text_image_url_failed_tip,
                            R.string.vemultitrack_text_image_url_failed_tip_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            },
                            0,
                            null);
                }else{
                    mEtTitle.setText(strings[0]);
                    mEtMsg.setText(strings[1]);
                }
            }
        });
    }

    /**
     * 导出
     */
    private void onExport(){
        String keyword = mEtMsg.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            onToast(R.string.vemultitrack_text_image_text_null);
            return;
        }
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(com.dalrivio.music.R.string.vemusic_please_check_network);
            return;
        }
        // result is set in onBackground and read in onEnd. When true, the loading dialog opens at
        // "0%", and the progress observer advances it from there.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable(){
            boolean result;
            @Override
            public void onBackground() {
                // The anchor passed here is null if none has been set yet.
                result = mViewModel.search(TextImageActivity.this,keyword, mTTSViewModel.getTTSAuthorLiveData().getValue());
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if(result){
                    showLoading(getString(R.string.vemultitrack_text_image_process_ing,"0%"), true);
                }else{
                    onToast(R.string.vemultitrack_text_image_query_error);
                }
            }
        });
    }
    /**
     * 隐藏弹窗
     */
    private void hideLoading(){
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        // Always cleared, so the next showLoading builds a new dialog with its own cancel setting.
        mLoadingDialog = null;
    }
    /**
     * 显示弹窗
     */
    private void showLoading(String progress, boolean cancel){
        // The dialog is built only when none exists, so the cancel flag takes effect only at
        // creation. Back presses and outside touches never close it; only the listener can.
        if(mLoadingDialog == null){
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            if(cancel){
                // Cancelling dismisses the dialog, clears the field so progress updates stop, and
                // stops the view model task.
                builder.setListener(()->{
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                    mViewModel.cancelTask();
                });
            }
            mLoadingDialog = builder.create();
        }
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        // The text is refreshed on every call, even when an existing dialog is reused.
        mLoadingDialog.setProgress(progress);
    }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count uses the untrimmed length, so spaces count here, while onExport trims
            // before checking.
            int length = mEtMsg.getText().toString().length();
            btnExport.setEnabled(length > 0);
            tvProgress.setText(getString(R.string.vemultitrack_text_image_text_num, length));
        }
    };


    /**
     * mShowKey ignores repeated show or hide callbacks; onBackPressed also reads it to decide
     * whether to close the keyboard or the panel.
     */
    private boolean mShowKey = false;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            if (mShowKey)
                return;
            mShowKey = true;
            if(mUrlLayout.getVisibility() == View.VISIBLE){
                // The panel content's top is set to height minus its own height: height 1200 with
                // content 400 gives Y 800.
                float dw = height - mUrlContent.getHeight();
                mUrlContent.setY(dw);
            }else{
                mTextSure.setVisibility(View.VISIBLE);
                // The same value sets both the empty-area Y and the body field's height. Example:
                // height 1000, group Y 100, 51 dp = 153 px, empty area 150 gives 597.
                float remainH = height - mContentGroupY - CoreUtils.dpToPixel(51) - mRlEmpty.getHeight();
                mRlEmpty.setY(remainH);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mEtMsg.getLayoutParams();
                layoutParams.height = (int)remainH;
                mEtMsg.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void keyBoardHide() {
            if(!mShowKey)
                return;
            mShowKey = false;
            if(mUrlLayout.getVisibility() == View.VISIBLE) {
                // Restores the resting Y measured in onUrlCopyClick.
                mUrlContent.setY(mEmptyUrlY);
            } else{
                mTextSure.setVisibility(View.GONE);
                mRlEmpty.setY(mEmptyY);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mEtMsg.getLayoutParams();
                // The body field returns to MATCH_PARENT, undoing the fixed height set in
                // keyboardShow.
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mEtMsg.setLayoutParams(layoutParams);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is handled in order: the anchor list (the fragment may consume it by returning
        // non-zero), then the URL panel (keyboard first), then the default behaviour.
        if (mFragmentParent != null && mFragmentParent.getVisibility() == View.VISIBLE) {
            if (mAnchorListFragment != null && mAnchorListFragment.onBackPressed() != 0)
                return;
            if (mAnchorListFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mAnchorListFragment).commitAllowingStateLoss();
                mAnchorListFragment = null;
            }
            mFragmentParent.setVisibility(View.GONE);
        } else if(mUrlLayout.getVisibility() == View.VISIBLE){
            if(mShowKey){
                InputUtls.hideKeyboard(mEtUrl);
                return;
            }
            mUrlLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSure() {
        // Confirming in the anchor list closes it the same way back does, and clears the reference
        // so it is recreated on the next open.
        if (mAnchorListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mAnchorListFragment).commitAllowingStateLoss();
            mAnchorListFragment = null;
        }
        mFragmentParent.setVisibility(View.GONE);
    }

    @Override
    public void refreshAnchor(ItemVoice itemVoice) {
        // Posting updates the anchor label and cover through the observer in initModel.
        mTTSViewModel.getTTSAuthorLiveData().postValue(itemVoice);
    }

    @Override
    public ItemVoice getAnchor() {
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public String getText() {
        String text = mEtMsg.getText().toString().trim();
        // Returns the trimmed body text, or a preview placeholder string when the body is empty.
        return TextUtils.isEmpty(text) ?  getString(R.string.vemultitrack_text_image_preview) : text;
    }
}
