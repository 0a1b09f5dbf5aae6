package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: the form of a body, a circle or a convex polygon,
 * with its material. Corners are relative to the center, fixed point.
 */
public class Shape {

    /** the corners; a circle has a single one, its center */
    public FXVector[] corners;
    /** radius of a circle, 0 for a polygon (fixed point) */
    public int radius;
    /** radius of the smallest circle around the shape (fixed point) */
    public int boundingRadius;
    /** the center of mass, relative to the body position */
    public FXVector center = new FXVector();

    private int id;
    /**
     * Defaults: mass 1 and elasticity 50 percent.
     */
    private int mass = 1;
    private int elasticity = 50;

    protected Shape(FXVector[] corners, int radiusFX) {
        this.corners = corners;
        this.radius = radiusFX;
        // The bounding radius is the larger of the radius and the farthest corner. For a circle
        // centered at its body, it is the radius.
        int bounding = radiusFX;
        for (int i = 0; i < corners.length; i++) {
            bounding = Math.max(bounding, corners[i].lengthFX());
        }
        this.boundingRadius = bounding;
    }

    /**
     * @param radius the radius in pixels
     */
    public static Shape createCircle(int radius) {
        // A circle is a single corner at the origin.
        return new Shape(new FXVector[]{new FXVector()}, FXUtil.toFX(radius));
    }

    /**
     * @param width  the width in pixels
     * @param height the height in pixels
     */
    public static Shape createRectangle(int width, int height) {
        // Halved after conversion. For example, width 10 gives 40960 / 2 = 20480, which is 5 px.
        int w = FXUtil.toFX(width) / 2;
        int h = FXUtil.toFX(height) / 2;
        // The corners run around the rectangle in order, starting at (-w, -h).
        return new Shape(new FXVector[]{new FXVector(-w, -h), new FXVector(w, -h),
                    new FXVector(w, h), new FXVector(-w, h)}, 0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMass() {
        return mass;
    }

    public void setMass(int mass) {
        this.mass = mass;
    }

    /**
     * @param elasticity in percent, 0 no bounce, 100 full bounce
     */
    public void setElasticity(int elasticity) {
        this.elasticity = elasticity;
    }

    public int getElasticity() {
        return elasticity;
    }

    /**
     * @return the square of the bounding radius in whole pixels
     */
    public int getBoundingRadiusSquare() {
        // The shift truncates to whole pixels before squaring, so 1.9 px counts as 1.
        int r = boundingRadius >> FXUtil.FRACTION_BITS;
        return r * r;
    }

    /**
     * @return the moment of inertia in pixel units
     */
    double getInertia() {
        // Inertia comes from the bounding radius alone. For a rectangle, r^2 = (w^2 + h^2) / 4.
        double r = (double) boundingRadius / FXUtil.ONE_FX;
        if (corners.length > 1) {
            // rectangle-like: (w^2 + h^2) / 12 = (2r)^2 / 12
            return mass * r * r / 3;
        }
        // Circle: m * r^2 / 2.
        return mass * r * r / 2;
    }
}
