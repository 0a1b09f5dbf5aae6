/*
 * Word-wraps a text for a GFont. prepareText splits it at spaces and newlines, joins words while
 * the line still fits the width, and stores the lines. drawText draws them one font height apart,
 * going down from the top of the rectangle. A word wider than the width stays whole on a line of
 * its own.
 */
package sk.minotra.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * A text broken into lines that fit a width.
 */
public class PreparedText {
	private GFont font;
	private Vector lines = new Vector();

	public PreparedText(GFont font) {
		this.font = font;
	}

	public void prepareText(String text, int width) {
		lines.removeAllElements();
		StringBuffer line = new StringBuffer();
		int start = 0;
		// The <= lets one last pass take the final word, which is empty when the text ends with a
		// separator.
		while (start <= text.length()) {
			int end = start;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A line is only broken when it already holds text, so an overlong word is never
			// split.
			if (line.length() > 0 && font.stringWidth(joined.toCharArray()) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
				line.append(word);
			} else {
				line.setLength(0);
				line.append(joined);
			}
			// A newline ends the line right after its word.
			if (end < text.length() && text.charAt(end) == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			start = end + 1;
		}
		lines.addElement(line.toString());
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	public void drawText(Graphics g, Rectangle rect, int anchor) {
		int x = (anchor & Graphics.HCENTER) != 0 ? rect.getCenterX() : (anchor & Graphics.RIGHT) != 0 ? rect.getRight() : rect.x;
		int y = rect.y;
		for (int i = 0; i < lines.size(); i++) {
			// Vertical anchors are dropped; lines always run down from rect.y.
			font.drawString(g, ((String) lines.elementAt(i)).toCharArray(), x, y, (anchor & ~Graphics.VCENTER & ~Graphics.BOTTOM) | Graphics.TOP);
			y += font.getHeight();
		}
	}
}
