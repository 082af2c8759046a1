package com.dalrivio.publik;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvaza.models.Scene;

/**
 * The editor's crop / rotate / mirror screen as the panels open it (cover crop): an Intent for a
 * scene with the crop locked to an aspect ratio. The edited scene comes back in
 * "intent_extra_scene".
 */
public class CropRotateMirrorActivity extends com.pelvovik.activity.CropRotateMirrorActivity {

    /**
     * Page name shown for the screen (empty: the screen's own).
     */
    public static final String PARAM_PAGE_NAME = "page_name";

    /**
     * @param asp            aspect ratio the crop is locked to (0 or less: free)
     * @param showProportion whether the aspect-ratio choices are shown
     * @param hideMirror     whether the rotate / mirror buttons are hidden
     * @param pageName       page name of the screen, empty for its own
     */
    public static Intent createIntent(Context context, Scene scene, float asp, boolean showProportion,
                                      boolean hideMirror, String pageName) {
        Intent intent = new Intent(context, CropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra("lock_asp", asp > 0 ? asp : -1f);
        intent.putExtra(PARAM_SHOW_PROPORTION, showProportion);
        intent.putExtra("hide_mirror", hideMirror);
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra(PARAM_PAGE_NAME, pageName);
        }
        return intent;
    }
}
