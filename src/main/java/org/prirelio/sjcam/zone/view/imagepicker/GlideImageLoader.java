/*
 * Loads a local file into an image view through Glide, resized to the requested box and
 * centre-cropped; clearing the memory cache does nothing.
 */
package org.prirelio.sjcam.zone.view.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.prirelio.sjcam.zone.view.imagepicker.loader.ImageLoader;

/**
 * The picker's image loader on Glide: a centre-cropped thumbnail of the local file.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Skips a finishing or destroyed activity, because Glide refuses to start a load for a
        // destroyed one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
