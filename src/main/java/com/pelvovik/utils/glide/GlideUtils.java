/*
 * Loads images into ImageViews with Glide, mostly as 200x200 covers with rounded corners and the
 * loading drawable as placeholder and error image. The short setCover overloads fill in default
 * size, radius and loading drawable, then hand off to fuller overloads. Those build a
 * RequestOptions and pass it to load, which picks a GIF or a default decode from the URL text.
 * Separate helpers cover animated WebP, cache-busting icons, and download, which stores a bitmap
 * on a TimeDataInfo and then tells a listener.
 */
package com.pelvovik.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.dalrivio.common.R;

import java.lang.reflect.Field;

public class GlideUtils {
    public static final int ICO_HEIGHT = 200;
    public static final int ICO_WIDTH = 200;
    private static final String TAG = "GlideUtils";
    /**
     * Shared default options: a 200x200 override, with the loading drawable as both placeholder
     * and error image. The Uri, plain-resource, icon and plain-URL loaders all use it.
     */
    private static final RequestOptions OPTIONS = new RequestOptions()
            .override(ICO_WIDTH, ICO_HEIGHT)
            .error(R.drawable.vecommon_loading)
            .placeholder(R.drawable.vecommon_loading);

    /**
     * Defaults: placeholder on, 200x200 and a corner radius of 1 pixel.
     */
    public static void setCover(RequestManager manager, ImageView iv_cover, String url) {
        setCover(manager, iv_cover, url, true, ICO_WIDTH, ICO_HEIGHT, 1);
    }

    public static void setCover(RequestManager manager, ImageView iv_cover, String url, boolean isPlaceHolder, final int width, final int height, final int radius) {
        setCover(manager, iv_cover, url, isPlaceHolder, width, height, radius, R.drawable.vecommon_loading);
    }

    /**
     * Uses a corner radius of 2 and keeps the placeholder.
     */
    public static void setCover(RequestManager manager, ImageView iv_cover, String url, final int width, final int height) {
        setCover(manager, iv_cover, url, true, width, height, 2);
    }

