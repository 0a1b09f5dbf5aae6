/*
 * Sets up the game's shared state when built: screen size, resource directories, keys, sound,
 * saved data and graphics. It then shows the menu and starts a thread that every 40 ms queues one
 * screen update on the display's event thread with callSerially. The updating flag keeps at most
 * one update queued, and each update gets the milliseconds since the previous one. Paint, key and
 * pointer calls go straight to the active screen. hideNotify and showNotify pause and resume
 * updates through the interrupted flag.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.util.Keys;

/**
 * The canvas that runs the active screen: updates it in a loop and hands it
 * the keys, touches and interruptions, all on the event thread.
 */
public class MainCanvas extends Canvas implements Runnable {
	public static int WIDTH;
	public static int HEIGHT;
	public static SoundManager soundManager;

	private static final int FRAME_MILLIS = 40;

	private IScreen activeScreen;
	private boolean interrupted;
	private boolean updating;
	/**
	 * The first update measures its delta from when the canvas was built.
	 */
	private long lastUpdate = System.currentTimeMillis();

	/**
	 * Runs on the event thread. lastUpdate advances even while interrupted, so the first update
	 * after resuming gets one frame's delta rather than the whole pause.
	 */
	private final Runnable updater = new Runnable() {
		public void run() {
			long now = System.currentTimeMillis();
			if (!interrupted) {
				activeScreen.update(now - lastUpdate);
			}
			lastUpdate = now;
			// Clearing the flag lets run queue the next update.
			updating = false;
		}
	};

	public MainCanvas() {
		setFullScreenMode(true);
		WIDTH = getWidth();
		HEIGHT = getHeight();
		Resources.initGraphicsDirs(WIDTH, HEIGHT);
		Resources.initLangDirs("en");
		Keys.canvas = this;
		Keys.resetAllPressedKeysAndActions();
		soundManager = new SoundManager(1);
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES, Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
		GameData.ballCount = ScreenMenu.BALLS.length;
		GameData.courtCount = ScreenMenu.COURTS.length;
		GameData.load();
		GraphicsMem.setGraphicsMem();
		// activeScreen must be set before the thread starts, because the updater calls it without
		// a null check.
		changeLastActiveScreen(new ScreenMenu(this, Variables.ARCADE_MODE, ScreenMenu.PAGE_MAIN));
		new Thread(this).start();
	}

	public static int getCenterX() {
		return WIDTH >> 1;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * The old screen is hidden before the new one is prepared and made active.
	 */
	public void changeLastActiveScreen(IScreen next) {
		if (activeScreen != null) {
			activeScreen.afterHide();
		}
		next.beforeShow();
		activeScreen = next;
	}

	public void run() {
		Display display = Display.getDisplay(X.singleton);
		while (true) {
			// If the last queued update has not run yet, this tick is skipped rather than queuing
			// a second one.
			if (!updating) {
				updating = true;
				display.callSerially(updater);
			}
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				// An interrupt ends the loop and with it the thread.
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		activeScreen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		Keys.keyPressed(keyCode);
		activeScreen.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Keys.keyReleased(keyCode);
		activeScreen.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		activeScreen.pointerPressed(x, y);
	}

	protected void pointerDragged(int x, int y) {
		activeScreen.pointerDragged(x, y);
	}

	protected void pointerReleased(int x, int y) {
		activeScreen.pointerReleased(x, y);
	}

	protected void hideNotify() {
		interrupted = true;
		activeScreen.beforeInteruption();
	}

	protected void showNotify() {
		// Only a show that follows a hideNotify calls afterInteruption; the first show does not.
		if (interrupted) {
			interrupted = false;
			activeScreen.afterInteruption();
		}
	}
}
