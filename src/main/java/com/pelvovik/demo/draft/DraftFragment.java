/*
 * Shows the user's saved drafts in a list and lets them preview, edit, rename, delete, back up or
 * export each one. Loading goes through DraftFragmentViewModel: initData clears mVideoInfoList and
 * calls load, and the LiveData observer refills the list and hands it to the adapter. Each adapter
 * callback or menu choice first stores a position in mPosition and the matching draft in
 * mCurrentDraft, then calls an action that reads them. Exports share one ExportVideoListener held
 * in mExportListener, which drives the loading dialog, and results and refresh requests go to the
 * DraftListener.
 */
package com.pelvovik.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.contracts.EditLiteContract;
import com.pelvovik.contracts.ShortVideoInfo;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.Select3Dialog;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host can receive list events either by implementing DraftListener itself or by calling
 * setDraftListener; nearly every callback is skipped while no listener is set.
 */
public class DraftFragment extends BaseFragment {

    /**
     * Argument keys read back in onAttach; DRAFT_ID selects a draft to open at once, DRAFT_TYPE
     * filters the list and DRAFT_MODE picks the layout and menu style.
     */
    private static final String DRAFT_ID = "draft_id";
    private static final String DRAFT_TYPE = "draft_type";


    private static final String DRAFT_MODE = "draft_mode";

    /**
     * Request code passed to the template and SDK editors and matched again in onActivityResult to
     * pick up the edit result.
     */
    public static final int REQUEST_EDIT = 500;

