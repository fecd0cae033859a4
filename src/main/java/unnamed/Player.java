package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import belveRix.GameCanvas;
import belveRix.ImageScaler;

/**
 * The player. Its frames are the run frames 0 to 3, the shoot frames 4 to 6, the hurt frames
 * 7 to 9 and the punch frames 10 to 12; GameCanvas reads these numbers through getFrame(). They
 * are cut from a 4 x 4 grid: the sprite collides pixel-level, and MicroEmulator finds such frames
 * right only in a square grid.
 */
public final class Player {

    private GameCanvas screen;
    private Image image;
    private Image bulletImage;
    private Sprite sprite;
    /**
     * The sprite GameCanvas draws; resetGame sets it to playerSprite().
     */
    public Sprite bodySprite;
    public Sprite bulletSprite;
    private int punchTick;

    public Player(GameCanvas canvas) {
        this.screen = canvas;
    }

    public final void load() {
        try {
            // On 640x360 this gives frames of 80x75 px.
            int width = (int) (screen.screenWidth * 0.125);
            // The factor is 75/360.
            int height = (int) (screen.screenHeight * 0.20833333333333337);
            // Four frames each way: on 640 x 360 the sheet becomes 320 x 300.
            this.image = ImageScaler.scale(Image.createImage("/res/item/player/player.png"), width * 4, height * 4);

            // On 640 x 360 the bullet is 30 x 5 px.
            this.bulletImage = ImageScaler.scale(Image.createImage("/res/item/decorator/bulletR.png"),
                (int) (screen.screenWidth * 0.0475), (int) (screen.screenHeight * .015));
        } catch (Exception e) {
            // Only printed; initSprites then works on whatever image is still null.
            System.out.println("Exception in loading Player " + e);
        }
    }

    public final void initSprites() {
        // A quarter of the sheet each way gives 16 frames, numbered row by row.
        this.sprite = new Sprite(image, image.getWidth() / 4, image.getHeight() / 4);
        this.bulletSprite = new Sprite(bulletImage);
    }

    public final Sprite playerSprite() {
        return this.sprite;
    }

    /**
     * Stands the player on the road line, right of the police sprite, and parks the bullet.
     */
    public final void reset() {
        // PoliceSprite must be placed first. On 640 x 360 y = 270 - 37 - 36 = 197, the sprite's
        // middle a tenth of the screen above the three-quarter line.
        sprite.setPosition(PoliceSprite.sprite.getX() + PoliceSprite.sprite.getWidth(),
            (3 * screen.screenHeight / 4) - sprite.getHeight() / 2 - (screen.screenHeight / 10));
        bulletSprite.setPosition(0, 0);
        bulletSprite.setVisible(false);
    }

    public final void idle() {
        sprite.setFrame(0);
    }

    /**
     * Loops the run frames and plays the shoot frames once. The hurt and punch frames are moved
     * by updateHurt and updatePunch.
     */
    public final void update() {
        int frame = sprite.getFrame();
        // Frames 3 and 6 both return to 0, ending the run loop and the single shoot; frames above
        // 6 are left alone.
        if (frame == 3 || frame == 6) {
            sprite.setFrame(0);
        } else if (frame < 6) {
            sprite.nextFrame();
        }
    }

    public final void startShoot() {
        sprite.setFrame(4);
        // The bullet starts at the player's right edge, a third of the way down.
        bulletSprite.setPosition(sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight() / 3);
    }

    public final void updateHurt() {
        // Coming from any other frame, or from 9, restarts at 7, so the hurt frames loop 7, 8, 9.
        if (sprite.getFrame() < 7 || sprite.getFrame() >= 9) {
            sprite.setFrame(7);
        } else {
            sprite.nextFrame();
        }
    }

    public final void startPunch() {
        punchTick = 0;
        sprite.setFrame(10);
    }

    /**
     * Holds each punch frame for 5 updates, 15 in all, long enough for a hurdle to pass, then
     * runs again. Outside a punch it changes nothing.
     */
    public final void updatePunch() {
        // Frames 0 to 9 are not punch frames.
        if (sprite.getFrame() <= 9) {
            return;
        }
        punchTick++;
        if (punchTick < 15) {
            // Start plus ticks 1 to 4 show 10, ticks 5 to 9 show 11, ticks 10 to 14 show 12.
            sprite.setFrame(10 + punchTick / 5);
        } else {
            sprite.setFrame(0);
        }
    }
}
