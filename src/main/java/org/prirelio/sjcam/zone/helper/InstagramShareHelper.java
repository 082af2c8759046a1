package org.prirelio.sjcam.zone.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

/**
 * instagram分享
 */
public class InstagramShareHelper extends ShareMediaBaseHelper {
    private final Activity mContext;

    public InstagramShareHelper(Activity context) {
        mContext = context;
    }

    @Override
    public void share(int type) {
        // Stops early with a toast, posted to the UI thread, when Instagram is not installed.
        if (!ConfUtils.isAppInstalled(mContext, "com.instagram.android")) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext, R.string.install_ins);
                }
            });
            return;
        }
        ArrayList<String> mediaPath = getMediaPath();
        String filePath = "";
        // Only the first path is shared, and any others are ignored.
        if (!ListUtils.isEmpty(mediaPath)) {
            filePath = getMediaPath().get(0);
        }
        // Any type other than 1 is shared as an image.
        String type_of_share = "image/*";

        if (type == 1) {
            type_of_share = "video/*";
        } else if (type == 0) {
            type_of_share = "image/*";
        }
        createInstagramIntent(type_of_share, filePath);
    }

    /**
     * instagram intent
     */
    private void createInstagramIntent(String type, String mediaPath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri;
        // From API level N on a FileProvider content URI is used. The authority must match a
        // declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "org.prirelio.sjcam.zone.fileProvider", media);
        } else {
            uri = Uri.fromFile(media);
        }
        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Limits the chooser to the Instagram package.
        share.setPackage("com.instagram.android");
        mContext.startActivity(Intent.createChooser(share, "Share to"));
    }
}
