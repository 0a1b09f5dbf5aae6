package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: the static ground of a world, made of line segments.
 * A facing of 0 collides on both sides, 1 only on the side turnRight points
 * to, 2 only on the other side.
 */
public class Landscape {

    /**
     * At most 64 landscape contacts are kept per step; addContact drops any beyond that.
     */
    private static final int MAX_CONTACTS = 64;

    public FXVector[] startPoints = new FXVector[0];
    public FXVector[] endPoints = new FXVector[0];
    public short[] facings = new short[0];

    private int segmentCount;
    private Body body;
    private Contact[] contacts = new Contact[MAX_CONTACTS];
    private int contactCount;

    public Landscape() {
        // A zero-radius circle at the origin stands for the whole ground.
        Shape ground = Shape.createCircle(0);
        ground.setId(-1);
        // Elasticity 100 makes the combined factor in World.prepareContact equal the other shape's
        // elasticity / 100.
        ground.setElasticity(100);
        body = new Body(new FXVector(), ground, false);
    }

    public void addSegment(FXVector start, FXVector end, short facing) {
        // Each call builds new arrays, so a reference to the public arrays taken earlier no longer
        // sees later segments.
        FXVector[] starts = new FXVector[segmentCount + 1];
        FXVector[] ends = new FXVector[segmentCount + 1];
        short[] faces = new short[segmentCount + 1];
        System.arraycopy(startPoints, 0, starts, 0, segmentCount);
        System.arraycopy(endPoints, 0, ends, 0, segmentCount);
        System.arraycopy(facings, 0, faces, 0, segmentCount);
        starts[segmentCount] = start;
        ends[segmentCount] = end;
        faces[segmentCount] = facing;
        startPoints = starts;
        endPoints = ends;
        facings = faces;
        segmentCount++;
    }

    public int segmentCount() {
        return segmentCount;
    }

    public FXVector startPoint(int i) {
        return startPoints[i];
    }

    public FXVector endPoint(int i) {
        return endPoints[i];
    }

    /**
     * @return the body standing for the landscape in contacts; its shape id is -1
     */
    public Body getBody() {
        return body;
    }

    /**
     * @return the contact of a shape of a body with a segment, or null
     */
    public Contact getContact(Body b, int shapeIndex, int segment) {
        for (int i = 0; i < contactCount; i++) {
            Contact c = contacts[i];
            // Matches the body on either side: as first body with the segment as index2, or as
            // second body with the segment as index1.
            if ((c.body1() == b && c.index1 == shapeIndex && c.index2 == segment)
                    || (c.body2() == b && c.index2 == shapeIndex && c.index1 == segment)) {
                return c;
            }
        }
        return null;
    }

    public void addContact(Contact c) {
        if (c != null && contactCount < MAX_CONTACTS) {
            contacts[contactCount++] = c;
        }
    }

    void clearContacts() {
        for (int i = 0; i < contactCount; i++) {
            contacts[i] = null;
        }
        contactCount = 0;
    }
}
