/*
 * Bitmap helpers for MIDP images: a whole-number percentage and two resamplers. Both resamplers
 * copy the source's ARGB pixels into an int array with getRGB, map every destination pixel back to
 * one source pixel, and build a new image with alpha kept; the source image is left as it is.
 */
package Class;

import javax.microedition.lcdui.Image;

/**
 * Image helpers shared by the canvases.
 */
public class CommanFunctions {

    /**
     * Multiplies before dividing so small totals keep precision, then truncates: 240 at 15 percent
     * gives 3600 / 100 = 36. The product total * percent must fit in an int.
     */
    public static int getPercentage(int total, int percent) {
        return total * percent / 100;
    }

    /**
     * Scale an image to the given size, pixel by pixel
     */
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling by integer division, which rounds down: shrinking a
                // width of 100 to 40, x = 39 reads source column 39 * 100 / 40 = 97.
                pixels[y * width + x] = sourcePixels[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Rotate an image clockwise around its center; the result is large
     * enough to hold the whole rotated image
     */
    public static Image rotateImage(Image source, float degrees) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // The +1 covers the truncated fraction: a 20 by 10 image at 90 degrees becomes 10 + 1 = 11
        // wide and 20 + 1 = 21 high.
        int width = (int) (Math.abs(sourceWidth * cos) + Math.abs(sourceHeight * sin)) + 1;
        int height = (int) (Math.abs(sourceWidth * sin) + Math.abs(sourceHeight * cos)) + 1;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - width / 2.0;
                double dy = y - height / 2.0;
                int sx = (int) (dx * cos + dy * sin + sourceWidth / 2.0);
                int sy = (int) (-dx * sin + dy * cos + sourceHeight / 2.0);
                // Destination pixels that map outside the source stay 0, which is fully
                // transparent, so the corners of the larger box are see-through.
                if (sx >= 0 && sx < sourceWidth && sy >= 0 && sy < sourceHeight) {
                    pixels[y * width + x] = sourcePixels[sy * sourceWidth + sx];
                }
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
