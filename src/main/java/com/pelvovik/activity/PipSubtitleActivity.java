/*
 * Hosts PipTextFragment for a CollageInfo passed in the launch intent and returns what the
 * fragment produces. When the fragment's cover callback fires, its path and text node list are set
 * as the result and the activity finishes. The close button asks for confirmation first, and back
 * presses go to the fragment before the activity.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.pipText.PipTextFragment;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.SysAlertDialog;

public class PipSubtitleActivity extends BaseActivity {
    private LoadingDialog mLoadingDialog;
    private PipTextFragment pipTextFragment;

    /**
     * context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void newInstance(Context context,CollageInfo collageInfo ,boolean isEdit, int requestCode) {
        Intent intent = new Intent(context, PipSubtitleActivity.class);
        intent.putExtra("intent_extra_collections", collageInfo);
        intent.putExtra("edit",isEdit);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_subtitle);

        CollageInfo collageInfo = getIntent().getParcelableExtra("intent_extra_collections");
        // Without a CollageInfo there is nothing to edit, so the activity closes before any
        // fragment is created.
        if (collageInfo == null) {
            finish();
            return;
        }

        // A missing "edit" extra counts as true.
        pipTextFragment = PipTextFragment.newInstance(collageInfo, getIntent().getBooleanExtra("edit",true));
        pipTextFragment.setCoverCallback((path, textNodeList) -> {
            Intent intent = new Intent();
            intent.putExtra("extra_pip_text", path);
            intent.putParcelableArrayListExtra("extra_pip_text_list", textNodeList);
            setResult(RESULT_OK, intent);
            finish();
        });

        changeFragment(R.id.fragment, pipTextFragment);

        $(R.id.btnClose).setOnClickListener(v -> showCancelDialog());
        // The export button is hidden because the result comes only from the fragment's cover
        // callback.
        $(R.id.btnExport).setVisibility(View.GONE);
    }

    private void showCancelDialog() {
        // Cancel just dismisses the dialog. Confirm dismisses it, shows the loading text, then
        // runs onBackPressed, which the fragment may still consume.
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips), getString(R.string.vemultitrack_exit_without_save),
                getString(com.dalrivio.common.R.string.cancel), R.color.confirm_exits, (dialog12, which) -> dialog12.dismiss(),
                getString(R.string.sure), R.color.cancel, (dialog1, which) -> {
                    dialog1.dismiss();
                    showLoading(getString(R.string.vemultitrack_isDrafting));
                    onBackPressed();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLoading(String text) {
        // The dialog is built once and reused; later calls only show it if it is hidden and then
        // update its text.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(text);
    }

    @Override
    public void onBackPressed() {
        // A nonzero return from the fragment means it handled the press, so the activity stays
        // open; zero falls through to the superclass handling.
        if (null != pipTextFragment && 0 != pipTextFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
