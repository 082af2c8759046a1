/*
 * Opens the crop, rotate and mirror tool on a one-photo scene through startVideoForResult, then
 * taps rotate, left-right mirror and confirm. It reads back the media list the tool returns in
 * edit_result. That list must hold one media with a 90-degree show angle and a flip type other
 * than none.
 */
package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alvaza.VirtualVideo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The crop/rotate/mirror tool hands back the picture with the turn and the mirror the user set. */
@RunWith(RobolectricTestRunner.class)
public class ClipVideoImgActivityTest {

    @Test
    public void rotatedMirroredPictureIsHandedBack() throws Exception {
        AppInit app = LiteFixture.host();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.photo(app, "shot.png")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startVideoForResult only starts the tool from host; the intent is read back and built
        // into the activity under test.
        ClipVideoImgActivity.startVideoForResult(host, 30, scene, true);
        ClipVideoImgActivity clip = Robolectric.buildActivity(ClipVideoImgActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        LiteFixture.tap(clip, com.dalrivio.publik.R.id.ivRotate);
        LiteFixture.tap(clip, com.dalrivio.publik.R.id.ivMirrorLeftright);
        // LiteFixture.tap idles the main looper after each click, so each change is applied before
        // the next tap and before confirm.
        LiteFixture.tap(clip, R.id.iv_b_sure);

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        ArrayList<MediaObject> result = shadowOf(clip).getResultIntent().getParcelableArrayListExtra("edit_result");
        assertEquals(1, result.size());
        // One rotate tap gives 90; the mirror is checked only as being other than FLIP_TYPE_NONE.
        assertEquals(90, result.get(0).getShowAngle());
        assertNotEquals(FlipType.FLIP_TYPE_NONE, result.get(0).getFlipType());
    }
}
