/*
 * Pages through one of the camera's media lists in a ViewPager and lets the user delete, download,
 * share or edit the current item. An intent extra picks the list: photos, videos or audio.
 * Download, share and edit each set downloadFunction, pass the storage permission check and then
 * call downloadFile. A file already in the local folder goes straight to its follow-up; otherwise
 * SDownloadDialog fetches it and onAllDownloadFinish runs the follow-up. Deletion asks the camera
 * to remove the file, drops it from mDatas and posts an event for other screens. Editing imports
 * the local file into scenes, and the editor's result comes back through mMainEditLauncher or
 * onActivityResult.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.mvp.model.ImportModel;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraMediaLibPreViewC100Adapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.SShareVideoActivity;
import org.prirelio.sjcam.zone.ui.activity.ShareMediaActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片，视频
 */
public class CameraMediaLibPreViewActivityC100 extends AppCompatActivity implements ViewPager.OnPageChangeListener, SDownloadManager.OnSDownloadListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {

public static String EX_DATAS = "DATAS";
public static String EX_INDEX = "INDEX";
/**
 * Read in onCreate to pick the list: 0 loads photos, 1 loads videos, and any other value loads
 * audio.
 */
public static String EX_DATATYPE = "DATE_TYPE";

//是否是360摄像机
public static String EX_ISCAM360 = "ISCAM360";
/**
 * Passed to EasyPermissions and checked again in onPermissionsGranted, so only this request leads
 * on to downloadFile.
 */
private static final int RC_EXTERNAL_STORAGE = 360;
// 0: download only, 1: share after download, 2: edit after download
private int downloadFunction = 0;
ImageView mIvBack;
TextView mTvTitle;
ImageView mIvDelete;
/**
 * Holds the list returned by SCamera for the chosen type, cast to ArrayList. delete removes items
 * from it in place, and the adapter is built on the same reference.
 */
private ArrayList<FileBean> mDatas;
private int mDataType;
/**
 * A DCIM subfolder picked by mIs360. Downloads are written to mDownloadPath + "/" + file name, and
 * downloadFile checks that same path to skip a download.
 */
private String mDownloadPath;
private SDownloadDialog mDownloadDialog;
private boolean mIs360;
private boolean isPanoram;
private String enddingVideoPath;
private AlertDialog mDeleteDialog;
private CameraMediaLibPreViewC100Adapter mAdapter;
private ActivityResultLauncher mMainEditLauncher;
/**
 * Storage permissions asked for below API 33.
 */
private final String[] perms = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
};
/**
 * Media permissions asked for on API 33 (TIRAMISU) and above, where the storage pair above is not
 * used.
 */
private final String[] perms33 = {
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO
};

ViewPager mVpVpg;
/**
 * Set to a new task on every refreshDownLoadState call.
 */
private RefreshTask mRefreshTask;

/**
 * Passes only the start index, the 360 flag and the data type. onCreate fetches the media list
 * itself from SCamera by that type.
 */
