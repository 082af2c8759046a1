/*
 * Shows an image for cropping and returns the cropped result as a PNG path. initView loads the
 * bitmap named by the launch intent. setSize then fits imgClip inside rlClip at the bitmap's
 * aspect ratio and records the shown width in width. The ratio buttons reset their icons through
 * setData before fixing CutView to a ratio. On export, onSure maps CutView's rectangle from view
 * pixels back to bitmap pixels using imgBitmap and width, crops and saves the bitmap, and sets the
 * saved path as the activity result before finishing. onCreate must call init first, since
 * clickListener and initView use the views it looks up.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.CutView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.StatusBarUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

/**
 * 压缩裁剪
 */
public class ImageClipActivity extends BaseActivity implements View.OnClickListener {

    private static final String PARAM_PATH = "imgPath";
    private static final String PARAM_WIDTH="width";
    private static final String PARAM_HEIGHT="height";
    private static final String PARAM_ASP="bili";
    /**
     * Same key string as PARAM_PATH, so the input path and the returned crop path travel under the
     * same name.
     */
    public static final String PARAM_RESULT = "imgPath";
    // 图片宽高上限，超出时重新读取缩小后的图片
    private static final int MAX_IMAGE_WH = 1920;
    private ImageView imgClose;
    private RelativeLayout rlClip;
    private ImageView imgClip;
    private Bitmap imgBitmap;
    private CutView cutView;
    private TextView btnExport;
    private String imgPath;
    private RelativeLayout rlTitle,rl_bili;
    private ImageView img_ziyou,img_1_1,img_16_9,img_9_16,img_4_3,img_3_4,img_3_2,img_2_3;
    private LinearLayout ll_ziyou,ll_1_1,ll_16_9,ll_9_16,ll_4_3,ll_3_4,ll_3_2,ll_2_3;
    /**
     * Frame size read from the launch extras; when bili is 1, their quotient becomes CutView's
     * fixed ratio.
     */
    private int videoW;
    private int videoH;
    /**
     * When 1, the ratio bar is hidden, decoding tries ImageSizeCompress first, and setSize locks
     * CutView to videoW/videoH. Any other value, including the 0 a missing extra gives, shows the
     * ratio bar.
     */
    private int bili;
    /**
     * Puts only the path extra, so initView reads width, height and bili as 0; the ratio bar is
     * then shown and no fixed ratio is applied at start.
     */
    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, ImageClipActivity.class);
        intent.putExtra(PARAM_PATH, path);
        return intent;
    }

    public void clickListener() {
        imgClose.setOnClickListener(this);
        btnExport.setOnClickListener(this);
        ll_ziyou.setOnClickListener(this);
        ll_1_1.setOnClickListener(this);
        ll_16_9.setOnClickListener(this);
        ll_9_16.setOnClickListener(this);
        ll_4_3.setOnClickListener(this);
        ll_3_4.setOnClickListener(this);
        ll_3_2.setOnClickListener(this);
        ll_2_3.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_activity_image_clip);

        init();
        clickListener();
        initView();
    }

    /**
     * Displayed width of imgClip in pixels, set by setSize once rlClip has been sized; onSure
     * divides the bitmap width by it to convert crop coordinates.
     */
    private int width;

    /**
     * 点击确定，保存图片
     */
    private void onSure() {
        // The crop and the file write run in onBackground. savePath is a field of the runnable, so
        // the path stored there can be read by onEnd when it sets the result.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            String savePath;

            @Override
            public void onBackground() {
                float[] rect = cutView.getCutArr();
                // One factor serves both axes because setSize keeps imgClip at the bitmap's aspect
                // ratio. Example: a 1920-wide bitmap shown 960 wide gives s = 2, so a cut
                // rectangle [100, 50, 400, 350] becomes x = 200, y = 100, w = 600, h = 600.
                float s = (float) imgBitmap.getWidth() / width;
                int x = (int) (rect[0] * s);
                int y = (int) (rect[1] * s);
                int w = (int) ((rect[2] - rect[0]) * s);
                int h = (int) ((rect[3] - rect[1]) * s);
                // The Math.min calls limit the width and height to what remains of the bitmap past
                // x and y, so a scaled size that overshoots is trimmed at the right or bottom
                // edge.
                Bitmap nb = Bitmap.createBitmap(imgBitmap, x, y, Math.min(imgBitmap.getWidth() - x, w), Math.min(imgBitmap.getHeight() - y, h), null, false);
                savePath = PathUtils.getTempStickerFileNameForSdcard("clip", "png");
                BitmapUtils.saveBitmapToFile(nb, savePath, true);
            }

            @Override
            public void onEnd() {
                // Returns the saved path under PARAM_RESULT with RESULT_OK and closes the screen.
                super.onEnd();
                Intent intent = new Intent();
                intent.putExtra(PARAM_RESULT, savePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void init() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        rlClip = (RelativeLayout) findViewById(R.id.rl_clip);
        imgClip = (ImageView) findViewById(R.id.img_clip);
        cutView = (CutView) findViewById(R.id.cut_view);
        btnExport = (TextView) findViewById(R.id.btnExport);
        rlTitle=(RelativeLayout) findViewById(R.id.rl_title);
        rl_bili=(RelativeLayout) findViewById(R.id.rl_bili);
        ll_ziyou=(LinearLayout) findViewById(R.id.ll_ziyou);
        img_ziyou=(ImageView) findViewById(R.id.img_ziyou);
        ll_1_1=(LinearLayout) findViewById(R.id.ll_1_1);
        img_1_1=(ImageView) findViewById(R.id.img_1_1);
        ll_16_9=(LinearLayout) findViewById(R.id.ll_16_9);
        img_16_9=(ImageView) findViewById(R.id.img_16_9);
        ll_9_16=(LinearLayout) findViewById(R.id.ll_9_16);
        img_9_16=(ImageView) findViewById(R.id.img_9_16);
        ll_4_3=(LinearLayout) findViewById(R.id.ll_4_3);
        img_4_3=(ImageView) findViewById(R.id.img_4_3);
        ll_3_4=(LinearLayout) findViewById(R.id.ll_3_4);
        img_3_4=(ImageView) findViewById(R.id.img_3_4);
        ll_3_2=(LinearLayout) findViewById(R.id.ll_3_2);
        img_3_2=(ImageView) findViewById(R.id.img_3_2);
        ll_2_3=(LinearLayout) findViewById(R.id.ll_2_3);
        img_2_3=(ImageView) findViewById(R.id.img_2_3);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.img_close) {
            finish();
            return;
        } else if (vid == R.id.btnExport) {
            // Disabling the button before onSure keeps a second tap from starting another crop and
            // save while the first is still running.
            $(R.id.btnExport).setEnabled(false);
            onSure();
            return;
        }else if (vid == R.id.ll_ziyou) {
            // Each ratio button follows the same steps. setData clears every icon to its
            // unselected image, the tapped icon is switched to selected, cutView.initParams is
            // called, and then the ratio is applied; the free option uses setScale(1) instead of a
            // fixed ratio.
            setData();
            img_ziyou.setBackgroundResource(R.drawable.ic_proportion_free_selected);
            cutView.initParams();
            cutView.setScale(1);
        }else if (vid == R.id.ll_1_1) {
            setData();
            img_1_1.setBackgroundResource(R.drawable.ic_proportion_1_1_selected);
            cutView.initParams();
            // Ratios are width over height, e.g. 16:9 is 16 / 9 = 1.7777778 and 9:16 is 9 / 16 =
            // 0.5625.
            cutView.setIsTogether(1.0f);
        }else if (vid == R.id.ll_16_9) {
            setData();
            img_16_9.setBackgroundResource(R.drawable.ic_proportion_16_9_selected);
            cutView.initParams();
            cutView.setIsTogether(1.7777778f);
        }else if (vid == R.id.ll_9_16) {
            setData();
            img_9_16.setBackgroundResource(R.drawable.ic_proportion_9_16_selected);
            cutView.initParams();
            cutView.setIsTogether(0.5625f);
        }else if (vid == R.id.ll_4_3) {
            setData();
            img_4_3.setBackgroundResource(R.drawable.ic_proportion_4_3_selected);
            cutView.initParams();
            cutView.setIsTogether(1.3333334f);
        }else if (vid == R.id.ll_3_4) {
            setData();
            img_3_4.setBackgroundResource(R.drawable.ic_proportion_3_4_selected);
            cutView.initParams();
            cutView.setIsTogether(0.750f);
        }else if (vid == R.id.ll_3_2) {
            setData();
            img_3_2.setBackgroundResource(R.drawable.ic_proportion_3_2_selected);
            cutView.initParams();
            cutView.setIsTogether(1.5f);
        }else if (vid == R.id.ll_2_3) {
            setData();
            img_2_3.setBackgroundResource(R.drawable.ic_proportion_2_3_selected);
            cutView.initParams();
            cutView.setIsTogether(0.6666667f);
        }
    }

    public void initView() {
        StatusBarUtil.setTranslucentStatus(this,true);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is loaded and setSize is never scheduled.
        if (bundle != null) {
            imgPath = bundle.getString(PARAM_PATH);
            videoW = bundle.getInt(PARAM_WIDTH);
            videoH = bundle.getInt(PARAM_HEIGHT);
            bili = bundle.getInt(PARAM_ASP);
            // Both branches try the same two decoders in opposite order, falling back to the other
            // when the first returns null.
            if(bili==1){
                rl_bili.setVisibility(View.GONE);
                imgBitmap = BitmapUtils.ImageSizeCompress(ImageClipActivity.this, Uri.parse(imgPath));
                if (imgBitmap == null) {
                    imgBitmap = BitmapFactory.decodeFile(imgPath);
                }
            }else{
                rl_bili.setVisibility(View.VISIBLE);
                imgBitmap = BitmapFactory.decodeFile(imgPath);
                if (imgBitmap == null) {
                    imgBitmap = BitmapUtils.ImageSizeCompress(ImageClipActivity.this, Uri.parse(imgPath));
                }
            }
            // With no bitmap from either decoder the method stops here and leaves imgClip empty;
            // setSize is skipped because it dereferences imgBitmap.
            if (imgBitmap == null) {
                return;
            }

            // Either side over 1920 pixels triggers a reload limited to MAX_IMAGE_WH. If that
            // throws InvalidArgumentException, the stack trace is printed and the earlier, larger
            // bitmap is kept.
            if (imgBitmap.getWidth() > MAX_IMAGE_WH || imgBitmap.getHeight() > MAX_IMAGE_WH) {
                try {
                    imgBitmap = MiscUtils.getBitmapByMedia(new MediaObject(imgPath), MAX_IMAGE_WH);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            setSize();
        }

    }

    public void setSize() {
        // Posting to rlClip runs the sizing in a later message, by which time the first layout
        // pass has normally given the container its size instead of 0.
        rlClip.post(() -> {
            int w = rlClip.getWidth();
            int h = rlClip.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgClip.getLayoutParams();
            // Cross-multiplying compares the two aspect ratios without division. Example: a 1080
            // by 1500 container and a 1000 by 2000 bitmap give 2000 * 1080 = 2,160,000 > 1000 *
            // 1500 = 1,500,000, so the image fits the height: height 1500, width 1000 * 1500 /
            // 2000 = 750, with integer division truncating.
            if (imgBitmap.getHeight() * w > imgBitmap.getWidth() * h) {  //图片偏高则适应高
                layoutParams.width = imgBitmap.getWidth() * h / imgBitmap.getHeight();
                layoutParams.height = h;
            } else { //图片偏宽则适应宽
                layoutParams.width = w;
                layoutParams.height = w * imgBitmap.getHeight() / imgBitmap.getWidth();
            }
            width = layoutParams.width;
            imgClip.setLayoutParams(layoutParams);
            imgClip.setImageBitmap(imgBitmap);

            // The ratio call is queued on cutView rather than made directly, so it runs in a later
            // message than the resize above. With bili 1 and a 1280 by 720 frame, the ratio is
            // 1280 / 720 = 1.7777778.
            cutView.post(new Runnable() {
                @Override
                public void run() {
                    if(bili==1){
                        cutView.setIsTogether((float)videoW/videoH);
                    }
                }
            });

        });
    }

    /**
     * Resets all eight ratio icons to their unselected drawables; the caller then marks the tapped
     * one as selected.
     */
    public void setData(){
        img_ziyou.setBackgroundResource(R.drawable.ic_proportion_free_n);
        img_1_1.setBackgroundResource(R.drawable.ic_proportion_1_1_n);
        img_16_9.setBackgroundResource(R.drawable.ic_proportion_16_9_n);
        img_9_16.setBackgroundResource(R.drawable.ic_proportion_9_16_n);
        img_4_3.setBackgroundResource(R.drawable.ic_proportion_4_3_n);
        img_3_4.setBackgroundResource(R.drawable.ic_proportion_3_4_n);
        img_3_2.setBackgroundResource(R.drawable.ic_proportion_3_2_n);
        img_2_3.setBackgroundResource(R.drawable.ic_proportion_2_3_n);
    }
}
