/*
 * Starts the game once: the first startApp stores the MIDlet in singleton and shows a new
 * MainCanvas, and later calls, such as after a pause, do nothing.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start of the basketball game.
 */
public class X extends MIDlet {
	public static X singleton;

	public void startApp() {
		if (singleton == null) {
			singleton = this;
			Display.getDisplay(this).setCurrent(new MainCanvas());
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
