/*
 * Plays the game MIDlet in the emulator from the menu through level selection, a won level,
 * several game-over cases and the final congratulations, then back to the menu. Each test starts
 * from the state the previous test left, so the tests only pass when run together in name order.
 * Keys and touches go to the game on the emulator's event thread through events, while waitFor
 * polls static game fields such as GameCanvas.screen until the game's own thread has acted on
 * them. The GameCanvas in game is shared by every test.
 */
package Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.rennevik.physics2D.util.FXVector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * the a_ to j_ prefixes fix the order, and each test relies on the screen, level and bike left by
 * the test before it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelPlayTest {

    /**
     * the game canvas is read once, after the menu is up, and every test presses keys on and
     * paints this same instance.
     */
    private static GameCanvas game;

    @BeforeClass
    public static void openMenu() {
        // the MIDlet is started only once for the whole class, and game is read only after the
        // menu shows.
        MidletRunner.openMenu();
        game = GameMidlet.midlet.gameCanvas;
    }

    /**
     * waitFor checks every 50 ms for up to 20 s, and the timeout message names the screen number
     * expected.
     */
    private static void waitForScreen(int screen) {
        MidletRunner.waitFor("game screen " + screen, () -> GameCanvas.screen == screen);
    }

    /**
     * events run through callSerially and this call blocks until they finish, so assertions placed
     * after it see their effects.
     */
    private static void events(Runnable events) {
        MidletRunner.onEvents(GameMidlet.display, events);
    }

    /**
     * painting runs the logic the game checks while drawing, such as the level count, the clock
     * and the fall check, without waiting for the emulator to repaint.
     */
    private static void paintGame() {
        events(() -> MidletRunner.paint(game::paint));
    }

    @Test
    public void a_playOpensTheLevelSelectionWhereLockedLevelsDoNotStart() {
        events(() -> GameMidlet.menuCanvas.keyPressed(-5));
        assertTrue(MenuCanvas.lavelSectionScreen);
        // a new player has level 1 open; here the levels up to 8 have been won
        assertEquals(1, LevelSelection.getUnlockedLevel());
        // eight presses of -4 must leave selectIndex1 at 9, one past the unlocked 8, so the -5
        // that follows keeps the selection screen open.
        LevelSelection.setUnlockedLevel(8);
        for (int i = 0; i < 8; i++) {
            events(() -> GameMidlet.menuCanvas.keyPressed(-4));
        }
        assertEquals(9, LevelSelection.selectIndex1);
        events(() -> GameMidlet.menuCanvas.keyPressed(-5));
        assertTrue(MenuCanvas.lavelSectionScreen);
        // a touch on level 8, in the middle of the screen where the camera body also is, starts level 8
        events(() -> GameMidlet.menuCanvas.pointerPressed(120, 160));
        // lavelConter is already set when the touch returns, while the switch to the game display
        // comes later and is waited for.
        assertEquals(8, GameCanvas.lavelConter);
        MidletRunner.waitFor("the game", () -> GameMidlet.display.getCurrent() == game);
    }

    @Test
    public void b_aLevelOpensOnItsHelpAndTheLeftSoftKeyStartsAndPausesIt() {
        // a level arrives on screen 0; the first -6 moves it to screen 1 and starts it, and each
        // further -6 toggles IsRunning.
        assertEquals(0, GameCanvas.screen);
        events(() -> game.keyPressed(-6));
        assertEquals(1, GameCanvas.screen);
        assertTrue(LoadLavel.IsRunning());
        events(() -> game.keyPressed(-6));
        assertTrue(!LoadLavel.IsRunning());
        events(() -> game.keyPressed(-6));
        assertTrue(LoadLavel.IsRunning());
    }

    @Test
    public void c_theBikeDrivesRightAndJumpsFromTheGround() {
        int start = Player.playerFweel.positionFX().xAsInt();
        events(() -> game.keyPressed(-4));
        // the front wheel must move more than 30 pixels to the right while -4 is held.
        MidletRunner.waitFor("the bike driving right", () -> Player.playerFweel.positionFX().xAsInt() > start + 30);
        events(() -> game.keyReleased(-4));
        MidletRunner.waitFor("the front wheel on the ground", () -> Player.isPlayer_Need_Apply_Force);
        events(() -> {
            game.keyPressed(-1);
            // y grows downwards, so a negative y velocity means the wheel was pushed up; the check
            // runs in the same event as the key so it reads the push at once.
            assertTrue(Player.playerFweel.velocityFX().yFX < 0);
        });
        int best = Integer.parseInt(Configuration.Get("score"));
        // the best score saved in Configuration is positive and never above the current score.
        assertTrue(best > 0 && best <= GameCanvas.score);
    }

    @Test
    public void d_reachingTheFlagLiftsTheBalloonThenTheAdLeadsToLevelComplete() {
        events(() -> game.keyPressed(-4));
        waitForScreen(GameCanvas.Full_Add_Screen);
        events(() -> game.keyReleased(-4));
        assertTrue(Player.BalloonBody.positionFX().yAsInt() < Player.flageBody.positionFX().yAsInt() - 100);
        // key -5 on the ad screen is only expected to lead to level complete after this 3.5 s
        // wait.
        MidletRunner.sleep(3500);
        events(() -> game.keyPressed(-5));
        assertEquals(GameCanvas.lavelCapletScreen, GameCanvas.screen);
    }

    @Test
    public void e_theNextLevelIsUnlockedAndLoaded() {
        waitForScreen(GameCanvas.lavelCapletScreen);
        // the screen may be painted again and again: the level counts on once
        paintGame();
        paintGame();
        // after the two paints the counter must read 9, one more than level 8, not 10.
        assertEquals(9, GameCanvas.lavelConter);
        events(() -> game.keyPressed(-6));
        assertEquals(9, LevelSelection.getUnlockedLevel());
        assertEquals(GameCanvas.gameScreen, GameCanvas.screen);
        assertTrue(LoadLavel.IsRunning());
    }

    @Test
    public void f_theHeadOnTheGroundEndsTheGameAndPartsTheBike() {
        // the head is put 4 pixels below the front wheel's centre, and the game's own checks then
        // end the game.
        FXVector ground = FXVector.newVector(Player.plyerHade.positionFX().xAsInt(), Player.playerFweel.positionFX().yAsInt() + 4);
        Player.plyerHade.setPositionFX(ground);
        waitForScreen(GameCanvas.Game_OverScreen);
        // the constraint array keeps its length and every slot is cleared, which parts the bike.
        for (int i = 0; i < WorldInfo.world.getConstraints().length; i++) {
            assertNull(WorldInfo.world.getConstraints()[i]);
        }
    }

    @Test
    public void g_tryAgainReloadsTheLevelAndTheTimeRunningOutEndsItAgain() {
        events(() -> game.keyPressed(-6));
        assertEquals(GameCanvas.gameScreen, GameCanvas.screen);
        // try again rebuilds the bike with 3 constraints.
        assertEquals(3, WorldInfo.world.getConstraints().length);
        GameCanvas.MaxTime = 0;
        paintGame();
        assertEquals(GameCanvas.Game_OverScreen, GameCanvas.screen);
    }

    @Test
    public void h_aFallingHeadEndsTheGame() {
        events(() -> game.keyPressed(-6));
        assertEquals(GameCanvas.gameScreen, GameCanvas.screen);
        // the head is placed at 2 × screenH + 50, below the screen; pausing keeps the physics from
        // moving it before the paint checks the fall.
        Player.plyerHade.setPositionFX(FXVector.newVector(0, GameCanvas.screenH * 2 + 50));
        LoadLavel.pauseGame();
        paintGame();
        assertEquals(GameCanvas.Game_OverScreen, GameCanvas.screen);
    }

    @Test
    public void i_afterTheLastLevelTheAdLeadsToCongrats() {
        GameCanvas.lavelConter = LoadLavel.Maxlavel;
        // with the level counter at Maxlavel, ad callback code 1 opens the congratulations screen
        // instead of level complete.
        events(() -> game.advertisementsCallBack(1));
        assertEquals(GameCanvas.CongerulationScreen, GameCanvas.screen);
    }

    @Test
    public void j_theRightSoftKeyGoesBackToTheMenu() {
        events(() -> game.keyPressed(-7));
        MidletRunner.waitFor("the menu", () -> GameMidlet.display.getCurrent() == GameMidlet.menuCanvas);
        assertEquals(1, MenuCanvas.screen);
    }
}
