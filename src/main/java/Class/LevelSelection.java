/*
 * Runs the level selection screen, whose level buttons are bodies in the current physics world.
 * The constructor sets layout values and syncs the stored unlock count. paint shifts the view so
 * one fixed body sits at the screen centre, and it stores that shift in trans and transx, which
 * pointerPressed uses to hit-test touches. Keys and touches both end in keyPressed, which starts a
 * level file or rebuilds the menu world.
 */
package Class;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelSelection {

    public static int screenWidth;
    public static int screenHeight;
    public static Image UnlockLevel;
    public static Image LockedLevel;
    /**
     * Highest level the player may start; cached from Configuration, where it is kept as a decimal
     * string under the key held in levelun.
     */
    public static int unlocked = 1;
    public static Font font;
    public static int Xcord;
    public static int Ycord;
    public static int selectIndex1 = 1;
    public static int MaxLevel;
    public static String levelun = "levelun";
    public static int topAdHeight;
    public static int Sycord;
    public static String[] Level = {
        "/res/level/level_1.txt", "/res/level/level_2.txt", "/res/level/level_3.txt", "/res/level/level_4.txt", "/res/level/level_5.txt", "/res/level/level_6.txt", "/res/level/level_7.txt", "/res/level/level_8.txt", "/res/level/level_9.txt", "/res/level/level_10.txt"
    };
    public static int levelNo = 1;
    public static int _10PW;
    public static MenuCanvas menuCanvas;
    /**
     * Vertical and horizontal view offsets from the last paint; pointerPressed adds them to body
     * positions so they can be compared with screen coordinates.
     */
    public static int trans;
    public static int transx;

    public LevelSelection(int w, int h, int maxlevel, MenuCanvas obj) {
        menuCanvas = obj;
        screenWidth = w;
        screenHeight = h;
        MaxLevel = maxlevel;
        // The top 20% is kept for the ad banner, e.g. h = 320 gives 64 and so Ycord 74.
        topAdHeight = (h * 20) / 100;
        // Reading the value and then writing it back stores 1 on first run, when nothing has been
        // saved yet.
        unlocked = getUnlockedLevel();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // A 5% margin, e.g. w = 240 gives Xcord 12 and _10PW 6.
        Xcord = (w * 5) / 100;
        _10PW = Xcord / 2;
        Ycord = topAdHeight + 10;
        setUnlockedLevel(unlocked);
    }

    public static void setUnlockedLevel(int count) {
        // Stores the count as text, then reloads it so unlocked always matches what was stored.
        Configuration.Set(levelun, count + "");
        unlocked = LevelSelection.getUnlockedLevel();
    }

    public static int getUnlockedLevel() {
        String xml = Configuration.Get(levelun);

        // An empty stored value means no progress has been saved, so only level 1 is open; a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (xml.length() > 0) {
            return Integer.parseInt(xml);
        } else {
            return 1;
        }
    }

    public void traslet(Graphics g) {
        // The offsets put the body with id lavelStaticid at the clip centre: a body at (300, 500)
        // on a 240x320 clip gives transx -180 and trans -340.
        trans = -WorldInfo.world.findBodyById(GraphicsWorld.lavelStaticid).positionFX().yAsInt() + g.getClipHeight() / 2;
        transx = -WorldInfo.world.findBodyById(GraphicsWorld.lavelStaticid).positionFX().xAsInt() + g.getClipWidth() / 2;
        g.translate(transx, trans);
    }

    public void traslet1(Graphics g) {
        trans = -WorldInfo.world.findBodyById(GraphicsWorld.lavelStaticid).positionFX().yAsInt() + g.getClipHeight() / 2;
        transx = -WorldInfo.world.findBodyById(GraphicsWorld.lavelStaticid).positionFX().xAsInt() + g.getClipWidth() / 2;
        // Recomputes the same offsets and translates by their negation, which undoes traslet as
        // long as the body has not moved in between.
        g.translate(-transx, -trans);
    }

    public void paint(Graphics g) {
        traslet(g);
        menuCanvas.graphicsWorld.drawBodies(g);
        traslet1(g);
    }

    public static void keyPressed(int keyCode) {
        MenuCanvas.advertisements.keyPressed(keyCode);
        if (keyCode == Constants.LEFT_KEY) {
            if (selectIndex1 > 1) {
                selectIndex1--;
            }
        } else if (keyCode == Constants.RIGHT_KEY) {
            if (selectIndex1 < MaxLevel) {
                selectIndex1++;
            }
        } else if (keyCode == Constants.UP_KEY) {
            MenuCanvas.advertisements.selectAdds(true, false);
        } else if (keyCode == Constants.DOWN_KEY) {
            MenuCanvas.advertisements.selectAdds(false, true);

        } else if (keyCode == Constants.OK_KEY) {
            // Locked levels are ignored, and the unlock count is read fresh from storage, so index
            // 3 opens "/Lavel/3.phy" only when at least 3 levels are unlocked.
            if (selectIndex1 <= LevelSelection.getUnlockedLevel()) {

                GameCanvas.lavelConter = selectIndex1;
                MenuCanvas.runybal = false;

                GameMidlet.menuCanvas.startGame("/Lavel/" + selectIndex1 + ".phy");

            }


        } else if (keyCode == Constants.RIGHT_SOFT_KEY) {

            // Screens at least 240 pixels wide use menu.phy and narrower ones use menu1.phy; the
            // world must exist before DisplayGameMenuCanva wraps it.
            if (GameCanvas.screenW >= 240) {
                WorldInfo.createWorld("/Lavel/menu.phy");

            } else if (GameCanvas.screenW < 240) {
                WorldInfo.createWorld("/Lavel/menu1.phy");

            }
            LoadLavel.DisplayGameMenuCanva();
            MenuCanvas.lavelSectionScreen = false;
            MenuCanvas.screen = 1;
            MenuCanvas.advertisements.selectAdds(false, false);

        }

    }

    public static void pointerPressed(int x, int y) {
        MenuCanvas.advertisements.pointerPressed(x, y);
//-------------------------------- Button back-----------------------------------
        if (x > menuCanvas.screenWidth - (MenuCanvas.backButton.getWidth()) && y > menuCanvas.screenHeight - MenuCanvas.backButton.getHeight() && y < menuCanvas.screenHeight) {
            keyPressed(Constants.RIGHT_SOFT_KEY);
            return;
        }
        for (int i = 0; i < WorldInfo.BodyCount; i++) {
            // A square hit box with sides of 2*radius around each body, shifted into screen space
            // by the offsets from the last paint.
            if (x > WorldInfo.body[i].positionFX().xAsInt() - GraphicsWorld.radius + transx && x < WorldInfo.body[i].positionFX().xAsInt() + GraphicsWorld.radius + transx && y > WorldInfo.body[i].positionFX().yAsInt() - GraphicsWorld.radius + trans && y < WorldInfo.body[i].positionFX().yAsInt() + GraphicsWorld.radius + trans) {
                // Only bodies whose shape id lies in 1..unlocked count as level buttons, and that
                // shape id is the level number.
                if (WorldInfo.body[i].shape().getId() > 0 && WorldInfo.body[i].shape().getId() <= LevelSelection.getUnlockedLevel()) {
                    System.out.println("*************************************************");
                    System.out.println("selectIndex" + selectIndex1);
                    System.out.println(" WorldInfo.body[i].shape().getId()" + WorldInfo.body[i].shape().getId());
                    System.out.println(" WorldInfo.body[i]...getId()" + WorldInfo.body[i].getId());
                    System.out.println("*************************************************");
                    GameCanvas.lavelConter = selectIndex1;
                    MenuCanvas.runybal = false;
                    // selectIndex1 takes the touched level before keyPressed is called, and
                    // keyPressed then sets lavelConter again to this new value.
                    selectIndex1 = WorldInfo.body[i].shape().getId();
                    keyPressed(Constants.OK_KEY);
                }
            }
        }
    }

    public void SetMaxLevel(int n) {
        MaxLevel = n;

    }

    public int getSelectIndex() {
        return selectIndex1;
    }
}
