/*
 * Lets the user replace the cover with a photo. Choosing from the album or editing an existing
 * photo opens the crop editor with the fragment's aspect. The cropped scene is then rendered to a
 * cover image off the main thread and handed to setCropPhoto. An empty pick or media that cannot
 * be loaded returns the menu to the video-frame cover. The confirm action is forwarded to the
 * callback given through setCoverCallback, so that must be set before the user confirms.
 */
package com.pelvovik.fragment.cover;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvovik.R;
import com.pelvovik.contracts.ImportEditContact;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.utils.CoverUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

public class CoverRootFragment extends CoverRootBaseFragment {
    public static CoverRootFragment newInstance() {

        Bundle args = new Bundle();

        CoverRootFragment fragment = new CoverRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ActivityResultLauncher<SelectMediaContract.IParam> mAlbumLauncher;
    private ActivityResultLauncher<ImportEditContact.ICrop> mCropLauncher;

    private CoverCallback mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launchers are registered in onCreate because AndroidX accepts
        // registerForActivityResult only before the fragment is started.
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), list -> {
            if(list != null && list.size() > 0){
                editImage(list.get(0));
            }else{
                // A cancelled or empty pick sends the menu back to the video-frame cover instead
                // of leaving it waiting for a photo.
                mMenuFragment.reset2VideoFrame();
            }
        });
        mCropLauncher = registerForActivityResult(new ImportEditContact(), newScene -> {
            if (newScene != null) {
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    String path = null;

                    @Override
                    public void onBackground() {
                        MediaObject mediaObject = newScene.getAllMedia().get(0);
                        // The show rect is fixed for the media's rotation before rendering, so a
                        // 90 or 270 degree photo still fills the cover aspect.
                        mediaObject.setShowRectF(getShowRectF(mediaObject.getShowAngle()));
                        path = CoverUtils.getCover(getContext(), mAsp,0.1f, vv ->  vv.addScene(newScene));
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // If rendering gave no path, nothing changes.
                        if(path != null){
                            setCropPhoto(path);
                        }
                    }
                });
            }
        });
        mCoverCallback = new CoverCallback() {
            @Override
            public void onEditPhoto(String item) {
                editImage(item);
            }

            @Override
            public void onAddPhoto() {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(2,false));
            }

            @Override
            public void onSure(MediaCoverInfo coverInfo) {
                mCallback.onSure(coverInfo);
            }
        };
    }

    /**
     * 获取媒体旋转后的显示区域
     */
    private RectF getShowRectF(int angle) {
        // Rotates a 1080-wide rect of the fragment's aspect around its centre and expresses the
        // result in units of the unrotated size. With mAsp 16/9 the height is 607, and a 90-degree
        // turn gives about (0.22,-0.39,0.78,1.39), which overflows the 0..1 range vertically. Any
        // other angle uses the full unit rect.
        if(angle == 90 || angle == 270){
            float width = 1080;
            float height = (int) (width / mAsp);
            RectF rect = new RectF(0, 0, width, height);
            Matrix matrix = new Matrix();
            matrix.postRotate(angle, width / 2, height / 2);
            RectF rotatedRect = new RectF();
            matrix.mapRect(rotatedRect, rect);
            rotatedRect.set(rotatedRect.left / width, rotatedRect.top / height, rotatedRect.right / width, rotatedRect.bottom / height);
            return rotatedRect;
        }
        return new RectF(0, 0, 1, 1);
    }

    @Override
    public void setCoverCallback(CoverCallback coverCallback) {
        mCallback = coverCallback;
    }

    @Override
    int getLayoutId() {
        return R.layout.vemultitrack_fragment_cover_layout;
    }

    /**
     * Wraps the image in a one-media scene with its default image animation turned off, then opens
     * the crop editor at the current aspect. A media object that cannot be created resets to the
     * video frame.
     */
    private void editImage(String url) {
        try {
            MediaObject mediaObject = new MediaObject(getContext(), url);
            mediaObject.setClearImageDefaultAnimation(true);
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(mediaObject);
            mCropLauncher.launch(new ImportEditContact.ICrop(scene,mAsp));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mMenuFragment.reset2VideoFrame();
        }
    }
}
