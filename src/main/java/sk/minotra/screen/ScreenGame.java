/*
 * Runs one basketball-style round on a physics World that holds a ball, a floor box and, once the
 * hoop has slid into place, two rim circles, a backboard box and two sensor boxes. Each update
 * ticks the world, records which hoop body the ball touches, and feeds that into a scoring state
 * machine. A tap applies momentum toward the hoop. A basket that falls through the upper sensor,
 * then the lower one, and then leaves them is scored, after which the hoop slides off and is
 * rebuilt on the other side. The countdown starts after the first basket, and once it runs out the
 * next descent below the hoop can end the game. beforeShow must run before update or paint,
 * because it loads the images and builds the layout and world they read.
 */
package sk.minotra.screen;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.Collision;
import at.rennevik.physics2D.Shape;
import at.rennevik.physics2D.World;
import at.rennevik.physics2D.util.FXVector;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.GameData;
import sk.minotra.GraphicsMem;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.Variables;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.saves.Data;
import sk.minotra.text.PreparedText;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Particles;
import sk.minotra.util.Rectangle;

/**
 * Implements the IScreen callbacks the canvas drives: update and paint every frame, pointer
 * events, and the show, hide and interruption hooks.
 */
public class ScreenGame implements IScreen {

	/**
	 * Action codes stored in action and dispatched by confirmAction.
	 */
	private final int TOUCH_BALL = 0;
	private final int HOME = 1;
	private final int SOUND = 2;
	private final int AGAIN = 3;
	/**
	 * Values of modeGame. The time mode counts down one minute; the arcade mode counts down seven
	 * seconds and refills on every basket.
	 */
	private final byte ID_ARCADE_MODE = 0;
	private final byte ID_TIME_MODE = 1;

	private MainCanvas mainCanvas;
	private PreparedText prepareTextInstructions;

	private GFont fontMain;
	private Image imgPause;
	private Image imgBG;
	private Image imgClockBG;
	private Image imgTimeBar;
	private Image imgClock;
	private Image imgHome;
	private Image imgBack;
	private Image imgSounds;
	private Image imgSoundOff;
	private Image imgInstructions;
	private Image imgSpot;
	private Image imgWindowInstr;
	private Image imgAgain;
	private Image imgCursor;
	private Image imgLogo;

	private Sprite sprBall;
	private Sprite sprBall2;
	private Sprite ball;
	private Sprite sprCoin;
	private Sprite sprShadowBall;
	private Sprite sprBoard;
	private Sprite sprBoardShadow;
	private Sprite sprParticleTest;
	private Sprite sprArrow;
	private Sprite sprArrowInactive;
	private Sprite sprUpHoop;
	private Sprite sprDownHoop;
	private Sprite sprBigNumber;

	private Rectangle rectScreen;
	private Rectangle rectBall;
	private Rectangle rectTimebar;
	private Rectangle rectPause;
	private Rectangle rectBoard;
	private Rectangle rectHome;
	private Rectangle rectStartAgain;
	private Rectangle rectScore;
	private Rectangle rectCombo;
	private Rectangle rectBallScore;
	private Rectangle rectCoins;
	private Rectangle rectShadowBall;
	private Rectangle rectHoop;
	private Rectangle rectInstructionsBtn;
	private Rectangle rectSounds;
	private Rectangle rectBack;
	private Rectangle rectHomePause;
	private Rectangle rectInstructions;
	private Rectangle rectTextInstr;
	private Rectangle rectInstrPlane;
	private Rectangle rectDownArrow;
	private Rectangle rectUpArrow;
	private Rectangle rectCursor;

	/**
	 * Pause-menu button areas in the order home, sound, instructions, back, filled in
	 * initParameters.
	 */
	private Rectangle[] rectSettBtns;

	/**
	 * Half the ball sprite width; most hoop positions and tap forces are scaled from it.
	 */
	private int radius;
	private int score = 0;
	/**
	 * Starts at 1. Clean, high and last-chance baskets raise it, and a basket that touched a rim
	 * outside the last chance resets it, so combo-1 is the current run.
	 */
	private int combo = 1;
	/**
	 * Baskets left before a coin is spawned with the next hoop.
	 */
	private int countDownToCoin;
	/**
	 * Pixels the hoop still has to slide; it is positive while the hoop slides in or out.
	 */
	private int moveBoard;
	private int modeGame;
	/**
	 * Y of the lower sensor; during the last chance, a falling ball below it is tested for game
	 * over.
	 */
	private int scoreLine;
	/**
	 * Holds the ball's y while it rises and is reworked by calculateMaxHight; compared with the
	 * left rim for high shots and with scoreLine for game over.
	 */
	private int maxHight;
	private int heightBoard;
	/**
	 * Pixels by which elapsed time has emptied the time bar.
	 */
	private int timePosBar;
	private int rotateBall = 0;
	private int previousBallX;
	/**
	 * Milliseconds represented by one pixel of the time bar.
	 */
	private int onePiece;
	/**
	 * Index into board of the body the ball is touching: 0 and 1 are the rims, 2 the backboard, 3
	 * the upper sensor, 4 the lower sensor, and -1 means none.
	 */
	private int collisionObjectIndex = -1;
	private int frameCoin;
	private int frameShadowBall;
	private int screenShakeSteps;
	private int comboRight;
	private int comboLeft;
	private int xComboRight;
	private int yComboRight;
	private int xComboLeft;
	private int yComboLeft;
	private int comboLeftTimer;
	private int comboRightTimer;
	/**
	 * Its sign chooses which instruction arrows are highlighted, and update uses it as the scroll
	 * step while an arrow is held.
	 */
	private int KEYBOARD_VALUE;
	private int yFirstPressedInstr;
	private int action;
	private int selectedPause;
	private int animScoreXPos;
	private int timeAnimScore;
	private int offset;
	private int ballBodyVelocity;

	private Data modeData;

	private final int MAX_TIMER_7_SEC = 7000;
	private final int MAX_STEPS_SHAKE = 10;
	private final int ONE_MINUTE = 60000;
	private final int COMBO_SCORE_TIME = 1000;
	/**
	 * Milliseconds left on the countdown; it only decreases once score is above zero.
	 */
	private long gameTimer;
	/**
	 * Total milliseconds of unpaused updates; its value modulo 100 throttles the ball and coin
	 * animations.
	 */
	private long timer;

	/**
	 * Milliseconds since game over, driving the staged result reveal.
	 */
	private int resultStep;
	private boolean leftScore;
	private boolean rightScore;
	private boolean downPressedInstr;
	private boolean upPressedInstr;
	/**
	 * [0] is set when the ball falls into the upper sensor and [1] when it then falls through the
	 * lower one; both set together mean a basket is waiting to be counted.
	 */
	private boolean[] scoreAdded = new boolean[2];
	private boolean isRightBoard;
	private boolean isRightBall;
	/**
	 * Cleared when the ball touches a rim after entering the hoop, and reset on every tap.
	 */
	private boolean isClearShot = true;
	private boolean highShot;
	private boolean buzzerBeater;
	private boolean createCoin;
	private boolean boardLeave;
	private boolean gameOver;
	private boolean lastChance;
	private boolean shotWithBoard;
	private boolean firstSpriteBall;
	private boolean screenShakeActivated;
	private boolean isParticleActiveGenerate;
	private boolean isMusicOn;
	private boolean isPause;
	private boolean isInstructionPressed;
	private boolean instrPressed;
	private boolean keyReleased;
	private boolean isBoardCreated;

	private World world;
	private Body ballBody;
	private Body earthBody;
	private Body scoreBodyUp;
	private Body scoreBodyDown;
	private Body coinBody;
	private Body leftWallScoreBody;
	private Body rightWallScoreBody;
	/**
	 * Hoop bodies in the fixed order the collision indexes rely on: left rim, right rim,
	 * backboard, upper sensor, lower sensor.
	 */
	private Body[] board;

	private Particles particles = new Particles();

	static final Random randGenerator = new Random();

	/**
	 * Arcade mode leaves gameTimer at zero here; addScore refills it on the first basket.
	 */
	public ScreenGame(MainCanvas mainCanvas, int modeGame, Data modeData) {
		this.mainCanvas = mainCanvas;
		this.modeGame = modeGame;
		this.modeData = modeData;
		newCountDownToCoin();
		if (modeGame == ID_TIME_MODE) {
			gameTimer = ONE_MINUTE;
		}
		combo = 1;
	}

	/** Random number between -(range-1) and range-1. */
	static final int getRandomInt(int range) {
		return randGenerator.nextInt()%range;
	}

	/**
	 * The remainder lies in -(range-1)..range-1 and is made non-negative, giving 0..range-1; for
	 * example, range 3 yields 0, 1 or 2. A range of zero throws ArithmeticException.
	 */
	static final int getRandomUInt(int range) {
		return Math.abs(randGenerator.nextInt()%range);
	}

