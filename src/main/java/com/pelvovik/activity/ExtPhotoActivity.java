package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

/**
 * 文字图片：输入的文字居中画在 16:9 的纯色图片上，作为一个图片片段返回。
 * 结果：extra_media_list / extra_media_objects（媒体），extra_media_objects_ext_isextpic = 1，
 * extra_ext_pic_info（文字与颜色，供再次编辑）。
 */
public class ExtPhotoActivity extends BaseActivity {

    private static final String EXTRA_EXT_PIC_INFO = "extra_ext_pic_info";
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private EditText mEtText;
    private int mTextColor = Color.WHITE;
    private int mBgColor = Color.BLACK;

    /**
     * 新建文字图片
     */
    public static void onTextPic(Context context, int requestCode) {
        start(context, new Intent(context, ExtPhotoActivity.class), requestCode);
    }

    /**
     * 编辑已有的文字图片
     */
    public static void editTextPic(Context context, ExtPicInfo info, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
        if (info != null) {
            intent.putExtra(EXTRA_EXT_PIC_INFO, info);
        }
        start(context, intent, requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtPicInfo info = getIntent().getParcelableExtra(EXTRA_EXT_PIC_INFO);
        if (info != null) {
            mTextColor = info.getTextColor();
            mBgColor = info.getBgColor();
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(mBgColor);
        mEtText = new EditText(this);
        mEtText.setTextColor(mTextColor);
        mEtText.setGravity(Gravity.CENTER);
        if (info != null && info.getText() != null) {
            mEtText.setText(info.getText());
            mEtText.setSelection(info.getText().length());
        }
        root.addView(mEtText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView done = new TextView(this);
        done.setText(R.string.sure);
        done.setTextColor(mTextColor);
        done.setGravity(Gravity.CENTER);
        done.setPadding(pad, pad, pad, pad);
        done.setOnClickListener(v -> onDone());
        root.addView(done);
        setContentView(root);
    }

    private void onDone() {
        String text = mEtText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = PathUtils.getTempFileNameForSdcard("ext_pic", "png");
        Bitmap bitmap = render(text, mTextColor, mBgColor);
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, path, true);
        bitmap.recycle();
        MediaObject media = null;
        if (saved) {
            try {
                media = new MediaObject(this, path);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        if (media == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<MediaObject> medias = new ArrayList<>();
        medias.add(media);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra("album_result", paths);
        data.putParcelableArrayListExtra("extra_media_list", medias);
        data.putExtra("extra_media_objects", media);
        data.putExtra("extra_media_objects_ext_isextpic", 1);
        data.putExtra(EXTRA_EXT_PIC_INFO, new ExtPicInfo(text, mTextColor, mBgColor));
        setResult(RESULT_OK, data);
        finish();
    }

    private static Bitmap render(String text, int textColor, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(HEIGHT / 10f);
        int width = WIDTH * 4 / 5;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        canvas.translate((WIDTH - width) / 2f, (HEIGHT - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }
}
