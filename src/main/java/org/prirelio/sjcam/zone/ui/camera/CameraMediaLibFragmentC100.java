/*
 * Fragment that shows one category of camera media (photo, video or audio, chosen by the int
 * argument) in a three-column grid, and lets the user select, delete, download and open the files.
 * Loading is lazy: initData runs once both the view exists (isPrepared) and the page is visible
 * (isVisible), and results arrive through callBack or, for camType 4, onResponseSuccess. Each
 * result replaces mDatas in place, is handed to SCamera's per-type setters, is sorted, and then
 * starts thumbnail fetching. Thumbnails for AmbA12 cameras come from a ThumbnailsHelp that is
 * started, paused, stopped or rebuilt as visibility, refresh, delete and download change.
 * Downloads run through SDownloadDialog, whose callbacks update each FileBean's down state and
 * then offer viewing, editing or sharing according to downloadFunction.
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
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.mvp.model.ImportModel;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.CameraMediaLibAdapter;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.M20CDCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.SJCamResponseListener;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.ThumbnailsHelp;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.AudioPlayActivity;
import org.prirelio.sjcam.zone.ui.activity.BShitPlayerActivity;
import org.prirelio.sjcam.zone.ui.activity.CameraMediaLibActivityC100;
import org.prirelio.sjcam.zone.ui.activity.ExoPlayerOnLineActivity;
import org.prirelio.sjcam.zone.ui.activity.NewLocalMediaActivity;
import org.prirelio.sjcam.zone.ui.activity.PanoramVideoPlayerActivity;
import org.prirelio.sjcam.zone.ui.activity.SJ8ProOnlinePlayActivity;
import org.prirelio.sjcam.zone.ui.activity.ShareMediaActivity;
import org.prirelio.sjcam.zone.ui.activity.VideoPreViewPalyerActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CustomGridLayoutManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 相机媒体库，包含视频音频照片列表
 */
