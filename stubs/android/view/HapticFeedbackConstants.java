package android.view;

/**
 * Compile-time stand-in for the watch framework's addition to HapticFeedbackConstants. Robolectric
 * loads its own android.view.HapticFeedbackConstants in its place, so none of this runs here.
 */
public class HapticFeedbackConstants {
    public static int semGetVibrationIndex(int type) {
        throw new UnsupportedOperationException("watch framework only");
    }
}
