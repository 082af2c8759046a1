package com.dalrivio.api;

import android.content.Context;
import android.text.TextUtils;

import com.dalrivio.common.api.internal.AppConfiguration;
import com.dalrivio.helper.PathUtils;

import java.io.File;

/**
 * Base of the SDK entries (lite tools and the shared panels): the settings service, the
 * initialization state and the length of the last edited video.
 */
public class BaseSdkEntry {

    private static SdkService sSdkService;
    private static boolean sInitialized = false;
    private static float sEditDuration;

    /**
     * Created on the first call.
     */
    public static synchronized SdkService getSdkService() {
        if (sSdkService == null) {
            sSdkService = new SdkService();
        }
        return sSdkService;
    }

    /**
     * Sets up the common preferences and the workspace folders (workspace, or the app's external
     * files folder when empty). Once per application.
     */
    public static boolean initialize(Context context, String workspace) {
        AppConfiguration.initContext(context);
        File root = TextUtils.isEmpty(workspace) ? null : new File(workspace);
        PathUtils.initialize(context, root);
        // The editor panels' folders (publik) sit in the same workspace.
        com.dalrivio.publik.utils.PathUtils.initialize(context, root);
        sInitialized = true;
        return true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Length (seconds) of the video last edited, for the host to read after the screen closes.
     */
    public static void setEditDuration(float duration) {
        sEditDuration = duration;
    }

    public static float getEditDuration() {
        return sEditDuration;
    }
}
