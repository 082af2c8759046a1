package recorderbase;

/**
 * A recorder part that plays along with the recording (music, effects): it starts and stops with
 * it and follows its speed.
 */
public interface PlaybackControl {

    /**
     * @param play   true to play, false to pause
     * @param seekTo true to go back to the start first
     */
    void applyPlayState(boolean play, boolean seekTo);

    /** Recording speed (1 is normal). */
    void setSpeed(double speed);
}