public static void open(Context ctx, List<FileBean> datas, int index, boolean is360, int dataType) {
    Intent it = new Intent(ctx, CameraMediaLibPreViewActivityC100.class);
    it.putExtra(EX_INDEX, index);
    it.putExtra(EX_ISCAM360, is360);
    it.putExtra(EX_DATATYPE, dataType);
    ctx.startActivity(it);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_media_pre_view_c100);

    mIvBack = findViewById(R.id.iv_back);
    mTvTitle = findViewById(R.id.tv_title);
    mVpVpg = findViewById(R.id.vp_vpg);
    mIvDelete = findViewById(R.id.iv_delete);
    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.iv_delete).setOnClickListener(this);
    findViewById(R.id.iv_download).setOnClickListener(this);
    findViewById(R.id.iv_share).setOnClickListener(this);
    findViewById(R.id.iv_edit).setOnClickListener(this);

    // toEditVideo later calls SdkEntry.getSdkService(), so the SDK is initialized here first if
    // the application has not done so yet.
    if (!SdkEntry.isInitialized()) {
        ((AppInit) getApplication()).initializeSdk();
    }
    Intent it = getIntent();
    // Without an intent the views and listeners are set up, but no list or adapter is loaded.
    if (it == null) {
        return;
    }

    LogUtils.d("new :" + mDatas);
    int index = it.getIntExtra(EX_INDEX, 0);
    mIs360 = it.getBooleanExtra(EX_ISCAM360, false);
    mDataType = it.getIntExtra(EX_DATATYPE, 0);
    if (mDataType == 0) {
        mDatas = (ArrayList<FileBean>) SCamera.getPhotoList();
    } else if (mDataType == 1) {
        mDatas = (ArrayList<FileBean>) SCamera.getVedioList();
    } else {
        mDatas = (ArrayList<FileBean>) SCamera.getAudioList();
    }
    mAdapter = new CameraMediaLibPreViewC100Adapter(this, mDatas, mIs360);
    mVpVpg.setAdapter(mAdapter);
    mVpVpg.setCurrentItem(index);
    // The title is 1-based. For example, index 2 in a list of 5 shows "3/5". An empty list leaves
    // the title as it is.
    if (!ListUtils.isEmpty(mDatas))
        mTvTitle.setText(index + 1 + "/" + mDatas.size());
    mVpVpg.addOnPageChangeListener(this);
    mDownloadPath = FileUtils.getDICMPath(mIs360 ? "SJCAM/panoram" : "SJCAM/fun");
    // registerForActivityResult has to be called while the activity is being created. The editor's
    // result, or a cancel, becomes this activity's own result.
    mMainEditLauncher = registerForActivityResult(new EditContract(), ret -> {
        if (ret != null) {
            setResult(RESULT_OK, ret);
        } else {
            setResult(RESULT_CANCELED);
        }
    });
}

/**
 * Returns the item on the current page, or null when the list is null or empty, so downloadFile
 * can stop early.
 */
private FileBean getFileBean() {
    if (mDatas != null && mDatas.size() > 0)
        return mDatas.get(mVpVpg.getCurrentItem());
    else
        return null;
}

@Override
protected void onDestroy() {
    super.onDestroy();
    if (mDeleteDialog != null) {
        mDeleteDialog.dismiss();
        mDeleteDialog = null;
    }
}


@Override
public void onClick(View v) {

    // Share, download and edit store their follow-up in downloadFunction before the permission
    // check. downloadFile and onAllDownloadFinish read it later, possibly after a permission
    // dialog has been shown.
    switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_share:
            downloadFunction = 1;
            checkPermissions();
            break;
        case R.id.iv_delete:
            delete(mVpVpg.getCurrentItem());
            break;
        case R.id.iv_download:
            downloadFunction = 0;
            checkPermissions();
            break;
        case R.id.iv_edit:
            downloadFunction = 2;
            checkPermissions();
            break;
    }

}

private void checkPermissions() {
    // From API 33 the media read permissions replace the storage pair, so the set to check depends
    // on the OS level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (EasyPermissions.hasPermissions(this, perms33)) {
            // Have permission, do the thing!
            downloadFile();
        } else {
            // Request the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission),
                    RC_EXTERNAL_STORAGE, perms33);
        }
    } else {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            downloadFile();
        } else {
            // Request the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission),
                    RC_EXTERNAL_STORAGE, perms);
        }
    }
}

private void downloadFile() {
    FileBean bean = getFileBean();

    if (bean == null) return;
    // If the file is already at the local path, nothing is downloaded. The follow-up runs at once:
    // share opens ShareMediaActivity with the current item, edit opens the editor on the local
    // file, and a plain download refreshes the pager and shows the completed toast.
    if (FileUtils.fileExists(mDownloadPath + "/" + bean.getName())) {
        ArrayList<FileBean> list = getSelectedMedia();
        if (downloadFunction == 1) {
            Intent intent = new Intent(CameraMediaLibPreViewActivityC100.this, ShareMediaActivity.class);
            intent.putParcelableArrayListExtra("list", list);
            UIUtils.startActivity(CameraMediaLibPreViewActivityC100.this, intent);
        } else if (downloadFunction == 2) {
            toEditVideo(mDownloadPath + "/" + bean.getName());
        } else {
            mAdapter.notifyDataSetChanged();
            ToastUtils.showShort(CameraMediaLibPreViewActivityC100.this, R.string.downloadcompleted);
        }
        return;
    }


    // The dialog is created once, with this activity as its listener, and reused. reSet clears it
    // before the single task for the current item is added.
    if (mDownloadDialog == null) {
        mDownloadDialog = new SDownloadDialog();
        mDownloadDialog.setOnDownloadListener(this);
    }
    mDownloadDialog.reSet();
    mDownloadDialog.addTask(bean.getFpath(),
            mDownloadPath + "/" + bean.getName());
    // When the dialog is already added it is dismissed rather than shown a second time. Otherwise
    // it is shown with the tag "download".
    if (mDownloadDialog.isAdded()) {
        mDownloadDialog.dismiss();
    } else {
        mDownloadDialog.show(getSupportFragmentManager(), "download");
    }
}

