/*
 * Draws text from a strip image whose glyphs sit side by side in the order of chars, each as wide
 * as its entry in widths. The constructor sums the widths into x offsets. stringWidth and
 * drawString look up each character, falling back to its upper-case form. Anything still missing
 * is treated as a space of spaceWidth, and every glyph adds extraSpace after it.
 */
package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from an image holding its glyphs side by side.
 */
public class GFont {
	private Image image;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private short extraSpace;
	private int spaceWidth;

	public GFont(Image image, char[] chars, short[] widths, short extraSpace, int spaceWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.extraSpace = extraSpace;
		this.spaceWidth = spaceWidth;
		offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++) {
			// Each glyph starts where the previous one ends; widths {5, 3, 4} give offsets {0, 5,
			// 8}.
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	public int getHeight() {
		return image.getHeight();
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		// The recursion stops because an upper-case character maps to itself; -1 means the font
		// has no glyph for it.
		return c == Character.toUpperCase(c) ? -1 : indexOf(Character.toUpperCase(c));
	}

	public int stringWidth(char[] text) {
		int width = 0;
		for (int i = 0; i < text.length; i++) {
			int index = indexOf(text[i]);
			width += (index < 0 ? spaceWidth : widths[index]) + extraSpace;
		}
		return width;
	}

	public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			// HCENTER moves the start left by half the string width and RIGHT by all of it; e.g.
			// width 41 with HCENTER moves it 20.
			x -= stringWidth(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		} else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
			// BOTTOM and BASELINE are both taken as the bottom of the image height.
			y -= getHeight();
		}
		for (int i = 0; i < text.length; i++) {
			int index = indexOf(text[i]);
			if (index < 0) {
				x += spaceWidth + extraSpace;
				continue;
			}
			g.drawRegion(image, offsets[index], 0, widths[index], getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			x += widths[index] + extraSpace;
		}
	}
}
