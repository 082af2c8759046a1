package effect;

import geometry.ShowRectInfo;

/**
 * Results of laying out a media in a scene.
 */
public class LayoutUtils {

    /**
     * The placement of a media and whether its animations drive the visual (binding enabled): when
     * they do not, the media's alpha is applied directly.
     */
    public static class LayoutResult {
        private final boolean bindingEnabled;
        private ShowRectInfo layoutParams;

        public LayoutResult(boolean bindingEnabled) {
            this.bindingEnabled = bindingEnabled;
        }

        public boolean isBindingEnabled() {
            return bindingEnabled;
        }

        public ShowRectInfo getLayoutParams() {
            return layoutParams;
        }

        public void setLayoutParams(ShowRectInfo layoutParams) {
            this.layoutParams = layoutParams;
        }
    }
}
