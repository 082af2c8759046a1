package effect;

/**
 * Sizes the renderer asks for when it pulls images.
 */
public class RenderConfig {

    /**
     * The pixel size an image is wanted at.
     */
    public static class TargetSize {
        private final int width;
        private final int height;

        public TargetSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
