/*
 * Shows a full-screen, zoomable preview of the image whose path or URL comes in the EX_PATH extra.
 * init loads it with Glide, using a lighter thumbnail request first and then the full image. The
 * progress bar is hidden once the full request delivers a resource. Tapping the image closes the
 * screen.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 功能：图片预览
 */
public class PhotoPreViewActivity extends AppCompatActivity {
    public static final String          EX_PATH_URI     = "path_uri";
    public static final String          EX_PATH         = "path";

    PhotoView mPreviewPhoto;
    ProgressBar mPreviewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pre_view);
        mPreviewPhoto = findViewById(R.id.preview_photo);
        mPreviewLoading = findViewById(R.id.preview_loading);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        UmengUtils.endStatistics(getClass());
    }

    private void init() {
        Intent intent = getIntent();
        // Without an intent nothing is loaded, and the progress bar stays visible.
        if (intent == null) return;
        mPreviewPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        String path = intent.getStringExtra(EX_PATH);

        // 缩略图
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(this).load(path + "?imageMogr2/thumbnail/300000@")
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        // The full-size request caches both the source and decoded data. Its listener is attached
        // to this main request, not to the thumbnail.
        Glide.with(this).load(path)
                .thumbnail(thumbnailRequest)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default failure handling.
                        // The progress bar is not hidden on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mPreviewLoading.setVisibility(View.GONE);
                        // Returning false still lets Glide set the drawable into the PhotoView;
                        // the listener only hides the progress bar.
                        return false;
                    }
                })
                .into(mPreviewPhoto);
    }
}
