package public_.mv;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTitlesTest {

    /** A theme's title entry whose JSON has no titles still makes an (empty) group. */
    @Test
    public void noTitlesGivesGroup() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        assertNotNull(new ThemeTitles().toMediaObject());
    }
}
