/*
 * Backs up a queue of drafts one at a time. addUploadList merges incoming drafts into the
 * adapter's list by id, and the backup button starts with the first row. uploadDraft then settles
 * a row at once, asks the host through UploadListener.backupDraft, or first asks the user through
 * onUpload. The host reports back through setProgress, setUbid and uploadEnd; uploadEnd records
 * the result and calls nextUpload to choose the next row. mDraftUpload is the row in flight shared
 * by all these calls, and mIsUploadEnd is false while a backup request is outstanding.
 */
package com.pelvovik.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.database.DraftData;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LineProView;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends BaseFragment {

    /**
     * mIsUploadEnd gates whether statistics may re-enable the backup button. mUploadSelect tells
     * the dialog's cancel handler whether a choice was made.
     */
    private boolean mIsUploadEnd = true, mUploadSelect = false;
    private UploadListener mUploadListener;
    private DraftUpload mDraftUpload;

    private UploadAdapter mBackAdapter;
    private Button mBtnBackup;
    private LineProView mProView;
    private RecyclerView mRvUpload;
    private TextView mTvUpload;

    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    public void setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host implementing UploadListener is picked up here; otherwise setUploadListener must
        // be called, since later calls use the listener without a null check.
        if (context instanceof UploadListener) {
            mUploadListener = (UploadListener) context;
        }
    }

    @Override
    public void initView(View v) {
        $(R.id.btnClose).setOnClickListener(view -> mUploadListener.onBack());

        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.vemultitrack_backup));
        $(R.id.btnExport).setVisibility(View.GONE);

        mBtnBackup = $(R.id.btn_backup);
        mBtnBackup.setOnClickListener(view -> startUpload());

        mRvUpload = $(R.id.rv_upload);
        mRvUpload.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBackAdapter = new UploadAdapter(getContext(), Glide.with(this));
        mRvUpload.setAdapter(mBackAdapter);
        // Adapter taps on failed or pending rows recount totals and may re-enable the backup
        // button.
        mBackAdapter.setListener(this::statistics);

        mTvUpload = $(R.id.tv_prompt);
        mProView = $(R.id.progress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draft_upload;
    }


    public void addUploadList(List<DraftUpload> draftInfos) {
        if (draftInfos != null && draftInfos.size() > 0) {
            // The list is copied, but the DraftUpload objects inside are shared, so status changes
            // below take effect on the adapter's rows immediately.
            List<DraftUpload> infos = new ArrayList<>(mBackAdapter.getInfoList());
            for (DraftUpload data : draftInfos) {
                boolean isAdd = false;
                for (int i = 0; i < infos.size(); i++) {
                    DraftUpload info = infos.get(i);
                    if (info.getInfo().getId() == data.getInfo().getId()) {
                        isAdd = true;
                        int statue = info.getStatue();
                        // An existing row is reset to status 0 when the incoming draft is not
                        // backed up or is flagged for upload, unless that row is currently
                        // uploading (status 1).
                        boolean isUpdate = !data.getInfo().isBackup() || data.getInfo().isUpload();
                        if (isUpdate && statue != 1) {
                            info.setStatue(0);
                        }
                        // Ends the inner loop at the first id match.
                        i = infos.size();
                        // The newer draft info replaces the old one even when the status is left
                        // alone.
                        info.setInfo(data.getInfo());
                    }
                }
                if (!isAdd) {
                    // Drafts with unseen ids are appended in incoming order, so row 0 stays the
                    // first one started.
                    infos.add(data);
                }
            }
            mBackAdapter.addAllData(infos);
            statistics();
        }
    }

    public void setUbid(String ubid) {
        // Ignored when no row is in flight. Otherwise the id is stored and persisted, so a later
        // uploadDraft sees a non-empty UBid and goes to onUpload.
        if (mDraftUpload != null) {
            mDraftUpload.getInfo().setUBid(ubid);
            DraftData.getInstance().update(mDraftUpload.getInfo());
        }
    }

    public void uploadEnd(boolean isSuccess, int errorCode, String msg) {
        mProView.setVisibility(View.INVISIBLE);
        if (isSuccess) {
            // Success clears the upload flag, so a later uploadDraft treats this draft as already
            // backed up.
            ShortVideoInfoImp info = mDraftUpload.getInfo();
            info.setUpload(false);
            DraftManager.getInstance().update(info);
            mDraftUpload.setStatue(2);
        } else {
            // Error -2 clears the stored id, so a retry of this row goes straight to backupDraft
            // instead of asking the user.
            if (errorCode == -2) {
                ShortVideoInfoImp info = mDraftUpload.getInfo();
                info.setUBid(null);
                DraftManager.getInstance().update(info);
                msg = getString(R.string.vemultitrack_draft_upload_none) + "(" + msg + ")";
            }
            mDraftUpload.setStatue(3);
        }
        // On the immediate-success path from uploadDraft, msg is null.
        mDraftUpload.setMsg(msg);
        statistics();
        nextUpload();
    }

    public void setProgress(float progress) {
        mProView.setVisibility(View.VISIBLE);
        // Progress is a fraction; for example, 0.25 with a max of 100 draws 25.
        mProView.setProgress(progress * mProView.getMaxProgress());
    }

    public boolean isUploading() {
        return !mIsUploadEnd;
    }

    private void startUpload() {
        mTvUpload.setVisibility(View.VISIBLE);
        statistics();
        // Stays disabled until nextUpload or the dialog's cancel handler changes it.
        mBtnBackup.setEnabled(false);
        // An empty list gives null, and uploadDraft then goes straight to nextUpload.
        mDraftUpload = mBackAdapter.getItem(0);
        uploadDraft();
    }

    private void uploadDraft() {
        if (mDraftUpload == null) {
            nextUpload();
            return;
        }

        ShortVideoInfoImp info = mDraftUpload.getInfo();
        // Already backed up and not flagged: counted as a success with no request, and uploadEnd
        // then moves on through nextUpload.
        if (info.isBackup() && !info.isUpload()) {
            uploadEnd(true, 0, null);
        } else {
            if (TextUtils.isEmpty(info.getUBid())) {//no backup id yet
                mIsUploadEnd = false;
                mUploadListener.backupDraft(info);
                mDraftUpload.setStatue(1);
                mBackAdapter.notifyDataSetChanged();
            } else {
                onUpload();
            }
        }
    }

    /**
     * Counts the settled items; while some remain unsettled, the first unsettled item in the list
     * is taken next.
     */
    private void nextUpload() {
        // Only status 4 is read directly; success and failure are taken from the row's own
        // isSuccess/isFail.
        List<DraftUpload> draftUploads = mBackAdapter.getInfoList();
        int success = 0, fail = 0, wait = 0;
        for (DraftUpload info : draftUploads) {
            if (info.isSuccess()) {
                success++;
            } else if (info.isFail()) {
                fail++;
            } else if (info.getStatue() == 4) {
                wait++;
            }
        }
        String prompt = getString(R.string.vemultitrack_upload_prompt, success, fail);
        mTvUpload.setText(prompt);
        mBackAdapter.notifyDataSetChanged();
        // For example, with rows in states success, fail, 4, the total is 3 and meets the count of
        // 3. With success, fail, 0, the total is 2, so the second branch picks the status-0 row.
        int total = success + fail + wait;
        if (total >= mBackAdapter.getItemCount()) {
            mDraftUpload = null;
            for (DraftUpload info : draftUploads) {
                int statue = info.getStatue();
                // With nothing in flight, every failed row is turned into a retry. The first retry
                // row is chosen, but any status-0 row overrides it, and a later status-0 row
                // replaces an earlier one.
                if (mIsUploadEnd) {
                    if (statue == 4) {//retry requested
                        if (mDraftUpload == null) {
                            mDraftUpload = info;
                        }
                    } else if (statue == 3) {//failed, mark for retry
                        info.setStatue(4);
                    } else if (statue == 0) {//not uploaded yet
                        mDraftUpload = info;
                    }
                } else {
                    // With an upload in flight, the first retry or status-0 row in list order is
                    // taken.
                    if (statue == 4) {//retry requested
                        mDraftUpload = info;
                        break;
                    } else if (statue == 0) {
                        mDraftUpload = info;
                        break;
                    }
                }
            }

            if (mDraftUpload == null) {
                // Nothing left to send ends the run, and the button stays disabled until
                // statistics sees unsettled rows again.
                mIsUploadEnd = true;
                mBtnBackup.setEnabled(false);
            } else {
                uploadDraft();
            }
        } else {
            mDraftUpload = null;
            for (DraftUpload info : draftUploads) {
                // Takes the first row that is neither settled nor marked for retry.
                if (!info.isSuccess() && !info.isFail() && info.getStatue() != 4) {
                    mDraftUpload = info;
                    break;
                }
            }
            uploadDraft();
        }
    }

    /**
     * statistics upload info
     */
    private void statistics() {
        if (mBackAdapter == null) {
            return;
        }
        List<DraftUpload> draftUploads = mBackAdapter.getInfoList();
        int success = 0, fail = 0;
        for (DraftUpload info : draftUploads) {
            if (info.isSuccess()) {
                success++;
            } else if (info.isFail()) {
                fail++;
            }
        }
        String prompt = getString(R.string.vemultitrack_upload_prompt, success, fail);
        mTvUpload.setText(prompt);
        if (mIsUploadEnd) {
            // Only when nothing is in flight: enabled while unsettled rows remain. For example,
            // with 4 rows, 2 successes and 1 failure, 4 > 3 enables it.
            mBtnBackup.setEnabled(mBackAdapter.getItemCount() > success + fail);
        }
    }

    /**
     * Reached only when the row already has a backup id. The first choice clears that id before
     * asking the host; the second passes the draft with its id kept. Both mark the row uploading
     * and set mIsUploadEnd to false.
     */
    public void onUpload() {
        mUploadSelect = false;
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(),
                getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_upload_prompt_title),
                getString(R.string.vemultitrack_draft_upload_new), R.color.confirm_exits,
                (dialog1, which) -> {
                    mUploadSelect = true;
                    dialog1.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    info.setUBid(null);
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);
                    mBackAdapter.notifyDataSetChanged();
                },
                getString(R.string.vemultitrack_draft_upload_cover), R.color.cancel,
                (dialog12, which) -> {
                    mUploadSelect = true;
                    dialog12.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);
                    mBackAdapter.notifyDataSetChanged();
                },
                false, null);
        // Cancelling without choosing re-enables the button, but mDraftUpload stays set and no
        // upload starts.
        dialog.setOnCancelListener(dialogInterface -> {
            if (!mUploadSelect) {
                mBtnBackup.setEnabled(true);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public int onBackPressed() {
        mUploadListener.onBack();
        return -1;
    }
}
