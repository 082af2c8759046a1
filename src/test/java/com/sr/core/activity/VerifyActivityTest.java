/*
 * Requests screen-capture consent through VerifyActivity, with a callback that collects result
 * bundles. It builds the activity from the intent that request started and drives it through
 * leaving, saving state and returning. It then delivers a result to the activity it launched for
 * result and expects exactly one bundle carrying the result extra.
 */
package com.sr.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screen-capture consent reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    @Test
    public void consentGivenAfterLeavingAndComingBackReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        List<Bundle> results = new ArrayList<>();
        VerifyActivity.requestPermission(app, results::add);
        Intent consent = shadowOf(app).getNextStartedActivity();
        ActivityController<VerifyActivity> controller = Robolectric.buildActivity(VerifyActivity.class, consent).setup();
        // The intent launched for a result is kept, because receiveResult is matched against it.
        Intent ask = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // The user leaves the app while the consent screen shows, then comes back and agrees.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        shadowOf(controller.get()).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("projection", "granted"));
        // Drains the main looper so any delivery posted there has run before the results are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // None would mean the result was lost across the cycle; two would mean it was delivered
        // twice.
        assertEquals(1, results.size());
        assertEquals("granted", results.get(0).getString("projection"));
    }
}
