/*
 * Bottom-sheet dialog that offers three text sizes and reports the one the user picks. show()
 * builds the dialog, stores the starting position and the listener, then displays it. Showing it
 * runs onCreate, which inflates the layout, wires the close icon, sets up the three options
 * through initView, and pins the window to the bottom of the screen. mFontSizePosition is the
 * shared state: each option's click handler writes it, setSelected redraws the selection from it,
 * and the listener receives the position with its size. Picking an option does not dismiss the
 * dialog.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class FontSizeDialog extends Dialog {

    /**
     * Selected option, numbered 1 to 3. It defaults to 1, but show() overwrites it before onCreate
     * reads it. Any other value leaves no option marked.
     */
    private int mFontSizePosition = 1;
    private TextView mTvBiaozhun;
    private TextView mTvMax;
    private TextView mTvMaxS;
    private Activity mActivity;
    private OnFontSizeLinstener mOnFontSizeLinstener;


    /**
     * Both fields are assigned before show(), because the first show() runs onCreate, which draws
     * the selection from the position and wires handlers that call the listener.
     */
    public static void show(Activity activity,int fontSize,OnFontSizeLinstener onFontSizeLinstener) {
        FontSizeDialog fontSizeDialog = new FontSizeDialog(activity);
        fontSizeDialog.mOnFontSizeLinstener = onFontSizeLinstener;
        fontSizeDialog.mFontSizePosition = fontSize;
        fontSizeDialog.show();
    }

    public FontSizeDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_fomt_size);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getString(R.string.vemultitrack_text_size));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        initView();

        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The bottom spacer gets a 55dp margin when Utils.navigationBarExist reports a navigation
        // bar, and 10dp otherwise.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        }else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        // A transparent window background, full width, wrap-content height and bottom gravity
        // together make the dialog a bottom sheet; the menu animation style is applied on top.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }


    }


    private void initView(){
        mTvBiaozhun = (TextView)findViewById(R.id.tv_biaozhun);
        mTvMax = (TextView)findViewById(R.id.tv_max);
        mTvMaxS = (TextView)findViewById(R.id.tv_maxmax);

        // Each handler updates the position first so setSelected draws the new choice, then
        // reports the position and size: 1→12, 2→14, 3→16. The listener is called without a null
        // check, so it must have been set through show().
        mTvBiaozhun.setOnClickListener(v -> {
            mFontSizePosition = 1;
            setSelected();
            mOnFontSizeLinstener.onSize(1,12);

        });
        mTvMax.setOnClickListener(v -> {
            mFontSizePosition = 2;
            setSelected();
            mOnFontSizeLinstener.onSize(2,14);
        });
        mTvMaxS.setOnClickListener(v -> {
            mFontSizePosition = 3;
            setSelected();
            mOnFontSizeLinstener.onSize(3,16);

        });

        // Draws the initial selection from the value passed to show().
        setSelected();

    }

    /**
     * Clears all three selections and hides both markers, then marks one option: position 1 shows
     * view2, position 3 shows view1, and position 2 shows neither. For example, tapping tv_maxmax
     * sets 3, selects mTvMaxS and shows view1.
     */
    private void setSelected() {
        mTvBiaozhun.setSelected(false);
        mTvMax.setSelected(false);
        mTvMaxS.setSelected(false);

        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);

        if (mFontSizePosition == 1) {
            mTvBiaozhun.setSelected(true);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
        } else if (mFontSizePosition == 2) {
            mTvMax.setSelected(true);
        } else if (mFontSizePosition == 3) {
            mTvMaxS.setSelected(true);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);

        }

    }



    /**
     * Receives the chosen position (1 to 3) together with its size value (12, 14 or 16).
     */
    public interface OnFontSizeLinstener{
        void onSize(int position,int size);
    }


}
