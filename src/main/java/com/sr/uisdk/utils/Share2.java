/*
 * Share2 turns what a Builder collected (context, MIME type, file uri, chooser title, optional
 * target activity) into one ACTION_SEND intent. build copies the builder's fields into final
 * fields, so later builder changes do not reach a built Share2. shareBySystem needs the file uri
 * and starts nothing without it. With both component names set, the intent goes straight to that
 * activity; otherwise it is wrapped in a chooser. Both paths add FLAG_ACTIVITY_NEW_TASK, so the
 * context does not have to be an activity.
 */
package com.sr.uisdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares one file or a text through the system chooser.
 */
public class Share2 {
    private final Context context;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final String componentPackage;
    private final String componentClass;

    private Share2(Builder builder) {
        this.context = builder.context;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
        this.componentPackage = builder.componentPackage;
        this.componentClass = builder.componentClass;
    }

    /**
     * Opens the chooser, or the given app's screen when a component is set; nothing happens
     * without a file.
     */
    public void shareBySystem() {
        if (shareFileUri == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        // An empty or null type, which setContentType(null) allows, falls back to
        // ShareContentType.FILE.
        share.setType(TextUtils.isEmpty(contentType) ? ShareContentType.FILE : contentType);
        share.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Lets the receiving app read the shared uri through this intent, even without its own
        // permission for it.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Both names are needed: a package without a class is ignored, and the chooser is shown
        // instead.
        if (!TextUtils.isEmpty(componentPackage) && !TextUtils.isEmpty(componentClass)) {
            share.setComponent(new ComponentName(componentPackage, componentClass));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);
            return;
        }
        Intent chooser = Intent.createChooser(share, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Setters return the builder so calls can be chained. Only the context is required; every
     * other field may stay unset.
     */
    public static class Builder {
        private final Context context;
        /**
         * Starts as the generic file type, so a builder without setContentType still shares as a
         * file.
         */
        private String contentType = ShareContentType.FILE;
        private Uri shareFileUri;
        private String title;
        private String componentPackage;
        private String componentClass;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Shares straight to this app's activity instead of through the chooser.
         */
        public Builder setShareToComponent(String packageName, String className) {
            this.componentPackage = packageName;
            this.componentClass = className;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
