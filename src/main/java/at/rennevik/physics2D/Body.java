package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: a rigid body: a shape at a position, with its motion.
 */
public class Body {

    private static final int MAX_CONTACTS = 8;
    /**
     * Shared by all bodies and only changed by the constructor, so every body gets a new, higher
     * id.
     */
    private static int nextId = 0;

    public Shape shape;
    public FXVector position;
    public FXVector velocity = new FXVector();
    /** the motion of each vertex over one step (for a circle the center's) */
    public FXVector[] vertexVelocities;

    double rotation;
    double angularVelocity;

    private boolean dynamic;
    private boolean interacting = true;
    private int id;
    private FXVector[] vertices;
    private FXVector[] axes;
    private FXVector absolutePoint = new FXVector();
    /**
     * Filled from the front, so the first null ends the list; at most MAX_CONTACTS are kept.
     */
    private Contact[] contacts = new Contact[MAX_CONTACTS];

    /**
     * The position is copied, so later changes to the argument do not move the body. One corner
     * means a circle.
     */
    public Body(FXVector position, Shape shape, boolean dynamic) {
        this.position = new FXVector(position.xFX, position.yFX);
        this.shape = shape;
        this.dynamic = dynamic;
        this.id = nextId++;
        int n = shape.corners.length;
        vertices = new FXVector[n];
        vertexVelocities = new FXVector[n];
        for (int i = 0; i < n; i++) {
            vertices[i] = new FXVector();
            vertexVelocities[i] = new FXVector();
        }
        // A circle gets no edge axes; a polygon of n corners has n edges and so n axes.
        axes = new FXVector[n > 1 ? n : 0];
        for (int i = 0; i < axes.length; i++) {
            axes[i] = new FXVector();
        }
    }

    /**
     * @param x the x position in pixels
     * @param y the y position in pixels
     */
    public Body(int x, int y, Shape shape, boolean dynamic) {
        this(FXVector.newVector(x, y), shape, dynamic);
    }

    public int getId() {
        return id;
    }

    public Shape shape() {
        return shape;
    }

    public FXVector positionFX() {
        return position;
    }

    public void setPositionFX(FXVector position) {
        this.position.assign(position);
    }

    public FXVector velocityFX() {
        return velocity;
    }

