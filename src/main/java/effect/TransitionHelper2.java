/*
 * Supports transitions and animated frame sequences. findNearestFrame maps a playback time to a
 * frame. buildTransitionParams copies a transition's parameter map into frame parameters.
 * createTransition builds the transition object for a type between two media groups. The three
 * methods share no state, and each works only on its arguments.
 */
package effect;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TBlinkBlack;
import com.alvaza.internal.editor.transition.TBlinkWhite;
import com.alvaza.internal.editor.transition.TDown;
import com.alvaza.internal.editor.transition.TGray;
import com.alvaza.internal.editor.transition.TLeft;
import com.alvaza.internal.editor.transition.TOverlap;
import com.alvaza.internal.editor.transition.TRight;
import com.alvaza.internal.editor.transition.TUp;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.FrameInfo;
import com.alvaza.models.caption.TimeArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionHelper2 {
    /**
     * Log tag for the unknown-parameter warning.
     */
    private static String TAG = "default.const";


    /**
     * Picks the frame to show at nCurTime, with arrayList giving the stages. Three stages mean an
     * intro, a loop and an outro; two mean an intro and a loop. Any other count searches the whole
     * list for the nearest time. Returns null for a null or empty list and when no branch selects
     * a frame.
     */
    public static FrameInfo findNearestFrame(int nCurTime, List<FrameInfo> frameList, ArrayList<TimeArray> arrayList, boolean isReverse, int duration) {
        if (frameList != null && frameList.size() > 0) {
            FrameInfo maxFrame = null;
            int frameDuration = 100; //每一帧的间隔，无法计算时默认100
            try {
                // The frame step comes from the first two frames and stays at 100 when there are
                // fewer than two. Frame times must increase so the step is positive, since it is
                // used as a divisor.
                frameDuration = frameList.get(1).time - frameList.get(0).time;
            } catch (Exception e) {
            }
            int size = arrayList.size();
            if (size == 3) {//3个阶段，进场====循环====出场
                int frameCount = arrayList.get(0).getDuration() / frameDuration;
                int frameEnd = arrayList.get(0).getDuration();
                if (nCurTime <= frameEnd) { //第一阶段
                    int diff = Math.abs(frameList.get(0).time - nCurTime);
                    // Ties go to the later frame because of <=. If the intro is shorter than one
                    // step, frameCount is 0, no frame is chosen and null is returned.
                    for (int i = 0; i < frameCount; i++) {
                        FrameInfo frameInfo = frameList.get(i);

                        int temp = Math.abs(frameInfo.time - nCurTime);
                        if (temp <= diff) {
                            diff = temp;
                            maxFrame = frameInfo;
                        }
                    }
                } else if (isReverse) { //第2阶段循环
                    // In reverse mode the loop repeats forever and the outro is never reached.
                    TimeArray temp = arrayList.get(1);
                    // The loop offset wraps by the loop duration and becomes an index past the
                    // loop's first frame. Example: step 40, intro 1000, loop begin 1000 and
                    // duration 2000. At 3500 the offset is 500, cnt is 12 and the index is 25 + 12
                    // = 37.
                    int count = (nCurTime - frameEnd) % temp.getDuration();
                    int cnt = count / frameDuration;
                    maxFrame = frameList.get(temp.getBegin() / frameDuration + cnt);
                } else { //第2阶段循环，结尾进入第3阶段
                    TimeArray temp = arrayList.get(2);
                    // The outro takes up the last outro-duration of the clip, and the loop
                    // continues until then.
                    int nRepeatBeginTime = duration - temp.getDuration();
                    if (nCurTime < nRepeatBeginTime) {
                        TimeArray temp2 = arrayList.get(1);
                        int count = (nCurTime - frameEnd) % temp2.getDuration();
                        int cnt = count / frameDuration;
                        maxFrame = frameList.get(temp2.getBegin() / frameDuration + cnt);
                    } else if (nCurTime <= duration) {
                        //从最后一帧倒序
                        int count = (duration - nCurTime) / frameDuration;
                        // Counts back from the outro's last frame, clamped into the list. Example:
                        // step 40, outro end 4000, duration 6000. At 5900 the count is 2, so the
                        // index is 100 - 1 - 2 = 97.
                        maxFrame = frameList.get(Math.min(frameList.size() - 1, Math.max(0, temp.getEnd() / frameDuration - 1 - count)));
                    } else {
                        // Past the clip's end, the final frame holds.
                        maxFrame = frameList.get(frameList.size() - 1);
                    }
                }
            } else if (size == 2) {//2个阶段，正播===循环
                int frameEnd = arrayList.get(0).getDuration();
                int frameCount = frameEnd / frameDuration;
                if (nCurTime <= frameEnd) { //第一阶段
                    int diff = Math.abs(frameList.get(0).time - nCurTime);
                    for (int i = 0; i < frameCount; i++) {
                        FrameInfo frameInfo = frameList.get(i);

                        int temp = Math.abs(frameInfo.time - nCurTime);
                        if (temp <= diff) {
                            diff = temp;
                            maxFrame = frameInfo;
                        }
                    }
                } else if (isReverse) { //第2阶段循环
                    TimeArray temp = arrayList.get(1);
                    int count = (nCurTime - frameEnd) % temp.getDuration();
                    int cnt = count / frameDuration;
                    int index = temp.getBegin() / frameDuration + cnt;
                    // Unlike the three-stage loop, the index here is clamped to the list bounds.
                    maxFrame = frameList.get(Math.max(0, Math.min(index, frameList.size() - 1)));
                } else if (nCurTime < duration) {
                    TimeArray temp = arrayList.get(1);
                    int count = (nCurTime - frameEnd) % temp.getDuration();
                    int cnt = count / frameDuration;
                    int index = temp.getBegin() / frameDuration + cnt;
                    maxFrame = frameList.get(Math.max(0, Math.min(index, frameList.size() - 1)));
                }
            } else {
                // With neither two nor three stages, the nearest frame over the whole list is
                // chosen, and ties go to the later one.
                int diff = Math.abs(frameList.get(0).time - nCurTime);
                for (int i = 0, len = frameList.size(); i < len; i++) {
                    FrameInfo frameInfo = frameList.get(i);

                    int temp = Math.abs(frameInfo.time - nCurTime);
                    if (temp <= diff) {
                        diff = temp;
                        maxFrame = frameInfo;
                    }
                }
            }
            return maxFrame;
        }
        return null;
    }


    /**
     * Returns null when the transition is not reversed and has no parameters. Integer, String,
     * Float, Rect, Point, RectF and PointF values are copied under their keys. Anything else,
     * including null values and other number types such as Double, is logged and skipped.
     */
    public static VisualM.FrameParams buildTransitionParams(Transition transition) {
        VisualM.FrameParams params = null;
        HashMap<String, Object> parameter = transition.getParameter();
        if (transition.isReverse()) {
            params = new VisualM.FrameParams().setReverse(true);
        }

        if (parameter != null && parameter.size() > 0) {
            if (params == null) {
                params = new VisualM.FrameParams();
            }
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    // intValue unboxes the value so the int overload of put is chosen; the Float
                    // branch does the same for float.
                    params.put(entry.getKey(), ((Integer) value).intValue());
                } else if (value instanceof String) {
                    params.put(entry.getKey(), ((String) value));
                } else if (value instanceof Float) {
                    params.put(entry.getKey(), ((Float) value).floatValue());
                } else if (value instanceof Rect) {
                    params.put(entry.getKey(), ((Rect) value));
                } else if (value instanceof Point) {
                    params.put(entry.getKey(), ((Point) value));
                } else if (value instanceof RectF) {
                    params.put(entry.getKey(), ((RectF) value));
                } else if (value instanceof PointF) {
                    params.put(entry.getKey(), ((PointF) value));
                } else {
                    Log.e(TAG, "fixTransitionParam: unknown type:" + value);
                }
            }
        }
        return params;
    }

    /**
     * Maps the transition type to its T subclass, passing the duration and the auto-duration flag.
     * Returns null for unlisted types and for the gray type when it has no alpha path, so callers
     * must handle null.
     */
    public static T createTransition(Transition transition,MGroup mGroup1,MGroup mGroup2,int transDuration,boolean isAutoDuration) {
        T obj = null;
        if (transition.getType() == TransitionType.TRANSITION_OVERLAP) {
            obj= new TOverlap(mGroup1,mGroup2,transDuration);
            ((TOverlap)obj).setAutoDuration(isAutoDuration);
        } else if (transition.getType() == TransitionType.TRANSITION_BLINK_BLACK) {
            obj= new TBlinkBlack(mGroup1,mGroup2,transDuration);
            ((TBlinkBlack)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_BLINK_WHITE) {
            obj= new TBlinkWhite(mGroup1,mGroup2,transDuration);
            ((TBlinkWhite)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_TO_DOWN) {
            obj= new TDown(mGroup1,mGroup2,transDuration);
            ((TDown)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_TO_UP) {
            obj= new TUp(mGroup1,mGroup2,transDuration);
            ((TUp)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_TO_LEFT) {
            obj= new TLeft(mGroup1,mGroup2,transDuration);
            ((TLeft)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_TO_RIGHT) {
            obj= new TRight(mGroup1,mGroup2,transDuration);
            ((TRight)obj).setAutoDuration(isAutoDuration);

        } else if (transition.getType() == TransitionType.TRANSITION_GRAY) {
            if(transition.getGrayAlphaPath()!=null){
                obj= new TGray(mGroup1,mGroup2,transition.getGrayAlphaPath(),transDuration);
                ((TGray)obj).setAutoDuration(isAutoDuration);

            }
        }
        return obj;
    }
}
