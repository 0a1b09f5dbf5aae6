/*
 * Runs the in-game screen of a physics ball game on a MIDP canvas. The constructor loads and
 * scales images and prepares a looping MIDI player. A thread started from showNotify then ticks
 * the physics world and repaints about every frameTime milliseconds while rungame is true and a
 * world is set. paint works as a state machine keyed on the static screen code: it draws the
 * camera-shifted world, timer, score and buttons, and switches screens when time runs out. Key and
 * touch handlers turn input into player forces, pause and resume, level retry or advance, and
 * return to the menu, sharing static state with MenuCanvas, LoadLavel, Player and GraphicsWorld.
 */
package Class;

import at.rennevik.physics2D.Landscape;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

import obsatra.Advertisements;
import obsatra.AdvertisementsListner;

/**
 * Implements Runnable for the frame loop and the advertisements listener interface, so the
 * advertisements object can report back through advertisementsCallBack.
 */
public class GameCanvas extends Canvas implements Runnable, AdvertisementsListner {
    /**
     * Set through setWorld and drawn in paint; run only loops while it is non-null, though the
     * physics step itself goes through WorldInfo.world.
     */
    public GraphicsWorld world;
    /**
     * Target frame period in milliseconds; run sleeps whatever is left, so a tick taking 30 ms is
     * followed by a 60 ms sleep.
     */
    private int frameTime = 90;
    public static int screenH;
    public static int screenW;
    /**
     * Grows by one on each paint of the game screen, is stored as the best score when it beats the
     * saved value, and is reset to 0 on game over and on return to the menu.
     */
    public static int score;
    /**
     * Screen code 1 for active play; screen codes 0 (help), 2, 3, 4 and 5 are the other values
     * that paint and the input handlers compare against.
     */
    public static byte gameScreen;
    public static Advertisements advertisements;
    /**
     * Current screen code, read by paint and every input handler; 0 is the help screen, which
     * draws MenuCanvas.Help with an ok button.
     */
    public static int screen;
    /**
     * Current level number, used to build the "/Lavel/<n>.phy" path and compared with
     * LoadLavel.Maxlavel to detect the final level.
     */
    public static int lavelConter;
    public Collisi collisi;
    public static Image bg;
    public static Image Game_Over;
    public static Image level_comp;
    public static Image Congrats;
    public static Image coin_1;
    public static Image pause;
    public static Image tryAgain;
    public static Image nextLevel;
    public static Image play;
    public static Image ok;
    public static Image UPbatten;
    public static Image Dwanbatten;
    public static Image left;
    public static Image Right;
    public static boolean rungame;
    private ScrollableTextFieldExt textField;
    private Thread thread;
    public static int lavelCapletScreen;
    public static int Game_OverScreen;
    public static int CongerulationScreen;
    public static int Full_Add_Screen;
    /**
     * Countdown shown as "Time:"; paint lowers it by one per game-screen frame, so from 1000 it
     * reaches -1, and game over, after 1001 frames.
     */
    public static int MaxTime;
    public static MIDlet Midlet;
    /**
     * Held-direction flags: set on left or right press, cleared on release, and paint applies the
     * matching force every frame while one is set.
     */
    public static boolean applyeForceLift;
    public static boolean applyeForceRight;
    /**
     * Cleared with the direction flags whenever a level is restarted or the menu is entered.
     */
    public static boolean GameOverboolean;
    private SoundHandler soundHandler;
    
    static {
        // Gives the five screen codes distinct values 1 to 5, with 0 reserved for help; paint's
        // if-chain relies on no two codes being equal.
        GameCanvas.score = 0;
        GameCanvas.gameScreen = 1;
        GameCanvas.screen = 0;
        GameCanvas.lavelConter = 1;
        GameCanvas.rungame = false;
        GameCanvas.lavelCapletScreen = 4;
        GameCanvas.Game_OverScreen = 3;
        GameCanvas.CongerulationScreen = 5;
        GameCanvas.Full_Add_Screen = 2;
        GameCanvas.MaxTime = 1000;
        GameCanvas.applyeForceLift = false;
        GameCanvas.applyeForceRight = false;
        GameCanvas.GameOverboolean = false;
    }
    
