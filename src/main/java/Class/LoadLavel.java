/*
 * Switches the display between the game and menu canvases. It does this by setting the shared run
 * flags of GameCanvas and MenuCanvas and giving the chosen canvas a new GraphicsWorld over the
 * current WorldInfo.world. The static running and displayed flags record game state for other
 * screens to query.
 */
package Class;

public class LoadLavel {

    static GameMidlet midlet;
    static boolean running = false;
    static boolean displayed = false;
    public static String Lavel = "/Lavel/1.phy";
    public static String Lave2 = "/Lavel/2.phy";
    public static int Maxlavel = 15;


    LoadLavel(GameMidlet m) {
        // DisplayGame reads midlet, so an instance must be built before DisplayGame is called.
        midlet = m;
    }

    public static void loadLevel(String Lavelstring) {
        WorldInfo.loadworld(Lavelstring);
        System.out.println("lodelavel" + "-------------------------------");
    }

    public static void DisplayGame() {
        GameCanvas.rungame = true;
        MenuCanvas.runmenu = false;

        // Wraps whatever world was loaded last, so loadLevel or createWorld must run first.
        GraphicsWorld graphics = new GraphicsWorld(WorldInfo.world);
        midlet.gameCanvas.setWorld(graphics);

        GameMidlet.display.setCurrent(midlet.gameCanvas);
        displayed = true;

        System.out.println("DisplayGame" + "----------------------------------");

    }

    public static void DisplayGameMenuCanva() {
        MenuCanvas.runmenu = true;

        MenuCanvas.runybal = true;

        GameCanvas.rungame = false;

        displayed = false;
        running = false;

        GraphicsWorld graphics = new GraphicsWorld(WorldInfo.world);
        GameMidlet.menuCanvas.setWorld(graphics);

        GameMidlet.display.setCurrent(GameMidlet.menuCanvas);

    }
     /**
      * Unlike the two display methods above, this one does not call setCurrent, so the visible
      * canvas stays unchanged while every run flag is cleared.
      */
     public static void DisplaylavelselectionScreen() {
        MenuCanvas.runmenu = false;
        MenuCanvas.runybal = false;

        GameCanvas.rungame = false;
        displayed = false;
        running = false;

        GraphicsWorld graphics = new GraphicsWorld(WorldInfo.world);
        GameMidlet.menuCanvas.setWorld(graphics);

    }

    public static void StartGame() {
        running = true;
    }

    public static void pauseGame() {
        running = false;
    }

    public static boolean IsRunning() {
        return running;


    }

    public static boolean IsDisplayed() {

        return displayed;

    }

    public void returntoMainMenu() {

        displayed = false;
    }
}
