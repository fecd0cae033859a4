/*
 * Shows one hurdle obstacle as a sprite on the game canvas. Its size and position are fractions of
 * the canvas screenWidth and screenHeight. The calls must run in order: loadImage picks and scales
 * the picture, createSprite wraps it, and spawn places it. After that, move and draw run each
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import belveRix.GameCanvas;
import belveRix.ImageScaler;

public final class Enemy {

    private GameCanvas screen;
    private Image image;

    private Sprite sprite;

    public Enemy(GameCanvas canvas) {
        this.screen = canvas;
    }

    /**
     * m picks hurdle 0 or 1, and both are scaled alike. On 240x320 that gives 33x32 px. Any other
     * m leaves image as it was.
     */
    public final void loadImage(int m) {
        try {
            if (m == 0) {
                int width = (int) (screen.screenWidth * 0.140625);
                int height = (int) (screen.screenHeight * 0.1);

                image = ImageScaler.scale(Image.createImage("/res/item/hurdles/hurdle_" + m + ".png"), width, height);
            } else if (m == 1) {
                int width = (int) (screen.screenWidth * 0.140625);
                int height = (int) (screen.screenHeight * 0.1);

                image = ImageScaler.scale(Image.createImage("/res/item/hurdles/hurdle_" + m + ".png"), width, height);
            }
        } catch (Exception e) {
            System.out.println("Exception in loading Player " + e);
        }
    }

    /**
     * The sprite is a single frame of the whole image, so loadImage must have run first.
     */
    public final void createSprite() {
        sprite = new Sprite(image);
    }

    public final Sprite getSprite() {
        return this.sprite;
    }

    /**
     * x = screenWidth starts the hurdle just past the right edge. On 240x320, y = 240 - 32 = 208.
     * Any other m leaves the position unchanged.
     */
    public final void spawn(int m) {
        if (m == 0) {
            sprite.setPosition(screen.screenWidth,
                (3 * screen.screenHeight / 4) - (screen.screenHeight / 10));
        } else if (m == 1) {
            sprite.setPosition(screen.screenWidth,
                (3 * screen.screenHeight / 4) - (screen.screenHeight / 10));
        }
    }

    public final void draw(Graphics g) {
        sprite.paint(g);
    }

    /**
     * The sprite moves by dx as given, so callers pass a negative value to move left. The
     * parameter dy is ignored.
     */
    public final void move(int dx, int dy) {
        sprite.move(dx, 0);
    }
}