    public static void setCover(RequestManager manager, ImageView iv_cover, int resId) {
        setCover(manager, iv_cover, resId, 1);
    }
    /**
     * Center-crops before rounding, so corners are cut on the final width x height frame. A
     * loading of 0 means the default drawable. When isPlaceHolder is false, no placeholder or
     * error image is set at all. For example, (false, 300, 300, 8, 0) gives a 300x300 crop with
     * 8px corners and an empty view while loading.
     */
    public static void setCover(RequestManager manager, ImageView iv_cover, String url, boolean isPlaceHolder, final int width, final int height, final int radius,final int loading) {
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))
                .override(width, height);
        if (isPlaceHolder) {
            if (loading != 0) {
                requestOptions = requestOptions.placeholder(loading).error(loading);
            } else {
                requestOptions = requestOptions.placeholder(R.drawable.vecommon_loading).error(R.drawable.vecommon_loading);
            }
        }
        load(manager, iv_cover, url, requestOptions);
    }
    public static void setCover(RequestManager manager, ImageView iv_cover, int resId, final int radius) {
        // A radius of 0 or less skips RoundedCorners but still keeps the 200x200 override.
        RequestOptions requestOptions = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        requestOptions = requestOptions.error(R.drawable.vecommon_loading).placeholder(R.drawable.vecommon_loading);
        manager.load(resId)
                .apply(requestOptions)
                .into(iv_cover);
    }

    public static void setCover(RequestManager manager, ImageView iv_cover, String url, final int radius) {
        // Unlike the resource overload, a radius of 0 or less sets no override, so Glide sizes the
        // image to the view instead of 200x200.
        RequestOptions requestOptions = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions();
        requestOptions = requestOptions.error(R.drawable.vecommon_loading).placeholder(R.drawable.vecommon_loading);
        load(manager, iv_cover, url, requestOptions);
    }

    private static void load(RequestManager manager, ImageView iv_cover, String url, RequestOptions requestOptions) {
        RequestBuilder<?> requestBuilder;
        // The test ignores case and matches "gif" anywhere in the URL, path or query included. A
        // null URL skips the test and takes the default decode.
        if (url != null && url.toLowerCase().contains("gif")) {
            requestBuilder = manager.asGif().load(url);
        } else {
            requestBuilder = manager.load(url);
        }
        requestBuilder
                .apply(requestOptions)
                .into(iv_cover);
    }

    public static void setCoverCenterCrop(RequestManager manager, ImageView iv_cover, String url, final int radius) {
        // With a radius above 0, center-crops then rounds at 200x200. Otherwise no transform or
        // override is applied.
        RequestOptions requestOptions = radius > 0 ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions();
        requestOptions = requestOptions.error(R.drawable.vecommon_loading).placeholder(R.drawable.vecommon_loading);
        load(manager, iv_cover, url, requestOptions);
    }

    public static void setCoverGif(RequestManager manager, ImageView iv_cover, String url, final int radius) {
        setCoverGif(manager, iv_cover, url, radius, R.drawable.vecommon_loading);
    }

    public static void setCoverWebp(RequestManager manager, ImageView iv_cover, String path) {
        CenterInside centerInside = new CenterInside();
        // Optional transforms apply only to types that can take them: CenterInside to static
        // bitmaps, and the wrapped CenterInside to each frame of an animated WebP.
        manager
                .load(path)
                .optionalTransform(centerInside)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                .into(iv_cover);
    }


    /**
     * Always decodes as a GIF, so a URL that does not hold GIF data ends at the loading drawable
     * used as the error image.
     */
    public static void setCoverGif(RequestManager manager, ImageView iv_cover, String url, final int radius, final int loading) {
        RequestOptions requestOptions = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        requestOptions = requestOptions.error(loading).placeholder(loading);
        manager.asGif()
                .load(url)
                .apply(requestOptions)
                .into(iv_cover);
    }

    public static void setCoverGif(RequestManager manager, ImageView iv_cover, int resId, final int radius) {
        // Sets no placeholder or error image, unlike the URL variant.
        RequestOptions requestOptions = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        manager.asGif()
                .load(resId)
                .apply(requestOptions)
                .into(iv_cover);
    }

    public static void setCover(RequestManager manager, ImageView iv_cover, Uri uri) {
        manager.load(uri)
                .apply(OPTIONS)
                .into(iv_cover);
    }

    public static void setCoverCenterWebp(RequestManager manager, ImageView iv_cover, String path, final int radius) {
        CenterInside centerInside = new CenterInside();
        // The CenterInside and rounding transforms go through RequestOptions. Animated WebP frames
        // get only the wrapped CenterInside, so their corners are not rounded.
        RequestOptions requestOptions = radius > 0 ? new RequestOptions().transform(centerInside, new RoundedCorners(radius)) : new RequestOptions().transform(centerInside);
        manager.load(path)
                .apply(requestOptions)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                .into(iv_cover);
    }

    public static void setGlideCover(RequestManager manager, ImageView iv_cover, int resId) {
        manager.load(resId)
                .apply(OPTIONS)
                .into(iv_cover);
    }

    public static void setIcon(RequestManager manager, ImageView mIvIcon, String path, String
            time) {
        // Adding time to the cache key makes the same path load again whenever a different time
        // string is passed.
        manager.load(path).apply(OPTIONS).signature(new ObjectKey((time))).into(mIvIcon);
    }

    public static void setGlideCover(RequestManager manager, ImageView iv_cover, String url) {
        load(manager, iv_cover, url, OPTIONS);
    }

    /**
     * Sets info's bitmap from url, then calls updateDate(null, -1) on the listener when one is
     * given. GIF URLs load asynchronously; everything else loads synchronously on the calling
     * thread.
     */
    public static void download(final Context context, final String url, final TimeDataInfo info, EditDataHandler.OnChangeDataListener mListener) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains("gif")) {
                // Skipping both memory and disk cache forces a fresh decode, so the reflected
                // decoder below belongs to this load alone.
                Glide.with(context).asGif().load(url).apply(new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        Bitmap firstFrame = null;
                        try {
                            //反射GifDrawable中的私有对象 frameLoader
                            Class<?> claGifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field fiGFLoader = claGifState.getDeclaredField("frameLoader");
                            fiGFLoader.setAccessible(true);
                            Object GifFrameLoader = fiGFLoader.get(resource.getConstantState());
                            //反射GifFrameLoader中的私有对象 gifDecoder
                            Class<?> claGFLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field fiGDecoder = claGFLoader.getDeclaredField("gifDecoder");
                            fiGDecoder.setAccessible(true);
                            GifDecoder gifDecoder = (GifDecoder) fiGDecoder.get(GifFrameLoader);

                            // After the reset, five advances land on frame index 4. That fifth
                            // frame is the one taken, not frame 0. In a GIF with fewer frames, the
                            // index wraps around the frame count.
                            gifDecoder.resetFrameIndex();
                            gifDecoder.advance();
                            gifDecoder.advance();
                            gifDecoder.advance();
                            gifDecoder.advance();
                            gifDecoder.advance();
                            firstFrame = gifDecoder.getNextFrame();
                            if (firstFrame != null) {
                                // Copies into a mutable ARGB_8888 bitmap kept apart from the one
                                // the decoder returned.
                                firstFrame = firstFrame.copy(Bitmap.Config.ARGB_8888, true);
                            }
                        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                            e.printStackTrace();
                            // If reflection fails, the drawable's own first frame is used instead.
                            firstFrame = resource.getFirstFrame();
                        }
                        info.setBitmap(firstFrame);
                        if (mListener != null) {
                            mListener.updateDate(null, -1);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Log.e(TAG, "onLoadCleared: " + placeholder);
                    }
                });
            } else {

                // get() blocks until the bitmap is decoded at 360x480. A failure jumps to the
                // outer catch, so the listener is not called and info keeps its old bitmap.
                info.setBitmap(Glide.with(context)
                        .asBitmap().load(url)
                        .submit(360, 480).get());
                if (mListener != null) {
                    mListener.updateDate(null, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