	/**
	 * Reads sprBall and rectScore, so initParameters must run first. initHoop only lays out the
	 * hoop rectangles; setBoard adds the hoop bodies once the slide-in ends.
	 */
	private void createWorld() {
		world = new World();
		world.setDampingLateralFX(4);
		world.setTimestepFX(500);

		// Taller screens get the stronger gravity value.
		if (MainCanvas.HEIGHT <= 480) {
			world.setGravity(80);
		} else {
			world.setGravity(100);
		}
		// Must be set before initBall and initHoop, which size and place bodies from it.
		radius = sprBall.getWidth()>>1;

		initBall();
		initEarthBox();
		initHoop();

		world.addBody(ballBody);
		world.addBody(earthBody);
	}

	/** Paints all bodies in the world. */
	public void paintWorld(Graphics g) {
		int bodyCount = world.getBodyCount();
		Body[] bodies = world.getBodies();
		g.setColor(255, 0, 0);

		for (int i = 0; i < bodyCount; i++) {
			paintBody(g, bodies[i]);
		}
	}

	/** Paints one body. */
	public void paintBody(Graphics g, Body body) {
		g.setColor(0x00FF00);
		FXVector[] positions = body.getVertices();

		// Radius is recovered from the squared bounding radius, and the arc is drawn in a square
		// of side 2r centred on the body.
		if (positions.length == 1) {
			// no vertices, part of a round object
			int radius = (int) findSquareRoot(body.shape()
					.getBoundingRadiusSquare());
			g.drawArc(body.positionFX().xAsInt() - radius, body
					.positionFX().yAsInt()
					- radius, radius * 2, radius * 2, 0, 360);
		} else {
			// has vertices, part of a polygonal object
			for (int i = 0; i < positions.length - 1; i++) {
				g.drawLine(positions[i].xAsInt(), positions[i]
				                                            .yAsInt(), positions[i + 1].xAsInt(),
				                                            positions[i + 1].yAsInt());
			}
			// Closing edge from the last vertex back to the first.
			g.drawLine(positions[positions.length - 1].xAsInt(),
					positions[positions.length - 1].yAsInt(), positions[0]
					                                                     .xAsInt(), positions[0].yAsInt());
		}
	}

	/**
	 * Finds the squareroot of a number. Used when drawing round objects, since
	 * the shape only provides the squared bounding radius.
	 */
	public static double findSquareRoot(double a) {
		// Zero and negative input return 0, which also keeps the first divisor a/2 non-zero.
		if (a <= 0)
			return 0;
		double squareRoot, new_squareRoot;
		squareRoot = a / 2;
		// Newton iteration that averages the guess with a/guess until two successive guesses are
		// equal; for example, a = 16 runs 8, 5, 4.1, about 4.001, then 4.
		do {
			new_squareRoot = squareRoot;
			squareRoot = (new_squareRoot + a / new_squareRoot) / 2;
		} while ((new_squareRoot - squareRoot) != 0);
		return squareRoot;
	}

	// ///////////////////////////////// interfaces
	// ////////////////////////////////////////////

	public void update(long lastRunLenght) {
		// While paused the world is frozen; only key-driven instruction scrolling is applied, and
		// the screen is still repainted.
		if (isPause) {
			if(isInstructionPressed && (downPressedInstr || upPressedInstr) ){
				updateInstructions(KEYBOARD_VALUE);
			}
			mainCanvas.repaint();
			return;
		}

		// The tick comes first, so the position, velocity and contacts read below belong to this
		// step.
		this.world.tick();
		updateBallBody();
		updateShadowBall();
		timer += lastRunLenght;

		if (!gameOver) {
			// The shot label slides in from the left. Once centred it stays for COMBO_SCORE_TIME
			// ms, then jumps back off screen; addScore resets timeAnimScore to start it again.
			if (animScoreXPos == MainCanvas.getCenterX()) {
				timeAnimScore += lastRunLenght;
				if (timeAnimScore >= COMBO_SCORE_TIME) {
					animScoreXPos = 0 - (rectScreen.width>>1);
				}
			}

			if(animScoreXPos < MainCanvas.getCenterX() && timeAnimScore < COMBO_SCORE_TIME){
				updateAnimCombo();
			}

			// The countdown only runs after the first basket. lastChance is set on the first
			// update that finds the timer at or below zero; this stops the countdown and makes
			// pointerPressed ignore taps.
			if (score > 0 && !lastChance) {
				if (gameTimer <= 0) {
					lastChance = true;
				}
				gameTimer -= lastRunLenght;
			} else if (lastChance && ballBodyVelocity > 0 && ballBody.positionFX().yAsInt() > scoreLine) {
				if(scoreAdded[0] && scoreAdded[1]){
					updateScore();
				}
				if (maxHight > scoreLine) {
					gameOver = true;
				} 
			}

			// The popup number floats up half a font height per update for about ten updates; only
			// one side advances per update, the left side first.
			if (leftScore) {
				comboLeftTimer--;
				yComboLeft -= fontMain.getHeight()>>1;
				if (comboLeftTimer < 0) {
					comboLeftTimer = 0;
					leftScore = false;
				}
			} else if (rightScore) {
				comboRightTimer--;
				yComboRight -= fontMain.getHeight()>>1;
				if (comboRightTimer < 0) {
					comboRightTimer = 0;
					rightScore = false;
				}
			}

			// While the ball rises after a tap, each update emits one particle from a random point
			// along the bottom of the ball.
			if(isParticleActiveGenerate){
				int x = rectBall.x + getRandomUInt(sprBall.getWidth());
				int y = rectBall.getBottom();
				int xSpeed = getRandomInt(sprBall.getWidth()>>1);
				int ySpeed = getRandomUInt(sprBall.getHeight());
				int xAcceleration = 1;
				int yAcceleration = 1;
				int frame = 0;
				int countOfFrames = getRandomUInt(10) + 5;
				int maxFrames = 0;

				createParticles(x, y, xSpeed, ySpeed, xAcceleration, yAcceleration, sprParticleTest, frame, countOfFrames, maxFrames);
			}

		} else {
			resultStep += lastRunLenght;
		}

		// When a slide-out finishes, otherSiteBoard lays the hoop out on the new side and it
		// slides in. After the slide-in has ended, setBoard creates the physics bodies once.
		if (moveBoard > 0) {
			if (boardLeave) {
				updatingBoard();
				if (boardLeave == false) {
					otherSiteBoard();
				}
			} else {
				updatingBoard();
			}
		} else if(!isBoardCreated) {
			setBoard();
		}

		if (particles.activeParticles() > 0) {
			particles.update();
		}

		// After game over only the result timer, the hoop slide and the particles keep running.
		if (gameOver) {
			mainCanvas.repaint();
			return;
		}
		
		// Converts elapsed time to bar pixels; for example, arcade mode with onePiece 50 and 3500
		// ms left gives (7000-3500)/50 = 70.
		if (score > 0) {
			if(modeGame == ID_ARCADE_MODE){
				timePosBar = (int)((MAX_TIMER_7_SEC - gameTimer)/onePiece);
			} else
				timePosBar = (int)((ONE_MINUTE - gameTimer)/onePiece);
		}
		// Coin pickup is checked on every update; shot tracking waits until the hoop bodies exist.
		takeCoin();
		if (isBoardCreated) {
			checkClearShot();
			shotWithBoard = checkCollisionWithBoard();
			updateScore();
		}
		// Coin frames advance only on updates where the running time modulo 100 ms is below 41.
		if (timer % 100 < 41 && coinBody != null) {
			updateAnimCoin();
		}
		mainCanvas.repaint();
	}

