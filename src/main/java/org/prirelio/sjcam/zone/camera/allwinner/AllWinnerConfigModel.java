/*
 * Decodes a camera configuration byte block through UNIOCtrlDefs.AW_cdr_net_config into three
 * results that the getters return. The first is a map from numeric setting keys to their values,
 * both kept as decimal text. The second is a recording flag, and the third is a camera model and
 * firmware version split out of the firmware text. All parsing happens once in the constructor.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import androidx.collection.ArrayMap;

import com.meltelin.un.tool.util.UNIOCtrlDefs;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AllWinnerConfigModel {

    private       String              mFwVersion;
    private       String              mCamModel;
    /**
     * getConfigMap hands out this same map object, so changes made through it by callers show up
     * here too.
     */
    private final Map<String, String> mConfigMap = new ArrayMap<>();
    private final boolean              isRecored;

    public AllWinnerConfigModel(byte[] configData) {

        UNIOCtrlDefs.AW_cdr_net_config net_config = new UNIOCtrlDefs.AW_cdr_net_config(configData);
        addConfig(40961,
            net_config.record_quality);

        addConfig(40963,
            net_config.record_duration);

        addConfig(41028,
            net_config.record_delayp);

        addConfig(41034,
            net_config.record_slowp);

        addConfig(40973,
            net_config.record_sound);

        addConfig(40965, net_config.photo_quality);

        addConfig(41036,
            net_config.photo_timetakephotos);

        addConfig(41038,

            net_config.photo_automatictakephotos);

        addConfig(41048,

            net_config.photo_motiontakephotos);

        addConfig(40969, net_config.exposure);

        addConfig(40967,

            net_config.white_balance);

        addConfig(41046,
            net_config.image_rotation);

        addConfig(41040,
            net_config.led_freq);

        addConfig(41042,
            net_config.led_on_off);

        addConfig(40989, net_config.watermark);

        // True only when record_switch is exactly 1; any other value reads as not recording.
        isRecored = net_config.record_switch == 1;

        try {

            // Firmware string is "model-version", "model_version" or "version model"
            String fw = new String(net_config.firmware_version, StandardCharsets.UTF_8).trim();
            // A hyphen is checked before an underscore, so "A-B_C" gives model "A" and version
            // "B_C"; extra parts are dropped, so "A-B-C" gives model "A", version "B".
            if (fw.contains("-")) {

                String[] fws = fw.split("-");
                if (fws != null && fws.length >= 2) {
                    mCamModel = fws[0];
                    mFwVersion = fws[1];
                }
            } else if (fw.contains("_")) {
                String[] fws = fw.split("_");
                if (fws != null && fws.length >= 2) {
                    mCamModel = fws[0];
                    mFwVersion = fws[1];
                }
            } else {
                // The space form puts the version first: "B A" gives version "B", model "A". With
                // no separator at all, or after an exception, both fields stay null.
                String[] fws = fw.split(" ");
                if (fws != null && fws.length >= 2) {
                    mCamModel = fws[1];
                    mFwVersion = fws[0];
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addConfig(int key, int value) {
        // Key 40961 with value 2 is stored as "40961" to "2"; a repeated key overwrites the
        // earlier value.
        mConfigMap.put(key + "", value + "");
    }

    public Map<String, String> getConfigMap() {
        return mConfigMap;
    }

    public boolean isRecored() {
        return isRecored;
    }

    public String getFwVersion() {
        return mFwVersion;
    }

    public String getCamModel() {
        return mCamModel;
    }

}
