/*
 * Shows one category of files stored on a connected camera (photo, video, audio or event, chosen
 * through newInstance) as a three-column grid, and lets the user refresh, select, delete,
 * download, play or preview them. The list is requested from either the AllwinnerCamera (camera
 * type 4) or the SCamera instance, and the reply arrives in callBack or onResponseSuccess. Each
 * reply replaces mDatas in place, publishes it to SCamera, sorts it and builds a ThumbnailsHelp
 * that fills in thumbnail URLs item by item. mDatas is shared by the adapter, the thumbnail
 * callbacks, the download dialog, the delete workers and the event-bus handler, so each change to
 * it is followed by an adapter notify. The first request waits until the view exists and the page
 * is visible; for SJ8Pro and A20 cameras it is skipped, and setDatas followed by startThumb can
 * fill the list instead.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.OutSeaPlayVideoActivity;
import org.prirelio.sjcam.zone.activity.PlayVideoActivity;
import org.prirelio.sjcam.zone.adapter.CameraMediaLibAdapter;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.M20CDCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.SJCamResponseListener;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.gpsparser.GPSParser;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.ThumbnailsHelp;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.AudioPlayActivity;
import org.prirelio.sjcam.zone.ui.activity.BShitPlayerActivity;
import org.prirelio.sjcam.zone.ui.activity.ExoPlayerOnLineActivity;
import org.prirelio.sjcam.zone.ui.activity.NewLocalMediaActivity;
import org.prirelio.sjcam.zone.ui.activity.PanoramVideoPlayerActivity;
import org.prirelio.sjcam.zone.ui.activity.SJ8ProOnlinePlayActivity;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.activity.VideoPreViewPalyerActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CustomGridLayoutManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the listener for each source it uses: the pull-to-refresh gesture, list
 * replies from both camera families, adapter item and header clicks, download dialog progress,
 * permission results and the toolbar buttons.
 */
public class CameraMediaLibFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ISCameraCallBack<List<FileBean>>, IActionClickCallBack, SDownloadManager.OnSDownloadListener, EasyPermissions.PermissionCallbacks, SJCamResponseListener<List<FileBean>>, View.OnClickListener {


    /**
     * Values for mDataType. TYPE_VIDEO and TYPE_EVENT share SCamera's video list and the video
     * play path, while any other value that is not TYPE_PHOTO is stored as the audio list and
     * opened in the audio player.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_EVENT = 3;
    /**
     * EventModel tag that makes updateViewEvent look again at whether the item at the index
     * carried in the event's object has been downloaded. It is only acted on when the event's
     * modelTagId equals this fragment's data type.
     */
    public static final String EVENT_REFRESH_DOWNLOAD_STATUS = "event_refresh_download_status";
    private static final String ARG_PARAM1 = "param1";
    /**
     * Static hand-off to the preview screen. goToCamPreView stores mDatas itself here, instead of
     * putting it into the Intent, when it holds more than 500 items. onStop clears it, and
     * updateViewEvent only removes items locally while it is empty.
     */
    public static List<FileBean> bigData;
    ImageButton mIbDownload;
    ImageButton mIbDelete;
    RecyclerView mRvListView;
    SwipeRefreshLayout mSrlRefreshView;
    View mVToolbar;
    /**
     * Storage permissions checked below API 33. perms33 holds the media read permissions used from
     * API 33 upward, both for downloads and for local playback.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * Final and only ever cleared and refilled, never reassigned. deleteFile locks on it while it
     * removes the selected items.
     */
    private final List<FileBean> mDatas = new ArrayList<>();
    /**
     * Public flag read in onResume. For SJ8Pro cameras a true value is reset to false there and
     * thumbnail fetching is rebuilt.
     */
    public boolean isStopSj8Thumb;
    /**
     * Five-thread pool that onDestroyView shuts down and sets to null. deleteFile creates its own
     * pool for each batch instead of using this one.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);
    private int mDataType;
    private Context mContext;
    private CameraMediaLibAdapter mAdapter;
    private SDownloadDialog mDownloadDialog;
    private JFCamera mCameraHelper;
    private ISCamera mCamera;
    private ThumbnailsHelp mThumbnailsHelp;
    /**
     * Running count of selected items, reported through mOnSelectCountListener. setEditEnable
     * resets it to 0, chooseAll sets it to the full size or to 0, and each tap in onActionClick
     * adds or subtracts one.
     */
    private int mSelectCount;
    /**
     * Set in onDestroyView. List callbacks that arrive after it are dropped until the view is
     * created again.
     */
    private boolean isFinish;
    /**
     * Set in onCreateView and consumed by initDataIfReady, so the first list request runs at most
     * once per created view, and only after the page has also become visible.
     */
    private boolean isPrepared;
    /**
     * Mirrors setUserVisibleHint. It gates the first load, whether a new thumbnail helper starts
     * at once, and the no-file toast in startThumb.
     */
    private boolean isVisible;
    /**
     * True from downloadFile until onAllDownloadFinish. onStop reads it to tell the activity to
     * leave playback mode while a download is still running.
     */
    private boolean isDownloading;
    /**
     * Receives action 0 with the new selection count in the position argument, from chooseAll and
     * from taps in edit mode.
     */
    private IActionClickCallBack mOnSelectCountListener;
    private final boolean isShowDialog = true;
    private AllwinnerCamera allWinCamera;
    /**
     * Set when a delete batch finishes, so isEditEnable stays true even after the delete has
     * emptied the list.
     */
    private boolean isClear = false;
    private String[] stringArray;
    /**
     * Local path of a downloaded video, found in onActionClick. It is kept so the permission
     * callbacks can still play the file after the user grants access. LoadGpsTask also parses this
     * field.
     */
    private String path;
    /**
     * Request codes for permission prompts. RC_EXTERNAL_STORAGE leads to downloadFile,
     * RC_EXTERNAL_STORAGE_LOCALPLAY to the in-app player, and any other code to the system player.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    private static final int RC_EXTERNAL_STORAGE_LOCALPLAY = 361;
    private static final int RC_EXTERNAL_STORAGE_THIRDPLAY = 368;
    /**
     * Besides the reply paths, onResponseError also clears it, and for SJ8Pro cameras onRefresh
     * clears it straight away.
     */
    private boolean mIsRefreshing = false;
    private M20CDCamera mM20CDCamera;
    private AmbaCamera ambaCamera;
    /**
     * Compared against 30 before retrying failed thumbnails, and reset to 0 whenever a helper is
     * built, except by a retry, which carries the count on.
     */
    private int repeatGetThumb = 0;
    /**
     * DCIM subfolder from FileUtils.getDICMPath, "SJCAM/panoram" for VR cameras and "SJCAM/fun"
     * otherwise. Download targets and the event handler's file paths are built from it.
     */
    private String mPath;//下载保存路径
    /**
     * Kept so that onDetach can cancel a scan that is still running.
     */
    private RefreshTask mRefreshTask;

