package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import belveRix.GameCanvas;
import belveRix.ImageScaler;

public final class Barrier {

    /**
     * Game canvas
     */
    private GameCanvas screen;
    private Image runImage;
    private Image slideImage;
    private Image policeImage;
    /**
     * The sprites are static, so the most recently created Barrier's sprites are the ones
     * placeBullet and all instances share.
     */
    public static Sprite runSprite;
    public static Sprite slideSprite;
    public static Sprite policeSprite;
    private int tick;
    private Image bulletImage;
    public static Sprite bulletSprite;
    private int policeTick;
    private int resetFrame;
    private int restFrame;

    public Barrier(GameCanvas canvas) {
        this.screen = canvas;
    }

    public final void load() {
        try {
            // On 240x320 this gives frames about 43x66 px. Each sheet is scaled to hold exactly
            // its frame count side by side, but for the runner's: it collides pixel-level, and
            // MicroEmulator finds such frames right only in a square grid, so its 4 are 2 x 2.
            int width = (int) (screen.screenWidth * 0.18125);
            int height = (int) (screen.screenHeight * 0.20833333333333337);
            this.runImage = ImageScaler.scale(Image.createImage("/res/item/player/horse1.png"), width * 2, height * 2);
            this.policeImage = ImageScaler.scale(Image.createImage("/res/item/player/police.png"), width * 4, height);
            this.slideImage = ImageScaler.scale(Image.createImage("/res/item/player/horse2.png"), width * 5, height);

            this.bulletImage = ImageScaler.scale(Image.createImage("/res/item/decorator/bulletR.png"),
                (int) (screen.screenWidth * 0.0475), (int) (screen.screenHeight * .015));

        } catch (Exception e) {
            System.out.println("Exce horce");
        }
    }

    public final void initSprites() {
        // The divisors must match the sheets chosen in load (2 x 2, 5, 4), or the frames will
        // not line up.
        this.runSprite = new Sprite(runImage, runImage.getWidth() / 2, runImage.getHeight() / 2);
        this.slideSprite = new Sprite(slideImage, slideImage.getWidth() / 5, slideImage.getHeight());
        this.policeSprite = new Sprite(policeImage, policeImage.getWidth() / 4, policeImage.getHeight());

        this.bulletSprite = new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
    }

    public final void spawn() {
        runSprite.setPosition(screen.screenWidth,
            (3 * screen.screenHeight / 4) - runSprite.getHeight() / 2 - (screen.screenHeight / 10));
    }

    public final void move() {
        runSprite.nextFrame();
        // The sprite animates every frame but moves only every second frame, which halves its
        // speed.
        if (tick % 2 == 0) {
            runSprite.move(-screen.screenWidth / 80, 0);
        }
        tick++;
    }

    public final void resetSlide() {
        resetFrame = 0;

        restFrame = resetFrame;

        slideSprite.setFrame(restFrame);
    }

    public final void slide() {
        // Frames 0 to 3 are the slide animation, and after frame 3 the sprite goes back to
        // restFrame.
        if (slideSprite.getFrame() >= 3) {
            slideSprite.setFrame(restFrame);
            return;
        }

        slideSprite.nextFrame();
        if (tick % 2 == 0) {
            slideSprite.move(-screen.screenWidth / 40, 0);
        }
        tick++;
    }

    public final void updatePolice() {
        // The police animation advances only once every three calls.
        if (policeTick % 3 == 0) {
            policeSprite.nextFrame();
        }
        policeTick++;
    }

    public final void escape() {
        // The escape starts only after the police animation reaches frame 3.
        if (policeSprite.getFrame() >= 3) {
            slideSprite.move(-screen.screenWidth / 80, 0);

            if (slideSprite.getX() < screen.screenWidth / 2) {
                // Past the middle of the screen, the sprite rests on frame 4, so later slides stay
                // there because getFrame() is at least 3.
                resetFrame = 4;

                restFrame = resetFrame;

                slideSprite.setFrame(restFrame);
            }
        }
    }

    public static void placeBullet() {
        // The bullet is placed a third of the way down the runner, so initSprites must have run
        // already.
        bulletSprite.setPosition(runSprite.getX(), runSprite.getY() + runSprite.getHeight() / 3);
    }
}
