/*
 * Runs the obsatra sample MIDlet in the emulator and tests Advertisements through it. The tests
 * cover the top and bottom banners, selecting and clicking them by key and touch, the full-screen
 * ad's countdown and skip callback, the error path, the HTTP check against a local ad controller
 * and the end of the MIDlet on destroyApp. The Advertisements instance and its canvas are kept in
 * static fields, and the tests run in name order, each starting from the ad state the one before
 * left. The test class is also the listener, counting callbacks in static fields.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Class.ConfigValue;
import Class.HTTPPost;
import Class.MidletRunner;

import adcontroller.AdControllerServer;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * each test starts from the ad state the previous one left, such as the listener set in c_ and the
 * loaded ad used in d_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest implements AdvertisementsListner {

    /**
     * expected colour of a loaded test banner, compared with 24-bit pixels.
     */
    private static final int BANNER_GREY = 0xcccccc;
    private static TestCanvas canvas;
    private static Advertisements ads;
    /**
     * these counters are static, so the new AdsTest registered as listener in c_ still reports to
     * the test's checks.
     */
    private static int callBacks;
    private static int lastCode;

    @BeforeClass
    public static void startSample() {
        MidletRunner.start("obsatra.SMMidlet");
        // the display is asked for only once the sample shows its canvas
        MidletRunner.waitFor("the test canvas", () -> instance() != null && Advertisements.getCanvas(instance()).isShown());
        ads = instance();
        canvas = (TestCanvas) Advertisements.getCanvas(ads);
    }

    /**
     * reads the private static field instance through reflection; it is null until the sample
     * creates it, which the wait in startSample allows for.
     */
    private static Advertisements instance() {
        try {
            Field instance = Advertisements.class.getDeclaredField("instance");
            instance.setAccessible(true);
            return (Advertisements) instance.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * counts each callback and keeps the code of the last one.
     */
    public void advertisementsCallBack(int code) {
        callBacks++;
        lastCode = code;
    }

    public void doRepaint() {
    }

    private static void events(Runnable events) {
        MidletRunner.onEvents(Display.getDisplay(SMMidlet.midlet), events);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // the alpha byte is masked off so the pixel compares with 24-bit colours.
        return rgb[0] & 0xffffff;
    }

    /**
     * the screen is first filled with 0, so a pixel still 0 afterwards means no ad was drawn
     * there.
     */
    private static Image drawAdds() {
        return MidletRunner.paint(g -> {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            ads.drawAdds(g, 0, 320);
        });
    }

    @Test
    public void a_oneBannerIsLoadedAtTheStartAndDrawnAtTheTop() {
        MidletRunner.waitFor("the banner", () -> pixel(drawAdds(), 120, 5) == BANNER_GREY);
        // while the bottom banner is off, nothing is drawn at y = 315.
        assertEquals(0, pixel(drawAdds(), 120, 315));
    }

    @Test
    public void b_withTheBottomBannerBothLoadAndAreSelectedByKeysAndTouch() {
        ads.setShowBottomAdd(true);
        MidletRunner.waitFor("the bottom banner", () -> pixel(drawAdds(), 120, 315) == BANNER_GREY);
        // the first banner is scaled down to the ad height
        assertEquals(0, pixel(drawAdds(), 120, 33));
        // on the event thread, before the sample canvas paints its full-screen ad again
        events(() -> {
            ads.setShowFullScreenAdd(false);
            ads.selectAdds(true, false);
            // with the first banner selected, the pixel at (120, 0) turns to 0xff0000.
            assertEquals(0xff0000, pixel(drawAdds(), 120, 0));
            ads.keyPressed(-5);
            assertEquals(1, Advertisements.getFirstCounter(ads));
            ads.selectAdds(false, true);
            ads.keyPressed(-5);
            // key -5 on the selected second banner and a touch at y = 310 bring its counter to 2,
            // while a touch in the middle of the screen leaves the first counter at 1.
            ads.pointerPressed(120, 310);
            assertEquals(2, Advertisements.getSecondCounter(ads));
            ads.pointerPressed(120, 160);
            assertEquals(1, Advertisements.getFirstCounter(ads));
            // turns the bottom banner off again, so later tests only draw the top banner.
            ads.setShowBottomAdd(false);
        });
    }

    @Test
    public void c_theFullScreenAdCountsDownThenASkipCallsBack() {
        ads.setAdvertisementsListner(new AdsTest());
        ads.setShowFullScreenAdd(true);
        MidletRunner.waitFor("the full-screen ad", () -> pixel(MidletRunner.paint(ads::drawFullScreenAdd), 120, 160) == BANNER_GREY);
        // during the countdown neither key -5 nor a touch on the corner at (235, 315) calls back.
        ads.keyPressed(-5);
        ads.pointerPressed(235, 315);
        assertEquals(0, callBacks);
        MidletRunner.sleep(3200);
        Image withSkip = MidletRunner.paint(ads::drawFullScreenAdd);
        // about 3.2 s later the corner pixel reads 0, and only then does the same touch call back,
        // once, with skipAddCode.
        assertEquals(0, pixel(withSkip, 235, 315));
        ads.pointerPressed(235, 315);
        assertEquals(1, callBacks);
        assertEquals(Advertisements.skipAddCode, lastCode);
    }

    @Test
    public void d_withoutAnAdTheCanvasGoesOn() {
        GetFullScreenAdd fullScreenAdd = new GetFullScreenAdd(ads, 240, 320);
        MidletRunner.waitFor("the next ad loaded", () -> pixel(MidletRunner.paint(ads::drawFullScreenAdd), 120, 160) == BANNER_GREY);
        Graphics g = Image.createImage(240, 320).getGraphics();
        events(() -> {
            fullScreenAdd.adsReceivedError(0);
            assertFalse(ads.drawFullScreenAdd(g));
            // the next draw asks for an ad again
            assertTrue(ads.drawFullScreenAdd(g));
        });
    }

    @Test
    public void e_httpByPostReadsWhetherTheControllerEnablesTheAds() throws Exception {
        // HttpByPost reaches the local server through the http proxy properties, set to the port
        // that port() reports; a server made for ConfigValue.SmId answers "true".
        AdControllerServer enabling = new AdControllerServer(0, ConfigValue.SmId);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(enabling.port()));
        try {
            assertEquals("true", HTTPPost.instanse().HttpByPost());
        } finally {
            enabling.stop();
        }
        // a server made for another app id makes the same request answer "false".
        AdControllerServer other = new AdControllerServer(0, "another/app");
        System.setProperty("http.proxyPort", String.valueOf(other.port()));
        try {
            assertEquals("false", HTTPPost.instanse().HttpByPost());
        } finally {
            other.stop();
        }
    }

    @Test
    public void f_onExitTheVservEndAdEndsTheSample() {
        // the MIDlet context exists before destroyApp and is gone after it.
        assertNotNull(MIDletBridge.getMIDletContext(SMMidlet.midlet));
        SMMidlet.midlet.destroyApp(true);
        assertNull(MIDletBridge.getMIDletContext(SMMidlet.midlet));
    }
}
