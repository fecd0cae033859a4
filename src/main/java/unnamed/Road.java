/*
 * Scrolls a strip of four screen-sized background images right to left. Two copies of the strip
 * are drawn, at offsetA and offsetB. Call load once, then reset to set the offsets and a speed
 * chosen by GameConfig.difficulty. After that, scroll and draw run each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belveRix.GameCanvas;
import belveRix.GameConfig;
import belveRix.ImageScaler;

/**
 * Manages game background scrolling
 */
public final class Road {

    /**
     * Game canvas
     */
    private GameCanvas screen;
    private int backgroundCount = 4;
    private Image[] images = new Image[backgroundCount];
    private int offsetA;
    private int offsetB;
    public int scrollSpeed;

    public Road(GameCanvas canvas) {
        this.screen = canvas;
    }

    public final void reset() {
        this.offsetA = 0;
        // B starts one whole strip right of A, which is 960 px on a 240-wide screen.
        this.offsetB = this.offsetA + (backgroundCount * screen.screenWidth);

        // On 240 width the speeds are C 8, R 9, P 12, and 6 for anything else.
        if ("C".equals(GameConfig.difficulty)) {
            this.scrollSpeed = screen.screenWidth / 30;
        } else if ("R".equals(GameConfig.difficulty)) {
            this.scrollSpeed = screen.screenWidth / 25;
        } else if ("P".equals(GameConfig.difficulty)) {
            this.scrollSpeed = screen.screenWidth / 20;
        } else {
            this.scrollSpeed = screen.screenWidth / 35;
        }
    }

    /**
     * Loads the background images scaled to the screen size
     */
    public final void load() {
        // The try wraps the whole loop, so one failed image stops loading and leaves the images
        // after it null.
        try {
            int width = screen.screenWidth;
            int height = screen.screenHeight;

            for (int i = 0; i < backgroundCount; i++) {
                images[i] = ImageScaler.scale(Image.createImage("/res/items/backgrounds/" + i + ".png"), width, height);
            }
        } catch (Exception e) {
            System.out.println("Exce background " + e);
        }
    }

    /**
     * Draws background
     */
    public final void draw(Graphics g) {
        // Draws eight images per frame. Anchor 0 is treated as TOP|LEFT.
        for (int i = 0; i < backgroundCount; i++) {
            g.drawImage(this.images[i], this.offsetA + i * screen.screenWidth, 0, 0);
            g.drawImage(this.images[i], this.offsetB + i * screen.screenWidth, 0, 0);
        }
    }

    /**
     * With a 960 strip and speed 8, A and B move 8 left each frame. B is then rebuilt from A
     * through getWidth, so B stays at A + 960. When A reaches -968, B is -8, so A takes B's value
     * of -8 and B becomes 952.
     */
    public final void scroll() {
        offsetA -= scrollSpeed;
        offsetB -= scrollSpeed;
        if (offsetB < 0) {
            offsetA = offsetB;
        }
        if (offsetA < 0) {
            offsetB = offsetA + backgroundCount * screen.getWidth();
        }
    }
}
