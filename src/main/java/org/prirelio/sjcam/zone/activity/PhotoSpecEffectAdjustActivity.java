/*
 * Applies one GPUImage filter, chosen by name from the intent, to a local image file. The user
 * tunes it with a 0–100 seek bar, and the rendered result is saved. onCreate wires the listeners
 * first; iniIntentDatas then maps the type name to a FilterType and title, builds the filter with
 * its adjuster, and loads the file with the view's ratio taken from the decoded bounds. Save
 * writes through saveToPictures using the source file's name and its parent folder's name. The
 * saved callback turns the returned content Uri into a file Uri and finishes with RESULT_OK, while
 * cancel finishes with RESULT_CANCELED.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.GPUImageFilterTools;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.TitleBar;

/**
 * 特效调节界面
 */
public class PhotoSpecEffectAdjustActivity extends Activity implements View.OnClickListener{

    public static final  String                         SPEC_EFFECT_ADJUST_TYPE         = "spec_effect_type";
    public static final  String                         SPEC_EFFECT_ADJUST_GPUIMAGE_PATH     = "spec_effect_gpuimage_path";
    public static final  String                         SPEC_EFFECT_ADJUST_EXTRA_BUNDLE         = "spec_effect_extra";

    TitleBar mTitleBarView;
    GPUImageView            mGPUImageView;
    SeekBar mFilterAdjusterSeekbar;
    ImageView        mCancelImageview;
    ImageView          mSaveImageview;
    View mCancelSaveLayoutView;
    View         mSaveLayoutView;

    /**
     * These are filled by a bounds-only decode of the source file and used only to compute
     * mSourceBitmapRatio.
     */
    private int                                         mSourceBitmapWidth = 0;
    private int                                         mSourceBitmapHeight = 0;
    /**
     * Set only in the save callback. It is the file Uri returned to the caller.
     */
    private Uri                                         mGPUImageUri = null;

    private GPUImageFilter mFilter = null;
    /**
     * This stays null when the type name matches none of the branches in sortFilterType. In that
     * case no filter or adjuster is created.
     */
    private GPUImageFilterTools.FilterType	mFilterType = null;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster = null;

    private MyGPUImageViewOnSaveListener mOnGPUImagePictureSaveListenre = null;

    private MyOnSeekbarChangeListener mOnSeekbarChangeListener = null;

    private String mTitle = "";
    private float mSourceBitmapRatio = 0f;

    /**
     * Non-null only after the intent path passed the existence check. Save refuses to run while it
     * is null.
     */
    private String mSourceImagePath = null;

