/*
 * Base activity for the lite screens. initDemoTitleBar wires the title bar: the left button goes
 * back, and the right button shows a text-only export button that calls onNextClick.
 * showCancelEditDialog asks the user before leaving. On confirm it sets RESULT_CANCELED and
 * finishes.
 */
package com.dalrivio.lite.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalrivio.lite.R;
import com.dalrivio.publik.BaseExportActivity;
import com.dalrivio.publik.utils.SysAlertDialog;

public abstract class LiteBaseActivity extends BaseExportActivity {


    /**
     * 初始化titlebar
     *
     * @param titleId 标题文字id
     */
    protected final void initDemoTitleBar(int titleId) {
        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(titleId);
        TextView tvApply = (TextView) $(R.id.btnRight);
        tvApply.setVisibility(View.VISIBLE);
        tvApply.setOnClickListener(v -> onNextClick());
        // Clears any icons on the reused right button so only the export text and the themed
        // background show.
        tvApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvApply.setText(R.string.veliteuisdk_export);
        tvApply.setTextColor(ContextCompat.getColor(this, com.dalrivio.publik.R.color.theme_text_color));
        tvApply.setBackground((GradientDrawable) getDrawable(com.dalrivio.publik.R.drawable.vepub_btn_export_bg));
    }

    /**
     * No-op by default; subclasses override it to react to the export button set up in
     * initDemoTitleBar.
     */
    protected void onNextClick() {
    }

    /**
     * 放弃编辑
     */
    protected final Dialog showCancelEditDialog() {
        // The title is empty and the cancel listener does nothing, so only the confirm button ends
        // the activity, with RESULT_CANCELED.
        return SysAlertDialog.showAlertDialog(this, "", getString(R.string.veliteuisdk_quit_edit),
                getString(R.string.veliteuisdk_cancel),
                (DialogInterface.OnClickListener) (dialog, which) -> {

                },
                getString(R.string.veliteuisdk_sure),
                ((dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                }));
    }

}
