/*
 * Lists local videos in a four-column grid, grouped into folders that VideoDataSource supplies
 * through onVedioLoading and onVediosLoaded. Tapping the toolbar title opens a popup of folders,
 * and picking one replaces mImages and the grid contents. While the grid scrolls, an overlay shows
 * the date of the first visible video. In single-select mode, tapping an item sends its path to
 * inVideoEdit, which only shows a toast on x86 CPUs.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.LocalMediaPickerAdapter;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.LocalMediaPickerFragment;
import org.prirelio.sjcam.zone.ui.fragment.MediaHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.imagepicker.GlideImageLoader;
import org.prirelio.sjcam.zone.view.imagepicker.ImagePicker;
import org.prirelio.sjcam.zone.view.imagepicker.VideoDataSource;
import org.prirelio.sjcam.zone.view.imagepicker.adapter.ImageFolderAdapter;
import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;
import org.prirelio.sjcam.zone.view.imagepicker.view.FolderPopUpWindow;

public class PublishVideoActivity extends BaseActivity implements IActionClickCallBack, AbsListView.OnScrollListener, VideoDataSource.OnImagesLoadedListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Intent extra keys read in onCreate: a topic parcelable, whose id and title are copied out,
     * and an int activity id that defaults to 0.
     */
    public static final String ACTIVITY_ID = "activityId";
    public static final String TOPIC_ = "topic_";
    GridView mHeadersGridView;

    TextView tv;
    TextView tvTips;
    private FolderPopUpWindow mFolderPopupWindow;
    private ImageFolderAdapter mImageFolderAdapter;
    private LocalMediaPickerAdapter mPickerAdapter;
    private List<ImageFolder> mImageFolders;
    private ImagePicker imagePicker;
    /**
     * The videos of the folder currently shown, and adapter positions index into this list in
     * onActionClick and onScroll.
     */
    private ArrayList<MediaInfo> mImages = new ArrayList<>();
    private LocalMediaPickerFragment.OnMultiSelectChangeListener mListener;
    private ArrayList<MediaInfo> mMediaInfoArrayList;

    private LoadingDialog mDialog;
    private ImageFolder imageFolder;
    private int topicId;
    private String topicTitle;
    private int activityId;
    private TopicModel topicModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        mHeadersGridView = (GridView) findViewById(R.id.sgh_list);
        tv = (TextView) findViewById(R.id.tv);
        setToolbarTitle(getResources().getString(R.string.ip_all_vedios) + "▼");

        topicModel = getIntent().getParcelableExtra(TOPIC_);
        activityId = getIntent().getIntExtra(ACTIVITY_ID, 0);
        if (topicModel != null) {
            topicId = topicModel.getId();
            topicTitle = topicModel.getTitle();
        }
        initView();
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

    private void initView() {
        tv.setVisibility(View.GONE);
        View findView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        findView.findViewById(R.id.iv_tips).setVisibility(View.GONE);
        tvTips = (TextView) findView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.noFile);
        mHeadersGridView.setEmptyView(findView);
        // The data source is not kept, and it reports back only through this activity's loading
        // and loaded callbacks.
        new VideoDataSource(this, null, this);
        mPickerAdapter = new LocalMediaPickerAdapter(this);
        mImageFolderAdapter = new ImageFolderAdapter(this, null);
        // ImagePicker is a shared instance from getInstance, and it is cleared here before folders
        // and the current folder position are stored on it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.clear();
        int numColumns;
        numColumns = 4;
        mHeadersGridView.setNumColumns(numColumns);
        mHeadersGridView.setAdapter(mPickerAdapter);
        mHeadersGridView.setHorizontalSpacing(1);
        mHeadersGridView.setVerticalSpacing(1);
        mPickerAdapter.setItemClickListener(this);
        mHeadersGridView.setOnScrollListener(this);

        getTvTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every title tap and then refreshed with the latest
                // folder list.
                createPopupFolderList();
                mImageFolderAdapter.refreshData(mImageFolders);  //刷新数据
                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    getToolbar().getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // The popup opens just below the toolbar, so a toolbar at y=72 that is 168
                    // tall puts it at y=240.
                    mFolderPopupWindow.showAtLocation(getToolbar(), Gravity.NO_GRAVITY, 0, y + getToolbar().getHeight());
                    int index = mImageFolderAdapter.getSelectIndex();
                    // The list scrolls one row above the selected folder, except at the top, so
                    // index 3 gives 2 and 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.setSelection(index);
                }
            }
        });
    }

    private void createPopupFolderList() {
        mFolderPopupWindow = new FolderPopUpWindow(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new FolderPopUpWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the folder that is already current only closes the popup.
                if (imagePicker.getCurrentImageFolderPosition() == position) {//已经选择了，不需要继续选
                    mFolderPopupWindow.dismiss();
                    return;
                }
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();
                // The folder is read from the popup's adapter at the clicked position. Its images
                // replace mImages and the grid, and its name becomes the title.
                imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mImages = imageFolder.images;
                    mPickerAdapter.setMediaInfos(mImages);
                    setToolbarTitle(imageFolder.name + "▼");
                }
            }
        });
    }

    @Override
    public void onActionClick(int actionClickFlag, int position, Object... extra) {
        // In multi-select mode the item is read from MediaHelper.mMediaInfoVideo, and its check
        // flag goes to the listener if one is set. Otherwise the item's path from mImages goes to
        // inVideoEdit.
        if (mPickerAdapter.isMultiSelectMode()) {
            if (null != mListener) {
                MediaInfo mediaInfo = MediaHelper.mMediaInfoVideo.get(position);
                mListener.onMultiSelectChange(mediaInfo.check);
            }
        } else {
            String path = mImages.get(position).getPath();
            inVideoEdit(path);
        }

    }

    private void inVideoEdit(String path) {
        // On an x86 CPU the user sees a "not supported" toast, and no other branch is taken.
        if (ConfUtils.isCpuX86()) {
            ToastUtils.showShort(this, getString(R.string.notsupportedx86));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListener = null;
        if (mDialog != null)
            mDialog.hide();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The date overlay is shown with a semi-transparent background while the grid moves and
        // hidden once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundColor(Color.parseColor("#50000000"));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible position indexes mImages, and that item's date is formatted by
        // StrUtils for the overlay.
        int position = view.getFirstVisiblePosition();
        if (!ListUtils.isEmpty(mImages)) {
            long timeStamp = mImages.get(position).date;
            tv.setText(StrUtils.toStrDate(timeStamp));
        }
    }

    @Override
    public void onVediosLoaded(List<ImageFolder> videoFolder) {
        //默认选中的媒体库
        if (imageFolder != null) {
            // A folder picked earlier keeps its videos. With no folders, the current mImages stay.
            // Otherwise the first folder becomes the default and sets the title.
            mMediaInfoArrayList = imageFolder.images;
        } else if (videoFolder.isEmpty()) {
            mMediaInfoArrayList = mImages;
        } else {
            mImages = videoFolder.get(0).images;
            mPickerAdapter.setMediaInfos(mImages);
            setToolbarTitle(videoFolder.get(0).name + "▼");

            mMediaInfoArrayList = videoFolder.get(0).images;
        }
        mPickerAdapter.setMediaInfos(mMediaInfoArrayList);
        mImageFolders = videoFolder;
        imagePicker.setImageFolders(videoFolder);
        mImageFolderAdapter.refreshData(videoFolder);

        // Dismissed only if the loading callback created a dialog.
        if (mDialog != null)
            mDialog.hide();
    }

    @Override
    public void onVedioLoading() {
        // Any earlier dialog is hidden before a new one replaces it, so only the latest one is
        // kept in mDialog.
        if (mDialog != null)
            mDialog.hide();
        mDialog = new LoadingDialog(this);
        mDialog.setMessage(getResources().getString(R.string.loading));
        mDialog.show();
    }
}