    /**
     * @return the rotation in radians, fixed point
     */
    public int rotation2FX() {
        // Truncates toward zero.
        return (int) (rotation * FXUtil.ONE_FX);
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public boolean isInteracting() {
        return interacting;
    }

    public void setInteracting(boolean interacting) {
        this.interacting = interacting;
    }

    /**
     * @return the corners in world coordinates; one, the center, for a circle
     */
    public FXVector[] getVertices() {
        FXVector[] corners = shape.corners;
        for (int i = 0; i < corners.length; i++) {
            // Fills the same array on every call, so a returned array changes with the next call.
            vertices[i].assign(getAbsoluePoint(corners[i]));
        }
        return vertices;
    }

    /**
     * @return the outward unit normals of the polygon edges; none for a circle
     */
    public FXVector[] getAxes() {
        // Each MultiShape part fills its own slice of axes, bounded by vertexStarts and starting
        // at axisStarts.
        if (shape instanceof MultiShape) {
            MultiShape multi = (MultiShape) shape;
            for (int i = 0; i < multi.shapes.length; i++) {
                computeAxes(multi.vertexStarts[i], multi.vertexStarts[i + 1], multi.axisStarts[i]);
            }
        } else {
            computeAxes(0, axes.length, 0);
        }
        return axes;
    }

    private void computeAxes(int start, int end, int axis) {
        // Vertices are refreshed first, as the axes follow the current position and rotation.
        getVertices();
        // A part with one vertex, a circle, writes no axes.
        for (int i = start; end - start > 1 && i < end; i++) {
            // The last vertex wraps to the part's first, closing the polygon.
            FXVector next = vertices[i + 1 < end ? i + 1 : start];
            // The edge (dx, dy) turned to (dy, -dx), then made unit length.
            axes[axis].assignFX(next.yFX - vertices[i].yFX, vertices[i].xFX - next.xFX);
            axes[axis++].normalize();
        }
    }

    /**
     * @param point a point relative to the body, fixed point
     * @return the point in world coordinates
     */
    public FXVector getAbsoluePoint(FXVector point) {
        // Rotates about the body position, then adds it: at rotation pi/2, (1, 0) maps to position
        // + (0, 1). The result is the shared absolutePoint, overwritten by the next call, so
        // callers copy it.
        double cos = Math.cos(rotation);
        double sin = Math.sin(rotation);
        absolutePoint.assignFX(position.xFX + (int) (point.xFX * cos - point.yFX * sin),
                position.yFX + (int) (point.xFX * sin + point.yFX * cos));
        return absolutePoint;
    }

    /**
     * @return this step's contacts; unused places are null
     */
    public Contact[] getContacts() {
        return contacts;
    }

    public Contact getContact(Body other) {
        // Stops at the first null, relying on addContact filling from the front.
        for (int i = 0; i < MAX_CONTACTS && contacts[i] != null; i++) {
            if (contacts[i].body1() == other || contacts[i].body2() == other) {
                return contacts[i];
            }
        }
        return null;
    }

    public Contact getContact(int index, Body other, int otherIndex) {
        for (int i = 0; i < MAX_CONTACTS && contacts[i] != null; i++) {
            Contact c = contacts[i];
            // Matches either way round, as the pair may have been stored with this body second.
            if ((c.body1() == this && c.index1 == index && c.body2() == other && c.index2 == otherIndex)
                    || (c.body2() == this && c.index2 == index && c.body1() == other && c.index1 == otherIndex)) {
                return c;
            }
        }
        return null;
    }

    void addContact(Contact contact) {
        // When all MAX_CONTACTS slots are taken the contact is not stored.
        for (int i = 0; i < MAX_CONTACTS; i++) {
            if (contacts[i] == null) {
                contacts[i] = contact;
                return;
            }
        }
    }

    void clearContacts() {
        for (int i = 0; i < MAX_CONTACTS; i++) {
            contacts[i] = null;
        }
    }

    /**
     * velocity += acceleration * timestep
     */
    public void applyAcceleration(FXVector acceleration, int timestepFX) {
        // Static bodies never gain velocity from acceleration or momentum.
        if (dynamic) {
            velocity.add(acceleration, timestepFX);
        }
    }

    /**
     * velocity += momentum / mass
     */
    public void applyMomentum(FXVector momentum) {
        if (dynamic) {
            velocity.xFX += momentum.xFX / shape.getMass();
            velocity.yFX += momentum.yFX / shape.getMass();
        }
    }

    /**
     * Move the body by a speed over a timestep, whether it is dynamic or not
     */
    public void translate(FXVector speed, int timestepFX) {
        // Moves static bodies too.
        position.add(speed, timestepFX);
    }

    double inverseMass() {
        // Zero inverse mass and inertia make a static body act as infinitely heavy.
        return dynamic ? 1.0 / shape.getMass() : 0;
    }

    double inverseInertia() {
        return dynamic ? 1.0 / shape.getInertia() : 0;
    }

    /**
     * Store how far each vertex moves over the next step
     */
    void updateVertexVelocities(int timestepFX) {
        FXVector[] corners = shape.corners;
        for (int i = 0; i < corners.length; i++) {
            FXVector r = getAbsoluePoint(corners[i]);
            // Offset of the vertex from the center in world orientation.
            int rx = r.xFX - position.xFX;
            int ry = r.yFX - position.yFX;
            // Point velocity v + w x r, i.e. (vx - w*ry, vy + w*rx); with w = 1 and r = (0, 2)
            // that is (vx - 2, vy). Scaled by the timestep it becomes the move over one step.
            vertexVelocities[i].assignFX(velocity.xFX - (int) (angularVelocity * ry), velocity.yFX + (int) (angularVelocity * rx));
            vertexVelocities[i].multFX(timestepFX);
        }
    }
}
