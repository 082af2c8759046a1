package fetch;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;

import render.ResourceFetcher;

/**
 * The kinds of result a {@link ResourceFetcher} hands back: a decoded bitmap or a group of media.
 */
public final class FetchResult {

    private FetchResult() {
    }

    /** A decoded bitmap for a layer. */
    public static class MediaItem extends ResourceFetcher.Result<BitmapEx> {
        private MediaItem(BitmapEx bitmap, AEFragmentInfo.LayerInfo layer) {
            super(bitmap, layer);
        }

        public static MediaItem of(BitmapEx bitmap, AEFragmentInfo.LayerInfo layer) {
            return new MediaItem(bitmap, layer);
        }
    }

    /** A group of media played in place of a layer. */
    public static class GroupItem extends ResourceFetcher.Result<MGroup> {
        private GroupItem(MGroup group, AEFragmentInfo.LayerInfo layer) {
            super(group, layer);
        }

        public static GroupItem of(MGroup group, AEFragmentInfo.LayerInfo layer) {
            return new GroupItem(group, layer);
        }

        public MGroup getGroup() {
            return getValue();
        }
    }
}
