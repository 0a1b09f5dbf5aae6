package at.rennevik.physics2D;

import at.rennevik.physics2D.util.FXVector;

/**
 * Class Description: Collision detection algorithm for a pair of bodies.
 */
public class Collision {

    /**
     * variables used for collision detection
     */
    private static FXVector separation = new FXVector();
    /**
     * All working state is static and shared, so detection must run on one thread, one pair at a
     * time; returned vectors such as normalDir, bestNormal and scratch are overwritten by the next
     * call. Throughout, a product of two fixed point values is shifted right by 12 to return to
     * one scale.
     */
    private static FXVector pointA = new FXVector(), pointB = new FXVector();
    private static FXVector axisDir = new FXVector(), scratch = new FXVector(), normalDir = new FXVector();
    private static FXVector bestNormal = new FXVector(), contactNormal = new FXVector();
    private static FXVector shortestEdge = new FXVector(), relativeOffset = new FXVector();
    /**
     * True when the chosen axis came from the first body's edges; findContactPointOffset reads it.
     */
    private static boolean swapFlag = false;
    /**
     * Integer.MIN_VALUE means no axis is chosen yet.
     */
    private static int bestDistance = 0;
    private static FXVector[] contactPoints = new FXVector[2];
    private static FXVector[] otherPoints = new FXVector[2];
    private static int[] depths = new int[2];
    private static int[] otherDepths = new int[2];
    private static FXVector[] segmentEnds = new FXVector[2];
    private static FXVector[] segmentNormals = new FXVector[2];
    /**
     * Per-vertex motion arrays (vertexVelocities, or segmentNormals for segment ends); each test
     * sets them before the overlap tests, which index them in step with the vertices.
     */
    private static FXVector[] edgeNormalsA;
    private static FXVector[] edgeNormalsB;

    /**
     * initialize static collision members
     */
    static {
        // segmentNormals are not written after this block; segmentEnds and contactPoints only ever
        // hold references to vectors made elsewhere.
        segmentNormals[0] = new FXVector();
        segmentNormals[1] = new FXVector();
    }

    /**
     * Detect collision between two bodies
     *
     * @param a the first body
     * @param b the second body
     * @return a contact or null
     */
    public static Contact detectCollision(Body a, Body b) {
        // c stays as the cached contact, reused when the pair still touches.
        Contact c;
        if ((c = a.getContact(b)) != null && c.processed) {
            // this pair of bodies was already handled, don't check again
            return null;
        }
        // One corner means a circle, more a convex polygon; the mixed test always takes the
        // polygon first.
        if (a.shape.corners.length > 1) {
            if (b.shape.corners.length > 1) {
                // two convex polygons
                return resolvePolygonPairContact(a, 0, b, 0, c);
            } else {
                // one convex polygon and one circle
                return resolvePolygonCircleContact(a, 0, b, 0, c);
            }
        } else {
            if (b.shape.corners.length > 1) {
                // one convex polygon and one circle
                return resolvePolygonCircleContact(b, 0, a, 0, c);
            } else {
                // two circles
                return resolveCircleContact(a, 0, b, 0, c);
            }
        }
    }

    /**
     * Detect collision between two indexed bodies
     *
     * @param a  the first body
     * @param ai the shape index of the first body
     * @param b  the second body
     * @param bi the shape index of the second body
     * @return a contact or null
     */
    public static Contact detectCollision(Body a, int ai, Body b, int bi) {
        Contact c;
        if ((c = a.getContact(ai, b, bi)) != null && c.processed) {
            // this pair of bodies was already handled, don't check again
            return null;
        }
        boolean poly1, poly2;
        // The part at the given index decides polygon or circle, but its vertices are indexed in
        // the whole body's arrays.
        if (a.shape instanceof MultiShape) {
            poly1 = ((MultiShape) (a.shape)).shapes[ai].corners.length > 1;
        } else {
            poly1 = a.shape.corners.length > 1;
        }
        if (b.shape instanceof MultiShape) {
            poly2 = ((MultiShape) (b.shape)).shapes[bi].corners.length > 1;
        } else {
            poly2 = b.shape.corners.length > 1;
        }
        if (poly1) {
            if (poly2) {
                return resolvePolygonPairContact(a, ai, b, bi, c);
            } else {
                return resolvePolygonCircleContact(a, ai, b, bi, c);
            }
        } else {
            if (poly2) {
                return resolvePolygonCircleContact(b, bi, a, ai, c);
            } else {
                return resolveCircleContact(a, ai, b, bi, c);
            }
        }
    }

    /**
     * Detect collision between a body and a landscape line segment
     *
     * @param a  the body
     * @param b  the landscape
     * @param bi the index of the segment on b
     * @return a contact object or null of there is no contact/intersection
     */
    protected static Contact collideWithLandscape(Body a, Landscape b, int bi) {
        Contact c;
        // Landscape contacts are looked up on the landscape, with shape index 0 and the segment
        // index.
        if ((c = b.getContact(a, 0, bi)) != null && c.processed) {
            // this pair was already handled, don't check again
            return null;
        }
        Contact d;
        if (a.shape.corners.length > 1) {
            // polygon vs. line segment
            d = resolveSegmentPolygonContact(a, 0, b.getBody(), bi, b.startPoints[bi], b.endPoints[bi], b.facings[bi], c);
        } else {
            // one circle vs. line segment
            d = resolveSegmentContact(a, 0, b.getBody(), bi, b.startPoints[bi], b.endPoints[bi], b.facings[bi], c);
        }
        // Only a contact that is not the cached one is handed to the landscape.
        if (d != c) {
            b.addContact(d);
        }
        // When nothing touches now, the cached contact is left unprocessed so the pair is tested
        // again.
        if (d == null && c != null) {
            c.processed = false;
        }
        return d;
    }

