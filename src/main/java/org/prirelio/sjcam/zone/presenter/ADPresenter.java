/*
 * Decides when to show a cached advertisement image and keeps that cache current. checkAD limits
 * network requests to one per minute using a saved timestamp. requestAD then fetches the ad
 * description and, only when its id is newer than the stored one, saves its id, show quota, time
 * window and link to private shared preferences and downloads the image through Glide into a fixed
 * cache file. checkShow later reads those same preferences and that file to decide whether to show
 * the ad now, recording each display.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;

import org.prirelio.sjcam.zone.model.ADModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class ADPresenter extends SBasePresenter {


  /**
   * All ad state lives in this one private preferences file and is shared between checkAD,
   * requestAD and checkShow.
   */
  private static final String PREFERENCES_NAME = "adpreferences";
  private static final String KEY_ID = "ad_id";
  private static final String KEY_COUNT = "ad_count";
  private static final String KEY_START_TIME = "ad_start_time";
  private static final String KEY_END_TIME = "ad_end_time";
  private static final String KEY_LINK = "ad_link";
  private static final String KEY_REQUEST_TIME = "ad_request_time";
  private static final String KEY_SHOW_COUNT = "ad_show_count";
  private static final String KEY_SHOW_TIME = "ad_show_time";

  /**
   * Minimum gap between two displays: 10 * 60 * 1000 = 600000 ms, that is ten minutes.
   */
  private static final int AD_SHOW_TIME = 10 * 60 * 1000;
  /**
   * Minimum gap between two ad requests: 60 * 1000 = 60000 ms, one minute.
   */
  private static final int REQUEST_TIME = 60 * 1000;
  private static final String FILE_NAME = "adImage.jpg";

  private final Context mContext;
  private final SharedPreferences mPreferences;
  private final File mAdImageFile;


  /**
   * Set only when checkShow returns true, so getLink gives null before the first such call, or if
   * no link was stored.
   */
  private String mLink;

  public ADPresenter(Context context) {
    mContext = context;
    // The image path is cacheDir/ad/adImage.jpg, the same path downloadADImage creates and copies
    // into.
    mAdImageFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "ad", FILE_NAME);
    mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public String getAdImagePath() {
    return mAdImageFile.exists() ? mAdImageFile.getAbsolutePath() : null;
  }

  public String getLink() {
    return mLink;
  }

  /**
   * Returns true and records the display only when all of these hold: the image file exists, the
   * current time in seconds lies within the stored start and end times, this display would not
   * exceed the stored count, and more than ten minutes have passed since the last display.
   */
  public boolean checkShow() {
    if (!mAdImageFile.exists()) {
      return false;
    }

    try {
      int startTime = mPreferences.getInt(KEY_START_TIME, 0);
      int endTime = mPreferences.getInt(KEY_END_TIME, 0);
      int count = mPreferences.getInt(KEY_COUNT, 0);
      long adShowTime = mPreferences.getLong(KEY_SHOW_TIME, 0);
      long now = System.currentTimeMillis();
      // The stored start and end times are in seconds, so the millisecond clock is divided by 1000
      // for them, while the gap since the last display stays in milliseconds.
      long nowTime = now / 1000L;
      // showCount is the number this display would be; with a stored count of 3 and 3 shows
      // already recorded it becomes 4, and the check below fails.
      int showCount = mPreferences.getInt(KEY_SHOW_COUNT, 0) + 1;
      // With nothing stored, start, end and count are all 0, so showCount 1 exceeds count and
      // nothing is shown.
      if (nowTime >= startTime && nowTime <= endTime && showCount <= count && (now - adShowTime) > AD_SHOW_TIME) {
        LogUtils.d("显示广告");
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_SHOW_TIME, now);
        editor.putInt(KEY_SHOW_COUNT, showCount);
        // commit writes synchronously, so the new time and count are saved before true is
        // returned.
        editor.commit();
        mLink = mPreferences.getString(KEY_LINK, null);
        return true;
      }
    } catch (Exception e) {

    }
    // Reached when any condition fails, or when reading preferences threw, for example because a
    // key holds a value of another type.
    return false;
  }

  @Override
  public void release() {
    super.release();
  }

  /**
   * Does nothing when offline, or when less than REQUEST_TIME has passed since the last attempt; a
   * previous request 30000 ms ago gives result 30000 < 60000 and returns early.
   */
  public void checkAD() {
    if (!NetUtils.isNetworkAvailable(mContext)) {
      return;
    }

    long lastRequestTime = mPreferences.getLong(KEY_REQUEST_TIME, 0);
    long currentTimeMillis = System.currentTimeMillis();
    long result = currentTimeMillis - lastRequestTime;
    LogUtils.d(result + "|" + REQUEST_TIME);
    if (result < REQUEST_TIME) {
      LogUtils.d("不请求广告--->>>短时间");
      return;
    }

    // The timestamp is saved before the request is sent, so a failed request still blocks another
    // attempt for a minute.
    mPreferences.edit().putLong(KEY_REQUEST_TIME, currentTimeMillis).commit();
    LogUtils.d("请求广告--->>>");
    requestAD();
  }



  private void requestAD() {
    SNetWorkRequest<ADModel> request = new SNetWorkRequest<>(new SNetListener<ADModel>() {
      @Override
      public void onResponse(ADModel model) {
        if (model != null) {
          try {
            String url = model.getImageUrl();
            int oldAdId = mPreferences.getInt(KEY_ID, 0);
            // Skips the update when there is no image URL, the id is not positive, or the id is
            // not greater than the stored one; with stored id 5, a received id of 5 changes
            // nothing while 6 replaces the ad.
            if (TextUtils.isEmpty(url) || model.id <= 0 || model.id <= oldAdId) {
              LogUtils.d("不需要更新广告资源");
              return;
            }
            LogUtils.d("更新广告资源");
            SharedPreferences.Editor editor = mPreferences.edit();
            // The show counter restarts at 0 for the new ad, and model.time becomes the display
            // quota that checkShow compares against.
            editor.putInt(KEY_SHOW_COUNT, 0);
            editor.putInt(KEY_ID, model.id);
            editor.putInt(KEY_COUNT, model.time);
            editor.putInt(KEY_START_TIME, model.start_time);
            editor.putInt(KEY_END_TIME, model.end_time);
            editor.putString(KEY_LINK, model.link);
            editor.commit();
            // Preferences are committed before the download starts, so if the download fails the
            // new id is already stored and later responses with the same id are skipped, while any
            // earlier image file stays in place.
            downloadADImage(url);
          } catch (Exception e) {

          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        LogUtils.d("广告资源更新失败：");
        volleyError.printStackTrace();
      }
    });
    request.url("api/banner/appinit").send();
  }

  /**
   * Creates the ad cache directory if needed, then has Glide fetch the URL as a file and copy it
   * to adImage.jpg in that directory.
   */
  public void downloadADImage(String coverUrl) {
    File adCacheDir = new File(mContext.getCacheDir().getAbsolutePath() + File.separator + "ad");
    if (!adCacheDir.exists()) {
      adCacheDir.mkdirs();
    }

    Glide.with(mContext).asFile().load(coverUrl).listener(new RequestListener<File>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        // A failed load is ignored, so any earlier image at the target path remains.
        return false;
      }

      @Override
      public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        // This is the same path as mAdImageFile; createNewFile leaves an existing file alone, and
        // FileUtils.copyFile then fills the target from Glide's downloaded file.
        File targetFile = new File(adCacheDir.getAbsolutePath() + File.separator + FILE_NAME);
        try {
          targetFile.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
        FileUtils.copyFile(resource, targetFile);
        // Returning false lets Glide carry on with its normal handling of the result.
        return false;
      }
    }).submit();
  }
}
