/*
 * Drives the editor under Robolectric: it opens through EditActivityTest.open, switches to the
 * edit tab and presses the keyframe button, idling the main looper after each click so posted UI
 * work runs. It then reads the scene list back and checks that only the first scene's first clip
 * gained an animation group holding at least one animation object.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the clip menu the keyframe button puts a keyframe on the clip under the playhead. */
@RunWith(RobolectricTestRunner.class)
public class EditKeyframeTest {

    @Test
    public void keyframeButtonAnimatesTheClip() throws Exception {
        // Scenes 0 and 1 are both read below, so the opened editor must hold at least two scenes.
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        // Idling runs the handlers posted by the tab click, so the keyframe button is in place
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_keyframe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaObject first = activity.getSceneList().get(0).getAllMedia().get(0);
        List<AnimationGroup> groups = first.getAnimGroupList();
        assertTrue(groups != null && !groups.isEmpty());
        assertTrue(groups.get(0).getAnimationObjectList().size() >= 1);
        MediaObject second = activity.getSceneList().get(1).getAllMedia().get(0);
        // The second clip may have a null or an empty group list, and either passes; this shows
        // the keyframe went to one clip only.
        assertTrue(second.getAnimGroupList() == null || second.getAnimGroupList().isEmpty());
    }
}
