package org.prirelio.sjcam.zone.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

/**
 * The SJ8 Pro mode chooser: one icon per mode, in the order the control screen numbers them
 * (0 video, 1 short video, 2 video timelapse, 3 slow motion, 4 photo, 5 photo timelapse,
 * 6 burst, 7 photo while recording, 8 car, 9 vertical video). Tapping a mode checks it and closes
 * the dialog; the screen reads getChecked() when it is dismissed.
 */
public class SJ8ProModelDialog extends Dialog {
    private static final int[] ICONS = {
            R.mipmap.ic_new_model_record_normal,
            R.mipmap.ic_camera_record_short,
            R.mipmap.ic_new_model_record_timelapse_normal,
            R.mipmap.ic_new_model_slow_normal,
            R.mipmap.ic_new_model_capture_normal,
            R.mipmap.ic_new_model_capture_timelapse_normal,
            R.mipmap.ic_new_model_capture_shoot_normal,
            R.mipmap.ic_new_model_capture_record_normal,
            R.mipmap.ic_new_model_car_normal,
            R.mipmap.ic_new_model_vertical_record_normal,
    };
    private static final int CHECKED_BG = 0x66FFFFFF;

    private final ImageView[] mItems = new ImageView[ICONS.length];
    private int mChecked;

    public SJ8ProModelDialog(Context context, int cameraModel) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        int pad = size / 6;
        for (int i = 0; i < ICONS.length; i++) {
            final int index = i;
            ImageView iv = new ImageView(context);
            iv.setImageResource(ICONS[i]);
            iv.setPadding(pad, pad, pad, pad);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setGravity(Gravity.CENTER);
            iv.setOnClickListener(v -> {
                setChecked(index);
                dismiss();
            });
            mItems[i] = iv;
            grid.addView(iv, lp);
        }
        setContentView(grid);
        setCanceledOnTouchOutside(true);
        setChecked(indexOfModel(cameraModel));
    }

    /** The dialog index of a camera model (the inverse of the screen's index-to-model table). */
    private static int indexOfModel(int model) {
        switch (model) {
            case 0:
                return 4;
            case 3:
                return 2;
            case 4:
                return 5;
            case 6:
                return 6;
            case 8:
                return 3;
            case 9:
                return 7;
            case 10:
                return 8;
            case 11:
                return 9;
            case 1:
            default:
                return 0;
        }
    }

    public void setChecked(int index) {
        if (index < 0 || index >= ICONS.length) return;
        mChecked = index;
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].setBackgroundColor(i == index ? CHECKED_BG : Color.TRANSPARENT);
        }
    }

    public int getChecked() {
        return mChecked;
    }

    /** The icon of the mode at index (the video icon for an unknown index). */
    public static int getIcoResId(int index) {
        if (index < 0 || index >= ICONS.length) return ICONS[0];
        return ICONS[index];
    }
}
