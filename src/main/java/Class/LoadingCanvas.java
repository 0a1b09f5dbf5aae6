/*
 * Shows the splash sequence at start-up and waits for input before opening the main menu. A Timer
 * runs TimerClass every second, while paint counts its own calls in frameCounter. The first five
 * paints show the logo on black and later ones show the background and splash. From the tenth
 * paint on, a prompt appears, the timer is cancelled and key or touch input is accepted.
 */
package Class;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.Advertisements;

public class LoadingCanvas extends Canvas {

    private Image mainImage;
    private Image splashImage;
    public GameMidlet midlet;
    private Timer timer;
    private TimerClass timerClass;
    private int frameCounter = 0;
    private int height;
    private int width;
    public boolean flag = false;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static boolean isTouchSupport = false;

    public LoadingCanvas(GameMidlet m, boolean test) {
        setFullScreenMode(true);
        midlet = m;
        height = getHeight();
        width = getWidth();
        timerClass = new TimerClass(this);
        if (timer == null) {
            timer = new Timer();
            // Fires immediately and then once per second; it is cancelled once the prompt has been
            // drawn.
            timer.schedule(timerClass, 0, 1000);

        }

        try {
            mainImage = Image.createImage("/res/splash/main.png");
            splashImage = Image.createImage("/res/splash/splash.png");
            // The splash is stretched to the full screen; if an IOException occurs, the image
            // fields after the failing load stay unset.
            splashImage = CommanFunctions.scale(splashImage, width, height);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    protected void paint(Graphics g) {
        g.setFont(font);

        if (frameCounter < 5) {
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
            g.drawImage(mainImage, width / 2, height / 2, g.VCENTER | g.HCENTER);
        }
        if (frameCounter >= 5) {
            g.drawImage(GameCanvas.bg, width / 2, height / 2, g.VCENTER | g.HCENTER);
            g.drawImage(splashImage, width / 2, height / 2, g.VCENTER | g.HCENTER);
        }
        if (frameCounter >= 10) {
            // Screens wider than 128 pixels get the longer prompt and a taller bar.
            if ((width) > 128) {
                g.setColor(0x000000);
                g.fillRect(0, height - (font.getHeight() + 20), width, font.getHeight() + 20);
                g.setColor(0xffffff);
                g.drawString("Press any key/Touch screen", width / 2, height - (font.getHeight() + 10), g.HCENTER | g.TOP);
            } else {
                g.setColor(0x000000);
                g.fillRect(0, getHeight() - (font.getHeight() + 5), getWidth(), font.getHeight() + 5);
                g.setColor(0xffffff);
                g.drawString("Press any key", getWidth() / 2, getHeight() - (font.getHeight() + 8), g.HCENTER | g.TOP);
            }
            // Cancelled on every paint from the tenth onward; after the first call, the later
            // cancels have no effect.
            timer.cancel();
        }
        frameCounter++;


    }

    protected void keyPressed(int keyCode) {
        // Input before the tenth paint only triggers repaint, which still moves the sequence
        // forward by one frame.
        if (frameCounter >= 10) {
            timer.cancel();
            // Same width rule as the back key on the level screen: 240 pixels or more loads
            // menu.phy, otherwise menu1.phy.
            if (width >= 240) {
                WorldInfo.createWorld("/Lavel/menu.phy");
            } else if (width < 240) {
                WorldInfo.createWorld("/Lavel/menu1.phy");
            }
            LoadLavel.DisplayGameMenuCanva();
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        // Any touch marks the device as touch-capable, both here and for the ads.
        isTouchSupport = true;
        Advertisements.setIsTouchSupport(true);
        // Touches inside the screen after the prompt appears act like the OK key.
        if (x >= 0 && x <= width && y >= 0 && y <= getHeight()) {
            if (frameCounter >= 10) {
                keyPressed(Constants.OK_KEY);
            }
        }
    }
}
