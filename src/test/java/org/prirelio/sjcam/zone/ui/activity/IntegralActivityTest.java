package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A11: the points screen shows the account's points from the cloud and keeps them for the drawer. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void showsPointsOfTheAccount() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        CloudFixture.post(server, CloudFixture.accountId(server, "ann@example.org"), "first ride");  // +10 points
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(app, IntegralActivity.class)).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_points);
        for (int i = 0; i < 200 && !"10".equals(total.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10", total.getText().toString());
        assertEquals(10, SLocalUser.builder().user().getPoints());
    }
}
