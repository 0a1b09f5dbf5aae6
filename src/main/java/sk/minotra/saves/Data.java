/*
 * Keeps at most one SavedGameData in a Vector and serializes it as a fixed sequence of ints for
 * the store interface it implements. The first int is a presence flag: setDefault writes 0, and
 * save writes 1 followed by nine statistic fields. load adds a record only when that flag is
 * non-zero.
 */
package sk.minotra.saves;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

public class Data implements RMSHandler {
	private Vector data = null;
	public Data() {
		data = new Vector();
	}
	
	public SavedGameData getSavedGameData() {
		System.out.println("data size : " + data.size());
		if(data.size() > 0) {
			return (SavedGameData) data.firstElement();
		} else {
			return null;
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		// Requires saveGame to have been called first, because firstElement on an empty Vector
		// throws NoSuchElementException.
		SavedGameData gameData = (SavedGameData) data.firstElement();
		dos.writeInt(1);
		dos.writeInt(gameData.totalGames);
		dos.writeInt(gameData.totalBaskets);
		dos.writeInt(gameData.cleanShots);
		dos.writeInt(gameData.offBoard);
		dos.writeInt(gameData.highShots);
		dos.writeInt(gameData.buzzerBeaters);
		dos.writeInt(gameData.bestCombo);
		dos.writeInt(gameData.bestScoreTime);
		dos.writeInt(gameData.bestScoreArcade);
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		// Cleared first, so a default record (flag 0) leaves the Vector empty and getSavedGameData
		// returns null.
		data.removeAllElements();
		if(dis.readInt() != 0) {
			SavedGameData gameData = new SavedGameData();
			gameData.totalGames = dis.readInt();
			gameData.totalBaskets = dis.readInt();
			gameData.cleanShots = dis.readInt();
			gameData.offBoard = dis.readInt();
			gameData.highShots = dis.readInt();
			gameData.buzzerBeaters = dis.readInt();
			gameData.bestCombo = dis.readInt();
			gameData.bestScoreTime = dis.readInt();
			gameData.bestScoreArcade = dis.readInt();
			data.addElement(gameData);
		}
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(0);
	}

	public void saveGame(SavedGameData savIt) {
		if(data.size() > 0) {
			data.setElementAt(savIt, 0);
		}else {
			data.addElement(savIt);
		}
	}
}
