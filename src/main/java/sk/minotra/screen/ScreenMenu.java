/*
 * Runs the menu as three pages of buttons: the main page, a game mode page showing its saved
 * statistics with a play button, and a shop for balls and courts. showPage rebuilds the parallel
 * actions and buttons arrays for a page and resets the selection. Keys move the selection round
 * those arrays and fire its action, and a touch fires the button under it. act switches pages,
 * toggles music, buys items or starts a ScreenGame, and saves purchases and the music switch
 * through GameData.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Ball;
import sk.minotra.Court;
import sk.minotra.GameData;
import sk.minotra.GraphicsMem;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.Variables;
import sk.minotra.X;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * The menu: the main page, the page of a game mode with its statistics, and
 * the shop of balls and courts.
 */
public class ScreenMenu implements IScreen {

	/**
	 * Page ids for the constructor and showPage; showPage and paint treat any id other than main
	 * or mode as the shop.
	 */
	public static final int PAGE_MAIN = 0;
	public static final int PAGE_MODE = 1;
	public static final int PAGE_SHOP = 2;

	/**
	 * Their count sets GameData.ballCount at startup, and the index in this array is the index
	 * used in GameData.balls and activeBall.
	 */
	public static final Ball[] BALLS = {
		new Ball("CLASSIC", 0, 1, 0), new Ball("STREET", 1, 1, 20), new Ball("BEACH", 2, 2, 40),
		new Ball("SOCCER", 3, 2, 60), new Ball("TENNIS", 4, 3, 80), new Ball("BOWLING", 5, 3, 100),
		new Ball("FIRE", 6, 4, 150), new Ball("ICE", 7, 4, 200), new Ball("GOLD", 8, 5, 300)};
	public static final Court[] COURTS = {
		new Court("GYM", 0, 0), new Court("STREET", 1, 60), new Court("BEACH", 2, 120), new Court("ARENA", 3, 200)};

	/**
	 * Action ids held in actions; act and label switch on them.
	 */
	private static final int A_ARCADE = 0;
	private static final int A_TIME = 1;
	private static final int A_SHOP = 2;
	private static final int A_MUSIC = 3;
	private static final int A_EXIT = 4;
	private static final int A_PLAY = 5;
	private static final int A_BACK = 6;
	private static final int A_BALL_PREV = 7;
	private static final int A_BALL_NEXT = 8;
	private static final int A_BALL_BUY = 9;
	private static final int A_COURT_PREV = 10;
	private static final int A_COURT_NEXT = 11;
	private static final int A_COURT_BUY = 12;

	private MainCanvas mainCanvas;
	private int modeGame;
	private int page;
	/**
	 * Index into both buttons and actions; showPage resets it to 0.
	 */
	private int selected;
	/**
	 * actions[i] is what buttons[i] does; every page builds both arrays with the same length.
	 */
	private int[] actions;
	private Rectangle[] buttons;
	/**
	 * The ball and court the shop shows, which can differ from the active ones until bought.
	 */
	private int shopBall;
	private int shopCourt;
	/**
	 * Shown above the buttons until the next action or page change clears it.
	 */
	private String message;

	public ScreenMenu(MainCanvas mainCanvas, int modeGame, int page) {
		this.mainCanvas = mainCanvas;
		this.modeGame = modeGame;
		this.page = page;
	}

	private static String text(int id) {
		return Resources.resTexts[Resources.TEXT_MAIN].getHashedString(id);
	}

