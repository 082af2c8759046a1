/*
 * Lets the user scrub a video timeline, capture the frame at the current play position as a PNG
 * temp file, collect the captures in a reorderable horizontal list, and save them to the gallery,
 * optionally stitched into one tall image and watermarked. Player control, duration and the
 * preview container come from the host activity through mEditorHandler, and the scene list comes
 * through mVideoHandleListener. onAttach must therefore run before onCreateView, because initView
 * reads both. A capture is taken on a worker thread. It reaches the parallel lists datas and
 * bitmaps through mHandler, and a REFRESH_DATA message then pushes both lists to the adapter.
 * recycle deletes the temp files and resets the shared zoom level.
 */
package com.dalrivio.publik.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.VideoScreenshotAdapter;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.PreviewPositionListener;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.ui.DragMediaView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.dalrivio.publik.ui.editNew.EditThreadPoolUtils;
import com.dalrivio.publik.ui.editNew.ThumbHorizontalScrollView;
import com.dalrivio.publik.ui.editNew.ThumbNailLineGroupNew;
import com.dalrivio.publik.ui.editNew.TimelineViewNew;
import com.dalrivio.publik.utils.EditValueUtils;
import com.pelvovik.handler.MediaAnimHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频截图
 */
public class VideoCaptureFragment extends BaseFragment implements IPlayerCallBack {
    /**
     * Host activity cast in onAttach. initView, initDrag and the seek listeners dereference it
     * without a null check, so the host is expected to implement IVideoEditorHandler.
     */
    private IVideoEditorHandler mEditorHandler;
    private DragMediaView dragView;                     //用于编辑图片样式的编辑框
    private int previewWidth;
    private int previewHeight;
    private VideoHandleListener mVideoHandleListener;

    private TextView tvSplicing, tvIntercept;
    private RecyclerView mData;
    private VideoScreenshotAdapter mVideoScreenshotAdapter;
    /**
     * Temp PNG paths of the captures, index-aligned with bitmaps. Every add or remove must touch
     * both lists at the same index.
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Decoded frames matching datas entry for entry. These are the bitmaps the adapter shows and
     * the ones stitching reads back through getBitmapList().
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Message codes for mHandler. REFRESH_DATA is removed before each send, so repeated requests
     * queue as one.
     */
    private static int REFRESH_DATA = 1;
    private static int ON_SURE = 2;

    /**
     * Runs on the thread that owns the handler. Both list changes and adapter updates happen
     * there, so the lists are never read by the adapter while a worker changes them.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hands both lists to the adapter. The splice toggle is shown only while at least one
            // capture exists.
            if (msg.what == REFRESH_DATA) {
                mVideoScreenshotAdapter.addAll(datas);
                mVideoScreenshotAdapter.addBitmapAll(bitmaps);
                if (datas.size() > 0) {
                    tvSplicing.setVisibility(View.VISIBLE);
                } else {
                    tvSplicing.setVisibility(View.GONE);
                }
                // Stitching needs two images, so dropping below two clears a selection made
                // earlier. For example, deleting one of two captures leaves the toggle unselected.
                if (datas.size() < 2) {
                    tvSplicing.setSelected(false);
                }
            } else if (msg.what == ON_SURE) {
                // Empties both lists before the host's onSure, so the fragment no longer holds the
                // captures once the host confirms.
                bitmaps.clear();
                datas.clear();
                mEditorHandler.onSure();
            }
        }
    };

    /**
     * Seeks the player only for scrolls not started by the app. This keeps programmatic scrolls
     * such as appScrollTo from seeking a second time.
     */
    private ScrollViewListener mTimeScrollListener = new ScrollViewListener() {
        @Override
        public void onScrollBegin(View view, int scrollX, int scrollY, boolean appScroll) {
            if (!appScroll) {
                mEditorHandler.seekTo(mHsvTime.getProgress());
            }
        }

        @Override
        public void onScrollProgress(View view, int scrollX, int scrollY, boolean appScroll) {
            if (!appScroll) {
                mEditorHandler.seekTo(mHsvTime.getProgress());
            }
        }

        @Override
        public void onScrollEnd(View view, int scrollX, int scrollY, boolean appScroll) {
            if (!appScroll) {
                mEditorHandler.seekTo(mHsvTime.getProgress());
            }
        }
    };

