/*
 * Shares a list of media paths to a platform chosen by an integer code. Each share call picks a
 * helper, hands it the paths and the platform code, and starts sharing with the given share type.
 * The last helper is kept so callers can reach it through getSharePlatform.
 */
package org.prirelio.sjcam.zone.presenter;

import android.app.Activity;

import com.dalrivio.publik.mvp.persenter.BasePresenter;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.helper.DouYinShareHelper;
import org.prirelio.sjcam.zone.helper.FaceBookShareHelper;
import org.prirelio.sjcam.zone.helper.InstagramShareHelper;
import org.prirelio.sjcam.zone.helper.ShareMediaBaseHelper;
import org.prirelio.sjcam.zone.helper.WechatShareHelper;
import org.prirelio.sjcam.zone.helper.YoutubeShareHelper;

public class ShareMediaPresenter extends BasePresenter {
    private final Activity mContext;
    private ShareMediaBaseHelper helper;
    public ShareMediaPresenter(Activity mContext) {
        this.mContext = mContext;
    }

    public void share(ArrayList<String> mediaPath, int shareType, int platform){
        // Codes 0, 1, 3, 4 and 5 choose a helper. Any other code, such as 2, leaves the helper
        // from the previous call in place, and that helper is then given the new platform code.
        if (platform == 0){
            helper = new DouYinShareHelper(mContext);
        } else if (platform == 1) {
            helper = new WechatShareHelper(mContext);
        } else if (platform == 3) {
            helper = new FaceBookShareHelper(mContext);
        } else if (platform == 4) {
            helper = new YoutubeShareHelper(mContext);
        } else if (platform == 5) {
            helper = new InstagramShareHelper(mContext);
        }
        // Requires helper to be non-null. This holds only if this call or an earlier one matched a
        // code.
        helper.setMediaPath(mediaPath);
        helper.setPlatform(platform);
        helper.share(shareType);
    }

    /**
     * Returns null until the first share call sets a helper.
     */
    public ShareMediaBaseHelper getSharePlatform() {
        return helper;
    }
}
