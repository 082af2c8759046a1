package org.prirelio.sjcam.zone.icatch.data.type;

/** Result of an SDK call that can succeed, fail, or fail in a way that may pass on retry. */
public enum Tristate {
    FALSE,
    NORMAL,
    ABNORMAL
}