    /**
     * Notified at the start of each callBack reply that passes the isFinish check, before the code
     * is looked at, so it fires on failed replies as well.
     */
    private OnMediaLoadCallBack onMediaLoadCallBack;


    public CameraMediaLibFragment() {
    }

    private LoadingDialog loadingDialog;

    /**
     * The data type travels in the arguments Bundle, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static CameraMediaLibFragment newInstance(int dataType) {
        CameraMediaLibFragment fragment = new CameraMediaLibFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mDataType keeps its default of 0, which is TYPE_PHOTO.
        if (getArguments() != null) {
            mDataType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_media_lib, container, false);
        mSrlRefreshView = view.findViewById(R.id.srl_refresh);
        mRvListView = view.findViewById(R.id.rv_list);
        mVToolbar = view.findViewById(R.id.fl_toolbar);
        mIbDownload = view.findViewById(R.id.ib_download);
        mIbDelete = view.findViewById(R.id.ib_delete);
        // Resets isFinish so list replies are accepted again for this new view. isPrepared arms
        // the one-time first load in initDataIfReady.
        isFinish = false;
        isPrepared = true;
        // Must come after the findViewById calls, because init wires the adapter and listeners
        // onto these views. It also relies on mContext having been set in onAttach.
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIbDownload.setOnClickListener(this);
        mIbDelete.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBusUtils.register(this);
        stringArray = getResources().getStringArray(R.array.media_download_path);
        // Covers the case where the page became visible before its view existed. In that case
        // setUserVisibleHint's own call to initDataIfReady found isPrepared still false.
        initDataIfReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFinish = true;
        EventBusUtils.unregister(this);
        if (executor != null) {
            // shutdownNow also interrupts tasks that are running. Setting the field to null keeps
            // it from being shut down twice.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * For SJ8Pro, becoming visible rebuilds the thumbnail helper from scratch and hiding stops it.
     * For other cameras an existing helper is resumed only when visible with items, and paused in
     * every other case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initDataIfReady();
        if (isSJ8Pro()) {
            if (isVisible) {
                goOnThumb();
            } else {
                stopThumb();
            }
        } else {
            if (mThumbnailsHelp != null) {
                if (isVisible && !ListUtils.isEmpty(mDatas)) {
                    mThumbnailsHelp.start();
                    return;
                }
                mThumbnailsHelp.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSJ8Pro()) {
            if (isStopSj8Thumb) {
                // Only reached when the flag is true, so this always sets it back to false before
                // thumbnails are rebuilt.
                isStopSj8Thumb = !isStopSj8Thumb;
                goOnThumb();
            }
        } else {
            // Builds a new helper over the whole list on each resume. ambCameraThumbnails only
            // does so for Amba A12 cameras, and leaves the current helper in place for other
            // cameras.
            ambCameraThumbnails();
        }
    }

    private void initDataIfReady() {
        if (isVisible && isPrepared) {
            isPrepared = false;
            // SJ8Pro and A20 cameras make no camera request here. A pull-to-refresh still reaches
            // initData for A20 cameras.
            if (!isSJ8Pro() && !isA20()) {
                initData();
            }
        }
    }

    /**
     * Chooses the camera object and wires up the list. When the camera is not connected it returns
     * before the adapter and layout manager are created, so mAdapter stays null for this view.
     */
    private void init() {
        mCameraHelper = JFCamera.getCamera();
        if (!mCameraHelper.isConnection()) {
            return;
        }

        // Camera type 4 uses the AllwinnerCamera and leaves mCamera null. Other types take
        // SCamera.getCamera(), and the host activity is finished when that returns null.
        if (JFCamera.getCamera().getCamType() == 4) {
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            mCamera = SCamera.getCamera();
            if (mCamera == null) {
                getActivity().finish();
                return;
            }
            // ambaCamera and mM20CDCamera are narrowed views of mCamera. isSJ8Pro and isA20 both
            // read ambaCamera, so they are false for every other camera.
            if (mCamera instanceof AmbaCamera) {
                ambaCamera = (AmbaCamera) mCamera;
            } else if (mCamera instanceof M20CDCamera) {
                mM20CDCamera = (M20CDCamera) mCamera;
            }

        }

        String pathsa = "SJCAM/fun";
        if (mCameraHelper.isVrCamera()) {
            pathsa = "SJCAM/panoram";

        }
        mPath = FileUtils.getDICMPath(pathsa);
        mAdapter = new CameraMediaLibAdapter(mContext, mDatas);
        mAdapter.setSJ8Star(isSJ8Pro());
        mRvListView.setAdapter(mAdapter);
        mLayoutManager = new CustomGridLayoutManager(mContext, 3);
        mRvListView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRvListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSrlRefreshView.setColorSchemeResources(R.color.colorPrimary);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnHeaderItemClickListener(this);
        mSrlRefreshView.setOnRefreshListener(this);
        // The spinner runs from the start until callBack, onResponseSuccess or one of the stop
        // methods ends it.
        mSrlRefreshView.post(new Runnable() {
            @Override
            public void run() {
                if (mSrlRefreshView != null)
                    mSrlRefreshView.setRefreshing(true);
            }
        });
        //刷新时拦截列表的触摸事件
        mRvListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mIsRefreshing is set in onRefresh and cleared when the list reply arrives. Until
                // then every touch on the list is consumed.
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Passes the fragment itself as listener. The fragment implements both reply interfaces, so
     * whichever one the camera uses ends up in callBack or onResponseSuccess and onResponseError.
     */
    private void initData() {
        LogUtils.e("initData");
        if (JFCamera.getCamera().getCamType() == 4) {
            if (allWinCamera != null) {
                allWinCamera.getCameraMediaFile(mDataType, this);
            }

        } else {
            if (mCamera != null) {
                mCamera.getCameraMediaFile(mContext, mDataType, this);
            }
        }
    }

    public boolean isEditEnable() {
        // Edit mode is offered when there are items, or when a delete batch has finished, even if
        // that delete left the list empty.
        return isClear || mDatas.size() > 0;
    }

    public void setEditEnable(boolean isEnable) {
        if (mAdapter != null)
            mAdapter.setEditEnable(isEnable);
        if (mVToolbar != null)
            mVToolbar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // Entering or leaving edit mode always resets the running count, without touching the
        // items' own select flags.
        mSelectCount = 0;
    }

    /**
     * With an empty list nothing happens, not even a listener call. For example, 12 items with
     * isAll true mark all 12, set mSelectCount to 12 and report 12. With isAll false all flags are
     * cleared and 0 is reported.
     */
    public void chooseAll(boolean isAll) {
        int count = 0;

        if (!ListUtils.isEmpty(mDatas)) {
            for (FileBean f : mDatas) {
                f.setSelect(isAll);
            }
            count = isAll ? mDatas.size() : 0;
            mSelectCount = count;
            if (mOnSelectCountListener != null) {
                mOnSelectCountListener.onActionClick(0, count, "");

            }
            mAdapter.notifyDataSetChanged();

        }
    }


    private void refreshDownloadstate() {
        mRefreshTask = new RefreshTask();
        mRefreshTask.execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_delete:
                // Counts from the items' flags rather than from mSelectCount. With nothing
                // selected, no dialog is shown.
                int count = 0;
                for (FileBean f : mDatas) {
                    if (f.isSelect()) {
                        count++;
                    }
                }
                if (count == 0)
                    return;

                new AlertDialog.Builder(mContext).setTitle(getString(R.string.delete)).setMessage(getString(R.string.isDelete))
                        .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteFile();
                            }
                        }).
                        setNegativeButton(getString(R.string.cancel), null).show();
                break;
            case R.id.ib_download:
                downLoadImageOrVideo();
                break;
        }
    }

    /**
     * Stops thumbnails, removes the selected items from mDatas under its lock, and then sends one
     * camera delete per item on a fresh five-thread pool. An AtomicInteger that starts at the item
     * count goes down once per item, whether the delete succeeded, failed or threw. The last
     * decrement runs the UI refresh in taskCompleted. Items leave the grid before the camera
     * answers.
     */
    private void deleteFile() {
        stopThumb();
        List<FileBean> tempList = new ArrayList<>();
        synchronized (mDatas) {
            Iterator<FileBean> iter = mDatas.iterator();
            while (iter.hasNext()) {
                FileBean f = iter.next();
                if (f.isSelect()) {
                    tempList.add(f);
                    iter.remove();
                }
            }
        }
        int count = tempList.size();


        if (count == 0) {


            // Nothing was selected, so the thumbnails stopped above are rebuilt straight away.
            goOnThumb();

        } else {
            mAdapter.notifyDataSetChanged();
            ExecutorService executor1 = Executors.newFixedThreadPool(5);
            AtomicInteger tasksCompleted = new AtomicInteger(count);

            for (FileBean f : tempList) {
                executor1.submit(() -> {

                    try {
                        // For A20 Amba cameras the delete is addressed by a URL built from the
                        // file name. SCamera.removeData runs only when the camera answers with
                        // code 0. The counter goes down inside that callback, so the batch
                        // finishes only once every callback has come back.
                        if (ambaCamera != null && isA20()) {

                            mCamera.deleteMediaFile("http://192.168.42.1/SD/DCIM/100MEDIA/" + f.getName(), new ISCameraCallBack<Integer>() {
                                @Override
                                public void callBack(int code, Integer data) {
                                    if (code == 0) {

                                        SCamera.removeData(mDataType, f);

                                    }
                                    taskCompleted(tasksCompleted);

                                }
                            });

                        } else {
                            // Other cameras delete by the item's path with no callback. removeData
                            // and the counter then run at once, without waiting for any result.
                            if (allWinCamera != null) {
                                allWinCamera.deleteMediaFile(f.getPath(), null);
                            } else {
                                mCamera.deleteMediaFile(f.getPath(), null);
                            }
                            SCamera.removeData(mDataType, f);
                            taskCompleted(tasksCompleted);
                        }
                    } catch (Exception e) {
                        MLog.logE("DeleteError", "Failed to delete: " + f.getPath() + e);

                        taskCompleted(tasksCompleted);

                    }

                });
            }
            // shutdown lets the tasks already submitted finish, but accepts no new ones, so the
            // pool's threads end after the batch.
            executor1.shutdown();
        }
    }

    /**
     * Runs on pool threads. Only the call that brings the count to 0 posts to the main looper,
     * where views may be touched. For example, with 3 items the counter goes 3, 2, 1, 0, and only
     * the third call posts the refresh.
     */
    private void taskCompleted(AtomicInteger tasksCompleted) {
        if (tasksCompleted.decrementAndGet() == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Keeps edit mode available even if this delete emptied the list. The activity
                    // is then asked to update its edit state, and thumbnail fetching resumes.
                    isClear = true;
                    mAdapter.notifyDataSetChanged();
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CameraMediaLibActivity) {
                        ((CameraMediaLibActivity) activity).editEnable();
                    }
                    goOnThumb();

                }
            });

        }
    }

    /**
     * On API 33 and above the media read permissions are needed, and on lower levels the storage
     * ones. If they are granted, thumbnails pause and downloadFile runs. Otherwise a prompt with
     * RC_EXTERNAL_STORAGE is shown, and a grant comes back through onPermissionsGranted to the
     * same steps.
     */
    private void downLoadImageOrVideo() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (EasyPermissions.hasPermissions(mContext, perms33)) {
                if (mThumbnailsHelp != null) {
                    mThumbnailsHelp.pause();
                }
                downloadFile();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(mContext, perms)) {
                if (mThumbnailsHelp != null) {
                    mThumbnailsHelp.pause();
                }
                downloadFile();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), RC_EXTERNAL_STORAGE, perms);
            }
        }


    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_EXTERNAL_STORAGE) {
            if (mThumbnailsHelp != null) {
                mThumbnailsHelp.pause();
            }
            downloadFile();
        } else if (requestCode == RC_EXTERNAL_STORAGE_LOCALPLAY) {
            localVedioPlay(path);
        } else {
            // Reached for RC_EXTERNAL_STORAGE_THIRDPLAY and for any other code, and plays the
            // saved path in the system player.
            Tools.playVideoForSys(mContext, path);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions uses this fragment as its callback target, so its result reaches
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showShort(mContext, R.string.doowload_camera_media_permission);
    }

    @Override
    public void callBack(int code, List<FileBean> data) {


        MLog.logE("摄像头多媒体", "fragment=====callBack: " + code);

        if (isFinish) {
            MLog.logE("摄像头多媒体", "fragment=====code: " + code);

            return;
        }
        if (onMediaLoadCallBack != null) {
            onMediaLoadCallBack.onMediaLoaded();
        }

        if (mSrlRefreshView != null) {
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }
        if (code == 0) {
            if (!data.isEmpty()) {
                mSrlRefreshView.setEnabled(false);
                mDatas.clear();
                mDatas.addAll(data);
                if (mDataType == TYPE_PHOTO) {
                    SCamera.setPhotoList(mDatas);
                } else if (mDataType == TYPE_VIDEO || mDataType == TYPE_EVENT) {
                    SCamera.setVedioList(mDatas);
                } else {
                    SCamera.setAudioList(mDatas);

                }
                // Sorted by FileBean's own natural order after it has been handed to SCamera.
                Collections.sort(mDatas);
                mAdapter.notifyDataSetChanged();
                ambCameraThumbnails();
            } else {
                ToastUtils.showShort(mContext, R.string.noFile);
            }
        } else {
            MLog.logE("摄像头多媒体", "code: " + code);
            ToastUtils.showShort(mContext, R.string.noFile);
        }
        mIsRefreshing = false;
    }

    /**
     * Queues each selected item that is not yet downloaded. For example, 5 selected items with 2
     * already downloaded give a count of 3. Audio goes to StrUtils.audioLocalPath, and other files
     * go to mPath plus the name, using the overload with a Context for SJ8Pro and A20. The
     * activity leaves playback mode first and gets it back when nothing was queued.
     */
    private void downloadFile() {
        if (mDownloadDialog == null) {
            mDownloadDialog = new SDownloadDialog();
            mDownloadDialog.setOnDownloadListener(this);
        }
        int count = 0;

        outPlayBackModel(false);

        isDownloading = true;
        mDownloadDialog.reSet();
        for (FileBean f : mDatas) {
            if (f.isSelect() && !f.isDown()) {
                count++;
                if (mDataType == TYPE_AUDIO) {
                    mDownloadDialog.addTask(f.getFpath(), StrUtils.audioLocalPath(f, mPath));

                } else {
                    if (isSJ8Pro() || isA20()) {
                        mDownloadDialog.addTask(f.getFpath(), mPath + "/" + f.getName(), mContext);
                    } else {
                        mDownloadDialog.addTask(f.getFpath(), mPath + "/" + f.getName());

                    }
                }

            }
        }
        // SJ8Pro and A20 cameras stop thumbnails and start the tasks here. For other cameras this
        // code only shows the dialog, and onAllDownloadFinish later resumes thumbnails only for
        // SJ8Pro and A20.
        if (count > 0) {
            //停止缩率图的获取
            if (isSJ8Pro() || isA20()) {
                stopThumb();
                mDownloadDialog.starDownTask();
            }
            //准备Dialog

            if (mDownloadDialog.isAdded()) {
                mDownloadDialog.dismiss();
            } else {
                mDownloadDialog.show(getChildFragmentManager(), "download");
            }
        } else {
            isDownloading = false;
            outPlayBackModel(true);
        }
    }

    @Override
    public void onRefresh() {
        mIsRefreshing = true;
        stopThumb();
        if (isSJ8Pro()) {
            goOnThumb();
            stopRefreshView();
            mIsRefreshing = false;
        } else {
            initData();
        }
    }

    private CustomGridLayoutManager mLayoutManager;

    @Override
    public void onActionClick(int action, int position, Object... obj) {
        if (ListUtils.isEmpty(mDatas) || position >= mDatas.size()) {
            return;
        }
        FileBean fileBean = mDatas.get(position);
        if (mAdapter.isEditEnable()) {
            if (action == 0) {
                //选择项
                if (fileBean != null) {
                    fileBean.setSelect(!fileBean.isSelect());
                }
                int count;
                if (fileBean.isSelect()) {
                    count = mSelectCount + 1;
                } else {
                    count = mSelectCount - 1;
                }
                mSelectCount = count;
                if (mOnSelectCountListener != null) {
                    mOnSelectCountListener.onActionClick(0, count, "");
                }
            }
        } else {
            if (action == 0) {
                //退出回播模式
                outPlayBackModel(false);
                //回播
                if (mDataType == TYPE_VIDEO || mDataType == TYPE_EVENT) {
                    // When FileUtils finds a downloaded copy, its path is kept in the field for
                    // the permission callbacks.
                    Uri uri = FileUtils.isFileDownload(fileBean.getName(), mContext);
                    if (uri != null) {
                        path = PathUtils.getPath(mContext, uri);
                    }
                    // VR cameras only play downloaded videos, in the panorama player with a mode
                    // argument of 1. Otherwise they show a toast asking the user to download
                    // first.
                    if (mCameraHelper.isVrCamera()) {
                        //全景视频播放
                        if (fileBean.isDown()) {
                            PanoramVideoPlayerActivity.openPanoramPlayer(mContext, fileBean.getLocalPath(), 1);
                        } else {
                            ToastUtils.showShort(mContext, getString(R.string.please_downLoad));
                        }


                    } else {
                        //回播
                        if (fileBean.isDown()) {
                            // A downloaded video offers two players. Choice 0 uses the in-app
                            // player and choice 1 the system player, and each first checks the
                            // permission set for the API level. The request codes decide which
                            // player onPermissionsGranted opens after a grant.
                            String[] mItems = mContext.getResources().getStringArray(R.array.select_player);
                            AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
                            listDialog.setItems(mItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        if (which == 0) {
                                            if (EasyPermissions.hasPermissions(mContext, perms33)) {
                                                // 已经获取适配推倒的read_external和write_external
                                                localVedioPlay(fileBean.getLocalPath());
                                            } else {
                                                EasyPermissions.requestPermissions(getActivity(), getString(R.string.requst_rw_permission), RC_EXTERNAL_STORAGE_LOCALPLAY, perms33);
                                            }
                                        }
                                        if (which == 1) {
                                            if (EasyPermissions.hasPermissions(mContext, perms33)) {

                                                // 已经获取适配推倒的read_external和write_external
                                                Tools.playVideoForSys(mContext, fileBean.getLocalPath());

                                            } else {
                                                EasyPermissions.requestPermissions(getActivity(), getString(R.string.requst_rw_permission), RC_EXTERNAL_STORAGE_THIRDPLAY, perms33);
                                            }
                                        }
                                    } else {
                                        if (which == 0) {
                                            if (EasyPermissions.hasPermissions(mContext, perms)) {
                                                // 已经获取适配推倒的read_external和write_external
                                                localVedioPlay(fileBean.getLocalPath());
                                            } else {
                                                EasyPermissions.requestPermissions(getActivity(), getString(R.string.requst_rw_permission), RC_EXTERNAL_STORAGE_LOCALPLAY, perms);
                                            }
                                        }
                                        if (which == 1) {
                                            if (EasyPermissions.hasPermissions(mContext, perms)) {

                                                // 已经获取适配推倒的read_external和write_external
                                                Tools.playVideoForSys(mContext, fileBean.getLocalPath());
                                            } else {
                                                EasyPermissions.requestPermissions(getActivity(), getString(R.string.requst_rw_permission), RC_EXTERNAL_STORAGE_THIRDPLAY, perms);
                                            }
                                        }
                                    }
                                }
                            });
                            listDialog.show();


                        } else {
                            // A20 cameras get a single choice, taken from index 1 of the
                            // play_download array. So which == 0 here means download.
                            if (isA20()) {
                                String[] mItems = {mContext.getResources().getStringArray(R.array.play_download)[1]};
                                AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
                                listDialog.setItems(mItems, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            fileBean.setSelect(true);
                                            downLoadImageOrVideo();
                                        }
                                    }
                                });
                                listDialog.show();

                            } else {
                                // Other cameras offer choice 0 to stream and choice 1 to download.
                                // Streaming uses SJ8ProOnlinePlayActivity for SJ8Pro Amba cameras
                                // on non-x86 CPUs, an M20 URL for M20CDCamera, and the item's
                                // fpath in ExoPlayerOnLineActivity otherwise.
                                String[] mItems = mContext.getResources().getStringArray(R.array.play_download);
                                AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
                                listDialog.setItems(mItems, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            //播放


                                            //在线播放
                                            if (ambaCamera != null && ambaCamera.isSJ8Pro() && !ConfUtils.isCpuX86()) {

                                                goToPlayVedio(fileBean, position, mDataType);
                                            } else {
                                                //M20
                                                if (mM20CDCamera != null) {
                                                    goToPlayVedioM20Air(fileBean, position, mDataType);
                                                } else {
                                                    videoOnlinePlay(fileBean.getFpath());
                                                }
                                            }
                                        } else if (which == 1) {
                                            // Marks the item selected so downloadFile queues it,
                                            // together with any other items that were already
                                            // selected.
                                            fileBean.setSelect(true);
                                            downLoadImageOrVideo();
                                        }
                                    }
                                });
                                listDialog.show();
                            }
                        }
                    }
                } else if (mDataType != TYPE_PHOTO) {
                    // Audio only plays once downloaded. It is started for result 1020, and
                    // onActivityResult removes the item at the returned position when the result
                    // is OK.
                    if (fileBean.isDown()) {
                        FileBean f = mDatas.get(position);
                        Intent intent = new Intent(mContext, AudioPlayActivity.class);
                        intent.putExtra("path", StrUtils.audioLocalPath(f, mPath));
                        intent.putExtra("date", f.getTime());
                        intent.putExtra("position", position);
                        intent.putExtra("filePath", f.getPath());
                        startActivityForResult(intent, 1020);
                    } else {
                        ToastUtils.showShort(mContext, getString(R.string.please_downLoad));
                    }
                } else {
                    // Photos stop thumbnails and open a preview. SJ8Pro and A20 cameras use
                    // SJ8ProMediaLibPreViewActivity, whose result 20188 rebuilds thumbnails, and
                    // other cameras use CameraMediaLibPreViewActivity.open.
                    stopThumb();
                    if (isSJ8Pro() || isA20()) {
                        goToCamPreView(mDatas, position, mCameraHelper.isVrCamera(), mDataType, true);

                    } else {
                        CameraMediaLibPreViewActivity.open(mContext, mDatas, position, mCameraHelper.isVrCamera(), mDataType);
                    }
                }
            }
        }

    }

    /**
     * Builds a new ThumbnailsHelp over all of mDatas, but only for Amba cameras whose isAmbA12 is
     * true. For any other camera mThumbnailsHelp is left unchanged. The field is overwritten
     * directly, and goOnThumb stops and clears the previous helper before it calls this.
     */
    private void ambCameraThumbnails() {
        if (isDetached()) {
            return;
        }
        // This local takes its value from mCamera and hides the field of the same name inside this
        // method.
        AmbaCamera ambaCamera = null;
        if (mCamera instanceof AmbaCamera) {
            ambaCamera = (AmbaCamera) mCamera;
        }
        if (ambaCamera != null && ambaCamera.isAmbA12()) {
            mThumbnailsHelp = new ThumbnailsHelp(mContext, mDataType == 0 ? ThumbnailsHelp.Category.PHOTO : ThumbnailsHelp.Category.VIDEO, new ThumbnailsHelp.ThumbCallBack() {
                @Override
                public void onThumbCallBack(FileBean f, String url) {
                    // Items are matched by equals, so a thumbnail for an item that has since been
                    // removed is dropped. With an empty list the helper is stopped.
                    if (mDatas.size() > 0) {
                        if (mDatas.contains(f)) {
                            int index = mDatas.indexOf(f);
                            mDatas.get(index).setThumbUrl(url);
                            mAdapter.notifyItemChanged(index);
                        }
                    } else if (mThumbnailsHelp != null) {
                        mThumbnailsHelp.stop();
                    }
                }

                @Override
                public void onThumbFinish() {
                    mAdapter.notifyDataSetChanged();
                    // SJ8Pro retries while failures remain. goOnThumb rebuilds the helper, which
                    // resets repeatGetThumb to 0, and then the saved count plus one is written
                    // back. Starting from 0, the retries set it to 1, 2 and so on. At 29 a retry
                    // sets it to 30, and the next finish sees 30 and stops, so at most 30 retries
                    // run.
                    if (isSJ8Pro() && mThumbnailsHelp.getGetFailureThumb().size() > 0 && repeatGetThumb < 30) {
                        int repeat = repeatGetThumb + 1;
                        goOnThumb();
                        repeatGetThumb = repeat;
                    }
                }
            }, isSJ8Pro());
            mThumbnailsHelp.addThumbTask(mDatas);
            repeatGetThumb = 0;
            // A helper created while the page is hidden waits. setUserVisibleHint starts it when
            // the page becomes visible.
            if (isVisible) {
                mThumbnailsHelp.start();
            }
        }
    }

    /**
     * Casts the host to CameraMediaLibActivity. false is sent before playback or a download
     * begins, and true once a download ends or nothing was queued.
     */
    private void outPlayBackModel(boolean isRestore) {
        CameraMediaLibActivity activity = (CameraMediaLibActivity) getActivity();
        if (activity != null) {
            activity.outPlayBackModel(isRestore);
        }
    }


    public void setOnSelectCountListener(IActionClickCallBack listener) {
        mOnSelectCountListener = listener;
    }

    public void setOnMediaLoadCallBack(OnMediaLoadCallBack onMediaLoadCallBack) {
        this.onMediaLoadCallBack = onMediaLoadCallBack;
    }

    /**
     * A50 videos are first checked for GPS data in LoadGpsTask. Other files open
     * BShitPlayerActivity, or VideoPreViewPalyerActivity on x86 CPUs.
     */
    private void localVedioPlay(String path) {
        if (JFCamera.isA50Video(path)) {


            //检测是否有gps描述接口
            new LoadGpsTask().execute(path);
        } else {
            Class clz = BShitPlayerActivity.class;
            if (ConfUtils.isCpuX86()) {
                clz = VideoPreViewPalyerActivity.class;
            }
            Intent intent = new Intent(mContext, clz);
            intent.putExtra("path", path);
            mContext.startActivity(intent);
        }
    }

    /**
     * 下载完成回调
     */
    @Override
    public void onSDownloadFinish(String path) {
        if (path != null) {
            LogUtils.d("onSDownloadFinish path : " + path);
            String loPath = path.toLowerCase();
            if (mCameraHelper != null && mCameraHelper.isVrCamera() && loPath.endsWith("mp4")) {
                JFCamera.markVideo(path);
            }
            if (mCameraHelper != null && LYCamera.A50.equals(mCameraHelper.getCameraVersion())) {
                if (loPath.endsWith(".mp4") || loPath.endsWith(".mov")) {
                    JFCamera.markVideoA50(path);
                }

            }

            // lastIndexOf returns -1 when there is no slash, so the whole path is then used as the
            // name.
            String name = path.substring(path.lastIndexOf("/") + 1);
            File file = new File(path);
            boolean isDown;
            FileBean f;
            for (Iterator<FileBean> iter = mDatas.iterator(); iter.hasNext(); ) {
                f = iter.next();
                if (name.equals(f.getName())) {

                    Uri uri = FileUtils.isFileDownload(f.getName(), mContext);

                    isDown = uri != null && file.exists();
                    f.setDown(isDown);
                    LogUtils.d("onSDownloadFinish : " + isDown);
                    if (isDown) {
                        f.setLocalPath(PathUtils.getPath(mContext, uri));
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDownloadError(String path) {


    }

    @Override
    public void onSDownload(int count, int currentIndex, int progress) {

    }

    @Override
    public void onStartDownload(long total) {

    }

    /**
     * Ends the spinner but keeps pull-to-refresh enabled, while stopRefreshView disables it.
     */
    public void stopRefreshViewNo() {
        if (mSrlRefreshView != null) {
            MLog.logE("摄像头多媒体", "停止刷新==");
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            int playPos = data.getIntExtra("position", 0);
            mDatas.remove(playPos);
            mAdapter.notifyDataSetChanged();

        } else if (requestCode == 20188 && resultCode == Activity.RESULT_OK) {
            //开启缩率图自动获取


            goOnThumb();
        }
    }

    @Override
    public void onStop() {
        // Stops thumbnails and drops the static bigData reference, so the large list is not held
        // once the screen is left.
        super.onStop();
        if (isDownloading) {
            outPlayBackModel(false);
        }
        stopThumb();
        bigData = null;
    }

    @Override
    public void onAllDownloadFinish(int success, int failure, int total) {
        isDownloading = false;
        outPlayBackModel(true);
        if (success != 0) {

            refreshDownloadstate();

        }
        CameraMediaLibActivity activity = (CameraMediaLibActivity) getActivity();
        if (mAdapter.isEditEnable() && activity != null && !isA20()) {
            activity.editEnable();
        }
        if (isSJ8Pro() || isA20()) {
            goOnThumb();
        }
        if (success > 0) {
            toLibAct();
        }
    }

    /**
     * The positive button opens NewLocalMediaActivity, and any exception from starting it is only
     * printed.
     */
    private void toLibAct() {
        UIUtils.showTipDialogWithCancel2(mContext, false, getResources().getString(R.string.check_download), i -> {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                try {
                    startActivity(new Intent(requireContext(), NewLocalMediaActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateViewEvent(EventModel model) {


        MLog.logE("fileUpdate", "刷新6666" );
        if (TextUtils.equals("updateview", model.modelTag) && model.modelTagId == mDataType) {
            if (mDatas == null) {
                return;
            }

            // The object is cast to int, so it must be an Integer. Any other type makes the cast
            // throw ClassCastException.
            int id = (int) model.getObj();
            // The item is removed here only for SJ8Pro cameras while the static bigData is empty.
            // In every case the adapter is notified.
            if (ambaCamera != null && ambaCamera.isSJ8Pro && ListUtils.isEmpty(bigData)) {
                mDatas.remove(id);
            }

            mAdapter.notifyDataSetChanged();

        } else if (TextUtils.equals(EVENT_REFRESH_DOWNLOAD_STATUS, model.modelTag) && model.modelTagId == mDataType) {
            if (mDatas == null) {
                return;
            }
            MLog.logE("fileUpdate", "刷新77777" );
            int id = (int) model.getObj();
            MLog.logE("fileUpdate", "刷新77777===id==" + id + "=============mDatas.size===" + mDatas.size());
            // An index past the end of the list is ignored, because the list may have changed
            // since the event was sent.
            if (id >= mDatas.size()) {
                return;
            }
            FileBean f = mDatas.get(id);

            String path = mPath + "/" + f.getName();
            path = StrUtils.replaceMOV(path);
            if (f.getType() == 2) {
                path = StrUtils.audioLocalPath(f, mPath);
            }
            MLog.logE("fileUpdate", "刷新888888======文件名====" + f.getName());

            Uri uri = FileUtils.isFileDownload(f.getName(), mContext);
            MLog.logE("fileUpdate", "刷新9999999" );
            if (uri != null) {
                MLog.logE("fileUpdate", "是否下载===1");
            } else {
                MLog.logE("fileUpdate", "是否下载===0");
            }

            // The local path and the thumbnail URL are both taken from the Uri found for the name,
            // and the downloaded flag follows whether that Uri exists.
            String url = PathUtils.getPath(mContext, uri);

            f.setLocalPath(url);
            f.setThumbUrl(url);
            f.setDown(uri != null);
            mAdapter.notifyDataSetChanged();
        }

        // This check is separate from the tags above. An event with modelTagId 33, whatever its
        // tag, dismisses the download dialog if it is showing.
        if (model.modelTagId == 33) {

            if (isAdded() && mDownloadDialog != null && mDownloadDialog.isVisible()) {
                mDownloadDialog.dismiss();
            }

        }
    }

    /**
     * Fills mDatas directly, without sorting, without publishing to SCamera and without building
     * thumbnails. startThumb does those steps. Pull-to-refresh ends and is disabled.
     */
    public void setDatas(List<FileBean> fdList) {
        if (isFinish) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(fdList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mSrlRefreshView != null) {
            mSrlRefreshView.setRefreshing(false);
            mSrlRefreshView.setEnabled(false);

        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
        }
        if (ambaCamera != null) {
            ambaCamera.clearData();
        }
        if (mThumbnailsHelp != null) {
            mThumbnailsHelp.stop();
            mThumbnailsHelp = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Set before super.onAttach and before onCreateView, because init builds the adapter and
        // layout manager with this context.
        this.mContext = context;
        super.onAttach(context);
    }

    /**
     * Reply for the type 4 camera, the counterpart of callBack. A null or empty list keeps the old
     * items. Unlike callBack, it does not call onMediaLoadCallBack.
     */
    @Override
    public void onResponseSuccess(List<FileBean> data) {
        if (isFinish) {
            return;
        }

        if (mSrlRefreshView != null) {
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }
        if (!ListUtils.isEmpty(data)) {
            mSrlRefreshView.setEnabled(false);
            mDatas.clear();
            mDatas.addAll(data);
            if (mDataType == TYPE_PHOTO) {
                SCamera.setPhotoList(mDatas);
            } else if (mDataType == TYPE_VIDEO || mDataType == TYPE_EVENT) {
                SCamera.setVedioList(mDatas);
            } else {
                SCamera.setAudioList(mDatas);

            }
            Collections.sort(mDatas);
            mAdapter.notifyDataSetChanged();
            ambCameraThumbnails();
        } else {
            ToastUtils.showShort(mContext, R.string.noFile);
        }
        mIsRefreshing = false;

    }

    /**
     * Follows setDatas. It ends the refresh, shows a no-file toast when the list is empty and
     * visible, sorts the list and builds the thumbnail helper.
     */
    public void startThumb() {
        stopRefreshView();
        if (mDatas.size() == 0 && isVisible) {
            ToastUtils.showShort(mContext, R.string.noFile);
        }
        Collections.sort(mDatas);
        ambCameraThumbnails();
    }

    /**
     * Unlike stopThumb, this also drops the helper, so the next ambCameraThumbnails builds a new
     * one.
     */
    public void stopThumbAndNull() {
        if (mThumbnailsHelp != null) {
            mThumbnailsHelp.stop();
            mThumbnailsHelp = null;
        }
    }

    public void stopRefreshView() {
        if (mSrlRefreshView != null) {

            mSrlRefreshView.setEnabled(false);
            mSrlRefreshView.setRefreshing(false);

        }
    }


    @Override
    public void onResponseError() {
        mIsRefreshing = false;
        ToastUtils.showShort(mContext, R.string.noFile);
    }

    /**
     * Both checks read ambaCamera, which only init assigns, so they are false before init runs and
     * for non-Amba cameras.
     */
    private boolean isSJ8Pro() {
        return ambaCamera != null && ambaCamera.isSJ8Pro();
    }

    private boolean isA20() {
        return ambaCamera != null && ambaCamera.isA20;
    }

    /**
     * Restarts thumbnail fetching from scratch over the whole list.
     */
    public void goOnThumb() {

        stopThumbAndNull();

        ambCameraThumbnails();

    }

    /**
     * Stops the helper but keeps it, so setUserVisibleHint can still find a helper to start or
     * pause.
     */
    private void stopThumb() {
        if (mThumbnailsHelp != null) {
            mThumbnailsHelp.stop();

        }
    }

    /**
     * The parameter mDatas hides the field, while the size check reads the field. For example, a
     * list of 600 items goes through the static bigData, and a list of 200 goes as a parcelable
     * extra. The ArrayList cast holds because the field is an ArrayList. Result 20188 rebuilds
     * thumbnails.
     */
    private void goToCamPreView(List<FileBean> mDatas, int position, boolean is360, int mDataType, boolean isSj8Star) {

        Intent intent = new Intent(mContext, SJ8ProMediaLibPreViewActivity.class);
        if (this.mDatas.size() > 500) {
            bigData = this.mDatas;
        } else {
            intent.putParcelableArrayListExtra(SJ8ProMediaLibPreViewActivity.EX_DATAS, (ArrayList<? extends Parcelable>) mDatas);
        }
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_INDEX, position);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_ISCAM360, is360);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_DATATYPE, mDataType);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_ISSJ8STAR, isSj8Star);
        startActivityForResult(intent, 20188);
    }

    /**
     * Thumbnails stop before streaming, and result 20188 rebuilds them afterwards.
     */
    private void goToPlayVedio(FileBean f, int position, int mDataType) {
        stopThumb();

        Intent intent = new Intent(mContext, SJ8ProOnlinePlayActivity.class);
        intent.putExtra("fileBean", f);
        intent.putExtra("selectIndex", position);
        intent.putExtra("dataType", mDataType);
        startActivityForResult(intent, 20188);

    }

    private void videoOnlinePlay(String fpath) {
        Intent intent = new Intent(mContext, ExoPlayerOnLineActivity.class);
        intent.putExtra("path", fpath);
        mContext.startActivity(intent);

    }

    /**
     * Streams from M20CDCamera.M20PLAY plus the file name. It is started without a result code, so
     * onActivityResult does not run for it.
     */
    private void goToPlayVedioM20Air(FileBean fileBean, int position, int mDataType) {
        Intent intent = new Intent(mContext, ExoPlayerOnLineActivity.class);
        String url = M20CDCamera.M20PLAY + fileBean.getName();
        intent.putExtra("path", url);
        intent.putExtra("FileBean", fileBean);
        intent.putExtra("selectIndex", position);
        intent.putExtra("dataType", mDataType);
        startActivity(intent);
    }


    public interface OnMediaLoadCallBack {
        void onMediaLoaded();
    }


    /**
     * While the list is dragged or settling, the helper is stopped and dropped. When the list goes
     * idle, a new helper covers the items from the first visible position to the end.
     */
    private void eventLister() {
        mRvListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter() != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstvisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        goOnThumb(getTempList(firstvisibleItemPosition));
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        stopThumbAndNull();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Same as the whole-list version, but limited to the given sublist. A retry after failures
     * reruns the same sublist, with the same cap of 30.
     */
    private void ambCameraThumbnails(List<FileBean> tempList) {
        if (isDetached()) {
            return;
        }
        AmbaCamera ambaCamera = null;
        if (mCamera instanceof AmbaCamera) {
            ambaCamera = (AmbaCamera) mCamera;
        }
        if (ambaCamera != null && ambaCamera.isAmbA12()) {
            mThumbnailsHelp = new ThumbnailsHelp(mContext, mDataType == 0 ? ThumbnailsHelp.Category.PHOTO : ThumbnailsHelp.Category.VIDEO, new ThumbnailsHelp.ThumbCallBack() {
                @Override
                public void onThumbCallBack(FileBean f, String url) {
                    if (mDatas.size() > 0) {
                        if (mDatas.contains(f)) {
                            int index = mDatas.indexOf(f);
                            mDatas.get(index).setThumbUrl(url);
                            mAdapter.notifyItemChanged(index);
                        }
                    } else {
                        mThumbnailsHelp.stop();
                    }
                }

                @Override
                public void onThumbFinish() {
                    mAdapter.notifyDataSetChanged();
                    if (isSJ8Pro() && mThumbnailsHelp.getGetFailureThumb().size() > 0 && repeatGetThumb < 30) {
                        int repeat = repeatGetThumb + 1;
                        goOnThumb(tempList);
                        repeatGetThumb = repeat;
                    }

                }
            }, isSJ8Pro());
            mThumbnailsHelp.addThumbTask(tempList);
            repeatGetThumb = 0;
            if (isVisible) {
                mThumbnailsHelp.start();
            }
        }
    }

    public void goOnThumb(List<FileBean> tempList) {

        stopThumbAndNull();

        ambCameraThumbnails(tempList);

    }


    /**
     * Copies the items from first to the end. For example, first 9 of 30 items gives indices 9 to
     * 29, which is 21 items. A first of at least the size gives an empty list.
     */
    public List<FileBean> getTempList(int first) {
        List<FileBean> tempList = new ArrayList<>();
        for (int i = first; i < mDatas.size(); i++) {
            tempList.add(mDatas.get(i));
        }
        return tempList;
    }


    /**
     * Takes a snapshot of the list on the main thread in onPreExecute, so the background loop
     * never iterates mDatas while it changes. The FileBean objects are shared, so their flags
     * change on the items the adapter shows, and onPostExecute redraws unless the fragment is
     * detached.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        private List<FileBean> mItems;

        @Override
        protected void onPreExecute() {
            mItems = new ArrayList<>(mDatas);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                Uri uri;
                for (FileBean f : mItems) {
                    uri = FileUtils.isFileDownload(f.getName(), mContext);
                    f.setDown(uri != null);
                    if (uri != null) {
                        f.setLocalPath(PathUtils.getPath(mContext, uri));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isDetached()) {
                return;
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Parses GPS records from the video named by the path field. If records with Status 'A'
     * remain, they are stored in SMainActivity.gpsModel and PlayVideoActivity or
     * OutSeaPlayVideoActivity opens, depending on CountryUtils.isChinaArea(). Otherwise it falls
     * back to the same players as localVedioPlay.
     */
    private class LoadGpsTask extends AsyncTask<String, Void, GPSModel[]> {

        @Override
        protected GPSModel[] doInBackground(String... strings) {
            try {

                return gpsParse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private GPSModel[] gpsParse() {

            GPSModel[] models = null;
            GPSParser parser = new GPSParser();
            try {
                models = parser.parser(path);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (models != null) {

                // Keeps only the records whose Status is 'A'. For example, 10 records with 4 such
                // entries give an array of 4. When there are none, the empty result sends playback
                // to the fallback player.
                return Arrays.stream(models).filter(model -> model.Status == 'A').toArray(GPSModel[]::new);
            }
            return null;

        }

        @Override
        protected void onPostExecute(GPSModel[] models) {
            super.onPostExecute(models);

            if (models != null && models.length > 0) {

                SMainActivity.gpsModel = models;
                if (CountryUtils.isChinaArea()) {
                    PlayVideoActivity.startActivity(mContext, path);

                } else {
                    OutSeaPlayVideoActivity.startActivity(mContext, path);

                }


            } else {

                Class clz = BShitPlayerActivity.class;
                if (ConfUtils.isCpuX86()) {
                    clz = VideoPreViewPalyerActivity.class;
                }
                Intent intent = new Intent(mContext, clz);
                intent.putExtra("path", path);
                mContext.startActivity(intent);

            }
        }
    }


}
