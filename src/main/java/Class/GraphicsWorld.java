/*
 * Draws the game world on a MIDP Graphics context in one of two modes, chosen by
 * LoadLavel.IsDisplayed(): a menu of image buttons, or a running level whose bodies are handed to
 * Decorater and Player helpers. Bodies are read from the shared static WorldInfo.body array, not
 * from this World instance, and each one's shape id decides how it is drawn. During a level, draw
 * also changes GameCanvas.screen when the balloon rises past the flag, the head falls off screen
 * or a game-over flag is set. drawBodies separately draws numbered level-selection buttons, styled
 * by unlock state.
 */
package Class;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.Landscape;
import at.rennevik.physics2D.World;
import at.rennevik.physics2D.util.FXVector;

import javax.microedition.lcdui.Graphics;

public class GraphicsWorld extends World {

    public Player player = new Player();
    public Decorater decorater = new Decorater();
    /**
     * radius is overwritten for each body drawn, so it only holds the value for the body most
     * recently measured; No_of_star and cont1 are zeroed by SetClass.
     */
    public static int radius, transy = 0, transx, No_of_star;
    public static int cont1, StaticBobyID, StaticBobyID2, menuStaticId, lavelStaticid;
    public static Body StaticBoby, menuStaticbody;

    /**
     * The three id scans read WorldInfo, not the world passed to super, so WorldInfo.body and
     * BodyCount must already be filled in before construction.
     */
    public GraphicsWorld(World world) {
        super(world);

        setMenuSaticBody();
        setSaticBody();
        setlavelSaticBody();
    }

    /**
     * Scans every body and keeps the id of the last one whose shape id is 1; if bodies at indices
     * 2 and 5 both match, the id of index 5 wins. With no match the previous value stays, 0 at
     * first.
     */
    static public void setSaticBody() {
        int bodycount = WorldInfo.BodyCount;
        for (int i = 0; i < bodycount; i++) {
            if (WorldInfo.body[i].shape().getId() == 1) {
                StaticBobyID = WorldInfo.body[i].getId();
            }
        }
    }

    /**
     * Same scan as setSaticBody, keeping the id of the last body with shape id 8.
     */
    static public void setMenuSaticBody() {
        int bodycount = WorldInfo.BodyCount;
        for (int i = 0; i < bodycount; i++) {
            if (WorldInfo.body[i].shape().getId() == 8) {
                menuStaticId = WorldInfo.body[i].getId();
            }
        }
    }

    /**
     * Same scan, keeping the id of the last body with shape id 0.
     */
    static public void setlavelSaticBody() {
        int bodycount = WorldInfo.BodyCount;
        for (int i = 0; i < bodycount; i++) {
            if (WorldInfo.body[i].shape().getId() == 0) {
                lavelStaticid = WorldInfo.body[i].getId();
            }
        }
    }

    /**
     * Only the star count and cont1 are reset; the stored body ids are untouched.
     */
    public static void SetClass() {
        No_of_star = 0;
        cont1 = 0;
    }

