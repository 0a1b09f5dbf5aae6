/*
 * Steps a rigid-body simulation by a fixed timestep. Bodies live in a growable array, constraints
 * in an array that keeps null holes, and contacts are rebuilt on each tick. tick damps velocities,
 * finds contacts, fixes a target speed for each contact point, runs ITERATIONS rounds of impulses
 * over constraints and then contacts, moves dynamic bodies, pushes overlaps apart, and only then
 * adds gravity. Stored values are fixed-point ints, while the solver works in doubles of pixels
 * and seconds, dividing by ONE.
 */
package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: the bodies, the landscape and the constraints, moved
 * forward one timestep at a time.
 * Units: pixels, seconds, fixed point with 12 fraction bits.
 */
public class World {

    static final double ONE = FXUtil.ONE_FX;
    private static final int ITERATIONS = 10;
    /** slower approaches than this (pixels per second) don't bounce */
    private static final double BOUNCE_SPEED = 20;
    /** overlap left alone, pixels */
    private static final double SLOP = 0.5;
    private static final double MAX_CORRECTION = 4;
    /**
     * The tangent impulse at a point may reach at most half of the normal impulse there.
     */
    private static final double FRICTION = 0.5;

    /** spare contacts for the collision detection to reuse */
    public static Contact[] contactPool = new Contact[0];
    public static int contactPoolSize = 0;

    private Body[] bodies = new Body[16];
    private int bodyCount;
    private Landscape landscape = new Landscape();
    private Constraint[] constraints = new Constraint[0];
    private Contact[] contacts = new Contact[64];
    private int contactCount;
    private FXVector gravity = new FXVector();
    private int timestepFX = FXUtil.ONE_FX / 10;
    private int dampingLateralFX;

    public World() {
    }

    /**
     * A world sharing the bodies (in a list of its own), landscape and
     * constraints of another
     */
    public World(World world) {
        // Only the first bodyCount entries are copied. The landscape, the constraints array and
        // the gravity vector are the same objects as in the other world, so new segments show in
        // both, while addConstraint and setGravity replace the array or vector in this world only.
        // Contacts start empty.
        bodies = new Body[world.bodies.length];
        System.arraycopy(world.bodies, 0, bodies, 0, world.bodyCount);
        bodyCount = world.bodyCount;
        landscape = world.landscape;
        constraints = world.constraints;
        gravity = world.gravity;
        timestepFX = world.timestepFX;
        dampingLateralFX = world.dampingLateralFX;
    }

    public void addBody(Body body) {
        if (bodyCount == bodies.length) {
            Body[] grown = new Body[bodyCount * 2];
            System.arraycopy(bodies, 0, grown, 0, bodyCount);
            bodies = grown;
        }
        bodies[bodyCount++] = body;
        body.updateVertexVelocities(timestepFX);
    }

    public void removeBody(Body body) {
        for (int i = 0; i < bodyCount; i++) {
            if (bodies[i] == body) {
                // Shifts later bodies left to keep their order; only the first match is removed,
                // and the freed last slot is cleared.
                System.arraycopy(bodies, i + 1, bodies, i, bodyCount - i - 1);
                bodies[--bodyCount] = null;
                return;
            }
        }
    }

    public int getBodyCount() {
        return bodyCount;
    }

    /**
     * This is the backing array, longer than the count; slots from getBodyCount on are null.
     */
    public Body[] getBodies() {
        return bodies;
    }

    public Body findBodyById(int id) {
        for (int i = 0; i < bodyCount; i++) {
            if (bodies[i].getId() == id) {
                return bodies[i];
            }
        }
        return null;
    }

    public Landscape getLandscape() {
        return landscape;
    }

    public void addConstraint(Constraint constraint) {
        Constraint[] grown = new Constraint[constraints.length + 1];
        System.arraycopy(constraints, 0, grown, 0, constraints.length);
        grown[constraints.length] = constraint;
        constraints = grown;
    }

    /**
     * @return the constraints; a removed one leaves null in its place
     */
    public Constraint[] getConstraints() {
        return constraints;
    }

    public void removeConstraint(Constraint constraint) {
        for (int i = 0; i < constraints.length; i++) {
            // The slot becomes null rather than being closed, so the array never shrinks; tick and
            // joined skip the holes.
            if (constraints[i] == constraint) {
                constraints[i] = null;
            }
        }
    }