	/**
	 * The draw order gives depth: background, HUD, particles, coin counter, then the hoop with the
	 * ball between its back and front parts, the loose coin, and the result panel on top.
	 */
	public void paint(Graphics g) {
		paintBG(g);

		if (isPause) {
			if(isInstructionPressed){
				paintInstructions(g);
			} else {
				paintPausePressed(g);
			}
			g.drawImage(imgBack, rectBack.getCenterX(), rectBack.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			return;
		}

		// Shake offsets are random on each frame, within plus or minus a quarter of the ball width
		// less one, and are added to the hoop and coin drawing.
		if (screenShakeActivated && screenShakeSteps > 0) {
			screenShakeSteps--;
			screenShakeX = getRandomInt(sprBall.getWidth()>>2);
			screenShakeY = getRandomInt(sprBall.getWidth()>>2);
		} else {
			screenShakeX = 0;
			screenShakeY = 0;
		}

		if (!gameOver) {
			if (timeAnimScore < COMBO_SCORE_TIME) {
				paintScore(g);
			}
			paintNumbers(g, score, rectScore.getCenterY());
			paintTimeBar(g);
			paintPause(g);
			paintComboNumber(g);
		}

		if (particles.activeParticles() > 0) {
			particles.paint(g);
		}

		paintCoins(g);
		paintBoard(g);
		paintCoinBody(g);

		if (gameOver) {
			paintResult(g);
			// Drawn again so the coin counter sits above the result window.
			paintCoins(g);
		}

		
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	/**
	 * During the last chance taps are ignored. After game over, a tap skips the reveal to the next
	 * whole second; for example, resultStep 1400 becomes 2000.
	 */
	public void pointerPressed(int x, int y){
		if (!lastChance && !gameOver) {
			// The tests run in order: pause icon, instructions view, pause buttons. Only a tap
			// elsewhere while unpaused shoots the ball.
			if (rectPause.contains(x, y) && !isPause) {
				isPause = true;
				initInstructions();
			} else if (isInstructionPressed) {
				if (rectInstrPlane.contains(x, y)) {
					instrPressed = true;
					yFirstPressedInstr = y;
				} 
			} else if (isPause) {
				if(rectHomePause.contains(x, y)){
					action = HOME;
					confirmAction();
				} else if (rectSounds.contains(x, y)) {
					action = SOUND;
					confirmAction();
				} else if(rectInstructionsBtn.contains(x, y)){
					isInstructionPressed = true;
				} else	if(rectBack.contains(x, y)){
					isPause = false;
				}
			} else if (rectScreen.contains(x, y)) {
				action = TOUCH_BALL;
				confirmAction();
			}
		}
		if (gameOver) {
			switch (resultStep/1000) {
			case 0:
				resultStep = 1000;
				break;
			case 1:
				resultStep = 2000;
				break;
			case 2:
				resultStep = 3000;
				break;
			case 3:
				resultStep = 4000;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Scrolls by the change since the last event, so moving the finger up 10 px moves the text up
	 * 10 px.
	 */
	public void pointerDragged(int x, int y) {
		if(isInstructionPressed){
			if(rectInstrPlane.contains(x, y) && instrPressed){
				int yDiff = yFirstPressedInstr - y;
				updateInstructions(yDiff);
				yFirstPressedInstr = y;
			}
		}
	}

	/**
	 * Releasing over the back button leaves the instructions for the pause menu; the result
	 * buttons act on release rather than on press.
	 */
	public void pointerReleased(int x, int y){
		if(isInstructionPressed){
			instrPressed = false;
			if(rectBack.contains(x, y)){
				isInstructionPressed = false;
			}
		}
		if (gameOver) {
			if (rectHome.contains(x, y)) {
				action = HOME;
				confirmAction();
			} else if (rectStartAgain.contains(x, y)) {
				action = AGAIN;
				confirmAction();
			}
		}
	}

	/**
	 * Leaving the screen frees all loaded resources, stops sound and saves progress.
	 */
	public void afterHide() {
		System.out.println("AFTER HIDE");
		Resources.freeAllResources();
		MainCanvas.soundManager.Stop();
		saveGame();
	}

	/**
	 * Images are taken from GraphicsMem before any layout code reads their sizes.
	 */
	public void beforeShow() {
		System.out.println("beforeShow()");
		
		fontMain = GraphicsMem.fontMain;
		imgPause = GraphicsMem.imgPause;
		imgBG = GraphicsMem.imgBg;
		imgClockBG = GraphicsMem.imgClockBG;
		imgTimeBar = GraphicsMem.imgTimeBar;
		imgClock = GraphicsMem.imgClock;
		imgBack = GraphicsMem.imgBack;
		imgSoundOff = GraphicsMem.imgSoundOff;
		imgSounds = GraphicsMem.imgSounds;
		imgInstructions = GraphicsMem.imgInstructions;
		imgHome = GraphicsMem.imgHome;
		imgSpot = GraphicsMem.imgSpot;
		imgWindowInstr = GraphicsMem.imgWindowInstr;
		imgAgain = GraphicsMem.imgAgain;
		imgCursor = GraphicsMem.imgCursor;
		imgLogo = GraphicsMem.imgLogo;
		
		sprBall = GraphicsMem.sprBall;
		sprBall2 = GraphicsMem.sprBall2;
		sprCoin = GraphicsMem.sprCoin;
		sprShadowBall = GraphicsMem.sprShadowBall;
		sprBoard = GraphicsMem.sprBoard;
		sprBoardShadow = GraphicsMem.sprBoardShadow;
		sprParticleTest = GraphicsMem.sprParticleTest;
		sprArrow = GraphicsMem.sprArrow;
		sprArrowInactive = GraphicsMem.sprArrowInactive;
		sprUpHoop = GraphicsMem.sprUpHoop;
		sprDownHoop = GraphicsMem.sprDownHoop;
		sprBigNumber = GraphicsMem.sprBigNumber;
		
		// Whatever this branch starts is stopped on the next line; music returns only through
		// changeSound when the saved setting has music on.
		if(!mainCanvas.isInterrupted()){
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		MainCanvas.soundManager.Stop();

		// Layout comes first, because createWorld reads sprBall and the rectScore built here.
		initParameters();
		createWorld();
		GameData.load();
		isMusicOn = GameData.isMusicOn;
		if(isMusicOn){
			changeSound();
		}
	}

	/**
	 * An interruption saves progress and opens the pause menu with a fresh instructions layout.
	 */
	public void beforeInteruption() {
		System.out.println("BEFORE INTERUPTION");
		MainCanvas.soundManager.Stop();
		saveGame();
		isPause = true;
		initInstructions();
	}

	public void afterInteruption() {
		System.out.println("AFTER INTERUPTION");
		if(MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		saveGame();
		
		isPause = true;
		initInstructions();
	}

	/**
	 * Paused views use a flat fill instead of the court image; if no background is loaded, nothing
	 * is drawn.
	 */
	private void paintBG(Graphics g) {
		if(imgBG == null){
			return;
		}
		if (!isPause && !isInstructionPressed) { 
			g.drawImage(imgBG, rectScreen.getCenterX(), rectScreen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.setColor(88, 86, 201);
			g.fillRect(rectScreen.x, rectScreen.y, rectScreen.width, rectScreen.height);
		}
	}

	/**
	 * The calls are ordered by dependency: initTimeBar reads rectPause, initGameText reads
	 * rectTimebar, and initCursor reads rectHomePause.
	 */
	private void initParameters() {
		rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		offset = imgAgain.getWidth()>>3;
		initTexts();
		// Picks the starting side at random, right about half the time. The left side uses
		// mirrored sprites and ball transform 2 (TRANS_MIRROR).
		isRightBoard = getRandomInt(500) > 0;
		isRightBall = isRightBoard;
		if (!isRightBoard) {
			rotateBall = 2;
			sprBoard.setTransform(Sprite.TRANS_MIRROR);
			sprBoardShadow.setTransform(Sprite.TRANS_MIRROR);
			sprUpHoop.setTransform(Sprite.TRANS_MIRROR);
			sprDownHoop.setTransform(Sprite.TRANS_MIRROR);
		} else {
			rotateBall = 0;
			sprBoard.setTransform(Sprite.TRANS_NONE);
			sprBoardShadow.setTransform(Sprite.TRANS_NONE);
			sprUpHoop.setTransform(Sprite.TRANS_NONE);
			sprDownHoop.setTransform(Sprite.TRANS_NONE);
		}
		initCoinPos();
		initPause();
		initTimeBar();
		initResultBtns();
		initGameText();
		initSettButtons();

		int x = rectScreen.getCenterX() - (imgBack.getWidth()>>1); 
		// The back button sits a quarter of its height above the bottom edge.
		int y = rectScreen.height - (imgBack.getHeight() + (imgBack.getHeight()>>2)); 
		rectBack = new Rectangle(x, y, imgBack.getWidth(), imgBack.getHeight());
		rectSettBtns = new Rectangle[4];
		rectSettBtns[0] = rectHomePause;
		rectSettBtns[1] = rectSounds;
		rectSettBtns[2] = rectInstructionsBtn;
		rectSettBtns[3] = rectBack;
		initCursor();
		// The shot label starts half a screen left of the origin, off screen.
		animScoreXPos = 0 - (rectScreen.width>>1);
	}

	/**
	 * Stacks the buttons around the screen centre using the sound icon height h: home at
	 * centre-2.5h, sound at centre-h, instructions at centre+h/2.
	 */
	private void initSettButtons(){
		int x = rectScreen.getCenterX() - (imgSounds.getWidth()>>1);
		int y = rectScreen.getCenterY();
		rectHomePause = new Rectangle(x, y-(imgSounds.getHeight()<<1)-(imgSounds.getHeight()>>1), imgSounds.getWidth(), imgSounds.getHeight());
		rectSounds = new Rectangle(x, y - imgSounds.getHeight(), imgSounds.getWidth(), imgSounds.getHeight());
		rectInstructionsBtn = new Rectangle(x, y + (imgSounds.getHeight()>>1), imgInstructions.getWidth(), imgInstructions.getHeight());
	}

	/**
	 * The combo line shows combo-1, so it appears once the run reaches two.
	 */
	private void paintScore(Graphics g) {
		if(textShot != null){
			fontMain.drawString(g, textShot.toCharArray(), animScoreXPos, rectBallScore.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		} 
		if (combo > 2) {
			fontMain.drawString(g, new StringBuffer().append(str[12]).append(" ").append(combo-1).toString().toCharArray(), animScoreXPos, rectCombo.getCenterY(),  Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Alternates between the two ball sprites under the current rotateBall transform. The shadow
	 * is drawn first so the ball covers it, and the player's selected ball is used as the frame
	 * index.
	 */
	private void paintBall(Graphics g) {
		if (firstSpriteBall) {
			ball = sprBall;
		} else {
			ball = sprBall2;
		}
		ball.setTransform(rotateBall);
		paintSprite(rectShadowBall.x, rectShadowBall.y, sprShadowBall, g, frameShadowBall);
		paintSprite(rectBall.getCenterX() - (ball.getWidth()>>1), rectBall.getCenterY() - (ball.getHeight()>>1), ball, g, GameData.selectedBall);
	}

	/**
	 * The ball starts at the screen centre; rectBall is its bounding square and updateBallBody
	 * keeps it in sync.
	 */
	private void initBall() { 
		Shape ball = Shape.createCircle(radius);
		ball.setElasticity(60);
		ball.setMass(1);
		this.ballBody = new Body(MainCanvas.WIDTH>>1, MainCanvas.HEIGHT>>1, ball, true);
		rectBall = new Rectangle(this.ballBody.positionFX().xAsInt() - radius, this.ballBody.positionFX().yAsInt() - radius, radius<<1, radius<<1); 
		previousBallX = ballBody.positionFX().xAsInt();
	}

	/**
	 * The floor is twice the screen width and centred horizontally, so it spans half a screen
	 * beyond each edge, covering the zone where the ball wraps around.
	 */
	private void initEarthBox() {
		int width = MainCanvas.WIDTH<<1;
		int height = (MainCanvas.HEIGHT>>3) + 2;
		Shape earthBox = Shape.createRectangle(width, height);
		earthBox.setElasticity(100);
		earthBody = new Body(MainCanvas.WIDTH>>1, MainCanvas.HEIGHT - (height>>2), earthBox, false);
	}

	/**
	 * The bar is clipped to its slot and right-aligned timePosBar pixels left of the slot's right
	 * edge, so elapsed time empties it from the right. The clip is then reset to the full screen
	 * before the clock icon is drawn.
	 */
	private void paintTimeBar(Graphics g) {
		g.drawImage(imgClockBG , rectScreen.getCenterX(), rectTimebar.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

		g.setClip(rectTimebar.x, rectTimebar.y, rectTimebar.width, rectTimebar.height);
		g.drawImage(imgTimeBar, rectTimebar.getRight() - timePosBar, rectTimebar.getCenterY() , Graphics.RIGHT | Graphics.VCENTER);
		g.setClip(0, 0, rectScreen.width, rectScreen.height);
		g.drawImage(imgClock, rectScreen.getCenterX() - (imgClockBG.getWidth()>>1), rectTimebar.getCenterY(), Graphics.LEFT | Graphics.VCENTER);
	}

	/**
	 * For example, a 120 px bar gives 60000/120 = 500 ms per pixel in time mode.
	 */
	private void initTimeBar() {
		int width = imgClockBG.getWidth();
		int height = imgClockBG.getHeight();
		int x = rectScreen.getCenterX() - (imgClockBG.getWidth()>>1);
		int y = rectPause.getCenterY() - (height>>1);
		rectTimebar = new Rectangle(x, y, width, height);

		if (modeGame == ID_TIME_MODE) {
			onePiece = ONE_MINUTE/imgTimeBar.getWidth();
		} else { 
			onePiece = MAX_TIMER_7_SEC/imgTimeBar.getWidth();
		}
	}

	private void paintPause(Graphics g){
		g.drawImage(imgPause, rectPause.getCenterX(), rectPause.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintPausePressed(Graphics g){
		g.drawImage(imgSpot, rectScreen.getCenterX(), 0, Graphics.TOP | Graphics.HCENTER);
		fontMain.drawString(g, str[14].toCharArray(), rectScreen.width>>1, (fontMain.getHeight()<<1)-(fontMain.getHeight()>>3),  Graphics.BOTTOM | Graphics.HCENTER);
		paintSettButtons(g);
	}

	/**
	 * Text, logo, name and version are drawn inside the viewport clip, so scrolled-off parts are
	 * hidden. The arrows below it show which directions can still scroll, highlighted according to
	 * the sign of KEYBOARD_VALUE.
	 */
	private void paintInstructions(Graphics g){
		g.drawImage(imgSpot, rectScreen.getCenterX(), imgSpot.getHeight()>>1, Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, str[31].toCharArray(), rectScreen.width>>1, (fontMain.getHeight()<<1)-(fontMain.getHeight()>>3),  Graphics.BOTTOM | Graphics.HCENTER);

		g.drawImage(imgWindowInstr, rectInstructions.getCenterX(), rectInstructions.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

		g.setClip(rectInstrPlane.x, rectInstrPlane.y, rectInstrPlane.width, rectInstrPlane.height);
		
		prepareTextInstructions.drawText(g, rectTextInstr, Graphics.HCENTER | Graphics.TOP);
		
		
		// Name and version come from the MIDlet descriptor properties.
		String txt = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
		g.drawImage(imgLogo, rectScreen.getCenterX(), rectTextInstr.getBottom() - imgLogo.getHeight() -(imgLogo.getHeight()>>1), Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, txt.toCharArray(), rectScreen.width>>1, rectTextInstr.getBottom() - (imgLogo.getHeight()>>1) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
		txt = new StringBuffer().append(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(33)).append(" ").append(X.singleton.getAppProperty("MIDlet-Version").toUpperCase()).toString();
		fontMain.drawString(g, txt.toCharArray(), rectScreen.width>>1, rectTextInstr.getBottom() - (imgLogo.getHeight()>>1), Graphics.HCENTER | Graphics.TOP);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		if(KEYBOARD_VALUE < 0){
			if(rectInstrPlane.y > rectTextInstr.y){
				sprArrowInactive.setTransform(Sprite.TRANS_ROT270);
				paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrowInactive, g, -1);
			}
			sprArrow.setTransform(Sprite.TRANS_ROT90);
			paintSprite(rectDownArrow.x, rectDownArrow.y, sprArrow, g, -1);

		} else if(KEYBOARD_VALUE > 0){
			sprArrow.setTransform(Sprite.TRANS_ROT270);
			paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrow, g, -1);
			if(rectInstrPlane.getBottom() < rectTextInstr.getBottom()){
				sprArrowInactive.setTransform(Sprite.TRANS_ROT90);
				paintSprite(rectDownArrow.x, rectDownArrow.y, sprArrowInactive, g, -1);
			}
		} else {
			if(rectInstrPlane.y > rectTextInstr.y){
				sprArrow.setTransform(Sprite.TRANS_ROT270);
				paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrow, g, -1);
			} 
			if(rectInstrPlane.getBottom() < rectTextInstr.getBottom()){
				sprArrow.setTransform(Sprite.TRANS_ROT90);
				paintSprite(rectDownArrow.x, rectDownArrow.y, sprArrow, g, -1);
			}
		}	
	}

	/**
	 * Moves the text by -yDiff, then clamps it so its top is no lower than the viewport top and
	 * its bottom no higher than the viewport bottom. For example, a viewport spanning 100..400
	 * with 500 px of text allows y from 100 down to -100.
	 */
	private void updateInstructions(int yDiff){
		rectTextInstr.y += (-yDiff);

		if(rectTextInstr.y >  rectInstrPlane.y){
			rectTextInstr.y = rectInstrPlane.y;
		} else if(rectTextInstr.getBottom() < rectInstrPlane.getBottom()){
			rectTextInstr.y = rectInstrPlane.getBottom() - rectTextInstr.height;
		}
	}

	/**
	 * The window area is three quarters of the window image in each dimension, and the viewport
	 * inside it leaves room for the arrows. The text is wrapped to the viewport width, and
	 * logoMini (2.5 logo heights) reserves space for the logo and version lines below it.
	 */
	private void initInstructions(){
		int logoMini = (imgLogo.getHeight() <<1)+(imgLogo.getHeight()>>1);
		int width = imgWindowInstr.getWidth() - (imgWindowInstr.getWidth()>>2);
		int height = imgWindowInstr.getHeight() - (imgWindowInstr.getHeight()>>2);
		int x = rectScreen.getCenterX() - (width>>1);
		int y = rectScreen.getCenterY() - (height>>1);
		rectInstructions = new Rectangle(x, y, width, height);
		rectInstrPlane = new Rectangle(x, y - (imgWindowInstr.getHeight()>>4) + (sprArrow.getWidth()>>1), width, height - sprArrow.getWidth() - (sprArrow.getWidth()>>1));


		String instructionsText = str[28];
		instructionsText +=  "\n\n" + str[29];
		prepareTextInstructions = new PreparedText(fontMain);
		prepareTextInstructions.prepareText(instructionsText, rectInstrPlane.width);
		rectTextInstr = new Rectangle(rectInstrPlane.x, rectInstrPlane.y, rectInstrPlane.width, prepareTextInstructions.getTextHeight() + logoMini);
		x = rectScreen.getCenterX() - (sprArrow.getHeight()>>1);
		int y1 = rectInstrPlane.y - sprArrow.getWidth() - (sprArrow.getWidth()>>2);
		int y2 =  rectInstrPlane.getBottom() + (sprArrow.getWidth()>>2);

		// Width and height are swapped because the arrow sprite is drawn rotated by 90 or 270
		// degrees.
		rectUpArrow = new Rectangle(x, y1, sprArrow.getHeight(), sprArrow.getWidth()); 
		rectDownArrow = new Rectangle(x, y2, sprArrow.getHeight(), sprArrow.getWidth());
	}

	/**
	 * Places the pause icon in the top-right corner, inset by half an icon from the right edge and
	 * from the top.
	 */
	private void initPause(){
		int x = rectScreen.width - imgPause.getWidth() - (imgPause.getWidth()>>1);
		int y = imgPause.getHeight()>>1;
		rectPause = new Rectangle(x, y, imgPause.getWidth(), imgPause.getHeight());
	}

	private void updateBallBody() {
		int x = ballBody.positionFX().xAsInt();
		int y = ballBody.positionFX().yAsInt();
		// Only the sign of this velocity is tested; negative means moving up.
		ballBodyVelocity = ballBody.velocityFX().yFX;
		if(isBoardCreated) {
			checkCollisionBallAndBoard(x);
		}
		
		// Horizontal wrap-around; for example, on a 360 px screen with radius 20, a ball at x =
		// -21 moves to x = 380.
		if (!gameOver) {
			if (x < -radius) {
				ballBody.setPositionFX(FXVector.newVector(MainCanvas.WIDTH + radius, y));
			} else if (x > radius + MainCanvas.WIDTH) {
				ballBody.setPositionFX(FXVector.newVector(-radius, y));
			}
		}

		// While the ball rises its current y becomes maxHight; the first update that is not rising
		// stops particle emission.
		if (ballBodyVelocity < 0) {
			maxHight = y;
		} else if(isParticleActiveGenerate){
			isParticleActiveGenerate = false;
		}

		rectBall.x = x - radius;
		rectBall.y = y - radius;


		// Reached only when the ball is not rising and is above the stored value; that value is
		// then recomputed relative to the left rim.
		if (maxHight > y) {
			maxHight = y;
			calculateMaxHight();
		}

		// Each throttled tick swaps the ball sprite, and every second swap steps the transform a
		// quarter turn, either through the four unmirrored transforms or through the four mirrored
		// ones.
		if (timer % 100 < 41) {
			changeRotateBall(x);
			if (!firstSpriteBall) {
				if (!isRightBall) {
					if (rotateBall == Sprite.TRANS_NONE) {
						rotateBall = Sprite.TRANS_ROT90;
					} else if (rotateBall == Sprite.TRANS_ROT90) {
						rotateBall = Sprite.TRANS_ROT180;
					} else if (rotateBall == Sprite.TRANS_ROT180) {
						rotateBall = Sprite.TRANS_ROT270;
					} else if (rotateBall == Sprite.TRANS_ROT270) {
						rotateBall = Sprite.TRANS_NONE;
					}
				} else {
					if (rotateBall == Sprite.TRANS_MIRROR) {
						rotateBall = Sprite.TRANS_MIRROR_ROT270;
					} else if (rotateBall == Sprite.TRANS_MIRROR_ROT270) {
						rotateBall = Sprite.TRANS_MIRROR_ROT180;
					} else if (rotateBall == Sprite.TRANS_MIRROR_ROT180) {
						rotateBall = Sprite.TRANS_MIRROR_ROT90;
					} else if (rotateBall == Sprite.TRANS_MIRROR_ROT90) {
						rotateBall = Sprite.TRANS_MIRROR;
					}
				}
			} 
			firstSpriteBall = !firstSpriteBall;
		}
		previousBallX = x;
	}


	/**
	 * Puts the hoop at a random height between the score text and two board heights above the
	 * floor, and resets moveBoard so the hoop slides in.
	 */
	private void initHoop() {
		moveBoard = MainCanvas.WIDTH>>2;
		heightBoard = sprBoard.getHeight();

		int x = (radius<<1) + (radius>>1);
		int y = this.earthBody.positionFX().yAsInt() 
		- heightBoard - (rectScore.getCenterY()) - heightBoard;
		// The span y must be non-zero, since getRandomUInt takes a remainder by it.
		int cy = getRandomUInt(y);
		y = rectScore.y + cy + (heightBoard>>1);

		int xBody = radius + (radius>>2);
		int yBody = y;
		// Left hoop: the backboard rectangle starts moveBoard pixels left of its resting place, so
		// the rightward steps of updatingBoard bring it in; the hoop opening sits against the
		// board's right edge.
		rectBoard = new Rectangle(xBody - moveBoard - sprBoard.getWidth() + (radius>>2), yBody - (heightBoard>>1) , sprBoard.getWidth(), heightBoard);
		rectHoop = new Rectangle(rectBoard.getRight(), rectBoard.getBottom() - sprUpHoop.getHeight(), sprUpHoop.getWidth(), sprUpHoop.getHeight());

		// Right hoop: the mirror layout, starting moveBoard pixels to the right, with the hoop
		// opening against the board's left edge.
		if (isRightBoard) {
			x = MainCanvas.WIDTH - (radius<<2) - (radius<<1) + (radius>>1);
			xBody = x + (radius<<2) + (radius>>1);
			yBody = y;
			rectBoard = new Rectangle(xBody - (radius<<2) + moveBoard + sprBoard.getWidth() - (radius>>1), yBody - (heightBoard>>1) , sprBoard.getWidth(), heightBoard);
			rectHoop = new Rectangle(rectBoard.x - sprUpHoop.getWidth(), rectBoard.getBottom() - sprUpHoop.getHeight() , sprUpHoop.getWidth(), sprUpHoop.getHeight());
		}

		// The shadow rests near the bottom of the screen, below the ball's x.
		rectShadowBall = new Rectangle((ballBody.positionFX().xAsInt()) - ((sprBall.getWidth())>>1), rectScreen.height - (rectScreen.height>>3) + sprShadowBall.getHeight(), sprShadowBall.getWidth(), sprShadowBall.getHeight());
	}

	private void updateScore() {
		// Rising through the upper sensor cancels any half-made basket and switches off the inner
		// walls.
		if (collisionObjectIndex == 3 && ballBodyVelocity < 0) {
			scoreAdded[0] = false;
			scoreAdded[1] = false;
			leftWallScoreBody.setInteracting(false);
			rightWallScoreBody.setInteracting(false);
		} else if (collisionObjectIndex == 3 && ballBodyVelocity > 0 && !scoreAdded[0]) {
			scoreAdded[0] = true;
			leftWallScoreBody.setInteracting(true);
			rightWallScoreBody.setInteracting(true);
		} else if (collisionObjectIndex == 4 && ballBodyVelocity > 0 && scoreAdded[0] && !scoreAdded[1]) {
			scoreAdded[1] = true;
			if((board[0].positionFX().yAsInt() - heightBoard*1.3) >= maxHight && isClearShot){
				textShot = str[9];
				Variables.highShots++;
				combo++;
				if(shotWithBoard  && isClearShot){
					Variables.ofTheBoard++;
				}
				Variables.totalBaskets++;
				Variables.save(modeGame, modeData);
				highShot = true;
			} else if (!lastChance && !isClearShot) {
				textShot = null;
				combo = 1;
				Variables.totalBaskets++;
				Variables.save(modeGame, modeData);
			} else {
				if (lastChance) {
					Variables.buzzerBeaters++;
					textShot = str[11];
					buzzerBeater = true;
					if(modeGame == ID_TIME_MODE){
						gameTimer = 1000;
					}
				} else if(isClearShot){
					Variables.cleanShots++;
					textShot = str[8];
				}
				combo++;
				if(shotWithBoard  && isClearShot){
					Variables.ofTheBoard++;
				}
				Variables.totalBaskets++;
				Variables.save(modeGame, modeData);
			}
		} else if (collisionObjectIndex == -1 && scoreAdded[0] && scoreAdded[1]) {
			scoreAdded[0] = false;
			scoreAdded[1] = false;
			addScore();
			boardLeave = true;
			moveBoard = MainCanvas.WIDTH>>2;
			lastChance = false;
			isRightBall = isRightBoard = !isRightBoard;
			if (isRightBoard == false) {
				rotateBall = 2;
			} else {
				rotateBall = 0;
			}

		}
	}

	/**
	 * Runs when the slide-out ends: it removes the coin, hoop and inner-wall bodies, lays out the
	 * hoop on the new side and mirrors the sprites to match.
	 */
	private void otherSiteBoard(){
		if(coinBody != null){
			world.removeBody(coinBody);
			coinBody = null;
		}
		int index = 0; 
		while(index < board.length){
			Body body = board[index];
			world.removeBody(body);
			index++;
		}
		world.removeBody(leftWallScoreBody);
		world.removeBody(rightWallScoreBody);
		initHoop();
		if(isRightBoard){
			sprBoard.setTransform(Sprite.TRANS_NONE);
			sprBoardShadow.setTransform(Sprite.TRANS_NONE);
			sprUpHoop.setTransform(Sprite.TRANS_NONE);
			sprDownHoop.setTransform(Sprite.TRANS_NONE);
		} else {
			sprBoard.setTransform(Sprite.TRANS_MIRROR);
			sprBoardShadow.setTransform(Sprite.TRANS_MIRROR);
			sprUpHoop.setTransform(Sprite.TRANS_MIRROR);
			sprDownHoop.setTransform(Sprite.TRANS_MIRROR);
		}
		isBoardCreated = false;
	}

	/**
	 * Touching either rim after falling into the hoop spoils a clean shot; touching the backboard
	 * (index 2) does not.
	 */
	private void checkClearShot() {
		if (isClearShot) {
			if (collisionObjectIndex == 0 && scoreAdded[0]) {
				isClearShot = false;
			} else if(collisionObjectIndex == 1 && scoreAdded[0]){
				isClearShot = false;
			}
		}
	}

	/**
	 * Adds combo-1 when combo is above 1, otherwise 1. For example, combos 1, 2 and 3 add 1, 1 and
	 * 2 points.
	 */
	private void addScore() {
		timeAnimScore = 0;
		
		if(combo > 1){
			score +=combo-1;
		} else {
			score +=combo;
		}
			
		// When the countdown hits zero, a coin is queued for the next setBoard and the countdown
		// is refilled.
		countDownToCoin--;

		// Screen shake starts for MAX_STEPS_SHAKE frames when any of the three shot flags is set.
		if (isClearShot || buzzerBeater || highShot) {
			screenShakeActivated = true;
			screenShakeSteps = MAX_STEPS_SHAKE;
		}

		if (countDownToCoin == 0) {
			createCoin = true;
			newCountDownToCoin();
		}

		// Time mode refills the full minute when score - combo is zero, and adds one second for a
		// combo basket. The best score is tracked per mode.
		if(modeGame == ID_TIME_MODE){
			if(score - combo == 0){
				gameTimer = ONE_MINUTE;
			}
			if (combo > 1) {
				gameTimer += 1000;
				timePosBar = (int)((ONE_MINUTE - gameTimer)/onePiece);
			}
			if(Variables.bestScoreTime < score){
				Variables.bestScoreTime = score;
			}
		} else if (modeGame == ID_ARCADE_MODE){
			// Arcade mode refills seven seconds on every basket and empties the bar offset.
			gameTimer = MAX_TIMER_7_SEC;
			timePosBar = 0;
			if (Variables.bestScoreArcade < score) {
				Variables.bestScoreArcade = score;
			}
		}

		// The popup on the hoop's side shows the points just added and lasts ten updates.
		if (isRightBoard) {
			comboRightTimer = 10;
			rightScore = true;
			if(combo > 1){
				comboRight = combo-1;
			} else {
				comboRight = combo;
			}
		} else {
			comboLeftTimer = 10;
			leftScore = true;
			if(combo > 1){
				comboLeft = combo-1;
			} else {
				comboLeft = combo;
			}
		}
		// The inner walls stay off until the ball next falls into the upper sensor.
		leftWallScoreBody.setInteracting(false);
		rightWallScoreBody.setInteracting(false);
	}

	/**
	 * The result is 3, 4 or 5 baskets.
	 */
	private void newCountDownToCoin() {
		countDownToCoin = getRandomUInt(3) + 3;
	}

	/**
	 * The coin is placed midway between the rims, one radius above the upper sensor, and moved
	 * randomly by up to one coin size less one in each direction. It is set non-interacting, and
	 * pickup goes through the overlap test in takeCoin.
	 */
	private void initCoin() {
		Shape coin = Shape.createRectangle(sprCoin.getWidth(), sprCoin.getHeight());

		int x = ((board[1].positionFX().xAsInt() - board[0].positionFX().xAsInt())>>1) + board[0].positionFX().xAsInt();
		int y = board[3].positionFX().yAsInt() - radius;
		x += getRandomInt(sprCoin.getWidth());
		y += getRandomInt(sprCoin.getHeight());

		FXVector position = FXVector.newVector(x, y);
		this.coinBody = new Body(position, coin, false);
		this.coinBody.setInteracting(false);
		world.addBody(this.coinBody);
	}

	/**
	 * A pickup removes the coin body and saves the coin count at once.
	 */
	private void takeCoin() {
		if (coinBody != null && Collision.detectCollision(ballBody,	coinBody) != null) {
			GameData.coins++;
			world.removeBody(this.coinBody);
			coinBody = null;
			GameData.save();
		}
	}

	/**
	 * Moves the hoop rectangles a quarter coin width per update, rightward for a left hoop and
	 * leftward for a right one. The physics bodies are not moved; during a slide-out they are
	 * switched off on every step.
	 */
	private void updatingBoard() {
		int oneStep = sprCoin.getWidth()>>2;
		if (isRightBoard) {
			oneStep = -(sprCoin.getWidth()>>2);
		}
		if (boardLeave) {
			moveBoard -= Math.abs(oneStep);
			if (moveBoard <= 0) {
				boardLeave = false;
			}
			int part = 0;
			while (part < board.length) { 
				board[part].setInteracting(false);
				part++;
			}
		} else {
			moveBoard -= Math.abs(oneStep);
		}
		rectBoard.x += oneStep;
		rectHoop.x += oneStep;
	}

	/**
	 * The ball is drawn between the back and front hoop sprites so it appears to pass through the
	 * rim.
	 */
	private void paintBoard(Graphics g){
		if(isRightBoard){
			paintSprite(rectBoard.getRight() - sprBoardShadow.getWidth() + screenShakeX, rectShadowBall.y - (sprBoardShadow.getHeight()>>2) + screenShakeY, sprBoardShadow, g, -1);
		} else {
			paintSprite(rectBoard.x + screenShakeX, rectShadowBall.y - (sprBoardShadow.getHeight()>>2) + screenShakeY, sprBoardShadow, g, -1);
		}
		paintSprite(rectBoard.x + screenShakeX, rectBoard.y + screenShakeY, sprBoard, g, 0);
		paintSprite(rectHoop.x + screenShakeX, rectHoop.y + screenShakeY, sprUpHoop, g, 0);
		paintBall(g);
		paintSprite(rectHoop.x + screenShakeX, rectHoop.y + screenShakeY, sprDownHoop, g, 0);
	}

	/**
	 * Lines appear one per second of resultStep: a heading at 1000 ms, the score digits at 2000, a
	 * best-score label at 3000 and the best score for the mode at 4000. The buttons are always
	 * shown.
	 */
	private void paintResult(Graphics g){ 
		int x = rectScreen.getCenterX();
		int y = rectBallScore.getBottom() + (fontMain.getHeight()>>1);

		g.drawImage(imgWindowInstr, rectScreen.getCenterX(), imgWindowInstr.getHeight()>>1, Graphics.HCENTER | Graphics.VCENTER);
		int bestScore;
		if(modeGame == ID_ARCADE_MODE){
			bestScore = Variables.bestScoreArcade;
		} else {
			bestScore = Variables.bestScoreTime;
		}

		if (resultStep >= 1000) {
			fontMain.drawString(g, str[27].toCharArray(), x, y, Graphics.HCENTER | Graphics.VCENTER);
			y += fontMain.getHeight() + (sprBigNumber.getHeight()>>2);
		}

		if (resultStep >= 2000) {
			paintNumbers(g, score, y);
			// Moves the next lines to three font heights above the home button.
			y = rectHome.y - (fontMain.getHeight()<<2) + fontMain.getHeight(); 
		} 
		if (resultStep >= 3000) {
			fontMain.drawString(g, str[25].toCharArray(), x, y, Graphics.HCENTER | Graphics.VCENTER);
			y += fontMain.getHeight();
		} 
		if (resultStep >= 4000) {
			fontMain.drawString(g, new StringBuffer().append(bestScore).append("").toString().toCharArray(), x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.drawImage(imgHome, rectHome.getCenterX(), rectHome.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgAgain, rectStartAgain.getCenterX(), rectStartAgain.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * The result buttons sit in the bottom corners, inset by offset (an eighth of the again image
	 * width) and a quarter of their height above the bottom.
	 */
	private void initResultBtns() {
		rectHome = new Rectangle(offset, rectScreen.height - (imgHome.getHeight()>>2) - imgHome.getHeight(), imgHome.getWidth(), imgHome.getHeight());
		rectStartAgain = new Rectangle(rectScreen.width - offset - imgAgain.getWidth(), rectHome.y, imgAgain.getWidth(), imgAgain.getHeight());
	}

	private boolean checkCollisionWithBoard() {
		if (collisionObjectIndex == 2) {
			return true;
		}
		return false;
	}

	private void paintScoreLine(Graphics g){
	}

	/**
	 * Rewrites maxHight relative to the left rim y in two steps. Each step maps a value above the
	 * rim to the rim y minus that value (the negative branch computes the same thing), and a value
	 * at or below the rim is left unchanged.
	 */
	private void calculateMaxHight(){
		if(board != null && board[0] != null){
			int leftCirclePosY = board[0].positionFX().yAsInt();
			if(maxHight >= 0 && maxHight < leftCirclePosY){
				maxHight = board[0].positionFX().yAsInt() - maxHight;
			} else if(maxHight < 0 && maxHight < leftCirclePosY){
				maxHight = Math.abs(maxHight) + board[0].positionFX().yAsInt();
			}
			if(maxHight < leftCirclePosY){
				if (maxHight >= 0) {
					maxHight = leftCirclePosY - maxHight;
				} else {
					maxHight = Math.abs(maxHight) + leftCirclePosY;
				}
			} else {
				maxHight = (maxHight - leftCirclePosY) + leftCirclePosY;
			}
		}
	}

	/**
	 * Stacks the shot label below the time bar, the combo line below it, and the score digits a
	 * quarter digit height lower.
	 */
	private void initGameText(){
		int halfHeightFont = fontMain.getHeight()>>1;
		rectBallScore = new Rectangle(0, rectTimebar.getBottom() + halfHeightFont, rectScreen.width, fontMain.getHeight());
		rectCombo = new Rectangle(0, rectBallScore.getBottom(), rectScreen.width, fontMain.getHeight());
		rectScore = new Rectangle(0, rectCombo.getBottom()+(sprBigNumber.getHeight()>>2), rectScreen.width, fontMain.getHeight());
	}

	/**
	 * Draws the floating popup numbers while either popup timer is running.
	 */
	private void paintComboNumber(Graphics g){
		if (comboRightTimer > 0 || comboLeftTimer > 0) {
			if (leftScore) {
				fontMain.drawString(g, new StringBuffer().append(comboLeft).append("").toString().toCharArray(),  xComboLeft, yComboLeft, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (rightScore) {
				fontMain.drawString(g, new StringBuffer().append(comboRight).append("").toString().toCharArray(),  xComboRight, yComboRight, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	private void paintCoins(Graphics g) {
		paintSprite(rectCoins.x + screenShakeX, rectCoins.y + screenShakeY, sprCoin, g, -1);
		fontMain.drawString(g, new StringBuffer().append(GameData.coins).append("").toString().toCharArray(), rectCoins.getRight()+(sprCoin.getWidth()>>1), rectCoins.getCenterY(), Graphics.LEFT | Graphics.VCENTER);
	}

	private void paintCoinBody(Graphics g) {
		if (coinBody != null) {
			paintSprite(coinBody.positionFX().xAsInt() - (sprCoin.getWidth()>>1) + screenShakeX, coinBody.positionFX().yAsInt() - (sprCoin.getHeight()>>1) + screenShakeY, sprCoin, g, frameCoin);
		}
	}

	/**
	 * The coin counter sits at the top left, level with the pause icon.
	 */
	private void initCoinPos(){
		int coinPosX = imgPause.getWidth()>>1;
		int coinPosY = imgPause.getHeight() - (sprCoin.getHeight()>>1);
		rectCoins = new Rectangle(coinPosX, coinPosY, sprCoin.getWidth(), sprCoin.getHeight());
	}

	/**
	 * Wraps back to frame 0 after the last frame of the coin sequence.
	 */
	private void updateAnimCoin() {
		frameCoin++;
		if (frameCoin > sprCoin.getFrameSequenceLength()-1) {
			frameCoin = 0;
		}
	}

	/**
	 * Frame -1 means frame 0.
	 */
	private void paintSprite(int x, int y, Sprite spr, Graphics g, int frame) {
		spr.setPosition(x, y);
		if (frame == -1) {
			spr.setFrame(0);
		} else {
			spr.setFrame(frame);
		}
		spr.paint(g);
	}

	/**
	 * Frame 2 is used while the ball is above the screen, frame 1 while it is more than two board
	 * heights above the floor body, and frame 0 otherwise.
	 */
	private void updateShadowBall() {
		rectShadowBall.x = rectBall.x;

		if (ballBody.positionFX().yAsInt() < 0) {
			frameShadowBall = 2;
		} else if (ballBody.positionFX().yAsInt() < this.earthBody.positionFX().yAsInt() - (heightBoard<<1)) {
			frameShadowBall = 1;
		} else {
			frameShadowBall = 0;
		}
	}

	/**
	 * Moving left while isRightBall is false switches to transform 2 and sets isRightBall; moving
	 * right while it is true switches to transform 0 and clears it. No horizontal movement changes
	 * nothing.
	 */
	private void changeRotateBall(int x) {
		if (previousBallX > x && !isRightBall) {
			rotateBall = 2;
			isRightBall = true;
		} else if (previousBallX < x && isRightBall) {
			rotateBall = 0;
			isRightBall = false;
		} else if (previousBallX == x) {
		}
	}

	/**
	 * Tracks one body at a time. With none tracked, the first body in board order that overlaps
	 * the ball is taken; a tracked body is kept until the ball stops overlapping it.
	 */
	private void checkCollisionBallAndBoard(int x) {
		if (collisionObjectIndex == -1) {
			int i = 0;
			while (i < board.length) {
				if (Collision.detectCollision(board[i], ballBody) != null) {
					collisionObjectIndex = i;
					return;
				}
				i++;
			}
		} else {
			if (Collision.detectCollision(board[collisionObjectIndex],
					ballBody) == null) {
				collisionObjectIndex = -1;
			}
		}
	}

	private String textShot;

	/**
	 * Static table shared by all instances; initTexts fills indexes 1 to 32 before any painting
	 * reads them.
	 */
	public static String[] str = new String[33];

	/**
	 * Entry 0 gets a fixed placeholder; every other entry comes from the main text bundle by its
	 * index.
	 */
	private void initTexts() {
		System.out.println("\n\tINIT TEXTS");
		Resources.loadText(Resources.TEXT_MAIN);
		ResourceBundle bundle = Resources.resTexts[Resources.TEXT_MAIN];
		str[0] = "ZERO";
		for (int i = 1; i < str.length; i++) {
			str[i] = bundle.getHashedString(i);
		}
	}

	private void createParticles(int x, int y,  int xSpeed, int ySpeed, int xAcceleration, int yAcceleration, Sprite sprite, int frame, int countOfFrames, int maxFrames) {
		particles.createParticle(x, y,  xSpeed, ySpeed, xAcceleration, yAcceleration, sprite, frame, countOfFrames, maxFrames);
	}

	private int screenShakeX, screenShakeY;

	/**
	 * Saves the mode statistics and the shared game data.
	 */
	private void saveGame(){
		Variables.save(modeGame, modeData);
		System.out.println(new StringBuffer().append("save game game screen music: ").append(GameData.isMusicOn).toString());
		GameData.save();
	}
	
	/**
	 * Turns both sound flags on and starts the looping music.
	 */
	public void soundOn(){
		MainCanvas.soundManager.SetSoundOn(true);
		MainCanvas.soundManager.SetMusicOn(true);
		MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	}
	
	/**
	 * Stops playback before turning both flags off.
	 */
	public void soundOff(){
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.SetMusicOn(false);
	}
	private void changeSound() {
		if(isMusicOn){
			soundOn();
		} else {
			soundOff();
		}
	}

	private void paintSettButtons(Graphics g) {
		Image sound;
		if (isMusicOn) {
			sound = imgSounds;
		} else {
			sound = imgSoundOff;
		}
		g.drawImage(sound, rectSounds.getCenterX(), rectSounds.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgHome, rectHomePause.getCenterX(), rectHomePause.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgInstructions, rectInstructionsBtn.getCenterX(), rectInstructionsBtn.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * TOUCH_BALL zeroes the ball velocity and applies momentum scaled from the radius. For
	 * example, with radius 20 on a 360x640 screen, xForce is 30 and yForce is 15, giving (30·mass,
	 * -15·mass·gravity); x is negated for a left hoop. The same tap resets the shot flags.
	 */
	private void confirmAction() {
		switch (action) {
		case TOUCH_BALL:
			ballBody.velocityFX().xFX = 0;
			ballBody.velocityFX().yFX = 0;
			shotWithBoard = false;
			isClearShot = true;
			isRightBall = isRightBoard;
			int massBall = ballBody.shape().getMass();
			// A tenth of the world's gravity scales only the upward push.
			int gravity = world.getGravity().yAsInt()/10;
			int xForce = radius + (radius>>1);
			int yForce = radius - (radius>>2);

			// Screen-size tweaks add extra force on short screens, on wide screens under 500 px
			// tall, and on very wide screens.
			if (MainCanvas.HEIGHT <= 432) {
				yForce += radius>>2;
				xForce += radius>>2;
			}

			if (MainCanvas.WIDTH >= 300 && MainCanvas.HEIGHT < 500) {
				yForce += radius>>2;
				xForce += radius>>1;
			} 
			if (MainCanvas.WIDTH > 500) {
				xForce += radius>>3;
			}
			int forceY = yForce*massBall*gravity;
			int forceX = xForce*massBall;

			if (!isRightBoard) {
				forceX = -1*forceX;
			}
			FXVector vector = FXVector.newVector(forceX,-forceY);
			ballBody.applyMomentum(vector);
			isParticleActiveGenerate = true;
			// A new shot starts unarmed, so a basket needs a fresh fall into the upper sensor.
			scoreAdded[0] = false;
			break;
		case HOME:
			Variables.save(modeGame, modeData);
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, modeGame, 1));
			mainCanvas.repaint();
			break;
		case SOUND:
			isMusicOn = !isMusicOn;
			changeSound();
			GameData.isMusicOn = isMusicOn;
			GameData.save();
			break;
		case AGAIN:
			Variables.totalGames++;
			Variables.save(modeGame, modeData);
			mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, modeGame, modeData));
			mainCanvas.repaint();
			break;
		default:
			break;
		}
	}

	/**
	 * Centres the cursor rectangle on the given point.
	 */
	private void changeCursorPos(int x, int y){
		rectCursor.x = x - (rectCursor.width>>1);
		rectCursor.y = y - (rectCursor.height>>1);

	}

	private void initCursor() {
		int width = imgCursor.getWidth();
		int height = imgCursor.getHeight();

		int x = rectHomePause.getCenterX() - (width>>1);
		int y = rectHomePause.getCenterY() - (height>>1);

		rectCursor = new Rectangle(x, y, width, height);
	}

	/**
	 * Draws the cursor centred on the lower-right corner of rectCursor, only while paused.
	 */
	private void paintCursor(Graphics g) {
		if(isPause){
			g.drawImage(imgCursor, rectCursor.getCenterX() + (rectCursor.width>>1), rectCursor.getCenterY() + (rectCursor.height>>1), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Moves the label one coin width per update and clamps it at the screen centre.
	 */
	private void updateAnimCombo() {
		if(animScoreXPos < MainCanvas.getCenterX()){
			animScoreXPos += sprCoin.getWidth();
			if(animScoreXPos > MainCanvas.getCenterX()){
				animScoreXPos = MainCanvas.getCenterX();
			}
		}
	}

	/**
	 * Loads the background for the active court, indexed from the first background id.
	 */
	private void setBG() {
		int ID_BG = Resources.IMG_BACKGROUND_01 + GameData.activeCourt;
		Resources.loadImages(new int[]{ID_BG});
		imgBG = Resources.resImgs[ID_BG];	
	}

	/**
	 * For example, score 205 with 20 px digits is 60 px wide and starts 30 px left of the centre.
	 */
	private int getXBigNumberStartPos(int number) {
		int length = String.valueOf(number).length();
		int width = length * sprBigNumber.getWidth();
		return (rectScreen.getCenterX() - (width>>1));
	}

	/**
	 * Each decimal digit is used as the frame index of the big-number sprite, so the digits 0 to 9
	 * map to frames 0 to 9.
	 */
	private void paintNumbers(Graphics g, int number, int y){
		String numberText = String.valueOf(number);
		int length = numberText.length();
		int x = getXBigNumberStartPos(number);
		for (int i = 0; i < length; i++) { 
			paintSprite(x, y, sprBigNumber, g, Integer.parseInt(new StringBuffer().append(numberText.charAt(i)).append("").toString()));
			x += sprBigNumber.getWidth();
		}
	}

	/**
	 * Two 1 px walls just inside the rims, at the hoop's mid-height and sharing one shape, keep
	 * the ball inside the hoop once it has been armed; they start switched off.
	 */
	private void initScoreRectangles(){
		int width = 1;
		int height = (sprUpHoop.getHeight()>>1);
		Shape leftScoreWall = Shape.createRectangle(width, height);
		leftScoreWall.setElasticity(80);

		int xLeftBody = (board[0].positionFX().xAsInt() + (radius>>2) );
		int xRightBody = board[1].positionFX().xAsInt() - (radius>>3);
		int yBody = rectHoop.y + (rectHoop.height>>1);

		leftWallScoreBody = new Body(xLeftBody, yBody, leftScoreWall, false);
		rightWallScoreBody = new Body(xRightBody, yBody, leftScoreWall, false);

		leftWallScoreBody.setInteracting(false);
		rightWallScoreBody.setInteracting(false);

		world.addBody(leftWallScoreBody);
		world.addBody(rightWallScoreBody);
	}

	/**
	 * Builds the hoop bodies at the positions where the slide-in ended: a board strip an eighth of
	 * the board wide at the board's inner edge, rims at the hoop ends, and sensors one radius
	 * above and two radii below the board centre. It then sets scoreLine, anchors the popups
	 * between the rims, spawns a queued coin and adds the inner walls.
	 */
	private void setBoard(){
		int x = rectBoard.getRight();
		int y = rectBoard.getCenterY();
		int leftCircle = x + (rectHoop.width>>3);
		int rightCircle = rectHoop.getRight();
		int widthBoard = rectBoard.width>>3;

		Shape circle = Shape.createCircle(2);
		circle.setElasticity(100);
		
		Shape boardBox = Shape.createRectangle(widthBoard, heightBoard);
		boardBox.setElasticity(100);
		
		Shape scoreBox = Shape.createRectangle(rectHoop.width>>1, 3);

		Body boardBody = new Body(x - (widthBoard>>1), y , boardBox, false);

		if(isRightBoard){
			x = rectBoard.x;
			leftCircle = x - rectHoop.width;
			rightCircle = x - (rectHoop.width>>3);
			boardBody = new Body(x + (widthBoard>>1), y , boardBox, false);
		}
		
		scoreBodyUp = new Body(rectHoop.getCenterX(), y - radius , scoreBox, false);
		scoreBodyUp.setInteracting(false);
		scoreBodyDown = new Body(rectHoop.getCenterX(), y + (radius<<1), scoreBox, false);
		scoreBodyDown.setInteracting(false);

		Body hoopCircleLeft = new Body(leftCircle, rectHoop.y + (rectHoop.height>>2) - (radius>>2), circle, false);
		Body hoopCircleRight = new Body(rightCircle, rectHoop.y + (rectHoop.height>>2) - (radius>>2), circle, false);
		board = new Body[] {hoopCircleLeft, hoopCircleRight, boardBody, scoreBodyUp, scoreBodyDown};
		
		int i = 0;
		while (i < board.length) {
			Body body = board[i];
			world.addBody(body);
			i++;
		}
		scoreLine = scoreBodyDown.positionFX().yAsInt();
		
		xComboRight = xComboLeft = hoopCircleLeft.positionFX().xAsInt() + ((hoopCircleRight.positionFX().xAsInt() - hoopCircleLeft.positionFX().xAsInt())>>1); 
		yComboLeft = yComboRight = hoopCircleLeft.positionFX().yAsInt() - radius;
		if(createCoin){
			initCoin();
			createCoin = false;
		}
		isBoardCreated = true;
		initScoreRectangles();
	}
}
