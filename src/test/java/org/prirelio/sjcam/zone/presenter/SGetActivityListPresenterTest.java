package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's event popup: a new event shows at once, then waits a day before it shows again. */
@RunWith(RobolectricTestRunner.class)
public class SGetActivityListPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newEventShowsOnceThenWaitsADay() {
        SGetActivityListPresenter presenter = new SGetActivityListPresenter(null, app);   // as SMainActivity checks its first event
        assertTrue(presenter.isShowDialog(7));
        assertFalse(presenter.isShowDialog(7));
    }
}
