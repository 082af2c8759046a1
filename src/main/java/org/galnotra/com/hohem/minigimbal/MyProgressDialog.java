/*
 * Shows a dialog that cannot be cancelled by back or by an outside touch, built in code as a
 * centred vertical layout holding an image above a text. Its frame animation runs only between
 * show and dismiss.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A waiting dialog: an animated picture (a frame animation resource) above a message.
 */
public class MyProgressDialog extends Dialog {
    private final ImageView mImage;

    public MyProgressDialog(Context context, String message, int animationRes) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: at a density of 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mImage = new ImageView(context);
        mImage.setImageResource(animationRes);
        layout.addView(mImage);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        setContentView(layout);
        // Only code can close it, by calling dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The animation is started after super.show, once the window exists, and only when the
        // resource gave an AnimationDrawable.
        Drawable d = mImage.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    @Override
    public void dismiss() {
        // Stops the frames before the window goes.
        Drawable d = mImage.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        super.dismiss();
    }
}