    public int getTimestepFX() {
        return timestepFX;
    }

    public void setTimestepFX(int timestepFX) {
        this.timestepFX = timestepFX;
    }

    /**
     * @param gravity downward acceleration in pixels per second squared
     */
    public void setGravity(int gravity) {
        this.gravity = FXVector.newVector(0, gravity);
    }

    public FXVector getGravity() {
        return gravity;
    }

    /**
     * @param dampingFX share of the speed lost per step, fixed point
     */
    public void setDampingLateralFX(int dampingFX) {
        this.dampingLateralFX = dampingFX;
    }

    /**
     * @return the number of contacts found in the last step
     */
    public int getContactCount() {
        return contactCount;
    }

    /**
     * Move the world forward by one timestep
     */
    public void tick() {
        double dt = timestepFX / ONE;
        // keep is the share of speed left after damping: with dampingLateralFX a twentieth of ONE,
        // keep is 0.95 and 100 pixels per second become 95; the int cast truncates toward zero.
        double keep = 1 - dampingLateralFX / ONE;
        for (int i = 0; i < bodyCount; i++) {
            Body b = bodies[i];
            if (b.isDynamic()) {
                b.velocity.xFX = (int) (b.velocity.xFX * keep);
                b.velocity.yFX = (int) (b.velocity.yFX * keep);
                b.angularVelocity *= keep;
            }
            b.updateVertexVelocities(timestepFX);
        }
        findContacts(dt);
        for (int k = 0; k < contactCount; k++) {
            // Target speeds are fixed once per tick from the approach speed before any impulse, so
            // a bounce is judged on the incoming motion.
            prepareContact(contacts[k], dt);
        }
        for (int it = 0; it < ITERATIONS; it++) {
            for (int j = 0; j < constraints.length; j++) {
                if (constraints[j] != null) {
                    // Constraints come first in each round, and contacts are solved after them.
                    constraints[j].solve(dt, 0.2);
                }
            }
            for (int k = 0; k < contactCount; k++) {
                solveContact(contacts[k]);
            }
        }
        for (int i = 0; i < bodyCount; i++) {
            Body b = bodies[i];
            if (b.isDynamic()) {
                // Positions move with the velocities the solver has just produced; static bodies
                // are not moved here.
                b.position.add(b.velocity, timestepFX);
                b.rotation += b.angularVelocity * dt;
            }
        }
        for (int k = 0; k < contactCount; k++) {
            // Uses the depths found before this move.
            separate(contacts[k]);
        }
        // gravity last: a body resting on another still reports a falling speed
        for (int i = 0; i < bodyCount; i++) {
            if (bodies[i].isDynamic()) {
                bodies[i].velocity.add(gravity, timestepFX);
            }
            bodies[i].updateVertexVelocities(timestepFX);
        }
    }

    private void findContacts(double dt) {
        for (int i = 0; i < bodyCount; i++) {
            // Every list is cleared first, so a contact lasts for a single tick.
            bodies[i].clearContacts();
        }
        landscape.clearContacts();
        contactCount = 0;
        for (int i = 0; i < bodyCount; i++) {
            Body a = bodies[i];
            if (!a.isInteracting()) {
                continue;
            }
            for (int j = i + 1; j < bodyCount; j++) {
                Body b = bodies[j];
                // Each pair is tried once (j > i), and only when both interact, at least one is
                // dynamic, no constraint joins them, and their bounding circles, widened by this
                // step's travel, are close.
                if (b.isInteracting() && (a.isDynamic() || b.isDynamic()) && !joined(a, b)
                        && near(a, b.position, b.shape.boundingRadius + reach(b, dt), dt)) {
                    addContact(Collision.detectCollision(a, b));
                }
            }
            if (!a.isDynamic()) {
                continue;
            }
            for (int s = 0; s < landscape.segmentCount(); s++) {
                if (nearSegment(a, landscape.startPoints[s], landscape.endPoints[s], dt)) {
                    addContact(Collision.collideWithLandscape(a, landscape, s));
                }
            }
        }
    }

    private static double reach(Body b, double dt) {
        // Fixed-point distance travelled in one step: 50 pixels per second over dt 0.1 gives 5
        // pixels.
        return b.velocity.lengthFX() * dt;
    }