	/**
	 * The layout is sized from the loaded images, so beforeShow loads the graphics before calling
	 * this.
	 */
	private void showPage(int newPage) {
		page = newPage;
		selected = 0;
		message = null;
		int w = GraphicsMem.imgButtonMenu.getWidth();
		int h = GraphicsMem.imgButtonMenu.getHeight();
		int x = MainCanvas.getCenterX() - (w >> 1);
		// Leaves half a button height of margin under the Back button.
		int bottom = MainCanvas.HEIGHT - h - (h >> 1);
		Rectangle back = new Rectangle(x, bottom, w, h);
		if (page == PAGE_MAIN) {
			actions = new int[] {A_ARCADE, A_TIME, A_SHOP, A_MUSIC, A_EXIT};
			buttons = new Rectangle[actions.length];
			for (int i = 0; i < buttons.length; i++) {
				// Buttons stack under the logo and name with quarter-height gaps; with h 40 the y
				// is logo + name + 10 + i * 50.
				buttons[i] = new Rectangle(x, GraphicsMem.imgLogo.getHeight() + GraphicsMem.imgName.getHeight() + (h >> 2) + i * (h + (h >> 2)), w, h);
			}
		} else if (page == PAGE_MODE) {
			// Fills Variables with this mode's saved statistics, which paint reads.
			Variables.load(modeGame, RMSObjects.modeData[modeGame]);
			actions = new int[] {A_PLAY, A_BACK};
			buttons = new Rectangle[] {new Rectangle(x, bottom - h - (h >> 2), w, h), back};
		} else {
			int arrow = GraphicsMem.sprArrow.getWidth();
			int right = MainCanvas.WIDTH - arrow - (arrow >> 1);
			// The ball row sits at a fifth of the screen height and the court row at half, each
			// with its buy button an eighth of the height lower.
			int ballY = MainCanvas.HEIGHT / 5;
			int courtY = MainCanvas.HEIGHT / 2;
			int buyW = GraphicsMem.imgRed.getWidth();
			int buyX = MainCanvas.getCenterX() - (buyW >> 1);
			int buyH = GraphicsMem.imgRed.getHeight();
			actions = new int[] {A_BALL_PREV, A_BALL_NEXT, A_BALL_BUY, A_COURT_PREV, A_COURT_NEXT, A_COURT_BUY, A_BACK};
			// The order must match actions, and paintShop reads buttons[0] and buttons[3] as the
			// ball and court arrows.
			buttons = new Rectangle[] {
				new Rectangle(arrow >> 1, ballY, arrow, arrow), new Rectangle(right, ballY, arrow, arrow),
				new Rectangle(buyX, ballY + (MainCanvas.HEIGHT >> 3), buyW, buyH),
				new Rectangle(arrow >> 1, courtY, arrow, arrow), new Rectangle(right, courtY, arrow, arrow),
				new Rectangle(buyX, courtY + (MainCanvas.HEIGHT >> 3), buyW, buyH), back};
		}
	}

