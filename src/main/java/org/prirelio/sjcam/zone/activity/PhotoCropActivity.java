/*
 * Lets the user crop the image given as the launching intent's data Uri and hands the cropped
 * result back to the caller. onCreate binds the views, iniView sets up the uCrop overlay and image
 * view, and iniImageSource loads the Uri. While the frame is dragged, the overlay listener keeps
 * the image view's crop rectangle, the size label and mCropAspectRatio in step. Save calls
 * cropAndSaveImage, whose callback either finishes with RESULT_OK, the output Uri and the last
 * aspect ratio, or shows a toast and leaves the screen open. Cancel finishes with RESULT_CANCELED,
 * while the title bar's back button only calls finish().
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.TitleBar;

public class PhotoCropActivity extends Activity implements View.OnClickListener {
    public static final  String                         CROP_ACTION     = "photo_crop";
    /**
     * Extra key for the width/height ratio of the last crop frame, returned as a float next to the
     * result Uri.
     */
    public static final  String                         CROP_RESULT_ASPECT_RATIO = "cropResultAspectRatio";

    TitleBar mTitleBarView;
    TextView                    mCropBoundMsgTextview;
    UCropView                   mUCropView;
    OverlayView                 mOverlayView;
    GestureCropImageView mGestureCropImageview;
    View        mCancelSaveLayoutView;
    View          mSaveLayoutView;
    private KProgressHUD              mProgressDialog;

    Uri     uriRes = null;
    Uri     uriDes = null;
    /**
     * Set only by the overlay listener as frame width divided by height, for example 400 by 300
     * gives 1.333. It stays 0 if the frame never changes before save.
     */
    private float mCropAspectRatio = 0f;

    private final String TAG = "PhotoCropActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        mTitleBarView = findViewById(R.id.photo_crop_titlebar);
        mCropBoundMsgTextview = findViewById(R.id.photo_crop_bound_textview);
        mCancelSaveLayoutView = findViewById(R.id.photo_crop_cancel_layout);
        mSaveLayoutView = findViewById(R.id.photo_crop_save_layout);
        mUCropView = findViewById(R.id.photo_crop_ucrop);
        iniView();
        iniImageSource(getIntent());
        // The HUD is created here but is shown only after save is clicked, and the crop callbacks
        // dismiss it.
        mProgressDialog = KProgressHUD.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_crop_cancel_layout:
                setResultCancel();
                break;
            case R.id.photo_crop_save_layout:
                Log.d(TAG, "onClick-->save crop");
                // The crop is started before the HUD is shown, and the callback dismisses the HUD
                // whether the crop succeeds or fails.
                saveCropPhoto();
                mProgressDialog.show();
                break;
        }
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

    private void iniView() {
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageview = mUCropView.getCropImageView();

        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(true);
        // The frame is free-form and rotate and scale gestures are off. This means the user
        // changes the selection only by dragging the frame, and the image keeps the scale it was
        // fitted at.
        mOverlayView.setupCropBounds();
        mOverlayView.setFreestyleCropEnabled(true);
        mGestureCropImageview.setRotateEnabled(false);
        mGestureCropImageview.setScaleEnabled(false);
        mGestureCropImageview.setTargetAspectRatio(0);
        mGestureCropImageview.setImageToWrapCropBounds();
        // Runs each time the frame moves. The new rectangle, in view pixels, goes to the image
        // view, and the label shows it divided by the current scale, that is in image pixels. For
        // example, a 600 by 450 frame at scale 1.5 reads "w: 400 h:300" and stores the ratio
        // 1.333; the int casts truncate.
        mOverlayView.setOverlayViewChangeListener(cropRectF -> {
            mGestureCropImageview.setCropRect(cropRectF);
            float ww = cropRectF.width();
            float hh = cropRectF.height();
            float currentScale = mGestureCropImageview.getCurrentScale();
            mCropBoundMsgTextview.setText("w: " + (int)(ww/currentScale) + "   h:" + (int)(hh/currentScale));
            mCropAspectRatio = ww / hh;
        });

        mTitleBarView.addBackClickListener(view -> {
            finish();
        });
        mSaveLayoutView.setOnClickListener(this);
        mCancelSaveLayoutView.setOnClickListener(this);
    }

    private void iniImageSource(Intent intent) {
        Uri dataUri = intent.getData();
        // The same Uri is kept as both source and destination and is passed to setImageUri as
        // input and output, so the saved crop targets the source location. With no intent data
        // nothing is loaded.
        uriRes = dataUri;
        uriDes = dataUri;

        try {
            if (dataUri != null) {
                mGestureCropImageview.setImageUri(dataUri, dataUri);
            }
            float alpha = mGestureCropImageview.getAlpha();
        } catch (Exception e) {
            // Load errors are logged and the screen closes with a cancelled result.
            Log.e(TAG, "iniImageSource-->failed to load " + dataUri, e);
            setResultCancel();
        }
    }

    private void setResultUri(Uri uri) {
        // The result Intent carries the cropped image Uri as its data and the aspect ratio under
        // CROP_RESULT_ASPECT_RATIO.
        setResult(RESULT_OK, new Intent().setData(uri).putExtra(CROP_RESULT_ASPECT_RATIO, mCropAspectRatio));
        finish();
    }

    private void setResultCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveCropPhoto() {
        mGestureCropImageview.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY) {
                Log.d(TAG, "onBitmapCropped-->resultUri=" + resultUri + ", width=" + offsetX + ", height=" + offsetY);
                mProgressDialog.dismiss();
                // This finishes the activity with RESULT_OK, after the HUD has been dismissed.
                setResultUri(resultUri);
            }

            @Override
            public void onCropFailure(Throwable t) {
                Log.e(TAG, "onCropFailure-->", t);
                Toast.makeText(PhotoCropActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                // On failure the user is told and the spinner is dismissed; the activity stays
                // open, so save can be tried again.
                mProgressDialog.dismiss();
            }
        });
    }

}
