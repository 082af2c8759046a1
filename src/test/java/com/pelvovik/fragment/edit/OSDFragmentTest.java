package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvaza.models.DewatermarkObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.MOInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E16: the mosaic button puts a 3 s mosaic at the playhead on the edit's mosaic track. */
@RunWith(RobolectricTestRunner.class)
public class OSDFragmentTest {

    @Test
    public void mosaicIsAddedAtThePlayhead() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MOInfo> mosaics = activity.getParamHandler().getMaskList();
        assertEquals(1, mosaics.size());
        assertEquals(DewatermarkObject.Type.mosaic, mosaics.get(0).getObject().getType());
        assertEquals(0, mosaics.get(0).getStart());
        assertEquals(3000, mosaics.get(0).getEnd());
    }
}
