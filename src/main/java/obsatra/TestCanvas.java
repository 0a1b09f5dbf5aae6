package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * TestCanvas
 * 
 */
public class TestCanvas extends Canvas implements AdvertisementsListner {

	/**
	 * Advertisement class to show SM Advertisement in Midlet
	 */
	private Advertisements advertisements;

	/**
	 * Constructor
	 */
	public TestCanvas() {
		
		/*
		 * Set Full Screen mode for Midlet
		 */
		setFullScreenMode(true);

		/*
		 * Getting Instanse of smmad
		 */
		advertisements = Advertisements.getInstanse(SMMidlet.midlet,
				this.getWidth(), this.getHeight(), this, this,
				"RiBd/J2me/Game/NinjaFruitCutter");
	}

	/*
	 * 
	 * Set Show Full Screen Flag
	 * 
	 */
	private boolean fullScreen = true;

	/**
	 * Fill the screen and draw Advertisements
	 */
	protected void paint(Graphics g) {
		/*
		 * White Background Of the screen
		 */
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (!fullScreen) {
			advertisements.drawAdds(g, 0, 0);
		} else {
			// The flag is set again on every paint while fullScreen is true, and drawFullScreenAdd
			// starts the loading.
			advertisements.setShowFullScreenAdd(true);
			advertisements.drawFullScreenAdd(g);
		}
	}

	/**
	 * Listen key events
	 */
	protected void keyPressed(int keyCode) {

		switch (keyCode) {
		case -5:
			// Show Full Screen add on the select key
			if (!fullScreen)
				fullScreen = true;
			break;
		default:
		}

		// Every key, select included, is forwarded as well, so it can also skip a showing ad.
		advertisements.keyPressed(keyCode);
		repaint();
	}

	/**
	 * Listen pointer press event
	 * 
	 * Delegates to advertisements pointer pressed
	 */
	protected void pointerPressed(int x, int y) {
		advertisements.pointerPressed(x, y);
	}

	/**
	 * Call back from Advertisements
	 */
	public void advertisementsCallBack(int state) {
		// The only callback code sent is for a skip, so the canvas switches back to banners.
		fullScreen = false;
		advertisements.setShowFullScreenAdd(false);
		repaint();
		// The repaint is forced at once because this runs from inside the ads' key or pointer
		// handling.
		serviceRepaints();
	}

	/**
	 * Repaint request from Advertisements, nothing to do here
	 */
	public void doRepaint() {
	}
}
