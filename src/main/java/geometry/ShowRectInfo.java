package geometry;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.FlipType;

import effect.MediaLayout;

/**
 * Where a media is shown inside the render rect: a show rect, and in quad mode the four corner
 * points inside it; plus the flip to apply.
 */
public class ShowRectInfo implements MediaLayout.ShowLayout {
    private final RectF showRectF;
    private final PointF leftTop;
    private final PointF rightTop;
    private final PointF leftBottom;
    private final PointF rightBottom;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;

    /**
     * Rect mode: the corners are those of the rect.
     */
    public ShowRectInfo(RectF showRectF) {
        this(showRectF, new PointF(showRectF.left, showRectF.top), new PointF(showRectF.right, showRectF.top),
                new PointF(showRectF.left, showRectF.bottom), new PointF(showRectF.right, showRectF.bottom));
    }

    public ShowRectInfo(RectF showRectF, PointF leftTop, PointF rightTop, PointF leftBottom, PointF rightBottom) {
        this.showRectF = showRectF;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * @return the show rect rounded to whole pixels
     */
    @Override
    public Rect getRect() {
        Rect rect = new Rect();
        showRectF.round(rect);
        return rect;
    }

    public PointF getLeftTop() {
        return leftTop;
    }

    public PointF getRightTop() {
        return rightTop;
    }

    public PointF getLeftBottom() {
        return leftBottom;
    }

    public PointF getRightBottom() {
        return rightBottom;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }
}