    /**
     * Builds everything the screen draws; images are stored in static fields, so a later instance
     * replaces the shared images.
     */
    public GameCanvas() {
        this.setFullScreenMode(true);
        // The same canvas is passed as both the drawing target and the listener that receives
        // advertisementsCallBack.
        this.advertisements = Advertisements.getInstanse(MenuCanvas.midlet, GameCanvas.screenW, GameCanvas.screenH, this, this, GameMidlet.appId);
        screenH = this.getHeight();
        screenW = this.getWidth();
        this.collisi = new Collisi();
        this.soundHandler = new SoundHandler();
        // Background music, looped forever
        try {
            this.soundHandler.player = Manager.createPlayer(this.soundHandler.getClass().getResourceAsStream("/sound/1up.mid"), "audio/midi");
            this.soundHandler.player.setLoopCount(-1);
            // realize and prefetch acquire the player's resources now, so a later start does not
            // pay that cost during play.
            this.soundHandler.player.realize();
            this.soundHandler.player.prefetch();
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("MediaException in my sound ==>" + e);
        }
        try {
            GameCanvas.bg = Image.createImage("/res/game/bg.png");
            // The background is stretched to the full canvas size; paint then tiles copies of it
            // horizontally.
            GameCanvas.bg = CommanFunctions.scale(GameCanvas.bg, this.getWidth(), this.getHeight());
            GameCanvas.Game_Over = Image.createImage("/res/game/Game-Over.png");
            GameCanvas.Congrats = Image.createImage("/res/game/Congrats.png");
            GameCanvas.level_comp = Image.createImage("/res/game/level-comp.png");
            GameCanvas.pause = Image.createImage("/res/menu/pause.png");
            // Each button image is rescaled with getPercentage of the screen width by 20 and of
            // the screen height by 10, so pause, nextLevel, play, tryAgain and ok all share one
            // size.
            GameCanvas.pause = CommanFunctions.scale(GameCanvas.pause, CommanFunctions.getPercentage(GameCanvas.screenW, 20), CommanFunctions.getPercentage(GameCanvas.screenH, 10));
            GameCanvas.nextLevel = Image.createImage("/res/game/nextLevel.png");
            GameCanvas.nextLevel = CommanFunctions.scale(GameCanvas.nextLevel, CommanFunctions.getPercentage(GameCanvas.screenW, 20), CommanFunctions.getPercentage(GameCanvas.screenH, 10));
            GameCanvas.play = Image.createImage("/res/game/paly.png");
            GameCanvas.play = CommanFunctions.scale(GameCanvas.play, CommanFunctions.getPercentage(GameCanvas.screenW, 20), CommanFunctions.getPercentage(GameCanvas.screenH, 10));
            GameCanvas.tryAgain = Image.createImage("/res/game/tryAgain.png");
            GameCanvas.tryAgain = CommanFunctions.scale(GameCanvas.tryAgain, CommanFunctions.getPercentage(GameCanvas.screenW, 20), CommanFunctions.getPercentage(GameCanvas.screenH, 10));
            GameCanvas.ok = Image.createImage("/res/game/ok.png");
            GameCanvas.ok = CommanFunctions.scale(GameCanvas.ok, CommanFunctions.getPercentage(GameCanvas.screenW, 20), CommanFunctions.getPercentage(GameCanvas.screenH, 10));
            GameCanvas.UPbatten = Image.createImage("/res/game/UP.png");
            GameCanvas.Dwanbatten = Image.createImage("/res/game/Down.png");
            GameCanvas.left = Image.createImage("/res/game/left.png");
            GameCanvas.Right = Image.createImage("/res/game/right.png");
            this.textField = new ScrollableTextFieldExt();
            this.textField.setWidthHeight(CommanFunctions.getPercentage(GameCanvas.screenW, 70), this.screenW - 50);
            this.textField.setXYCordinate(CommanFunctions.getPercentage(GameCanvas.screenW, 10), MenuCanvas.topaddHight);
            this.textField.setText("WACKY BALLS - WACKY BALLS is an amazing game puzzle game where you need collect Stars by facing lots of difficulty. It is full with lot of physics action . with very attractive graphics. Your target is to collect all the Stars with out falling in to the water , Fire , or in Ice land. ! Control ! 1. Press/Touch left to move left. ! 2. Press/Touch right to move right. !  3. Press/Touch up to move up. ");
            // Only canvases narrower than 240 pixels get the level-complete, congratulations and
            // game-over overlays rescaled; wider screens keep the images at their native size.
            if (this.getWidth() < 240) {
                GameCanvas.level_comp = CommanFunctions.scale(GameCanvas.level_comp, CommanFunctions.getPercentage(GameCanvas.screenW, this.getWidth()), CommanFunctions.getPercentage(GameCanvas.screenH, 50));
                GameCanvas.Congrats = CommanFunctions.scale(GameCanvas.Congrats, CommanFunctions.getPercentage(GameCanvas.screenW, this.getWidth()), CommanFunctions.getPercentage(GameCanvas.screenH, 50));
                GameCanvas.Game_Over = CommanFunctions.scale(GameCanvas.Game_Over, CommanFunctions.getPercentage(GameCanvas.screenW, this.getWidth()), CommanFunctions.getPercentage(GameCanvas.screenH, 50));
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Puts the screen back to active play, refills the timer to 1000 and calls
     * GraphicsWorld.SetClass; used both on restart and on return to the menu.
     */
    private static void resetGameState() {
        GameCanvas.screen = GameCanvas.gameScreen;
        GameCanvas.MaxTime = 1000;
        GraphicsWorld.SetClass();
    }
    
    /**
     * Shifts the origin so the tracked body's y sits at the vertical centre of the clip; a body at
     * y = 500 with a 320-pixel clip gives a translate of -500 + 160 = -340.
     */
    public void trasletUPDown1(final Graphics g) {
        g.translate(0, -WorldInfo.world.findBodyById(GraphicsWorld.StaticBobyID).positionFX().yAsInt() + g.getClipHeight() / 2);
    }
    
    /**
     * Applies the exact negative of trasletUPDown1, so the pair cancels only if the body has not
     * moved in between.
     */
    public void trasletUpDown2(final Graphics g) {
        g.translate(0, -(-WorldInfo.world.findBodyById(GraphicsWorld.StaticBobyID).positionFX().yAsInt() + g.getClipHeight() / 2));
    }
    
    /**
     * Horizontal counterpart: a body at x = 400 on a 240-pixel-wide clip gives a translate of -400
     * + 120 = -280, which trasletRightLaft2 reverses.
     */
    public void trasletRightLaft1(final Graphics g) {
        g.translate(-WorldInfo.world.findBodyById(GraphicsWorld.StaticBobyID).positionFX().xAsInt() + g.getClipWidth() / 2, 0);
    }
    
    public void trasletRightLaft2(final Graphics g) {
        g.translate(-(-WorldInfo.world.findBodyById(GraphicsWorld.StaticBobyID).positionFX().xAsInt() + g.getClipWidth() / 2), 0);
    }
    
    /**
     * Draws the terrain in three passes over the landscape segments, and later passes paint over
     * earlier ones. The first fills the area under each segment down 1.5 screen heights as two
     * triangles, plus narrow spikes under both endpoints. The second adds dotted lines parallel to
     * the surface. The third lays two colour bands along the surface, from 5 pixels above to 20
     * below.
     */
    public void drawScalledLandScape(final Graphics g) {
        final Landscape la = WorldInfo.world.getLandscape();
        for (int i = 0; i < la.segmentCount(); ++i) {
            g.setColor(7420677);
            g.fillTriangle(la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt(), la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt(), la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + this.getHeight() + this.getHeight() / 2);
            g.fillTriangle(la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt(), la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + this.getHeight() + this.getHeight() / 2, la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + this.getHeight() + this.getHeight() / 2);
            g.setColor(4071425);
            g.fillTriangle(la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt(), la.startPoint(i).xAsInt() - 10, la.startPoint(i).yAsInt() + this.getHeight() / 2, la.startPoint(i).xAsInt() + 20, la.startPoint(i).yAsInt() + this.getHeight() / 2);
            g.fillTriangle(la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt(), la.endPoint(i).xAsInt() - 10, la.endPoint(i).yAsInt() + this.getHeight() / 2, la.endPoint(i).xAsInt() + 20, la.endPoint(i).yAsInt() + this.getHeight() / 2);
        }
        for (int i = 0; i < la.segmentCount(); ++i) {
            g.setColor(4071425);
            // Lines start 30 pixels under the surface and repeat every 20 pixels up to half the
            // screen height; a 320-pixel screen gives offsets 30, 50 … 150, seven lines per
            // segment.
            for (int j = 30; j < this.getHeight() / 2; j += 20) {
                // The dotted stroke is not reset here, so any later line drawing on this Graphics
                // in the same paint is also dotted.
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + j, la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + j);
            }
        }
        for (int i = 0; i < la.segmentCount(); ++i) {
            g.setColor(8560641);
            g.fillTriangle(la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() - 5, la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() - 5, la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + 15);
            g.fillTriangle(la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + 15, la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() - 5, la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + 10);
            g.setColor(10604801);
            g.fillTriangle(la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + 10, la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + 10, la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + 20);
            g.fillTriangle(la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + 10, la.endPoint(i).xAsInt(), la.endPoint(i).yAsInt() + 20, la.startPoint(i).xAsInt(), la.startPoint(i).yAsInt() + 20);
        }
    }
    
    /**
     * Draws whichever screen the static code selects. The game-screen branch also advances the
     * timer, the score and the held-direction forces, so each repaint counts as one game frame.
     */
    protected void paint(final Graphics canvasGraphics) {
        System.out.println("value of screen" + GameCanvas.screen);
        canvasGraphics.setColor(9038078);
        canvasGraphics.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);
        // The listener is registered again on every paint before any advertisement drawing.
        this.advertisements.setAdvertisementsListner(this);
        if (GameCanvas.screen == 0) {
            canvasGraphics.drawImage(MenuCanvas.Help, GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (GameCanvas.screen == GameCanvas.gameScreen) {
            // Collision handling runs once per frame, before anything of the world is drawn.
            this.collisi.Collision();
            // The horizontal camera shift is applied first so the background only scrolls
            // sideways. The vertical shift is then added for terrain and bodies. Both are undone
            // in reverse order so the overlay below draws in screen coordinates.
            this.trasletRightLaft1(canvasGraphics);
            // Tiles the background from k = 0 up to 800 in steps of its width; with a width of 240
            // that is k = 0, 240, 480 and 720, four copies starting half a screen left of the
            // origin.
            for (int k = 0; k <= 800; k += GameCanvas.bg.getWidth()) {
                canvasGraphics.drawImage(GameCanvas.bg, -this.getWidth() / 2 + k, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            this.trasletUPDown1(canvasGraphics);
            this.drawScalledLandScape(canvasGraphics);
            this.world.draw(canvasGraphics);
            this.trasletUpDown2(canvasGraphics);
            this.trasletRightLaft2(canvasGraphics);
            // Left is checked first, so if both flags were set only the left force would be
            // applied this frame.
            if (GameCanvas.applyeForceLift) {
                Player.applyForceLfet();
            }
            else if (GameCanvas.applyeForceRight) {
                Player.applyForceRight();
            }
        }
        // On-screen arrow buttons are drawn only on touch devices and only during play.
        if (LoadingCanvas.isTouchSupport && GameCanvas.screen == GameCanvas.gameScreen) {
            canvasGraphics.drawImage(GameCanvas.UPbatten, GameCanvas.screenW / 4, GameCanvas.screenH - (MenuCanvas.topaddHight + GameCanvas.UPbatten.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
            canvasGraphics.drawImage(GameCanvas.Dwanbatten, GameCanvas.screenW - GameCanvas.screenW / 4, GameCanvas.screenH - (MenuCanvas.topaddHight + GameCanvas.UPbatten.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
            canvasGraphics.drawImage(GameCanvas.left, 0, GameCanvas.screenH / 2, Graphics.TOP | Graphics.LEFT);
            canvasGraphics.drawImage(GameCanvas.Right, GameCanvas.screenW, GameCanvas.screenH / 2, Graphics.TOP | Graphics.RIGHT);
        }
        if (GameCanvas.screen == GameCanvas.gameScreen) {
            canvasGraphics.setColor(8421504);
            // Score and timer sit 100 pixels from the right edge, just below the top advertisement
            // area.
            canvasGraphics.drawString("score:" + GameCanvas.score, GameCanvas.screenW - 100, this.advertisements.getTopAddHeight(), 0);
            canvasGraphics.drawString("Time:" + GameCanvas.MaxTime, GameCanvas.screenW - 100, this.advertisements.getTopAddHeight() + 15, 0);
            --GameCanvas.MaxTime;
            ++GameCanvas.score;
            // Equality with -1 means the timer is shown at 0 for one frame before game over.
            if (GameCanvas.MaxTime == -1) {
                GameCanvas.screen = GameCanvas.Game_OverScreen;
            }
            // An empty stored value counts as 0. Because the score rises every frame, once it
            // passes the stored best it is written back on every later frame.
            final String getScore = Configuration.Get("score");
            int tempScore = 0;
            if (getScore.length() > 0) {
                tempScore = Integer.parseInt(getScore);
            }
            if (tempScore < GameCanvas.score) {
                Configuration.Set("score", "" + GameCanvas.score);
            }
        }
        // Resets the clip to the full screen and draws the bottom advertisement on every screen
        // except the full-screen advertisement.
        if (GameCanvas.screen != GameCanvas.Full_Add_Screen) {
            canvasGraphics.setClip(0, 0, GameCanvas.screenW, GameCanvas.screenH);
            this.advertisements.setShowFullScreenAdd(false);
            this.advertisements.setShowBottomAdd(true);
            this.advertisements.drawAdds(canvasGraphics, 0, GameCanvas.screenH);
        }
        if (GameCanvas.screen == 0) {
            canvasGraphics.drawImage(GameCanvas.ok, 0, GameCanvas.screenH, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Each paint of the game-over screen clears the score, stops the music and halts the level
        // before drawing the retry and back buttons.
        if (GameCanvas.screen == GameCanvas.Game_OverScreen) {
            GameCanvas.score = 0;
            this.soundHandler.stopSound();
            LoadLavel.running = false;
            canvasGraphics.drawImage(GameCanvas.Game_Over, GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
            canvasGraphics.drawImage(GameCanvas.tryAgain, 0, GameCanvas.screenH, Graphics.BOTTOM | Graphics.LEFT);
            canvasGraphics.drawImage(MenuCanvas.backButton, GameCanvas.screenW, GameCanvas.screenH, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Shows play when the level is halted and pause while it is running with rungame set; in
        // any other combination neither button is drawn.
        if (GameCanvas.screen == GameCanvas.gameScreen) {
            if (!LoadLavel.running) {
                canvasGraphics.drawImage(GameCanvas.play, 0, GameCanvas.screenH, Graphics.BOTTOM | Graphics.LEFT);
                canvasGraphics.drawImage(MenuCanvas.backButton, GameCanvas.screenW, GameCanvas.screenH, Graphics.BOTTOM | Graphics.RIGHT);
            }
            else if (LoadLavel.running && GameCanvas.rungame) {
                canvasGraphics.drawImage(GameCanvas.pause, 0, GameCanvas.screenH, Graphics.BOTTOM | Graphics.LEFT);
                canvasGraphics.drawImage(MenuCanvas.backButton, GameCanvas.screenW, GameCanvas.screenH, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        // Level-complete screen; lavelConter has already been raised by advertisementsCallBack, so
        // the next-level button loads the following level.
        if (GameCanvas.screen == GameCanvas.lavelCapletScreen) {
            this.soundHandler.stopSound();
            LoadLavel.running = false;
            canvasGraphics.drawImage(GameCanvas.level_comp, GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
            canvasGraphics.drawImage(GameCanvas.nextLevel, 0, GameCanvas.screenH, Graphics.BOTTOM | Graphics.LEFT);
            canvasGraphics.drawImage(MenuCanvas.backButton, GameCanvas.screenW, GameCanvas.screenH, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (GameCanvas.screen == GameCanvas.CongerulationScreen) {
            this.soundHandler.stopSound();
            canvasGraphics.drawImage(GameCanvas.Congrats, GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
            canvasGraphics.drawImage(MenuCanvas.backButton, GameCanvas.screenW, GameCanvas.screenH, Graphics.BOTTOM | Graphics.RIGHT);
            LoadLavel.running = false;
            return;
        }
        // If the full-screen advertisement cannot be drawn, the callback is called directly with
        // the skip code, so play advances as if the advertisement had finished.
        if (GameCanvas.screen == GameCanvas.Full_Add_Screen) {
            this.soundHandler.stopSound();
            this.advertisements.setShowFullScreenAdd(true);
            if (!this.advertisements.drawFullScreenAdd(canvasGraphics)) {
                this.advertisementsCallBack(Advertisements.skipAddCode);
            }
        }
    }
    
    /**
     * Must be given a non-null world before showNotify, or run exits on its first check.
     */
    public void setWorld(final GraphicsWorld world) {
        this.world = world;
    }
    
    /**
     * Starts the frame loop each time the canvas becomes visible, unless a loop thread is still
     * alive.
     */
    protected void showNotify() {
        // setCurrent notifies a canvas that is already shown too: keep a single game loop
        if (this.thread != null && this.thread.isAlive()) {
            return;
        }
        (this.thread = new Thread(this)).start();
    }
    
    /**
     * Left empty, so hiding the canvas does not stop the loop; only clearing rungame or the world
     * does.
     */
    protected void hideNotify() {
    }
    
    /**
     * Both conditions are checked on every pass. While LoadLavel reports the level as not running,
     * the loop only sleeps, so no tick and no repaint come from it.
     */
    public void run() {
        while (this.world != null && GameCanvas.rungame) {
            final long startTime = System.currentTimeMillis();
            if (LoadLavel.IsRunning()) {
                this.tick();
            }
            final long diffTime = System.currentTimeMillis() - startTime;
            // A frame that overruns frameTime gives a negative value, clamped to 0 so the next
            // frame starts at once.
            final long sleepTime = this.frameTime - diffTime;
            try {
                Thread.sleep(Math.max(sleepTime, 0L));
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Steps the shared physics world, then requests a repaint; paint later runs on the UI thread,
     * where the per-frame timer and score updates happen.
     */
    public void tick() {
        if (this.world != null) {
            WorldInfo.world.tick();
        }
        this.repaint();
    }
    
    /**
     * Up and down apply their force on release as well as on press. Left and right only clear
     * their held flag, and only while the level runs on the game screen.
     */
    protected void keyReleased(final int key) {
        switch (key) {
            case Constants.UP_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    Player.applyForceUp();
                    break;
                }
                break;
            }
            case Constants.DOWN_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    Player.applyForceDown();
                    break;
                }
                break;
            }
            case Constants.LEFT_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    GameCanvas.applyeForceLift = false;
                    break;
                }
                break;
            }
            case Constants.RIGHT_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    GameCanvas.applyeForceRight = false;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Each key is first passed to the advertisements object, then handled by the current screen.
     */
    protected void keyPressed(final int key) {
        this.advertisements.keyPressed(key);
        switch (key) {
            // Back to the menu: ignored on the help screen, and only repaints on the full-screen
            // advertisement. Otherwise it stops sound, halts the level, clears score and flags,
            // resets the game state and loads a menu world.
            case Constants.RIGHT_SOFT_KEY: {
                if (GameCanvas.screen != GameCanvas.Full_Add_Screen) {
                    if (GameCanvas.screen == 0) {
                        return;
                    }
                    this.soundHandler.stopSound();
                    this.advertisements.selectAdds(false, false);
                    LoadLavel.pauseGame();
                    GameCanvas.rungame = false;
                    MenuCanvas.runybal = true;
                    LoadLavel.displayed = false;
                    LoadLavel.running = false;
                    MenuCanvas.lavelSectionScreen = false;
                    MenuCanvas.screen = 1;
                    MenuCanvas.is_need_traslete = true;
                    GameCanvas.score = 0;
                    MenuCanvas.lavelSectionScreen = false;
                    Player.setClass();
                    GameCanvas.applyeForceLift = false;
                    GameCanvas.applyeForceRight = false;
                    GameCanvas.GameOverboolean = false;
                    resetGameState();
                    MenuCanvas.screen = 1;
                    // The menu world file depends on the canvas width, with 240 pixels as the
                    // boundary, matching the overlay scaling in the constructor.
                    if (this.getWidth() >= 240) {
                        WorldInfo.createWorld("/Lavel/menu.phy");
                    }
                    else if (this.getWidth() < 240) {
                        WorldInfo.createWorld("/Lavel/menu1.phy");
                    }
                    LoadLavel.DisplayGameMenuCanva();
                }
                this.repaint();
                break;
            }
            // The OK key does nothing on this screen.
            case Constants.OK_KEY: {
                return;
            }
            // During play, down pushes the player; on the help screen it scrolls the text field.
            // The advertisement selection moves in either case.
            case Constants.DOWN_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    Player.applyForceDown();
                }
                else if (GameCanvas.screen == 0) {
                    this.textField.scrollDown();
                }
                this.advertisements.selectAdds(false, true);
                break;
            }
            case Constants.UP_KEY: {
                if (LoadLavel.running && GameCanvas.screen == GameCanvas.gameScreen) {
                    Player.applyForceUp();
                }
                else if (GameCanvas.screen == 0) {
                    this.textField.scrollUp();
                }
                this.advertisements.selectAdds(true, false);
                break;
            }
            // Left and right only check that the level is running, not which screen is shown, and
            // each clears the opposite flag so only one direction is held.
            case Constants.LEFT_KEY: {
                if (LoadLavel.running) {
                    GameCanvas.applyeForceLift = true;
                    GameCanvas.applyeForceRight = false;
                    break;
                }
                break;
            }
            case Constants.RIGHT_KEY: {
                if (LoadLavel.running) {
                    GameCanvas.applyeForceRight = true;
                    GameCanvas.applyeForceLift = false;
                    break;
                }
                break;
            }
            // Context button. On game over or level complete it reloads level lavelConter and
            // restarts. On help it starts the selected level. During play it toggles pause.
            case Constants.LEFT_SOFT_KEY: {
                if (GameCanvas.screen == GameCanvas.Game_OverScreen || GameCanvas.screen == GameCanvas.lavelCapletScreen) {
                    // Unlocked progress is raised to the current level number, never lowered.
                    if (LevelSelection.getUnlockedLevel() < GameCanvas.lavelConter) {
                        LevelSelection.setUnlockedLevel(GameCanvas.lavelConter);
                    }
                    GameCanvas.applyeForceLift = false;
                    GameCanvas.applyeForceRight = false;
                    GameCanvas.GameOverboolean = false;
                    LoadLavel.loadLevel("/Lavel/" + GameCanvas.lavelConter + ".phy");
                    LoadLavel.StartGame();
                    LoadLavel.DisplayGame();
                    this.soundHandler.playSound(-1);
                    resetGameState();
                    GraphicsWorld.SetClass();
                    Player.setClass();
                }
                else if (GameCanvas.screen == 0) {
                    GameMidlet.menuCanvas.startGame("/Lavel/" + LevelSelection.selectIndex1 + ".phy");
                    this.soundHandler.playSound(-1);
                    GameCanvas.screen = GameCanvas.gameScreen;
                    LoadLavel.StartGame();
                }
                else if (GameCanvas.screen == GameCanvas.gameScreen && LoadLavel.running) {
                    this.soundHandler.stopSound();
                    LoadLavel.pauseGame();
                }
                else if (GameCanvas.screen == GameCanvas.gameScreen && !LoadLavel.running) {
                    LoadLavel.StartGame();
                    this.soundHandler.playSound(-1);
                }
                this.repaint();
                return;
            }
        }
    }
    
    /**
     * The code argument is not read. At the last level the congratulations screen follows;
     * otherwise the level number goes up. For example, with Maxlavel 10 and lavelConter 3 the
     * counter becomes 4 and the level-complete screen appears.
     */
    public void advertisementsCallBack(final int code) {
        if (GameCanvas.lavelConter == LoadLavel.Maxlavel) {
            GameCanvas.screen = GameCanvas.CongerulationScreen;
        }
        else {
            ++GameCanvas.lavelConter;
            GameCanvas.screen = GameCanvas.lavelCapletScreen;
        }
        this.repaint();
    }
    
    /**
     * Required by the listener interface; repainting is driven by the loop and the input handlers
     * instead.
     */
    public void doRepaint() {
    }
    
    /**
     * Maps touches to key codes. The bottom-right back-button area acts as the right soft key, and
     * a same-sized bottom-left area acts as the left soft key. These are tested before the play
     * regions, so they win where they overlap. Touches matching no region go to the advertisements
     * object.
     */
    protected void pointerPressed(final int x, final int y) {
        if (GameCanvas.screen != GameCanvas.Full_Add_Screen && x > GameCanvas.screenW - MenuCanvas.backButton.getWidth() && x < GameCanvas.screenW && y > GameCanvas.screenH - MenuCanvas.backButton.getHeight() && y < GameCanvas.screenH && GameCanvas.screen != GameCanvas.Full_Add_Screen) {
            this.keyPressed(Constants.RIGHT_SOFT_KEY);
            return;
        }
        if (x < MenuCanvas.backButton.getWidth() && y > GameCanvas.screenH - MenuCanvas.backButton.getHeight() && y < GameCanvas.screenH) {
            this.keyPressed(Constants.LEFT_SOFT_KEY);
            return;
        }
        if (GameCanvas.screen == GameCanvas.gameScreen) {
            // The side bands cover the outer quarter of the screen, from the top advertisement
            // height down to twice the pause-button height above the bottom.
            if (x > 0 && x < GameCanvas.screenW / 4 && y > MenuCanvas.topaddHight && y < GameCanvas.screenH - (GameCanvas.pause.getHeight() << 1)) {
                this.keyPressed(Constants.LEFT_KEY);
                return;
            }
            if (x > GameCanvas.screenW - GameCanvas.screenW / 4 && x < GameCanvas.screenW && y > MenuCanvas.topaddHight && y < GameCanvas.screenH - (GameCanvas.pause.getHeight() << 1)) {
                this.keyPressed(Constants.RIGHT_KEY);
                return;
            }
            // Up and down regions lie in the lower strip, split at the screen's horizontal centre
            // and kept clear of the pause-width margins.
            if (x > GameCanvas.pause.getWidth() && x < GameCanvas.screenW - GameCanvas.screenW / 2 && y > GameCanvas.screenH - (MenuCanvas.topaddHight + (GameCanvas.pause.getHeight() << 1)) && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyPressed(Constants.UP_KEY);
                return;
            }
            if (x > GameCanvas.screenW / 2 && x < GameCanvas.screenW - GameCanvas.pause.getWidth() && y > GameCanvas.screenH - (MenuCanvas.topaddHight + (GameCanvas.pause.getHeight() << 1)) && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyPressed(Constants.DOWN_KEY);
                return;
            }
        }
        this.advertisements.pointerPressed(x, y);
    }
    
    /**
     * Mirrors pointerPressed with different bounds: vertical limits use topaddHight and the
     * up-button height. A release outside these regions does not clear a held direction flag.
     */
    protected void pointerReleased(final int x, final int y) {
        if (GameCanvas.screen == GameCanvas.gameScreen) {
            if (x > 0 && x < GameCanvas.screenW / 4 && y > MenuCanvas.topaddHight && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyReleased(Constants.LEFT_KEY);
                return;
            }
            if (x > GameCanvas.screenW - GameCanvas.screenW / 4 && x < GameCanvas.screenW && y > MenuCanvas.topaddHight && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyReleased(Constants.RIGHT_KEY);
                return;
            }
            // The up region here starts at a quarter of the screen width rather than at the
            // pause-button width used on press.
            if (x > GameCanvas.screenW / 4 && x < GameCanvas.screenW - GameCanvas.screenW / 2 && y > GameCanvas.screenH - (MenuCanvas.topaddHight + GameCanvas.UPbatten.getHeight()) && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyReleased(Constants.UP_KEY);
                return;
            }
            if (x > GameCanvas.screenW / 2 && x < GameCanvas.screenW - GameCanvas.screenW / 4 && y > GameCanvas.screenH - (MenuCanvas.topaddHight + GameCanvas.UPbatten.getHeight()) && y < GameCanvas.screenH - MenuCanvas.topaddHight) {
                this.keyReleased(Constants.DOWN_KEY);
            }
        }
    }
}
