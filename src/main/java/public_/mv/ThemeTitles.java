/*
 * Groups timed text titles under one layer and converts them into an MGroup of SEO objects, one
 * per title. Each TitleInfo carries its bounds, font, style and a list of AnimationsInfo. The
 * start and end AnimationParam of those animations decide whether a title cross-fades, moves in,
 * or has no animation. AnimationParam turns positions into Rects, and in pivot mode it consults
 * the MVRegistry minimum top and left.
 */
package public_.mv;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class ThemeTitles {
    private int beginTime;
    private int duration;
    /**
     * Defaults to 1. ThemeInfo renumbers z-orders only for layer 0.
     */
    private int layer = 1;
    private ArrayList<TitleInfo> titles;
    /**
     * Creates the list on first use, so toMediaObject and addTitle never see null.
     */
    private List<TitleInfo> getTitleList(){
        if (titles == null) {
            titles = new ArrayList<TitleInfo>();
        }
        return titles;
    }
    public static class TitleInfo {

        public String getText() {
            return text;
        }

        private int beginTime;
        private int width;
        private int height;
        private int fontSize;
        private int x, y;
        private String text;
        private String fontName;
        private int duration;
        private List<AnimationsInfo> animations;

        public List<AnimationsInfo> getAnimations() {
            return animations;
        }

        private String style;



        public String getStyle() {
            return style;
        }


        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        /**
         * Returns true only for exactly three animations that are all static and share the same
         * start region, where the first fades alpha 0 to 1 and the third fades 1 to 0. The second
         * animation's alpha is not checked.
         */
        public boolean isCrossFade() {

            boolean flag = false;
            List<AnimationsInfo> temp = getAnimations();
            if (temp != null && getAnimations().size() >= 3) {
                flag = true;
                if (getAnimations().size() != 3)
                    flag = false;
                if (flag) {
                    boolean sameRect = true;
                    sameRect = getAnimations().get(0).isStatic()
                            && getAnimations().get(1).isStatic()
                            && getAnimations().get(2).isStatic()
                            && getAnimations().get(0).getStart()
                            .sameRegion(getAnimations().get(1).getStart())
                            && getAnimations().get(0).getStart()
                            .sameRegion(getAnimations().get(2).getStart());
                    flag = sameRect;
                }

                if (flag) {
                    flag = getAnimations().get(0).getStart().alpha == 0
                            && getAnimations().get(0).getEnd().alpha == 1
                            && getAnimations().get(2).getStart().alpha == 1
                            && getAnimations().get(2).getEnd().alpha == 0;
                }

            }
            return flag;
        }

        /**
         * An entry animation exists only when the first animation's start and end regions differ;
         * a null or empty list gives false.
         */
        public boolean hasEntryAnimation() {
            if (getAnimations() != null && getAnimations().size() >= 1) {
                return !getAnimations().get(0).isStatic();
            } else
                return false;
        }

        @Override
        public String toString() {
            return String
                    .format("TitleInfo title:\"%s\"(%s,%d),[%d,%d,%d,%d],anim%s",
                            text, fontName, fontSize, x, y, width, height,
                            getAnimations());
        }

        public void setBeginTime(int m_begin) {
            this.beginTime = m_begin;
        }

        public void setDuration(int m_duration) {
            this.duration = m_duration;
        }

        public void setText(String title2) {
            this.text = title2;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getHeight() {
            return height;
        }

        public void setFont(String font, int size) {
            this.fontName = font;
            this.fontSize = size;
        }

        /**
         * With pivot set, x and y are taken as the centre, so x=100 with width 40 stores x=80.
         * Integer halving drops the remainder for odd sizes.
         */
        public void setBounds(int x, int y, int width, int height, boolean pivot) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            if (pivot) {
                this.x = x - width / 2;
                this.y = y - height / 2;
            }
        }

        public void setAnimations(List<AnimationsInfo> animations) {
            this.animations = animations;
        }

    }

    public static class AnimationsInfo {

        public int startFrame;
        public int endFrame;

        public void setStartFrame(int m_begin) {
            this.startFrame = m_begin;
        }

        public void setEndFrame(int m_duration) {
            this.endFrame = m_duration;
        }

        public AnimationParam getStart() {
            return start;
        }

        private AnimationParam start;
        /**
         * start must be set. Only position and size are compared, not alpha or scale.
         */
        public boolean isStatic() {
            return start.sameRegion(end);
        }

        @Override
        public String toString() {
            return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s",
                    startFrame, endFrame, start, end);
        }
        private AnimationParam end;

        public int getEndFrame() {
            return endFrame;
        }


        public void setStart(AnimationParam start){
            this.start=start;
        }

        public void setEnd( AnimationParam end){
            this.end=end;
        }

        public AnimationParam getEnd() {
            return end;
        }

        /**
         * Sets the width and height of both params while keeping their positions; a null param is
         * skipped.
         */
        public void setRange(int width, int height){
            if(getStart()!=null){
                getStart().width=width;
                getStart().height=height;
            }
            if(getEnd()!=null){
                getEnd().width=width;
                getEnd().height=height;
            }
        }

    }

    public static class AnimationParam {

        /**
         * getRect returns this same Rect object on every call, so each call overwrites the
         * previous result. Copy it if two results from one param must be kept.
         */
        private Rect cachedRect = new Rect();
        public int x, y, width, height;
        public int pivotX, pivotY;
        public int alpha;
        public int scale;

        public boolean sameRegion(AnimationParam other) {
            return x == other.x && y == other.y && width == other.width
                    && height == other.height;
        }

        @Override
        public String toString() {
            return String.format("AnimationParam [%d,%d,%d,%d],[a:%d,s:%d]",
                    x, y, width, height, alpha, scale);
        }

        public Rect getRect(boolean pivot) {
            this.fillRect(pivot, cachedRect);
            return cachedRect;
        }

        /**
         * In pivot mode the rect is first centred on (x, y). Then left and top built from half of
         * pivotX and pivotY replace the centred ones, each only if it is at least the MVRegistry
         * minimum. Example: x=200, y=100, size 80x40, pivot 60x20 gives centred 160,80, candidates
         * 170,90, and with low minimums a final rect of 170,90 to 250,130.
         */
        public void fillRect(boolean pivot, Rect result) {
            if (pivot) {
                result.left = x - width / 2;
                result.top = y - height / 2;
                int pl = x - pivotX / 2;
                int pt = y - pivotY / 2;
                if (pt >= MVRegistry.minTop)
                    result.top = pt;
                if (pl >= MVRegistry.minLeft)
                    result.left = pl;
                result.right = result.left + width;
                result.bottom = result.top + height;
            } else {
                result.left = x;
                result.top = y;
                result.right = result.left + width;
                result.bottom = result.top + height;
            }
        }

    }

    public int getDuration() {
        return duration;
    }

    public int getLayer() {
        return layer;
    }

    public M toMediaObject() {
        // Each title becomes one SEO sized to the title. Cross-fades take their fade frames from
        // the first and third animations, entry moves use the MOVE type, and all other titles get
        // no animation. The first animation's start and end rects drive the motion in both
        // animated cases.
        ArrayList<VisualM> temp = new ArrayList<VisualM>();

        for (TitleInfo pobj : getTitleList()) {
            SEO seo = new SEO(pobj.getStyle(), pobj.getWidth(), pobj.getHeight());
            seo.setClipDuration(pobj.duration);
            seo.setEnabled(true);
            if (pobj.getAnimations() != null) {
                if (pobj.isCrossFade()) {
                    // Fade-in ends at the first animation's end frame, and fade-out uses the third
                    // animation's end frame.
                    seo.setFadeFrames(pobj.getAnimations().get(0).getEndFrame(), pobj.getAnimations().get(2).getEndFrame());
                    seo.setAnimationRects(pobj.getAnimations().get(0).getStart().getRect(true), pobj.getAnimations().get(0).getEnd().getRect(true));
                    // The clip covers the whole title area, starting at (0,0).
                    seo.setClipRects(new Rect(0, 0, pobj.getWidth(), pobj.getHeight()), null);

                } else {
                    if (pobj.hasEntryAnimation()) {
                        seo.setAnimationType(VisualM.AnimationType.MOVE);
                        seo.setAnimationRects(pobj.getAnimations().get(0).getStart().getRect(true), pobj.getAnimations().get(0).getEnd().getRect(true));
                        seo.setClipRects(new Rect(0, 0, pobj.getWidth(), pobj.getHeight()), null);

                    }
                }
            }
            // The time range comes from the title's own begin time and duration, not from the
            // group's fields.
            seo.setTimeRange(pobj.beginTime, pobj.beginTime + pobj.duration);

            temp.add(seo);
        }
        return new MGroup(temp);
    }


    @Override
    public String toString() {
        return "ThemeTitlesInfo [begintime=" + beginTime
                + ", duration=" + duration + "]";
    }

    public void setDuration(int m_duration) {
        this.duration = m_duration;
    }

    public void setLayer(int mLayer) {
        this.layer = mLayer;

    }

    public void addTitle(TitleInfo title){
        // The group's beginTime keeps the smallest value seen, and that includes its initial value
        // of 0.
        beginTime = Math.min(beginTime, title.beginTime);
        getTitleList().add(title);
    }
}
