/*
 * Tests the 2D physics World directly, without the emulator. Each test ticks a fixed number of
 * steps and then checks integer positions read from the fixed-point vectors. The cases cover
 * falling and resting on a landscape segment, bouncing by elasticity, pushing overlapping boxes
 * apart, rolling down a slope, holding and releasing a constraint, bodies built from a MultiShape,
 * a world made from another world, and collision checks made directly through Collision. The
 * helpers give each world gravity 100 and one ground segment, and add balls as circles of radius
 * 10.
 */
package at.rennevik.physics2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

import org.junit.Test;

public class WorldTest {

    /**
     * each world gets gravity 100 and a single segment from (x1, y1) to (x2, y2) as its ground.
     */
    private static World worldWithGround(int x1, int y1, int x2, int y2) {
        World world = new World();
        world.setGravity(100);
        world.getLandscape().addSegment(FXVector.newVector(x1, y1), FXVector.newVector(x2, y2), (short) 0);
        return world;
    }

    /**
     * every ball has radius 10, so on flat ground at y = 200 it rests with its centre at 190.
     */
    private static Body ball(World world, int x, int y, int elasticity) {
        Shape circle = Shape.createCircle(10);
        circle.setElasticity(elasticity);
        Body body = new Body(x, y, circle, true);
        world.addBody(body);
        return body;
    }

    private static void run(World world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
        }
    }

    @Test
    public void aCircleFallsOntoTheGroundAndRestsThere() {
        World world = worldWithGround(0, 200, 400, 200);
        Body body = ball(world, 100, 100, 0);
        run(world, 200);
        // the ball rests at 190, that is the ground at 200 minus the radius of 10, within 1 pixel.
        assertEquals(190, body.positionFX().yAsInt(), 1);
        int resting = body.positionFX().yFX;
        run(world, 50);
        // over 50 more ticks the resting y may drift by at most 256 in raw fixed-point units.
        assertEquals(resting, body.positionFX().yFX, 256);
        // the world holds only the ball and the ground, so this first contact is with the ground,
        // whose body1 shape reports id -1.
        assertEquals(-1, body.getContacts()[0].body1().shape().getId());
    }

    @Test
    public void anElasticCircleBouncesBackUpAndADeadOneDoesNot() {
        World world = worldWithGround(0, 200, 400, 200);
        Body bouncy = ball(world, 100, 100, 100);
        Body dead = ball(world, 300, 100, 0);
        // highest starts at the ground level and keeps the smallest centre y seen on ticks without
        // contact after the first landing, which is the top of the bounce.
        int highest = 200;
        boolean landed = false;
        for (int i = 0; i < 80; i++) {
            world.tick();
            if (bouncy.getContacts()[0] != null) {
                landed = true;
            } else if (landed) {
                highest = Math.min(highest, bouncy.positionFX().yAsInt());
            }
        }
        assertTrue(landed);
        // the elastic ball must rise above y = 150, over 40 pixels above its resting centre of
        // 190.
        assertTrue("bounced to " + highest, highest < 150);
        assertEquals(190, dead.positionFX().yAsInt(), 1);
    }

    @Test
    public void overlappingBoxesArePushedApart() {
        World world = new World();
        Body left = new Body(100, 100, Shape.createRectangle(40, 40), true);
        Body right = new Body(130, 100, Shape.createRectangle(40, 40), true);
        world.addBody(left);
        world.addBody(right);
        run(world, 30);
        // the 40-wide boxes start 30 apart and overlap by 10; afterwards their centres must be at
        // least 39 apart, with 1 pixel of slack, and the left box must have moved left too.
        assertTrue(right.positionFX().xAsInt() - left.positionFX().xAsInt() >= 39);
        assertTrue(left.positionFX().xAsInt() < 100);
    }

    @Test
    public void aCircleOnASlopeRollsDownIt() {
        // the ground falls 200 over 400 in x, so at x = 50 it lies at y = 125 and the ball starts
        // 15 above it.
        World world = worldWithGround(0, 100, 400, 300);
        Body body = ball(world, 50, 110, 0);
        run(world, 30);
        assertTrue(body.positionFX().xAsInt() > 100);
        assertTrue(body.rotation2FX() != 0);
        assertNotNull(body.getContacts()[0]);
    }

    @Test
    public void aConstraintHoldsTwoBodiesTogetherUntilItIsRemoved() {
        World world = worldWithGround(-400, 300, 800, 300);
        Body anchor = new Body(100, 100, Shape.createCircle(5), false);
        Body hanging = ball(world, 130, 100, 0);
        world.addBody(anchor);
        world.addConstraint(new Constraint(anchor, hanging, FXVector.newVector(100, 100)));
        run(world, 50);
        int dx = hanging.positionFX().xAsInt() - 100;
        int dy = hanging.positionFX().yAsInt() - 100;
        // the ball starts 30 from the anchor point, at (130, 100), and the constraint must keep it
        // within 3 of that distance.
        assertEquals(30, Math.sqrt(dx * dx + dy * dy), 3);

        world.removeConstraint(world.getConstraints()[0]);
        run(world, 100);
        // once freed, the ball falls to the ground at 300 and rests at 290, 10 above it; the
        // ground reaches from -400 to 800, so a swinging ball still lands on it.
        assertEquals(290, hanging.positionFX().yAsInt(), 1);
    }

    @Test
    public void aBodyMadeOfACirclePartRestsOnTheGroundLikeACircle() {
        World world = worldWithGround(0, 200, 400, 200);
        Body body = new Body(100, 100, new MultiShape(new Shape[]{Shape.createCircle(10)}), true);
        world.addBody(body);
        run(world, 200);
        assertEquals(190, body.positionFX().yAsInt(), 1);
    }

    @Test
    public void aWorldMadeFromAnotherTicksOnAfterTheOtherRemovesABody() {
        World world = worldWithGround(0, 200, 400, 200);
        Body first = ball(world, 100, 100, 0);
        Body second = ball(world, 300, 100, 0);
        World copy = new World(world);
        world.removeBody(first);
        run(copy, 200);
        // second is moved by ticking only the copy, so the copy acts on the same Body objects,
        // while removing first from the original leaves the original with 1 body.
        assertEquals(190, second.positionFX().yAsInt(), 1);
        assertEquals(1, world.getBodyCount());
    }

    @Test
    public void thePointOffsetOfABoxIsItsDepthToTheNearestSide() {
        Body box = new Body(100, 100, Shape.createRectangle(40, 40), false);
        // the point is 15 right of the box centre, 5 inside the right side at 120, so the offset
        // is -5 in x and 0 in y.
        FXVector offset = Collision.getCircleOffset(box, FXUtil.toFX(115), FXUtil.toFX(100));
        assertEquals(-5, offset.xAsInt());
        assertEquals(0, offset.yAsInt());
    }

    @Test
    public void aDirectCheckFindsATouchingPairThatTakesNoContactsInATick() {
        World world = worldWithGround(0, 200, 400, 200);
        Body body = ball(world, 100, 100, 0);
        Body sensor = new Body(100, 100, Shape.createRectangle(30, 30), false);
        // the sensor takes part in no contacts during ticks, yet a direct check still finds the
        // overlap, and the second call shows that the check can be repeated.
        sensor.setInteracting(false);
        world.addBody(sensor);
        world.tick();
        assertEquals(null, body.getContact(sensor));
        assertNotNull(Collision.detectCollision(sensor, body));
        assertNotNull(Collision.detectCollision(sensor, body));
    }
}
