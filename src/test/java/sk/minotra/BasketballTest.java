/*
 * Plays the basketball MIDlet X in the emulator through its menu, shop, arcade and time games,
 * pause menu, saved statistics and exit. Private state such as the active screen, the score, the
 * bodies and the button rectangles is read and written by field name through reflection. Taps and
 * keys go to the canvas on the display's event thread, and waitFor polls that state while the game
 * runs on its own. The tests run in name order and share the game's state: the ball and court
 * bought in b_ carry into d_, the arcade games of d_, e_ and f_ are counted in g_, and each test
 * leaves the menu page the next one starts from.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Class.MidletRunner;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.util.FXVector;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.saves.Data;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenGame;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.util.Keys;
import sk.minotra.util.Particles;
import sk.minotra.util.Rectangle;

/**
 * '_' sorts before letters, so da_ runs right after d_, and ga_ and gb_ run after g_ and before
 * h_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BasketballTest {

    private static MainCanvas canvas;
    /**
     * the score at the end of the arcade game in e_, checked again in g_ after the statistics are
     * reloaded.
     */
    private static int bestScore;

    @BeforeClass
    public static void start() {
        MidletRunner.start("sk.minotra.X");
        MidletRunner.waitFor("the main canvas", () -> Keys.canvas != null && Keys.canvas.isShown());
        canvas = (MainCanvas) Keys.canvas;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass fails here with an AssertionError.
     */
    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Field.set unwraps the value, so a Long can be written into a long field.
     */
    static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static IScreen screen() {
        return (IScreen) field(canvas, "activeScreen");
    }

    static void events(Runnable events) {
        MidletRunner.onEvents(Display.getDisplay(X.singleton), events);
    }

    /**
     * press and release at the centre run in one event batch, so the button sees a whole tap
     * before anything else runs on the event thread.
     */
    static void touch(Rectangle button) {
        events(() -> {
            canvas.pointerPressed(button.getCenterX(), button.getCenterY());
            canvas.pointerReleased(button.getCenterX(), button.getCenterY());
        });
    }

    /** The button of the menu page doing an action, by its place on the page */
    static Rectangle button(int index) {
        // the index depends on which page is open, so the same index means a different button on
        // each page.
        return ((Rectangle[]) field(screen(), "buttons"))[index];
    }

    static void waitForTheBoard() {
        // a basket is only set up once the board is built and not leaving.
        MidletRunner.waitFor("the board", () -> !(Boolean) field(screen(), "boardLeave") && (Boolean) field(screen(), "isBoardCreated"));
    }

    /** Drop the ball into the hoop from above, once the board stands */
    static void dropIntoTheHoop() {
        waitForTheBoard();
        int score = (Integer) field(screen(), "score");
        events(() -> {
            Body ball = (Body) field(screen(), "ballBody");
            Body[] board = (Body[]) field(screen(), "board");
            // x is midway between board[0] and board[1], for example (100 + 140) / 2 = 120, and
            // the ball is put 30 pixels above board[3] with no speed so that it falls straight
            // down.
            int x = (board[0].positionFX().xAsInt() + board[1].positionFX().xAsInt()) / 2;
            ball.setPositionFX(FXVector.newVector(x, board[3].positionFX().yAsInt() - 30));
            ball.velocityFX().assignFX(0, 0);
        });
        // the score must rise above its value from before the drop.
        MidletRunner.waitFor("the basket", () -> (Integer) field(screen(), "score") > score);
    }

    @Test
    public void a_startsOnTheMenuInFullScreen() {
        assertEquals(240, MainCanvas.WIDTH);
        assertEquals(320, MainCanvas.HEIGHT);
        assertTrue(screen() instanceof ScreenMenu);
        assertEquals(ScreenMenu.PAGE_MAIN, field(screen(), "page"));
        assertNotNull(MidletRunner.paint(canvas::paint));
    }

    @Test
    public void b_theShopRefusesWithoutCoinsAndSellsWithThem() {
        // button 2 on the main page opens the shop; with only 10 coins, buttons 1 then 2 leave
        // ball 1 unbought, the coins unchanged and a message shown.
        touch(button(2));
        assertEquals(ScreenMenu.PAGE_SHOP, field(screen(), "page"));
        GameData.coins = 10;
        touch(button(1));
        touch(button(2));
        assertEquals(0, GameData.balls[1]);
        assertEquals(10, GameData.coins);
        assertNotNull(field(screen(), "message"));
        GameData.coins = 130;
        touch(button(2));
        assertEquals(1, GameData.balls[1]);
        // with 130 coins, ball 1 is bought for 20 coins, leaving 110, and is selected at once.
        assertEquals(110, GameData.coins);
        assertEquals(1, GameData.selectedBall);
        touch(button(4));
        touch(button(5));
        assertEquals(1, GameData.courts[1]);
        assertEquals(1, GameData.activeCourt);
        // buttons 4 then 5 buy court 1 for 60 coins, leaving 50, and make it the active court.
        assertEquals(50, GameData.coins);
        // what was bought is in the record store: a new start finds it
        GameData.balls[1] = 0;
        // load restores ball 1, which was cleared in memory just before, so the purchase was
        // stored.
        GameData.load();
        assertEquals(1, GameData.balls[1]);
        assertEquals(70, GameData.coins);
        // button 6 leads back to the main page for the next test.
        touch(button(6));
        assertEquals(ScreenMenu.PAGE_MAIN, field(screen(), "page"));
    }

    @Test
    public void c_musicIsSwitchedAndKept() {
        boolean music = GameData.isMusicOn;
        touch(button(3));
        assertEquals(!music, GameData.isMusicOn);
        // the old value is put back in memory so that only a stored switch can make load return
        // the new one; the last touch switches the music back.
        GameData.isMusicOn = music;
        GameData.load();
        assertEquals(!music, GameData.isMusicOn);
        touch(button(3));
    }

    @Test
    public void d_arcadePlaysOnTheBoughtCourtAndBasketsScoreWithCombos() {
        touch(button(0));
        assertEquals(ScreenMenu.PAGE_MODE, field(screen(), "page"));
        // key -5 on the mode page starts a game.
        events(() -> canvas.keyPressed(-5));
        assertTrue(screen() instanceof ScreenGame);
        // the court bought in b_ shows as background 02.
        assertEquals(Resources.resImgs[Resources.IMG_BACKGROUND_02], GraphicsMem.imgBg);
        Body ball = (Body) field(screen(), "ballBody");
        MidletRunner.sleep(300);
        int y = ball.positionFX().yAsInt();
        events(() -> canvas.pointerPressed(120, 200));
        MidletRunner.sleep(200);
        // a touch at (120, 200) must lift the ball within 200 ms, so its y gets smaller.
        assertTrue(ball.positionFX().yAsInt() < y);

        dropIntoTheHoop();
        // the first basket scores 1 and raises the combo to 2; the second adds that 2, giving 3,
        // and makes 2 baskets in total.
        assertEquals(1, field(screen(), "score"));
        assertEquals(2, field(screen(), "combo"));
        dropIntoTheHoop();
        assertEquals(3, field(screen(), "score"));
        assertEquals(2, Variables.totalBaskets);
    }

    @Test
    public void da_coinsAppearAfterSomeBasketsAndAreCollected() {
        // up to six baskets are scored until a coin body appears, and each round waits for the old
        // board to leave and a new one to stand.
        for (int i = 0; i < 6 && field(screen(), "coinBody") == null; i++) {
            dropIntoTheHoop();
            MidletRunner.waitFor("the board leaving", () -> (Boolean) field(screen(), "boardLeave"));
            waitForTheBoard();
        }
        Body coin = (Body) field(screen(), "coinBody");
        assertNotNull(coin);
        int coins = GameData.coins;
        events(() -> {
            Body ball = (Body) field(screen(), "ballBody");
            // the ball is moved onto the coin with no speed, and taking the coin must add exactly
            // 1 coin.
            ball.setPositionFX(coin.positionFX());
            ball.velocityFX().assignFX(0, 0);
        });
        MidletRunner.waitFor("the coin taken", () -> field(screen(), "coinBody") == null);
        assertEquals(coins + 1, GameData.coins);
    }

    @Test
    public void e_theClockRunsOutAndTheResultOffersAgainAndHome() {
        // the score before the clock runs out must become the arcade best.
        bestScore = (Integer) field(screen(), "score");
        // the clock runs out with the ball low and bouncing: no last-second basket to wait for
        events(() -> {
            set(screen(), "gameTimer", Long.valueOf(50));
            Body ball = (Body) field(screen(), "ballBody");
            ball.setPositionFX(FXVector.newVector(120, 250));
            // the timer is left at 50, and the ball is set low, at y = 250, moving up at -40 << 12
            // in raw fixed-point units.
            ball.velocityFX().assignFX(0, -40 << 12);
        });
        MidletRunner.waitFor("the end of the game", () -> (Boolean) field(screen(), "gameOver"));
        assertEquals(bestScore, Variables.bestScoreArcade);
        ScreenGame ended = (ScreenGame) screen();
        touch((Rectangle) field(ended, "rectStartAgain"));
        // Again must build a new ScreenGame, not reuse the ended one.
        assertTrue(screen() instanceof ScreenGame && screen() != ended);
        touch((Rectangle) field(screen(), "rectPause"));
        assertTrue((Boolean) field(screen(), "isPause"));
        touch((Rectangle) field(screen(), "rectHomePause"));
        assertTrue(screen() instanceof ScreenMenu);
        assertEquals(ScreenMenu.PAGE_MODE, field(screen(), "page"));
        // going home through the pause menu leads to the mode page and leaves the arcade best
        // unchanged.
        assertEquals(bestScore, Variables.bestScoreArcade);
    }

    @Test
    public void f_thePauseMenuSwitchesSoundAndScrollsTheInstructions() {
        // button 0 on the mode page starts a new game, which opens straight into its pause menu.
        touch(button(0));
        touch((Rectangle) field(screen(), "rectPause"));
        boolean music = GameData.isMusicOn;
        touch((Rectangle) field(screen(), "rectSounds"));
        assertEquals(!music, GameData.isMusicOn);
        touch((Rectangle) field(screen(), "rectInstructionsBtn"));
        assertTrue((Boolean) field(screen(), "isInstructionPressed"));
        Rectangle text = (Rectangle) field(screen(), "rectTextInstr");
        Rectangle plane = (Rectangle) field(screen(), "rectInstrPlane");
        int top = text.y;
        events(() -> {
            // dragging from near the bottom of the plane to near its top must move the text up.
            canvas.pointerPressed(plane.getCenterX(), plane.getBottom() - 2);
            canvas.pointerDragged(plane.getCenterX(), plane.y + 2);
            canvas.pointerReleased(plane.getCenterX(), plane.y + 2);
        });
        assertTrue(text.y < top);
        assertNotNull(MidletRunner.paint(canvas::paint));
        // the first back closes the instructions, the second closes the pause menu.
        touch((Rectangle) field(screen(), "rectBack"));
        touch((Rectangle) field(screen(), "rectBack"));
        assertFalse((Boolean) field(screen(), "isPause"));
    }

    @Test
    public void g_eachModeKeepsItsStatisticsInTheRecordStore() {
        // the combo is set in memory before the game is left, so that going home stores it.
        Variables.bestCombo = 2;
        touch((Rectangle) field(screen(), "rectPause"));
        touch((Rectangle) field(screen(), "rectHomePause"));
        // the mode's page counts the games started from PLAY (d, f) and from Again (e)
        int arcadeGames = Variables.totalGames;
        assertEquals(3, arcadeGames);
        // memory is cleared so the checks below can only pass if load reads the stored values.
        Variables.totalGames = 0;
        Variables.bestScoreArcade = 0;
        Variables.bestCombo = 0;
        // as at a new start: the data comes from the record store alone
        RMSObjects.modeData[Variables.ARCADE_MODE] = new Data();
        Variables.load(Variables.ARCADE_MODE, RMSObjects.modeData[Variables.ARCADE_MODE]);
        assertEquals(arcadeGames, Variables.totalGames);
        assertEquals(bestScore, Variables.bestScoreArcade);
        assertEquals(2, Variables.bestCombo);
    }

    @Test
    public void ga_inTimeModeABasketInAComboAddsASecondToTheClock() {
        // button 1 twice, then button 0, lead from the mode page into a game in time mode.
        touch(button(1));
        touch(button(1));
        touch(button(0));
        assertTrue(screen() instanceof ScreenGame);
        dropIntoTheHoop();
        assertEquals(2, field(screen(), "combo"));
        // the clock starts at a minute with the first basket, and the combo adds a second
        assertTrue((Long) field(screen(), "gameTimer") > 60000);
        touch((Rectangle) field(screen(), "rectPause"));
        // the game is left to the menu again, where h_ starts.
        touch((Rectangle) field(screen(), "rectHomePause"));
    }

    @Test
    public void gb_spriteParticlesTurnThroughTheirOwnFrames() {
        Particles particles = new Particles();
        particles.resetParticles();
        // the images are 4 and 8 wide with frames 2 wide, giving 2 and 4 frames, the same counts
        // as the last arguments.
        particles.createParticle(0, 0, 0, 0, 0, 0, new Sprite(Image.createImage(4, 2), 2, 2), 0, 12, 2);
        particles.createParticle(0, 0, 0, 0, 0, 0, new Sprite(Image.createImage(8, 2), 2, 2), 0, 12, 4);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // the two-frame particle turns back to its first frame, not on to a third
        for (int i = 0; i < 12; i++) {
            particles.update();
            particles.paint(g);
        }
    }

    @Test
    public void h_exitEndsTheMidlet() {
        touch(button(1));
        // button 1 returns to the main page, where button 4 ends the MIDlet and removes its
        // context.
        assertEquals(ScreenMenu.PAGE_MAIN, field(screen(), "page"));
        assertNotNull(MIDletBridge.getMIDletContext(X.singleton));
        touch(button(4));
        assertNull(MIDletBridge.getMIDletContext(X.singleton));
    }
}
