/*
 * Drives a menu on an emulated display through MidletRunner and checks both its state and its
 * painted pixels. The tests run in name order, each starting where the last one left the menu.
 * openMenu paints 60 frames first. key sends a key, pixel paints a frame and reads one colour, and
 * buttonY takes a button's height from the body whose shape has the given id. The tests move the
 * selection, open entries past the full-screen ad, switch sound, and end by exiting the MIDlet.
 */
package Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes the exit test run last and lets each test rely on the screen the previous one
 * left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {

    private static MenuCanvas menu;

    @BeforeClass
    public static void openMenu() {
        MidletRunner.openMenu();
        menu = GameMidlet.menuCanvas;
        // the curtains over the menu open a little with each frame
        for (int i = 0; i < 60; i++) {
            // Each frame is painted inside the display's event handling, as the menu expects.
            MidletRunner.onEvents(GameMidlet.display, () -> MidletRunner.paint(menu::paint));
        }
    }

    private static void key(int keyCode) {
        MidletRunner.onEvents(GameMidlet.display, () -> menu.keyPressed(keyCode));
    }

    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Image[] image = new Image[1];
        MidletRunner.onEvents(GameMidlet.display, () -> image[0] = MidletRunner.paint(menu::paint));
        image[0].getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    /** The menu button of a shape id, drawn where its body is */
    private static int buttonY(int id) {
        for (int i = 0; i < WorldInfo.BodyCount; i++) {
            if (WorldInfo.body[i].shape().getId() == id) {
                return WorldInfo.body[i].positionFX().yAsInt();
            }
        }
        // Fails the test when no body has that shape id.
        throw new AssertionError("no button " + id);
    }

    /** Pass the full-screen ad: it shows, counts down, and a key skips it */
    private static void passTheAd() {
        // The ad (screen 3) must already be showing; after 3.5 seconds a fire key (-5) skips it.
        assertEquals(3, MenuCanvas.screen);
        MidletRunner.sleep(3500);
        key(-5);
    }

    @Test
    public void a_theMenuWorldIsDrawnWithTheSelectedMarker() {
        assertEquals(1, MenuCanvas.screen);
        assertEquals(0, MenuCanvas.selectedIndex);
        // the marker (1.png) shows above the label of button 0, the rotated 3.png above the others
        assertEquals(0xc82828, pixel(120, buttonY(0) - 17));
        assertEquals(0x787878, pixel(120, buttonY(1) - 17));
    }

    @Test
    public void b_upDownAndTouchMoveTheSelection() {
        // Two downs (-2) from 0 reach 2, then one up (-1) gives 1.
        key(-2);
        key(-2);
        assertEquals(2, MenuCanvas.selectedIndex);
        key(-1);
        assertEquals(1, MenuCanvas.selectedIndex);
        // Touching at button 3's height selects it and opens its entry, which shows the ad first.
        MidletRunner.onEvents(GameMidlet.display, () -> menu.pointerPressed(120, buttonY(3)));
        assertEquals(3, MenuCanvas.selectedIndex);
        passTheAd();
        assertEquals(2, MenuCanvas.screen);
        assertEquals(0x3c3c78, pixel(120, 160));
        // Key -7 returns from the entry to the menu screen.
        key(-7);
        assertEquals(1, MenuCanvas.screen);
    }

    @Test
    public void c_highScoreAndAboutComeAfterTheFullScreenAd() {
        // A score is stored before entry 1 is opened.
        Configuration.Set("score", "42");
        MenuCanvas.selectedIndex = 1;
        key(-5);
        passTheAd();
        assertEquals(2, MenuCanvas.screen);
        key(-7);
        MenuCanvas.selectedIndex = 2;
        key(-5);
        passTheAd();
        // Entry 2 leads to the about screen once the ad is passed.
        assertEquals(MenuCanvas.aboutScreen, MenuCanvas.screen);
        // Down and fire inside the about screen, then -7 back to the menu.
        key(-2);
        key(-5);
        key(-7);
        assertEquals(1, MenuCanvas.screen);
    }

    @Test
    public void d_theSoundEntrySwitchesTheMusicAndItsIcon() {
        MenuCanvas.selectedIndex = 4;
        assertTrue(!MenuCanvas.isSaundActivate);
        // One colour is checked at button 4 while sound is off and another after fire switches it
        // on; a second fire switches it off again.
        assertEquals(0x646464, pixel(120, buttonY(4)));
        key(-5);
        assertTrue(MenuCanvas.isSaundActivate);
        assertEquals(0x28c8c8, pixel(120, buttonY(4)));
        key(-5);
        assertTrue(!MenuCanvas.isSaundActivate);
    }

    @Test
    public void e_exitEndsTheMidlet() {
        assertNotNull(MIDletBridge.getMIDletContext(GameMidlet.midlet));
        MenuCanvas.selectedIndex = 5;
        key(-5);
        // Exiting removes the MIDlet's context from the bridge.
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.midlet));
    }
}
