package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: several polygons and circles forming one body. The
 * corners of all parts stand one after another in corners; vertexStarts and
 * axisStarts give where each part's vertices and axes begin.
 */
public class MultiShape extends Shape {

    public Shape[] shapes;
    public int[] vertexStarts;
    public int[] axisStarts;

    public MultiShape(Shape[] shapes) {
        // The base constructor sets boundingRadius from all joined corners with radius 0. The loop
        // below then widens it for circle parts.
        super(joinCorners(shapes), 0);
        this.shapes = shapes;
        vertexStarts = new int[shapes.length + 1];
        axisStarts = new int[shapes.length + 1];
        for (int i = 0; i < shapes.length; i++) {
            int n = shapes[i].corners.length;
            vertexStarts[i + 1] = vertexStarts[i] + n;
            // A part with a single corner (a circle) adds no axes. For example, a rectangle then a
            // circle give vertexStarts {0,4,5} and axisStarts {0,4,4}.
            axisStarts[i + 1] = axisStarts[i] + (n > 1 ? n : 0);
            // For a circle part, corners[0] is its center, so this is its center distance plus its
            // radius.
            boundingRadius = Math.max(boundingRadius, shapes[i].corners[0].lengthFX() + shapes[i].radius);
        }
    }

    private static FXVector[] joinCorners(Shape[] shapes) {
        int count = 0;
        for (int i = 0; i < shapes.length; i++) {
            count += shapes[i].corners.length;
        }
        FXVector[] corners = new FXVector[count];
        int k = 0;
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].corners.length; j++) {
                corners[k++] = shapes[i].corners[j];
            }
        }
        return corners;
    }
}