    private static boolean near(Body a, FXVector point, double extraFX, double dt) {
        double dx = a.position.xFX - point.xFX;
        double dy = a.position.yFX - point.yFX;
        // Adds both bounding radii, both reaches and one pixel of margin, then compares squares in
        // doubles: two resting balls of radius 10 count as near within 21 pixels.
        double r = a.shape.boundingRadius + reach(a, dt) + extraFX + ONE;
        return dx * dx + dy * dy <= r * r;
    }

    private static boolean nearSegment(Body a, FXVector start, FXVector end, double dt) {
        double r = a.shape.boundingRadius + reach(a, dt) + ONE;
        // Tests against the segment's axis-aligned box widened by r, so a diagonal segment passes
        // for bodies well off its line.
        return a.position.xFX >= Math.min(start.xFX, end.xFX) - r && a.position.xFX <= Math.max(start.xFX, end.xFX) + r
                && a.position.yFX >= Math.min(start.yFX, end.yFX) - r && a.position.yFX <= Math.max(start.yFX, end.yFX) + r;
    }

    private boolean joined(Body a, Body b) {
        for (int j = 0; j < constraints.length; j++) {
            Constraint c = constraints[j];
            if (c != null && ((c.body1 == a && c.body2 == b) || (c.body1 == b && c.body2 == a))) {
                return true;
            }
        }
        return false;
    }

    private void addContact(Contact c) {
        // Null contacts, contacts with no points and any past the capacity are dropped without
        // notice.
        if (c == null || contactCount == contacts.length || c.count == 0) {
            return;
        }
        contacts[contactCount++] = c;
        // The landscape's body keeps no contact list; each other body's list holds eight and
        // ignores any further contacts.
        if (c.body1() != landscape.getBody()) {
            c.body1().addContact(c);
        }
        if (c.body2() != landscape.getBody()) {
            c.body2().addContact(c);
        }
    }

    /**
     * Choose the speed each point of a contact should part with
     */
    private static void prepareContact(Contact c, double dt) {
        // Elasticities are percentages, so their product over 10000 gives the bounce factor: 50
        // and 50 give 0.25. The landscape's body has 100, so against it a body's own share
        // applies.
        double e = c.body1().shape.getElasticity() * c.body2().shape.getElasticity() / 10000.0;
        for (int k = 0; k < c.count; k++) {
            double[] r1 = arm(c.body1(), c.positions[k]);
            double[] r2 = arm(c.body2(), c.positions[k]);
            double vn = normalSpeed(c, r1, r2);
            double depth = c.depths[k] / ONE;
            // A negative normal speed means approaching, since the normal points from body2 to
            // body1. Touching points bounce only above 20 pixels per second: vn -100 with e 0.25
            // targets 25, vn -10 targets 0. A gap of 2 pixels over dt 0.1 allows closing at 20
            // pixels per second.
            if (depth >= 0) {
                c.targetSpeeds[k] = vn < -BOUNCE_SPEED ? -e * vn : 0;
            } else {
                // not touching yet: it may come as close as the gap
                c.targetSpeeds[k] = depth / dt;
            }
            c.normalImpulses[k] = 0;
            c.tangentImpulses[k] = 0;
        }
    }

