/*
 * Runs a two-step flow told apart by request codes. onCreate reads the SoundInfo from the intent,
 * cuts it into segments with buildSegments and opens SelectMediaActivity with them; the picked
 * media come back in onActivityResult, where onEdit makes one Scene per segment and opens the
 * editor. The editor's result intent is then passed through unchanged, or RESULT_CANCELED is set,
 * and the activity finishes. mSegments is rebuilt on every onCreate, so it is ready when a result
 * arrives after recreation.
 */
package com.pelvovik.demo.beats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.MainEditIntentHelper;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Makes a video on the beats of a music: the music is cut at its beat points (manual and detected,
 * inside the trim), one media is picked per segment, and the editor opens with the scenes and the
 * music. The editor's "edit_result" is returned to the caller.
 */
public class BeatsActivity extends BaseActivity {

    /**
     * Extra key written by newInstance and read back in onCreate.
     */
    private static final String PARAM_SOUND_INFO = "param_beats_sound_info";
    /**
     * The two request codes tell onActivityResult which step has answered.
     */
    private static final int CODE_MEDIA_SELECT = 200;
    private static final int CODE_FOR_EDIT = 102;

    private SoundInfo mSoundInfo;
    /**
     * One ReplaceMedia per beat segment with its duration in ms; onEdit pairs them by index with
     * the picked media.
     */
    private final ArrayList<ReplaceMedia> mSegments = new ArrayList<>();

    public static void newInstance(Activity activity, SoundInfo soundInfo, int requestCode) {
        Intent intent = new Intent(activity, BeatsActivity.class);
        intent.putExtra(PARAM_SOUND_INFO, soundInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSoundInfo = getIntent().getParcelableExtra(PARAM_SOUND_INFO);
        if (mSoundInfo == null) {
            Log.e(TAG, "onCreate: no music");
            finish();
            return;
        }
        buildSegments();
        // With no beat strictly inside the trim no segments exist, so there is nothing to pick and
        // the activity closes.
        if (mSegments.isEmpty()) {
            Log.e(TAG, "onCreate: no beats");
            finish();
            return;
        }
        // Only on a fresh start; after recreation the picker has already been opened and its
        // result will still arrive.
        if (savedInstanceState == null) {
            SelectMediaActivity.templateEdit(this, 0, mSegments, CODE_MEDIA_SELECT, null, false, false);
        }
    }

    /**
     * One segment from each cut to the next beat inside [trim start, trim end], plus the tail.
     * For example trim 2 s to 8 s with beats 1, 3 and 5 gives 1000, 2000 and 3000 ms.
     */
    private void buildSegments() {
        mSegments.clear();
        float startTime = Utils.ms2s(mSoundInfo.getTrimStart());
        float endTime = Utils.ms2s(mSoundInfo.getTrimEnd());
        // An end of 0 or less, e.g. no trim set, falls back to the whole duration in seconds.
        if (endTime <= 0) {
            endTime = mSoundInfo.getDuration();
        }
        ArrayList<Float> beats = new ArrayList<>();
        if (mSoundInfo.getBeatList() != null) {
            beats.addAll(mSoundInfo.getBeatList());
        }
        if (mSoundInfo.getAutoTimeList() != null) {
            beats.addAll(mSoundInfo.getAutoTimeList());
        }
        // Sorting merges the manual and detected lists; a beat present in both appears twice, and
        // the second copy fails the <= last test, so no zero-length segment is made.
        Collections.sort(beats);
        float last = startTime;
        for (Float beat : beats) {
            if (beat <= last) continue;
            if (beat >= endTime) break;
            ReplaceMedia media = new ReplaceMedia(ReplaceType.TypeScene);
            media.setDuration(Utils.s2ms(beat - last));
            mSegments.add(media);
            last = beat;
        }
        // Example: trim 0 to 10 s with one beat at 4 s gives 4000 ms from the loop and 6000 ms
        // from this tail.
        if (!mSegments.isEmpty() && endTime - last > 0) {
            ReplaceMedia media = new ReplaceMedia(ReplaceType.TypeScene);
            media.setDuration(Utils.s2ms(endTime - last));
            mSegments.add(media);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_MEDIA_SELECT) {
            ArrayList<MediaObject> mediaObjects = resultCode == Activity.RESULT_OK && data != null
                    ? data.getParcelableArrayListExtra("extra_media_list") : null;
            // Cancelling the picker or getting back no media cancels the whole flow.
            if (mediaObjects == null || mediaObjects.isEmpty()) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            onEdit(mediaObjects);
        } else if (requestCode == CODE_FOR_EDIT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(Activity.RESULT_OK, data);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * The i-th media gets the i-th segment's duration: videos are cut from 0, pictures last that long
     */
    private void onEdit(ArrayList<MediaObject> mediaObjects) {
        ArrayList<Scene> scenes = new ArrayList<>();
        // Media beyond the segment count are dropped, and segments beyond the media count get no
        // scene.
        int count = Math.min(mediaObjects.size(), mSegments.size());
        for (int i = 0; i < count; i++) {
            MediaObject mediaObject = mediaObjects.get(i);
            float duration = Utils.ms2s(mSegments.get(i).getDuration());
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                // A 2000 ms segment gives 2.0 here, so a video's range is set to 0 to 2.0 and a
                // picture's intrinsic duration to 2.0.
                mediaObject.setTimeRange(0, duration);
            } else {
                mediaObject.setIntrinsicDuration(duration);
            }
            Scene scene = new Scene();
            scene.addMedia(mediaObject);
            scenes.add(scene);
        }
        SoundInfo soundInfo = mSoundInfo.copy();
        // Set from 0 to the full music duration in ms, not to the trim; e.g. 30 s gives 30000.
        soundInfo.setLineTime(0, Utils.s2ms(mSoundInfo.getDuration()));
        MainEditIntentHelper.newInstance(this, scenes, soundInfo, CODE_FOR_EDIT);
    }
}
