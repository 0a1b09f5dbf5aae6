package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes and reads one record of a record store.
 */
public interface RMSHandler {
	/**
	 * save and setDefault must write the layout that load reads, because a newly created store is
	 * loaded from setDefault's output.
	 */
	void save(DataOutputStream dos, String rmsName) throws IOException;

	void load(DataInputStream dis, String rmsName) throws IOException;

	void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
