package capture;

/**
 * Gets the JPEG data of a still capture (null when it failed).
 */
public interface ShotCallback {
    void onShot(byte[] data);
}
