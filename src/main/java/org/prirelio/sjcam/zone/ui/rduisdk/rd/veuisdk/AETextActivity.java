/*
 * Two static onAEText methods put the layers and texts into an Intent and start this activity for
 * a result. onCreate shows one EditText per text. OK (onSure) returns one AEText with its font for
 * a one-layer launch, or else a list with one AEText per field. getAEText and getAETextList read
 * those results from the returned Intent. fixAEText does not depend on the activity: it renders a
 * text sized to a layer into a temporary PNG and returns its path.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alvaza.models.AEFragmentInfo;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model.AETextLayerInfo;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.AETextMediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Types the texts of a template's AE title: one text (onAEText with one layer; read back with
 * getAEText) or one per text layer (read back with getAETextList). fixAEText draws a text into the
 * picture that fills its layer.
 */
public class AETextActivity extends Activity {

    /**
     * The same keys are used by the static launchers, by onCreate and onSure, and by the result
     * readers, so they must stay matched.
     */
    private static final String EXTRA_LAYERS = "ae_text_layers";
    private static final String EXTRA_TEXTS = "ae_text_texts";
    private static final String EXTRA_TTF = "ae_text_ttf";
    private static final String EXTRA_TTF_INDEX = "ae_text_ttf_index";
    private static final String EXTRA_SINGLE = "ae_text_single";
    private static final String RESULT_TEXT = "ae_text_result";
    private static final String RESULT_TEXT_LIST = "ae_text_result_list";

    /**
     * A text typed for a layer, with its font.
     */
    public static class AEText implements Parcelable {
        private final String text;
        private final String ttf;
        private final int ttfIndex;

