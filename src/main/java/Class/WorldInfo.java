/*
 * Builds a new World from a text resource: readText loads the file whole, then loadworld walks it
 * line by line, takes the first word as the item kind and passes the rest to readNumbers. Circles
 * and boxes go through addBody and are also kept in file order, so joints can name them by index.
 * The static body array, BodyCount and world are replaced only after the whole file is read, so
 * together they always describe one complete world.
 */
package Class;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.Constraint;
import at.rennevik.physics2D.Shape;
import at.rennevik.physics2D.World;
import at.rennevik.physics2D.util.FXVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a world file (/Lavel/*.phy) into the current world. One item a line,
 * numbers in whole pixels:
 * <pre>
 * world   gravity timestepFX dampingFX
 * circle  shapeId x y radius dynamic interacting elasticity
 * box     shapeId x y width height dynamic interacting elasticity
 * segment x1 y1 x2 y2 facing
 * joint   body1 body2 x y      (bodies by their order in the file)
 * </pre>
 * dynamic and interacting are 1 or 0; # starts a comment.
 */
public class WorldInfo {

    public static World world;
    public static Body[] body;
    public static int BodyCount;

    public static void createWorld(String path) {
        loadworld(path);
    }

    public static void loadworld(String path) {
        World loaded = new World();
        Vector bodies = new Vector();
        String text = readText(path);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // trim also strips a trailing carriage return, so files with either line ending parse
            // alike.
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            // Each item line needs a space after its kind; with none, indexOf gives -1 and
            // substring throws. Unknown kinds match no branch below and are skipped.
            int space = line.indexOf(' ');
            String kind = line.substring(0, space);
            int[] v = readNumbers(line.substring(space + 1));
            if (kind.equals("world")) {
                loaded.setGravity(v[0]);
                loaded.setTimestepFX(v[1]);
                loaded.setDampingLateralFX(v[2]);
            } else if (kind.equals("circle")) {
                // flags is the index of the dynamic value: a circle reads dynamic, interacting and
                // elasticity from v[4] to v[6], a box from v[5] to v[7].
                bodies.addElement(addBody(loaded, Shape.createCircle(v[3]), v, 4));
            } else if (kind.equals("box")) {
                bodies.addElement(addBody(loaded, Shape.createRectangle(v[3], v[4]), v, 5));
            } else if (kind.equals("segment")) {
                loaded.getLandscape().addSegment(FXVector.newVector(v[0], v[1]), FXVector.newVector(v[2], v[3]), (short) v[4]);
            } else if (kind.equals("joint")) {
                // Indices count circles and boxes only, in file order, so a joint must come after
                // both bodies it names or elementAt throws.
                loaded.addConstraint(new Constraint((Body) bodies.elementAt(v[0]), (Body) bodies.elementAt(v[1]), FXVector.newVector(v[2], v[3])));
            }
        }
        body = new Body[bodies.size()];
        bodies.copyInto(body);
        BodyCount = body.length;
        world = loaded;
    }

    private static Body addBody(World target, Shape shape, int[] v, int flags) {
        shape.setId(v[0]);
        shape.setElasticity(v[flags + 2]);
        // Only exactly 1 counts as true; 2 is false, like 0.
        Body added = new Body(v[1], v[2], shape, v[flags] == 1);
        added.setInteracting(v[flags + 1] == 1);
        target.addBody(added);
        return added;
    }

    private static int[] readNumbers(String text) {
        Vector numbers = new Vector();
        int start = 0;
        while (start < text.length()) {
            // Splits on single spaces only; empty pieces from doubled spaces are skipped, while a
            // tab or other text makes parseInt throw.
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                numbers.addElement(text.substring(start, end));
            }
            start = end + 1;
        }
        int[] values = new int[numbers.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt((String) numbers.elementAt(i));
        }
        return values;
    }

    private static String readText(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = WorldInfo.class.getResourceAsStream(path);
            int c;
            // Each byte becomes one char, so only single-byte text reads correctly. Only
            // IOException is caught; a missing resource gives a null stream, so the path must
            // exist.
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
