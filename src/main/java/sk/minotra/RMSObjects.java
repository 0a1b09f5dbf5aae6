package sk.minotra;

import sk.minotra.rms.RMSConnect;
import sk.minotra.saves.Data;
import sk.minotra.saves.Sett;

/**
 * The record stores of the game: slots 0 and 1 the statistics of the arcade
 * and the time mode, slot 2 the settings.
 */
public class RMSObjects {
	/**
	 * Array index is the slot number. Slots 0 and 1 match Variables.ARCADE_MODE and TIME_MODE.
	 */
	private static final String[] RMS_NAMES = {"bb_arcade", "bb_time", "bb_sett"};

	public static RMSConnect[] rmsConnects = new RMSConnect[RMS_NAMES.length];
	public static Data[] modeData = {new Data(), new Data()};
	public static Sett gameData = new Sett();

	/**
	 * Only slot 2 uses the settings handler. Any other slot indexes modeData, so only 0, 1 and 2
	 * are valid.
	 */
	public static void createRMSConnect(int slot) {
		if (slot == 2) {
			rmsConnects[slot] = new RMSConnect(RMS_NAMES[slot], gameData);
		} else {
			rmsConnects[slot] = new RMSConnect(RMS_NAMES[slot], modeData[slot]);
		}
	}

	/**
	 * Drops the reference only. RMSConnect opens and closes its store on every call, so nothing
	 * stays open.
	 */
	public static void freeRMSConnect(int slot) {
		rmsConnects[slot] = null;
	}
}
