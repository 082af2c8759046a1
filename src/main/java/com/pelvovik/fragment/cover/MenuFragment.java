package com.pelvovik.fragment.cover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu of the cover editor. The "video frame" tab picks the cover frame by scrolling the
 * clip thumbnails under the centre line; the "import" tab uses a photo from the album (picked and
 * cropped by the host through CoverCallback). Text, sticker and template buttons open the matching
 * editors through Callback.
 */
public class MenuFragment extends BaseFragment {

    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Callback mCallback;
    private VideoHandlerListener mListener;
    /**
     * true while the cover is an imported photo; read by the host before this view exists.
     */
    private boolean mIsImport = false;
    private int mDuration = 0;
    private ThumbHorizontalScrollView mHsvTime;
    private ThumbNailLineGroup mNailLine;
    private View mVideoFrame;
    private View mPhotoFrame;
    private ImageView mIvPhoto;

    /**
     * Must run before the host first loads its video: the starting tab is taken from the saved
     * cover (a photo cover with a path starts on the import tab).
     */
    public void init(Callback callback, VideoHandlerListener listener) {
        mCallback = callback;
        mListener = listener;
        MediaCoverInfo info = callback.getMediaCoverInfo();
        mIsImport = info != null && !info.isCoverVideo() && !TextUtils.isEmpty(info.getPhotoPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_cover_menu_layout, container, false);
        ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
        EditThreadPoolUtils.getInstance().init();
        initView();
        return mRoot;
    }

