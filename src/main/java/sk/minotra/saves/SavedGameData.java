package sk.minotra.saves;

/**
 * Designated class for capsulising savings.
 * In this case this saving is only one.
 */
public class SavedGameData {
	/**
	 * Data writes these in its own fixed order. A new object starts at zero until loaded.
	 */
	public int totalGames = 0;
	public int totalBaskets = 0;
	public int cleanShots = 0;
	public int offBoard = 0;
	public int highShots = 0;
	public int buzzerBeaters = 0;
	public int bestCombo = 0;
	public int bestScoreTime = 0;
	public int bestScoreArcade = 0;
	
	
	public SavedGameData() {}
}
