/*
 * Parses one JSON track object into a ThemeTrack holding keyframes with rectangles normalised to
 * the frame size, then turns each pair of consecutive keyframes into a MOVE AnimationEffects on
 * the timeline. JSON times are in seconds and are stored as milliseconds. Keyframe parsing resets
 * and reuses the matrix held by the MVRegistry singleton, so that shared object is changed on
 * every keyframe with a non-unit scale.
 */
package public_.mv;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeTrack {

    private ThemeTrack(int m_begin, int m_duration, int m_videoWidth, int m_videoHeight, String type, List<Keyframe> elements) {
        this.beginTime = m_begin;
        this.duration = m_duration;
        this.width = m_videoWidth;
        this.height = m_videoHeight;
        // A null or empty type becomes "normal".
        if (TextUtils.isEmpty(type)) {
            type = "normal";
        }
        this.type = type;
        this.keyframes = elements;
    }

    private static class Keyframe {
        int time;
        float x;
        float y;
        int pivotX;
        int pivotY;
        float scaleX;
        float scaleY;
        int fadeIn;
        int fadeOut;
        RectF rect;
        RectF scaledRect;


        static Keyframe parse(int m_videoWidth, int m_videoHeight, JSONObject jb) throws JSONException {
            Keyframe self = new Keyframe();
            // Seconds become milliseconds, so a tp of 1.5 gives 1500. The x and y values are
            // stored as offsets from the frame centre.
            self.time = (int) (jb.getDouble("tp") * 1000.0);
            self.x = (float) jb.getDouble("x") - m_videoWidth / 2f;
            self.y = (float) jb.getDouble("y") - m_videoHeight / 2f;
            self.pivotX = jb.getInt("cx");
            self.pivotY = jb.getInt("cy");
            self.scaleX = (float) jb.getDouble("sw");
            // A zero scale is treated as 1, which leaves that axis unscaled.
            if (self.scaleX == 0)
                self.scaleX = 1.0f;
            self.scaleY = (float) jb.getDouble("sh");
            if (self.scaleY == 0)
                self.scaleY = 1.0f;


            // Starts from a frame-sized rect shifted by the centre offset.
            self.rect = new RectF(self.x, self.y, self.x + m_videoWidth,
                    self.y + m_videoHeight);

            // When both scales exceed 1, only a crop rect is built: the full frame is shrunk by
            // 1/scale around the pivot and then normalised. For a 1000x500 frame at scale 2 with
            // pivot (500,250), that gives 0.25..0.75 on both axes. scaledRect stays null in every
            // other case.
            if (self.scaleX > 1 && self.scaleY > 1) {
                RectF oldrc = new RectF(0, 0, m_videoWidth, m_videoHeight);
                self.scaledRect = new RectF(oldrc);
                MVRegistry.getInstance().matrix.reset();
                MVRegistry.getInstance().matrix.setScale(1f / self.scaleX, 1f
                        / self.scaleY, self.pivotX, self.pivotY);
                MVRegistry.getInstance().matrix.mapRect(self.scaledRect, oldrc);
                self.scaledRect.left /= m_videoWidth;
                self.scaledRect.right /= m_videoWidth;
                self.scaledRect.top /= m_videoHeight;
                self.scaledRect.bottom /= m_videoHeight;
            } else if (self.scaleX != 1 || self.scaleY != 1) {
                RectF oldrc = new RectF(self.rect);
                MVRegistry.getInstance().matrix.reset();
                MVRegistry.getInstance().matrix.setScale(self.scaleX,
                        self.scaleY, self.pivotX, self.pivotY);
                MVRegistry.getInstance().matrix.mapRect(self.rect, oldrc);
            }

            // Converts the rect to fractions of the frame width and height.
            self.rect.left /= m_videoWidth;
            self.rect.right /= m_videoWidth;
            self.rect.top /= m_videoHeight;
            self.rect.bottom /= m_videoHeight;

            // Fade values are also seconds converted to milliseconds.
            self.fadeIn = (int) (jb.getDouble("fi") * 1000.0);
            self.fadeOut = (int) (jb.getDouble("fo") * 1000.0);
            return self;
        }
    }

    final int beginTime;
    final int duration;
    final String type;
    final List<Keyframe> keyframes;
    final int width;
    final  int height;

    public List<M> toAnimations(ThemeInfo info) {
        // Returns null when there are no keyframes. Calling getEffects creates the theme's effect
        // list if it was absent.
        if (keyframes.size() > 0) {
            List<M> result = new ArrayList<>();
            int zOrder = 0;
            for (ThemeEffectInfo pobj : info.getEffects()) {
                String s = pobj.getType();
                if ("buildin".equalsIgnoreCase(s)) {
                    // The level is the order of the first buildin effect, or 0 when there is none.
                    zOrder = pobj.getOrder();
                    break;
                }
            }

            // Each keyframe pair (i, i+1) makes one animation. A pair is skipped when its later
            // keyframe time is 0 or less, and the last keyframe only closes a pair.
            for (int i = 0; i < keyframes.size(); i++) {

                if (i + 1 < keyframes.size()) {
                    if (keyframes.get(i + 1).time <= 0) {
                        continue;
                    }
                } else {
                    break;
                }
                Keyframe begin = keyframes.get(i);
                Keyframe end = keyframes.get(i + 1);
                // Keyframe times are capped at the track duration and shifted by beginTime. With
                // beginTime 2000, duration 3000 and keyframe times 1000 and 4000, the span is
                // 3000..5000.
                AnimationEffects aobj = new AnimationEffects(VisualM.AnimationType.MOVE,
                        beginTime + Math.min(begin.time, duration),
                        beginTime + Math.min(end.time, duration));
                aobj.setShowRects(begin.rect, end.rect);
                aobj.setCropRects(begin.scaledRect, end.scaledRect);
                aobj.setLevel(zOrder);
                // The fade-in comes from the begin keyframe and the fade-out from the end
                // keyframe.
                aobj.setFadeDurations(begin.fadeIn, end.fadeOut);
                result.add(aobj);
            }
            return result;
        }
        return null;
    }


    public static ThemeTrack parse(JSONObject jb) {
        // The keys tracks, w, h, begintime, duration and type are all required, including each
        // keyframe's fields. Any missing or mistyped key makes the whole track parse print the
        // exception and return null.
        try {
            JSONArray jtracks = jb.getJSONArray("tracks");
            final int trackWidth = jb.getInt("w");
            final int trackHeight = jb.getInt("h");
            List<Keyframe> keyframes = new ArrayList<>();


            for (int j = 0; jtracks != null && j < jtracks.length(); j++) {
                Keyframe keyframe = Keyframe.parse(trackWidth, trackHeight,
                        jtracks.getJSONObject(j));
                if (keyframe != null) {
                    keyframes.add(keyframe);
                }
            }
            ThemeTrack result = new ThemeTrack(
                    (int) (jb.getDouble("begintime") * 1000.0),
                    (int) (jb.getDouble("duration") * 1000.0),
                    trackWidth,
                    trackHeight,
                    jb.getString("type"),
                    keyframes);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
