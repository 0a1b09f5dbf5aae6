package sk.minotra.saves;

/**
 * Designated class for capsulising savings.
 * In this case this saving is only one.
 */
public class SavedSettData {
	public int coins = 0;
	public int level = 5;
	public boolean isMusicOn = false;
	public boolean isNotfirstGame = true;
	public int activeCourt = 0;
	public int activeBall = 0;
	/**
	 * These lengths fix how many ints Sett stores. load overwrites every default here.
	 */
	public int[] balls = new int[30];
	public int[] courts = new int[4];

	public SavedSettData() {}
}