public class CameraMediaLibFragmentC100 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ISCameraCallBack<List<FileBean>>, IActionClickCallBack,
        SDownloadManager.OnSDownloadListener, EasyPermissions.PermissionCallbacks, SJCamResponseListener<List<FileBean>>, View.OnClickListener {

    /**
     * Bundle key for the media type int; onCreate copies it into mDataType.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * 刷新相机媒体文件下载状态的事件
     */
    public static final String EVENT_REFRESH_DOWNLOAD_STATUS = "event_refresh_download_status";

    /**
     * Media type codes 0, 1 and 2 compared against mDataType and EventModel.modelTagId; the
     * thumbnail helper only tells 0 (PHOTO category) from everything else (VIDEO category), so
     * audio also uses the VIDEO category.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = TYPE_PHOTO + 1;
    public static final int TYPE_AUDIO = TYPE_VIDEO + 1;
    /**
     * Static hand-off list: goToCamPreView stores mDatas here instead of parcelling it when the
     * list has more than 500 items. onStop sets it to null, and updateViewEvent removes an item
     * only while it is null or empty.
     */
    public static List<FileBean> bigData;


    //储存权限的请求码
    private static final int RC_EXTERNAL_STORAGE = 360;
    /**
     * Request codes given to EasyPermissions; onPermissionsGranted resumes download for
     * RC_EXTERNAL_STORAGE, local playback of path for this code, and system playback for any other
     * code.
     */
    private static final int RC_EXTERNAL_STORAGE_LOCALPLAY = 361;

    /**
     * Has no explicit branch in onPermissionsGranted, so a grant for it falls into the
     * system-player else branch.
     */
    private static final int RC_EXTERNAL_STORAGE_THIRDPLAY = 368;

    /**
     * View references, bound in onViewCreated from the inflated layout.
     */
    SwipeRefreshLayout mSrlRefreshView;
    RecyclerView mRvListView;
    View mVToolbar;
    ImageButton mIbDownload;
    ImageButton mIbDelete;
    /**
     * One of TYPE_PHOTO, TYPE_VIDEO or TYPE_AUDIO; also decides which SCamera list is updated and
     * which events this instance reacts to.
     */
    private int mDataType;//数据类型
    /**
     * Last value passed to setUserVisibleHint; gates the first load and whether a newly built
     * thumbnail helper is started at once.
     */
    private boolean isVisible;
    private CameraMediaLibAdapter mAdapter;
    /**
     * The one list the adapter is built over; it stays final and is changed only by clear, addAll
     * and remove, so the adapter keeps seeing the same object.
     */
    private final List<FileBean> mDatas = new ArrayList<>();
    private CustomGridLayoutManager mLayoutManager;
    /**
     * Camera handles set by init: allWinCamera when camType is 4, otherwise mCamera plus at most
     * one of ambaCamera or mM20CDCamera, depending on its runtime class.
     */
    private JFCamera mCameraHelper;
    private ISCamera mCamera;
    private AmbaCamera ambaCamera;
    private M20CDCamera mM20CDCamera;
    private AllwinnerCamera allWinCamera;
    /**
     * Set true in onCreateView and cleared by loadDataWhenVisible, so each created view triggers
     * initData at most once.
     */
    private boolean isPrepared; //标识fragment是否已经初始化完毕
    private String mPath;
    private RefreshTask mRefreshTask;
    private ThumbnailsHelp mThumbnailsHelp;
    private Context mContext;
    /**
     * When true, onResume flips it back to false and rebuilds thumbnails for SJ8Pro cameras.
     */
    public boolean isStopSj8Thumb;
    private String[] stringArray;
    /**
     * Retry counter for SJ8Pro thumbnails that failed; onThumbFinish retries only while it is
     * below 30.
     */
    private int repeatGetThumb = 0;
    private IActionClickCallBack mOnSelectCountListener;
    /**
     * Running count of selected items, reported to mOnSelectCountListener as the second argument
     * of onActionClick.
     */
    private int mSelectCount;
    /**
     * True from onDestroyView until the next onViewCreated; camera callbacks and setDatas return
     * early while it is set.
     */
    private boolean isFinish;
    /**
     * Only true for the duration of activity.editEnable() in deleteFile when the list became
     * empty, so isEditEnable still returns true during that call.
     */
    private boolean isClear;
    private String enddingVideoPath_916, enddingVideoPath_169, enddingVideoPath_1;
    private boolean isShowDialog = true;
    /**
     * True from downloadFile until onAllDownloadFinish or until downloadFile finds nothing to
     * queue; onStop uses it to call outPlayBackModel(false) while a download is in progress.
     */
    private boolean isDownloading;
    /**
     * Storage permissions requested below API 33; perms33 holds the media permissions used from
     * API 33 on.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
    private LoadingDialog loadingDialog;
    /**
     * Local path of a downloaded video, set in onActionClick and used by the permission-granted
     * playback branches.
     */
    private String path;
    private SDownloadDialog mDownloadDialog;

    /**
     * True while a refresh is in progress; the list's touch listener returns it, so touches are
     * consumed until the data callback clears it.
     */
    private boolean mIsRefreshing = false;

    /**
     * Registered in onViewCreated; toEditVideo launches the editor through it on non-pad devices.
     */
    private ActivityResultLauncher mMainEditLauncher;

    private int downloadFunction = 0;  //下载完成后的操作（0 提示查看，1 编辑，2 分享）
    public void setDownloadFunction(int downloadFunction) {
        this.downloadFunction = downloadFunction;
    }

    /**
     * Stores the media type in the arguments Bundle so it is restored with the fragment and read
     * back in onCreate.
     */
    public static CameraMediaLibFragmentC100 newInstance(int param1) {
        CameraMediaLibFragmentC100 fragment = new CameraMediaLibFragmentC100();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataType = getArguments().getInt(ARG_PARAM1);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_media_lib_c100, container, false);
        // Marks the view as created; loadDataWhenVisible needs this and isVisible both true before
        // it loads.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.isFinish = false;
        mSrlRefreshView = view.findViewById(R.id.srl_refresh);
        mRvListView = view.findViewById(R.id.rv_list);
        mVToolbar = view.findViewById(R.id.fl_toolbar);
        mIbDownload = view.findViewById(R.id.ib_download);
        mIbDelete = view.findViewById(R.id.ib_delete);
        mIbDownload.setOnClickListener(this);
        mIbDelete.setOnClickListener(this);
        // Forwards the editor result to the host activity: a non-null Intent becomes RESULT_OK
        // with that data, a null result becomes RESULT_CANCELED.
        mMainEditLauncher = registerForActivityResult(new EditContract(), result -> {
            if (result != null)
                requireActivity().setResult(Activity.RESULT_OK, result);
            else {
                requireActivity();
                requireActivity().setResult(Activity.RESULT_CANCELED);
            }
        });

        // Registered here and unregistered in onDestroyView, so updateViewEvent only receives
        // events while the view exists.
        EventBusUtils.register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.isFinish = true;
        EventBusUtils.unregister(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stringArray = getResources().getStringArray(R.array.media_download_path);
        // init must run first because it sets the camera handles and adapter that initData and the
        // data callbacks use.
        init();
        loadDataWhenVisible();
    }

    /**
     * 当视图可见时再用懒加载的方式获取数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility before loadDataWhenVisible, so the first call with true after the
        // view is ready starts the load.
        isVisible = isVisibleToUser;
        loadDataWhenVisible();
        // SJ8Pro cameras rebuild the helper on show and stop it on hide; for the others the
        // existing helper is only started when visible with data, and paused otherwise.
        if(this.isSJ8Pro()){
            if(isVisibleToUser){
                goOnThumb();
            }else{
                stopThumb();
            }
        }else if(mThumbnailsHelp!=null){
            if(isVisibleToUser&&!ListUtils.isEmpty(mDatas)){
                mThumbnailsHelp.start();
            }else{
                mThumbnailsHelp.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // SJ8Pro resumes thumbnails only when isStopSj8Thumb was set; other cameras always rebuild
        // the thumbnail helper over the current list.
        if(isSJ8Pro()){
            if(isStopSj8Thumb){
                isStopSj8Thumb=!isStopSj8Thumb;
                goOnThumb();
            }
        }else{
            ambCameraThumbnails();
        }
    }

    private void loadDataWhenVisible() {
        // Both conditions are needed, so whichever of onActivityCreated or
        // setUserVisibleHint(true) comes second triggers the load; SJ8Pro cameras skip initData,
        // and their list is filled only through setDatas.
        if (this.isVisible && this.isPrepared) {
            isPrepared = false;
            if(!this.isSJ8Pro()){
                initData();
            }
        }
    }


    private void init() {
        mCameraHelper = JFCamera.getCamera();
        // When the camera is not connected this returns before any camera handle or the adapter is
        // set.
        if(!mCameraHelper.isConnection()){
            return;
        }
        // camType 4 selects the Allwinner path, whose results arrive through onResponseSuccess and
        // onResponseError instead of callBack.
        if (JFCamera.getCamera().getCamType() == 4) {
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            mCamera = SCamera.getCamera();
            // With no SCamera instance the host activity is finished and setup stops.
            if (mCamera == null) {
                getActivity().finish();
                return;
            }
            if (mCamera instanceof AmbaCamera) {
                ambaCamera = ((AmbaCamera) mCamera);
            } else if (mCamera instanceof M20CDCamera) {
                mM20CDCamera = ((M20CDCamera) mCamera);
            }
        }
        // mPath is the download target directory under DCIM, using the panoram folder for VR
        // cameras and the fun folder otherwise.
        if (mCameraHelper.isVrCamera()) {
            mPath = FileUtils.getDICMPath("SJCAM/panoram");
        } else {
            mPath = FileUtils.getDICMPath("SJCAM/fun");
        }
        // The adapter wraps mDatas itself, so later changes to the list only need a notify call.
        mAdapter = new CameraMediaLibAdapter(getContext(), mDatas);
        mAdapter.setSJ8Star(this.isSJ8Pro());

        mRvListView.setAdapter(mAdapter);
        mLayoutManager = new CustomGridLayoutManager(getContext(), 3);
        mRvListView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRvListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSrlRefreshView.setColorSchemeResources(R.color.colorPrimary);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnHeaderItemClickListener(this);
        mSrlRefreshView.setOnRefreshListener(this);
        // Posted so the spinner is shown after layout; the data callbacks or stopRefreshView
        // switch it off.
        mSrlRefreshView.post(new Runnable() {
            @Override
            public void run() {
                if(mSrlRefreshView!=null){
                    mSrlRefreshView.setRefreshing(true);
                }
            }
        });
        // Returning true consumes the touch, so the grid ignores taps and scrolling while
        // mIsRefreshing is set.
        mRvListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });

    }

    private void initData() {
        LogUtils.e("initData");
        // Allwinner cameras receive this fragment as an SJCamResponseListener; other cameras
        // receive it as an ISCameraCallBack; a null handle means no request and no callback.
        if (JFCamera.getCamera().getCamType() == 4) {
            if (allWinCamera != null)
                allWinCamera.getCameraMediaFile(mDataType, this);
        } else {
            if (mCamera != null)
                mCamera.getCameraMediaFile(getContext(), mDataType, this);
        }

    }

    public boolean isEditEnable() {
        // The list counts as editable when it has items, or while deleteFile has just emptied it
        // and sets isClear.
        return isClear || mDatas.size() > 0;
    }

    public void setEditEnable(boolean enable) {
        if (mAdapter != null)
            mAdapter.setEditEnable(enable);

        // Only the counter is reset here; the adapter decides from its own edit flag how clicks
        // are handled.
        mSelectCount = 0;
    }

    public void chooseAll(boolean isSelectAll) {

        if (!ListUtils.isEmpty(mDatas)) {
            for (FileBean fileBean : mDatas) {
                fileBean.setSelect(isSelectAll);
            }
            // Example: with 12 items, selecting all sets mSelectCount to 12 and reports 12;
            // deselecting reports 0.
            int count = isSelectAll ? mDatas.size() : 0;
            mSelectCount = count;
            if (mOnSelectCountListener != null)
                mOnSelectCountListener.onActionClick(0, count, "");

            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshDownLoadState() {
        // A new task is created each time because an AsyncTask instance can be executed only once.
        mRefreshTask = new RefreshTask();
        mRefreshTask.execute();
    }

    /**
     * 删除选中的文件
     */
    private void deleteFile() {
        // A ListIterator is used so selected items can be removed during the traversal through
        // iterator.remove.
        ListIterator<FileBean> iterator = mDatas.listIterator();

        int count = 0;
        // Thumbnail work is stopped before the list changes and rebuilt by goOnThumb over the
        // remaining items at the end.
        stopThumb();
        try {
            while (iterator.hasNext()) {
                FileBean fileBean = iterator.next();
                if (fileBean.isSelect()) {
                    // Pauses 50 ms before each selected file is handled, on the thread that runs
                    // deleteFile; with 10 selected files that adds 0.5 s.
                    SystemClock.sleep(50);
                    final FileBean bean = fileBean;
                    count++;
                    // A20 branch: the item is removed locally and from SCamera at once, then the
                    // camera delete runs on a new thread with a URL built from the file name, and
                    // its result is not acted on.
                    if (ambaCamera != null && ambaCamera.isA20) {
                        iterator.remove();
                        SCamera.removeData(mDataType, bean);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mCamera.deleteMediaFile("http://192.168.42.1/SD/DCIM/100MEDIA/" + bean.getName(), new ISCameraCallBack<Integer>() {
                                    @Override
                                    public void callBack(int backType, Integer result) {
                                        if (backType == 0) {
                                            //成功
                                        }

                                    }
                                });

                            }
                        }).start();
                    } else if (allWinCamera != null) {
                        allWinCamera.deleteMediaFile(bean.getPath(), null);
                        iterator.remove();
                    } else {
                        // Both branches do the same removal; the camera delete and
                        // SCamera.removeData then follow synchronously.
                        if (ambaCamera != null) {
                            iterator.remove();
                        } else {
                            iterator.remove();
                        }

                        mCamera.deleteMediaFile(bean.getPath(), null);
                        SCamera.removeData(mDataType, bean);
                    }
                }
            }

        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }

        if (count > 0) {
            //有文件被删除，刷新列表
            mAdapter.notifyDataSetChanged();
            CameraMediaLibActivityC100 activity = (CameraMediaLibActivityC100) getActivity();
            if (activity != null) {
                // isClear is true only while editEnable runs and only when every item was deleted,
                // letting isEditEnable still answer true during that call.
                isClear = mDatas.size() == 0;
                activity.editEnable();
                isClear = false;
            }
        }

        goOnThumb();

    }

    @Override
    public void onClick(View v) {
        // The toolbar buttons map to the confirmation-then-delete flow and the
        // permission-then-download flow.
        if (v.getId() == R.id.ib_delete) {
            deleteMedia();
        } else if (v.getId() == R.id.ib_download) {
            downLoadImageOrVideo();
        }
    }


    public void deleteMedia() {
        // Counts selected items first; with none selected no dialog is shown.
        int count = 0;
        for (FileBean fileBean : mDatas) {
            if (fileBean.isSelect()) {
                count++;
            }
        }
        if (count == 0) return;
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.isDelete))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFile();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * 下载图片或视频文件
     */
    public void downLoadImageOrVideo() {

        // From API 33 the media read permissions are checked, below it the storage permissions;
        // both use RC_EXTERNAL_STORAGE, so a later grant resumes the download in
        // onPermissionsGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(getContext(), perms33)) {

                if (mThumbnailsHelp != null) {
                    mThumbnailsHelp.pause();
                }
                downloadFile();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission),
                        RC_EXTERNAL_STORAGE, perms33);
            }

        } else {

            if (EasyPermissions.hasPermissions(getContext(), perms)) {
                if (mThumbnailsHelp != null) {
                    mThumbnailsHelp.pause();
                }
                downloadFile();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission),
                        RC_EXTERNAL_STORAGE, perms);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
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
            // Reached for every request code other than the two above, including
            // RC_EXTERNAL_STORAGE_THIRDPLAY, and plays path with the system player.
            Tools.playVideoForSys(getContext(), path);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The same download permission message is shown whichever request was denied.
        ToastUtils.showShort(getContext(), R.string.doowload_camera_media_permission);
    }


    /**
     * 下载文件
     */
    private void downloadFile() {
        // The dialog is created once and reused; reSet clears the tasks of the previous run before
        // new ones are added.
        if (mDownloadDialog == null) {
            mDownloadDialog = new SDownloadDialog();
            mDownloadDialog.setOnDownloadListener(this);
        }
        int count = 0;
        // Playback mode is switched off on the host before queueing; it is switched back on when
        // nothing needs downloading or in onAllDownloadFinish.
        outPlayBackModel(false);
        isDownloading = true;
        mDownloadDialog.reSet();
        for (FileBean fileBean : mDatas) {
            // Only selected items not yet downloaded are queued; example: 5 selected with 2
            // already down gives count 3.
            if (fileBean.isSelect() && !fileBean.isDown()) {
                count++;
                // Audio files get a target from StrUtils.audioLocalPath; SJ8Pro tasks also receive
                // the context; other files go to mPath, whose last folder level is created if
                // missing.
                if (mDataType == TYPE_AUDIO) {
                    //录音文件
                    mDownloadDialog.addTask(fileBean.getFpath(), StrUtils.audioLocalPath(fileBean, mPath));
                } else {
                    if (this.isSJ8Pro()) {
                        mDownloadDialog.addTask(fileBean.getFpath(), mPath + "/" + fileBean.getName(), mContext);
                    } else {
                        File file = new File(mPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        mDownloadDialog.addTask(fileBean.getFpath(), mPath + "/" + fileBean.getName());
                    }
                }
            }
        }


        // SJ8Pro downloads stop thumbnail traffic and start the tasks explicitly; the dialog is
        // then dismissed if already added, otherwise shown.
        if (count > 0) {
            if (this.isSJ8Pro()) {
                stopThumb();
                mDownloadDialog.starDownTask();

            }
            //开始下载
            if (mDownloadDialog.isAdded()) {
                mDownloadDialog.dismiss();
            } else {
                mDownloadDialog.show(getChildFragmentManager(), "download");

            }
        } else {
            //已经下载完成了
            isDownloading = false;
            outPlayBackModel(true);
            ArrayList<FileBean> selectedMedias = getSelectedMedia();
            if (selectedMedias.size() == 0) {
                return;
            }
            // The editing SDK is initialised before either the edit or share action.
            this.initSDK();
            if (this.downloadFunction == 1) {
                toEditVideo(selectedMedias);
            } else if (this.downloadFunction == 2) {
                Intent intent = new Intent(getContext(), ShareMediaActivity.class);
                intent.putParcelableArrayListExtra("list", selectedMedias);
                UIUtils.startActivity(getContext(), intent);
            }

        }

    }

    private void initSDK() {
        // Initialises the SDK through the application class only if it is not already initialised.
        if (!SdkEntry.isInitialized()) {
            AppInit app = (AppInit) getActivity().getApplication();
            app.initializeSdk();
        }
    }

    @Override
    public void onRefresh() {
        // SJ8Pro cameras do not reload the list: thumbnails are rebuilt and the spinner and touch
        // blocking end at once; others re-query, and the callback clears mIsRefreshing.
        mIsRefreshing = true;
        stopThumb();
        if (this.isSJ8Pro()) {
            goOnThumb();
            stopRefreshView();
            mIsRefreshing = false;
        } else {
            initData();
        }

    }


    @Override
    public void callBack(int backType, List<FileBean> datas) {
        // Results arriving after onDestroyView are ignored.
        if (isFinish) return;
        if (mSrlRefreshView != null) {
            // The swipe refresh is enabled and the spinner stopped first, then disabled again
            // below after a non-empty result, so pull-to-refresh stays usable only after an empty
            // or failed load.
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }

        // backType 0 means success; any other value, or an empty list, only shows the no-file
        // toast and keeps the old items.
        if (backType == 0) {
            if (datas.size() > 0) {
                mSrlRefreshView.setEnabled(false);
                mDatas.clear();
                mDatas.addAll(datas);
                // Any type other than photo or video is stored as the audio list.
                if (mDataType == TYPE_PHOTO) {
                    SCamera.setPhotoList(mDatas);
                } else if (mDataType == TYPE_VIDEO) {
                    SCamera.setVedioList(mDatas);
                } else {
                    SCamera.setAudioList(mDatas);
                }
                // Sorting uses FileBean's natural ordering and happens after the list is handed to
                // SCamera.
                Collections.sort(mDatas);
                mAdapter.notifyDataSetChanged();
                ambCameraThumbnails();
            } else {
                ToastUtils.showShort(getContext(), R.string.noFile);
            }
        } else {
            ToastUtils.showShort(getContext(), R.string.noFile);

        }
        mIsRefreshing = false;
    }

    /**
     * amba相机缩略图
     */
    private void ambCameraThumbnails() {
        // Builds a new thumbnail helper over the whole of mDatas; does nothing once the fragment
        // is detached.
        if (this.isDetached()) {
            return;
        }
        AmbaCamera ambaCamera = null;
        if (mCamera instanceof AmbaCamera) {
            ambaCamera = (AmbaCamera) mCamera;
        }
        // Only AmbA12 cameras get a helper; for other cameras mThumbnailsHelp keeps its previous
        // value.
        if (ambaCamera != null && ambaCamera.isAmbA12()) {
            mThumbnailsHelp = new ThumbnailsHelp(mContext, mDataType == 0 ? ThumbnailsHelp.Category.PHOTO : ThumbnailsHelp.Category.VIDEO, new ThumbnailsHelp.ThumbCallBack() {

                @Override
                public void onThumbCallBack(@NonNull FileBean bean, @Nullable String path) {
                    // Each finished thumbnail is matched to its list item by equals, its URL is
                    // stored and only that position is redrawn; if the list is empty the helper is
                    // stopped.
                    if (mDatas.size() > 0) {
                        if (mDatas.contains(bean)) {
                            final int position = mDatas.indexOf(bean);
                            mDatas.get(position).setThumbUrl(path);
                            mAdapter.notifyItemChanged(position);
                        }
                    } else if (mThumbnailsHelp != null) {
                        mThumbnailsHelp.stop();
                    }
                }

                @Override
                public void onThumbFinish() {
                    mAdapter.notifyDataSetChanged();
                    if (isSJ8Pro()) {
                        List<FileBean> executeThumbError = mThumbnailsHelp.getGetFailureThumb();
                        if (executeThumbError.size() > 0 && repeatGetThumb < 30) {
                            int repeat = repeatGetThumb + 1;
                            goOnThumb();
                            repeatGetThumb = repeat;
                        }
                    }
                }
            },this.isSJ8Pro());
            // The counter is reset for the new helper, which starts only when the page is visible;
            // otherwise setUserVisibleHint starts it later.
            mThumbnailsHelp.addThumbTask(mDatas);
            repeatGetThumb = 0;
            if (isVisible) {
                mThumbnailsHelp.start();
            }
        }
    }


    /**
     * Forwards the playback-mode flag to the host activity, which is cast to
     * CameraMediaLibActivityC100; nothing happens when detached.
     */
    private void outPlayBackModel(boolean isSet) {
        CameraMediaLibActivityC100 activity = (CameraMediaLibActivityC100) getActivity();
        if (activity != null) {
            activity.outPlayBackModel(isSet);
        }

    }

    public void setOnSelectCountListener(IActionClickCallBack listener) {
        this.mOnSelectCountListener = listener;
    }

    @Override
    public void onActionClick(int backType, int arg, Object... obj) {
        if (!ListUtils.isEmpty(mDatas)) {

            if (arg >= mDatas.size()) {
                return;
            }
            FileBean bean = mDatas.get(arg);
            // In edit mode a tap with backType 0 toggles selection and moves the count by one;
            // example: count 4, selecting a fifth item reports 5.
            if (mAdapter.isEditEnable()) {
                if (backType == 0) {//判断是否已经拍选了，默认选择状态为false
                    if (bean != null) {
                        bean.setSelect(!bean.isSelect());
                    }

                    int count = bean.isSelect() ? mSelectCount + 1 : mSelectCount - 1;
                    mSelectCount = count;
                    if (mOnSelectCountListener != null)
                        mOnSelectCountListener.onActionClick(0, count, "");
                }
            } else {
                if (backType == 0) {
                    // Outside edit mode a tap opens the item, and playback mode on the host is
                    // switched off first.
                    outPlayBackModel(false);
                    if (mDataType == CameraMediaLibFragmentC100.TYPE_VIDEO) {//view your videos
                        // For videos, path is filled from the downloaded copy, found by file name,
                        // for later playback.
                        if (FileUtils.isFileDownload(bean.getName(), getContext()) != null) {
                            path = PathUtils.getPath(getContext(), FileUtils.isFileDownload(bean.getName(), getContext()));
                        }
                        // VR videos play only from a local copy in the panoramic player; other
                        // videos open the preview activity on the camera list.
                        if (mCameraHelper.isVrCamera()) {
                            if (bean.isDown()) {
                                PanoramVideoPlayerActivity.openPanoramPlayer(getContext(), bean.getLocalPath(), 1);
                            } else {
                                ToastUtils.showShort(getContext(), getString(R.string.please_downLoad));
                            }
                        } else {
                            CameraMediaLibPreViewActivityC100.open(mContext, mDatas, arg, mCameraHelper.isVrCamera(), mDataType);
                        }
                    } else if (mDataType == CameraMediaLibFragmentC100.TYPE_PHOTO) {//view your photo
                        // Photos stop thumbnail work; SJ8Pro opens its preview for result 20188,
                        // which rebuilds thumbnails on return.
                        stopThumb();
                        if (this.isSJ8Pro()) {
                            goToCamPreView(mDatas, arg, mCameraHelper.isVrCamera(), mDataType, isSJ8Pro());
                        } else {

                            CameraMediaLibPreViewActivityC100.open(mContext, mDatas, arg, mCameraHelper.isVrCamera(), mDataType);
                        }

                    } else {
                        // Audio must be downloaded first; the player is started for result 1020
                        // with the position, so onActivityResult can remove that item.
                        if (bean.isDown()) {

                            FileBean fileBean = mDatas.get(arg);
                            Intent intent = new Intent(getContext(), AudioPlayActivity.class);
                            intent.putExtra("path", StrUtils.audioLocalPath(fileBean, mPath));
                            intent.putExtra("date", fileBean.getTime());
                            intent.putExtra("position", arg);
                            intent.putExtra("filePath", fileBean.getPath());
                            startActivityForResult(intent, 1020);
                        } else {
                            ToastUtils.showShort(getContext(), getString(R.string.please_downLoad));
                        }
                    }
                }
            }
        }
    }


    /**
     * Picks the player activity by CPU type and passes a local file path as "path".
     */
    private void localVedioPlay(String path) {

        Class playerClass;
        if (ConfUtils.isCpuX86()) {
            playerClass = VideoPreViewPalyerActivity.class;
        } else {
            playerClass = BShitPlayerActivity.class;
        }

        Intent intent = new Intent(getContext(), playerClass);
        intent.putExtra("path", path);
        getContext().startActivity(intent);
    }


    /**
     * Same player choice as the path overload, but passes a Uri under "path_uri".
     */
    private void localVedioPlay(Uri uri) {
        Class playerClass;
        if (ConfUtils.isCpuX86()) {
            playerClass = VideoPreViewPalyerActivity.class;
        } else {
            playerClass = BShitPlayerActivity.class;
        }
        Intent intent = new Intent(getContext(), playerClass);
        intent.putExtra("path_uri", uri);
        getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful 1020 result removes the item at the returned position, defaulting to 0; a
        // successful 20188 result rebuilds thumbnails.
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            int index = data.getIntExtra("position", 0);
            mDatas.remove(index);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 20188 && resultCode == Activity.RESULT_OK) {
            goOnThumb();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While a download runs, leaving the screen switches playback mode off on the host;
        // thumbnails stop and the static hand-off list is dropped.
        if (isDownloading) {
            CameraMediaLibActivityC100 activity = (CameraMediaLibActivityC100) getActivity();
            if (activity != null) {
                activity.outPlayBackModel(false);
            }
        }
        stopThumb();
        bigData = null;


    }


    @Override
    public void onSDownloadFinish(String mFilePath) {
        if (mFilePath != null) {
            String filePatch = mFilePath.toLowerCase();
            if (mCameraHelper != null && mCameraHelper.isVrCamera() && filePatch.endsWith("mp4")) {
                JFCamera.markVideo(mFilePath);
            }
            // The file name is the text after the last slash; example: dir/clip.MP4 gives
            // clip.MP4, which is compared with each item's name.
            final int index = mFilePath.lastIndexOf("/");
            String fileName = mFilePath.substring(index + 1);
            File file = new File(mFilePath);
            for (final FileBean bean : mDatas) {
                if (fileName.equals(bean.getName())) {
                    Uri uri = FileUtils.isFileDownload(bean.getName(), getContext());
                    // An item counts as downloaded only when the media lookup finds it and the
                    // file exists; only the first item with that name is updated.
                    boolean isDown = (uri != null && file.exists());
                    bean.setDown(isDown);
                    LogUtils.d("onSDownloadFinish : " + isDown);
                    if (isDown) {
                        final String path = PathUtils.getPath(getContext(), uri);
                        bean.setLocalPath(path);

                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }

            }
        }
    }

    @Override
    public void onStartDownload(long total) {

    }

    @Override
    public void onSDownload(int sentSize, int total, int progress) {

    }

    @Override
    public void onAllDownloadFinish(int victoryCount, int failCount, int duplicateCount) {
        isDownloading = false;
        outPlayBackModel(true);
        if (victoryCount != 0) {
            refreshDownLoadState();
        }

        // Collects the selection before the host handles back; only items already marked down by
        // onSDownloadFinish are included.
        ArrayList<FileBean> selectedMedias = getSelectedMedia();

        CameraMediaLibActivityC100 activity = (CameraMediaLibActivityC100) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        if (this.isSJ8Pro()) {
            goOnThumb();
        }
        goOnThumb();
        if (victoryCount > 0) {
            // With successes, downloadFunction 0 offers to open the local library, 1 opens the
            // editor and 2 opens the share screen; other values do nothing.
            switch (this.downloadFunction) {
                case 0:
                    toLibAct();
                    break;
                case 1:
                    this.initSDK();
                    toEditVideo(selectedMedias);
                    break;
                case 2:
                    Intent intent = new Intent(getContext(), ShareMediaActivity.class);
                    intent.putParcelableArrayListExtra("list", selectedMedias);
                    UIUtils.startActivity(getContext(), intent);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Returns items that are both selected and downloaded, in list order.
     */
    private ArrayList<FileBean> getSelectedMedia() {
        ArrayList<FileBean> selectedMedias = new ArrayList<FileBean>();
        for (FileBean item : mDatas) {
            if (item.isSelect() && item.isDown()) {
                selectedMedias.add(item);
            }
        }
        return selectedMedias;
    }

    /**
     * Wraps each local path in a MediaObject, keeps the screen on, and imports them; the flag is
     * cleared here only when an exception is caught.
     */
    private void toEditVideo(ArrayList<FileBean> selectedMedias) {
        try {
            List<MediaObject> importObjects = new ArrayList<>();
            for (FileBean item : selectedMedias) {
                MediaObject mo = new MediaObject(getContext(), item.getLocalPath());
                importObjects.add(mo);
            }
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ImportModel importModel = new ImportModel(getContext());
            importModel.onImport(importObjects, new ImportModel.CallBack() {
                @Override
                public void onResult(List<MediaObject> list) {
                    // Each imported object becomes its own Scene, so N files give N scenes in list
                    // order.
                    int gc = list.size();
                    LogUtils.d("onResult>>>" + gc);
                    final ArrayList<Scene> scenes = new ArrayList<>();

                    Scene scene;
                    for (int i = 0; i < gc; i++) {
                        MediaObject obj = list.get(i);
                        scene = VirtualVideo.createScene();
                        scene.addMedia(obj);
                        scenes.add(scene);
                    }
                    if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                        // Pad layouts open the pad editor with request code 987; other devices use
                        // the launcher registered in onViewCreated.
                        PadEditActivity.selectMedia(CameraMediaLibFragmentC100.this.requireActivity(), false, scenes, 987);
                    } else {
                        mMainEditLauncher.launch(new EditContract.IParam(false, false, scenes));
                    }
                }

                @Override
                public void onFailed() {

                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ToastUtils.showShort(activity, R.string.failed);
            }
        }

    }

    /**
     * Asks whether to view the downloads; only the positive button opens the local media activity.
     */
    private void toLibAct() {
        UIUtils.showTipDialogWithCancel2(getContext(), false,
                getResources().getString(R.string.check_download), which -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            Intent intent = new Intent(getContext(), NewLocalMediaActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 监听更新view
     */
    @Subscribe
    public void updateViewEvent(final EventModel eventModel) {
        // An "updateview" event for this media type carries a list index; the item is removed only
        // for SJ8Pro cameras while bigData is empty, and the grid is redrawn either way.
        if (TextUtils.equals("updateview", eventModel.modelTag) && eventModel.modelTagId == mDataType) {
            if (mDatas == null) return;
            int index = (int) eventModel.getObj();
            if (this.ambaCamera != null && this.ambaCamera.isSJ8Pro) {
                if (ListUtils.isEmpty(bigData)) {
                    mDatas.remove(index);
                }
            }

            mAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(EVENT_REFRESH_DOWNLOAD_STATUS, eventModel.modelTag) && eventModel.modelTagId == mDataType) {
            if (mDatas == null) return;
            int index = (int) eventModel.getObj();
            if (index >= mDatas.size()) return;
            FileBean bean = mDatas.get(index);
            String path = mPath + "/" + bean.getName();
            StrUtils.replaceMOV(path);
            if (bean.getType() == 2) {
                path = StrUtils.audioLocalPath(bean, mPath);
            }

            boolean isDown = (FileUtils.isFileDownload(bean.getName(), getContext()) != null);
            bean.setDown(isDown);
            mAdapter.notifyDataSetChanged();
        }
        // This branch runs for modelTagId 33 whatever the tag, dismissing the download dialog if
        // it is showing.
        if (eventModel.modelTagId == 33) {
            if (isAdded()) {
                if (mDownloadDialog != null && mDownloadDialog.isVisible())
                    mDownloadDialog.dismiss();
            }
            if (isShowDialog) {
                isShowDialog = false;
            }

        }

    }


    /**
     * 执行查询下载状态任务
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        /**
         * Rechecks every item's download state off the UI thread; the snapshot copies the list
         * reference by reference, so flags set in the background change the same FileBean objects
         * the adapter shows.
         */
        private List<FileBean> mSnapshot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The copy is made on the UI thread before the background work, so the loop never
            // iterates mDatas while it changes.
            mSnapshot = new ArrayList<>(mDatas);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (FileBean bean : mSnapshot) {
                Uri uri = FileUtils.isFileDownload(bean.getName(), getContext());
                boolean exists = (uri != null);
                bean.setDown(exists);
                if (exists) {
                    final String path = PathUtils.getPath(getContext(), uri);
                    bean.setLocalPath(path);


                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The redraw is skipped once the fragment is detached.
            if (isDetached()) {
                return;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the Amba camera's data and stops and drops the thumbnail helper.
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
        // The context is stored before super so later methods can use mContext.
        this.mContext = context;
        super.onAttach(context);
    }

    /**
     * Appends without clearing or sorting; startThumb does the sorting and starts thumbnails.
     */
    public void setDatas(List<FileBean> datas) {
        if (isFinish) return;
        mDatas.addAll(datas);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Ends the refresh state with pull-to-refresh disabled, shows the no-file toast only when
     * visible with no items, then sorts and builds thumbnails.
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
     * Unlike stopThumb, this also drops the helper, so the next ambCameraThumbnails call builds a
     * fresh one.
     */
    public void stopThumbAndNull() {
        if (mThumbnailsHelp != null) {
            mThumbnailsHelp.stop();
            mThumbnailsHelp = null;
        }
    }

    /**
     * Stops the spinner and disables pull-to-refresh; stopRefreshViewNo stops it but leaves
     * pull-to-refresh enabled.
     */
    public void stopRefreshView() {
        if (mSrlRefreshView != null) {
            mSrlRefreshView.setEnabled(false);
            mSrlRefreshView.setRefreshing(false);
        }
    }

    public void stopRefreshViewNo() {
        if (mSrlRefreshView != null) {
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }
    }

    /**
     * False for any camera that is not an AmbaCamera.
     */
    private boolean isSJ8Pro() {
        return this.ambaCamera != null && this.ambaCamera.isSJ8Pro();
    }

    /**
     * Drops any current helper and builds a new one over the full list.
     */
    public void goOnThumb() {
        stopThumbAndNull();
        ambCameraThumbnails();
    }


    private void stopThumb() {
        if (mThumbnailsHelp != null) {
            mThumbnailsHelp.stop();
        }
    }

    /**
     * Lists over 500 items go through the static bigData instead of Intent extras; example: 600
     * items use bigData, 200 are parcelled. The result code 20188 rebuilds thumbnails on return.
     */
    private void goToCamPreView(List<FileBean> list, int index, boolean isCam360, int mDataType, boolean isSj8Start) {
        Intent intent = new Intent(mContext, SJ8ProMediaLibPreViewActivity.class);
        if (mDatas.size() > 500) {
            bigData = mDatas;
        } else {
            intent.putParcelableArrayListExtra(SJ8ProMediaLibPreViewActivity.EX_DATAS, (ArrayList<FileBean>) list);
        }
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_INDEX, index);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_ISCAM360, isCam360);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_DATATYPE, mDataType);
        intent.putExtra(SJ8ProMediaLibPreViewActivity.EX_ISSJ8STAR, isSj8Start);
        startActivityForResult(intent, 20188);
    }

    /**
     * Stops thumbnails and opens online playback of one file with result code 20188.
     */
    private void goToPlayVedio(FileBean fileBean, int index, int dataType) {
        stopThumb();
        Intent intent = new Intent(mContext, SJ8ProOnlinePlayActivity.class);
        intent.putExtra("fileBean", fileBean);
        intent.putExtra("selectIndex", index);
        intent.putExtra("dataType", dataType);
        startActivityForResult(intent, 20188);
    }

    /**
     * Picks the player by CPU type and streams the given URL.
     */
    private void videoOnlinePlay(String onlineUrl) {
        Class playerClass;
        if (ConfUtils.isCpuX86()) {
            playerClass = VideoPreViewPalyerActivity.class;
        } else {
            playerClass = BShitPlayerActivity.class;
        }

        Intent intent = new Intent(mContext, playerClass);
        intent.putExtra("path", onlineUrl);
        mContext.startActivity(intent);
    }

    /**
     * Builds the stream URL from the M20CDCamera prefix plus the file name and opens the online
     * player.
     */
    private void goToPlayVedioM20Air(FileBean fileBean, int index, int dataType) {
        Intent intent = new Intent(mContext, ExoPlayerOnLineActivity.class);
        String onlinPlayUrl = M20CDCamera.M20PLAY+fileBean.getName();
        intent.putExtra("path", onlinPlayUrl);
        intent.putExtra("FileBean", fileBean);
        intent.putExtra("selectIndex", index);
        intent.putExtra("dataType", dataType);
        startActivity(intent);
    }

    /**
     * When scrolling stops, thumbnails are rebuilt from the first visible item to the end; while
     * scrolling the helper is stopped and dropped.
     */
    private void eventLister() {
        mRvListView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (recyclerView.getAdapter() != null) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                                goOnThumb(getTempList(firstItemPosition));
                            } else {
                                stopThumbAndNull();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                }
        );
    }

    /**
     * Same as the full-list version but over the given subset, and retries repeat that same
     * subset.
     */
    private void ambCameraThumbnails(List<FileBean> fileBeans) {

        if (this.isDetached()) {
            return;
        }
        AmbaCamera ambaCamera = null;
        if (mCamera instanceof AmbaCamera) {
            ambaCamera = (AmbaCamera) mCamera;
        }
        if (ambaCamera != null && ambaCamera.isAmbA12()) {
            mThumbnailsHelp = new ThumbnailsHelp(mContext, mDataType == 0 ? ThumbnailsHelp.Category.PHOTO : ThumbnailsHelp.Category.VIDEO, new ThumbnailsHelp.ThumbCallBack() {

                @Override
                public void onThumbCallBack(@NonNull FileBean bean, @Nullable String path) {
                    if (mDatas.size() > 0) {
                        if (mDatas.contains(bean)) {
                            final int position = mDatas.indexOf(bean);
                            mDatas.get(position).setThumbUrl(path);
                            mAdapter.notifyItemChanged(position);
                        }
                    } else {
                        mThumbnailsHelp.stop();
                    }
                }

                @Override
                public void onThumbFinish() {
                    mAdapter.notifyDataSetChanged();
                    if (isSJ8Pro()) {
                        List<FileBean> executeThumbError = mThumbnailsHelp.getGetFailureThumb();
                        if (executeThumbError.size() > 0 && repeatGetThumb < 30) {
                            int repeat = repeatGetThumb + 1;
                            goOnThumb(fileBeans);
                            repeatGetThumb = repeat;
                        }
                    }
                }
            },this.isSJ8Pro());
            mThumbnailsHelp.addThumbTask(fileBeans);
            repeatGetThumb = 0;
            if (isVisible) {
                mThumbnailsHelp.start();
            }
        }
    }

    public void goOnThumb(List<FileBean> fileBeans) {
        stopThumbAndNull();
        ambCameraThumbnails(fileBeans);
    }

    /**
     * Copies items from firstItemPosition to the end; example: 40 items from position 12 gives 28.
     */
    public List<FileBean> getTempList(int firstItemPosition) {
        List<FileBean> templist = new ArrayList<>();
        for (int i = firstItemPosition; i < mDatas.size(); i++) {
            templist.add(mDatas.get(i));
        }
        return templist;
    }

    @Override
    public void onResponseSuccess(List<FileBean> datas) {
        if (isFinish) return;
        if (mSrlRefreshView != null) {
            mSrlRefreshView.setEnabled(true);
            mSrlRefreshView.setRefreshing(false);
        }
        if (!ListUtils.isEmpty(datas)) {
            mSrlRefreshView.setEnabled(false);
            mDatas.clear();
            mDatas.addAll(datas);
            if (mDataType == TYPE_PHOTO) {
                SCamera.setPhotoList(mDatas);
            } else if (mDataType == TYPE_VIDEO) {
                SCamera.setVedioList(mDatas);
            } else {
                SCamera.setAudioList(mDatas);
            }
            Collections.sort(mDatas);
            mAdapter.notifyDataSetChanged();
            ambCameraThumbnails();
        } else {
            ToastUtils.showShort(getContext(), R.string.noFile);
        }
        mIsRefreshing = false;
    }


    @Override
    public void onResponseError() {
        ToastUtils.showShort(getContext(), R.string.noFile);
        mIsRefreshing = false;
    }

    @Override
    public void onDownloadError(String mFilePath) {
    }
}
