package org.prirelio.sjcam.zone.utils.log;

/**
 * Constants of the log output.
 */
public final class Constant {
    /** Line separator of the log output. */
    public static final String BR = System.getProperty("line.separator", "\n");

    public static final int LINE_MAX = 3800;

    private Constant() {
    }
}
