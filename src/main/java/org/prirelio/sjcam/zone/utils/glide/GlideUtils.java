package org.prirelio.sjcam.zone.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loading pictures into views with Glide.
 */
public class GlideUtils {

    /** Loads a url, path, uri or resource id into the view. */
    public static void loadImage(Object model, ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(model).into(view);
    }

    /** Loads the picture cropped to the view with rounded corners of the radius (dp). */
    public static void loadRoundImage(String url, ImageView view, int radiusDp) {
        if (view == null) {
            return;
        }
        int radius = Math.max(1, (int) (radiusDp * view.getResources().getDisplayMetrics().density + 0.5f));
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}
