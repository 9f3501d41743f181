package app.range;

/**
 * Clamping helper for pointer positions (LipidLevelDialog places its level pointer with it).
 */
public final class Easing {

    private Easing() {
    }

    /** {@code value}, or {@code minimumValue} when value is below it. */
    public static float limit(float value, float minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
}
