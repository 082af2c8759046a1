/*
 * Shows the camera's photos and videos in two tabbed pages, lets the user select items to delete
 * or download, and opens a preview for a tapped item. getData asks HisCamera for a map of file
 * lists and gives the "image" list to page 0 and the "video" list to page 1. Selection mode is one
 * flag, selectEnable, shared by both pages: updateSelectStatus flips it, which also changes the
 * toolbar menu title and shows or hides the bottom bar. Deleting and a finished download both end
 * selection mode. Camera events received while the activity is in the foreground show or hide a
 * busy banner, and the camera reloads the lists when it reports STATEMNG_STOP.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.camera.hicam.HiEventListener;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.HisMediaPreActivity;
import org.prirelio.sjcam.zone.ui.fragment.HisMediaLibFragment;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

public class HisMediaLibActivity extends AppCompatActivity
    implements Toolbar.OnMenuItemClickListener,
    SDownloadManager.OnSDownloadListener,
    HisMediaLibFragment.OnFragmentInteractionListener,
    HiEventListener, View.OnClickListener {

  ViewPager mViewPager;
  Toolbar mToolbar;
  FrameLayout mBottomLayout;
  TextView mTvCameraBusy;

  private HisCamera mHiCamera;
  private ProgressDialog mLoadingDialog;
  private SDownloadDialog mDownloadDialog;
  /**
   * Index 0 is always the photo page and index 1 the video page; getPageTitle, getData, onClick
   * and deleteFile all rely on this order.
   */
  private final List<HisMediaLibFragment> mFragments = new ArrayList<>();
  private static final int REQUEST_CODE = 10;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The screen stays on while this activity is shown, so it does not sleep during loading or
    // downloads.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_his_media_lib);
    mViewPager = (ViewPager) findViewById(R.id.viewpager);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mBottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
    mTvCameraBusy = (TextView) findViewById(R.id.tv_camera_busy);

    findViewById(R.id.ib_delete).setOnClickListener(this);
    findViewById(R.id.ib_download).setOnClickListener(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // This one camera instance serves listing, deleting and the event listener registered in
    // onResume.
    mHiCamera = HisCamera.getHiCamera(this);

    // Registers for EventBus posts handled by event(); onDestroy unregisters.
    EventBusUtils.register(this);

    // The tab strip is created in code and centred inside the toolbar, and the toolbar title is
    // hidden so the tabs take its place.
    TabLayout tabLayout = new TabLayout(this);
    tabLayout.setTabTextColors(getResources().getColor(R.color.grey_text_color),
        getResources().getColor(R.color.white));

    Toolbar.LayoutParams layoutParams =
        new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    mToolbar.addView(tabLayout, layoutParams);

    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    mToolbar.setOnMenuItemClickListener(this);

    // The adapter returns these instances for new pages, and instantiateItem swaps in any restored
    // instance, so the references held here stay the ones the pager shows.
    mFragments.add(HisMediaLibFragment.newInstance());
    mFragments.add(HisMediaLibFragment.newInstance());
    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
    // state; the other page stays started.
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override public Fragment getItem(int position) {
        return mFragments.get(position);
      }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        HisMediaLibFragment fragment =
            (HisMediaLibFragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
      }

      @Override public CharSequence getPageTitle(int position) {
        // Position 0 is titled as photos and every other position as videos, matching getCount of
        // 2.
        return (position == 0) ? getString(R.string.photo) : getString(R.string.video);
      }

      @Override public int getCount() {
        return 2;
      }
    });
    tabLayout.setupWithViewPager(mViewPager);

    // The dialog cannot be dismissed by the user. getData's callback closes it, and deleteFile
    // reuses it with a different message.
    mLoadingDialog =
        ProgressDialog.show(this, getString(R.string.wait), getString(R.string.loading));
    mLoadingDialog.setCancelable(false);
    getData();
  }

  /**
   * The callback does not check errorCode. If the map is null or empty, a toast is shown and both
   * pages keep what they had. A map that lacks one key passes null to that page's update.
   */
  private void getData() {
    mHiCamera.getFileList(new ISCameraCallBack() {
      @Override public void callBack(int errorCode, Object object) {
        mLoadingDialog.dismiss();
        HashMap<String, List<MediaModel>> fileArray = (HashMap<String, List<MediaModel>>) object;
        if (fileArray == null || fileArray.size() == 0) {
          ToastUtils.showShort(HisMediaLibActivity.this, R.string.noFile);
          return;
        }
        mFragments.get(0).update(fileArray.get("image"));
        mFragments.get(1).update(fileArray.get("video"));
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // The listener is added here and removed in onPause, so camera events reach this activity only
    // while it is in the foreground.
    mHiCamera.addHiEventListener(this);
  }

  @Override protected void onPause() {
    super.onPause();
    mHiCamera.removeHiEventListener();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ib_delete:
        deleteFile();
        break;
      case R.id.ib_download: {
        // addAll appends the video selection to the list returned by the photo page, so that list
        // now holds both. With nothing selected on either page, the tap does nothing.
        List<MediaModel> selectedImageFile = mFragments.get(0).getSelectedFile();
        List<MediaModel> selectedVideoFile = mFragments.get(1).getSelectedFile();
        selectedImageFile.addAll(selectedVideoFile);
        if (selectedImageFile.isEmpty()) {
          return;
        }
        downloadFile(selectedImageFile);
        break;
      }
    }
  }

  /**
   * After the user confirms, the camera deletes the combined list. The callback closes the loading
   * dialog, leaves selection mode, and removes each page's own items, whatever errorCode says.
   */
  private void deleteFile() {
    final List<MediaModel> selectedImageFile = mFragments.get(0).getSelectedFile();
    final List<MediaModel> selectedVideoFile = mFragments.get(1).getSelectedFile();
    // selectedImageFile now holds photos and videos for the camera call, while selectedVideoFile
    // still holds only videos. The photo page's remove receives the combined list.
    selectedImageFile.addAll(selectedVideoFile);
    if (selectedImageFile.isEmpty()) {
      return;
    }
    new AlertDialog.Builder(this).setTitle(getString(R.string.delete))
        .setMessage(getString(R.string.isDelete))
        .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            mLoadingDialog.setMessage(getString(R.string.delete));
            mLoadingDialog.show();
            mHiCamera.deleteFile(selectedImageFile, new ISCameraCallBack() {
              @Override public void callBack(int errorCode, Object object) {
                mLoadingDialog.dismiss();
                updateSelectStatus();
                mFragments.get(0).remove(selectedImageFile);
                mFragments.get(1).remove(selectedVideoFile);
              }
            });
          }
        })
        .setNegativeButton(getString(R.string.cancel), null)
        .show();
  }

  /**
   * Creates the download dialog on first use with this activity as listener. reSet clears earlier
   * tasks before one task is queued per model, from its camera path to its local path. If the
   * dialog is already attached it is dismissed rather than shown again.
   */
  private void downloadFile(List<MediaModel> list) {
    if (mDownloadDialog == null) {
      mDownloadDialog = new SDownloadDialog();
      mDownloadDialog.setOnDownloadListener(this);
    }
    isDownloading = true;
    mDownloadDialog.reSet();
    for (MediaModel model : list) {
      // mkdir creates only the last folder, so the parent returned by getSdPath must already
      // exist. The check runs again for each model.
      File mkdirs = new File(FileUtils.getSdPath("SJCAM/fun"));
      if (!mkdirs.exists()) {
        mkdirs.mkdir();
      }
      mDownloadDialog.addTask(model.getPath(), model.getLocalPath());
    }
    if (mDownloadDialog.isAdded()) {
      mDownloadDialog.dismiss();
    } else {
      mDownloadDialog.show(getSupportFragmentManager(), "SDownloadDialog");
    }
  }

  /**
   * Used when a page asks to download one item. Setting selectEnable to true makes the
   * updateSelectStatus call in onAllDownloadFinish turn it back to false and hide the bottom bar,
   * even if selection mode was off when the download started.
   */
  private void downloadFile(MediaModel model) {
    if (mDownloadDialog == null) {
      mDownloadDialog = new SDownloadDialog();
      mDownloadDialog.setOnDownloadListener(this);
    }
    isDownloading = true;
    selectEnable = true;
    mDownloadDialog.reSet();
    File mkdirs = new File(FileUtils.getSdPath("SJCAM/fun"));
    if (!mkdirs.exists()) {
      mkdirs.mkdir();
    }
    mDownloadDialog.addTask(model.getPath(), model.getLocalPath());
    if (mDownloadDialog.isAdded()) {
      mDownloadDialog.dismiss();
    } else {
      mDownloadDialog.show(getSupportFragmentManager(), "SDownloadDialog");
    }
  }

  /**
   * EventBus subscriber; it closes the activity only for the tag id checked here and ignores every
   * other event.
   */
  @Subscribe public void event(EventModel eventModel) {
    if (eventModel.modelTagId == 33) {
      finish();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_his_media_lib_select, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  private boolean isDownloading = false;
  /**
   * True while selection mode is on. The bottom bar with the delete and download buttons is
   * visible only then.
   */
  private boolean selectEnable = false;

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_action_select:
        updateSelectStatus();
        break;
    }
    // Returning false reports the click as not consumed, including for the select item.
    return false;
  }

  /**
   * Worked case: with selectEnable false, the first menu item is retitled to cancel and the bottom
   * bar shown, then the flag becomes true and both pages enable selection. The next call reverses
   * each step. The first menu item is the one inflated from menu_his_media_lib_select.
   */
  private void updateSelectStatus() {
    MenuItem equalizerItem = mToolbar.getMenu().getItem(0);
    if (selectEnable) {
      if (equalizerItem != null) {
        equalizerItem.setTitle(R.string.select);
      }
      mBottomLayout.setVisibility(View.GONE);
    } else {
      if (equalizerItem != null) {
        equalizerItem.setTitle(R.string.cancel);
      }
      mBottomLayout.setVisibility(View.VISIBLE);
    }
    selectEnable = !selectEnable;
    mFragments.get(0).selectEnable(selectEnable);
    mFragments.get(1).selectEnable(selectEnable);
  }

  @Override public void onSDownloadFinish(String filePath) {
    // Each finished file sets a flag on LocalMediaFragment's companion; the path itself is not
    // used here.
    LocalMediaFragment.Companion.setDownloadFile(true);
  }

  /**
   * Once every task ends, successful or not, selection mode is toggled off and both pages redraw.
   */
  @Override public void onAllDownloadFinish(int total, int success, int failed) {
    isDownloading = false;
    updateSelectStatus();
    mFragments.get(0).notifyDataSetChanged();
    mFragments.get(1).notifyDataSetChanged();
  }

  /**
   * Left empty; this activity reacts only to per-file and overall completion.
   */
  @Override public void onStartDownload(long max) {

  }

  @Override public void onSDownload(int progress, int max, int donwnloadCount) {

  }

  @Override public void onDownloadError(String error) {

  }

  /**
   * A page requests the download of a single item, which goes through the one-model overload.
   */
  @Override public void onDownloadMedia(MediaModel item) {
    downloadFile(item);
  }

  @Override public void onMediaOnClick(int position) {
    Intent intent = new Intent(this, HisMediaPreActivity.class);
    // The preview receives the list of the tab currently shown, and position indexes into that
    // list. The cast requires getMediaModels() to return an ArrayList.
    intent.putParcelableArrayListExtra("extra_items",
        (ArrayList<? extends Parcelable>) mFragments.get(mViewPager.getCurrentItem())
            .getMediaModels());
    intent.putExtra("extra_index", position);
    // REQUEST_CODE lets onActivityResult recognise the result of this preview.
    startActivityForResult(intent, REQUEST_CODE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // With RESULT_OK, data must carry "extra_items". Only the current tab's fragment is refreshed
    // from it.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
      ArrayList<MediaModel> models =
          data.getParcelableArrayListExtra("extra_items");
      mFragments.get(mViewPager.getCurrentItem()).update(models);
    }
  }

  /**
   * Only these two event ids are handled. On STATEMNG_STOP the banner is hidden and the file lists
   * are fetched again.
   */
  @Override public void onHiEvent(HisCamera.Message message) {
    if (TextUtils.equals(message.eventid, "STATEMNG_START")) {
      mTvCameraBusy.setVisibility(View.VISIBLE);
    }
    if (TextUtils.equals(message.eventid, "STATEMNG_STOP")) {
      mTvCameraBusy.setVisibility(View.GONE);
      getData();
    }
  }
}
