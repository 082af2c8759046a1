/*
 * Feeds the picture library's ImageEngine calls into Glide through one shared instance handed out
 * by createGlideEngine(). Each load first asks ActivityCompatHelper.assertValidRequest whether the
 * context may still start a request, and does nothing when it may not. Pause and resume use the
 * same check. The loads differ only in the Glide request they build: the image as given, a size
 * cap, a 200x200 cropped grid cell, or a rounded album cover.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * Loads the pictures of the media picker with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Lazy singleton, synchronized so that two first callers can't each make their own instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    private static boolean canLoad(Context context) {
        return ActivityCompatHelper.assertValidRequest(context);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Decodes at 180x180 scaled by the 0.5 size multiplier, so about 90x90 pixels, then crops
        // to fill and rounds the corners by 8 pixels.
        Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
