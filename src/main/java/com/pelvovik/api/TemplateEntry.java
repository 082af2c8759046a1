package com.pelvovik.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.TemplateInfo;

/**
 * 模板入口：save the editor's current draft as a template folder (TemplateInfo), and open a
 * template draft for editing again.
 */
public class TemplateEntry {

    /**
     * Result extra: true when the user goes back to editing, false when the template is done and
     * the editor closes.
     */
    public static final String EXTRA_EDIT = "template_extra_edit";

    /**
     * 是否显示导出模板按钮
     */
    public static boolean enableTemplate = true;

    /**
     * Writes the draft saved just before (DraftManager) as a template, off the main thread, and
     * tells the user where it went.
     *
     * @param exportInfo  the editor's export settings (the template keeps the draft's own size)
     * @param requestCode the editor's request code for the template step
     */
    public static void newInstance(Activity activity, ExportInfo exportInfo, int requestCode) {
        ShortVideoInfoImp imp = DraftManager.getInstance().getShortVideoInfoImp();
        if (imp == null) {
            Toast.makeText(activity, R.string.unknown_mistake, Toast.LENGTH_SHORT).show();
            return;
        }
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private TemplateInfo mTemplateInfo;
            private String mError;

            @Override
            public void onBackground() {
                mTemplateInfo = new TemplateInfo(TemplateInfo.EXPORT_TEMPLATE);
                mTemplateInfo.setShortVideo(imp);
                mError = mTemplateInfo.writeInfo();
            }

            @Override
            public void onEnd() {
                if (activity.isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(mError)) {
                    Toast.makeText(activity, mTemplateInfo.getPath(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, mError, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Whether the template step's result asks to go back to editing (the default without a
     * result).
     */
    public static boolean isEdit(Intent intent) {
        return intent == null || intent.getBooleanExtra(EXTRA_EDIT, true);
    }

    /**
     * The template is done: the editor returns RESULT_OK and closes.
     */
    public static void onTemplateResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 编辑模板草稿: opens it in the editor like any draft.
     */
    public static void editTemplateDraft(Activity activity, IShortVideoInfo draft, int requestCode) {
        if (!SdkEntry.onEditDraft(activity, draft, requestCode)) {
            Toast.makeText(activity, R.string.unknown_mistake, Toast.LENGTH_SHORT).show();
        }
    }
}
