package media;

/**
 * A video output configuration: its picture size.
 */
public abstract class VideoConfig {

    public abstract void setSize(int width, int height);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The same as {@link #setSize}. */
    public void setResolution(int width, int height) {
        setSize(width, height);
    }
}
