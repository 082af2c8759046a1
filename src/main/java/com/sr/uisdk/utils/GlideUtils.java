/*
 * Loads images into ImageViews through a RequestManager supplied by the caller. Covers are
 * center-cropped, given rounded corners and resized to a requested size, with an optional
 * placeholder. Icons are resized to a fixed 200x200 and keyed by a signature string, so Glide's
 * cache treats a new signature for the same path as a new image.
 */
package com.sr.uisdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class GlideUtils {

    private static final int ICO_WIDTH = 200;
    private static final int ICO_HEIGHT = 200;

    /**
     * Shared by every setIcon call; only the size override is set here.
     */
    private static final RequestOptions OPTIONS = new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);

    /**
     * 加载封面，填充满,圆角
     */
    public static void setCover(RequestManager requestManager, ImageView view, String path) {
        // The default passes dr 0, so the check in the full overload adds no placeholder even
        // though placeholder is true.
        setCover(requestManager, view, path, true, ICO_WIDTH, ICO_HEIGHT, 1);
    }

    public static void setCover(RequestManager requestManager, ImageView view, String path, boolean placeholder, int width, int height, int dp) {

        setCover(requestManager, view, path, placeholder, width, height, dp, 0);
    }

    public static void setCover(RequestManager requestManager, ImageView view, String path, boolean placeholder, int width, int height, int dp, int dr) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; dp
        // goes straight into RoundedCorners as its radius, with no density conversion here.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(dp))).override(width, height);
        if (placeholder && dr != 0) {
            // The same resource serves as both placeholder and error image.
            options.placeholder(dr).error(dr);
        }
        requestManager.load(path).apply(options).into(view);
    }

    public static void setIcon(RequestManager requestManager, ImageView view, String path, String signature) {
        requestManager.load(path)
                .apply(OPTIONS)
                .signature(new ObjectKey(signature))
                .into(view);
    }
}
