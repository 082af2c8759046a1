/*
 * Builds a run of AnimationEffects, all created with the constant 65552, over the window from..to:
 * a 100 ms segment with value 0 alternates with a 200 ms segment carrying a random value from 1 to
 * 31 and 100 ms fades in and out. The random values are cached in the EffectResourceStore, so
 * later calls with the same store reuse them.
 */
package effect;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class RandomEffectGenerator implements EffectHelper2.EffectGenerator {
    /**
     * Static, so each new instance replaces the generator shared by all instances.
     */
    private static Random random;
    private int minSegment = 100;
    private int maxSegment = 200;

    public RandomEffectGenerator() {
        random = new Random();
    }

    @Override
    public List<AnimationEffects> generate(float from, float to, EffectResourceStore data) {
        List<AnimationEffects> ret = new ArrayList<>();
        int t0 = (int) (to * 1000f);
        int i0 = (int) (from * 1000f);
        int dur = t0 - i0;
        short[] bits = null;
        if (data != null) {
            try {
                // A store holding anything other than a short[] makes the cast throw; it is caught
                // and fresh values are generated and stored over it.
                bits = (short[]) data.getData();
            } catch (Exception e) {
                // stored data is not usable, generate new values below
            }
        }
        if (bits == null) {
            // One value per 300 ms pair, e.g. a 1000 ms window gives 1000 / 300 = 3 values; a
            // window under 300 ms returns an empty list.
            int len = dur / (minSegment + maxSegment);
            if (len <= 0) {
                return ret;
            }
            bits = new short[len];
            for (int i = 0; i < len; i++) {
                vibration(bits, i);
            }
            if (data != null) {
                data.setData(bits);
            }
        }
        AnimationEffects a;
        int n = bits.length;
        int t = i0;
        // Stops when values or the window run out, and the end of each segment is clamped to t0;
        // e.g. 0..1000 ms gives 0-100, 100-300, 300-400, 400-600, 600-700, 700-900, then the
        // trailing 900-1000 below.
        for (int position = 0; position < n && t < t0; position++) {
            a = new AnimationEffects(65552, 0, t, Math.min(minSegment + t, t0));
            ret.add(a);

            t += minSegment;
            if (t < t0) {
                a = new AnimationEffects(65552, bits[position], t, Math.min(maxSegment + t, t0));
                int duration = maxSegment / 2;
                a.setFadeDurations((duration), duration);
                ret.add(a);
                t += maxSegment;
            }
        }
        // A closing zero-value segment fills the rest of the window when the values ran out first.
        if (bits.length > 0 && t < t0) {
            a = new AnimationEffects(65552, 0, t, Math.min(minSegment + t, t0));
            ret.add(a);
        }
        return ret;
    }

    private void vibration(short[] bits, int position) {
        short val;
        do {
            // Retries until nonzero, so stored values range from 1 to 31.
            val = (short) random.nextInt(0x20);
        } while (val == 0);
        bits[position] = val;
    }
}
