/*
 * Reads a UTF-8 resource of lines "id=text" into a table from number to text. getHashedString
 * returns the text for an id, or an empty string when there is none.
 */
package sk.minotra.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import sk.minotra.X;

/**
 * The texts of one language, read from a file of lines "number=text".
 */
public class ResourceBundle {
	private Hashtable texts = new Hashtable();

	public ResourceBundle(X midlet, String path) {
		try {
			InputStream in = midlet.getClass().getResourceAsStream(path);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				c = reader.read();
				// End of stream also flushes the last line, which may lack a newline; trim removes
				// a trailing carriage return.
				if (c == '\n' || c == -1) {
					addLine(line.toString().trim());
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			} while (c != -1);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addLine(String line) {
		int split = line.indexOf('=');
		// Lines with no '=' or starting with it are skipped, and the text after the first '=' is
		// kept whole, including any later '='.
		if (split > 0) {
			texts.put(new Integer(Integer.parseInt(line.substring(0, split).trim())), line.substring(split + 1));
		}
	}

	public String getHashedString(int id) {
		String text = (String) texts.get(new Integer(id));
		return text == null ? "" : text;
	}
}
