/*
 * Holds a caption's text style, placement and time span, and turns the text into one PNG-backed
 * CaptionLiteObject sticker when apply is called. apply measures the text with a Paint sized from
 * RENDER_HEIGHT, draws an optional stroke and then the fill into a bitmap, and replaces the
 * sticker list with one sticker carrying showRectF, the rotation, the time range, the animations
 * and the previous first sticker's flip. Parceling and quitEditCaptionMode(true, ...) keep only
 * the stickers' size, rect, angle, flip and range, not their pictures, so apply must run again
 * before the pictures are used.
 */
package com.alvaza.models.caption;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.internal.CaptionItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The older kind of caption (now used for the ending text): a text with its font, color, stroke
 * and alignment, shown in showRectF (fractions of the video) turned by rotateCaption degrees over
 * [timelineStart, timelineEnd] (seconds). The text is drawn into picture stickers (the lite
 * objects) by {@link #apply(boolean)}; the engine's layers built for them are kept in the bind
 * map, by sticker.
 */
public class CaptionObject implements CaptionItem, Parcelable {
    /** Height in pixels the text picture is drawn at. */
    private static final int RENDER_HEIGHT = 256;

    private String text;
    /**
     * Opaque white by default, packed ARGB as Paint.setColor takes it.
     */
    private int textColor = 0xFFFFFFFF;
    /**
     * The stroke is drawn only when this is nonzero and strokeWidth is positive.
     */
    private int strokeColor;
    /**
     * In picture pixels; the picture is also padded by this much on every side.
     */
    private float strokeWidth;
    private String fontFilePath;
    /** 0 left, 1 center, 2 right. */
    private int textAlignment = 1;
    /**
     * Degrees; apply truncates it to an int for the sticker, so 12.7 becomes 12.
     */
    private float rotateCaption;
    private final RectF showRectF = new RectF();
    /** Where the text sits inside showRectF (fractions of it). */
    private final RectF textRectF = new RectF(0, 0, 1, 1);
    /**
     * Seconds; apply copies them into the sticker's timeline range.
     */
    private float timelineStart, timelineEnd;
    private ArrayList<CaptionLiteObject> list = new ArrayList<>();
    private List<AnimationObject> animationObjectList = new ArrayList<>();
    private VisualM insertAt;
    /**
     * Not written to the parcel and not copied by copy(), so both of those start with an empty
     * map.
     */
    private transient HashMap<String, List<SEO>> bindInternalObject = new HashMap<>();

    /**
     * Stickers and animations are copied one by one, so edits to the copy's lists don't reach this
     * caption; insertAt is shared, not copied.
     */
    private CaptionObject(CaptionObject other) {
        text = other.text;
        textColor = other.textColor;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        fontFilePath = other.fontFilePath;
        textAlignment = other.textAlignment;
        rotateCaption = other.rotateCaption;
        showRectF.set(other.showRectF);
        textRectF.set(other.textRectF);
        timelineStart = other.timelineStart;
        timelineEnd = other.timelineEnd;
        for (CaptionLiteObject lite : other.list) {
            list.add(lite.copy());
        }
        for (AnimationObject a : other.animationObjectList) {
            animationObjectList.add(a.copy());
        }
        insertAt = other.insertAt;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one must be made in the
     * other too.
     */
    protected CaptionObject(Parcel in) {
        text = in.readString();
        textColor = in.readInt();
        strokeColor = in.readInt();
        strokeWidth = in.readFloat();
        fontFilePath = in.readString();
        textAlignment = in.readInt();
        rotateCaption = in.readFloat();
        showRectF.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        textRectF.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        // The stickers come back without their pictures; apply() draws them again.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // These are the picture size the sticker had when written.
            CaptionLiteObject lite = new CaptionLiteObject(null, in.readInt(), in.readInt());
            lite.setShowRectF(new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat()));
            lite.setAngle(in.readInt());
            // The flip is stored by ordinal, so reordering FlipType's constants changes what is
            // read back.
            lite.setFlipType(FlipType.values()[in.readInt()]);
            lite.setTimelineRange(in.readFloat(), in.readFloat());
            list.add(lite);
        }
        in.readTypedList(animationObjectList, AnimationObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(strokeColor);
        dest.writeFloat(strokeWidth);
        dest.writeString(fontFilePath);
        dest.writeInt(textAlignment);
        dest.writeFloat(rotateCaption);
        writeRect(dest, showRectF);
        writeRect(dest, textRectF);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        // Per sticker only size, rect, angle, flip ordinal and range are written; the picture
        // bytes and insertAt are not.
        dest.writeInt(list.size());
        for (CaptionLiteObject lite : list) {
            dest.writeInt(lite.getWidth());
            dest.writeInt(lite.getHeight());
            writeRect(dest, lite.getShowRectF());
            dest.writeInt(lite.getAngle());
            dest.writeInt(lite.getFlipType().ordinal());
            dest.writeFloat(lite.getTimelineStart());
            dest.writeFloat(lite.getTimelineEnd());
        }
        dest.writeTypedList(animationObjectList);
    }

    /**
     * The left, top, right, bottom order matches the four reads in the Parcel constructor.
     */
    private static void writeRect(Parcel dest, RectF r) {
        dest.writeFloat(r.left);
        dest.writeFloat(r.top);
        dest.writeFloat(r.right);
        dest.writeFloat(r.bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionObject> CREATOR = new Creator<CaptionObject>() {
        @Override
        public CaptionObject createFromParcel(Parcel in) {
            return new CaptionObject(in);
        }

        @Override
        public CaptionObject[] newArray(int size) {
            return new CaptionObject[size];
        }
    };

    public CaptionObject copy() {
        return new CaptionObject(this);
    }

    public float getRotateCaption() {
        return rotateCaption;
    }

    /**
     * The field itself is returned, so changes made through it take effect at the next apply.
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    public RectF getTextRectF() {
        return textRectF;
    }

    /** Center of showRectF (fractions of the video). */
    public PointF getCenter() {
        return new PointF(showRectF.centerX(), showRectF.centerY());
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    /**
     * The live list; apply and quitEditCaptionMode(true, ...) replace what it holds.
     */
    public ArrayList<CaptionLiteObject> getList() {
        return list;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animationObjectList;
    }

    /**
     * Draws the text into one picture sticker over showRectF, keeping the first sticker's mirror.
     * With refresh the engine's layers of the old stickers are dropped so the next build makes
     * new ones. Throws when there is no text or no place to show it.
     */
    public void apply(boolean refresh) throws InvalidArgumentException {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(text)) {
            throw new InvalidArgumentException("CaptionObject: no text");
        }
        // RectF.isEmpty is true when left >= right or top >= bottom, so a zero-width rect also
        // throws.
        if (showRectF.isEmpty()) {
            throw new InvalidArgumentException("CaptionObject: empty show rect");
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 204.8 px; the picture's height comes from the font metrics below, not
        // from RENDER_HEIGHT directly.
        paint.setTextSize(RENDER_HEIGHT * 0.8f);
        // A missing font file falls back to the default typeface without an error.
        if (!TextUtils.isEmpty(fontFilePath) && new File(fontFilePath).exists()) {
            paint.setTypeface(Typeface.createFromFile(fontFilePath));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative (above the baseline), so bottom - top is the full line height; with
        // strokeWidth 4 the picture grows by 8 px in each direction.
        int height = (int) Math.ceil(fm.bottom - fm.top + strokeWidth * 2);
        int width = (int) Math.ceil(paint.measureText(text) + strokeWidth * 2);
        // createBitmap rejects a zero size, so each side is at least 1 px.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        float x = strokeWidth;
        // Putting the baseline at strokeWidth - top leaves strokeWidth of room above the tallest
        // glyph, so the stroke isn't clipped.
        float y = strokeWidth - fm.top;
        // The stroke is drawn first, so the fill covers the inner half of the stroke line.
        if (strokeColor != 0 && strokeWidth > 0) {
            // Copying the paint keeps its size and typeface for the stroke.
            Paint stroke = new Paint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            canvas.drawText(text, x, y, stroke);
        }
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the alpha and ignores the quality argument; the bitmap can be recycled because
        // only the bytes are kept.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        bmp.recycle();

        // The flip is read before the list is cleared, so a mirror set on the sticker survives a
        // redraw; with no sticker it is none.
        FlipType flip = list.isEmpty() ? FlipType.FLIP_TYPE_NONE : list.get(0).getFlipType();
        CaptionLiteObject lite = new CaptionLiteObject(out.toByteArray(), Math.max(1, width), Math.max(1, height));
        // A copy of showRectF is used, so later edits to the caption's rect don't move the sticker
        // until the next apply.
        lite.setShowRectF(new RectF(showRectF))
                .setAngle((int) rotateCaption)
                .setFlipType(flip)
                .setTimelineRange(timelineStart, timelineEnd)
                .setAnimationList_2(animationObjectList);
        // Earlier stickers are dropped, so the list holds exactly this one.
        list.clear();
        list.add(lite);
        // Without refresh the map keeps its entries.
        if (refresh) {
            bindInternalObject.clear();
        }
    }

    /**
     * Leaves edit mode. With clearPictures the stickers' pictures are dropped (apply draws them
     * again); with unbind the engine's layers are dropped too.
     */
    public void quitEditCaptionMode(boolean clearPictures, boolean unbind) {
        // Each sticker is rebuilt with a null picture but the same size, rect, angle, flip and
        // range, without the animation list; the list is replaced, so references from an earlier
        // getList no longer follow it.
        if (clearPictures) {
            ArrayList<CaptionLiteObject> bare = new ArrayList<>();
            for (CaptionLiteObject lite : list) {
                CaptionLiteObject c = new CaptionLiteObject(null, lite.getWidth(), lite.getHeight());
                c.setShowRectF(new RectF(lite.getShowRectF()))
                        .setAngle(lite.getAngle())
                        .setFlipType(lite.getFlipType())
                        .setTimelineRange(lite.getTimelineStart(), lite.getTimelineEnd());
                bare.add(c);
            }
            list = bare;
        }
        if (unbind) {
            bindInternalObject.clear();
        }
    }

    /** The engine's layers built for the stickers, by sticker. */
    public HashMap<String, List<SEO>> getBindInternalObject() {
        return bindInternalObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        return insertAt;
    }

    /**
     * The same map getBindInternalObject returns.
     */
    @Override
    public Object getBindObject() {
        return bindInternalObject;
    }
}
