package Class;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start of Wacky Balls: makes the menu and the game canvas and shows
 * the loading screen.
 */
public class GameMidlet extends MIDlet {

    public static Display display;
    public static MenuCanvas menuCanvas;
    public static GameMidlet midlet;
    /** the app id handed to the ads */
    public static String appId = ConfigValue.SmId;

    public GameCanvas gameCanvas;

    public void startApp() {
        if (midlet != null) {
            return;
        }
        midlet = this;
        display = Display.getDisplay(this);
        menuCanvas = new MenuCanvas(this);
        gameCanvas = new GameCanvas();
        new LoadLavel(this);
        display.setCurrent(new LoadingCanvas(this, false));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void iOpenUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