    private static void solveContact(Contact c) {
        Body b1 = c.body1(), b2 = c.body2();
        double nx = c.normal.xFX / ONE, ny = c.normal.yFX / ONE;
        double im = b1.inverseMass() + b2.inverseMass();
        double ii1 = b1.inverseInertia(), ii2 = b2.inverseInertia();
        for (int k = 0; k < c.count; k++) {
            double[] r1 = arm(b1, c.positions[k]);
            double[] r2 = arm(b2, c.positions[k]);
            // rn is the cross product of arm and normal; kn is the inverse effective mass along
            // the normal, 0 only when neither body can move.
            double rn1 = r1[0] * ny - r1[1] * nx, rn2 = r2[0] * ny - r2[1] * nx;
            double kn = im + ii1 * rn1 * rn1 + ii2 * rn2 * rn2;
            if (kn == 0) {
                continue;
            }
            double old = c.normalImpulses[k];
            // The running total is clamped at 0 so contacts only push, and only the change is
            // applied: a total of 3 that would drop to -2 becomes 0, and p = -3 takes back the
            // earlier push.
            c.normalImpulses[k] = Math.max(old + (c.targetSpeeds[k] - normalSpeed(c, r1, r2)) / kn, 0);
            double p = c.normalImpulses[k] - old;
            applyImpulse(b1, r1, p * nx, p * ny);
            applyImpulse(b2, r2, -p * nx, -p * ny);

            // friction along the tangent
            double tx = -ny, ty = nx;
            // Velocities are read again after the normal impulse, so friction acts on the updated
            // motion.
            double[] v1 = pointVelocity(b1, r1), v2 = pointVelocity(b2, r2);
            double vt = (v1[0] - v2[0]) * tx + (v1[1] - v2[1]) * ty;
            double rt1 = r1[0] * ty - r1[1] * tx, rt2 = r2[0] * ty - r2[1] * tx;
            double kt = im + ii1 * rt1 * rt1 + ii2 * rt2 * rt2;
            // With no normal impulse there is no friction at all.
            double max = FRICTION * c.normalImpulses[k];
            old = c.tangentImpulses[k];
            c.tangentImpulses[k] = Math.max(-max, Math.min(max, old - vt / kt));
            p = c.tangentImpulses[k] - old;
            applyImpulse(b1, r1, p * tx, p * ty);
            applyImpulse(b2, r2, -p * tx, -p * ty);
        }
    }

    /**
     * Push overlapping bodies apart along the normal
     */
    private static void separate(Contact c) {
        Body b1 = c.body1(), b2 = c.body2();
        double im1 = b1.inverseMass(), im2 = b2.inverseMass();
        double depth = 0;
        for (int k = 0; k < c.count; k++) {
            depth = Math.max(depth, c.depths[k] / ONE);
        }
        if (depth <= SLOP || im1 + im2 == 0) {
            return;
        }
        // Removes 80 percent of the overlap beyond SLOP, capped at MAX_CORRECTION and split by
        // inverse mass. A depth of 3 between two bodies of mass 1 moves each by 1 pixel, 2 in all;
        // against the landscape, whose inverse mass is 0, the dynamic body moves the whole 2.
        double move = Math.min(depth - SLOP, MAX_CORRECTION) * 0.8 * ONE / (im1 + im2);
        b1.position.xFX += (int) (c.normal.xFX / ONE * move * im1);
        b1.position.yFX += (int) (c.normal.yFX / ONE * move * im1);
        b2.position.xFX -= (int) (c.normal.xFX / ONE * move * im2);
        b2.position.yFX -= (int) (c.normal.yFX / ONE * move * im2);
    }

    private static double normalSpeed(Contact c, double[] r1, double[] r2) {
        double[] v1 = pointVelocity(c.body1(), r1), v2 = pointVelocity(c.body2(), r2);
        // Relative velocity of body1 against body2 along the unit normal, in pixels per second;
        // the single division by ONE undoes the normal's fixed point.
        return ((v1[0] - v2[0]) * c.normal.xFX + (v1[1] - v2[1]) * c.normal.yFX) / ONE;
    }

    /**
     * @return the lever from the body's center to a point, in pixels
     */
    private static double[] arm(Body b, FXVector point) {
        return new double[]{(point.xFX - b.position.xFX) / ONE, (point.yFX - b.position.yFX) / ONE};
    }

    /**
     * @return the velocity of a point of a body, in pixels per second
     */
    static double[] pointVelocity(Body b, double[] r) {
        // Linear velocity plus the rotation's part, which is perpendicular to the arm: (-w * ry, w
        // * rx).
        return new double[]{b.velocity.xFX / ONE - b.angularVelocity * r[1],
                    b.velocity.yFX / ONE + b.angularVelocity * r[0]};
    }

    static void applyImpulse(Body b, double[] r, double px, double py) {
        // Static bodies ignore impulses, just as their inverse mass and inverse inertia are 0.
        if (!b.isDynamic()) {
            return;
        }
        double im = b.inverseMass();
        b.velocity.xFX += (int) (px * im * ONE);
        b.velocity.yFX += (int) (py * im * ONE);
        b.angularVelocity += b.inverseInertia() * (r[0] * py - r[1] * px);
    }
}