    /**
     * A touch-down pauses playback, and each move seeks to the scroll position under the finger.
     */
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        @Override
        public void onActionDown() {
            pause();
        }

        @Override
        public void onActionMove() {
            mEditorHandler.seekTo(mHsvTime.getProgress());
        }

        @Override
        public void onActionUp() {
        }
    };

    public static VideoCaptureFragment newInstance() {
        Bundle args = new Bundle();
        VideoCaptureFragment fragment = new VideoCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mVideoHandleListener is a hard cast, so a host that does not implement VideoHandleListener
     * fails here with ClassCastException. The editor handler is taken only when the activity
     * implements it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mVideoHandleListener = (VideoHandleListener) getActivity();
        if (getActivity() instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) getActivity();
        }
    }

    /**
     * Returns null when the asset cannot be opened or read. Callers draw the result directly, so
     * the asset has to exist and decode.
     */
    public static Bitmap convertAssetToBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            // 使用BitmapFactory将图片读取成Bitmap
            InputStream inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void pause() {
        mEditorHandler.pause();
    }

    /**
     * Sets up the thumbnail cache and the edit thread pool before initView, because the thumbnail
     * line created there loads pictures through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_video_capture, container, false);
        ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
        EditThreadPoolUtils.getInstance().init();
        initView();
        // Deferred with post because initDrag reads the width and height of the preview parent,
        // which are not yet laid out during onCreateView. It always edits the first media of the
        // first scene, so an empty scene list throws.
        mNailLine.post(new Runnable() {
            @Override
            public void run() {
                initDrag(mVideoHandleListener.getSceneList().get(0).getAllMedia().get(0));
            }
        });
        return mRoot;
    }

    private void refreshUI() {
        mNailLine.invalidate();
    }

    /**
     * User drags use the seek-style loader. Other scrolls use startLoadPicture with mode 2.
     */
    private void startSeekLoadPicture(boolean isDrag) {
        if (isDrag) {
            mNailLine.startLoadPictureSeek();
        } else {
            mNailLine.startLoadPicture(2);
        }
    }

    private int mDuration;
    private LinearLayout mRlTimeline;
    private TimelineViewNew mTimeline;
    private ThumbHorizontalScrollView mHsvTime;
    private ThumbNailLineGroupNew mNailLine;

    /**
     * The duration is read first because setThumbWidth sizes every timeline view from it.
     */
    private void initView() {
        mDuration = mEditorHandler.getDuration();
        mRlTimeline = (LinearLayout) $(R.id.rl_timeline);
        mTimeline = (TimelineViewNew) $(R.id.timeline);
        mHsvTime = (ThumbHorizontalScrollView) $(R.id.hsv_timeline);
        mNailLine = (ThumbNailLineGroupNew) $(R.id.thumbnail);
        setThumbWidth(mDuration);
        refreshThumbNail();

        // For scrolls not reported as from the user, the player is seeked to the scroll progress.
        // Every scroll refreshes thumbnail loading and tells the thumbnail line the new position.
        mHsvTime.setScrollViewListener((scrollX, scrollEnd, fromUser) -> {
            if (!fromUser) {
                mEditorHandler.seekTo(mHsvTime.getProgress());
            }
            startSeekLoadPicture(fromUser);
            mNailLine.onGetPosition(mHsvTime.getProgress());
        });
        // A confirmed single tap on the timeline pauses playback and does not consume the event.
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                pause();
                return false;
            }
        });

        final EditZoomRelativeLayout ezl_thumb = (EditZoomRelativeLayout) $(R.id.ed_thumbnail);
        // Pinch zoom on the thumbnail strip. onDown records the zoom level and play position at
        // gesture start, and each onZoom scales from that baseline rather than from the previous
        // step.
        ezl_thumb.setListener(new EditZoomRelativeLayout.OnZoomListener() {
            float time = 1.0f;
            int currentTime = 0;

            @Override
            public void onZoom(double scale) {
                // Example: with time 1.0 at touch-down, a pinch scale of 3 gives 3.0, and a scale
                // of 0.05 gives 0.05.
                float mTime = (float) (time * scale);
                // Compared against the unclamped value. A repeated identical value resets
                // mZoomTime to -1, so the next identical event is applied again.
                if (mZoomTime != mTime) {
                    // Limits the zoom to 0.1–10.0. A pinch that would give 20 is stored as 10, and
                    // one that would give 0.05 is stored as 0.1.
                    float scaletime = Math.max(0.1f, Math.min(10.0f, mTime));
                    // The zoom level is global in EditValueUtils. Widths are recomputed after
                    // changing it, and the view scrolls back to the position recorded at
                    // touch-down so the same moment stays in view.
                    EditValueUtils.setItemTime(scaletime);
                    mNailLine.zoomChange();
                    setThumbWidth(mDuration);
                    seekAndScroll(currentTime);
                    refreshUI();
                    mZoomTime = scaletime;
                    isZoom = true;
                } else {
                    isZoom = false;
                    mZoomTime = -1;
                }
            }

            @Override
            public void onDown() {
                pause();
                time = EditValueUtils.ITEM_TIME;
                currentTime = mVideoHandleListener.getCurrentPosition();
            }

            @Override
            public void onSingleDown() {
            }

            @Override
            public void onUp() {
            }
        });

        // Only onSeekTo, getSceneList and getScroll return live data here. The other callbacks
        // return fixed values, so the thumbnail line gets no menu, cover, ending or reordering
        // from this fragment.
        mNailLine.setListener(new ThumbNailLineGroupNew.OnThumbNailListener() {
            @Override
            public void onMute(boolean mute) {

            }

            @Override
            public void onSeekTo(int msec) {
                seekAndScroll(msec);
            }

            @Override
            public void onScene(int type) {

            }

            @Override
            public void onEnding() {

            }

            @Override
            public void onTransition(int type) {

            }

            @Override
            public void onSaveDraft(int type) {

            }

            @Override
            public void onClickCover() {

            }

            @Override
            public void onLongSort(int from, int to) {

            }

            @Override
            public void onLongUp(boolean draging, int long_current_pos) {

            }


            @Override
            public boolean isShowMenu() {
                return false;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public List<Scene> getSceneList() {
                return mVideoHandleListener.getSceneList();
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public int getIndexStartTime(int time) {
                return 0;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener positionListener) {

            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener positionListener) {

            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public boolean isCanvasCover() {
                return true;
            }

            @Override
            public void onLoad(int index, boolean load) {

            }

            @Override
            public boolean onLongBegin(int postion) {
                return false;
            }

            @Override
            public void onSaveMediaStep(String id, int step) {

            }
        });
        tvSplicing = (TextView) $(R.id.tv_splicing);
        tvIntercept = (TextView) $(R.id.tv_intercept);
        // Selecting the splice mode needs at least two captures. Otherwise a toast is shown and
        // the state is left unchanged.
        tvSplicing.setOnClickListener(v -> {
            if (datas.size() < 2) {
                onToast(getResources().getString(R.string.vepub_two_pictures));
            } else {
                if (tvSplicing.isSelected()) {
                    tvSplicing.setSelected(false);
                } else {
                    tvSplicing.setSelected(true);
                }
            }
        });
        tvIntercept.setOnClickListener(v -> onIntercept());
        mData = (RecyclerView) $(R.id.rvData);
        mData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mVideoScreenshotAdapter = new VideoScreenshotAdapter(Glide.with(mContext));
        // Enables drag reordering of list items through the shared touch-helper callback. The
        // stitch order is then read from the adapter's bitmap list, not from this fragment's
        // lists.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecycItemTouchHelperCallback(mVideoScreenshotAdapter, false));
        itemTouchHelper.attachToRecyclerView(mData);
        mData.setAdapter(mVideoScreenshotAdapter);
        mVideoScreenshotAdapter.setOnItemListener(new VideoScreenshotAdapter.OnItemListener() {
            @Override
            public void onDelete(int position) {
                // Removes the same index from both lists to keep them aligned, then queues a
                // single refresh.
                datas.remove(position);
                bitmaps.remove(position);
                mHandler.removeMessages(REFRESH_DATA);
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });

    }

    /**
     * Removes any previous drag frame from the preview parent before building a new one, so only
     * one frame is attached at a time.
     */
    private void initDrag(MediaObject object) {
        if (dragView != null) {
            mEditorHandler.getSubEditorParent().removeView(dragView);
            dragView.recycle();
            dragView = null;
        }
        // These sizes are read again by initDragViewByRect through the fields, so they must be set
        // before that call.
        previewWidth = mEditorHandler.getSubEditorParent().getWidth();
        previewHeight = mEditorHandler.getSubEditorParent().getHeight();
        initDragViewByRect(object, new int[]{mEditorHandler.getSubEditorParent().getWidth(), mEditorHandler.getSubEditorParent().getHeight()});
        dragView.setControl(true);
        dragView.setDrawLine(false);
        dragView.setTouchListener(new DragMediaView.OnTouchListener() {
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20);
            private long nLastVibTime = 0;
            private int nLastX = 0;
            private int nLastY = 0;

            @Override
            public void onTouchUp() {
            }


            // Called as the user moves or resizes the frame. The new source rect is written back
            // into the media object and the editor refreshes, so the preview follows the frame
            // live.
            @Override
            public void onRectChange() {
                if (dragView == null)
                    return;
                boolean bScale = false;
                final RectF rect = dragView.getSrcRectF();
                int outViewWidth = mEditorHandler.getSubEditorParent().getWidth();
                Point point = dragView.getCenter();
                // The frame counts as centred when its centre is within OFF_PIXIL of the parent's
                // midline. Example: with a width of 1080 the midline is 540, so a centre at x 545
                // counts when OFF_PIXIL is larger than 5.
                boolean frontCameraHCenter = Math.abs(point.x - (outViewWidth / 2)) < OFF_PIXIL;
                if (frontCameraHCenter) {
                    bScale = true;
                }
                int dragCenterY = point.y;
                //视频高度的中心
                int mediaCenterY = mEditorHandler.getSubEditorParent().getHeight() / 2;
                //1.是否在窗口的中间
                boolean verticalVCenter = (Math.abs(dragCenterY - mediaCenterY)) < OFF_PIXIL;
                if (verticalVCenter) {
                    bScale = true;

                }
                // Vibrates at most once per 1000 ms. It also requires that the centre has moved
                // more than OFF_PIXIL from where the last vibration happened, so holding the frame
                // at the centre does not vibrate repeatedly.
                if ((bScale) && (System.currentTimeMillis() - nLastVibTime > 1000)) {
                    if (Math.abs(nLastX - point.x) > OFF_PIXIL || Math.abs(nLastY - point.y) >
                            OFF_PIXIL) {
                        nLastVibTime = System.currentTimeMillis();
                        nLastX = point.x;
                        nLastY = point.y;
                        Utils.onVibrator(mContext);
                    }
                }
                dragView.getRotateAngle();
                object.setShowRectF(rect);
                object.refresh();
                mEditorHandler.getEditor().refresh();
            }
        });
        mEditorHandler.getSubEditorParent().addView(dragView);

    }

    /**
     * Gives the thumbnail line the host's scene list, which it uses to draw the frames.
     */
    private void refreshThumbNail() {
        mNailLine.setSceneList(mVideoHandleListener.getSceneList());
    }

    //截图
    private void onIntercept() {
        // Snapshotting and file writing run on a pool thread, and only the list update is posted
        // back to mHandler. A failed snapshot, or a failed save, adds nothing and shows no
        // message.
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            // Snapshots a copy of the first scene in a separate VirtualVideo, so the capture does
            // not go through the editor's own player.
            Scene tmpScene = mVideoHandleListener.getSceneList().get(0).copy();
            virtualVideo.addScene(tmpScene);
            // The output buffer uses the editor's video size, so each capture has the video's own
            // resolution rather than the preview size.
            Bitmap bitmap = Bitmap.createBitmap(mEditorHandler.getEditor().getVideoWidth(), mEditorHandler.getEditor().getVideoHeight(), Bitmap.Config.ARGB_8888);
            boolean isTrue = virtualVideo.getSnapshot(mContext, Utils.ms2s(mEditorHandler.getCurrentPosition()), bitmap, true);
            if (isTrue) {
                String targetPath = getScreenshotPath();
                try {
                    BitmapUtils.saveBitmapToFile(bitmap, 100, targetPath);
                    // The list additions are posted to mHandler, so they run on the same thread
                    // that feeds the adapter. Removing any pending REFRESH_DATA first folds
                    // back-to-back captures into one refresh.
                    mHandler.post(() -> {
                        datas.add(targetPath);
                        bitmaps.add(bitmap);
                        mHandler.removeMessages(REFRESH_DATA);
                        mHandler.sendEmptyMessage(REFRESH_DATA);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stitches the captures top to bottom into one image and adds it to the gallery. The bitmaps
     * are left-aligned, so any narrower image leaves the rest of its row transparent.
     */
    private void onSplicing(ArrayList<Bitmap> bitmapList) {

        // Width is the widest capture and height the sum of all heights. Example: 720×1280 and
        // 1080×1920 give a 1080×3200 canvas.
        int maxWidth = bitmapList.get(0).getWidth();
        int h = bitmapList.get(0).getHeight();
        for (int i = 1; i < bitmapList.size(); i++) {
            if (maxWidth < bitmapList.get(i).getWidth()) {
                maxWidth = bitmapList.get(i).getWidth();
            }
            h += bitmapList.get(i).getHeight();
        }
        Bitmap result = Bitmap.createBitmap(maxWidth, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmapList.get(0), 0, 0, null);
        int offsetX = 0;
        // offsetX holds the running y position: the sum of the heights above image i. In the
        // example above, the second image is drawn at y 1280.
        for (int i = 1; i < bitmapList.size(); i++) {
            offsetX += bitmapList.get(i - 1).getHeight();
            canvas.drawBitmap(bitmapList.get(i), 0, offsetX, null);
        }
        // The combined image is written to a new temp file, inserted into the gallery, and then
        // the temp file is deleted.
        String targetPath = getScreenshotPath();
        try {
            BitmapUtils.saveBitmapToFile(result, 100, targetPath);
            Utils.insertToGallery(mContext, targetPath);
            PathUtils.deleteFile(targetPath);
            onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zoom state set by the pinch listener. -1 means no zoom has been applied since the last
     * reset.
     */
    private float mZoomTime = -1;
    private boolean isZoom = false;

    /**
     * Seeks the player to the requested time unchanged, but keeps the scroll target within
     * 0–mDuration. Example: with a duration of 12000, a request for 15000 scrolls to 12000 and one
     * for -200 scrolls to 0.
     */
    private void seekAndScroll(int msec) {
        mEditorHandler.seekTo(msec);
        int mTime = Math.max(0, Math.min(msec, mDuration));
        mHsvTime.appScrollTo(mHsvTime.getScrollX(mTime), true);
    }

    /**
     * The slider, timeline and thumbnail line are all given the same total width, so their
     * positions line up while scrolling.
     */
    private void setThumbWidth(int duration) {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        // Line width grows with duration and shrinks as ITEM_TIME grows. Example: if
        // Utils.s2ms(ITEM_TIME) returns 1000 and THUMB_WIDTH_NEW is 100, a 10000 ms video gives
        // 1000 px.
        int width = (int) Math.ceil(duration * 1.0f / (Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH_NEW);
        // A screen's width is added to the line width, so in the example above a 1080 px screen
        // gives a total of 2080.
        int totalWidth = screenWidth + width;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(width);
        FrameLayout.LayoutParams sliderParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        sliderParams.width = totalWidth;
        mRlTimeline.setLayoutParams(sliderParams);

        LinearLayout.LayoutParams timeParam = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        timeParam.width = totalWidth;
        mTimeline.setLayoutParams(timeParam);
        LinearLayout.LayoutParams nailParam = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        nailParam.width = totalWidth;
        mNailLine.setLayoutParams(nailParam);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Same vertical stitch as onSplicing, plus the watermark.png asset drawn once at the
     * bottom-right corner of the whole strip.
     */
    private void onSplicingNew(ArrayList<Bitmap> bitmapList) {
        Bitmap watermarkBitmap = convertAssetToBitmap(mContext, "watermark.png"); // 图片

        int maxWidth = bitmapList.get(0).getWidth();
        int h = bitmapList.get(0).getHeight();
        for (int i = 1; i < bitmapList.size(); i++) {
            if (maxWidth < bitmapList.get(i).getWidth()) {
                maxWidth = bitmapList.get(i).getWidth();
            }
            h += bitmapList.get(i).getHeight();
        }
        Bitmap result = Bitmap.createBitmap(maxWidth, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmapList.get(0), 0, 0, null);
        int offsetX = 0;
        for (int i = 1; i < bitmapList.size(); i++) {
            offsetX += bitmapList.get(i - 1).getHeight();
            canvas.drawBitmap(bitmapList.get(i), 0, offsetX, null);
        }
        // Example: a 1080×3200 strip with a 200×80 watermark places it at (880, 3120).
        canvas.drawBitmap(watermarkBitmap, maxWidth - watermarkBitmap.getWidth(), h - watermarkBitmap.getHeight(), null);
        String targetPath = getScreenshotPath();
        try {
            BitmapUtils.saveBitmapToFile(result, 100, targetPath);
            Utils.insertToGallery(mContext, targetPath);
            PathUtils.deleteFile(targetPath);
            onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the captures when the user confirms, and does nothing when there are none. The splice
     * toggle decides whether a stitched image is saved in addition to the separate frames.
     */
    public void onBtnRightClick() {
        if (datas.size() <= 0) {
            return;
        }
        // The watermark branch needs both the screen-recording UI flag and a non-empty export
        // watermark path. The image drawn, however, is the asset watermark.png.
        boolean mIsWaterMark = !TextUtils.isEmpty(BaseSdkEntry.getSdkService().getExportConfig().getWatermarkPath());
        if (BaseSdkEntry.getSdkService().getUIConfig().isScreenRecording() && mIsWaterMark) {
            // Saves a watermarked copy of each capture. The plain temp files in datas are not
            // inserted on this branch.
            onScreenRecording();
            if (tvSplicing.isSelected()) {
                onSplicingNew(mVideoScreenshotAdapter.getBitmapList());
            } else {
                onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
            }
        } else {
            // Without a watermark, the temp files themselves are inserted into the gallery in list
            // order. They remain on disk until recycle deletes them.
            for (int i = 0; i < datas.size(); i++) {
                Utils.insertToGallery(mContext, datas.get(i));
            }
            if (tvSplicing.isSelected()) {
                onSplicing(mVideoScreenshotAdapter.getBitmapList());
            } else {
                onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
            }
        }
    }

    /**
     * Uses one output buffer sized from the first capture. Each capture is drawn over it at the
     * origin, watermarked at the bottom-right, saved to its own temp file, inserted into the
     * gallery, and the temp file is removed.
     */
    private void onScreenRecording() {
        Bitmap watermarkBitmap = convertAssetToBitmap(mContext, "watermark.png"); // 图片

        ArrayList<Bitmap> bitmaps = mVideoScreenshotAdapter.getBitmapList();
        Bitmap outBitmap = null;
        int w = bitmaps.get(0).getWidth();
        int h = bitmaps.get(0).getHeight();
        outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The buffer is not cleared between iterations. A capture smaller than the first therefore
        // sits on top of what the previous one drew.
        for (Bitmap bitmap : bitmaps) {
            Canvas canvas = new Canvas(outBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(watermarkBitmap, w - watermarkBitmap.getWidth(), h - watermarkBitmap.getHeight(), null);
            String targetPath = getScreenshotPath();
            try {
                BitmapUtils.saveBitmapToFile(outBitmap, 100, targetPath);
                Utils.insertToGallery(mContext, targetPath);
                PathUtils.deleteFile(targetPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Deletes every temp capture file before the lists are cleared, since the paths are lost
     * afterwards.
     */
    @Override
    public void recycle() {
        for (int index = 0; index < datas.size(); index++) {
            PathUtils.deleteFile(datas.get(index));
        }
        if (mNailLine != null) {
            mNailLine = null;
        }
        ThumbNailCache.getInstance().recycle();
        // The zoom level lives in EditValueUtils, so it is reset here. Otherwise the next timeline
        // would open at the last zoom.
        EditValueUtils.setItemTime(1.0f);
        datas.clear();
        bitmaps.clear();
    }

    /**
     * A new temp PNG path is requested on each call, and every capture or stitched image gets its
     * own file.
     */
    public String getScreenshotPath() {
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_screenshot", "png");
    }

    /**
     * 将RectF转化为Rect
     */
    private Rect rectF2Px(RectF rect, int width, int height) {
        // Scales a rect given in 0–1 fractions to pixels. Example: (0.1, 0.2, 0.9, 0.8) on
        // 1000×500 gives (100, 100, 900, 400). Fractions are truncated, not rounded.
        return new Rect((int) (width * rect.left), (int) (height * rect.top),
                (int) (width * rect.right), (int) (height * rect.bottom));
    }

    /**
     * Builds dragView from the media object's display rect, in pixels relative to the preview size
     * fields.
     */
    private void initDragViewByRect(MediaObject object, int[] size) {
        RectF rt = MediaAnimHandler.getShowRectF(object, previewWidth, previewHeight);
        // An empty rect, or one whose width and height are both exactly 1, is replaced by the unit
        // rect scaled by 0.8. The object is updated so the preview matches the frame.
        if (rt.isEmpty() || (rt.width() == rt.height() && rt.width() == 1)) {
            rt = MiscUtils.zoomRectF(new RectF(0, 0, 1, 1), 0.8f, 0.8f);
            object.setShowRectF(rt);
            object.refresh();
        } else {
            // Otherwise the object's own stored show rect is used when it is non-empty, in place
            // of the rect computed by MediaAnimHandler.
            RectF rt2 = object.getShowRectF();
            if (null != rt2 && !rt2.isEmpty()) {
                rt = rt2;
            }
        }
        Rect px = rectF2Px(rt, previewWidth, previewHeight);

        // The object's display angle is passed negated. No flip is applied to the drag frame.
        dragView = new DragMediaView(mEditorHandler.getSubEditorParent().getContext(), -object.getShowAngle(),
                size, px, FlipType.FLIP_TYPE_NONE);
    }

    public void setListener(OnVideoCaptureListener mListener) {
        this.mListener = mListener;
    }

    private OnVideoCaptureListener mListener;

    public interface OnVideoCaptureListener {
        void onIntercept();

        void onSure();

        void onBack();
    }

    /**
     * Returns the live list, so later captures, deletions and recycle show up in what the caller
     * holds.
     */
    public ArrayList<String> getPaths() {
        return datas;
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Reports the editor's current play position as this fragment's progress.
     */
    @Override
    public int getPlayerProgress() {
        return mEditorHandler.getCurrentPosition();
    }
}