    /**
     * Called once per frame; each branch walks every body once, so the cost grows with BodyCount.
     */
    public void draw(Graphics g) {

        if (LoadLavel.IsDisplayed() == false) {
            final int BodyCount = WorldInfo.BodyCount;
            if (LoadLavel.IsDisplayed() == false) {
                // The landscape is painted first so the bodies in the loop below are drawn over
                // it.
                drawScalledLandScape(g);

                for (int i = 0; i < BodyCount; i++) {
                    radius = WorldInfo.body[i].shape().getBoundingRadiusSquare();
                    // The shape stores its bounding radius squared, so a value of 400 gives a
                    // radius of 20 pixels.
                    radius = (int) Math.sqrt(radius);
                    // The body whose shape id matches MenuCanvas.selectedIndex gets the selected
                    // backdrop, other ids below 6 get the unselected one, and ids from 6 up get
                    // none; the icon chosen below is then drawn on top.
                    if (WorldInfo.body[i].shape().getId() == MenuCanvas.selectedIndex) {
                        g.drawImage(MenuCanvas.selected, WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);
                    } else if (WorldInfo.body[i].shape().getId() < 6) {
                        g.setColor(0x000000);
                        g.drawImage(MenuCanvas.unselected, WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);
                    }
                    // Ids 0 to 3 map to menuImage 0 to 3 and id 5 to menuImage[4], while id 4
                    // shows image 6 or 5 depending on the sound flag.
                    if (WorldInfo.body[i].shape().getId() == 0) {
                        g.drawImage(MenuCanvas.menuImage[0], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);
                    } else if (WorldInfo.body[i].shape().getId() == 1) {
                        g.drawImage(MenuCanvas.menuImage[1], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    } else if (WorldInfo.body[i].shape().getId() == 2) {
                        g.drawImage(MenuCanvas.menuImage[2], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    } else if (WorldInfo.body[i].shape().getId() == 3) {
                        g.drawImage(MenuCanvas.menuImage[3], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    } else if (WorldInfo.body[i].shape().getId() == 5) {
                        g.drawImage(MenuCanvas.menuImage[4], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    } else if (WorldInfo.body[i].shape().getId() == 4) {
                        // sound toggle button
                        if (MenuCanvas.isSaundActivate) {
                            g.drawImage(MenuCanvas.menuImage[6], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                        }
                        if (!MenuCanvas.isSaundActivate) {
                            g.drawImage(MenuCanvas.menuImage[5], WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                        }
                    } else if (WorldInfo.body[i].shape().getId() == 9) {
                        drawQuad(g, WorldInfo.body[i].getVertices(), 0xCC8522);
                    }
                }

            }
        } else if (LoadLavel.IsDisplayed()) {
            // Level mode uses two passes over the bodies so that the player, drawn in the second
            // pass, appears above everything from the first.
            final int BodyCount = WorldInfo.BodyCount;

            for (int i = 0; i < BodyCount; i++) {
                if (WorldInfo.body[i].shape().getId() == 4) {
                    decorater.DrawArc(g, WorldInfo.body[i]);

                } else if (WorldInfo.body[i].shape().getId() == 5) {
                    WorldInfo.body[i].getVertices();
                    decorater.Flag(g, WorldInfo.body[i]);
                } else if (WorldInfo.body[i].shape().getId() == 6) {

                } else if (WorldInfo.body[i].shape().getId() == 7) {
                    decorater.DrawCrcil(g, WorldInfo.body[i]);
                } else if (WorldInfo.body[i].shape().getId() == 8) {
                    decorater.Drawbutten(g, WorldInfo.body[i]);
                } else if (WorldInfo.body[i].shape().getId() == 9) {

                    decorater.Balloon(g, WorldInfo.body[i]);

                } else if (WorldInfo.body[i].shape().getId() == 10) {
                    // after a collision all bodies interact again, except the star and the balloon
                    if (Collisi.cont == 1) {
                        // Clearing the flag first makes the re-enabling below run once per
                        // collision signal rather than on every frame.
                        Collisi.cont = 0;
                        for (int sBodycount = 0; sBodycount < BodyCount; sBodycount++) {
                            WorldInfo.body[sBodycount].setInteracting(true);
                        }
                        // These two must be switched off after the loop, which has just set every
                        // body, including them, back to interacting.
                        Player.StarBody.setInteracting(false);
                        Player.BalloonBody.setInteracting(false);
                    }
                    // A body with shape id 10 is only drawn while interacting, so switching its
                    // interaction off also hides it.
                    if (WorldInfo.body[i].isInteracting()) {
                        drawQuad(g, WorldInfo.body[i].getVertices(), 0xCC8522);

                    }
                } else if (WorldInfo.body[i].shape().getId() == 11) {
                    // Levels other than those listed, such as 4, make no call here, so a shape 11
                    // body on such a level is not drawn in this pass; levels 5 and 7 pass the same
                    // four steps but 200 versus 300 as the last argument.
                    if (GameCanvas.lavelConter == 3) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 1, -1, -1, 1, 200);
                    } else if (GameCanvas.lavelConter == 5) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, -2, 2, 0, 0, 200);
                    } else if (GameCanvas.lavelConter == 7) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, -2, 2, 0, 0, 300);

                    } else if (GameCanvas.lavelConter == 9) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 0, 0, -2, 2, 200);

                    } else if (GameCanvas.lavelConter == 10) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 0, 0, -2, 2, 200);

                    } else if (GameCanvas.lavelConter == 11) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 0, 0, -2, 2, 200);

                    } else if (GameCanvas.lavelConter == 12) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 0, 0, -2, 2, 200);

                    } else if (GameCanvas.lavelConter == 13) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 0, 0, -2, 2, 200);

                    } else if (GameCanvas.lavelConter == 15) {
                        decorater.moveAirTrayOne(WorldInfo.body[i], g, 3, -3, 0, 0, 200);

                    }
                } else if (WorldInfo.body[i].shape().getId() == 12) {

                    // Shape id 12 is only drawn on levels 12 and 13; on any other level it is
                    // skipped.
                    if (GameCanvas.lavelConter == 12) {

                        decorater.moveAirTrayTwo(WorldInfo.body[i], g, 0, 0, 2, -2, 200);
                    } else if (GameCanvas.lavelConter == 13) {
                        decorater.moveAirTrayTwo(WorldInfo.body[i], g, -2, 2, 0, 0, 300);

                    }
                } else if (WorldInfo.body[i].shape().getId() == 13) {
                    // Needs at least three vertices; the triangle uses the first three and the
                    // label is anchored at vertex 0, where an anchor of 0 is treated by MIDP as
                    // TOP | LEFT.
                    FXVector[] vectName = WorldInfo.body[i].getVertices();
                    g.setColor(0x808080);
                    g.fillTriangle(vectName[0].xAsInt(), vectName[0].yAsInt(), vectName[1].xAsInt(), vectName[1].yAsInt(), vectName[2].xAsInt(), vectName[2].yAsInt());

                    g.setColor(0x000000);
                    g.drawString("G0 there", vectName[0].xAsInt(), vectName[0].yAsInt(), 0);
                }
            }

            // Shape id 1 deliberately draws nothing here; only shape id 2 is handed to the player
            // renderer.
            for (int i = 0; i < BodyCount; i++) {

                if (WorldInfo.body[i].shape().getId() == 1) {
                } else if (WorldInfo.body[i].shape().getId() == 2) {
                    WorldInfo.body[i].getVertices();
                    player.draw(g, WorldInfo.body[i]);
                }
            }
            // Screen y grows downward, so with the flag at y 300 a balloon at y 199 is more than
            // 100 pixels above it and switches the screen.
            if (Player.BalloonBody.positionFX().yAsInt() < Player.flageBody.positionFX().yAsInt() - 100) {
                GameCanvas.screen = GameCanvas.Full_Add_Screen;
            }
            // screenH << 1 is twice the screen height, so on a 320-pixel screen the head must pass
            // y 640.
            if (Player.plyerHade.positionFX().yAsInt() > (GameCanvas.screenH << 1)) {
                GameCanvas.screen = GameCanvas.Game_OverScreen;
            }
            // The three checks run in order, so if more than one holds the last assignment wins;
            // the flag is cleared so it triggers only once.
            if (GameCanvas.GameOverboolean == true) {
                GameCanvas.screen = GameCanvas.Game_OverScreen;
                GameCanvas.GameOverboolean = false;
            }

        }

    }

    /**
     * Ids 1 up to the unlocked level use the unlocked style, higher ids up to 15 use the locked
     * style, and screens at least 240 pixels wide get images instead of filled circles.
     */
    final void drawBodies(Graphics g) {
        final int BodyCount = WorldInfo.BodyCount;
        g.setColor(0x0000ff);

        for (int i = 0; i < BodyCount; i++) {
            if (WorldInfo.body[i].shape().getId() > 0 && WorldInfo.body[i].shape().getId() <= LevelSelection.getUnlockedLevel()) {
                radius = WorldInfo.body[i].shape().getBoundingRadiusSquare();
                radius = (int) Math.sqrt(radius);

                if (GameCanvas.screenW >= 240) {

                    g.drawImage(MenuCanvas.sl, WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    g.setColor(0x000000);
                    // The number is drawn at the top-left corner of the bounding square, one
                    // radius up and left of the centre.
                    g.drawString(WorldInfo.body[i].shape().getId() + "", WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, 0);

                } else {
                    g.setColor(0x0000ff);
                    g.fillArc(WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, radius * 2, radius * 2, 0, 360);

                    g.setColor(0x000000);
                    g.drawString(WorldInfo.body[i].shape().getId() + "", WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, 0);

                }

            } else if (WorldInfo.body[i].shape().getId() > 0 && WorldInfo.body[i].shape().getId() <= 15) {
                // locked level
                radius = (int) Math.sqrt(WorldInfo.body[i].shape().getBoundingRadiusSquare());
                if (GameCanvas.screenW >= 240) {

                    g.setColor(0x0000ff);

                    g.drawImage(MenuCanvas.unsl, WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), g.VCENTER | g.HCENTER);

                    g.drawString(WorldInfo.body[i].shape().getId() + "", WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, 0);

                } else {
                    g.setColor(0x808080);
                    g.fillArc(WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, radius * 2, radius * 2, 0, 360);

                    g.setColor(0x0000ff);
                    g.drawString(WorldInfo.body[i].shape().getId() + "", WorldInfo.body[i].positionFX().xAsInt() - radius, WorldInfo.body[i].positionFX().yAsInt() - radius, 0);

                }


            }
            // The marker's top-left sits at the body's centre with diameter radius minus 5, so
            // radius 20 gives a 15-pixel disk; for ids outside 1 to 15 radius is not recomputed in
            // this iteration and keeps the previous body's value.
            if (LevelSelection.selectIndex1 == WorldInfo.body[i].shape().getId()) {
                g.setColor(0xffa500);

                g.fillArc(WorldInfo.body[i].positionFX().xAsInt(), WorldInfo.body[i].positionFX().yAsInt(), radius - 5, radius - 5, 0, 360);

            }
            // This call sits inside the body loop, so the landscape lines are drawn once per body,
            // and not at all when there are no bodies.
            drawLandscape(g);

        }
    }

    /**
     * Uses this world's own landscape, whereas drawScalledLandScape reads WorldInfo.world; colour
     * 255 is pure blue.
     */
    private void drawLandscape(Graphics graphics) {
        graphics.setColor(255);
        Landscape landscape = getLandscape();
        for (int i = 0; i < landscape.segmentCount(); i++) {
            graphics.drawLine(landscape.startPoint(i).xAsInt(), landscape.startPoint(i).yAsInt(), landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt());
        }
    }

    /**
     * Expects four vertices in outline order; the quad is filled as triangles 0-1-2 and 0-2-3,
     * which covers it fully when it is convex, then outlined after the fill so the edges stay
     * visible.
     */
    private static void drawQuad(Graphics g, FXVector[] transform, int colour) {

        g.setColor(0xCC8522);
        g.fillTriangle(transform[0].xAsInt(), transform[0].yAsInt(), transform[1].xAsInt(), transform[1].yAsInt(), transform[2].xAsInt(), transform[2].yAsInt());
        g.fillTriangle(transform[0].xAsInt(), transform[0].yAsInt(), transform[2].xAsInt(), transform[2].yAsInt(), transform[3].xAsInt(), transform[3].yAsInt());
        g.setColor(0x800080);
        g.drawLine(transform[0].xAsInt(), transform[0].yAsInt(), transform[1].xAsInt(), transform[1].yAsInt());
        g.drawLine(transform[1].xAsInt(), transform[1].yAsInt(), transform[2].xAsInt(), transform[2].yAsInt());
        g.drawLine(transform[2].xAsInt(), transform[2].yAsInt(), transform[3].xAsInt(), transform[3].yAsInt());
        g.drawLine(transform[3].xAsInt(), transform[3].yAsInt(), transform[0].xAsInt(), transform[0].yAsInt());
    }

    /**
     * Each segment becomes two bands: a darker one from 5 above the line to about 15 below, and a
     * lighter one from 10 to 20 below. For a segment from (0,100) to (50,120), the lighter band's
     * triangles are (0,110), (50,130), (0,120) and (50,130), (50,140), (0,120).
     */
    public void drawScalledLandScape(Graphics graphics) {
        Landscape landscape = WorldInfo.world.getLandscape();
        int sx=0,sy=0    ;
        for (int i = 0; i < landscape.segmentCount(); i++) {
        }

         for (int i = 0; i < landscape.segmentCount(); i++) {
            sx = landscape.startPoint(i).xAsInt();
            sy = landscape.startPoint(i).yAsInt();
            graphics.setColor(0x82a001);
            graphics.fillTriangle(sx, sy - 5, landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() - 5, sx, sy + 15);
            graphics.fillTriangle(landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() + 15, landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() - 5, sx, sy + 10);

            graphics.setColor(0xa1d101);

            graphics.fillTriangle(sx, sy + 10, landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() + 10, sx, sy + 20);

            graphics.fillTriangle(landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() + 10, landscape.endPoint(i).xAsInt(), landscape.endPoint(i).yAsInt() + 20, sx, sy + 20);
        }
    }
}
