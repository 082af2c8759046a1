/*
 * Opens the first image path from the intent as a one-media scene, fits it into the preview
 * container and lets the user set beauty values per detected face. The frame listener reports face
 * counts. A count of zero leads to a toast and leaving the screen; otherwise getBeautyList seeds
 * BeautyValue entries shared with the media object and BeautyViewModel. LiveData in the view model
 * toggles the FaceView overlay, whose drags change the media's display rect. Export asks for a
 * size, renders a snapshot off the UI thread, inserts it into the gallery and returns its URI.
 */
package com.dalrivio.lite.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.beauty.listener.ExtraPreviewFrameListenerNew;
import com.dalrivio.lite.beauty.listener.OnBeautyListener;
import com.dalrivio.lite.beauty.widget.ExportDialog;
import com.dalrivio.publik.utils.BitmapUtil;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BeautyActivityNew extends LiteBaseActivity implements OnBeautyListener {

    /**
     * Handler codes: ONE_FACE notifies the beauty fragment, NO_FACE shows a toast and schedules
     * NO_BACK, and NO_BACK leaves the screen a second later.
     */
    private static final int NO_FACE = 0;
    private static final int ONE_FACE = 1;
    private static final int NO_BACK = 2;
    private VirtualVideoView mVirtualVideoView;
    private AiBeautyFragmentNew mBeautyFragmentNew;
    private ExtraPreviewFrameListenerNew mFrameListener;
    private String imageFile;
    private Scene mScene;
    private VirtualVideo mVirtualVideo;
    private FaceView mDragMediaView;
    /**
     * Fitted display rect of the image as fractions (0 to 1) of the container, computed once after
     * layout; resetShow restores it after drags.
     */
    private final RectF mMediaShow = new RectF();
    /**
     * Built on the first face detection: one entry with mIndex -1, then one entry per face with
     * mIndex 0 to n-1.
     */
    private ArrayList<BeautyValue> beautyValueList = new ArrayList<>();
    private BeautyViewModel mViewModel;
    private ExportDialog mExportDialog;
    /**
     * Face rectangles in the same order as the per-face values; FaceView reads this list through
     * getFaceList.
     */
    private List<RectF> mFaceRectList = new ArrayList<>();
    /**
     * Last beauty flag seen, so repeated equal LiveData values do not toggle the overlay again.
     */
    private boolean isSwitch = false;
    private RelativeLayout mRlVideo;

    /**
     * Only the first path is used; a successful save returns RESULT_OK with the gallery URI string
     * under "edit_result".
     */
    public static void newInstance(Activity activity, ArrayList<String> imageFile, int requestCode) {
        Intent intent = new Intent(activity, BeautyActivityNew.class);
        intent.putExtra("extra_media_list", imageFile);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_beauty);
        ArrayList<String> mMediaList = getIntent().getStringArrayListExtra("extra_media_list");
        if (mMediaList != null && mMediaList.size() > 0) {
            imageFile = mMediaList.get(0);
        }
        // A null or empty list, or an empty first path, closes the screen before anything is
        // built.
        if (TextUtils.isEmpty(imageFile)) {
            finish();
            return;
        }
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mViewModel = viewModelProvider.get(BeautyViewModel.class);
        mViewModel.getIsBeauty().observe(this, aBoolean -> {
            if (isSwitch != aBoolean) {
                isSwitch = aBoolean;
                setFaceIndex(isSwitch);
                mDragMediaView.setDrawFace(isSwitch);
            }
        });
        // Every switchFace emission, true or false, restores the fitted rect and shows the
        // overlay.
        mViewModel.getSwitchFace().observe(this, aBoolean -> {
            resetShow();
            mDragMediaView.setVisibility(View.VISIBLE);
        });

        // initView must run first because the task posted in init uses mRlVideo and
        // mDragMediaView.
        initView();
        init();
        // init sets mScene to null and finishes when the media can't be created, so no fragment is
        // attached.
        if (mScene == null) {
            return;
        }
        mBeautyFragmentNew = AiBeautyFragmentNew.newInstance();
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        mBeautyFragmentNew.setMediaObject(mediaObject);
        changeFragment(R.id.fragment, mBeautyFragmentNew);
    }

    private void setFaceIndex(boolean isSwitch) {
        // Turning face mode on also snaps the image back to its fitted rect before showing the
        // overlay.
        if (isSwitch) {
            resetShow();
            mDragMediaView.setVisibility(View.VISIBLE);
        } else {
            mDragMediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the image in a MediaObject with the face-detecting frame listener and puts it in a new
     * scene. Building the preview is deferred until the container has a size.
     */
    private void init() {
        try {
            MediaObject mediaObject = new MediaObject(this, imageFile);
            mediaObject.setClearImageDefaultAnimation(true);
            mFrameListener = new ExtraPreviewFrameListenerNew(mediaObject, this);
            mFrameListener.setFaceResultListener(faceCount -> {
                if (faceCount > 0) {
                    getBeautyList(faceCount);
                } else {
                    // Clearing first keeps at most one NO_FACE pending when several frames report
                    // zero faces.
                    mHandler.removeMessages(NO_FACE);
                    mHandler.sendEmptyMessage(NO_FACE);
                }
            });
            mediaObject.setExtraDrawListener(mFrameListener);
            mScene = VirtualVideo.createScene();
            mScene.addMedia(mediaObject);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mScene = null;
            finish();
            return;
        }

        // Posted so it runs after the container is laid out and its width and height are known.
        mRlVideo.post(() -> {
            float videoViewRatio = mRlVideo.getWidth() * 1.0f / mRlVideo.getHeight();
            float mediaRatio = mScene.getAllMedia().get(0).getWidth() * 1.0f / mScene.getAllMedia().get(0).getHeight();
            RectF showRect = null;
            // Container wider than the image: full height, centered horizontally. Example:
            // container ratio 1, image ratio 0.5 gives width 0.5 and rect (0.25, 0, 0.75, 1).
            if (videoViewRatio > mediaRatio) { //视频View比视频还要宽
                float mediaShowWidth = mediaRatio / videoViewRatio;
                float left = (1 - mediaShowWidth) / 2f;
                float right = (1 + mediaShowWidth) / 2f;
                showRect = new RectF(left, 0, right, 1);
            } else {//视频View比图片还要窄
                float mediaShowHeight = 1 / videoViewRatio;
                float top = (mediaShowHeight - 1 / mediaRatio) / 2f;
                float bottom = (mediaShowHeight + 1 / mediaRatio) / 2f;
                showRect = new RectF(0, top * videoViewRatio, 1, bottom * videoViewRatio);
            }
            mScene.getAllMedia().get(0).setShowRectF(showRect);
            // The overlay works in pixels, so the fractional rect is scaled by the container size.
            mDragMediaView.setData(new RectF(showRect.left * mRlVideo.getWidth(), showRect.top * mRlVideo.getHeight(),
                    showRect.right * mRlVideo.getWidth(), showRect.bottom * mRlVideo.getHeight()));
            mMediaShow.set(showRect);
            // The VirtualVideo is built only after the show rect is set. On InvalidStateException
            // the preview is not built and only the stack trace is printed.
            mVirtualVideo = new VirtualVideo();
            mVirtualVideoView.setPreviewAspectRatio(videoViewRatio);
            mVirtualVideo.setPreviewAspectRatio(videoViewRatio);
            mVirtualVideo.addScene(mScene);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onNextClick() {
        exportDialog();
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return null;
    }

    @Override
    public void onExportVideo() {

    }

    private void initView() {
        initDemoTitleBar(com.dalrivio.camera.R.string.camare_fu_beauty);
        mRlVideo = (RelativeLayout) $(R.id.rl_video);
        mVirtualVideoView = (VirtualVideoView) $(R.id.beauty_video);
        mDragMediaView = (FaceView) $(R.id.drag_media);
        mDragMediaView.setListener(new FaceView.OnDragListener() {
            final RectF showRectF = new RectF();

            @Override
            public List<RectF> getFaceList() {
                return mFaceRectList;
            }

            @Override
            public boolean onRectChange(RectF r) {
                updateRectF(r);
                return true;
            }

            // Converts the overlay's pixel rect to container fractions. Example: a 1000x2000
            // container and r.left 250 give 0.25. It reuses one RectF and refreshes the media so
            // the preview follows the drag.
            private void updateRectF(RectF r) {
                if (r != null) {
                    int width = mRlVideo.getWidth(), height = mRlVideo.getHeight();
                    showRectF.set(r.left / width, r.top / height, r.right / width, r.bottom / height);
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    mediaObject.setShowRectF(showRectF);
                    mediaObject.refresh();
                }
            }

            @Override
            public void onMove() {
            }

            @Override
            public void onFace(RectF r, int index) {
                // Publishes the tapped face index through the view model before moving the image
                // to that face's rect.
                mViewModel.getIndex().setValue(index);
                updateRectF(r);
            }
        });

    }

    /**
     * Puts the image and the overlay back to the fitted rect stored in mMediaShow.
     */
    private void resetShow() {
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        if (mediaObject != null) {
            mDragMediaView.setData(new RectF(mMediaShow.left * mRlVideo.getWidth(), mMediaShow.top * mRlVideo.getHeight(),
                    mMediaShow.right * mRlVideo.getWidth(), mMediaShow.bottom * mRlVideo.getHeight()));
            mediaObject.setShowRectF(mMediaShow);
            mediaObject.refresh();
        }
    }


    private void exportDialog() {
        // Ignores repeated export taps while the size dialog is open.
        if (mExportDialog != null && mExportDialog.isShowing()) {
            return;
        }
        mExportDialog = new ExportDialog.Builder(this)
                .setListener(new ExportDialog.OnExportListener() {
                    @Override
                    public void onSize(int size) {
                        // The dialog is dismissed and cleared before saving, so a later tap can
                        // open a new one.
                        dismiss();
                        save(size);
                    }

                    private void dismiss() {
                        if (mExportDialog != null) {
                            mExportDialog.dismiss();
                            mExportDialog = null;
                        }
                    }
                })
                .create();
        mExportDialog.show();
    }

    /**
     * Shows a loading dialog and renders on a pool thread. The result or failure toast is handled
     * back on the UI thread.
     */
    private void save(int value) {
        SysAlertDialog.showLoadingDialog(this, R.string.velite_saving);
        ThreadPoolUtils.executeEx(() -> {
            int size = value;
            VirtualVideo virtualVideo = new VirtualVideo();
            // Renders from mScene.copy() with its own frame listener, and clears the preview show
            // rect on that media instead of mScene's.
            Scene scene = mScene.copy();
            virtualVideo.addScene(scene);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mediaObject.setExtraDrawListener(new ExtraPreviewFrameListenerNew(scene.getAllMedia().get(0), this));
            mediaObject.setShowRectF(null);
            int outW, outH;
            float aspectRatio = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
            virtualVideo.setPreviewAspectRatio(aspectRatio);
            // 0 or above 2160 keeps the native size; otherwise size is the short side. Example:
            // 4000x3000 at 1080 gives 1440x1080, and 3000x4000 gives 1080x1440.
            if (size == 0 || size > 2160) {
                outW = mediaObject.getWidth();
                outH = mediaObject.getHeight();
            } else if (aspectRatio > 1) {
                outH = size;
                outW = (int) (size * aspectRatio);
            } else {
                outW = size;
                outH = (int) (size / aspectRatio);
            }
            Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            // Takes the frame at time 0 into the bitmap. Only on success is the file written to
            // PathUtils.getEditPicture() and inserted into the gallery under the SDK export
            // config's relative path.
            boolean result = virtualVideo.getSnapshot(this, 0F, bitmap, true);
            Uri uri = null;
            if (result) {
                String filePath = PathUtils.getEditPicture();
                BitmapUtil.saveBitmap(bitmap, filePath);
                ExportConfiguration mConfig = BaseSdkEntry.getSdkService().getExportConfig();
                uri = InsertToGalleryUtils.insertImageToGallery(this, filePath, getString(R.string.app_name), mConfig.getRelative_path());
            }
            // Release and recycle run whether or not the snapshot succeeded, before returning to
            // the UI thread.
            virtualVideo.release();
            bitmap.recycle();
            Uri finalUri = uri;
            runOnUiThread(() -> {
                SysAlertDialog.cancelLoadingDialog();
                if (finalUri != null) {
                    Intent intent = new Intent();
                    intent.putExtra("edit_result", finalUri.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    onToast(getString(com.dalrivio.camera.R.string.save_file_failed));
                }
            });
        });

    }

    @Override
    public void onSure() {
        mDragMediaView.setDrawFace(false);
    }

    @Override
    public void onBackPressed() {
        if (mDragMediaView.isDrawFace()) {
            mDragMediaView.setDrawFace(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    /**
     * Handles a positive face count: one face sends ONE_FACE, and the first call builds the value
     * and rect lists.
     */
    private void getBeautyList(int mFaceCount) {
        if (mFaceCount == 1) {
            // Going through mHandler runs setOneFace on the thread that created the handler, the
            // one constructing the activity.
            mHandler.removeMessages(ONE_FACE);
            mHandler.sendEmptyMessage(ONE_FACE);
        }
        // Only the first detection builds values; later calls reuse the existing list.
        if (beautyValueList.size() == 0) {
            mFaceRectList.clear();
            BeautyValue value = new BeautyValue();
            // This entry comes first, so per-face entry i sits at list position i + 1, while its
            // rect is at position i of mFaceRectList.
            value.mIndex = -1;
            onInitialValue(value);
            beautyValueList.add(value);
            for (int i = 0; i < mFaceCount; i++) {
                BeautyValue beautyValue = new BeautyValue();
                beautyValue.mIndex = i;
                onInitialValue(beautyValue);
                beautyValueList.add(beautyValue);
                RectF face = mFrameListener.getAIEffect().getFaceInferenceResult().getFaceRect(i);
                mFaceRectList.add(face);
            }
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            // The same BeautyValue objects go to the media object, so edits made through the view
            // model list reach the renderer.
            mediaObject.getBeautyValueList().addAll(beautyValueList);
        }
        // Runs on every call, appending the current entries to the view model's list.
        mViewModel.getListMutableLiveData().addAll(beautyValueList);
    }

    /**
     * Zeroes beauty, thin_face, eye_size and nose_width; other fields keep their constructed
     * values.
     */
    private void onInitialValue(BeautyValue value) {
        if (value != null) {
            value.beauty = 0;
            value.thin_face = 0;
            value.eye_size = 0;
            value.nose_width = 0;
        }
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ONE_FACE:
                    mBeautyFragmentNew.setOneFace();
                    break;
                case NO_FACE:
                    onToast(R.string.velite_face_not_found);
                    mHandler.removeMessages(NO_BACK);
                    // Clearing first keeps a single NO_BACK pending, which fires 1000 ms after the
                    // last NO_FACE.
                    mHandler.sendEmptyMessageDelayed(NO_BACK, 1000);
                    break;
                case NO_BACK:
                    // Goes through onBackPressed, so if faces are being drawn this only turns that
                    // mode off.
                    onBackPressed();
                    break;
            }
            return false;
        }
    });
}
