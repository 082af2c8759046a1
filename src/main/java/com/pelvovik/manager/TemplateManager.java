package com.pelvovik.manager;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.model.template.TemplateInfo;

/**
 * The template (or theme, or backed-up draft) being opened: read from its folder, kept for the
 * editor that opens next.
 */
public class TemplateManager {

    public interface Callback {
        /**
         * @param info the template read, null when its folder can't be read
         */
        void onResult(TemplateInfo info);
    }

    private static TemplateManager instance;

    private TemplateInfo mTemplateInfo;

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    private TemplateManager() {
    }

    /**
     * Reads the template of a folder (on this thread).
     *
     * @return true when it was read; getTemplateInfo then gives it
     */
    public synchronized boolean setLocalPath(String path) {
        TemplateInfo info = new TemplateInfo();
        if (info.readInfo(path)) {
            mTemplateInfo = info;
            return true;
        }
        mTemplateInfo = null;
        return false;
    }

    /**
     * Reads the template of a folder off the main thread; the callback runs on the main thread.
     */
    public void setLocalPath(String path, Callback callback) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean mRead;

            @Override
            public void onBackground() {
                mRead = setLocalPath(path);
            }

            @Override
            public void onEnd() {
                if (callback != null) {
                    callback.onResult(mRead ? getTemplateInfo() : null);
                }
            }
        });
    }

    /**
     * The template last read, null when none.
     */
    public synchronized TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }
}
