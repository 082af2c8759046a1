/*
 * Checks that DisclaimerActivity, opened with an "EXTRA_TYPE" extra, loads the legal page for that
 * type into its web view: 2 gives the user agreement and 1 the privacy policy. No server is
 * started, and only the URL the web view was last asked to load is compared.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' legal rows open the user agreement and the privacy policy pages. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    /**
     * Builds the screen with the given type and returns the URL its web view's shadow last
     * recorded.
     */
    private String pageOf(int type) {
        Application app = RuntimeEnvironment.getApplication();
        // as PreferenceActivity's ps_user_agreement (2) and ps_disclaimer (1) rows build it
        Intent intent = new Intent(app, DisclaimerActivity.class).putExtra("EXTRA_TYPE", type);
        DisclaimerActivity page = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void legalPagesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // The settings screen is only built and set up, and its result is not used further.
        Robolectric.buildActivity(PreferenceActivity.class, new Intent(app, PreferenceActivity.class)).setup();
        assertEquals("https://app-docs.example/user_agreement.html", pageOf(2));
        assertEquals("https://app-docs.example/privacy_policy.html", pageOf(1));
    }
}
