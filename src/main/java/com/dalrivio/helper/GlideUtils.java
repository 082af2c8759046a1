/*
 * Loads covers from URL strings, Uris or drawable resources into ImageViews through a
 * caller-supplied Glide RequestManager, with optional corner rounding, resizing, and loading or
 * error drawables. One shared options object (200x200, loading placeholder, default cover on
 * error) serves the Uri, setGlideCover and plain GIF loaders. The other overloads build fresh
 * options on each call. The overloads differ in their defaults: whether center crop is applied,
 * whether a radius of 0 turns rounding off or is raised to 1, and whether the size is fixed.
 */
package com.dalrivio.helper;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalrivio.common.R;

/**
 * 滤镜，转场等，封面加圆角
 *
 */
public class GlideUtils {

    /**
     * Used by the shared options and the three-argument setCover; the GIF overloads that take a
     * radius hardcode 200 instead.
     */
    public static final int SIZE = 200;

    private static final RequestOptions options =
            new RequestOptions().error(R.drawable.vecommon_default_cover)
                    .override(SIZE, SIZE).placeholder
                            (R.drawable.vecommon_loading);

    public static void setCover(RequestManager glide, ImageView view, String cover) {
        // Defaults: placeholders on, 200x200, radius 1. The seven-argument overload then passes
        // the loading drawable, so a failed load shows the loading drawable, not the default
        // cover.
        setCover(glide, view, cover, true, SIZE, SIZE, 1);
    }


    public static void setCover(RequestManager glide, ImageView view, String cover, boolean loading, int w, int h, int r) {
        setCover(glide, view, cover, loading, w, h, r, R.drawable.vecommon_loading);
    }

    /**
     * @param glide
     * @param view
     * @param cover
     * @param showLading 加载占位图和失败图
     * @param w
     * @param h
     * @param radius 圆角大小
     * @param placeholderResId 占位图
     */
    public static void setCover(RequestManager glide, ImageView view, String cover , boolean showLading, int w, int h, int radius , int placeholderResId) {
        // Center crop runs before rounding, so the corners are cut from the cropped bitmap.
        // Math.max turns a radius of 0 or less into 1, so this path always rounds, e.g. radius 0
        // becomes 1.
        RequestOptions option = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                .override(w,h);
        // With showLading false, no placeholder or error drawable is set. A placeholderResId of 0
        // selects the loading drawable with the default cover for errors; any other id is used for
        // both.
        if( showLading ) {
            if( placeholderResId != 0) {
                option.placeholder(placeholderResId).error(placeholderResId);
            }else {
                option.placeholder(R.drawable.vecommon_loading).error(R.drawable.vecommon_default_cover);
            }
        }
        glide.load(cover).apply(option).into(view);
    }

    /**
     * 绑定封面
     * @param glide
     * @param view
     * @param res
     */
    public static void setCover(RequestManager glide, ImageView view, int res) {
        // Uses radius 1, so a small rounding is applied.
        setCover(glide, view, res, 1);
    }

    public static void setCover(RequestManager glide, ImageView view, int res, int radius) {
        RequestOptions options;
        // A radius of 0 or less skips rounding and sets no size, so Glide sizes the image from the
        // view.
        if( radius >0 ) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        }else{
            options = new RequestOptions();
        }
        options.placeholder(R.drawable.vecommon_loading).error(R.drawable.vecommon_loading);
        glide.load(res).apply(options).into(view);
    }

    public static void setCover(RequestManager glide, ImageView view, String cover, int radius) {
        RequestOptions options;
        if( radius >0 ) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        }else{
            options = new RequestOptions();
        }
        options.placeholder(R.drawable.vecommon_loading).error(R.drawable.vecommon_loading);
        glide.load(cover).apply(options).into(view);
    }

    /**
     * 绑定封面
     * @param glide
     * @param view
     * @param cover
     */
    public static void setCover(RequestManager glide, ImageView view, Uri cover) {
        // The shared options add no rounding or crop, only the 200x200 size and the two drawables.
        glide.load(cover).apply(options).into(view);
    }


    public static void setGlideCover(RequestManager glide, ImageView view, String cover) {
        glide.load(cover).apply(options).into(view);
    }

    //设置 gif 封面
    public static void setCoverGif(RequestManager glide, ImageView view, String cover) {
        glide.asGif().load(cover).apply(options).into(view);
    }

    public static void setCoverGif(RequestManager glide, ImageView view, String cover, int radius) {
        RequestOptions option = null;
        if( radius > 0 ) {
            // No placeholder or error drawable is set here, unlike the resource GIF overload
            // below.
            option = RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(200,200);
        }else {
            option = new RequestOptions().override(200, 200);
        }
        glide.asGif().load(cover).apply(option).into(view);
    }

    public static void setCoverGif(RequestManager glide, ImageView view, int res, int radius) {
        RequestOptions options;
        if( radius >0 ) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(200,200);
        }else{
            options = new RequestOptions().override(200,200);
        }
        options.placeholder(R.drawable.vecommon_loading).error(R.drawable.vecommon_loading);
        glide.asGif().load(res).apply(options).into(view);
    }

}
