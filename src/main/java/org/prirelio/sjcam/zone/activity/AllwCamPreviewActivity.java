/*
 * Displays one image in a zoomable PhotoView, loaded by Glide from the path or URL passed in the
 * EX_PATH extra, with a back button that acts like the system back key.
 */
package org.prirelio.sjcam.zone.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.prirelio.sjcam.zone.R;

import uk.co.senab.photoview.PhotoView;

public class AllwCamPreviewActivity extends AppCompatActivity {

    public static final String EX_PATH = "EX_PATH";

    PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allw_cam_preview);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPhotoView = findViewById(R.id.preview_photo);
        String exAvatarUrl = getIntent().getStringExtra(EX_PATH);
        // Without the extra nothing is loaded and the view stays empty.
        if (exAvatarUrl != null) {
            Glide.with(this).load(exAvatarUrl).into(mPhotoView);
        }
    }
}
