/*
 * Settings screen where a PreferenceGroup forwards taps on its PreferenceSubWidget rows to
 * onSubPrefenceClick, which switches on the row's view id. The sound, vibrate and recommendation
 * switches are saved through ConfUtils and read back in onCreate. Sound and vibrate are also
 * applied to the default push notification builder at startup and each time either one changes.
 * Other rows open the storage or disclaimer screens, clear the image and video caches on a
 * background thread, or copy a filing number and offer to open a lookup page in the browser.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class PreferenceActivity extends BaseActivity implements PreferenceGroup.OnSubPrefenceClick {
    /**
     * Keys under which the sound and vibrate switches are stored; values are read back with these
     * exact strings, so renaming them drops the saved choices.
     */
    private static final String SOUND_SWITCH = "sound_switch";
    private static final String VIBARATE_SWITCH = "VIBRATE_switch";
    PreferenceGroup mPfGroup;
    PreferenceSubWidget mAppVersion;
    PreferenceSubWidget mCache;
    PreferenceSubWidget mSound;
    PreferenceSubWidget mVibrate;
    PreferenceSubWidget mRecommend;
    PreferenceSubWidget mDownloadPath;
    PreferenceSubWidget mBeianView;
    private final int itemIndex = -1;
    private String[] stringArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        mPfGroup = (PreferenceGroup) findViewById(R.id.pf_group);
        mAppVersion = (PreferenceSubWidget) findViewById(R.id.ps_appversion);
        mCache = (PreferenceSubWidget) findViewById(R.id.ps_cache);
        mSound = (PreferenceSubWidget) findViewById(R.id.ps_sound);
        mVibrate = (PreferenceSubWidget) findViewById(R.id.ps_vibrate);
        mRecommend = (PreferenceSubWidget) findViewById(R.id.ps_recommend);
        mDownloadPath = (PreferenceSubWidget) findViewById(R.id.ps_download_path);
        mBeianView = (PreferenceSubWidget) findViewById(R.id.ps_beian);

        // The filing row is only made visible for the China area; otherwise it keeps the
        // visibility given in the layout.
        if (CountryUtils.isChinaArea()) {
            mBeianView.setVisibility(View.VISIBLE);
        }
        // On Android 10 and later the download-path row shows only when more than one external
        // media volume exists. For example, primary storage plus an SD card gives two names and
        // the row shows, while a single volume hides it. On older versions the row keeps its
        // layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> shared = new ArrayList<>(MediaStore.getExternalVolumeNames(this));
            mDownloadPath.setVisibility(shared.size() > 1 ? View.VISIBLE : View.GONE);
        }

        stringArray = getResources().getStringArray(R.array.media_download_path);
        mPfGroup.setOnSubPrefenceClickListener(this);
        mAppVersion.setDesc(ConfUtils.getAPPVersion(this));
        // Both directories are measured together so the row shows one combined size; clearCache
        // later empties Glide's disk cache and the video cache directory.
        File imgCache = Glide.getPhotoCacheDir(this, "GlideCache");
        File videoCache = FileUtils.getVideoCacheDir(this);

        mCache.setDesc(FileUtils.getTotlaCacheSize(this, Arrays.asList(imgCache, videoCache)));

        boolean s = ConfUtils.getBoolean(SOUND_SWITCH);
        boolean v = ConfUtils.getBoolean(VIBARATE_SWITCH);
        mSound.setChecked(s);
        mVibrate.setChecked(v);

        // Recommendation counts as on when no value has ever been stored, while sound and vibrate
        // take whatever ConfUtils.getBoolean returns for a missing key.
        if (ConfUtils.contains("RECOMMEND")) {
            boolean b = ConfUtils.getBoolean("RECOMMEND");
            mRecommend.setChecked(b);
        } else {
            mRecommend.setChecked(true);
        }

        // Applies the stored sound and vibrate choices to the push notification builder each time
        // the screen is created.
        setNotification(s, v);

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onSubPrefenceClick(final PreferenceSubWidget sub) {
        switch (sub.getId()) {
            case R.id.ps_download_path:
                startActivity(new Intent(this, StorageManagerActivity.class));
                break;
            case R.id.ps_cache:
                clearCache();
                break;
            case R.id.ps_sound:
                // sub.isChecked() already holds the new state here, so it is saved as is and
                // combined with the other switch's current state.
                ConfUtils.putBoolean(SOUND_SWITCH, sub.isChecked());
                setNotification(sub.isChecked(), mVibrate.isChecked());
                break;
            case R.id.ps_vibrate:
                ConfUtils.putBoolean(VIBARATE_SWITCH, sub.isChecked());
                setNotification(mSound.isChecked(), sub.isChecked());
                break;
            case R.id.ps_recommend:
                // Switching recommendation on is saved at once. Switching it off needs
                // confirmation: OK stores false, and Cancel sets the switch back to checked
                // without writing anything, so the stored value stays as it was. The dialog cannot
                // be cancelled, so one of the two buttons must be chosen.
                if (sub.isChecked()) {
                    ConfUtils.putBoolean("RECOMMEND", true);
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(PreferenceActivity.this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.turn_off_recommendation_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ConfUtils.putBoolean("RECOMMEND", false);

                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sub.setChecked(true);
                                }
                            })
                            .show();

                }
                break;
            case R.id.ps_user_agreement:
                Intent intent2 = new Intent(PreferenceActivity.this, DisclaimerActivity.class);
                // EXTRA_TYPE selects the content in DisclaimerActivity: 2 for the user-agreement
                // row here and 1 for the disclaimer row below.
                intent2.putExtra("EXTRA_TYPE", 2);
                startActivity(intent2);
                break;
            case R.id.ps_disclaimer:
                Intent intent = new Intent(PreferenceActivity.this, DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.ps_beian:
                // The filing number is copied to the clipboard first, and the dialog then asks
                // before opening the lookup page in a browser.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", "粤ICP备14094864号-9A"));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                String prompt = getString(R.string.prompt);
                builder.setTitle(prompt);
                builder.setMessage("已将备案编号复制到剪贴板,即将打开浏览器查询!");
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = "https://beian.miit.gov.cn/";
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        // If no activity can handle the view intent, the exception is caught and
                        // the dialog simply closes.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the two switches onto Notification defaults. Sound alone gives DEFAULT_SOUND, vibrate
     * alone gives DEFAULT_VIBRATE, and both OR the two flags together. With neither, it falls back
     * to DEFAULT_LIGHTS, so a notification still has one default effect. A new builder is
     * registered as the default on every call.
     */
    private void setNotification(boolean s, boolean v) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getBaseContext());
        LogUtils.d("sound:" + s + "------vibrate:" + v);
        if (s && !v) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (!s && v) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (s && v) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Asks for confirmation, then clears on a worker thread, because Glide's clearDiskCache must
     * not run on the main thread and deleting video files is disk I/O.
     */
    private void clearCache() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.clean_cache_tips));

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(PreferenceActivity.this).clearDiskCache();
                        try {
                            // A failure while deleting the video cache is only printed; the steps
                            // below still run.
                            FileUtils.cleanVideoCacheDir(PreferenceActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The label and toast must be updated on the UI thread. The size is set to
                        // a fixed zero text rather than measured again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCache.setDesc("0.00 B");
                                ToastUtils.showShort(PreferenceActivity.this, R.string.success_clean_cache);
                            }
                        });
                    }
                }).start();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();

    }

}
