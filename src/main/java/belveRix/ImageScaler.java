package belveRix;

import javax.microedition.lcdui.Image;

public final class ImageScaler {

    /**
     * The exit button, drawn at the bottom right corner. RobotCop loads it before the canvas is
     * built.
     */
    public static Image exitImage;

    /**
     * Returns the image resized to exactly width by height, taking the nearest pixel and keeping
     * the transparency.
     */
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division picks the source row: for a 100 high source drawn 50 high, target
            // row 7 reads source row 14.
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                // Columns are picked the same way.
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        // true keeps each pixel's alpha; a width or height of 0 or less makes createRGBImage
        // throw.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