    private void initView() {
        mVideoFrame = $(R.id.cover_thumbnail);
        mPhotoFrame = $(R.id.cover_import);
        mIvPhoto = $(R.id.ivImport);
        mHsvTime = $(R.id.hsv_timeline2);
        mNailLine = $(R.id.thumbnail2);

        $(R.id.btnVideoFrame).setOnClickListener(v -> onVideoTab());
        $(R.id.btnImport).setOnClickListener(v -> onPhotoTab());
        $(R.id.ivReplace).setOnClickListener(v -> {
            CoverCallback coverCallback = mCallback.getCoverListener();
            if (coverCallback != null) {
                coverCallback.onAddPhoto();
            }
        });
        $(R.id.ivEdit).setOnClickListener(v -> {
            MediaCoverInfo info = mCallback.getMediaCoverInfo();
            CoverCallback coverCallback = mCallback.getCoverListener();
            if (coverCallback != null && info != null && !TextUtils.isEmpty(info.getPhotoPath())) {
                coverCallback.onEditPhoto(info.getPhotoPath());
            }
        });
        $(R.id.tvAddText).setOnClickListener(v -> mCallback.onAddTextClick());
        $(R.id.tvAddSticker).setOnClickListener(v -> mCallback.onAddStickerClick());
        $(R.id.tvAddTemplate).setOnClickListener(v -> mCallback.onAddTemplateClick());

        // A user drag pauses the preview and seeks to the time under the centre line.
        mHsvTime.setScrollViewListener((scrollX, byTouch, isEnd) -> {
            if (mDuration <= 0) {
                return;
            }
            int progress = Math.max(0, Math.min(mHsvTime.getProgress(), mDuration));
            if (byTouch) {
                mListener.onVideoPause();
                mCallback.seekTo(progress);
                mCallback.notifyPosition(progress);
                mNailLine.startLoadPictureSeek();
            } else {
                mNailLine.startLoadPicture(2);
            }
        });
        mNailLine.setBase(true);
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public List<Scene> getSceneList() {
                return mListener.getSceneList();
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void onTransition(int index) {
            }

            @Override
            public void onSeekTo(int time) {
                mCallback.seekTo(time);
            }

            @Override
            public void onLoad(int index, boolean left) {
            }

            @Override
            public boolean onLongBegin(int index) {
                mListener.onVideoPause();
                return false;
            }

            @Override
            public void onLongUp(boolean left, int index) {
            }

            @Override
            public void onLongSort(int index, int tempIndex) {
            }

            @Override
            public void onSaveDraft(int index) {
            }

            @Override
            public void onSaveMediaStep(String step, int index) {
            }

            @Override
            public void onScene(int index) {
            }

            @Override
            public void onEnding() {
            }

            @Override
            public void onMute(boolean isMute) {
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public void onClickCover() {
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                mCallback.append(listener.hashCode(), listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                mCallback.remove(listener.hashCode());
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }
        });
        mNailLine.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        mNailLine.setSceneList(mListener.getSceneList());
        if (mDuration > 0) {
            setThumbWidth(mDuration);
        }
        freshTab();
    }

    /**
     * Strip width is the duration in item-time units times THUMB_WIDTH; half a screen of padding
     * on each side lets both ends reach the centre line.
     */
    private void setThumbWidth(int duration) {
        int screen = getResources().getDisplayMetrics().widthPixels;
        int thumbWidth = (int) Math.ceil(duration * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(thumbWidth);
        ViewGroup.LayoutParams lp = mNailLine.getLayoutParams();
        if (lp != null) {
            lp.width = thumbWidth + screen;
            mNailLine.setLayoutParams(lp);
        }
    }

    private void freshTab() {
        if (mRoot == null) {
            return;
        }
        $(R.id.btnVideoFrame).setSelected(!mIsImport);
        $(R.id.btnImport).setSelected(mIsImport);
        mVideoFrame.setVisibility(mIsImport ? View.GONE : View.VISIBLE);
        mPhotoFrame.setVisibility(mIsImport ? View.VISIBLE : View.GONE);
        MediaCoverInfo info = mCallback.getMediaCoverInfo();
        String path = info != null ? info.getPhotoPath() : null;
        if (mIsImport && !TextUtils.isEmpty(path) && mIvPhoto != null) {
            Glide.with(this).load(path).into(mIvPhoto);
        }
    }

    private void onVideoTab() {
        if (!mIsImport) {
            return;
        }
        mIsImport = false;
        freshTab();
        mCallback.onVideo();
    }

    /**
     * Shows the saved photo, or asks the host to pick one when there is none yet.
     */
    private void onPhotoTab() {
        if (mIsImport) {
            return;
        }
        mListener.onVideoPause();
        mIsImport = true;
        freshTab();
        mCallback.onPhoto();
        MediaCoverInfo info = mCallback.getMediaCoverInfo();
        if (info == null || TextUtils.isEmpty(info.getPhotoPath())) {
            CoverCallback coverCallback = mCallback.getCoverListener();
            if (coverCallback != null) {
                coverCallback.onAddPhoto();
            }
        }
    }

    public boolean isImport() {
        return mIsImport;
    }

    /**
     * The player is ready with the given length (ms): the thumbnail strip is sized to it.
     */
    public void prepared(int duration) {
        mDuration = duration;
        if (mRoot == null || mIsImport) {
            return;
        }
        setThumbWidth(duration);
        mNailLine.setSceneList(mListener.getSceneList());
        mNailLine.startLoadPicture(1);
    }

    /**
     * Scrolls the strip so the given time (ms) is under the centre line.
     */
    public void appScrollTo(int time) {
        if (mRoot == null || mIsImport || mDuration <= 0) {
            return;
        }
        mHsvTime.appScrollTo(mHsvTime.getScrollX(Math.max(0, Math.min(time, mDuration))), false);
    }

    public void startLoadPicture(int priority) {
        if (mRoot == null || mIsImport) {
            return;
        }
        mNailLine.startLoadPicture(priority);
    }

    /**
     * The cropped photo is ready: it becomes the cover.
     */
    public void setCropPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mIsImport = true;
        mCallback.onCoverPhotoResult(path);
        freshTab();
    }

    /**
     * Picking a photo was cancelled: back to the video frame when there is no photo to show.
     */
    public void reset2VideoFrame() {
        MediaCoverInfo info = mCallback.getMediaCoverInfo();
        if (info != null && !TextUtils.isEmpty(info.getPhotoPath())) {
            return;
        }
        mIsImport = false;
        freshTab();
        mCallback.onVideo();
    }

    /**
     * Back to the first state: the video frame tab.
     */
    public void reset() {
        mIsImport = false;
        freshTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mNailLine != null) {
            mNailLine.recycler();
        }
        mRoot = null;
    }

    public interface Callback {

        void onAddTextClick();

        void onAddStickerClick();

        void onAddTemplateClick();

        MediaCoverInfo getMediaCoverInfo();

        /**
         * Shows the whole video again, at the position it had before the photo.
         */
        void onVideo();

        /**
         * Shows the imported photo.
         */
        void onPhoto();

        void onCoverPhotoResult(String path);

        CoverCallback getCoverListener();

        void notifyPosition(int position);

        void append(int index, PreviewPositionListener listener);

        void remove(int index);

        void seekTo(int time);
    }
}
