/*
 * Robolectric tests for two timeline bar types. A filter bar is built over the span 1000 to 5000
 * and split against a listener whose playhead reports 3000. A particle bar is built from a
 * particle with no name, and its label is checked. The SDK is initialised before each test so the
 * bars can be built against the application context.
 */
package com.pelvovik.model.timedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.ParticleInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's timeline bars: splitting a filter track, naming a particle. */
@RunWith(RobolectricTestRunner.class)
public class TimeDataTest {

    /**
     * Runs before every test. The application is cast to AppInit, so the runner must be set up
     * with that application class.
     */
    @Before
    public void setUp() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
    }

    /** A split with the playhead inside the filter succeeds, so the editor keeps its undo step. */
    @Test
    public void filterSplitAtThePlayheadSucceeds() {
        FilterInfo info = new FilterInfo((com.alvaza.models.VisualFilterConfig) null);
        // Gives the filter the span 1000 to 5000, so a playhead at 3000 lies strictly inside it.
        info.setLineTime(1000, 5000);
        TimeDataFilter bar = new TimeDataFilter(RuntimeEnvironment.getApplication(), info, 0, "Filter", null, 0, 0);
        List<FilterInfo> added = new ArrayList<>();
        bar.setListener(new TimeDataListener<FilterInfo>() {
            @Override
            public void onAdd(FilterInfo part, boolean loop) {
                // Collects the part the split hands back, so its span can be checked afterwards.
                added.add(part);
            }

            @Override
            public void onDelete(int index) {
            }

            @Override
            public int getCurrentPosition() {
                // The playhead the split cuts at.
                return 3000;
            }

            @Override
            public VirtualVideo getVideo() {
                return null;
            }

            @Override
            public VirtualVideoView getVideoView() {
                return null;
            }
        });
        assertTrue(bar.split());
        // After the split the original keeps 1000 to 3000 and the added part holds 3000 to 5000,
        // so the two halves meet at the playhead.
        assertEquals(3000, info.getEndTime());
        assertEquals(3000, added.get(0).getStartTime());
        assertEquals(5000, added.get(0).getEndTime());
    }

    /** A particle without a name is labelled with its number once: "Particles1". */
    @Test
    public void unnamedParticleGetsItsNumberOnce() {
        ParticleInfo info = new ParticleInfo(null, null);
        TimeDataParticle bar = new TimeDataParticle(RuntimeEnvironment.getApplication(), info, 0);
        // The label must be the base text with 1 appended exactly once, so a doubled number fails
        // the equality.
        assertEquals("Particles1", bar.getName());
    }
}