    /**
     * Only the draft id is stored, so Bundle.getInt gives 0 for mode and type: the old layout and
     * menu, and draft type 0.
     */
    public static DraftFragment newInstance(int draftId) {
        DraftFragment fragment = new DraftFragment();
        Bundle args = new Bundle();
        args.putInt(DRAFT_ID, draftId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onAttach replaces a listener set here when the attaching context implements DraftListener.
     */
    private DraftListener mDraftListener;

    public void setDraftListener(DraftListener draftListener) {
        mDraftListener = draftListener;
    }

    /**
     * @param nDraftType 草稿类型
     * @param draftId    带编辑草稿id
     * @param nMode      0:旧模式
     *                   1:新模式
     */
    public static DraftFragment newInstanceType(int nDraftType, int draftId, int nMode) {
        // Mode 0 uses fragment_draft with the four-item menu; mode 1 uses fragment_draft_new with
        // the five-item menu and the membership check on export.
        DraftFragment fragment = new DraftFragment();
        Bundle args = new Bundle();
        args.putInt(DRAFT_TYPE, nDraftType);
        args.putInt(DRAFT_ID, draftId);
        args.putInt(DRAFT_MODE, nMode);
        fragment.setArguments(args);
        return fragment;
    }


    private DraftAdapter mAdapter;
    private ExportVideoListener mExportListener;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mLlNoneDraft;

    private LoadingDialog mLoadingDialog;
    private SelectDialog mSelectDialog;
    private Select3Dialog mSelectDialogNew;
    private ScreenRecordingDialog mScreenRecordingDialog;

    private DraftRenameDialog mRenameDialog;

    private DraftFragmentViewModel mViewModel;


    /**
     * Read from the arguments in onAttach, so getLayoutId and the adapter see it only after
     * attach.
     */
    private int mMode = 0;   //0：旧模式 1：新模式

    /**
     * Adapter positions index into this list, so it must stay in the same order as the data last
     * given to the adapter.
     */
    private List<IShortVideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Draft that the next edit, rename or delete acts on; null makes onEditDraft do nothing.
     */
    private IShortVideoInfo mCurrentDraft = null;
    private boolean mMultipleChoice = false;
    /**
     * Last clicked row; the menu listeners read it again when an option is chosen.
     */
    private int mPosition;
    /**
     * Id of a draft to open straight away; -1 means none.
     */
    private int mCurrentId = -1;
    private int nDraftType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DraftListener) {
            mDraftListener = (DraftListener) context;
        }
        // Arguments are read here, before any view exists, because getLayoutId and initView both
        // depend on mMode.
        if (getArguments() != null) {
            mCurrentId = getArguments().getInt(DRAFT_ID);
            mMode = getArguments().getInt(DRAFT_MODE);
        }
        if (getArguments() != null) {
            nDraftType = getArguments().getInt(DRAFT_TYPE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The ViewModel is scoped to this fragment and is given the draft type before the first
        // load.
        mViewModel = new ViewModelProvider(this).get(DraftFragmentViewModel.class);
        mViewModel.init(nDraftType);
        // The list is rebuilt on every emission; a null or empty result leaves it empty and shows
        // the "no drafts" view.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), shortVideoInfos -> {
            mVideoInfoList.clear();
            if (shortVideoInfos != null && !shortVideoInfos.isEmpty()) {
                mVideoInfoList.addAll(shortVideoInfos);
            }
            // Until initView has built the adapter, the data is only kept in mVideoInfoList.
            if (mAdapter == null)
                return;
            // Data has arrived, so any pull-to-refresh spinner is stopped here.
            mAdapter.addData(mVideoInfoList);
            mRefreshLayout.setRefreshing(false);
            if (mVideoInfoList.isEmpty()) {
                mLlNoneDraft.setVisibility(View.VISIBLE);
            } else {
                mLlNoneDraft.setVisibility(View.GONE);
            }
        });
        // Opens the draft from the arguments if there is one, then starts the first load.
        init();

        //会员弹出广告
        ActivityResultContract<String, Boolean> contract = SdkEntryHandler.getInstance().getPaymentContract();
        if (contract != null) {
            // Registration happens during view creation because the Activity Result API refuses
            // registrations once the fragment has started.
            mPaymentContracts = registerForActivityResult(contract, aBoolean -> {
                Log.e("TAG", "paymentMode>>>>>>draftFragment");
                if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                    /*
                     * 关闭之前的弹窗后导出
                     */
                    mScreenRecordingDialog.dismiss();
                    // Export without a watermark, and only once the payment flow has left the user
                    // a member.
                    onExportNew();
                }
            });
        }
        return mRoot;
    }

    @Override
    public void initView(View v) {
        // Callback for drafts of type 2: an export path is played at once, otherwise only the
        // album path is logged; either way the list reloads.
        mEditLiteLauncher = registerForActivityResult(new EditLiteContract(), result -> {
            if (result != null) {
                if (result.getExportPath() != null) {
                    SdkEntry.playVideo(getActivity(), result.getExportPath());
                } else {
                    Log.e(TAG, "保存到相册路径==》" + result.getAlbumPath());
                }
                initData();
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Glide is bound to this fragment so image loads follow its lifecycle; mMode is passed on
        // so rows match the layout style.
        mAdapter = new DraftAdapter(getContext(), 1, Glide.with(this), mMode);
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickMultiple() {
                mMultipleChoice = true;
                mAdapter.setMultipleChoice(mMultipleChoice);
            }

            @Override
            public void onClickChoice() {
                // Selected rows come back as position strings; the host is told only whether at
                // least one is selected.
                List<String> positionList = mAdapter.getChoicePosition();
                if (mDraftListener != null) {
                    mDraftListener.onMultiple(positionList.size() > 0);
                }
            }

            @Override
            public void onClickPlay(int position) {
                // Positions are checked because the adapter may still show rows from a list that
                // has just been cleared or reloaded.
                if (position < 0 || position >= mVideoInfoList.size()) return;
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                SdkEntry.draftPreview(getActivity(), mCurrentDraft.getId());
            }

            @Override
            public void onClickMore(int position) {
                // Mode 0 rebuilds the SelectDialog on every click; mode 1 reuses one
                // Select3Dialog.
                if (mMode == 0)
                    showMenuDialog(position);
                else
                    showMenuDialogNew(position);

            }

            @Override
            public void onClickEdit(int position, boolean isEdit) {
                if (position < 0 || position >= mVideoInfoList.size()) return;
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                onEditDraft();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mLlNoneDraft = (LinearLayout) $(R.id.ll_none_draft);
        mRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe);
        // Pull-to-refresh reloads through initData; the observer stops the spinner.
        mRefreshLayout.setOnRefreshListener(this::initData);
    }

    @Override
    public int getLayoutId() {
        // Mode 0 uses the old layout; any other value uses the new one.
        if (mMode == 0) {
            return R.layout.fragment_draft;
        }
        return R.layout.fragment_draft_new;
    }

    private void init() {
        // A stored id opens that draft in the editor only when its type matches this fragment's
        // type, so a mismatched draft just gets listed.
        if (mCurrentId > -1) {
            mCurrentDraft = SdkEntry.queryOne(getContext(), mCurrentId);
            if (mCurrentDraft.getExtDraftType() == nDraftType) {
                onEditDraft();
            }
        }
        initData();
    }

    /**
     * 直接去编辑草稿
     *
     * @param draftId 草稿id
     */
    public void onEditDraft(int draftId) {
        // Updates mCurrentId as well, then looks the draft up by id rather than in the loaded
        // list.
        mCurrentId = draftId;
        mCurrentDraft = SdkEntry.queryOne(getContext(), draftId);
        onEditDraft();
    }

    /**
     * 取消多选
     */
    public void cancelMultiple() {
        mMultipleChoice = false;
        multipleChoice();
    }

    /**
     * 直接去编辑草稿(根据UBid判断)
     *
     * @param shortVideoInfo 草稿对象
     */
    public void onClickEdit(IShortVideoInfo shortVideoInfo) {
        // Among loaded drafts with the same UBid, the first one not yet uploaded wins, or else the
        // first match. Example: A (uploaded), B (not uploaded): A is taken, the loop goes on
        // because A is uploaded, B replaces it and the loop stops.
        if (shortVideoInfo.getUBid() == null) {
            return;
        }
        // Cleared first, so when no draft matches, onEditDraft sees null and does nothing.
        mCurrentDraft = null;
        for (IShortVideoInfo v : mVideoInfoList) {
            if (shortVideoInfo.getUBid().equals(v.getUBid())) {
                if (mCurrentDraft == null) {
                    mCurrentDraft = v;
                } else {
                    if (!v.isUpload()) {
                        mCurrentDraft = v;
                    }
                }
                if (mCurrentDraft.isUpload()) {
                    continue;
                }
                break;
            }
        }
        onEditDraft();
    }

    /**
     * 主动刷新草稿列表
     */
    public void onRefreshData() {
        initData();
    }

    private void initData() {
        // The list is emptied right away and refilled only when the ViewModel emits.
        mVideoInfoList.clear();
        if (mViewModel != null)
            mViewModel.load();
    }

    /**
     * 备份草稿
     */
    public void onClickBackup() {
        // 批量备份
        List<String> positionList = mAdapter.getChoicePosition();
        // With nothing selected, the call just leaves multi-select mode.
        if (positionList.size() <= 0) {
            mMultipleChoice = false;
            multipleChoice();
            return;
        }
        ArrayList<IShortVideoInfo> shortVideoInfoList = new ArrayList<>();
        for (String position : positionList) {
            // Each selected position string is parsed and looked up in the current list, so the
            // selection must still match it.
            shortVideoInfoList.add(mVideoInfoList.get(Integer.parseInt(position)));
        }
        mDraftListener.onBackupList(shortVideoInfoList);
        // Only the adapter leaves multi-select mode here; mMultipleChoice and the host are not
        // updated.
        mAdapter.setMultipleChoice(false);
    }

    private void multipleChoice() {
        // With no listener, neither the host nor the adapter is updated.
        if (mDraftListener == null) return;
        mDraftListener.onMultiple(mMultipleChoice);
        if (mAdapter != null)
            mAdapter.setMultipleChoice(mMultipleChoice);
    }

    public boolean onClickDelete() {
        // Returns false, after a toast, when the list is empty or nothing is selected; otherwise
        // it shows the confirm dialog and returns true without waiting for the answer.
        if (mAdapter.getItemCount() == 0) {
            onToast(getString(R.string.vemultitrack_draft_list_is_empty));
            return false;
        }
        List<String> positionList = mAdapter.getChoicePosition();
        if (null == positionList || positionList.size() == 0) {
            onToast(getString(R.string.vemultitrack_draft_list_select_is_empty));
            return false;
        }
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(),
                getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel),
                R.color.confirm_exits,
                (dialog1, which) -> {
                    // Cancel also leaves multi-select mode, so the selection is dropped.
                    mMultipleChoice = false;
                    multipleChoice();
                    dialog1.dismiss();
                },
                getString(R.string.del),
                R.color.cancel,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    mMultipleChoice = false;
                    multipleChoice();
                    showLoading(getString(R.string.loading));
                    // Drafts are deleted one at a time; the first failure shows a toast and stops
                    // the loop, and later drafts are kept.
                    for (String position : mAdapter.getChoicePosition()) {
                        IShortVideoInfo shortVideoInfo = mVideoInfoList.get(Integer.parseInt(position));
                        if (!SdkEntry.deleteDraft(getContext(), shortVideoInfo)) {
                            onToast((getString(R.string.vemultitrack_delete_failed)));
                            break;
                        }
                    }
                    // The list reloads whether or not every deletion worked, and the host is asked
                    // to refresh too.
                    initData();
                    hideLoading();
                    if (mDraftListener != null) {
                        mDraftListener.onRefresh();
                    }
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }

    private void showMenuDialog(int position) {
        // The four options are added in menu order, so option 0 is export, 1 edit, 2 rename and 3
        // delete.
        if (position < 0 || position >= mVideoInfoList.size()) return;
        mPosition = position;
        mCurrentDraft = mVideoInfoList.get(mPosition);
        ArrayList<SelectDialog.SelectOption> mOptionList = new ArrayList<>();
        // 导出
        Drawable exportDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_export);
        if (exportDrawable != null) {
            exportDrawable.setBounds(0, 0, exportDrawable.getIntrinsicWidth(), exportDrawable.getIntrinsicHeight());
        }
        mOptionList.add(new SelectDialog.SelectOption(getString(R.string.export), exportDrawable));
        // 编辑
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_go);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mOptionList.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_edit_level_2), drawable));
        // 重命名
        Drawable changeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_rename);
        if (changeDrawable != null) {
            changeDrawable.setBounds(0, 0, changeDrawable.getIntrinsicWidth(), changeDrawable.getIntrinsicHeight());
        }
        mOptionList.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_rename), changeDrawable));
        // 删除
        Drawable deleteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_delete);
        if (deleteDrawable != null) {
            deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        }
        mOptionList.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_delete), deleteDrawable));

        // A new dialog is built on every call, so its listener always belongs to the row just
        // clicked.
        mSelectDialog = new SelectDialog.Builder(getContext()).setOption(mOptionList)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setListener(option -> {
                    mSelectDialog.dismiss();
                    // mCurrentDraft is read again when an option is picked, in case another action
                    // changed it while the menu was open.
                    mCurrentDraft = mVideoInfoList.get(mPosition);
                    if (option == 0) {
                        onExport();
                    } else if (option == 1) {
                        onEditDraft();
                    } else if (option == 2) {
                        //点击了重命名操作
                        onChangeName(false);
                    } else if (option == 3) {
                        onAlertDelete();
                    }
                }).create();
        mSelectDialog.show();

    }

    /**
     * 导出
     */
    private void onExport() {
        // Only one export can run at a time; a second request while mExportListener is set is
        // ignored without notice.
        if (mExportListener != null)
            return;
        IShortVideoInfo shortVideoInfo = mVideoInfoList.get(mPosition);
        mExportListener = new ExportVideoListener();
        try {
            // The path returned here is what onExportEnd passes to the host, not the outputPath
            // from the callback.
            String path = SdkEntry.onExportDraft(getContext(), shortVideoInfo, mExportListener, false);
            mExportListener.setPath(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
            // Cleared on failure so that a later export can start.
            mExportListener = null;
        }
    }

    /**
     * Null when the SDK offers no payment contract.
     */
    private ActivityResultLauncher<String> mPaymentContracts;
    /**
     * Launcher for drafts of type 2; it must be registered before onEditDraft can use it.
     */
    private ActivityResultLauncher mEditLiteLauncher;

    private void showMenuDialogNew(int position) {
        if (position < 0 || position >= mVideoInfoList.size()) return;
        mPosition = position;
        mCurrentDraft = mVideoInfoList.get(mPosition);
        // Built once and kept; its listener reads mPosition when an option is picked, so the
        // reused dialog acts on the latest row.
        if (null == mSelectDialogNew) {
            mSelectDialogNew = new Select3Dialog.Builder(getContext())
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .setListener(option -> {
                        mSelectDialogNew.dismiss();
                        mCurrentDraft = mVideoInfoList.get(mPosition);
                        // The new menu has five options: 0 does nothing, 1 exports, 2 edits, 3
                        // renames and 4 deletes.
                        if (option == 0) {
                            // 无操作
                        } else if (option == 1) {
                            //如果是已开通会员
                            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                                onExport();
                            } else {
                                //非会员就弹出广告弹窗
                                mScreenRecordingDialog = new ScreenRecordingDialog.Builder(getContext(), false)
                                        .setListener(new ScreenRecordingDialog.OnClickListener() {
                                            @Override
                                            public void onVip() {
                                                // The result is handled by the callback registered
                                                // in onCreateView, which exports without a watermark
                                                // after a successful payment.
                                                if (mPaymentContracts != null) mPaymentContracts.launch(null);
                                            }

                                            @Override
                                            public void onExportDirectly() {
                                                //直接导出关闭浮动窗口
                                                mScreenRecordingDialog.dismiss();
                                                onExport();
                                            }
                                        }).create();
                                mScreenRecordingDialog.setCanceledOnTouchOutside(true);
                                mScreenRecordingDialog.show();
                            }
                        } else if (option == 2) {
                            onEditDraft();
                        } else if (option == 3) {
                            //点击了重命名操作
                            onChangeName(true);
                        } else if (option == 4) {
                            onAlertDelete();
                        }
                    }).create();
        }

        mSelectDialogNew.show();

    }

    /*
     * 去水印导出
     */
    private void onExportNew() {
        // Same flow as onExport, except the watermark is cleared on the draft first; this cast
        // needs the draft to be a ShortVideoInfoImp.
        if (mExportListener != null)
            return;
        IShortVideoInfo shortVideoInfo = mVideoInfoList.get(mPosition);
        ((ShortVideoInfoImp) shortVideoInfo).setWatermark(null);
        mExportListener = new ExportVideoListener();
        try {
            String path = SdkEntry.onExportDraft(getContext(), shortVideoInfo, mExportListener, false);
            mExportListener.setPath(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
            mExportListener = null;
        }
    }

    /**
     * isMode is passed to the rename dialog builder; the old menu passes false and the new menu
     * passes true.
     */
    private void onChangeName(boolean isMode) {
        mCurrentDraft = mVideoInfoList.get(mPosition);
        mRenameDialog = new DraftRenameDialog.Builder(getContext(), isMode)
                .setName(mCurrentDraft.getName())
                .setListener(new DraftRenameDialog.OnClickRenameListener() {
                    @Override
                    public void changeName(String name) {
                        // The dialog closes only after a successful rename; after a failure it
                        // stays open so the user can try again.
                        if (SdkEntry.updateNameDraft(name, mCurrentDraft)) {
                            mAdapter.notifyDataSetChanged();
                            mRenameDialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }
                }).create();
        mRenameDialog.show();
    }

    private void onEditDraft() {
        // The draft's ext type picks the editor: 1 opens the template editor, 2 uses the lite
        // launcher with only the draft id, and any other value uses the SDK editor, which shows a
        // toast if it can't start.
        if (null == mCurrentDraft) return;
        //模板编辑
        if (mCurrentDraft.getExtDraftType() == 1) {
            TemplateEntry.editTemplateDraft(requireActivity(), mCurrentDraft, REQUEST_EDIT);
        } else if (mCurrentDraft.getExtDraftType() == 2) {
            mEditLiteLauncher.launch(new ShortVideoInfo(null, null, mCurrentDraft.getId(), null));
        } else {
            if (!SdkEntry.onEditDraft(getContext(), mCurrentDraft, REQUEST_EDIT)) {
                onToast("Error");
            }
        }
    }


    private void onDeleteShortImp(IShortVideoInfo info) {
        // Success or failure is shown in a toast, and the list reloads either way.
        boolean result = SdkEntry.deleteDraft(getContext(), info);
        Toast.makeText(getContext(), getString(result ? R.string.vemultitrack_delete_success : R.string.vemultitrack_delete_failed), Toast.LENGTH_SHORT).show();
        initData();
        if (mDraftListener != null) {
            mDraftListener.onRefresh();
        }
    }

    /**
     * Deletes mCurrentDraft, the row whose menu was opened, once the user confirms.
     */
    private void onAlertDelete() {

        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(),
                getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel),
                R.color.confirm_exits,
                (dialog1, which) -> dialog1.dismiss(),
                getString(R.string.del),
                R.color.cancel,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    onDeleteShortImp(mCurrentDraft);
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void showLoading(String msg) {
        // Built lazily. Cancelling it also cancels the running export, then drops the dialog so
        // the next call builds a new one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext()).setCancelable(true)
                    .setListener(new LoadingDialog.OnLoadingListener() {
                        @Override
                        public void onCancel() {
                            mExportListener.cancel();
                            hideLoading();
                            mLoadingDialog = null;
                        }
                    }).setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // Called again with new text while the dialog is open, so progress updates reuse the same
        // dialog.
        mLoadingDialog.setProgress(msg);
    }

    protected void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void onToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public int onBackPressed() {
        // The first back press leaves multi-select mode, the next one cancels a running export,
        // and only after that is the press passed to the base class.
        if (mMultipleChoice) {
            mMultipleChoice = false;
            multipleChoice();
            return 0;
        }
        if (mExportListener != null) {
            // This only sets a flag; the export ends later, when onExporting returns false.
            mExportListener.cancel();
            return 0;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6233 is handled like the payment callback: members get a watermark-free export.
        if (requestCode == 6233) {
            //如果是已开通会员
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                /*
                 * 关闭之前的弹窗后导出
                 */
                mScreenRecordingDialog.dismiss();
                onExportNew();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT) {
            // A successful edit that returned an export path is forwarded to the host and skips
            // the refresh.
            String path = data == null ? null : data.getStringExtra("edit_result");
            if (!TextUtils.isEmpty(path)) {
                if (mDraftListener != null) {
                    mDraftListener.onExport(path);
                }
                return;
            }
        }
        // Every other result refreshes both the host and the draft list.
        if (mDraftListener != null) {
            mDraftListener.onRefresh();
        }
        onRefreshData();
    }


    /**
     * Does nothing, not even on the adapter, while no DraftListener is set.
     */
    public void setMultipleChoice(boolean is) {
        if (mDraftListener == null) return;
        mDraftListener.onMultiple(is);
        mAdapter.setMultipleChoice(is);
        mMultipleChoice = is;
    }

    public void onSelectAll(boolean is) {
        if (mAdapter != null)
            mAdapter.onSelectAll(is);
    }


    public int getItemCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    /**
     * Per-export callback that moves the loading dialog along and reports the result to
     * DraftListener; it clears mExportListener when the export ends.
     */
    private class ExportVideoListener implements ExportListener {

        /**
         * True until cancel() is called; onExporting returns it to the exporter.
         */
        private boolean mIsExport = true;
        private String mPath;

        public ExportVideoListener() {
        }

        public void setPath(String path) {
            mPath = path;
        }

        public void cancel() {
            mIsExport = false;
        }

        @Override
        public void onExportStart() {
            showLoading(getString(R.string.export_direct));
        }

        @Override
        public boolean onExporting(int current, int total) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setProgress(getString(R.string.export) + String.format(Locale.CHINA, "%.1f %%", current * 100f / total));
            }
            return mIsExport;
        }

        @Override
        public void onExportEnd(int result, int curIndex, String outputPath) {
            // Clearing mExportListener lets the next export start; results at or above
            // RESULT_SUCCESS count as success, and a cancelled export ends without a failure
            // toast.
            hideLoading();
            mExportListener = null;
            if (result >= VirtualVideo.RESULT_SUCCESS) {
                if (mDraftListener != null) {
                    mDraftListener.onExport(mPath);
                }
            } else if (result != VirtualVideo.WHAT_EXPORT_CANCEL) {
                onToast(getString(R.string.export_failed));
            }
        }
    }

}
