/*
 * Shares the base helper's media paths through the Facebook SDK share dialog. share turns at most
 * the first six paths into photos (type 0) or videos (any other type). Each path becomes a URI
 * through getUri. All media go into one ShareMediaContent, which is shown in a ShareDialog on the
 * held Activity.
 */
package org.prirelio.sjcam.zone.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.utils.ListUtils;

/**
 * facebook分享
 */
public class FaceBookShareHelper extends ShareMediaBaseHelper {
    private final Activity mContext;

    public FaceBookShareHelper(Activity context) {
        mContext = context;
    }

    @Override
    public void share(int type) {
        ArrayList<String> mediaPath = getMediaPath();
        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
        // Only 0 selects photos; 1 and every other value take the video branch. An empty photo
        // list adds nothing, so the dialog gets content with no media.
        if (type == 0) {
            if (!ListUtils.isEmpty(mediaPath)) {
                // Caps the count at six. With 9 paths, indices 0 to 5 are added and 6 to 8 are
                // dropped. With 4 paths, all four are added by the else loop.
                if (mediaPath.size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        setPhotoMedium(mediaPath, builder, i);
                    }
                } else {
                    for (int i = 0; i < mediaPath.size(); i++) {
                        setPhotoMedium(mediaPath, builder, i);
                    }
                }
            }
        } else {
            if (mediaPath.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    setVideoMedium(mediaPath, builder, i);
                }
            } else {
                for (int i = 0; i < mediaPath.size(); i++) {
                    setVideoMedium(mediaPath, builder, i);
                }
            }
        }
        ShareMediaContent shareMediaContent = builder.build();
        ShareDialog shareDialog = new ShareDialog(mContext);
        // AUTOMATIC leaves it to the SDK to pick how the dialog is presented.
        shareDialog.show(shareMediaContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Adds the video at index i, so i must be below the list size; the callers' loops keep it
     * there.
     */
    private void setVideoMedium(ArrayList<String> list, ShareMediaContent.Builder builder, int i) {
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(getUri(list.get(i)))
                .build();
        builder.addMedium(video);
    }

    private void setPhotoMedium(ArrayList<String> list, ShareMediaContent.Builder builder, int i) {
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(getUri(list.get(i)))
                .build();
        builder.addMedium(photo);
    }

    /**
     * create a uri
     */
    private Uri getUri(String path) {
        Uri uri;
        // From API level N on a FileProvider content URI is used. The authority must match a
        // declared provider, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "org.prirelio.sjcam.zone.fileProvider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }
}
