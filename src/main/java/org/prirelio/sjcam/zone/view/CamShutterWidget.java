/*
 * An ImageView shutter button with two modes that pick its drawable, starting in MODE_RECORDE. The
 * running state is stored in the view's selected flag: start and stop set it, and isStart reads it
 * back.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

/**
 * 快门按钮
 */

public class CamShutterWidget extends ImageView {

    public static final int MODE_PHOTO = 1;  // 拍照模式
    public static final int MODE_RECORDE = 2;  // 录像模式

    private int mMode;

    public CamShutterWidget(Context context) {
        this(context, null);
    }

    public CamShutterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor chains here, so every instance starts in record mode with
        // record_style shown.
        changeMode(MODE_RECORDE);
    }

    /**
     * 开始录像
     */
    public void start() {
        status(true);
    }

    /**
     * 停止录像
     */
    public void stop() {
        status(false);
    }

    /**
     * 设置状态
     */
    public void status(boolean status) {
        // The selected flag is the only record of running state; changeMode does not clear it.
        setSelected(status);
    }

    /**
     * 切换模式
     */
    public void changeMode(int mode) {
        mMode = mode;
        // Only MODE_PHOTO picks take_photo_style; any other int, including unknown values, shows
        // record_style.
        setImageResource(getMode() == MODE_PHOTO ? R.drawable.take_photo_style : R.drawable.record_style);
    }

    /**
     * 获取模式
     */
    public int getMode() {
        return mMode;
    }

    public boolean isStart() {
        return isSelected();
    }
}
