/*
 * Lets the user type text and, on confirm, draws it into a 1280 by 720 PNG in a temporary file,
 * then returns that file to the caller. Empty text or a failed save ends the screen with
 * RESULT_CANCELED. The result carries the path list and, when a MediaObject can be made from the
 * file, a one-item media list tagged with the text and its two colours.
 */
package com.dalrivio.publik;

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
import com.dalrivio.publik.model.ExtPicInfo;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;

/**
 * Makes a "text picture" clip: the text typed is drawn in white, centred on a black 16:9
 * picture. It returns the picture like the media picker does ("album_result" path,
 * "extra_media_list" media marked as a text picture).
 */
public class ExtPhotoActivity extends BaseActivity {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private EditText mEtText;

    /**
     * From an Activity the screen is started for a result. Any other context needs
     * FLAG_ACTIVITY_NEW_TASK to start it, and then no result comes back to the caller.
     */
    public static void onTextPic(Context context, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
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
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.BLACK);
        mEtText = new EditText(this);
        mEtText.setTextColor(Color.WHITE);
        mEtText.setGravity(Gravity.CENTER);
        // Weight 1 with height 0 lets the text box fill whatever space the confirm label leaves.
        root.addView(mEtText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView done = new TextView(this);
        done.setText(R.string.sure);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setPadding(pad, pad, pad, pad);
        done.setOnClickListener(v -> onDone());
        root.addView(done);
        setContentView(root);
    }

    private void onDone() {
        // Text made only of spaces trims to empty and is treated as no text.
        String text = mEtText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = PathUtils.getTempFileNameForSdcard("ext_pic", "png");
        Bitmap bitmap = render(text, Color.WHITE, Color.BLACK);
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, 100, path);
        // The bitmap is recycled once written, whether or not the save worked; it is not used
        // after this.
        bitmap.recycle();
        if (!saved) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        ArrayList<MediaObject> medias = new ArrayList<>();
        // If the MediaObject cannot be made, the media list stays empty but RESULT_OK is still set
        // with the path.
        try {
            MediaObject media = new MediaObject(this, path);
            media.setTag(new VideoOb(0, 0, 0, 0, 0, 0, 2, new ExtPicInfo(text, Color.WHITE, Color.BLACK), 0));
            medias.add(media);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("album_result", paths);
        data.putParcelableArrayListExtra("extra_media_list", medias);
        setResult(RESULT_OK, data);
        finish();
    }

    private static Bitmap render(String text, int textColor, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // Text size is a tenth of the height, 72 px, and lines wrap at four fifths of the width,
        // 1024 px.
        paint.setTextSize(HEIGHT / 10f);
        int width = WIDTH * 4 / 5;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // Centres the text block. The left edge moves by (1280 - 1024) / 2 = 128 px, and a layout
        // 200 px tall starts at (720 - 200) / 2 = 260 px.
        canvas.translate((WIDTH - width) / 2f, (HEIGHT - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }
}