    private final String TAG = "PhotoSpec";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_spec_effect_adjust);
        mTitleBarView = findViewById(R.id.photo_spec_effect_titlebar);
        mFilterAdjusterSeekbar = findViewById(R.id.photo_spec_effect_adjust_seekbar);
        mCancelSaveLayoutView = findViewById(R.id.photo_spec_effect_adjust_cancel_layout);
        mSaveLayoutView = findViewById(R.id.photo_spec_effect_adjust_save_layout);
        mGPUImageView = findViewById(R.id.photo_spec_effect_adjust_gpuimage);
        iniViewListener();
        iniIntentDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GPUImageView's rendering surface follows the activity lifecycle. It is resumed here
        // and paused before super.onPause.
        mGPUImageView.onResume();
        //友盟统计
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        mGPUImageView.onPause();
        super.onPause();
        //友盟统计
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_spec_effect_adjust_cancel_layout:
                returnSpecEffectIntentResult(false);
                break;
			case R.id.photo_spec_effect_adjust_save_layout:
			    if (mSourceImagePath == null) {
			        ToastUtils.showShort(PhotoSpecEffectAdjustActivity.this, getString(R.string.loadPhotoFail));
			        break;
			    }
			    // The save location is derived from the source path. For example,
			    // /sdcard/DCIM/Cam/IMG_1.jpg gives the folder name "Cam" and the file name
			    // "IMG_1.jpg", which are passed to saveToPictures.
			    File imageFile = new File(mSourceImagePath);
			    String fileName = imageFile.getName();
			    String parentDir = imageFile.getParentFile().getName();
                Log.d(TAG, "onClick-->savePicture");
                mGPUImageView.saveToPictures(parentDir, fileName, mOnGPUImagePictureSaveListenre);
				break;
        }
    }

    private void iniViewListener() {
        mTitleBarView.addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCancelSaveLayoutView.setOnClickListener(this);
        mSaveLayoutView.setOnClickListener(this);
        mOnSeekbarChangeListener = new MyOnSeekbarChangeListener();
        mFilterAdjusterSeekbar.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        // Progress therefore runs from 0 to 100, and each value is passed unchanged to the
        // FilterAdjuster.
        mFilterAdjusterSeekbar.setMax(100);
        mOnGPUImagePictureSaveListenre = new MyGPUImageViewOnSaveListener();
    }

    private void iniIntentDatas() {
        Intent intent = getIntent();
        // Both the bundle extra and its type string are required. The bundle is dereferenced
        // directly here, and sortFilterType calls equals on the type string.
        Bundle bundle = intent.getBundleExtra(SPEC_EFFECT_ADJUST_EXTRA_BUNDLE);
        String specTypeFromIntent = bundle.getString(SPEC_EFFECT_ADJUST_TYPE);
        String sourceGPUImageUri = bundle.getString(SPEC_EFFECT_ADJUST_GPUIMAGE_PATH);
        Log.d(TAG, "iniIntentDatas-->specEffectType=" + specTypeFromIntent + ", gpuimagePath=" + sourceGPUImageUri);

        // Sets mFilterType and mTitle together. An unknown name leaves the filter type null and
        // the title empty.
        sortFilterType(specTypeFromIntent);

        if (mFilterType != null) {
            // This local shadows the field of the same name. setGPUImageFilterAdjust stores it
            // into the field.
            GPUImageFilter mFilter = GPUImageFilterTools.createFilterForType(this, mFilterType);
            setGPUImageFilterAdjust(mFilter);
        }
        mTitleBarView.setTitle(mTitle);

        // 加载图片
        if (sourceGPUImageUri == null || sourceGPUImageUri.length() == 0 || !FileUtils.fileExists(sourceGPUImageUri)) {
            ToastUtils.showShort(PhotoSpecEffectAdjustActivity.this, getString(R.string.loadPhotoFail));
            return;
        }
        mSourceImagePath = sourceGPUImageUri;
        Uri gpuimageUri = Uri.parse(FileUtils.toFileUri(sourceGPUImageUri));

        // Must run before the ratio is computed. For example, a 4000 by 3000 file gives 1.333, and
        // a file that cannot be decoded reports -1 for both sizes, giving 1.0.
        getBitmapWidthAndHeight(sourceGPUImageUri);

        //设置图片比例
        mSourceBitmapRatio = (float)mSourceBitmapWidth/(float)mSourceBitmapHeight;
        Log.i(TAG, "iniIntentDatas-->mSourceBitmapRatio=" + mSourceBitmapRatio);
        mGPUImageView.setRatio(mSourceBitmapRatio);
        mGPUImageView.setImage(gpuimageUri);


    }

    private void getBitmapWidthAndHeight(String bitmapPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        mSourceBitmapWidth = options.outWidth;
        mSourceBitmapHeight = options.outHeight;
        Log.i(TAG, "getBitmapWidthAndHeight-->width=" + mSourceBitmapWidth + ", height=" + mSourceBitmapHeight);
    }


    /**
     * Reads the MediaStore DATA column from the first row the query returns. Here it is used to
     * turn the content Uri from the save callback into a file path.
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri,
                                                   ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();
        return filePath;
    }

    /**
     * true only comes from the save callback, after mGPUImageUri is set. Every other path cancels.
     */
    private void returnSpecEffectIntentResult(boolean hadProcess) {
        if (hadProcess) {
            //返回特效图的uri
            Intent resultIntent = new Intent();
            resultIntent.setData(mGPUImageUri);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else{
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    /**
     * The adjuster wraps the same filter object the view renders, so adjust calls take effect on
     * the next render.
     */
    private void setGPUImageFilterAdjust(GPUImageFilter filter) {
        mFilter = filter;
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mGPUImageView.setFilter(mFilter);
    }

    private void sortFilterType(String sortType) {
        // Compares against each FilterType constant's name() in turn and takes the first match,
        // along with its matching title string.
        if (sortType.equals(GPUImageFilterTools.FilterType.GAUSSIAN_BLUR.name())) {
            mFilterType = GPUImageFilterTools.FilterType.GAUSSIAN_BLUR;
            mTitle = getResources().getString(R.string.spec_effect_blur);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.TOON.name())) {
            mFilterType = GPUImageFilterTools.FilterType.TOON;
            mTitle = getResources().getString(R.string.spec_effect_toon);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.EMBOSS.name())) {
            mFilterType = GPUImageFilterTools.FilterType.EMBOSS;
            mTitle = getResources().getString(R.string.spec_effect_emboss);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.WHITE_BALANCE.name())) {
            mFilterType = GPUImageFilterTools.FilterType.WHITE_BALANCE;
            mTitle = getResources().getString(R.string.spec_effect_white_balance);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.SKETCH.name())) {
            mFilterType = GPUImageFilterTools.FilterType.SKETCH;
            mTitle = getResources().getString(R.string.spec_effect_sketch);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.BRIGHTNESS.name())) {
            mFilterType = GPUImageFilterTools.FilterType.BRIGHTNESS;
            mTitle = getResources().getString(R.string.editor_tools_brightness);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.CONTRAST.name())) {
            mFilterType = GPUImageFilterTools.FilterType.CONTRAST;
            mTitle = getResources().getString(R.string.editor_tools_contrast);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.SATURATION.name())) {
            mFilterType = GPUImageFilterTools.FilterType.SATURATION;
            mTitle = getResources().getString(R.string.editor_tools_saturation);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.SHARPEN.name())) {
            mFilterType = GPUImageFilterTools.FilterType.SHARPEN;
            mTitle = getResources().getString(R.string.editor_tools_sharpness);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.EXPOSURE.name())) {
            mFilterType = GPUImageFilterTools.FilterType.EXPOSURE;
            mTitle = getResources().getString(R.string.editor_tools_exposure);
        }
        else if (sortType.equals(GPUImageFilterTools.FilterType.HUE.name())) {
            mFilterType = GPUImageFilterTools.FilterType.HUE;
            mTitle = getResources().getString(R.string.editor_tools_hue);
        }
    }


    private class MyOnSeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if(mFilterAdjuster != null){
                // The seek bar value is applied to the filter, and a redraw is requested even when
                // there is no adjuster, so the view always re-renders.
                mFilterAdjuster.adjust(i);
            }
            mGPUImageView.requestRender();
        }

       @Override
       public void onStartTrackingTouch(SeekBar seekBar){

       }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar){
        }
    }


    private class MyGPUImageViewOnSaveListener implements GPUImageView.OnPictureSavedListener {
        @Override
        public void onPictureSaved(Uri uri) {
            // The library reports a content Uri. It is resolved to a file path, so the caller
            // receives a file Uri.
            String filePath = getFilePathFromContentUri(uri,getContentResolver());
            mGPUImageUri = Uri.fromFile(new File(filePath));
            Log.d(TAG, "onPictureSaved-->uri=" + uri + ",mGPUImageUri=" + mGPUImageUri);
            returnSpecEffectIntentResult(true);
        }
    }

}
