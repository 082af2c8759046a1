/*
 * Previews a video whose path arrives in the "album_result" extra and, on confirmation, extracts
 * its audio and hands the audio path back to the caller. onCreate closes the screen at once if the
 * path is empty; otherwise it builds a one-scene VirtualVideo into the player view. Playback
 * starts as soon as the player reports it is prepared. The confirm button passes the same path to
 * ExtractAudioHelper, whose success callback returns the audio path with RESULT_OK under the same
 * key and closes the screen.
 */
package com.pelvovik.demo.recorder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.text.helper.ExtractAudioHelper;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

/**
 * @description 分离音频
 */
public class ExtractAudioActivity extends BaseActivity {

    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;

    /**
     * The video path travels under "album_result", the same key the result intent later uses for
     * the extracted audio path.
     */
    public static Intent toExtract(Context context, String path) {
        Intent i = new Intent(context, ExtractAudioActivity.class);
        i.putExtra("album_result", path);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_audio);
        String path = getIntent().getStringExtra("album_result");
        // With no source path there is nothing to preview or extract, so the screen closes before
        // any view or listener is set up.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        $(R.id.iv_left).setOnClickListener(view -> finish());
        mVirtualVideoView = (VirtualVideoView) $(R.id.vvp_video);
        loadVideo(path);
        // Only the prepared event is handled, to start playback automatically; position and
        // completion events are ignored.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {


            @Override
            public void onPlayerPrepared() {
                mVirtualVideoView.start();
            }

            @Override
            public void onGetCurrentPosition(float currentPosition) {

            }

            @Override
            public void onPlayerCompletion() {

            }
        });
        $(R.id.tv_sure).setOnClickListener(view -> {
            doAnim(this, path);
        });

    }

    /**
     * The single VirtualVideo is created lazily and reused, and both it and the view are reset
     * before a scene holding just this media is built into the view. Scene or build exceptions are
     * only printed, so the view then stays without content.
     */
    public void loadVideo(String mSourcePath) {
        if (null == mVirtualVideo)
            mVirtualVideo = new VirtualVideo();

        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        Scene abstractScene = null;
        try {
            abstractScene = VirtualVideo.createScene();
            abstractScene.addMedia(new MediaObject(mSourcePath));
            mVirtualVideo.addScene(abstractScene);
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extraction runs through ExtractAudioHelper.extract. On success the audio path is returned
     * under "album_result" with RESULT_OK and the screen finishes; on failure the callback does
     * nothing and the screen stays open.
     */
    private void doAnim(Context context, String path) {
        VideoConfig config = new VideoConfig();
        VirtualAudio.getMediaInfo(path, config);

        ExtractAudioHelper helper = new ExtractAudioHelper(context, new ExtractAudioHelper.Callback() {

            @Override
            public void onSuccess(String audio) {
                Intent i = new Intent();
                i.putExtra("album_result", audio);
                setResult(RESULT_OK, i);
                finish();


            }

            @Override
            public void failed(String message) {
            }
        });
        helper.extract(path);
    }
}
