/*
 * Builds a real RecyclerView over one post and switches SContentAdapter to its simple look after
 * the rows are shown. Laying the list out again must then bind a SimpleViewHolder at position 0.
 */
package org.prirelio.sjcam.zone.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The post feed: a list already showing posts switches to the simple look without a crash. */
@RunWith(RobolectricTestRunner.class)
public class SContentAdapterTest {

    @Test
    public void shownPostsSwitchToSimpleLook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Item layouts are inflated under the app theme rather than the plain activity's default.
        activity.setTheme(R.style.AppTheme);
        List<SContentModel.ItemsBean> posts = new ArrayList<>();
        SContentModel.ItemsBean post = new SContentModel.ItemsBean();
        post.setContent_id(7);
        posts.add(post);
        SContentAdapter adapter = new SContentAdapter(activity, posts, null);
        // Set before setAdapter, because RecyclerView rejects a stable-id change once the adapter
        // has observers. With stable ids the relayout must still give the row a new holder type.
        adapter.setHasStableIds(true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);

        adapter.setSimpleModel(true);
        layout(list);

        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof SContentAdapter.SimpleViewHolder);
    }

    /**
     * EXACTLY specs force a full 1080 by 1920 pass, so visible rows are created and bound and
     * findViewHolderForAdapterPosition can find them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
