/*
 * Fills a drag adapter with three empty scenes after the application, cast to AppInit, has
 * initialized the SDK. It marks index 1 as checked, moves item 0 to position 2, and checks the
 * background of the view built for cell 0.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.alvaza.models.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragMediaAdapterTest {

    /** Clip 0 is dragged past the checked clip 1: the frame follows clip 1 to cell 0. */
    @Test
    public void checkedClipKeepsFrameWhenAnotherMovesPastIt() {
        Application app = RuntimeEnvironment.getApplication();
        ((AppInit) app).initializeSdk();
        DragMediaAdapter adapter = new DragMediaAdapter(app, LayoutInflater.from(app), false);
        for (int i = 0; i < 3; i++) {
            adapter.addItem(new Scene());
        }
        adapter.setCheckId(1);
        adapter.move(0, 2);
        // After the move, the order A, B, C becomes B, C, A. The checked clip B is now in cell 0,
        // and its frame is expected there as a white ColorDrawable background.
        assertEquals(Color.WHITE, ((ColorDrawable) adapter.getView(0, null, null).getBackground()).getColor());
    }
}
