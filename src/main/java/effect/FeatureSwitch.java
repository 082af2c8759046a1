package effect;

/**
 * Unchecked casts for values read by reflection (their type is known to the caller only).
 */
final class FeatureSwitch {
    private FeatureSwitch() {
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object value) {
        return (T) value;
    }
}
