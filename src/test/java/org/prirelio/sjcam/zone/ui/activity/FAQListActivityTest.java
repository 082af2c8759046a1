/*
 * Walks the FAQ screens by clicks. The SJ8 card on FAQActivity starts FAQListActivity, and its
 * battery topic starts FaqDetailListActivity, whose web view must load the SJ8 Pro battery page.
 * Each step builds the next screen from the intent the previous click started.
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

/** FAQ cards lead to the model's topic list, and a topic opens its page for the model and language. */
@RunWith(RobolectricTestRunner.class)
public class FAQListActivityTest {

    @Test
    public void cameraCardAndTopicOpenTheirPage() {
        Application app = RuntimeEnvironment.getApplication();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, new Intent(app, FAQActivity.class))
                .setup().get();
        faq.findViewById(R.id.cv_sj8).performClick();
        // Takes the intent the click started from the shadow's queue of started activities.
        Intent toList = shadowOf(faq).getNextStartedActivity();
        assertEquals(FAQListActivity.class.getName(), toList.getComponent().getClassName());

        FAQListActivity list = Robolectric.buildActivity(FAQListActivity.class, toList).setup().get();
        list.findViewById(R.id.tv_battery).performClick();
        Intent toPage = shadowOf(list).getNextStartedActivity();
        FaqDetailListActivity page = Robolectric.buildActivity(FaqDetailListActivity.class, toPage).setup().get();
        WebView web = page.findViewById(R.id.wv_webview);
        // The model, the topic and the language code "en" all appear in the expected file name;
        // the language follows the test environment's locale.
        assertEquals("http://www.faq-host.example/common/FAQ/SJ8PRO-faq-battery-en.html",
                shadowOf(web).getLastLoadedUrl());
    }
}