    /**
     * Detect collision between a shape of a body and a landscape line segment
     *
     * @param a  the body
     * @param ai the shape index of a
     * @param b  the landscape
     * @param bi the index of the segment on b
     * @return a contact object or null if there is no contact/intersection
     */
    protected static Contact collideWithLandscapeShape(Body a, int ai, Landscape b, int bi) {
        Contact c;
        if ((c = b.getContact(a, ai, bi)) != null && c.processed) {
            // this pair was already handled, don't check again
            return null;
        }
        boolean poly1;
        if (a.shape instanceof MultiShape) {
            poly1 = ((MultiShape) (a.shape)).shapes[ai].corners.length > 1;
        } else {
            poly1 = a.shape.corners.length > 1;
        }
        Contact d;
        if (poly1) {
            d = resolveSegmentPolygonContact(a, ai, b.getBody(), bi, b.startPoints[bi], b.endPoints[bi], b.facings[bi], c);
        } else {
            // circle vs. line line segment
            d = resolveSegmentContact(a, ai, b.getBody(), bi, b.startPoints[bi], b.endPoints[bi], b.facings[bi], c);
        }
        if (d != c) {
            b.addContact(d);
        }
        if (d == null && c != null) {
            c.processed = false;
        }
        return d;
    }

    /**
     * Compute the separating axis of a landscape line segment for the movement
     * from one point to another.
     *
     * @param a   the landscape
     * @param i1  the index of the line segment
     * @param p1x the x coordinate of the first point
     * @param p1y the y coordinate of the first point
     * @param p2x the x coordinate of the second point
     * @param p2y the y coordinate of the second point
     * @return a vector for the axis of separation or null
     */
    protected static FXVector segmentSeparationAxis(Landscape a, int i1, int p1x, int p1y, int p2x, int p2y) {
        // Returns the segment normal scaled by A's signed distance from the segment's line when A
        // lies between the segment's ends and the move from A to B crosses that line, else null.
        segmentEnds[0] = a.startPoints[i1];
        segmentEnds[1] = a.endPoints[i1];
        normalDir.assign(segmentEnds[1]);
        normalDir.subtract(segmentEnds[0]);
        normalDir.normalize();
        normalDir.turnRight();
        pointA.assignFX(p1x, p1y);
        pointB.assignFX(p2x, p2y);

        bestDistance = Integer.MIN_VALUE;

        /**
         * test the point and the two endpoints against the segment normal
         */
        final long cross1 = ((long) normalDir.xFX * segmentEnds[0].yFX - (long) normalDir.yFX * segmentEnds[0].xFX) >> 12;
        final long cross2 = ((long) normalDir.xFX * segmentEnds[1].yFX - (long) normalDir.yFX * segmentEnds[1].xFX) >> 12;
        final long cross3 = ((long) normalDir.xFX * pointA.yFX - (long) normalDir.yFX * pointA.xFX) >> 12;

        final long s1 = cross1 - cross3;
        final long s2 = cross2 - cross3;

        // A must lie strictly between the ends; exactly on an end gives null.
        if (((s1 > 0L) && (s2 < 0L)) || ((s1 < 0L) && (s2 > 0L))) {
            // project the segment start and both points onto the segment normal
            long s3 = ((long) normalDir.xFX * segmentEnds[0].xFX + (long) normalDir.yFX * segmentEnds[0].yFX) >> 12;
            long s4 = ((long) normalDir.xFX * pointA.xFX + (long) normalDir.yFX * pointA.yFX) >> 12;
            long s5 = ((long) normalDir.xFX * pointB.xFX + (long) normalDir.yFX * pointB.yFX) >> 12;

            // s4 and s5 become the signed distances of A and B from the segment's line.
            s4 -= s3;
            s5 -= s3;
            final int eps = 32;
            // B must end more than eps past the line, and A exactly on it never counts: s4 = 100
            // with s5 = -40 crosses, with s5 = -20 it does not.
            if (((s4 > 0) && (s5 < -eps)) || ((s4 < 0) && (s5 > eps))) {
                // return the right axis
                normalDir.multFX(s4);
                return normalDir;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Calculate the minimum offset to move the circle free
     *
     * @param a  the body
     * @param cx the x position of the circle
     * @param cy the y position of the circle
     * @return a vector for the axis of separation or null
     */
    protected static FXVector getCircleOffset(Body a, int cx, int cy) {
        // A polygon gives its least-overlap normal scaled by the depth; a circle body gives the
        // vector from the point to its center when the point is inside.
        if (a.shape.corners.length > 1) {
            int collisionX = cx;
            int collisionY = cy;
            Body body = a;
            FXVector[] axes;
            FXVector[] vertices = body.getVertices();
            axes = body.getAxes();

            edgeNormalsA = body.vertexVelocities;
            // The point is tested as a circle of radius zero, with segmentNormals[0] as its
            // motion.
            edgeNormalsB = segmentNormals;
            pointA.assignFX(collisionX, collisionY);

            bestDistance = Integer.MIN_VALUE;

            for (int i = 0; i < axes.length; i++) {
                long max = getCircleAxisOverlap(vertices, 0, vertices.length, pointA, 0, 0, axes[i]);
                // Integer.MIN_VALUE, the separated result, is negative, so this catches it.
                if (max < 0) {
                    return null;
                }
                // The smallest overlap wins; the first axis always wins while bestDistance is
                // unset.
                if ((max < bestDistance) || bestDistance == Integer.MIN_VALUE) {
                    bestNormal.assign(axes[i]);
                    bestDistance = (int) max;
                }
            }

            pointB.assign(body.getAbsoluePoint(body.shape.center));
            separation.assignDiff(pointA, pointB);

            // After the flip the normal points against the offset from the body's center to the
            // point.
            if (((((long) bestNormal.xFX * separation.xFX) + ((long) bestNormal.yFX * separation.yFX)) >> 12) > 0) {
                bestNormal.mult(-1);
            }
            bestNormal.multFX(bestDistance);

            return bestNormal;
        } else {
            int collisionX = cx;
            int collisionY = cy;
            Body body = a;
            scratch.xFX = body.position.xFX;
            scratch.yFX = body.position.yFX;
            scratch.xFX = scratch.xFX - collisionX;
            scratch.yFX = scratch.yFX - collisionY;

            int l = scratch.lengthFX();
            // A point exactly at the center gives null, as there is no direction to push.
            if ((l - body.shape.radius) <= 0 && (l != 0)) {
                return scratch;
            } else {
                return null;
            }
        }
    }

    /**
     * Detect collision between two circle shapes
     *
     * @param a  the first body
     * @param ai the shape index of the first body
     * @param b  the second body
     * @param bi the shape index of the second body
     * @param c  the cached contact or null
     * @return a contact or null
     */
    private static Contact resolveCircleContact(Body a, int ai, Body b, int bi, Contact c) {
        // scratch points from b's center to a's.
        scratch.xFX = a.position.xFX;
        scratch.yFX = a.position.yFX;
        scratch.subtract(b.position);
        final Shape si, sj;
        final int inx, inxj;

        if (a.shape instanceof MultiShape) {
            si = ((MultiShape) (a.shape)).shapes[ai];
            inx = ((MultiShape) (a.shape)).vertexStarts[ai];
        } else {
            si = a.shape;
            inx = 0;
        }
        if (b.shape instanceof MultiShape) {
            sj = ((MultiShape) (b.shape)).shapes[bi];
            inxj = ((MultiShape) (b.shape)).vertexStarts[bi];
        } else {
            sj = b.shape;
            inxj = 0;
        }
        // How far each circle moves this step along the center line, not yet divided by its
        // length.
        long max0 = ((((long) a.vertexVelocities[inx].xFX * scratch.xFX) + ((long) a.vertexVelocities[inx].yFX * scratch.yFX)) >> 12);
        long max1 = ((((long) b.vertexVelocities[inxj].xFX * scratch.xFX) + ((long) b.vertexVelocities[inxj].yFX * scratch.yFX)) >> 12);

        int l = scratch.lengthFX();
        int l0 = l;
        int l1 = l;
        // Coincident centers give no normal, so no contact.
        if (l == 0) {
            return null;
        }

        /* check the grow and overlap factor */
        final long beta = Math.max(((-max0 + max1) << 12) / l0, 0);
        final int overlap;
        if ((overlap = l1 - si.radius - sj.radius) > beta) {
            return null;
        }

        // Dividing by the length makes scratch the unit normal from b to a.
        scratch.divideByFX(l1);

        pointA.assign(a.position);
        // The point on a's surface facing b.
        pointA.add(scratch, -si.radius);

        // cache the contact point
        Contact ct = obtainContact(c, scratch, a, ai, b, bi);
        // The depth is -overlap, positive while the circles overlap.
        ct.setContactPosition1(pointA, -overlap, true);
        return ct;
    }

    /**
     * Detect collision between a convex polygon and a circle using the
     * separating axis theorem
     *
     * @param a  the polygon body
     * @param ai the shape index of the polygon body
     * @param b  the circle body
     * @param bi the shape index of the circle body
     * @param c  the cached contact or null
     * @return a contact or null
     */
    private static Contact resolvePolygonCircleContact(Body a, int ai, Body b, int bi, Contact c) {
        FXVector[] vertices = a.getVertices();
        FXVector[] axes = a.getAxes();
        int i1, i2, j1, j2;
        // The polygon's vertex motion goes with vs1 and the circle's with its vertex index.
        edgeNormalsA = a.vertexVelocities;
        edgeNormalsB = b.vertexVelocities;
        final Shape si, sj;
        final int e1, e2, f1, f2, inxj;

        if (a.shape instanceof MultiShape) {
            si = ((MultiShape) (a.shape)).shapes[ai];
            e1 = ((MultiShape) (a.shape)).vertexStarts[ai];
            e2 = ((MultiShape) (a.shape)).vertexStarts[ai + 1];
            f1 = ((MultiShape) (a.shape)).axisStarts[ai];
            f2 = ((MultiShape) (a.shape)).axisStarts[ai + 1];
        } else {
            si = a.shape;
            e1 = 0;
            e2 = si.corners.length;
            f1 = 0;
            f2 = axes.length;
        }
        if (b.shape instanceof MultiShape) {
            sj = ((MultiShape) (b.shape)).shapes[bi];
            inxj = ((MultiShape) (b.shape)).vertexStarts[bi];
        } else {
            sj = b.shape;
            inxj = 0;
        }

        i1 = e1;
        i2 = e2;
        j1 = f1;
        j2 = f2;

        bestDistance = Integer.MIN_VALUE;

        for (int i = j1; i < j2; i++) {
            final long max = getCircleAxisOverlap(vertices, i1, i2, b.position, sj.radius, inxj, axes[i]);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            if ((max < bestDistance) || bestDistance == Integer.MIN_VALUE) {
                bestNormal.assign(axes[i]);
                bestDistance = (int) max;
            }
        }

        // calculate the distance between each of the line point and the center
        // and remeber the smallest one
        int minDistance = b.shape.boundingRadius + a.shape.boundingRadius;

        boolean found = false;
        // The nearest polygon vertex gives a vertex-to-center axis, for a circle touching a corner
        // rather than an edge.
        for (int i = i1; i < i2; i++) {
            scratch.assignDiff(vertices[i], b.position);
            final int l;
            if ((l = scratch.lengthFX()) < minDistance) {
                minDistance = l; // length of the edge
                shortestEdge.assign(scratch);
                found = true;
            }
        }

        if (found) {
            shortestEdge.normalize();
            final long max = getCircleAxisOverlap(vertices, i1, i2, b.position, sj.radius, inxj, shortestEdge);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            // The vertex axis wins unless its overlap is 256 or more above the best edge overlap.
            if ((max < (bestDistance + 256)) || bestDistance == Integer.MIN_VALUE) {
                bestNormal.assign(shortestEdge);
                bestDistance = (int) max;
            }
        }

        pointA.assign(a.getAbsoluePoint(si.center));
        pointB.assign(b.getAbsoluePoint(sj.center));

        separation.assignDiff(pointB, pointA);

        // Flips the normal so it points from the circle toward the polygon.
        if (((((long) bestNormal.xFX * separation.xFX) + ((long) bestNormal.yFX * separation.yFX)) >> 12) > 0) {
            bestNormal.mult(-1);
        }

        // Copied before clipping, because setSingleContactPoint negates bestNormal.
        contactNormal.xFX = bestNormal.xFX;
        contactNormal.yFX = bestNormal.yFX;

        Contact ct = obtainContact(c, contactNormal, a, ai, b, bi);

        // One deepest vertex means a corner touches the circle, two an edge.
        final int pc = clipContactVertices(vertices, i1, i2, bestNormal, contactPoints, depths);

        return setSingleContactPoint(ct, b, sj, bestNormal, pc);
    }

    /**
     * Detect collision between two convex polygons using the separating axis
     * theorem
     *
     * @param a  the first body
     * @param ai the shape index of the first body
     * @param b  the second body
     * @param bi the shape index of the second body
     * @param c  the cached contact or null
     * @return a contact or null
     */
    private static Contact resolvePolygonPairContact(Body a, int ai, Body b, int bi, Contact c) {
        FXVector[] vertices1 = a.getVertices();
        FXVector[] vertices2 = b.getVertices();
        FXVector[] axes1 = a.getAxes();
        FXVector[] axes2 = b.getAxes();
        int j1, j2;
        edgeNormalsA = a.vertexVelocities;
        edgeNormalsB = b.vertexVelocities;
        final Shape si, sj;
        final int e1, e2, f1, f2, e3, e4, f3, f4;

        if (a.shape instanceof MultiShape) {
            si = ((MultiShape) (a.shape)).shapes[ai];
            e1 = ((MultiShape) (a.shape)).vertexStarts[ai];
            e2 = ((MultiShape) (a.shape)).vertexStarts[ai + 1];
            f1 = ((MultiShape) (a.shape)).axisStarts[ai];
            f2 = ((MultiShape) (a.shape)).axisStarts[ai + 1];
        } else {
            si = a.shape;
            e1 = 0;
            e2 = si.corners.length;
            f1 = 0;
            f2 = axes1.length;
        }

        if (b.shape instanceof MultiShape) {
            sj = ((MultiShape) (b.shape)).shapes[bi];
            e3 = ((MultiShape) (b.shape)).vertexStarts[bi];
            e4 = ((MultiShape) (b.shape)).vertexStarts[bi + 1];
            f3 = ((MultiShape) (b.shape)).axisStarts[bi];
            f4 = ((MultiShape) (b.shape)).axisStarts[bi + 1];
        } else {
            sj = b.shape;
            e3 = 0;
            e4 = sj.corners.length;
            f3 = 0;
            f4 = axes2.length;
        }

        j1 = f1;
        j2 = f2;

        bestDistance = Integer.MIN_VALUE;
        long biggestcross = 0;

        // Relative velocity of a against b, used to rank shallow axes.
        relativeOffset.assignDiff(a.velocity, b.velocity);

        // check all normal axes against their projections
        for (int i = j1; i < j2; i++) {
            final long max = getAxisOverlap(vertices1, e1, e2, vertices2, e3, e4, axes1[i]);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            if ((max < bestDistance) || bestDistance == Integer.MIN_VALUE) {
                // Among overlaps under 320 the axis with the largest |axis x relative velocity|
                // wins, even over a smaller overlap; deeper axes compete by depth alone.
                if (max < 320) {
                    final long cross = (Math.abs(((long) axes1[i].xFX * relativeOffset.yFX) - ((long) axes1[i].yFX * relativeOffset.xFX)) >> 12);
                    if (cross >= biggestcross) {
                        bestNormal.assign(axes1[i]);
                        bestDistance = (int) max;
                        swapFlag = true;
                        biggestcross = cross;
                    }
                } else {
                    bestNormal.assign(axes1[i]);
                    bestDistance = (int) max;
                    swapFlag = true;

                }
            } else if ((max < 320)) {
                final long cross = (Math.abs(((long) axes1[i].xFX * relativeOffset.yFX) - ((long) axes1[i].yFX * relativeOffset.xFX)) >> 12);
                if (cross >= biggestcross) {
                    bestNormal.assign(axes1[i]);
                    bestDistance = (int) max;
                    swapFlag = true;
                    biggestcross = cross;
                }
            }
        }

        for (int i = f3; i < f4; i++) {
            final long max = getAxisOverlap(vertices1, e1, e2, vertices2, e3, e4, axes2[i]);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            // bestDistance is already set from a's axes, so no unset check is needed here.
            if ((max < bestDistance)) {
                if (max < 320) {
                    final long cross = (Math.abs(((long) axes2[i].xFX * relativeOffset.yFX) - ((long) axes2[i].yFX * relativeOffset.xFX)) >> 12);
                    if (cross >= biggestcross) {
                        bestNormal.assign(axes2[i]);
                        bestDistance = (int) max;
                        swapFlag = false;
                        biggestcross = cross;
                    }
                } else {
                    bestNormal.assign(axes2[i]);
                    bestDistance = (int) max;
                    swapFlag = false;
                }
            } else if ((max < 320)) {
                final long cross = (Math.abs(((long) axes2[i].xFX * relativeOffset.yFX) - ((long) axes2[i].yFX * relativeOffset.xFX)) >> 12);
                if (cross >= biggestcross) {
                    bestNormal.assign(axes2[i]);
                    bestDistance = (int) max;
                    swapFlag = false;
                    biggestcross = cross;
                }
            }
        }

        pointA.assign(a.getAbsoluePoint(si.center));
        pointB.assign(b.getAbsoluePoint(sj.center));

        separation.assignDiff(pointB, pointA);

        // Flips the normal so it points from b toward a; clipping then finds a's vertices furthest
        // toward b.
        if (((((long) bestNormal.xFX * separation.xFX) + ((long) bestNormal.yFX * separation.yFX)) >> 12) > 0) {
            bestNormal.mult(-1);
        }

        /* find the deepest vertices of both shapes along the normal */
        final int c1 = clipContactVertices(vertices1, e1, e2, bestNormal, contactPoints, depths);

        // Reversed to find b's vertices furthest toward a.
        bestNormal.mult(-1);
        final int c2 = clipContactVertices(vertices2, e3, e4, bestNormal, otherPoints, otherDepths);

        // Vertex against vertex: a fresh Contact of the two points, without the cached one.
        if ((c1 == 1) && (c2 == 1)) {
            return new Contact(contactPoints[0], otherPoints[0], a, b);
        }

        contactNormal.xFX = bestNormal.xFX;
        contactNormal.yFX = bestNormal.yFX;
        // The contact normal points from b toward a.
        contactNormal.mult(-1);
        Contact ct = obtainContact(c, contactNormal, a, ai, b, bi);

        return setContactPoints(ct, bestNormal, c1, c2, vertices1, e1, e2, vertices2, e3, e4);
    }

    /**
     * Detect collision between a circle shape and a line segment
     *
     * @param a    the circle body
     * @param ai   the shape index of the circle body
     * @param b    the body of the line segment
     * @param bi   the index of the line segment
     * @param l1   the first point of the segment
     * @param l2   the second point of the segment
     * @param mode the facing mode of the segment
     * @param c    the cached contact or null
     * @return a contact or null
     */
    private static Contact resolveSegmentContact(Body a, int ai, Body b, int bi, FXVector l1, FXVector l2, short mode, Contact c) {
        segmentEnds[0] = l1;
        segmentEnds[1] = l2;
        normalDir.assign(l2);
        normalDir.subtract(l1);
        normalDir.normalize();
        normalDir.turnRight();
        edgeNormalsA = segmentNormals;
        edgeNormalsB = a.vertexVelocities;
        if (((mode == 0) && !a.position.leftOf(l1, l2)) || (mode == 1)) {
            normalDir.mult(-1);
        }
        final Shape si;
        final int inx;
        if (a.shape instanceof MultiShape) {
            si = ((MultiShape) (a.shape)).shapes[ai];
            inx = ((MultiShape) (a.shape)).vertexStarts[ai];
        } else {
            si = a.shape;
            inx = 0;
        }

        bestDistance = Integer.MIN_VALUE;

        /**
         * test the normal of the line segment
         */
        long max = getCircleAxisOverlap(segmentEnds, 0, 1, a.position, si.radius, inx, normalDir);
        if (max == Integer.MIN_VALUE) {
            return null;
        }
        bestNormal.assign(normalDir);
        bestDistance = (int) max;

        // calculate the distance between each of the line point and the center
        int minDistance = normalDir.fastLengthFX() + si.boundingRadius;

        boolean found = false;
        for (int i = 0; i < segmentEnds.length; i++) {
            scratch.assignDiff(segmentEnds[i], a.position);
            final int l;
            if ((l = scratch.lengthFX()) < minDistance) {
                minDistance = l; // length of the edge
                shortestEdge.assign(scratch);
                found = true;
            }
        }

        if (found) {
            shortestEdge.normalize();
            max = getCircleAxisOverlap(segmentEnds, 0, 2, a.position, si.radius, inx, shortestEdge);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            if ((max < (bestDistance + 256)) || bestDistance == Integer.MIN_VALUE) {
                bestNormal.assign(shortestEdge);
                bestDistance = (int) max;
            }
        }

        contactNormal.xFX = bestNormal.xFX;
        contactNormal.yFX = bestNormal.yFX;

        Contact ct = obtainContact(c, contactNormal, b, bi, a, ai);

        // calculate the two closest point pairs
        final int pc = clipContactVertices(segmentEnds, 0, 2, bestNormal, contactPoints, depths);

        return setSingleContactPoint(ct, a, si, bestNormal, pc);
    }

    /**
     * Detect collision between a convex polygon and a line segment
     *
     * @param a    the convex polygon body
     * @param ai   the shape index of the polygon body
     * @param b    the body of the line segment
     * @param bi   the index of the line segment
     * @param l1   the first point of the segment
     * @param l2   the second point of the segment
     * @param mode the facing mode of the segment
     * @param c    the cached contact or null
     * @return a contact or null
     */
    private static Contact resolveSegmentPolygonContact(Body a, int ai, Body b, int bi, FXVector l1, FXVector l2, short mode, Contact c) {
        final FXVector[] vertices1 = a.getVertices();
        segmentEnds[0] = l1;
        segmentEnds[1] = l2;
        final FXVector[] axes = a.getAxes();
        normalDir.assign(l2);
        normalDir.subtract(l1);
        normalDir.normalize();
        normalDir.turnRight();
        edgeNormalsA = a.vertexVelocities;
        edgeNormalsB = segmentNormals;

        if (((mode == 0) && !a.position.leftOf(l1, l2)) || (mode == 2)) {
            normalDir.mult(-1);
        }

        final Shape si;
        final int i1, i2, j1, j2;

        if (a.shape instanceof MultiShape) {
            si = ((MultiShape) (a.shape)).shapes[ai];
            i1 = ((MultiShape) (a.shape)).vertexStarts[ai];
            i2 = ((MultiShape) (a.shape)).vertexStarts[ai + 1];
            j1 = ((MultiShape) (a.shape)).axisStarts[ai];
            j2 = ((MultiShape) (a.shape)).axisStarts[ai + 1];
        } else {
            si = a.shape;
            i1 = 0;
            i2 = si.corners.length;
            j1 = 0;
            j2 = axes.length;
        }

        bestDistance = Integer.MIN_VALUE;

        for (int i = j1; i < j2; i++) {
            final long max = getAxisOverlap(vertices1, i1, i2, segmentEnds, 0, 2, axes[i]);
            if (max == Integer.MIN_VALUE) {
                // detect separating axis
                return null;
            }
            if ((max < bestDistance) || bestDistance == Integer.MIN_VALUE) {
                bestNormal.assign(axes[i]);
                bestDistance = (int) max;
            }
        }

        final long max = getAxisOverlap(vertices1, i1, i2, segmentEnds, 0, 1, normalDir);
        if (max == Integer.MIN_VALUE) {
            // detect separating axis
            return null;
        }
        if (max < bestDistance) {
            bestNormal.assign(normalDir);
            bestDistance = (int) max;
        }

        switch (mode) {
            case 0:
                pointA.assign(l1);
                pointA.xFX += l2.xFX;
                pointA.yFX += l2.yFX;
                pointA.divideBy(2);
                pointB.assign(a.getAbsoluePoint(si.center));

                separation.assignDiff(pointA, pointB);
                if (((((long) bestNormal.xFX * separation.xFX) + ((long) bestNormal.yFX * separation.yFX)) >> 12) > 0) {
                    bestNormal.mult(-1);
                }
                break;
            case 1:
            case 2:
                final long alpha = (((long) bestNormal.xFX * normalDir.xFX) + ((long) bestNormal.yFX * normalDir.yFX)) >> 12;
                if (alpha <= 0) {
                    bestNormal.mult(-1);
                }
                break;
        }

        final int c1 = clipContactVertices(vertices1, i1, i2, bestNormal, contactPoints, depths);
        bestNormal.mult(-1);
        final int c2 = clipContactVertices(segmentEnds, 0, 2, bestNormal, otherPoints, otherDepths);
        if ((c1 == 1) && (c2 == 1)) {
            return new Contact(contactPoints[0], otherPoints[0], a, b);
        }

        contactNormal.xFX = bestNormal.xFX;
        contactNormal.yFX = bestNormal.yFX;
        contactNormal.mult(-1);

        Contact ct = obtainContact(c, contactNormal, a, ai, b, bi);

        return setContactPoints(ct, bestNormal, c1, c2, vertices1, i1, i2, segmentEnds, 0, 2);
    }

    /**
     * Set the contact points
     *
     * @param p   the contact
     * @param n   the normal
     * @param c1  number of contact points (vertices) of the first shape
     * @param c2  number of contact points (vertices) of the second shape
     * @param vs1 the vertices of the first shape
     * @param f1  start index in vs1
     * @param g1  end index in vs1
     * @param vs2 the vertices of the second shape
     * @param f2  start index in vs2
     * @param g2  end index in vs2
     * @return the contact or null
     */
    private static Contact setContactPoints(Contact p, FXVector n, int c1, int c2, FXVector[] vs1, int f1, int g1, FXVector[] vs2, int f2, int g2) {
        // Vertex against edge uses the single vertex with the overlap depth; edge against edge
        // puts one point at each end of the part where the two edges overlap along the tangent.
        if ((c1 == 1) && (c2 == 2)) {
            p.setContactPosition1(contactPoints[0], bestDistance, true);
            return p;
        } else if ((c1 == 2) && (c2 == 1)) {
            p.setContactPosition1(otherPoints[0], bestDistance, false);
            return p;
        } else if ((c1 == 2) && (c2 == 2)) {
            /* order the points of each shape along the contact tangent */
            int m = 0, m2 = 0;
            // Positions along the tangent (crossing with the normal); m and m2 mark the lower
            // point of each pair.
            long p1a = ((((long) contactPoints[0].xFX * n.yFX) - ((long) contactPoints[0].yFX * n.xFX)) >> 12),
                    p1b = ((((long) contactPoints[1].xFX * n.yFX) - ((long) contactPoints[1].yFX * n.xFX)) >> 12);
            long p1 = p1a,
                    p2 = p1a;
            if (p1a > p1b) {
                p1 = p1b;
                m = 1;
            } else if (p1a < p1b) {
                p2 = p1b;
            }
            long p2a = ((((long) otherPoints[0].xFX * n.yFX) - ((long) otherPoints[0].yFX * n.xFX)) >> 12),
                    p2b = ((((long) otherPoints[1].xFX * n.yFX) - ((long) otherPoints[1].yFX * n.xFX)) >> 12);
            long q1 = p2a,
                    q2 = p2a;
            if (p2a > p2b) {
                q1 = p2b;
                m2 = 1;
            } else if (p2a < p2b) {
                q2 = p2b;
            }
            // Upper end of the shared span: a's upper point if it is below b's, else b's.
            if (p2 < q2) {
                final int ind1 = findContactPointOffset(contactPoints[1 - m], true, vs2, f2, g2);
                // Depth is the point's offset to the other shape's edges less its depth behind the
                // deepest vertex.
                p.setContactPosition1(contactPoints[1 - m], ind1 - depths[1 - m], true);
            } else {
                final int ind1 = findContactPointOffset(otherPoints[1 - m2], false, vs1, f1, g1);
                p.setContactPosition1(otherPoints[1 - m2], ind1 - otherDepths[1 - m2], false);
            }
            // Lower end of the shared span: b's lower point if a's lies below it, else a's.
            if (p1 < q1) {
                final int ind2 = findContactPointOffset(otherPoints[m2], false, vs1, f1, g1);
                p.setContactPosition2(otherPoints[m2], ind2 - otherDepths[m2], false);
            } else {
                final int ind2 = findContactPointOffset(contactPoints[m], true, vs2, f2, g2);
                p.setContactPosition2(contactPoints[m], ind2 - depths[m], true);
            }
            return p;
        }
        return null;
    }

    /**
     * Separating axis test for two vertex sets
     *
     * @param vs1 first set of vertices
     * @param f1  start index of the first set
     * @param g1  close index of the first set
     * @param vs2 second set of vertices
     * @param f2  start index of the second set
     * @param g2  close index of the second set
     * @param n   normal
     * @return the distance of the overlapping or Integer.MIN_VALUE if separated
     */
    private static long getAxisOverlap(FXVector[] vs1, int f1, int g1, FXVector[] vs2, int f2, int g2, FXVector n) {
        // Projects both sets onto n and returns the smaller penetration, e.g. a on [0, 10] and b
        // on [8, 20] give 2. The result can be negative: a gap that this step's motion closes.
        // Integer.MIN_VALUE means the gap is wider than that.
        long minx1 = 0, maxx1 = 0, min2 = 0, max2 = 0;
        final FXVector[] e1 = edgeNormalsA;
        final FXVector[] e2 = edgeNormalsB;
        long p = ((((long) vs1[f1].xFX *
                n.xFX) + ((long) vs1[f1].yFX * n.yFX)) >> 12);
        long min = p;
        long max = p;
        for (int i = f1; i < g1; i++) {
            p = ((((long) vs1[i].xFX *
                    n.xFX) + ((long) vs1[i].yFX * n.yFX)) >> 12);
            final long ps = ((((long) e1[i].xFX *
                    n.xFX) + ((long) e1[i].yFX * n.yFX)) >> 12);
            // Ties go to min, so a vertex equal to both only updates min.
            if (p <= min) {
                min = p;
                if (ps < 0) {
                    min2 = ps;
                }
            } else if (p >= max) {
                max = p;
                if (ps > 0) {
                    max2 = ps;
                }
            }
        }
        p = ((((long) vs2[f2].xFX *
                n.xFX) + ((long) vs2[f2].yFX * n.yFX)) >> 12);
        long m = p;
        long m1 = p;
        for (int i = f2; i < g2; i++) {
            p = ((((long) vs2[i].xFX *
                    n.xFX) + ((long) vs2[i].yFX * n.yFX)) >> 12);
            final long ps = ((((long) e2[i].xFX *
                    n.xFX) + ((long) e2[i].yFX * n.yFX)) >> 12);
            if (p <= m) {
                m = p;
                if (ps < 0) {
                    minx1 = ps;
                }
            } else if (p >= m1) {
                m1 = p;
                if (ps > 0) {
                    maxx1 = ps;
                }
            }
        }
        // The most negative combined motion closing each of the two gaps.
        min2 = Math.min(min2, -maxx1);
        minx1 = Math.min(minx1, -max2);
        // min is a's low end less b's high end, m is b's low end less a's high end.
        min -= m1;
        m -= max;
        // return the overlap

        if ((min > -min2) || (m > -minx1)) {
            return Integer.MIN_VALUE;
        }
        // Both are negative while overlapping; the one nearer zero is the smaller penetration.
        if (min > m) {
            return -min;
        } else {
            return -m;
        }
    }

    /**
     * Separating axis test for a vertex set and a circle
     *
     * @param vs1 set of vertices
     * @param f1  start index of the set
     * @param g1  close index of the set
     * @param p1  the center of the circle
     * @param r   the radius of the circle
     * @param f2  the vertex index of the circle
     * @param n   normal
     * @return the distance of the overlapping or Integer.MIN_VALUE if separated
     */
    private static long getCircleAxisOverlap(FXVector[] vs1, int f1,
            int g1, FXVector p1, int r, int f2, FXVector n) {
        // As getAxisOverlap, with the circle as the interval center +/- r and one motion vector at
        // f2.
        long minx1 = 0, maxx1 = 0, min2 = 0, max2 = 0;
        final FXVector[] e1 = edgeNormalsA;
        final FXVector[] e2 = edgeNormalsB;
        long p = ((((long) vs1[f1].xFX *
                n.xFX) + ((long) vs1[f1].yFX * n.yFX)) >> 12);
        long min = p;
        long max = p;
        for (int i = f1; i < g1; i++) {
            p = ((((long) vs1[i].xFX *
                    n.xFX) + ((long) vs1[i].yFX * n.yFX)) >> 12);
            final long ps = ((((long) e1[i].xFX *
                    n.xFX) + ((long) e1[i].yFX * n.yFX)) >> 12);
            if (p <= min) {
                min = p;
                if (ps < 0) {
                    min2 = ps;
                }
            } else if (p >= max) {
                max = p;
                if (ps > 0) {
                    max2 = ps;
                }
            }
        }
        long m = ((((long) p1.xFX *
                n.xFX) + ((long) p1.yFX * n.yFX)) >> 12) - r;
        long m1 = ((((long) p1.xFX * n.xFX) + ((long) p1.yFX * n.yFX)) >> 12) + r;
        p = ((((long) e2[f2].xFX *
                n.xFX) + ((long) e2[f2].yFX * n.yFX)) >> 12);
        if (p < 0) {
            minx1 = p;
        } else {
            maxx1 = p;
        }
        min2 = Math.min(min2, -maxx1);
        minx1 = Math.min(minx1, -max2);
        min -= m1;
        m -= max;
        // return the overlap

        if ((min > -min2) || (m > -minx1)) {
            return Integer.MIN_VALUE;
        }
        if (min > m) {
            return -min;
        } else {
            return -m;
        }
    }

    /**
     * Find the deepest one or two vertices along the normal
     *
     * @param vs1 set of vertices
     * @param f1  start index of the set
     * @param g1  close index of the set
     * @param n   the normal
     * @param p   receives the found vertices
     * @param ds  receives the depths relative to the deepest vertex
     * @return the number of contact points found
     */
    private static int clipContactVertices(FXVector[] vs1, int f1, int g1,
            FXVector n, FXVector[] p, int[] ds) {
        // Needs at least two vertices in [f1, g1). Finds the lowest and second lowest projection
        // along n.
        long min, m, m1;
        int c, c1;
        min = ((((long) vs1[f1].xFX * n.xFX) + ((long) vs1[f1].yFX * n.yFX)) >> 12);
        m = ((((long) vs1[f1 + 1].xFX * n.xFX) + ((long) vs1[f1 + 1].yFX * n.yFX)) >> 12);
        c = f1;
        c1 = f1 + 1;
        if (m < min) {
            final long t = min;
            final int t1 = c;
            min = m;
            c = c1;
            m = t;
            c1 = t1;
        }
        for (int i = f1 + 2; i < g1; i++) {
            m1 = ((((long) vs1[i].xFX * n.xFX) + ((long) vs1[i].yFX * n.yFX)) >> 12);
            if (m1 < min) {
                m = min;
                c1 = c;
                min = m1;
                c = i;
            } else if (m1 < m) {
                m = m1;
                c1 = i;
            }
        }
        // store the result
        ds[0] = 0;
        // Stores references into vs1, not copies, so the points change with the next getVertices.
        p[0] = vs1[c];
        // The second vertex counts when it is within 16384, or bestDistance if larger, of the
        // deepest.
        if (m < (int) min + Math.max(16384, bestDistance)) {
            ds[1] = (int) (m - min);
            p[1] = vs1[c1];

            return 2;
        }
        return 1;
    }

    /**
     * Find the offset of a contact point to the edges of the other shape
     * along the normal
     *
     * @param p     the contact point
     * @param first whether the point belongs to the first shape
     * @param vs2   the vertices of the other shape
     * @param f2    start index in vs2
     * @param g2    end index in vs2
     * @return the offset
     */
    private static final int findContactPointOffset(
            FXVector p, boolean first,
            FXVector[] vs2, int f2, int g2) {
        // Only for a point on the body whose edge did not give the normal (swapFlag == first);
        // other points use the overlap depth.
        if (swapFlag == first) {
            pointA.assign(p);
            FXVector n = first ? contactNormal : bestNormal;
            // A ray from p along the normal, bestDistance * 1000 long, to find the nearest crossed
            // edge.
            pointA.add(n, bestDistance * 1000);
            int offset = -1;
            int min = 0;
            // pointB and axisDir serve as scratch here.
            FXVector ip = pointB;
            FXVector sp = axisDir;
            // f trails i, starting at the last vertex, so the closing edge is tested too.
            int f = g2 - 1;
            for (int i = f2; i < g2; f = i++) {
                if (!FXVector.intersect(vs2[i], vs2[f], p, pointA, ip)) {
                    continue;
                }
                sp.assign(p);
                sp.subtract(ip);
                int l1 = sp.lengthFX();
                if ((offset == -1) || (offset > l1)) {
                    offset = l1;
                    min = offset;
                    long facing;
                    // The distance is negated when p lies ahead of the hit point along the normal.
                    if ((facing = ((((long) n.xFX * sp.xFX) + ((long) n.yFX * sp.yFX)) >> 12)) > 0) {
                        min = -offset;
                    }
                }
            }
            // No edge crossed gives an offset of 0.
            if (offset == -1) {
                return 0;
            }
            return min;
        }
        // otherwise fall back to the overlap depth
        return bestDistance;
    }

    /**
     * Set a single contact point for the Body
     *
     * @param ct the contact
     * @param b  the body
     * @param sb the shape of the body
     * @param n  the normal
     * @param l  the number of contact points found
     * @return the contact or null
     */
    private static Contact setSingleContactPoint(Contact ct, Body b, Shape sb, FXVector n, int l) {
        // One vertex is itself the contact point; with two, the point on the circle's surface
        // facing the other shape is used.
        if (l == 1) {
            ct.setContactPosition1(contactPoints[0], bestDistance, true);
            return ct;
        } else if (l == 2) {
            // This negates the caller's bestNormal too.
            n.mult(-1);
            pointA.assign(b.position);
            pointA.add(n, -sb.radius);
            ct.setContactPosition1(pointA, bestDistance, false);
            return ct;
        }
        return null;
    }

    /**
     * Obtain a new contact for the two specified bodies
     *
     * @param p  the contact object or null
     * @param n  the contact normal
     * @param a  the first body
     * @param ai the first shape
     * @param b  the second body
     * @param bi the second shape
     * @return the contact
     */
    private static Contact obtainContact(Contact p, FXVector n, Body a, int ai, Body b, int bi) {
        // Reuses the cached contact, else takes the top of World's pool, else makes a new one.
        if (p == null) {
            if (World.contactPoolSize > 0) {
                p = World.contactPool[--World.contactPoolSize];
                // The pool slot is cleared so the pool holds no reference to a contact in use.
                World.contactPool[World.contactPoolSize] = null;
                p.clearAll();
                p.setNormal(n, a, ai, b, bi);
            } else {
                p = new Contact(n, a, ai, b, bi);
            }
        } else {
            p.clear();
            p.setNormal(n, a, ai, b, bi);
        }
        return p;
    }
}
