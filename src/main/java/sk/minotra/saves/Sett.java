/*
 * Keeps at most one SavedSettData in a Vector and serializes it for the store interface it
 * implements, using the same flagged layout as Data. setDefault writes a single 0. save writes 1,
 * then coins, the two booleans, the active court and ball values, the level, and the 30 ball and 4
 * court entries.
 */
package sk.minotra.saves;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

public class Sett implements RMSHandler {
	private Vector sett = null;
	public Sett() {
		sett = new Vector();
	}
	
	public SavedSettData getSavedSettData() {
		System.out.println("data size : " + sett.size());
		if(sett.size() > 0) {
			return (SavedSettData) sett.firstElement();
		} else {
			return null;
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		// Throws NoSuchElementException if saveGame has not yet stored a settings object.
		SavedSettData gameSett = (SavedSettData) sett.firstElement();
		dos.writeInt(1);
		dos.writeInt(gameSett.coins);
		dos.writeBoolean(gameSett.isMusicOn);
		dos.writeBoolean(gameSett.isNotfirstGame);
		dos.writeInt(gameSett.activeCourt);
		dos.writeInt(gameSett.activeBall);
		dos.writeInt(gameSett.activeBall);
		dos.writeInt(gameSett.activeCourt);
		dos.writeInt(gameSett.level);
		for(int i = 0; i < gameSett.balls.length; i++) {
			dos.writeInt(gameSett.balls[i]);
		}
		for(int i = 0; i < gameSett.courts.length; i++) {
			dos.writeInt(gameSett.courts[i]);
		}
	}

	/**
	 * Fields must be read in exactly the order save wrote them. The loop counts come from a fresh
	 * SavedSettData's array sizes, so changing either array length changes the record format.
	 */
	public void load(DataInputStream dis, String rmsName) throws IOException {
		sett.removeAllElements();
		if(dis.readInt() != 0) {
			SavedSettData gameSett = new SavedSettData();
			gameSett.coins = dis.readInt();
			gameSett.isMusicOn = dis.readBoolean();
			gameSett.isNotfirstGame = dis.readBoolean();
			gameSett.activeCourt = dis.readInt();
			gameSett.activeBall = dis.readInt();
			gameSett.activeBall = dis.readInt();
			gameSett.activeCourt = dis.readInt();
			gameSett.level = dis.readInt();
			for(int i = 0; i < gameSett.balls.length; i++) {
				gameSett.balls[i] = dis.readInt();
			}
			for(int i = 0; i < gameSett.courts.length; i++) {
				gameSett.courts[i] = dis.readInt();
			}
			sett.addElement(gameSett);
		}
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(0);
	}

	public void saveGame(SavedSettData savIt) {
		if(sett.size() > 0) {
			sett.setElementAt(savIt, 0);
		}else {
			sett.addElement(savIt);
		}
	}
}
