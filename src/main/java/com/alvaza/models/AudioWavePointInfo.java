package com.alvaza.models;

import java.util.List;

/**
 * The loudness of a span of a sound, in columns: each point is the time of the column and the
 * loudest and quietest sample of each channel in it (0..1).
 */
public abstract class AudioWavePointInfo {

    /** Start of the measured span, seconds. */
    public abstract float getTrimStart();

    /** End of the measured span, seconds. */
    public abstract float getTrimEnd();

    public abstract List<AudioWavePoint> getWavePoints();

    /** One column of the wave. */
    public static class AudioWavePoint {
        private final float time;
        private final float leftCHMaximum, leftCHMinimum;
        private final float rightCHMaximum, rightCHMinimum;

        public AudioWavePoint(float time, float leftMax, float leftMin, float rightMax, float rightMin) {
            this.time = time;
            this.leftCHMaximum = leftMax;
            this.leftCHMinimum = leftMin;
            this.rightCHMaximum = rightMax;
            this.rightCHMinimum = rightMin;
        }

        public float getTime() {
            return time;
        }

        public float getLeftCHMaximum() {
            return leftCHMaximum;
        }

        public float getRightCHMaximum() {
            return rightCHMaximum;
        }
    }
}
