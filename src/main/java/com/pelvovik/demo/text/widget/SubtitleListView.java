/*
 * Draws a vertical timeline of subtitle items: a ruler with a numbered long tick for each time
 * unit and short ticks between them, one row per text node placed by its start time, and a
 * horizontal progress line. Once setItemTime supplies a non-negative duration, the height is
 * duration times mItemTime plus mScreenHeight. onDraw stores each row's edit, delete and
 * background rectangles into lists that run parallel to the nodes, and the gesture listener
 * hit-tests taps against those lists. A long press on the selected row snapshots its node, and
 * later touch events shift its timeline by the vertical drag distance while the listener is told
 * to intercept.
 */
package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SubtitleListView extends View {
    private static final String TAG = "SubtitleListView";

    /**
     * Corner radius, given in dp and converted to pixels once in init.
     */
    private int ROUND = 5;

    private static final int SPEED = 50;

    private static final int SHORT_LINE = 35;
    private static final int LONG_LINE = 50;
    private static final int LINE_LENGTH = 110;
    private static final int BACK_HEIGHT = 100;
    private static final int PADDING = 20;

    private int nLeftLineTextColor;

    /**
     * These three lists are index-aligned with mWordInfoList; setWordInfoList sizes them with
     * empty rectangles and onDraw fills them, so taps can only hit rows after a draw.
     */
    private final ArrayList<Rect> mEditRectList = new ArrayList<>();
    private final ArrayList<Rect> mDeleteRectList = new ArrayList<>();
    private final ArrayList<RectF> mItemList = new ArrayList<>();
    /**
     * Pixels per time unit; every y position is mScreenHeight/2 plus a time multiplied by this
     * value.
     */
    private float mItemTime = 10;

    /**
     * -1 means no duration is known yet, and onMeasure then falls back to the default measurement.
     */
    private float mDuration = -1;

    /**
     * Scratch rectangles reused by drawItem for every row; after onDraw they still hold the last
     * drawn row's values, which the progress line uses for its right edge.
     */
    private final RectF mBackRectF = new RectF();
    private final Rect mTextRect = new Rect();
    private final Rect mEditRectF = new Rect();
    private final Rect mDeleteRectF = new Rect();
    /**
     * Index of the selected row, -1 when none; it picks the highlight colour and is the only row a
     * long press can drag.
     */
    private int mIndex = -1;

    private Paint mBackPaint;
    private Paint mTextPaint;

    /**
     * Offset from a vertical centre to the text baseline, so drawing at centreY plus this value
     * centres the text.
     */
    private float mTextDistance;

    private Drawable mEditDrawable;
    private Drawable mDeleteDrawable;
    private int mNoneColor;
    private int mSelectdColor;

    private int nItemBG;

    private GestureDetector mGestureDetector;

    private float mProgress = 0;

    private OnSubtitleListener mListener;

    private final ArrayList<TextNode> mWordInfoList = new ArrayList<>();

    //时间线上的刻度尺画笔
    private Paint mTimePaint;
    private int mOrdinaryColor;
    private int mSpecialColor;

    private float mTimeDistance;

    private int nProgressLineColor;
    private int nProgressLineColorP;
    private RectF mLineRect = new RectF();

    private boolean touchLined = false;
    private float mSpeed = 0;
    private boolean mLongPress = false;
    private float mDownY = 0;

    /**
     * Snapshot taken at long-press start; each move re-applies the offset to this copy, so the
     * drag stays relative to the press point instead of adding up.
     */
    private TextNode mTempNode;
    /**
     * Top margin of the timeline: time t sits at y = 60 + t * mItemTime, and the same 120 px is
     * added to the measured height.
     */
    public static final int mScreenHeight = 120;

    public SubtitleListView(Context context) {
        this(context, null);
    }

    public SubtitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setItemTime(float duration, float itemTime) {
        mDuration = duration;
        mItemTime = itemTime;
        requestLayout();
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDuration < 0) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Height example: duration 12 with mItemTime 100 gives 12*100+120 = 1320 px.
            setMeasuredDimension(widthMeasureSpec, (int) (mDuration * mItemTime)+mScreenHeight);
        }

    }

    private void init(Context context) {

        nProgressLineColor = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_sub_listview_line);
        nProgressLineColorP = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_sub_listview_line_p);

        ROUND = CoreUtils.dpToPixel(ROUND);

        mNoneColor = ContextCompat.getColor(context, R.color.transparent20_white);
        mSelectdColor = ContextCompat.getColor(context, R.color.transparent_white);

        nItemBG = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_menu_bg);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_13));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Half the font box height minus its bottom gives the baseline shift that centres a line
        // of text on a y coordinate.
        mTextDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStrokeWidth(6);

        mEditDrawable = ContextCompat.getDrawable(context, R.drawable.vemultitrack_text_anim_item_edit_p);

        mDeleteDrawable = ContextCompat.getDrawable(context, R.drawable.close);

        mGestureDetector = new GestureDetector(context, new MyGestureDetector());

        nLeftLineTextColor =
                ContextCompat.getColor(context, com.dalrivio.camera.R.color.vecamera_fu_menu_text_color);


        mOrdinaryColor = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_menu_bg);
        mSpecialColor = ContextCompat.getColor(context, R.color.vemultitrack_cover_text_color);

        //时间线上的刻度尺画笔
         mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 12));
        mTimePaint.setColor(nLeftLineTextColor);


        Paint.FontMetrics timeFm = mTimePaint.getFontMetrics();
        mTimeDistance = (timeFm.bottom - timeFm.top) / 2 - timeFm.bottom;
    }

    /**
     * Copies the nodes and rebuilds the three hit lists at the same size; mIndex is left
     * unchanged.
     */
    public void setWordInfoList(List<TextNode> wordInfoList) {
        mWordInfoList.clear();
        mEditRectList.clear();
        mItemList.clear();
        mDeleteRectList.clear();
        if (wordInfoList != null) {
            mWordInfoList.addAll(wordInfoList);
        }
        int count = mWordInfoList.size();
        for (int i = 0; i < count; i++) {
            mEditRectList.add(new Rect());
            mDeleteRectList.add(new Rect());
            mItemList.add(new RectF());
        }
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }


    /**
     * Draws the zero mark at y = 60, then numbered units; the do-while always draws unit 1 and
     * continues while i*mItemTime is below the view height, e.g. height 1320 and mItemTime 100
     * draw units 1 through 13.
     */
    private void drawTime(Canvas canvas) {


        mTimePaint.setColor(mSpecialColor);


        canvas.drawLine(10, mScreenHeight/2, LONG_LINE, mScreenHeight/2, mTimePaint);


        mTimePaint.setColor(nLeftLineTextColor);


        canvas.drawText("0", mScreenHeight/2, mScreenHeight/2+ mTimeDistance, mTimePaint);



        int i = 1;
        do {
            drawTime(canvas, i);
            i++;
        } while (i * mItemTime < getHeight());
    }

    private void drawTime(Canvas canvas, int time) {
        // Each unit gets a long tick and label, then four short ticks stepping upward by a fifth
        // of a unit to fill the gap above it; e.g. mItemTime 100 and time 2 put the long tick at
        // 260 and short ticks at 240, 220, 200 and 180.
        float y = mScreenHeight/2 + time * mItemTime;

        float lineSpace = mItemTime / 5;

        //长线
        mTimePaint.setColor(mSpecialColor);
        canvas.drawLine(10, y, LONG_LINE + 10, y, mTimePaint);


        mTimePaint.setColor(nLeftLineTextColor);

        canvas.drawText(String.valueOf(time), 65, y + mTimeDistance, mTimePaint);


        y -= lineSpace;
        mTimePaint.setColor(mOrdinaryColor);
        canvas.drawLine(10, y, SHORT_LINE + 10, y, mTimePaint);

        y -= lineSpace;
        canvas.drawLine(10, y, SHORT_LINE + 10, y, mTimePaint);

        y -= lineSpace;
        canvas.drawLine(10, y, SHORT_LINE + 10, y, mTimePaint);

        y -= lineSpace;
        canvas.drawLine(10, y, SHORT_LINE + 10, y, mTimePaint);
    }

    public void setTouchLined(boolean isTouch) {
        touchLined = isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTime(canvas);
        // Nodes with null or empty text are skipped, so their hit rectangles keep whatever earlier
        // values they held.
        for (int i = 0; i < mWordInfoList.size(); i++) {
            if (mWordInfoList.get(i).getText() == null || mWordInfoList.get(i).getText().equals("")) {
                continue;
            }
            // This colour only reaches the connector line in drawItem, because drawItem switches
            // mBackPaint to nItemBG before the background fill.
            mBackPaint.setColor(i == mIndex ? mSelectdColor : mNoneColor);
            drawItem(canvas, mWordInfoList.get(i));

            // The scratch rectangles are overwritten by the next row, so they are copied into this
            // row's slots now.
            mEditRectList.get(i).set(mEditRectF);
            mDeleteRectList.get(i).set(mDeleteRectF);
            mItemList.get(i).set(mBackRectF);
        }
        if (mProgress >= 0) {
            float y = mScreenHeight/2 + mProgress * mItemTime;
            mTimePaint.setColor(touchLined ? nProgressLineColorP : nProgressLineColor);
            // The band reaches 30 px above and below the line (BACK_HEIGHT/2 - 20), giving
            // isLineRect a touch tolerance around the drawn line.
            mLineRect.set(0, y - (BACK_HEIGHT / 2 - 20), mBackRectF.right, y + (BACK_HEIGHT / 2 - 20));
            canvas.drawLine(mLineRect.left, mLineRect.centerY(), mLineRect.right, mLineRect.centerY(), mTimePaint);
        }
    }

    /**
     * Delegates to the listener, so one must be set before this is called.
     */
    public int getTargetScrollY(float progress) {
        return mListener.getTargetScrollY(progress);
    }

    public float getProgress(float sy) {
        // Converts a scroll distance in pixels to time and caps only at mDuration; e.g. progress
        // 2, sy 150 and mItemTime 100 give 3.5.
        return Math.min(mProgress + sy / mItemTime, mDuration);
    }

    private void drawItem(Canvas canvas, TextNode textNode) {
        // Rows sit at the node's start passed through Utils.ms2s, on the same scale as the ruler.
        float y = mScreenHeight/2 + Utils.ms2s(textNode.getWordExt().getStart()) * mItemTime;

        canvas.drawLine(90, y, 200, y, mBackPaint);

        // Example with width 1080: delete icon 1000..1060, background 200..980, edit icon
        // 900..960.
        int right = getWidth() - PADDING - 60;

        mDeleteRectF.set(right, (int) (y - 30), right + 60, (int) (y + 30));
        mDeleteDrawable.setBounds(mDeleteRectF);
        mDeleteDrawable.draw(canvas);

        // The background ends 40 px left of where a 60 px icon would start at the right edge,
        // leaving a gap before the delete icon.
        int left = getWidth() - mDeleteRectF.width() - 40;

        mBackRectF.set(200, y - BACK_HEIGHT / 2, left, y + BACK_HEIGHT / 2);
        mBackPaint.setColor(nItemBG);
        canvas.drawRoundRect(mBackRectF, ROUND, ROUND, mBackPaint);


        right = left - PADDING - 60;

        mEditRectF.set(right, (int) (y - 30), right + 60, (int) (y + 30));
        mEditDrawable.setBounds(mEditRectF);
        mEditDrawable.draw(canvas);

        String text = textNode.getWordExt().getText();
        if (!TextUtils.isEmpty(text)) {
            mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
            // Text space is the background width minus three paddings and the edit icon; longer
            // text is ellipsized at the end.
            int maxWidth = (int) (mBackRectF.width() - PADDING * 3 - mEditRectF.width());
            if (mTextRect.width() > maxWidth) {
                text = TextUtils.ellipsize(text, new TextPaint(mTextPaint), maxWidth, TextUtils.TruncateAt.END).toString();
            }
            mTextPaint.setColor(textNode.getWordExt().getCaptionItem().getTextColor());
            // The paint is centre-aligned, so x is the left edge plus half the measured width plus
            // ROUND, which puts the text start ROUND px inside the background.
            canvas.drawText(text, mBackRectF.left + mTextPaint.measureText(text) / 2 + ROUND, y + mTextDistance, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector runs first so onDown can reset drag state at the start of each gesture.
        mGestureDetector.onTouchEvent(ev);
        // During a long press, every event, including the final up, restores the node from the
        // snapshot and then offsets it by the drag distance over mItemTime; e.g. 150 px with
        // mItemTime 100 passes 1.5. Begin and end are then copied back, divided by 1000.
        if (mLongPress && mTempNode != null) {
            float speed = (ev.getY() - mDownY) / mItemTime;
            TextNode textNode = mWordInfoList.get(mIndex);
            textNode.getWordExt().setTimeline((int) (mTempNode.getBegin() * 1000), (int) (mTempNode.getEnd() * 1000));
            textNode.getWordExt().offset(speed);
            textNode.setBegin(textNode.getWordExt().getStart() / 1000F);
            textNode.setEnd(textNode.getWordExt().getEnd() / 1000F);
            invalidate();
        }
        // Returning true keeps the whole gesture flowing to this view.
        return true;
    }

    public boolean isLineRect(float y) {
        // Reads index 0, so at least one row must exist; a touch on the first row's edit icon at
        // the line's x is not counted as grabbing the line.
        if (mEditRectList.get(0).contains((int) mLineRect.right - PADDING - 30, (int) y)) {
            return false;
        }
        // Only y is really tested, because x is the band's own centre; the band stays empty until
        // a progress line has been drawn.
        if (!mLineRect.isEmpty() && mLineRect.contains(mLineRect.centerX(), y)) {
            return true;
        }
        return false;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Clears long-press state and releases interception for each new gesture.
            mLongPress = false;
            mTempNode = null;
            mDownY = 0;
            if (mListener != null) {
                mListener.intercept(false);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are tested in priority order: edit icons, then delete icons, then row
            // backgrounds; the size checks skip a group whose list is out of step with the nodes.
            if (mListener != null && mEditRectList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mEditRectList.size(); i++) {
                    if (contains(mEditRectList.get(i), x, y)) {
                        mIndex = i;
                        mListener.onEdit(mWordInfoList.get(i));
                        return true;
                    }
                }
            }
            if (mListener != null && mDeleteRectList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mDeleteRectList.size(); i++) {
                    if (contains(mDeleteRectList.get(i), x, y)) {
                        // Shifts the selection to match the row positions left after removing row
                        // i; e.g. mIndex 3 with row 1 deleted becomes 2.
                        if (mIndex == i) {
                            mIndex = -1;
                        } else if (mIndex > i) {
                            mIndex--;
                        }
                        mListener.onDelete(mWordInfoList.get(i));
                        return true;
                    }
                }
            }
            // A tap on a background selects that row and redraws only when the selection changes,
            // but the tap is consumed either way.
            if (mListener != null && mItemList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mItemList.size(); i++) {
                    if (contains(mItemList.get(i), x, y)) {
                        if (mIndex != i) {
                            mIndex = i;
                            invalidate();
                        }
                        return true;
                    }
                }
            }
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            float x = e.getX();
            float y = e.getY();
            // Only the already selected row can start a drag, and only when the press falls inside
            // its background.
            if (!mLongPress && mIndex >= 0 && mIndex < mItemList.size() && contains(mItemList.get(mIndex), x, y)) {
                mTempNode = mWordInfoList.get(mIndex).copy();
                mDownY = e.getY();
                mLongPress = true;
                mListener.intercept(true);
            }
        }


        /**
         * Half-open test: the left and top edges count as inside, the right and bottom edges do
         * not.
         */
        private boolean contains(Rect rect, float x, float y) {
            return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
        }

        private boolean contains(RectF rect, float x, float y) {
            return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
        }
    }

    public void setListener(OnSubtitleListener listener) {
        mListener = listener;
    }

    /**
     * Host callbacks for scroll mapping, edit and delete taps, and whether the parent should stop
     * intercepting touches during a drag.
     */
    public interface OnSubtitleListener {
        int getTargetScrollY(float progress);

        void onEdit(TextNode textNode);

        void onDelete(TextNode textNode);

        void intercept(boolean intercept);
    }


}