/**
 * id is the page index taken when the delete button was pressed. The confirm handler checks it
 * again against the current list size before using it.
 */
private void delete(final int id) {
    try {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (ListUtils.isEmpty(mDatas))
                            return;

                        if (id >= mDatas.size())
                            return;
                        FileBean bean = mDatas.get(id);
                        // The camera from SCamera is used if there is one. For the subclass
                        // checked here with its isA20 flag set, the file is addressed by a fixed
                        // URL prefix plus the file name; in every other case the bean's path is
                        // used. With no camera, the other camera singleton is tried instead.
                        ISCamera camera = SCamera.getCamera();
                        if (camera != null) {
                            if (camera instanceof AmbaCamera) {
                                if (((AmbaCamera) camera).isA20)
                                    camera.deleteMediaFile("http://192.168.42.1/SD/DCIM/100MEDIA/" + bean.getName(), null);

                                else
                                    camera.deleteMediaFile(bean.getPath(), null);
                            } else {
                                camera.deleteMediaFile(bean.getPath(), null);
                            }

                        } else {
                            AllwinnerCamera allWinCamera = AllwinnerCamera.getAllWinCamera();
                            if (allWinCamera != null)
                                allWinCamera.deleteMediaFile(bean.getPath(), null);
                        }
                        // The item is removed from the local list whatever happens on the camera
                        // side. The delete calls pass a null callback, so their outcome is not
                        // waited for.
                        mDatas.remove(id);
                        mAdapter.notifyDataSetChanged();
                        mTvTitle.setText(mVpVpg.getCurrentItem() + 1 + "/" + mDatas.size());
                        // Tells other screens which list type changed and which index was removed,
                        // so they can remove the same entry.
                        EventModel eventModel = new EventModel("updateview", mDataType);
                        eventModel.setObj(id);
                        EventBusUtils.post(eventModel);
                        // Deleting the last item closes the preview, since there is no page left
                        // to show.
                        if (mDatas.size() == 0) {
                            finish();
                        }

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        // Kept so that onDestroy can dismiss a dialog that is still showing.
        mDeleteDialog = builder.show();
    } catch (Exception e) {
        e.printStackTrace();
    }

}


@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
}

@Override
public void onPageSelected(int position) {
    // Keeps the 1-based "position/size" title in step with swipes.
    mTvTitle.setText(position + 1 + "/" + mDatas.size());
}

@Override
public void onPageScrollStateChanged(int state) {

}

@Override
public void onDownloadError(String msg) {

}

@Override
public void onSDownloadFinish(String path) {
    // Runs once for each finished file. For a 360 camera, paths ending in "mp4" in any letter case
    // are passed to JFCamera.markVideo. Then a refresh event is sent with the current page index.
    if (path != null) {
        String lowerPath = path.toLowerCase();
        if (mIs360 && lowerPath.endsWith("mp4")) {
            JFCamera.markVideo(path);
        }

        EventModel eventModel = new EventModel("event_refresh_download_status", mDataType);
        eventModel.setObj(mVpVpg.getCurrentItem());
        eventModel.send();
    }
}

@Override
public void onStartDownload(long total) {

}

/**
 * Download flags are checked off the UI thread by RefreshTask, which then refreshes the pager.
 */
private void refreshDownLoadState() {
    mRefreshTask = new RefreshTask();
    mRefreshTask.execute();
}

