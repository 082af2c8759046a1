/*
 * Checks that STopicContentAdapter.notifyLikeStatus leaves the listed post's like count and liked
 * flag as they were when the detail's content id matches no post in the list.
 */
package org.prirelio.sjcam.zone.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The topic's post list: a like made on a post that the list doesn't hold changes none of its posts. */
@RunWith(RobolectricTestRunner.class)
public class STopicContentAdapterTest {

    @Test
    public void likeOfAPostNotListedLeavesTheListAlone() {
        List<SContentModel.ItemsBean> posts = new ArrayList<>();
        SContentModel.ItemsBean first = new SContentModel.ItemsBean();
        first.setContent_id(11);
        first.setPraise(3);
        posts.add(first);
        STopicContentAdapter adapter = new STopicContentAdapter(RuntimeEnvironment.getApplication(), posts, null);

        SContentDetailedModel liked = new SContentDetailedModel();
        // Content id 99 is absent from the list, which holds only id 11.
        liked.setContentID(99).setLikeCount(40).setLike(true);
        adapter.notifyLikeStatus(liked);

        assertEquals(3, first.getPraise());
        assertFalse(first.isIs_praise());
    }
}
