package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.mvp.model;

import android.content.Context;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data of the older editor: the built-in transitions, from which a clip change can get one at
 * random.
 */
public class VideoEditModel {

    private static final float TRANSITION_DURATION = 0.5f;

    private final Context mContext;
    private final List<TransitionType> mTypes = new ArrayList<>();
    private final Random mRandom = new Random();

    public VideoEditModel(Context context) {
        mContext = context;
    }

    /**
     * Loads the built-in transitions (every type but none and the custom filter one).
     */
    public void init() {
        mTypes.clear();
        for (TransitionType type : TransitionType.values()) {
            if (type != TransitionType.TRANSITION_NULL && type != TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
                mTypes.add(type);
            }
        }
    }

    /**
     * A transition of a random built-in type, half a second long; null before init.
     */
    public Transition getRandomTransition() {
        if (mTypes.isEmpty()) {
            return null;
        }
        Transition transition = new Transition(mTypes.get(mRandom.nextInt(mTypes.size())));
        transition.setDuration(TRANSITION_DURATION);
        return transition;
    }
}
