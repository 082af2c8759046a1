/*
 * Bottom sheet for choosing one of six playback speeds, with a check icon marking the current one.
 * show() stores the listener and the starting position, which onCreate uses through initView to
 * draw the first mark. Each row sets the position, reports it with its speed multiplier, then
 * redraws the icons. setVisibility hides all six icons and setPosition shows the one for the
 * position, so they must run in that order. Choosing a speed does not close the dialog.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class MultipleDialog extends Dialog {


    private OnMultipleLinstener mOnMultipleLinstener;
    /**
     * Current row, numbered 1 to 6. It defaults to 3 (multiplier 1f). Any other value leaves every
     * icon hidden.
     */
    private int mPosition = 3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private Activity mActivity;


    /**
     * The position is stored as given, so callers must use the same 1 to 6 numbering as the rows.
     */
    public static void show(Activity activity,int posirtion, OnMultipleLinstener onMultipleLinstener) {
        MultipleDialog shareDialog = new MultipleDialog(activity);
        shareDialog.mOnMultipleLinstener = onMultipleLinstener;
        shareDialog.mPosition = posirtion;
        shareDialog.show();
    }

    public MultipleDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_multiple);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("播放速度");

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        initView();

        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        }else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }

    }

    private void initView() {
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);

        // Rows map to multipliers 1→0.5, 2→0.75, 3→1, 4→1.25, 5→1.5 and 6→2. The listener hears
        // each change before the icons are redrawn.
        findViewById(R.id.ll1).setOnClickListener(v -> {
            mPosition = 1;
            mOnMultipleLinstener.onSpeed(1,0.5f);
            setVisibility();
            setPosition();

        });

        findViewById(R.id.ll2).setOnClickListener(v -> {
            mPosition = 2;
            mOnMultipleLinstener.onSpeed(2,0.75f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll3).setOnClickListener(v -> {
            mPosition = 3;
            mOnMultipleLinstener.onSpeed(3,1f);
            setVisibility();
            setPosition();

        });
        findViewById(R.id.ll4).setOnClickListener(v -> {
            mPosition = 4;
            mOnMultipleLinstener.onSpeed(4,1.25f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll5).setOnClickListener(v -> {
            mPosition = 5;
            mOnMultipleLinstener.onSpeed(5,1.5f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll6).setOnClickListener(v -> {
            mPosition = 6;
            mOnMultipleLinstener.onSpeed(6,2f);
            setVisibility();
            setPosition();
        });


        // Initial draw from the position given to show(); for example, 4 leaves only iv4 visible.
        setVisibility();
        setPosition();
    }


    /**
     * Only makes the matching icon visible and never hides the others, so it relies on
     * setVisibility having run first. Without that step, every icon chosen during the session
     * would stay shown.
     */
    private void setPosition() {

        if (mPosition == 1) {
            iv1.setVisibility(View.VISIBLE);
        } else if (mPosition == 2) {
            iv2.setVisibility(View.VISIBLE);
        } else if (mPosition == 3) {
            iv3.setVisibility(View.VISIBLE);

        } else if (mPosition == 4) {
            iv4.setVisibility(View.VISIBLE);
        } else if (mPosition == 5) {
            iv5.setVisibility(View.VISIBLE);
        } else if (mPosition == 6) {
            iv6.setVisibility(View.VISIBLE);
        }


    }

    /**
     * INVISIBLE rather than GONE keeps each icon's layout space, so the rows keep their layout as
     * the mark moves.
     */
    private void setVisibility() {
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
        iv5.setVisibility(View.INVISIBLE);
        iv6.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives the row number and its speed multiplier.
     */
    public interface OnMultipleLinstener{
        void onSpeed(int position, float multiple);
    }


}
