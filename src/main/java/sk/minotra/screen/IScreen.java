/*
 * The calls MainCanvas makes on its active screen: a timed update with the milliseconds since the
 * last one, painting, keys, pointer events, and the hooks for switching screens and for
 * interruptions.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen run by MainCanvas.
 */
public interface IScreen {
	void update(long lastRunLenght);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	void afterHide();

	void beforeShow();

	void beforeInteruption();

	void afterInteruption();
}
