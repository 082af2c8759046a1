/*
 * One test opens a two-picture draft, opens the face shelter panel from the mosaic menu, polls
 * until the panel's list has a row, and checks that the first entry's code is "block". A click on
 * its icon downloads it; once the adapter marks it downloaded and a further round of idling has
 * passed, no sticker has been added and the latest dialog shows the face-not-found message.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.adapter.StickerDataAdapter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The face shelter panel lists the editor resource service's shelters (its stand-in); a picked one is
 * downloaded, and as no face is found on the clip it goes on nothing and the editor says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelterFromFragmentTest {

    /**
     * The class rule runs the resource service fixture once around every test in this class.
     */
    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedShelterNeedsAFace() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_shelter_from).performClick();
        RecyclerView[] shelters = new RecyclerView[1];
        // Up to 100 rounds; ends once the list exists and has at least one child row.
        for (int i = 0; i < 100 && (shelters[0] == null || shelters[0].getChildCount() == 0); i++) {
            FilterFragmentTest.idle();
            // Looked up again each round, since the panel and its view may only appear after some
            // idling; a missing page or view leaves the slot null and the loop goes on.
            DataSelectionFragment page = MusicFragmentTest.find(activity.getSupportFragmentManager().getFragments(), DataSelectionFragment.class);
            shelters[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_data);
        }
        // If the list never appeared, shelters[0] is still null here and the test fails with an
        // exception.
        StickerDataAdapter adapter = (StickerDataAdapter) shelters[0].getAdapter();
        assertEquals("block", adapter.getItem(0).code);
        shelters[0].getChildAt(0).findViewById(R.id.icon).performClick();   // downloads it
        for (int i = 0; i < 100 && !adapter.getItem(0).isdownloaded; i++) {
            FilterFragmentTest.idle();
        }
        for (int i = 0; i < 20; i++) {   // its broadcast reaches the panel
            FilterFragmentTest.idle();
        }
        assertTrue(adapter.getItem(0).isdownloaded);
        // With no face found, nothing is placed, so the sticker list stays empty.
        assertTrue(activity.getParamHandler().getStickerInfo().isEmpty());
        String noFace = activity.getString(R.string.vemultitrack_face_not_found_msg);
        assertEquals(noFace, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
    }
}
