package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: the contact of two bodies: a normal pointing from the
 * second body to the first, and one or two points with their depths.
 */
public class Contact {

    /** set when this pair was handled in the current pass */
    public boolean processed;

    /**
     * normal and the points are in fixed point.
     */
    FXVector normal = new FXVector();
    FXVector[] positions = {new FXVector(), new FXVector()};
    int[] depths = new int[2];
    int count;
    /**
     * index1 and index2 are shape indices. For a landscape contact, one of them is a segment index
     * (see Landscape.getContact).
     */
    int index1;
    int index2;
    /** impulses gathered by the solver for each point */
    double[] normalImpulses = new double[2];
    double[] tangentImpulses = new double[2];
    double[] targetSpeeds = new double[2];

    private Body body1;
    private Body body2;

    public Contact(FXVector normal, Body body1, int index1, Body body2, int index2) {
        setNormal(normal, body1, index1, body2, index2);
    }

    /**
     * A contact of a single vertex of each body
     *
     * @param point1 the vertex of the first body
     * @param point2 the vertex of the second body
     */
    public Contact(FXVector point1, FXVector point2, Body body1, Body body2) {
        this.body1 = body1;
        this.body2 = body2;
        // depth is the distance between the two vertices.
        normal.assignDiff(point2, point1);
        int depth = normal.lengthFX();
        // When the vertices coincide, the line between the body positions is used instead, so the
        // normal still has a direction.
        if (depth == 0) {
            normal.assignDiff(body1.position, body2.position);
        }
        normal.normalize();
        // The contact point lies midway between the two vertices.
        positions[0].assign(point1);
        positions[0].add(point2);
        positions[0].divideBy(2);
        depths[0] = depth;
        count = 1;
    }

    public void setNormal(FXVector normal, Body body1, int index1, Body body2, int index2) {
        this.normal.assign(normal);
        this.body1 = body1;
        this.index1 = index1;
        this.body2 = body2;
        this.index2 = index2;
    }

    /**
     * @param position a point on the surface of one body
     * @param depth    how deep it lies in the other body, fixed point
     * @param first    whether the point is on the first body
     */
    public void setContactPosition1(FXVector position, int depth, boolean first) {
        setPosition(0, position, depth, first);
        // Math.max keeps count at 2 when the second point was already set.
        count = Math.max(count, 1);
    }

    public void setContactPosition2(FXVector position, int depth, boolean first) {
        setPosition(1, position, depth, first);
        count = 2;
    }

    private void setPosition(int i, FXVector position, int depth, boolean first) {
        positions[i].assign(position);
        depths[i] = depth;
    }

    /**
     * Resets only the count and the impulses; the normal, the points and processed stay. clearAll
     * also resets processed.
     */
    public void clear() {
        count = 0;
        normalImpulses[0] = normalImpulses[1] = 0;
        tangentImpulses[0] = tangentImpulses[1] = 0;
    }

    public void clearAll() {
        clear();
        processed = false;
    }

    public Body body1() {
        return body1;
    }

    public Body body2() {
        return body2;
    }
}
