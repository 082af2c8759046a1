/*
 * Shows a bottom sheet menu with record, import and text-to-speech entries plus a cancel button.
 * Each entry closes the dialog and then calls the matching Callback method. The window is made
 * transparent, full width and anchored to the bottom, and the cancel button's bottom margin
 * depends on whether a navigation bar exists.
 */
package com.pelvovik.demo.text.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class TextMenuDialog extends Dialog {
    private static final String TAG = "TextMenuDialog";
    private Activity mActivity;
    private Callback mCallback;

    /**
     * Only this factory sets the callback, so a dialog built with the constructor alone closes on
     * a click without reporting it.
     */
    public static void show(Activity activity, Callback callback) {
        TextMenuDialog dialog = new TextMenuDialog(activity);
        dialog.mCallback = callback;
        dialog.show();
    }

    public TextMenuDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.vemultitrack_dialog_text_anim_layout, null);
        // Each entry dismisses the dialog before the callback runs, so a callback that opens
        // another screen does not leave the menu showing.
        root.findViewById(R.id.menu_record).setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onRecord();
            }
        });
        root.findViewById(R.id.menu_import).setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onImport();
            }
        });
        root.findViewById(R.id.menu_tts).setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onTTS();
            }
        });

        final View cancelView = root.findViewById(R.id.ivCancel);
        cancelView.setOnClickListener(v -> dismiss());
        // The cast requires the cancel view's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        // The margin is 55dp when a navigation bar is present and 10dp otherwise.
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10);
        }
        cancelView.setLayoutParams(params);
        // The content is set before super.onCreate, and the window settings come after it.
        setContentView(root);
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // Full width with height fitted to the content, and together with bottom gravity this
            // gives the bottom sheet placement.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface Callback {
        void onRecord();

        void onImport();

        void onTTS();
    }
}
