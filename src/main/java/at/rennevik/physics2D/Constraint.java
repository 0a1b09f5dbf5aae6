package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: holds two bodies together at a point.
 */
public class Constraint {

    Body body1;
    Body body2;
    /** the point relative to each body, unrotated, fixed point */
    private FXVector anchor1;
    private FXVector anchor2;
    private double rotation1;
    private double rotation2;

    /**
     * @param point the joint in world coordinates, fixed point
     */
    public Constraint(Body body1, Body body2, FXVector point) {
        this.body1 = body1;
        this.body2 = body2;
        // Anchors are offsets from each body's position at creation, in fixed point. The rotations
        // are recorded at the same moment so that arm() turns each anchor only by the rotation
        // gained since.
        anchor1 = new FXVector(point.xFX - body1.position.xFX, point.yFX - body1.position.yFX);
        anchor2 = new FXVector(point.xFX - body2.position.xFX, point.yFX - body2.position.yFX);
        rotation1 = body1.rotation;
        rotation2 = body2.rotation;
    }

    /**
     * Make the joint points of both bodies move alike
     *
     * @param biasFactor the share of the drift to take back per second
     */
    void solve(double dt, double biasFactor) {
        double[] r1 = arm(body1, anchor1, rotation1);
        double[] r2 = arm(body2, anchor2, rotation2);
        double im1 = body1.inverseMass(), im2 = body2.inverseMass();
        double ii1 = body1.inverseInertia(), ii2 = body2.inverseInertia();
        // The 2x2 effective mass matrix of the joint. It is symmetric, so k12 serves as both
        // off-diagonal entries.
        double k11 = im1 + im2 + ii1 * r1[1] * r1[1] + ii2 * r2[1] * r2[1];
        double k12 = -ii1 * r1[0] * r1[1] - ii2 * r2[0] * r2[1];
        double k22 = im1 + im2 + ii1 * r1[0] * r1[0] + ii2 * r2[0] * r2[0];
        double det = k11 * k22 - k12 * k12;
        // det is 0 when neither body has any inverse mass or inertia. Then no impulse can move the
        // joint, so it is left as it is.
        if (det == 0) {
            return;
        }
        // The drift between the two joint points, in pixels. The arms are scaled back to fixed
        // point before they are added to the positions.
        double errorX = (body1.position.xFX + r1[0] * World.ONE - body2.position.xFX - r2[0] * World.ONE) / World.ONE;
        double errorY = (body1.position.yFX + r1[1] * World.ONE - body2.position.yFX - r2[1] * World.ONE) / World.ONE;
        double[] v1 = World.pointVelocity(body1, r1);
        double[] v2 = World.pointVelocity(body2, r2);
        // The bias takes back biasFactor of the drift per second. For example, biasFactor 0.2, a
        // drift of 2 px and dt 0.1 s add 4 px/s.
        double cx = v1[0] - v2[0] + biasFactor * errorX / dt;
        double cy = v1[1] - v2[1] + biasFactor * errorY / dt;
        // Solves K * p = -c with the inverse of the 2x2 matrix.
        double px = -(k22 * cx - k12 * cy) / det;
        double py = -(k11 * cy - k12 * cx) / det;
        World.applyImpulse(body1, r1, px, py);
        World.applyImpulse(body2, r2, -px, -py);
    }

    /**
     * Turns the anchor by the body's rotation since construction and returns it in pixels.
     */
    private static double[] arm(Body body, FXVector anchor, double rotation) {
        double angle = body.rotation - rotation;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new double[]{(anchor.xFX * cos - anchor.yFX * sin) / World.ONE,
                    (anchor.xFX * sin + anchor.yFX * cos) / World.ONE};
    }
}
