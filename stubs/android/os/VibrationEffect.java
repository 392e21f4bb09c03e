package android.os;

/**
 * Compile-time stand-in for the watch framework's additions to VibrationEffect. Robolectric loads
 * its own android.os.VibrationEffect in its place, so none of this runs here.
 */
public abstract class VibrationEffect {
    public enum SemMagnitudeType {
        TYPE_MIN
    }

    public static VibrationEffect semCreateWaveform(int index, int repeat, SemMagnitudeType type) {
        throw new UnsupportedOperationException("watch framework only");
    }
}