@Override
public void onAllDownloadFinish(int status, int total, int errorCount) {
    // A status of 0 skips the refresh, the share or edit, and the toast.
    if (status == 0) {

        return;
    }
    refreshDownLoadState();
    // downloadFunction picks the follow-up, as it does in downloadFile: 1 shares the current item,
    // 2 edits the file just saved, and 0 shows a toast and sends a refresh event.
    if (downloadFunction == 1) {
        ArrayList<FileBean> list = getSelectedMedia();
        Intent intent = new Intent(this, ShareMediaActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        UIUtils.startActivity(this, intent);
    } else if (downloadFunction == 2) {
        // Builds the same local path that downloadFile used for the download.
        toEditVideo(mDownloadPath + "/" + getSelectedMedia().get(0).getName());
    } else {
        ToastUtils.showShort(CameraMediaLibPreViewActivityC100.this, R.string.downloadcompleted);
        {
            EventModel eventModel = new EventModel("event_refresh_download_status", mDataType);
            eventModel.setObj(mVpVpg.getCurrentItem());
            eventModel.send();
        }
    }
}

@Override
public void onSDownload(int i, int i1, int i2) {

}

/**
 * Imports the downloaded file as one scene. Tablets go through PadEditActivity with request 987,
 * and phones go through mMainEditLauncher.
 */
private void toEditVideo(String path) {
    try {
        List<MediaObject> mediaObjectList = new ArrayList<>();
        mediaObjectList.add(new MediaObject(this, path));
        // Keeps the screen on while the import runs. The flag is cleared on result, on failure and
        // on an exception.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new ImportModel(this).onImport(mediaObjectList, new ImportModel.CallBack() {
            @Override
            public void onResult(List<MediaObject> mediaObjects) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ArrayList<Scene> scenes = new ArrayList<>();
                // Each imported media object gets its own scene, so the single path above gives
                // one scene.
                for (MediaObject mediaObject : mediaObjects) {
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    scenes.add(scene);
                }
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    PadEditActivity.selectMedia(CameraMediaLibPreViewActivityC100.this, false, scenes, 987);
                } else {
                    mMainEditLauncher.launch(new EditContract.IParam(false, false, scenes));
                }
            }

            @Override
            public void onFailed() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }, true);
    } catch (Exception e) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        e.printStackTrace();
    }
}

private class RefreshTask extends AsyncTask<Void, Void, Void> {

    /**
     * The list is copied when the task is built on the UI thread, so the background loop never
     * walks mDatas while delete changes it. The FileBean objects in the copy are the same ones the
     * adapter shows.
     */
    private final List<FileBean> mSnapshot = new ArrayList<>(mDatas);

    @Override
    protected Void doInBackground(Void... params) {
        for (FileBean bean : mSnapshot) {
            // A non-null Uri means the file is on the device. The bean is marked as downloaded and
            // gets its local path resolved from that Uri; otherwise it is only marked as not
            // downloaded.
            Uri uri = FileUtils.isFileDownload(bean.getName(), CameraMediaLibPreViewActivityC100.this);
            bean.setDown(uri != null);
            if (uri != null) {
                String path = PathUtils.getPath(CameraMediaLibPreViewActivityC100.this, uri);
                bean.setLocalPath(path);
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // If the activity was destroyed while the task ran, the adapter is not touched.
        if (isDestroyed()) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }
}

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 987 is the tablet editor started in toEditVideo. An OK result that carries an
    // "edit_result" path opens that video for playback.
    switch (requestCode) {
        case 987:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String videoPath = data.getStringExtra("edit_result");
                    if (videoPath != null) {
                        SShareVideoActivity.gotoPlay(this, videoPath);
                    }
                }
            }
            break;
    }
}

/**
 * Wraps the current page's item in a one-element list, as ShareMediaActivity expects. The list
 * must not be empty when this is called.
 */
private ArrayList<FileBean> getSelectedMedia() {
    ArrayList<FileBean> list = new ArrayList<FileBean>();
    FileBean fileBean = mDatas.get(mVpVpg.getCurrentItem());
    list.add(fileBean);
    return list;
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Handing the result to EasyPermissions ends in onPermissionsGranted or onPermissionsDenied
    // below.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // EasyPermissions handles the request result.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
}


@Override
public void onPermissionsGranted(int requestCode, List<String> list) {
    // After a grant, the download runs with the downloadFunction stored when the button was
    // pressed.
    if (requestCode == RC_EXTERNAL_STORAGE) {
        downloadFile();
    }
}

@Override
public void onPermissionsDenied(int requestCode, List<String> list) {
    // A denial only shows the same rationale text as a toast. Nothing is downloaded.
    ToastUtils.showShort(this, R.string.doowload_camera_media_permission);
}
}
