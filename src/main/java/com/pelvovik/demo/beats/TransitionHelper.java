package com.pelvovik.demo.beats;

import android.content.Context;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.model.TransitionTagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机转场：picks transitions at random among the engine's own kinds (push up/down/left/right,
 * flash white/black, overlap), for one scene or one per scene.
 */
public class TransitionHelper {

    public interface Callback {
        /**
         * @param transitions the picked transitions, as many as asked for
         */
        void onResult(List<Transition> transitions);
    }

    private static final TransitionType[] TYPES = {
            TransitionType.TRANSITION_TO_UP,
            TransitionType.TRANSITION_TO_DOWN,
            TransitionType.TRANSITION_TO_LEFT,
            TransitionType.TRANSITION_TO_RIGHT,
            TransitionType.TRANSITION_BLINK_WHITE,
            TransitionType.TRANSITION_BLINK_BLACK,
            TransitionType.TRANSITION_OVERLAP,
    };

    private final Context mContext;
    private final Callback mCallback;
    private final Random mRandom = new Random();

    public TransitionHelper(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Picks count transitions (two neighbours never get the same kind when there is a choice) and
     * hands them to the callback.
     */
    public void getRandom(int count) {
        List<Transition> list = new ArrayList<>();
        int last = -1;
        for (int i = 0; i < count; i++) {
            int index = mRandom.nextInt(TYPES.length);
            if (index == last) {
                index = (index + 1) % TYPES.length;
            }
            last = index;
            TransitionType type = TYPES[index];
            Transition transition = new Transition(type);
            transition.setTitle(type.name());
            TransitionTagInfo tagInfo = new TransitionTagInfo();
            tagInfo.setPath(type.name());
            transition.setTag(tagInfo);
            list.add(transition);
        }
        if (mCallback != null) {
            mCallback.onResult(list);
        }
    }
}
