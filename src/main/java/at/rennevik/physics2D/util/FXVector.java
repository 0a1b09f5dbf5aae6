package at.rennevik.physics2D.util;

/**
 * Class Description: 2D vector in fixed point, 12 fraction bits.
 */
public class FXVector {

    public int xFX;
    public int yFX;

    public FXVector() {
    }

    /**
     * @param xFX the x coordinate, already fixed point
     * @param yFX the y coordinate, already fixed point
     */
    public FXVector(int xFX, int yFX) {
        this.xFX = xFX;
        this.yFX = yFX;
    }

    /**
     * Create a vector from whole pixels
     */
    public static FXVector newVector(int x, int y) {
        // Shifting by FRACTION_BITS turns whole pixels into fixed point. With 12 bits, 3 becomes 3
        // << 12 = 12288. Values too large for an int lose their high bits.
        return new FXVector(x << FXUtil.FRACTION_BITS, y << FXUtil.FRACTION_BITS);
    }

    public int xAsInt() {
        // The arithmetic shift rounds toward negative infinity, so a value of -0.5 gives -1, not
        // 0.
        return xFX >> FXUtil.FRACTION_BITS;
    }

    public int yAsInt() {
        return yFX >> FXUtil.FRACTION_BITS;
    }

    public void assign(FXVector v) {
        xFX = v.xFX;
        yFX = v.yFX;
    }

    public void assignFX(int xFX, int yFX) {
        this.xFX = xFX;
        this.yFX = yFX;
    }

    /**
     * this = a - b
     */
    public void assignDiff(FXVector a, FXVector b) {
        xFX = a.xFX - b.xFX;
        yFX = a.yFX - b.yFX;
    }

    public void add(FXVector v) {
        xFX += v.xFX;
        yFX += v.yFX;
    }

    /**
     * this += v * factorFX
     */
    public void add(FXVector v, int factorFX) {
        // The product is widened to long so two fixed-point ints can be multiplied before shifting
        // back down. The final cast truncates a result outside the int range.
        xFX += (int) (((long) v.xFX * factorFX) >> FXUtil.FRACTION_BITS);
        yFX += (int) (((long) v.yFX * factorFX) >> FXUtil.FRACTION_BITS);
    }

    public void subtract(FXVector v) {
        xFX -= v.xFX;
        yFX -= v.yFX;
    }

    public void mult(int factor) {
        xFX *= factor;
        yFX *= factor;
    }

    public void multFX(long factorFX) {
        // factorFX is a long, so the product is already computed in long before the shift.
        xFX = (int) ((xFX * factorFX) >> FXUtil.FRACTION_BITS);
        yFX = (int) ((yFX * factorFX) >> FXUtil.FRACTION_BITS);
    }

    /**
     * Multiply component by component
     */
    public void multFX(FXVector v) {
        xFX = (int) (((long) xFX * v.xFX) >> FXUtil.FRACTION_BITS);
        yFX = (int) (((long) yFX * v.yFX) >> FXUtil.FRACTION_BITS);
    }

    public void divideBy(int divisor) {
        // Integer division truncates toward zero. A zero divisor throws ArithmeticException.
        xFX /= divisor;
        yFX /= divisor;
    }

    public void divideByFX(int divisorFX) {
        // The dividend is shifted up first so the quotient stays in fixed point. A zero divisor
        // throws ArithmeticException.
        xFX = (int) (((long) xFX << FXUtil.FRACTION_BITS) / divisorFX);
        yFX = (int) (((long) yFX << FXUtil.FRACTION_BITS) / divisorFX);
    }

    public void normalize() {
        // A zero vector is left as it is instead of dividing by zero. Otherwise the length becomes
        // about 1 << FRACTION_BITS.
        int l = lengthFX();
        if (l != 0) {
            divideByFX(l);
        }
    }

    /**
     * Turn by 90 degrees clockwise on the screen (y grows downwards)
     */
    public void turnRight() {
        int x = xFX;
        xFX = -yFX;
        yFX = x;
    }

    public int lengthFX() {
        // The squares are computed in double so they cannot overflow an int. The root is
        // truncated.
        return (int) Math.sqrt((double) xFX * xFX + (double) yFX * yFX);
    }

    /**
     * Cheap estimate of the length, never below the true length
     */
    public int fastLengthFX() {
        int x = Math.abs(xFX);
        int y = Math.abs(yFX);
        // This is max + min / 2 rounded up, so it stays at or above the true length. For (3, 4) it
        // gives 7 - 1 = 6 against a true length of 5.
        return x + y - (Math.min(x, y) >> 1);
    }

    /**
     * Whether this point lies left of the line from a to b, the side that
     * turnRight does not point to
     */
    public boolean leftOf(FXVector a, FXVector b) {
        // The cross product is computed in long because a product of two coordinate differences
        // can overflow an int. A zero result, meaning the point is on the line, counts as not
        // left.
        long cross = (long) (b.xFX - a.xFX) * (yFX - a.yFX) - (long) (b.yFX - a.yFX) * (xFX - a.xFX);
        return cross < 0;
    }

    /**
     * Intersect the segments a-b and c-d.
     *
     * @param result receives the intersection point
     * @return whether the segments intersect
     */
    public static boolean intersect(FXVector a, FXVector b, FXVector c, FXVector d, FXVector result) {
        double rx = b.xFX - a.xFX, ry = b.yFX - a.yFX;
        double sx = d.xFX - c.xFX, sy = d.yFX - c.yFX;
        double denom = rx * sy - ry * sx;
        // Parallel or collinear segments give a zero denominator and are reported as not
        // intersecting, even when they overlap.
        if (denom == 0) {
            return false;
        }
        double qx = c.xFX - a.xFX, qy = c.yFX - a.yFX;
        double t = (qx * sy - qy * sx) / denom;
        double u = (qx * ry - qy * rx) / denom;
        // t and u are the fractions along a-b and c-d. The endpoints, 0 and 1, count as hits.
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return false;
        }
        // The int cast truncates the point toward zero. result is only written when true is
        // returned.
        result.xFX = a.xFX + (int) (t * rx);
        result.yFX = a.yFX + (int) (t * ry);
        return true;
    }
}
