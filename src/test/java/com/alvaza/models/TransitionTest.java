/*
 * Checks that a Transition survives the Parcel used for drafts. One test writes a full transition
 * with writeToParcel and reads it back through CREATOR. The other writes the old four-field layout
 * by hand, with no tag, and checks that it still reads.
 */
package com.alvaza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A clip's transition survives being parcelled into a draft, including drafts of the old layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransitionTest {

    /**
     * Rewinds to position 0 before CREATOR reads, because writing leaves the cursor at the end.
     * The parcel is recycled afterwards, so each parcel can be read only once.
     */
    private static Transition reread(Parcel p) {
        p.setDataPosition(0);
        Transition t = Transition.CREATOR.createFromParcel(p);
        p.recycle();
        return t;
    }

    @Test
    public void roundTripKeepsTypeDurationAndTag() {
        // The second constructor argument is the mask path, which is read back by
        // getGrayAlphaPath.
        Transition t = new Transition(TransitionType.TRANSITION_TO_UP, "/mask/wipe.png").setTitle("Wipe").setDuration(0.5f);
        t.setTag("wipe-id");
        Parcel p = Parcel.obtain();
        t.writeToParcel(p, 0);
        Transition back = reread(p);
        assertEquals(TransitionType.TRANSITION_TO_UP, back.getType());
        assertEquals("Wipe", back.getTitle());
        assertEquals("/mask/wipe.png", back.getGrayAlphaPath());
        // A zero tolerance works because 0.5 is exact in float.
        assertEquals(0.5f, back.getDuration(), 0f);
        assertEquals("wipe-id", back.getTag());
    }

    /** Old drafts hold the untagged layout: title, type, mask, duration. */
    @Test
    public void readsOldUntaggedLayout() {
        // The fields are written in the old order: title, type ordinal, mask, duration. No tag
        // field follows.
        Parcel p = Parcel.obtain();
        p.writeString("Fade");
        p.writeInt(TransitionType.TRANSITION_TO_DOWN.ordinal());
        p.writeString(null);
        p.writeFloat(2f);
        Transition back = reread(p);
        assertEquals("Fade", back.getTitle());
        assertEquals(TransitionType.TRANSITION_TO_DOWN, back.getType());
        assertEquals(2f, back.getDuration(), 0f);
        // Unknown is the filter id the reader gives when the layout carries none.
        assertEquals(Transition.Unknown, back.getFilterId());
        assertNull(back.getTag());
    }
}
