package org.prirelio.sjcam.zone.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Test side of the speech stand-in (SpeechServer): {@link #idleFor(Duration)} moves the main looper's clock on and runs
 * the tasks then due. The length of the speech the stand-in made is read from the file by the engine's stand-in.
 */
public final class SpeechFixture {

    private SpeechFixture() {
    }

    public static void idleFor(Duration time) {
        ShadowSystemClock.advanceBy(time);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
