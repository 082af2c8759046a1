/*
 * Holds the extra key under which RecSdkManager attaches the caller's Bundle to service intents.
 */
package com.pelvovik.demo.recorder.core;

public class CaptureManager {
    /*
     * record verify key
     */
    public static final String AR_AUTH_BUNDLE = "ar_auth_bundle";
}
