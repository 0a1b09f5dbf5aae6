package at.rennevik.physics2D.util;

/**
 * Class Description: fixed point helpers, 12 fraction bits.
 */
public class FXUtil {

    public static final int FRACTION_BITS = 12;
    public static final int ONE_FX = 1 << FRACTION_BITS;

    public static int toFX(int value) {
        // Example: 1 becomes 4096. Values above 524287 overflow.
        return value << FRACTION_BITS;
    }

    /**
     * Turn an angle in fixed point radians into whole degrees
     */
    public static int angleInDegrees2FX(int angleFX) {
        // The cast truncates toward zero.
        return (int) (Math.toDegrees((double) angleFX / ONE_FX));
    }
}
