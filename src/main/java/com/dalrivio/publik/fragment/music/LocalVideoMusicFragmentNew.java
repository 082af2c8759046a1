/*
 * Lists the device's videos in a grid so the user can pick one as a music source, either by
 * opening the trim screen or by broadcasting it as an audio entry. onCreate builds the thumbnail
 * fetcher that onCreateView hands to the adapter, so the fetcher exists before the view is made.
 * On start the fragment either re-adds its cached mVideos or queries ImageManager through
 * rebakeVideos, which filters the rows in refreshGridViewData and fills the adapter. A main-looper
 * handler then shows the empty-state layout when the adapter holds nothing. onDestroy closes the
 * video list, recycles the adapter and clears the thumbnail cache.
 */
package com.dalrivio.publik.fragment.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TrimMediaActivity;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.dalrivio.publik.fragment.BaseV4Fragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;
import com.dalrivio.publik.ui.ExtProgressDialog;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the adapter's IAdapterListener: the adapter calls back onAdd and onEdit and reads
 * the fixed answers given further down.
 */
public class LocalVideoMusicFragmentNew extends BaseV4Fragment implements MediaListAdapter.IAdapterListener {
    /**
     * Request code passed to TrimMediaActivity.onMusicTrim from onIImageItemClick.
     */
    public static final int REQUEST_IMPORT_TRIM = 300;
    private BounceGridView mGridVideosSelector;
    private MediaListAdapter mAdapter;
    private RelativeLayout mRlNoVideos;
    /**
     * Filtered videos from the last scan, kept across stop and start so onStart can refill the
     * adapter without a new query.
     */
    private ArrayList<ImageItem> mVideos = new ArrayList<>();
    private ExtProgressDialog mPdMediaScanning;
    private TextView tvCancel;
    private TextView tvTitle;
    private GalleryImageFetcher mGifVideoThumbnail;
    private IImageList mIlVideos;
    private SoundSelectionFragment.OnSelectionListener mSelectListener;
    /**
     * Bucket keys recorded by each scan run with enabled set; it is appended to and not cleared in
     * this class.
     */
    private ArrayList<String> mBucketIdList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_select_new_layout, container, false);
        mGridVideosSelector = (BounceGridView) $(R.id.gridVideosSelector);
        mRlNoVideos = (RelativeLayout) $(R.id.rlNoVideos);
        // mGifVideoThumbnail was built in onCreate, which runs before onCreateView, so the adapter
        // receives a live fetcher.
        mAdapter = new MediaListAdapter(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(this);
        // A tap on an item's add control opens the trim screen for that position.
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position) {
                onIImageItemClick(position);
            }
        });
        mGridVideosSelector.setAdapter(mAdapter);
        initView();
        return mRoot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageFetcher();
    }

    private void initView() {
        tvCancel = (TextView) $(R.id.tvCancel);
        // In the header only the title and back button stay visible; back reports onCancel to the
        // listener when one is set.
        tvCancel.setVisibility(View.GONE);
        tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.cover_select_video));
        $(R.id.ivSearch).setVisibility(View.GONE);
        $(R.id.tvBack).setVisibility(View.VISIBLE);
        $(R.id.tvBack).setOnClickListener(view ->  {
            if (mSelectListener != null) {
                mSelectListener.onCancel();
            }
        });
    }

    private void initImageFetcher() {
        // Thumbnails go to a cache named video_thumbnails that uses a tenth of the memory cache
        // budget, with images sized to the grid cell dimensions.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f);
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(null);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When videos are already loaded they are reused; only an empty list triggers a fresh
        // media query.
        if (mVideos.size() > 0) {
            mAdapter.addAll(mVideos);
        } else {
            loadMedias();
        }
    }

    private void loadMedias() {
        // With needCache and showProgress both false, the first allVideos argument becomes true
        // and no progress dialog is shown; enabled true makes the scan record bucket ids.
        rebakeVideos(false, false, true);
    }

    private void rebakeVideos(boolean needCache, boolean showProgress, boolean enabled) {
        // Any previous list and scanning dialog are released before the new query, so neither is
        // left open across rescans.
        if (null != mIlVideos) {
            mIlVideos.close();
            mIlVideos = null;
        }

        if (null != mPdMediaScanning) {
            mPdMediaScanning.cancel();
            mPdMediaScanning = null;
        }
        if (showProgress) {
            mPdMediaScanning = SysAlertDialog.showProgressDialog(getActivity(), getResources().getString(R.string.wait), true, true, null);
        }
        ArrayList<String> bucketList = new ArrayList<>();

        // The first argument is true only when neither caching nor a progress dialog is asked for;
        // for example, loadMedias passes false and false, so it is true.
        ImageManager.ImageListParam listParam = ImageManager.allVideos(!needCache && !showProgress, true);
        mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(), listParam);
        if (null != mIlVideos) {
            HashMap<String, String> bucketIds = mIlVideos.getBucketIds();
            for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
                String key = entry.getKey();

                // Entries with a null key are skipped, and with enabled false no bucket is
                // recorded at all.
                if (null == key)
                    continue;
                if (enabled) {
                    mBucketIdList.add(key);
                    bucketList.add(bucketIds.get(key));
                }
            }


            // The grid is filled while mIlVideos is still open, because refreshGridViewData reads
            // the items from it; the list is closed only afterwards.
            refreshGridViewData(true);

            mIlVideos.close();
        }
    }

    private void refreshGridViewData(boolean isUser) {
        if (isUser)
            SysAlertDialog.showLoadingDialog(getActivity(), R.string.isloading);
        mVideos.clear();
        // Fetcher tasks are told to exit early while the list is rebuilt, and this is switched
        // back off on both the null-list return and the normal path.
        mGifVideoThumbnail.setExitTasksEarly(true);

        if (null == mIlVideos) {
            mGifVideoThumbnail.setExitTasksEarly(false);
            return;
        }
        for (int i = 0; i < mIlVideos.getCount(); i++) {
            IImage iImage = null;
            // A failure reading one item is printed and that item is skipped, so one bad row does
            // not stop the scan.
            try {
                iImage = mIlVideos.getImageAt(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An item is kept only with a non-empty path, a positive id and a getDuration of at
            // least 1500; a clip reporting 1200 is dropped. The cast expects every item in this
            // list to be an IVideo.
            if (null == iImage || TextUtils.isEmpty(iImage.getDataPath()) || iImage.getId() <= 0 || ((IVideo) iImage).getDuration()<1500)
                continue;
            mVideos.add(new ImageItem(iImage));
        }

        mAdapter.addAll(mVideos);

        mGifVideoThumbnail.setExitTasksEarly(false);

        if (isUser) {
            SysAlertDialog.cancelLoadingDialog();
        }
        // The empty-state check is posted to the main looper, so it runs there after the adapter
        // has been filled.
        mhandler.sendEmptyMessage(GETVIDEO_NO);
    }
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETVIDEO_NO:
                    // The message can arrive after the host activity is gone; it is then dropped
                    // so no view of a destroyed activity is touched.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    };
    /**
     * Message code for the empty-state check; because it is a constant it can serve as the case
     * label above.
     */
    private final int GETVIDEO_NO = 6;

    private void onIImageItemClick(int position) {
        // Builds a MediaObject from the item's path and starts trimming with REQUEST_IMPORT_TRIM;
        // an InvalidArgumentException is only printed, so the tap then has no visible effect.
        ImageItem imageItem = mAdapter.getItem(position);
        try {
            MediaObject mediaObject = new MediaObject(getContext(), imageItem.image.getDataPath());
            TrimMediaActivity.onMusicTrim(getContext(), mediaObject, REQUEST_IMPORT_TRIM);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onEdit(int position) {

    }

    /**
     * Fixed answers for the adapter: no add button, no append and no layer replacement, and getNum
     * returns -1.
     */
    @Override
    public boolean isShowAddBtn() {
        return false;
    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public boolean isReplaceLayer() {
        return false;
    }

    @Override
    public int getNum() {
        return -1;
    }

    @Override
    public void onDestroy() {
        // Teardown order: close the list, recycle the adapter, detach it from the grid, then clear
        // and drop the thumbnail cache before super runs.
        if (null != mIlVideos) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        mGridVideosSelector.setAdapter(null);

        mGifVideoThumbnail.cleanUpCache();
        mGifVideoThumbnail = null;

        super.onDestroy();
    }

    @Override
    public void onAdd(ImageItem imageItemdata) {

        try {
            MediaObject mediaObject = new MediaObject(getContext(), imageItemdata.image.getDataPath());
            String path = mediaObject.getMediaPath();
            // The title is the text after the last slash, so /a/b/clip.mp4 gives clip.mp4; a path
            // with no slash gives lastIndexOf -1, so the whole path is used.
            String title = path.substring(path.lastIndexOf("/") + 1);
            // Trim start, trim end and intrinsic duration each pass through Utils.s2ms before they
            // go into AudioMusicInfo.
            AudioMusicInfo info = new AudioMusicInfo(path, title, Utils.s2ms(mediaObject.getTrimStart()), Utils.s2ms(mediaObject.getTrimEnd()),
                    Utils.s2ms(mediaObject.getIntrinsicDuration()));
            // Sent as a local broadcast with action item_add and the info under content_string, so
            // it reaches only receivers in this app that are registered for that action.
            Intent mIntent = new Intent("item_add");
            mIntent.putExtra("content_string", info);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * This listener receives onCancel from the back button; it may be null, and back then does
     * nothing.
     */
    public void setListener(SoundSelectionFragment.OnSelectionListener listener) {
        mSelectListener = listener;
    }
}
