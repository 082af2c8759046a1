/*
 * Base class giving fragments a typed view lookup on their root view, short toasts, a two-button
 * confirm dialog and a horizontal progress dialog. Subclasses assign mRoot when they inflate their
 * layout; $ searches that root, and onDestroy clears it. The three showAlertDialog overloads chain
 * from resource ids to default labels to resolved strings, ending in one builder.
 */
package com.sr.uisdk.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sr.uisdk.R;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    protected View mRoot;

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) (mRoot.findViewById(id));
    }

    public void onToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onToast(int msgId) {
        Toast.makeText(getContext(), getString(msgId), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoot = null;
    }

    /**
     * 普通Dialog
     */
    void showAlertDialog(int msgId, DialogInterface.OnClickListener positive,
                         DialogInterface.OnClickListener negative) {
        showAlertDialog(msgId, R.string.dialog_pos, positive, R.string.dialog_neg,
                negative);
    }

    void showAlertDialog(int msgId, int positiveStrId,
                         DialogInterface.OnClickListener positive, int negativeStrId,
                         DialogInterface.OnClickListener negative) {
        showAlertDialog(getString(msgId), getString(positiveStrId), positive,
                getString(negativeStrId), negative);
    }

    void showAlertDialog(String msg, String posLabel,
                         DialogInterface.OnClickListener positive, String negText,
                         DialogInterface.OnClickListener negative) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        localBuilder.setMessage(msg);
        // Each button dismisses the dialog before calling its listener. Both listeners are invoked
        // without a null check, so callers pass non-null ones.
        localBuilder.setPositiveButton(posLabel, (dialog, which) -> {
            dialog.dismiss();
            positive.onClick(dialog, which);
        });
        localBuilder.setNegativeButton(negText, (dialog, which) -> {
            dialog.dismiss();
            negative.onClick(dialog, which);
        });
        // Neither back nor an outside touch closes it, so the user has to pick a button.
        localBuilder.setCancelable(false);
        localBuilder.show().setCanceledOnTouchOutside(false);
    }

    ProgressDialog showLoading(String msg) {
        // Horizontal bar from 0 to 100 that cannot be cancelled. The caller owns the returned
        // dialog and must update and dismiss it.
        ProgressDialog localProgressDialog = new ProgressDialog(getContext(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        localProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        localProgressDialog.setMax(100);
        localProgressDialog.setProgress(0);
        localProgressDialog.setMessage(msg);
        localProgressDialog.setCancelable(false);
        localProgressDialog.setCanceledOnTouchOutside(false);
        localProgressDialog.show();
        return localProgressDialog;
    }
}
