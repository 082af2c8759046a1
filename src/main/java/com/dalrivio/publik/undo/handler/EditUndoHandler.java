package com.dalrivio.publik.undo.handler;

import android.content.Context;

import com.dalrivio.camera.utils.IMediaParamImp;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo steps of the editing session shared by the panels: each step is named after the change
 * it undoes (e.g. "reverse"). It also keeps the toning values last confirmed, which the toning
 * panel starts from.
 */
public class EditUndoHandler {

    private static final String STEP_SCENE = "scene";
    private static EditUndoHandler sInstance;

    private final List<String> mSteps = new ArrayList<>();
    private final List<Boolean> mStepsRefresh = new ArrayList<>();
    private IMediaParamImp mToning;

    private EditUndoHandler() {
    }

    public static synchronized EditUndoHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EditUndoHandler();
        }
        return sInstance;
    }

    /**
     * Records a step before a change of the clips (scenes).
     */
    public void saveScene() {
        mSteps.add(STEP_SCENE);
        mStepsRefresh.add(true);
    }

    /**
     * Records a named step of a change of a clip's media; refresh: the preview is rebuilt when
     * it is undone.
     */
    public void saveMediaToUndoQueue(String name, boolean refresh) {
        mSteps.add(name);
        mStepsRefresh.add(refresh);
    }

    public IMediaParamImp getToning() {
        return mToning;
    }

}
