package nativedata;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's device feature: the decoder instance limit is answered for any sub type. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilitiesTest {

    @Test
    public void decoderLimitIsGivenForANonZeroSubType() {
        assertNotNull(DeviceCapabilities.getInstance().onFeature(2, 1, null));
    }
}
