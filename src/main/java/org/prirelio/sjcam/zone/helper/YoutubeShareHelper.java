/*
 * Shares the first collected media file to the YouTube app as a video through a send chooser; any
 * type other than 1 only shows an unsupported-photo toast.
 */
package org.prirelio.sjcam.zone.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

/**
 * The media paths come from ShareMediaBaseHelper through getMediaPath, and the Activity is used
 * both to build content URIs and to start the chooser.
 */
public class YoutubeShareHelper extends ShareMediaBaseHelper {
    private final Activity mContext;

    public YoutubeShareHelper(Activity context) {
        super();
        this.mContext = context;
    }

    @Override
    public void share(int type) {
        // 只支持分享视频
        if (type == 1) {
            // Only the first path is shared. With an empty list the path stays empty and the
            // intent is still built from it.
            ArrayList<String> mediaPath = getMediaPath();
            String filePath = "";
            if (!ListUtils.isEmpty(mediaPath)) {
                filePath = mediaPath.get(0);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            boolean isAboveN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // The condition is N and above. The authority string must match the FileProvider
            // declared in the manifest.
            if (isAboveN) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "org.prirelio.sjcam.zone.fileProvider", new File(filePath)));
            } else {
                // Below API 24 a plain file URI is attached instead of a FileProvider content URI.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            }
            intent.setType("video/*");
            // Restricting the package to the YouTube app limits the chooser to that one target.
            intent.setPackage("com.google.android.youtube");

            mContext.startActivity(Intent.createChooser(intent, "Share image via:"));
        } else {
            ToastUtils.showShort(mContext, R.string.unsupport_photo);
        }
    }
}
