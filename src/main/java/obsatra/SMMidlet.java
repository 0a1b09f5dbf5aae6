package obsatra;

import Class.VservManager;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SMMidlet extends MIDlet {

	/**
	 * Saving Midlet instance
	 */
	public static SMMidlet midlet;


	// Start code of Vserv Support
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isEndInstanceRunning = false;

	public void startApp() {
		// Stored statically so other classes can reach this MIDlet; it stays null until startApp
		// first runs.
		midlet = this;
		// Display first screen of the game
		Display.getDisplay(this).setCurrent(new TestCanvas());
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean arg0) {
		// start code of Vserv Support
		vservMidlet = this;
		// The static flag is set before the end ad is built, so a repeated destroyApp call skips
		// creating a second VservManager and end ad.
		if (!(isEndInstanceRunning)) {  // While Calling VservAds on Midlet
										// exiting
			isEndInstanceRunning = true;
			configHashTable = new Hashtable();
			/******************************************
			 * Set Parameter for End
			 */
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
			// Screen sizes are listed as entries separated by "|".
			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("showAds", "true");
			VservManager vserv = new VservManager(vservMidlet,
					configHashTable);
			vserv.showAtEnd();
		}
	}

	public void startMainApp() {
		System.out.println("Call Main App");
	}
	// end code of Vserv Support

}
