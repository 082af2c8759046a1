package com.dalrivio.api;

/**
 * The SDK's host hooks (payment screen, export and video-pick callbacks). There is one handler
 * for the whole SDK: the editor's com.pelvovik.api.SdkEntryHandler.
 */
public final class SdkEntryHandler {

    private SdkEntryHandler() {
    }

    public static com.pelvovik.api.SdkEntryHandler getInstance() {
        return com.pelvovik.api.SdkEntryHandler.getInstance();
    }
}
