/*
 * gotoEditPreview puts the clips and settings into an Intent and starts this activity for a
 * result. onCreate builds a player with a remove button and an OK button. build() adds every clip
 * in mScenes to the VirtualVideo again, then seeks to the start of the chosen clip. removeCurrent
 * finds the clip under the playhead by summing durations, removes it and rebuilds from the clip at
 * that place. mScenes is the list that is edited and returned.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.QuikHandler;

import java.util.ArrayList;

/**
 * Previews the clips from the one tapped, in the chosen proportion; the clip shown can be removed.
 * "OK" returns the clips (RESULT_OK, "intent_extra_scene").
 */
public class EditPreviewActivity extends Activity {

    /**
     * The same key carries the clips in and the edited clips back out.
     */
    private static final String EXTRA_SCENES = "intent_extra_scene";
    private static final String EXTRA_POSITION = "edit_preview_position";
    private static final String EXTRA_PROPORTION = "extra_media_proportion";
    private static final String EXTRA_PROPORTION_STATUS = "edit_proportion_status";
    private static final String EXTRA_BACKGROUND = "edit_preview_background";
    private static final String EXTRA_MUTE = "xpk_all_media_mute";

    /**
     * context must be an Activity; the result comes to its onActivityResult with requestCode.
     * The template's title is left out of the preview.
     */
    public static void gotoEditPreview(Context context, ArrayList<Scene> scenes, int position, float proportion,
                                       int proportionStatus, boolean enableBackground, boolean mediaMute,
                                       int requestCode, QuikHandler.EffectInfo effectInfo) {
        Intent intent = new Intent(context, EditPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SCENES, scenes);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_PROPORTION, proportion);
        intent.putExtra(EXTRA_PROPORTION_STATUS, proportionStatus);
        intent.putExtra(EXTRA_BACKGROUND, enableBackground);
        intent.putExtra(EXTRA_MUTE, mediaMute);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private ArrayList<Scene> mScenes;
    private VirtualVideoView mPlayer;
    private VirtualVideo mVirtualVideo;
    private float mProportion;
    private boolean mMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives an empty list, so later code can loop and size-check it without a
        // null check.
        mScenes = intent.getParcelableArrayListExtra(EXTRA_SCENES);
        if (mScenes == null) {
            mScenes = new ArrayList<>();
        }
        // 0 means no ratio is set on the player.
        mProportion = intent.getFloatExtra(EXTRA_PROPORTION, 0);
        // Applied to every media of every clip on each build, not only to the first clip.
        mMute = intent.getBooleanExtra(EXTRA_MUTE, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPlayer = new VirtualVideoView(this);
        // Height 0 with weight 1 lets the player take the space left above the button bar.
        root.addView(mPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button remove = new Button(this);
        remove.setText("\u00d7");
        remove.setOnClickListener(v -> removeCurrent());
        Button sure = new Button(this);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_SCENES, mScenes);
            setResult(RESULT_OK, data);
            finish();
        });
        bar.addView(remove);
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        mVirtualVideo = new VirtualVideo();
        // The extra is a cell number, not a clip index. The default 0 maps to clip 0 in build.
        build(intent.getIntExtra(EXTRA_POSITION, 0));
    }

    /**
     * Plays the clips from clip index (cell numbers count the title cell, so cell 1 is clip 0).
     */
    private void build(int cell) {
        // The player is stopped before the video is reset and refilled, and this also runs on each
        // rebuild after a removal.
        mPlayer.stop();
        mVirtualVideo.reset();
        float start = 0;
        // Cells 0 and 1 both map to clip 0.
        int index = Math.max(0, cell - 1);
        for (int i = 0; i < mScenes.size(); i++) {
            Scene scene = mScenes.get(i);
            for (MediaObject media : scene.getAllMedia()) {
                media.setAudioMute(mMute);
            }
            // start sums the durations of the clips before index. Example: durations 3, 4 and 5
            // with cell 3 give index 2 and start 7.
            if (i < index) {
                start += scene.getDuration();
            }
            mVirtualVideo.addScene(scene);
        }
        // 0 keeps the player's own aspect ratio.
        if (mProportion != 0) {
            mPlayer.setPreviewAspectRatio(mProportion);
        }
        // If build throws, the error is printed and neither the seek nor playback happens.
        try {
            mVirtualVideo.build(mPlayer);
            mPlayer.seekTo(start);
            mPlayer.start();
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the clip playing now (the last one is kept).
     */
    private void removeCurrent() {
        // With one clip or none nothing is removed, so at least one clip remains to return.
        if (mScenes.size() <= 1) {
            return;
        }
        // Example: durations 3, 4 and 5 with position 5: the running end 3 does not exceed it, the
        // next end 7 does, so clip 1 is removed.
        float position = mPlayer.getCurrentPosition();
        float end = 0;
        for (int i = 0; i < mScenes.size(); i++) {
            end += mScenes.get(i).getDuration();
            // A position at or past the total length matches the last clip, so a removal always
            // happens.
            if (position < end || i == mScenes.size() - 1) {
                mScenes.remove(i);
                // Rebuilds from the clip that took the removed one's place. After removing the
                // last clip, min moves the position back to the new last clip; +1 turns the index
                // into a cell number.
                build(Math.min(i, mScenes.size() - 1) + 1);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the video are freed when the activity is destroyed.
        mPlayer.cleanUp();
        mVirtualVideo.release();
    }
}
