package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik;

/**
 * The Jolly template's repeating AE fragments: the asset paths of its parts for a proportion
 * (width / height), played back to back after its title.
 */
public class Jolly {

    private static final int PARTS = 3;

    public static String[] init(float proportion) {
        String suffix = proportion > 1 ? "16x9" : (proportion > 0 && proportion < 1 ? "9x16" : "1x1");
        String[] list = new String[PARTS];
        for (int i = 0; i < PARTS; i++) {
            list[i] = "quik/jolly/" + suffix + "/part" + (i + 1) + ".json";
        }
        return list;
    }
}
