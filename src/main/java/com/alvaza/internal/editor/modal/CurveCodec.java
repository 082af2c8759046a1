package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.models.SpeedCurvePoint;

import java.util.List;

/**
 * Speed curves as the engine takes them.
 */
public final class CurveCodec {
    private CurveCodec() {
    }

    public static final class CurveEncoder {
        private CurveEncoder() {
        }

        /**
         * Encodes a curve over a source of sourceMs and works out how long the source plays
         * through it. Between two points the speed changes linearly with the source position, so
         * a stretch of length L going from speed s1 to s2 plays for L * ln(s2 / s1) / (s2 - s1)
         * (L / s1 when the speeds are equal).
         *
         * @param result   result[0] receives the played length (ms)
         * @param reversed whether the source plays backwards (the curve is read from its end)
         * @return point count, then per point its source time (ms) and speed, then the played
         * length
         */
        public static byte[] encode(List<SpeedCurvePoint> curve, int sourceMs, long[] result, boolean reversed) {
            int n = curve == null ? 0 : curve.size();
            double played = 0;
            Parcel p = Parcel.obtain();
            try {
                p.writeInt(n);
                for (int i = 0; i < n; i++) {
                    SpeedCurvePoint pt = curve.get(reversed ? n - 1 - i : i);
                    float factor = reversed ? 1f - pt.timeFactor : pt.timeFactor;
                    p.writeInt(Math.round(factor * sourceMs));
                    p.writeFloat(pt.speed);
                }
                if (n == 1) {
                    played = sourceMs / curve.get(0).speed;
                }
                for (int i = 1; i < n; i++) {
                    SpeedCurvePoint a = curve.get(i - 1);
                    SpeedCurvePoint b = curve.get(i);
                    double len = Math.abs(b.timeFactor - a.timeFactor) * sourceMs;
                    if (len <= 0) {
                        continue;
                    }
                    double s1 = a.speed, s2 = b.speed;
                    played += Math.abs(s2 - s1) < 1e-6 ? len / s1 : len * Math.log(s2 / s1) / (s2 - s1);
                }
                long ms = Math.round(played);
                p.writeLong(ms);
                if (result != null && result.length > 0) {
                    result[0] = ms;
                }
                return p.marshall();
            } finally {
                p.recycle();
            }
        }
    }
}
