/*
 * Holds the player's lifetime statistics and best scores as static fields, and moves them to and
 * from a stored record. save copies the fields into a SavedGameData, hands it to the given Data,
 * and issues the store call between opening and freeing the connection for the mode's slot. load
 * does the reverse: it reads through Data and copies values back only when a record came out. Both
 * methods create the slot first if it does not exist.
 */
package sk.minotra;

import sk.minotra.saves.Data;
import sk.minotra.saves.SavedGameData;

public class Variables {
	/**
	 * The two mode values index RMSObjects.rmsConnects, so any mode passed to save or load must be
	 * one of them or another valid index there.
	 */
	public static int ARCADE_MODE = 0;
	public static int TIME_MODE = 1;
	
	public static int totalGames = 0;
	public static int totalBaskets = 0;
	public static int cleanShots = 0;
	public static int ofTheBoard = 0;
	public static int highShots = 0;
	public static int buzzerBeaters = 0;
	public static int bestCombo = 0;
	public static int bestScoreTime = 0;
	public static int bestScoreArcade = 0;
	
	public static void save(int mode, Data data) {
		SavedGameData savIt = new SavedGameData();
		savIt.totalGames = totalGames;
		savIt.totalBaskets = totalBaskets;
		savIt.cleanShots = cleanShots;
		savIt.offBoard = ofTheBoard;
		savIt.highShots = highShots;
		savIt.buzzerBeaters = buzzerBeaters;
		savIt.bestCombo = bestCombo;
		savIt.bestScoreTime = bestScoreTime;
		savIt.bestScoreArcade = bestScoreArcade;
		savIt.bestCombo = bestCombo;
		
		// The connection is opened before use and freed at the end. data.saveGame runs before the
		// store's save call, so Data already holds the new record when that save is issued.
		RMSObjects.createRMSConnect(mode);
		if(!RMSObjects.rmsConnects[mode].isExist()) {
			RMSObjects.rmsConnects[mode].create();
		}
		data.saveGame(savIt);
		RMSObjects.rmsConnects[mode].save();
		RMSObjects.freeRMSConnect(mode);
	}
	
	public static void load(int mode, Data data) {
		SavedGameData savGamData = null;
		RMSObjects.createRMSConnect(mode);
		if(RMSObjects.rmsConnects[mode].isExist()) {
		} else {
			RMSObjects.rmsConnects[mode].create();
		}
		// When load reports failure, Data is not read and savGamData stays null. A record holding
		// only the default marker also yields null, because Data.load then adds nothing.
		if(RMSObjects.rmsConnects[mode].load()) {
			savGamData = data.getSavedGameData();
		}
		RMSObjects.freeRMSConnect(mode);
		
		// On null, the fields keep whatever values they already had, for example the zero defaults
		// on a first run.
		if(savGamData != null) {
			totalGames = savGamData.totalGames;
			totalBaskets = savGamData.totalBaskets;
			cleanShots = savGamData.cleanShots;
			ofTheBoard = savGamData.offBoard;
			highShots = savGamData.highShots;
			buzzerBeaters = savGamData.buzzerBeaters;
			bestCombo = savGamData.bestCombo;
			bestScoreTime = savGamData.bestScoreTime;
			bestScoreArcade = savGamData.bestScoreArcade;
		
			if(mode == ARCADE_MODE) {
				bestScoreArcade = savGamData.bestScoreArcade;
			} else if (mode == TIME_MODE) {
				bestScoreTime = savGamData.bestScoreTime;
			}
		} else {
			System.out.println("data is null");
		}
	}
	
	private static void printData(int mode) {
		System.out.println("");
		if(mode == ARCADE_MODE) {
			System.out.println("ARCADE MODE");	
		} else if(mode == TIME_MODE) {
			System.out.println("TIME MODE");
		}
		System.out.println("totalGames: " + totalGames);
		System.out.println("totalBaskets: " + totalBaskets);
		System.out.println("cleanShots: " + cleanShots);
		System.out.println("ofTheBoard: " + ofTheBoard);
		System.out.println("highShots: " + highShots);
		System.out.println("buzzerBeaters: " + buzzerBeaters);
		System.out.println("bestCombo: " + bestCombo);
		System.out.println("bestScoreTime: " + bestScoreTime);
		System.out.println("bestScoreArcade: " + bestScoreArcade);
		System.out.println("-----------------------------------------");
		System.out.println("");
	}
}