        public AEText(String text, String ttf, int ttfIndex) {
            this.text = text;
            this.ttf = ttf;
            this.ttfIndex = ttfIndex;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them (text, ttf, ttfIndex).
         * Changing one order without the other mixes the fields up.
         */
        protected AEText(Parcel in) {
            text = in.readString();
            ttf = in.readString();
            ttfIndex = in.readInt();
        }

        public static final Creator<AEText> CREATOR = new Creator<AEText>() {
            @Override
            public AEText createFromParcel(Parcel in) {
                return new AEText(in);
            }

            @Override
            public AEText[] newArray(int size) {
                return new AEText[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(ttf);
            dest.writeInt(ttfIndex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getText() {
            return text;
        }

        public String getTtf() {
            return ttf;
        }

        public int getTtfIndex() {
            return ttfIndex;
        }
    }

    /**
     * Several text layers, with the texts typed so far (by position).
     */
    public static void onAEText(Activity activity, ArrayList<AETextMediaInfo> mediaInfoList, ArrayList<String> textList,
                                int requestCode) {
        // layers and texts are kept parallel: entry i of each belongs to media i.
        ArrayList<AETextLayerInfo> layers = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < mediaInfoList.size(); i++) {
            AETextLayerInfo layer = mediaInfoList.get(i).getAETextLayerInfo();
            layers.add(layer);
            // Choice of text for media i: textList's entry at the same position, else the media's
            // own text. Example: textList has 2 entries for 3 media, so the third uses its media
            // text.
            String text = textList != null && i < textList.size() ? textList.get(i) : mediaInfoList.get(i).getText();
            // Only a null falls back to the layer's text content; an empty string is kept as
            // typed.
            texts.add(text == null && layer != null ? layer.getTextContent() : text);
        }
        Intent intent = new Intent(activity, AETextActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_LAYERS, layers);
        intent.putStringArrayListExtra(EXTRA_TEXTS, texts);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One text layer, with its text and font.
     */
    public static void onAEText(Activity activity, AETextLayerInfo layerInfo, String text, int ttfIndex, String ttf,
                                int requestCode) {
        ArrayList<AETextLayerInfo> layers = new ArrayList<>();
        layers.add(layerInfo);
        ArrayList<String> texts = new ArrayList<>();
        texts.add(text);
        Intent intent = new Intent(activity, AETextActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_LAYERS, layers);
        intent.putStringArrayListExtra(EXTRA_TEXTS, texts);
        intent.putExtra(EXTRA_TTF, ttf);
        intent.putExtra(EXTRA_TTF_INDEX, ttfIndex);
        // The single flag makes onSure return one AEText carrying this ttf and ttfIndex instead of
        // a list.
        intent.putExtra(EXTRA_SINGLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The text of a one-layer edit, null when the result holds a list.
     */
    public static AEText getAEText(Intent data) {
        return data == null ? null : data.getParcelableExtra(RESULT_TEXT);
    }

    /**
     * The list holds one AEText per field, in the order of the launch texts, each with an empty
     * font and index 0.
     */
    public static List<AEText> getAETextList(Intent data) {
        return data == null ? null : data.getParcelableArrayListExtra(RESULT_TEXT_LIST);
    }

    public static String fixAEText(AETextLayerInfo layerInfo, String text, String ttf) {
        return fixAEText(layerInfo, text, ttf, null);
    }

    /**
     * Draws text (lines split at "\n") centered into a picture of the layer's size with the font
     * file ttf (the layer's font when empty), and returns the PNG file, or null when it cannot be
     * written.
     */
    public static String fixAEText(AETextLayerInfo layerInfo, String text, String ttf, AEFragmentInfo.LayerInfo layer) {
        // A missing layer or a non-positive size falls back to a 640 x 160 picture.
        int width = layerInfo != null && layerInfo.getWidth() > 0 ? layerInfo.getWidth() : 640;
        int height = layerInfo != null && layerInfo.getHeight() > 0 ? layerInfo.getHeight() : 160;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A color of 0 counts as unset and gives white.
        paint.setColor(layerInfo != null && layerInfo.getTextColor() != 0 ? layerInfo.getTextColor() : Color.WHITE);
        String font = !TextUtils.isEmpty(ttf) ? ttf : (layerInfo != null ? layerInfo.getTtfPath() : null);
        // The font is used only when its file exists; otherwise the paint keeps the default
        // typeface.
        if (!TextUtils.isEmpty(font) && new File(font).exists()) {
            paint.setTypeface(Typeface.createFromFile(font));
        }
        // A null text draws one empty line.
        String[] lines = (text == null ? "" : text).split("\n");
        // Each line gets an equal band of the height, and the text size starts at 80% of that
        // band. Example: height 160 with 2 lines gives bands of 80 and size 64.
        float lineHeight = height / (float) Math.max(1, lines.length);
        paint.setTextSize(lineHeight * 0.8f);
        for (String line : lines) {
            float w = paint.measureText(line);
            if (w > width) {
                paint.setTextSize(paint.getTextSize() * width / w);
            }
        }
        // Metrics are read after the final size is set, so the centering below matches the drawn
        // glyphs.
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            float x = (width - paint.measureText(lines[i])) / 2;
            // y is the baseline: the line's height (bottom - top) is centered in band i, and
            // -fm.top moves down from its top. Example: band 80, top -50, bottom 13 gives 80i +
            // 8.5 + 50.
            float y = lineHeight * i + (lineHeight - (fm.bottom - fm.top)) / 2 - fm.top;
            canvas.drawText(lines[i], x, y, paint);
        }
        try {
            // The PNG goes to the default temp directory, and the caller gets its absolute path.
            File file = File.createTempFile("aetext", ".png");
            try (OutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, after the bitmap has been compressed or the write
            // has failed.
            bitmap.recycle();
        }
    }

    /**
     * Fields in the order of the launch texts; onSure reads them in the same order.
     */
    private final List<EditText> mEditTexts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        ArrayList<String> texts = intent.getStringArrayListExtra(EXTRA_TEXTS);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // With no texts extra, the screen shows only the OK button.
        int count = texts == null ? 0 : texts.size();
        for (int i = 0; i < count; i++) {
            EditText editText = new EditText(this);
            editText.setText(texts.get(i));
            content.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mEditTexts.add(editText);
        }
        Button sure = new Button(this);
        sure.setText(android.R.string.ok);
        // The launch intent is captured so onSure can read the font and single-mode extras when OK
        // is tapped.
        sure.setOnClickListener(v -> onSure(intent));
        content.addView(sure);
        ScrollView root = new ScrollView(this);
        root.addView(content);
        setContentView(root);
    }

    private void onSure(Intent request) {
        Intent data = new Intent();
        String ttf = request.getStringExtra(EXTRA_TTF);
        int ttfIndex = request.getIntExtra(EXTRA_TTF_INDEX, 0);
        // A single result needs both the flag and at least one field; otherwise a list is
        // returned, possibly empty.
        if (request.getBooleanExtra(EXTRA_SINGLE, false) && !mEditTexts.isEmpty()) {
            // A null font path is returned as "" so callers get a non-null string.
            data.putExtra(RESULT_TEXT, new AEText(mEditTexts.get(0).getText().toString(), ttf == null ? "" : ttf, ttfIndex));
        } else {
            ArrayList<AEText> list = new ArrayList<>();
            for (EditText editText : mEditTexts) {
                list.add(new AEText(editText.getText().toString(), "", 0));
            }
            data.putParcelableArrayListExtra(RESULT_TEXT_LIST, list);
        }
        // Leaving with back never reaches here, so the caller then gets RESULT_CANCELED and no
        // data.
        setResult(RESULT_OK, data);
        finish();
    }
}
