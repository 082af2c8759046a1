/*
 * Shows a picture given by path, lets the user rotate or reset it in a crop view, then runs ML Kit
 * Chinese text recognition on the edited, cropped picture and shows the text in an editable field
 * that can be copied to the clipboard. The picture is decoded once into mBitmap, bounded by
 * 960x960, and its rotation, scale, centre, mirroring and crop live in an EditDataModel shared
 * with CropView. Rotate and reset change that model and the bitmap shown. Recognition renders
 * mBitmap, or mRotateBitmap after a rotation, through the model into a new bitmap, crops it, and
 * feeds it to a fresh TextRecognitionProcessor whose callback switches the screen to result mode.
 */
package com.pelvovik.demo.recorder.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.picture.BitmapUtil;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.recorder.TextRecognitionProcessor;
import com.pelvovik.demo.recorder.VisionImageProcessor;
import com.pelvovik.demo.recorder.ui.CropView;
import com.pelvovik.utils.SysAlertDialog;

/**
 * @Description ：图片转文字
 */
public class ImageToTextActivity extends BaseActivity {

    public static final int IMAGE_TO_TEXT = 301;

    public static final String PICTURE_PATH = "picture_path";
    /**
     * Size bounds passed to decodeSampledBitmap so the working bitmap stays near 960x960 whatever
     * the file size.
     */
    public final static int SHOW_WIDTH = 960;
    public final static int SHOW_HEIGHT = 960;

    private CropView mCropView;
    private String mPicturePath;
    private EditDataModel mDataModel;
    private Bitmap mBitmap, mOriginalBitmap, mRotateBitmap;
    /**
     * Target width/height ratio for an initial crop, applied in init and onReset only when
     * mIsCover is true and mAsp is positive.
     */
    private float mAsp = 0f;
    private boolean mIsCover = false;
    private TextView mSure, mTitle;
    private EditText mEtText;

