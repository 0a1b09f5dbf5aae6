/*
 * Keeps a box's place, size and text, and a pixel scroll offset that moves in LINE_HEIGHT steps;
 * setText returns the offset to the top.
 */
package Class;

/**
 * A text in a box that scrolls line by line.
 */
public class ScrollableTextFieldExt {

    private static final int LINE_HEIGHT = 15;

    private int x;
    private int y;
    private int width;
    private int height;
    private String text = "";
    private int scrollY = 0;

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setXYCordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
        scrollY = 0;
    }

    public void scrollUp() {
        // scrollY starts at 0 and only moves in steps of 15, so this check keeps it from going
        // below 0.
        if (scrollY > 0) {
            scrollY -= LINE_HEIGHT;
        }
    }

    public void scrollDown() {
        scrollY += LINE_HEIGHT;
    }
}
