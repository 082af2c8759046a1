package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.robolectric.RobolectricTestRunner;

/** Adding a phone number: a request that gets no answer from the server is reported to the screen as a failure. */
@RunWith(RobolectricTestRunner.class)
public class AddPhonePresenterTest {
    private final Object[] result = new Object[1];

    @After
    public void tearDown() {
        System.clearProperty("zone.server");
    }

    @Test
    public void noConnectionReportsFailure() throws Exception {
        System.setProperty("zone.server", "http://127.0.0.1:1/");   // nothing listens there
        new AddPhonePresenter(new ISObjectPresenterView() {
            public void onObjSuccess(Object data) { result[0] = data; }
            public void onObjFail(int code) { result[0] = code; }
        }).addPhone("86", "13800000000", "123456", "token");
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-1, result[0]);
    }
}