	private void act(int action) {
		message = null;
		switch (action) {
		case A_ARCADE:
		case A_TIME:
			modeGame = action == A_ARCADE ? Variables.ARCADE_MODE : Variables.TIME_MODE;
			showPage(PAGE_MODE);
			break;
		case A_SHOP:
			// The shop opens on the items in use.
			shopBall = GameData.activeBall;
			shopCourt = GameData.activeCourt;
			showPage(PAGE_SHOP);
			break;
		case A_MUSIC:
			GameData.isMusicOn = !GameData.isMusicOn;
			GameData.save();
			playMusic();
			break;
		case A_EXIT:
			X.singleton.exit();
			break;
		case A_PLAY:
			// The background is set to the active court before the game starts.
			GraphicsMem.setBG(GameData.activeCourt);
			Variables.totalGames++;
			mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, modeGame, RMSObjects.modeData[modeGame]));
			break;
		case A_BACK:
			showPage(PAGE_MAIN);
			break;
		case A_BALL_PREV:
			// Adding the length before subtracting keeps the index non-negative; with 9 balls, 0
			// steps back to 8.
			shopBall = (shopBall + BALLS.length - 1) % BALLS.length;
			break;
		case A_BALL_NEXT:
			shopBall = (shopBall + 1) % BALLS.length;
			break;
		case A_COURT_PREV:
			shopCourt = (shopCourt + COURTS.length - 1) % COURTS.length;
			break;
		case A_COURT_NEXT:
			shopCourt = (shopCourt + 1) % COURTS.length;
			break;
		case A_BALL_BUY:
			if (buy(GameData.balls, shopBall, BALLS[shopBall].getPrice())) {
				// buy also returns true for an item already owned, so this is how an owned item is
				// made active without paying.
				GameData.activeBall = GameData.selectedBall = shopBall;
				GameData.save();
			}
			break;
		case A_COURT_BUY:
			if (buy(GameData.courts, shopCourt, COURTS[shopCourt].getPrice())) {
				GameData.activeCourt = GameData.selectedCourt = shopCourt;
				GameData.save();
			}
			break;
		default:
			break;
		}
	}

	/** @return whether the item is owned, bought with coins if need be */
	private boolean buy(int[] owned, int index, int price) {
		// Only an unowned item is charged; with too few coins the message is set and nothing
		// changes.
		if (owned[index] == 0) {
			if (GameData.coins < price) {
				message = text(26);
				return false;
			}
			GameData.coins -= price;
			owned[index] = 1;
		}
		return true;
	}

	/**
	 * Sound and music both follow the one isMusicOn flag, and the menu music starts only when it
	 * is on.
	 */
	private void playMusic() {
		MainCanvas.soundManager.SetSoundOn(GameData.isMusicOn);
		MainCanvas.soundManager.SetMusicOn(GameData.isMusicOn);
		if (GameData.isMusicOn) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}

	/**
	 * The menu has no timed state, so each frame only repaints.
	 */
	public void update(long lastRunLenght) {
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setColor(0x3a2a6a);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// The main page uses the splash image and the other pages the background.
		g.drawImage(page == PAGE_MAIN ? GraphicsMem.imgSplash : GraphicsMem.imgBG, MainCanvas.getCenterX(), MainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
		int cx = MainCanvas.getCenterX();
		// Rows are 1.5 font heights apart; a font 16 high gives 24.
		int line = GraphicsMem.fontMain.getHeight() + (GraphicsMem.fontMain.getHeight() >> 1);
		if (page == PAGE_MAIN) {
			g.drawImage(GraphicsMem.imgLogo, cx, 0, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(GraphicsMem.imgName, cx, GraphicsMem.imgLogo.getHeight(), Graphics.HCENTER | Graphics.TOP);
		} else if (page == PAGE_MODE) {
			drawText(g, text(modeGame == Variables.ARCADE_MODE ? 1 : 2), cx, line, Graphics.HCENTER);
			// ids and values pair up by position, and row i is drawn at line * (i + 3), under the
			// title.
			int[] ids = {13, 15, 16, 17, 18, 19, 20, 25};
			int best = modeGame == Variables.ARCADE_MODE ? Variables.bestScoreArcade : Variables.bestScoreTime;
			int[] values = {Variables.totalGames, Variables.totalBaskets, Variables.cleanShots, Variables.ofTheBoard,
				Variables.highShots, Variables.buzzerBeaters, Variables.bestCombo, best};
			for (int i = 0; i < ids.length; i++) {
				drawText(g, text(ids[i]), 10, line * (i + 3), Graphics.LEFT);
				drawText(g, String.valueOf(values[i]), MainCanvas.WIDTH - 10, line * (i + 3), Graphics.RIGHT);
			}
		} else {
			paintShop(g, cx, line);
		}
		for (int i = 0; i < buttons.length; i++) {
			paintButton(g, i);
		}
		if (message != null) {
			// The message sits one row above a band of two button heights at the bottom.
			drawText(g, message, cx, MainCanvas.HEIGHT - (GraphicsMem.imgButtonMenu.getHeight() << 1) - line, Graphics.HCENTER);
		}
	}

	private void paintShop(Graphics g, int cx, int line) {
		GraphicsMem.sprCoin.setFrame(0);
		GraphicsMem.sprCoin.setPosition(10, 10);
		GraphicsMem.sprCoin.paint(g);
		drawText(g, String.valueOf(GameData.coins), 20 + GraphicsMem.sprCoin.getWidth(), 10, Graphics.LEFT);
		paintItem(g, GraphicsMem.sprBalls, BALLS[shopBall].getFrame(), BALLS[shopBall].getName(), BALLS[shopBall].getPrice(),
				GameData.balls[shopBall] != 0, GameData.activeBall == shopBall, buttons[0], GraphicsMem.imgLockBall);
		paintItem(g, GraphicsMem.sprMaps, COURTS[shopCourt].getFrame(), COURTS[shopCourt].getName(), COURTS[shopCourt].getPrice(),
				GameData.courts[shopCourt] != 0, GameData.activeCourt == shopCourt, buttons[3], GraphicsMem.imgShadowCourt);
	}

	private void paintItem(Graphics g, Sprite sprite, int frame, String name, int price, boolean owned, boolean active, Rectangle arrow, Image locked) {
		int cx = MainCanvas.getCenterX();
		sprite.setFrame(frame);
		sprite.setPosition(cx - (sprite.getWidth() >> 1), arrow.getCenterY() - (sprite.getHeight() >> 1));
		sprite.paint(g);
		if (!owned) {
			g.drawImage(locked, cx, arrow.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		// An active item shows text 24, an unowned one its price, and an owned but inactive one
		// only its name.
		drawText(g, name + " " + (active ? text(24) : owned ? "" : String.valueOf(price)), cx, arrow.y - GraphicsMem.fontMain.getHeight(), Graphics.HCENTER);
	}

	private void paintButton(Graphics g, int i) {
		Rectangle r = buttons[i];
		int action = actions[i];
		if (action == A_BALL_PREV || action == A_BALL_NEXT || action == A_COURT_PREV || action == A_COURT_NEXT) {
			Sprite arrow = GraphicsMem.sprArrow;
			arrow.setTransform(action == A_BALL_PREV || action == A_COURT_PREV ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
			arrow.setPosition(r.x, r.y);
			arrow.paint(g);
			// The arrow sprite is shared by all four arrows, so its transform is reset after each
			// one.
			arrow.setTransform(Sprite.TRANS_NONE);
		} else {
			Image image = action == A_BALL_BUY || action == A_COURT_BUY ? GraphicsMem.imgRed
					: action == A_MUSIC && !GameData.isMusicOn ? GraphicsMem.imgSoundOff : GraphicsMem.imgButtonMenu;
			g.drawImage(image, r.getCenterX(), r.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			drawText(g, label(action), r.getCenterX(), r.getCenterY() - (GraphicsMem.fontMain.getHeight() >> 1), Graphics.HCENTER);
		}
		if (i == selected) {
			// Anchored at its right edge, the cursor is drawn just left of the button.
			g.drawImage(GraphicsMem.imgCursor, r.x, r.getCenterY(), Graphics.RIGHT | Graphics.VCENTER);
		}
	}

	private String label(int action) {
		switch (action) {
		case A_ARCADE:
			return text(1);
		case A_TIME:
			return text(2);
		case A_SHOP:
			return text(3);
		case A_MUSIC:
			return text(5);
		case A_EXIT:
			return text(6);
		case A_PLAY:
			return text(7);
		case A_BACK:
			return text(30);
		default:
			// Only the buy buttons reach this case, since paintButton gives arrows no label; an
			// owned item shows text 32, otherwise 23.
			boolean owned = action == A_BALL_BUY ? GameData.balls[shopBall] != 0 : GameData.courts[shopCourt] != 0;
			return text(owned ? 32 : 23);
		}
	}

	private void drawText(Graphics g, String text, int x, int y, int anchor) {
		// TOP is added so y is the top of the glyphs, while the caller's horizontal anchor passes
		// through.
		GraphicsMem.fontMain.drawString(g, text.toCharArray(), x, y, anchor | Graphics.TOP);
	}

	/** the keys as the handset sends them (-1 up ... -5 fire) or as game actions */
	private static boolean isKey(int keyCode, int handsetCode, int action) {
		return keyCode == handsetCode || Keys.isActionGeneratedByKey(action, keyCode);
	}

	public void keyPressed(int keyCode) {
		if (isKey(keyCode, -1, Keys.ACTION_UP) || isKey(keyCode, -3, Keys.ACTION_LEFT)) {
			// Wraps round; moving up from 0 selects the last button.
			selected = (selected + buttons.length - 1) % buttons.length;
		} else if (isKey(keyCode, -2, Keys.ACTION_DOWN) || isKey(keyCode, -4, Keys.ACTION_RIGHT)) {
			selected = (selected + 1) % buttons.length;
		} else if (isKey(keyCode, -5, Keys.ACTION_FIRE) || Keys.isFKLeftCode(keyCode)) {
			act(actions[selected]);
		} else if (Keys.isFKRightCode(keyCode) && page != PAGE_MAIN) {
			act(A_BACK);
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < buttons.length; i++) {
			// The first button holding the point wins, and it is selected before its action runs.
			if (buttons[i].contains(x, y)) {
				selected = i;
				act(actions[i]);
				return;
			}
		}
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void afterHide() {
	}

	/**
	 * Rebuilds the layout for the page set in the constructor and applies the music setting.
	 */
	public void beforeShow() {
		GraphicsMem.setGraphicsMem();
		showPage(page);
		playMusic();
	}

	public void beforeInteruption() {
		// Music stops during an interruption; afterInteruption restarts it if the setting is on.
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {
		playMusic();
	}
}