    /**
     * req is passed straight through as the request code; the picture path goes under
     * PICTURE_PATH.
     */
    public static void addMedia(Activity activity, String path, int req) {
        Intent intent = new Intent(activity, ImageToTextActivity.class);
        intent.putExtra(PICTURE_PATH, path);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_text);
        mPicturePath = getIntent().getStringExtra(PICTURE_PATH);
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }
        initView();
        init();

        $(R.id.llXuanzhuan).setOnClickListener(view -> onRotate());
        $(R.id.llQuanxuan).setOnClickListener(view -> onReset());
        $(R.id.llShibie).setOnClickListener(view -> onSure());

        // Posted so the crop view gets its bitmap after the calls queued by setup have run, rather
        // than during onCreate.
        mCropView.post(() -> {
            Bitmap newBitmap = cropBitmap();
            mCropView.setBitmap(newBitmap);
        });
    }

    /**
     * 初始化图像框
     */
    private void init() {
        // The model is shared with the crop view, so edits made here are what the view draws and
        // what loadImage renders.
        mDataModel = new EditDataModel();
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        // If decoding fails, no original size is recorded in the model.
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }
        mCropView.setDataModel(mDataModel);

        // E.g. a 1600x900 picture (asp 1.78) with mAsp 1.0 takes the first branch: w = 1/1.78 ≈
        // 0.56, a crop of the left 56% at full height; a 900x1200 picture (asp 0.75) gives h =
        // 0.75, full width and the top 75%.
        if (mIsCover && mAsp > 0f) {
            float asp = mDataModel.getOriginalW() * 1.0f / mDataModel.getOriginalH();
            RectF crop = null;
            if (asp > mAsp) {
                float w = mAsp / asp;
                crop = new RectF(0, 0, w, 1);
            } else {
                float h = asp / mAsp;
                crop = new RectF(0, 0, 1, h);
            }
            mDataModel.setCrop(crop);
            mCropView.refresh(3);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // The loading dialog stays up until either recognition callback cancels it.
        SysAlertDialog.showLoadingDialog(ImageToTextActivity.this, getString(R.string.vemultitrack_recorder_loading_identify));
        loadImage(true);
    }

    private void initView() {
        $(R.id.iv_left).setOnClickListener(view -> onBackPressed());
        mCropView = (CropView) $(R.id.cv_crop);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mEtText = (EditText) $(R.id.tv_text);
        mSure = (TextView) $(R.id.tv_sure);
        mTitle = (TextView) $(R.id.tv_title);
        // Copies whatever is currently in the text field, including the user's own edits.
        mSure.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", mEtText.getText().toString()));
            onToast(R.string.vemultitrack_recorder_image2text_copy_board);
        });
    }

    /**
     * Builds the recognition input: a canvas the size of the current picture, the
     * model-transformed picture drawn on it, then cut to the crop rectangle.
     */
    private Bitmap loadImage(boolean isCancel) {
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }

        Bitmap des;
        // Angle 0 uses the unrotated decode; any other angle relies on mRotateBitmap having been
        // set by onRotate, whose size is already swapped for quarter turns.
        if (null != mBitmap && !mBitmap.isRecycled() && mDataModel.getAngle() == 0) {
            des = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else
            des = Bitmap.createBitmap(mRotateBitmap.getWidth(), mRotateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (des == null) {
            onToast(getString(R.string.photo_save_fail));
            return null;
        }
        // The background colour shows wherever scaling or shifting leaves part of the canvas
        // uncovered.
        des.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(des);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // A cached render is reused; onSure clears it first, so each recognition redraws with the
        // current edits.
        if (null == mOriginalBitmap || mOriginalBitmap.isRecycled()) {
            if (mDataModel.getAngle() == 0)
                mOriginalBitmap = drawOriginal(mBitmap);
            else
                mOriginalBitmap = drawOriginal(mRotateBitmap);
        }
        canvas.drawBitmap(mOriginalBitmap, 0, 0, null);
        RectF crop = mDataModel.getCrop();
        // The crop's offset and size are used as fractions of the picture. E.g. 960x720 with a
        // 0.5 x 1 crop at the left edge yields the left 480x720.
        Bitmap bitmap = Bitmap.createBitmap(des, (int) (des.getWidth() * crop.left), (int) (des.getHeight() * crop.top), (int) (des.getWidth() * crop.width()), (int) (des.getHeight() * crop.height()));

        // A new processor is created for every run, replacing and stopping the previous one.
        createImageProcessor();
        tryReloadAndDetectInImage(bitmap);
        return bitmap;
    }

    /**
     * 重置图片
     */
    public void onReset() {
        // Restores model defaults: black background, no rotation, scale 1, centred, no mirroring,
        // no crop.
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);

        if (mIsCover && mAsp > 0f) {
            float asp = mDataModel.getOriginalW() * 1.0f / mDataModel.getOriginalH();
            RectF crop = null;
            if (asp > mAsp) {
                float w = mAsp / asp;
                crop = new RectF(0, 0, w, 1);
            } else {
                float h = asp / mAsp;
                crop = new RectF(0, 0, 1, h);
            }
            mDataModel.setCrop(crop);
        }
        // After the reset the model size goes back to the unrotated bitmap; mRotateBitmap is kept
        // but loadImage ignores it while the angle is 0.
        mCropView.rotate();
        mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap newBitmap = cropBitmap();
        mCropView.setBitmap(newBitmap);
    }

    private void onRotate() {
        // Each tap subtracts 90 degrees, so the angle accumulates as -90, -180, -270, -360 and so
        // on; after four taps it is -360, not 0, so loadImage still takes the mRotateBitmap
        // branch.
        mDataModel.setAngle(mDataModel.getAngle() - 90f);
        mCropView.rotate();
        // Always rotated from the unrotated mBitmap by the total angle, never from the previous
        // rotated result.
        mRotateBitmap = rotateBitmap(mBitmap, mDataModel.getAngle());

        // The model size follows the rotated picture so crop fractions refer to it; e.g. a 960x720
        // picture at -90 becomes 720x960.
        mDataModel.setOriginalInfo(mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
        mCropView.setBitmap(mRotateBitmap);
    }

    private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix m = new Matrix();
        // Rotation is about the centre; createBitmap with this matrix sizes the result to the
        // rotated bounds, which is why width and height swap at odd quarter turns.
        m.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * No cropping happens here; the view gets a bitmap made from mBitmap, and cropping is left to
     * the model's crop rectangle.
     */
    private Bitmap cropBitmap() {
        return Bitmap.createBitmap(mBitmap);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // both stay null when onCreate finished early without a picture path
        if (mDataModel != null) {
            mDataModel.recycler();
        }
        if (mCropView != null) {
            mCropView.recycler();
        }
        // A processor exists only once recognition has been started.
        if (imageProcessor != null) {
            imageProcessor.stop();
        }
    }

    /**
     * Renders the picture into a same-size canvas with the model's mirroring, scale about the
     * centre and centre offset. E.g. centerX 0.6 on a 960-wide picture shifts it 0.1 × 960 = 96 px
     * right. Returns null when either bitmap is missing or recycled.
     */
    private Bitmap drawOriginal(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled() && mBitmap != null && !mBitmap.isRecycled()) {
            Bitmap des = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(des);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            Matrix matrix = new Matrix();
            boolean isMirrorH = mDataModel.isMirrorH();
            boolean isMirrorV = mDataModel.isMirrorV();

            // mirrorV flips left-right (x scaled by -1) and mirrorH flips top-bottom, both about
            // the centre of mBitmap.
            if (isMirrorV)
                matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            if (isMirrorH)
                matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);

            // Scale is applied after any mirroring and about the centre of the bitmap being drawn.
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * bitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * bitmap.getHeight());
            canvas.drawBitmap(bitmap, matrix, null);
            return des;
        }
        return null;
    }

    /**
     * 确定按钮
     */
    private void onSure() {
        // Dropping the cached render forces loadImage to redraw with the current edits.
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
        }
        loadImage();
    }

    /**
     * 识别
     *
     * @param bitmap 图片
     */
    private void tryReloadAndDetectInImage(Bitmap bitmap) {
        if (bitmap == null)
            return ;
        // imageProcessor is null only if createImageProcessor has not run, so this path logs
        // instead of recognizing.
        if (imageProcessor != null) {
            imageProcessor.processBitmap(bitmap);
        } else {
            Log.e(TAG, "Null imageProcessor, please check adb logs for imageProcessor creation error");
        }
    }

    private VisionImageProcessor imageProcessor;

    /**
     * At most one processor is kept; the previous one is stopped before it is replaced.
     */
    private void createImageProcessor() {
        if (imageProcessor != null) {
            imageProcessor.stop();
        }
        // Recognition uses the Chinese recognizer options. On success the screen switches to
        // result mode: the crop view, menu and divider are hidden, and the recognized text and the
        // copy button are shown. Both callbacks cancel the loading dialog.
        imageProcessor =
                new TextRecognitionProcessor(
                        this, new ChineseTextRecognizerOptions.Builder().build(),
                        new TextRecognitionProcessor.CallBackListener() {
                            @Override
                            public void onSuccess(Text text) {
                                mTitle.setText(R.string.vemultitrack_recorder_image2text_result);
                                mCropView.setVisibility(View.GONE);
                                $(R.id.ll_menu).setVisibility(View.GONE);
                                $(R.id.view).setVisibility(View.GONE);
                                mEtText.setText(text.getText());
                                mSure.setVisibility(View.VISIBLE);
                                mEtText.setVisibility(View.VISIBLE);
                                SysAlertDialog.cancelLoadingDialog();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                SysAlertDialog.cancelLoadingDialog();
                                onToast(R.string.vemultitrack_recorder_image2text_result_failed);
                            }

                        });
    }
}
