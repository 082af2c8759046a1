/*
 * Adds editor dialog factories on top of an inherited dialog helper. One builds a two-button alert
 * whose button text colors are applied once it shows. Another builds a centered loading dialog
 * with an icon that spins without end. A third wires the listeners of a dubbing prompt. Each
 * factory only builds and wires the dialog and leaves showing it to the caller.
 */
package com.pelvovik.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.pelvovik.ui.dialog.DubbingDialog;

/**
 * 编辑器的提示框与加载框。The loading, progress, alert and toast dialogs shared with the SDK's
 * common module are inherited; the editor's own variants are added here.
 */
public class SysAlertDialog extends com.dalrivio.publik.utils.SysAlertDialog {

    /**
     * 自动消失的提示；与 showAutoHideDialog 相同，空标题只显示内容
     */
    public static void showAutoHideDialogNew(Context context, String title, String message, int milliSeconds) {
        showAutoHideDialog(context, title, message, milliSeconds);
    }

    /**
     * 两个按钮的提示框，按钮文字各自着色；返回的对话框由调用者 show
     *
     * @param leftText   左按钮（取消类）
     * @param leftColor  左按钮文字颜色资源，0 为默认
     * @param rightText  右按钮（确定类）
     * @param rightColor 右按钮文字颜色资源，0 为默认
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String leftText, @ColorRes int leftColor, DialogInterface.OnClickListener leftListener,
                                           String rightText, @ColorRes int rightColor, DialogInterface.OnClickListener rightListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The left text becomes the negative button and the right text the positive button, so
        // leftListener receives BUTTON_NEGATIVE clicks and rightListener receives BUTTON_POSITIVE
        // clicks.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .create();
        // An AlertDialog's buttons are only ready once it is shown, so coloring waits for the show
        // listener. Coloring them right after create could find no button.
        dialog.setOnShowListener(d -> {
            colorButton(context, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), leftColor);
            colorButton(context, dialog.getButton(DialogInterface.BUTTON_POSITIVE), rightColor);
        });
        return dialog;
    }

    /**
     * Same as the full form, cancelable and without a cancel listener.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String leftText, @ColorRes int leftColor, DialogInterface.OnClickListener leftListener,
                                           String rightText, @ColorRes int rightColor, DialogInterface.OnClickListener rightListener) {
        return createAlertDialog(context, title, message, leftText, leftColor, leftListener,
                rightText, rightColor, rightListener, true, null);
    }

    /**
     * A missing button or a color resource of 0 keeps the default text color, which lets a caller
     * color only one side.
     */
    private static void colorButton(Context context, Button button, int colorRes) {
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * 只有一个转动图标的加载框；返回的对话框由调用者 show，dismiss 时停止转动
     */
    public static Dialog createAlertDialog(Context context, @DrawableRes int iconRes) {
        Dialog dialog = new Dialog(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // 24 dp is converted to pixels through the display density. For example, density 3.0 gives
        // 72 px of padding on each side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        icon.setPadding(pad, pad, pad, pad);
        dialog.setContentView(icon);
        // A dialog's window can be null, so gravity is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        // Pivots of 0.5 relative to the icon itself rotate it about its own center. It makes one
        // full turn per 1000 ms, repeats forever and moves at constant speed because of the linear
        // interpolator.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Starting the spin on show and clearing it on dismiss ties the animation to the dialog's
        // visibility, so a dismissed dialog leaves no running animation on the icon.
        dialog.setOnShowListener(d -> icon.startAnimation(rotate));
        dialog.setOnDismissListener(d -> icon.clearAnimation());
        return dialog;
    }

    /**
     * 已有配音时的询问框：替换或新增，可勾选“应用到全部”
     */
    public static DubbingDialog createAlertDialog(Context context, DialogInterface.OnClickListener sureListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        // sureListener becomes the dialog's positive listener and cancelListener its negative one.
        DubbingDialog dialog = new DubbingDialog(context);
        dialog.setPositiveListener(sureListener);
        dialog.setNegativeListener(cancelListener);
        return dialog;
    }
}
