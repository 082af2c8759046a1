package org.prirelio.sjcam.zone.utils;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.constant.KeyDataStore;

import java.util.UUID;

/**
 * The id of this installation that the cloud knows the device by; made once and kept in the
 * app's preferences ({@link KeyDataStore#FACILITY_ID}).
 */
public class FacilityIdUtils {

    private static String sId;

    public static synchronized String getFacilityId() {
        if (sId == null) {
            sId = SharedPreferenceUtil.getString(AppInit.getContext(), KeyDataStore.FACILITY_ID, null);
            if (sId == null) {
                sId = UUID.randomUUID().toString().replace("-", "");
                SharedPreferenceUtil.putString(AppInit.getContext(), KeyDataStore.FACILITY_ID, sId);
            }
        }
        return sId;
    }
}
