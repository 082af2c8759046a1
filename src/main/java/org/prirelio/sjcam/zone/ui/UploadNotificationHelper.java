/*
 * Shows one progress notification per upload, keeping each builder in a sparse array under the
 * same int that serves as the notification id. That id is the hashCode of the file path, or of the
 * url when the path is empty (add2/done2 always use the url), so later calls must pass the same
 * string. The add methods lazily create the manager and map. Update, error and done return
 * silently before any add, or when no builder matches. Done and error remove the entry. Release
 * cancels the app's notifications and drops the map and context.
 */
package org.prirelio.sjcam.zone.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.NotificationCompat;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class UploadNotificationHelper {
    /**
     * Used both to create the channel and to bind builders to it on API 26 and later.
     */
    private final String channelId="upload_channel_id";
    private Context mContext;
    private final String mTitle;
    private final String mStartTitle;
    private final String mDoneTitle;
    private NotificationManager mNotificationManager;
    /**
     * Key is a string's hashCode; two different strings with equal hashes would share one entry
     * and one notification.
     */
    private SparseArrayCompat<NotificationCompat.Builder> mNotifications;
    /**
     * Set only on API 26+, and read only on that same branch.
     */
    NotificationChannel channel;

    /**
     * mTitle is the fixed content title, mStartTitle the text while uploading, mDoneTitle the text
     * after success.
     */
    public UploadNotificationHelper(Context mContext, String mTitle, String mStartTitle, String mDoneTitle) {
        this.mContext = mContext;
        this.mTitle = mTitle;
        this.mStartTitle = mStartTitle;
        this.mDoneTitle = mDoneTitle;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        channel = new NotificationChannel(channelId, "upload_channel", NotificationManager.IMPORTANCE_LOW);
        }
    }
    /**
     * Maximum of every progress bar; it stays 0 unless setCount is called before adding or
     * updating.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    private NotificationCompat.Builder builder;

    private Notification notification;

    // Notifications are keyed by the file path hash, or by the url hash when no path is given
    public void addNotification(String url, String filpath) {
        // The manager is first created here, which is why the update, error and done methods bail
        // out if no add has run.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mNotifications == null) {
            mNotifications = new SparseArrayCompat<>();
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel that already exists with the same values does nothing, so
            // calling this on every add is harmless.
            mNotificationManager.createNotificationChannel(channel);
            builder= new NotificationCompat.Builder(mContext, channelId);
        } else {
            // Before API 26 the channel id is ignored.
            builder = new NotificationCompat.Builder(mContext, "");
        }
        // The bar stays indeterminate until the first updateProgress call.
        builder.setProgress(count, 0, true);
        builder.setContentTitle(mTitle);
        builder.setContentText(mStartTitle);
        builder.setSmallIcon(R.drawable.ic_file_upload_black_24dp);

        Notification notification = builder.build();
        // Plain assignment drops the builder's flags and marks the notification ongoing, so the
        // user cannot swipe it away mid-upload.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Example: with filpath null or "", the key is url.hashCode(), so url must then be
        // non-null.
        mNotifications.put(TextUtils.isEmpty(filpath) ? url.hashCode():filpath.hashCode(), builder);
        mNotificationManager.notify(TextUtils.isEmpty(filpath) ? url.hashCode():filpath.hashCode(), notification);
    }


    /**
     * Same as addNotification, but always keyed by url; filpath is ignored and an empty url adds
     * nothing. Pair it with notificationDone2.
     */
    public void addNotification2(String url, String filpath) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mNotifications == null) {
            mNotifications = new SparseArrayCompat<>();
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(channel);
            builder= new NotificationCompat.Builder(mContext, channelId);
        } else {
            builder = new NotificationCompat.Builder(mContext, "");
        }
        builder.setProgress(count, 0, true);
        builder.setContentTitle(mTitle);
        builder.setContentText(mStartTitle);
        builder.setSmallIcon(R.drawable.ic_file_upload_black_24dp);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotifications.put(url.hashCode(), builder);
        mNotificationManager.notify(url.hashCode(), notification);
    }


    /**
     * Looks up only by filPath's hash, so notifications keyed by url (empty path, or
     * addNotification2) are never updated here.
     */
    public void updateProgress(String url, String filPath, int progress) {
        if (mNotificationManager == null || mNotifications == null || TextUtils.isEmpty(filPath)) {
            return;
        }
        NotificationCompat.Builder builder = mNotifications.get(filPath.hashCode());
        if (builder == null) {
            return;
        }

        // The bar becomes determinate; with count 10 and progress 3, it shows 3 of 10.
        builder.setProgress(count, progress, false);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(filPath.hashCode(), notification);
    }

    public void notificationError(String url, String id, String msg) {
        if (mNotificationManager == null || mNotifications == null || TextUtils.isEmpty(url)) {
            return;
        }
        // id must be the string used as the key when adding (for example the file path); with id
        // empty, the url hash is used.
        int key = TextUtils.isEmpty(id) ? url.hashCode() : id.hashCode();
        NotificationCompat.Builder builder = mNotifications.get(key);
        if (builder == null) {
            return;
        }
        // Removing first means repeated error or done calls for this key return early.
        mNotifications.remove(key);
        // Max 0 with indeterminate false removes the progress bar.
        builder.setProgress(0, 0, false);
        builder.setContentText(msg);
        builder.setSmallIcon(R.drawable.ic_error_black_24dp);
        Notification notification = builder.build();
        // The ongoing flag sat on earlier Notification objects, not on the builder, so this one is
        // dismissable and cancels itself when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(key, notification);

    }

    /**
     * Keyed the same way as addNotification. A positive contentId makes a tap open the detail
     * screen for that content.
     */
    public void notificationDone(String url, String filPath,int contentId) {
        if (mNotificationManager == null || mNotifications == null) {
            return;
        }
        NotificationCompat.Builder builder = mNotifications.get(TextUtils.isEmpty(filPath) ? url.hashCode():filPath.hashCode());
        if (builder == null) {
            return;
        }
        if (contentId > 0) {
            Intent intent = new Intent(mContext, SContentDetailedActivityNew.class);
            SContentDetailedModel model = new SContentDetailedModel();
            model.setContentID(contentId);
            intent.putExtra("model", model);

            // The content id as request code gives each content its own PendingIntent, so a later
            // call does not overwrite the extras of an earlier one.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, contentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        builder.setProgress(0, 0, false);
        builder.setContentText(mDoneTitle);

        builder.setSmallIcon(R.drawable.ic_done_black_24dp);

        Notification notification = builder.build();
        // Assignment leaves only auto-cancel, clearing the ongoing state of the upload phase.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(TextUtils.isEmpty(filPath) ? url.hashCode():filPath.hashCode(), notification);

        // Once the entry is removed, later updates for this key find no builder and stop.
        mNotifications.remove(TextUtils.isEmpty(filPath) ? url.hashCode():filPath.hashCode());

        // Posts an EventModel with code 89 through EventBusUtils so subscribers learn that an
        // upload has finished.
        EventBusUtils.post(new EventModel("", 89));

    }

    /**
     * Counterpart of addNotification2, always keyed by url. Unlike notificationDone, it posts no
     * bus event.
     */
    public void notificationDone2(String url, String filPath,int contentId) {
        if (mNotificationManager == null || mNotifications == null ||TextUtils.isEmpty(url) ) {
            return;
        }
        NotificationCompat.Builder builder = mNotifications.get(url.hashCode());
        if (builder == null) {
            return;
        }
        if (contentId > 0) {
            Intent intent = new Intent(mContext, SContentDetailedActivityNew.class);
            SContentDetailedModel model = new SContentDetailedModel();
            model.setContentID(contentId);
            intent.putExtra("model", model);

            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, contentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        builder.setProgress(0, 0, false);
        builder.setContentText(mDoneTitle);

        builder.setSmallIcon(R.drawable.ic_done_black_24dp);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(url.hashCode(), notification);

        mNotifications.remove(url.hashCode());
    }

    /**
     * cancelAll clears every notification this app posted, not only the ones tracked here.
     * Afterwards the map is null, so update, error and done return early.
     */
    public void release() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        if (mNotifications != null) {

            mNotifications.clear();
            mNotifications = null;
        }
        // Dropping the context keeps the helper from holding it alive after release.
        mContext = null;
    }

}
