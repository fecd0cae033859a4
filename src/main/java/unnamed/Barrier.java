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
     * resetBarrier and all instances share.
     */
    public static Sprite barrierSprite;
    public static Sprite hitSprite;
    public static Sprite crashSprite;
    private int tick;
    private Image bulletImage;
    public static Sprite carSprite;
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
        this.barrierSprite = new Sprite(runImage, runImage.getWidth() / 2, runImage.getHeight() / 2);
        this.hitSprite = new Sprite(slideImage, slideImage.getWidth() / 5, slideImage.getHeight());
        this.crashSprite = new Sprite(policeImage, policeImage.getWidth() / 4, policeImage.getHeight());

        this.carSprite = new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
    }

    public final void spawn() {
        barrierSprite.setPosition(screen.screenWidth,
            (3 * screen.screenHeight / 4) - barrierSprite.getHeight() / 2 - (screen.screenHeight / 10));
    }

    public final void move() {
        barrierSprite.nextFrame();
        // The sprite animates every frame but moves only every second frame, which halves its
        // speed.
        if (tick % 2 == 0) {
            barrierSprite.move(-screen.screenWidth / 80, 0);
        }
        tick++;
    }

    public final void reset() {
        resetFrame = 0;

        restFrame = resetFrame;

        hitSprite.setFrame(restFrame);
    }

    public final void animateHit() {
        // Frames 0 to 3 are the slide animation, and after frame 3 the sprite goes back to
        // restFrame.
        if (hitSprite.getFrame() >= 3) {
            hitSprite.setFrame(restFrame);
            return;
        }

        hitSprite.nextFrame();
        if (tick % 2 == 0) {
            hitSprite.move(-screen.screenWidth / 40, 0);
        }
        tick++;
    }

    public final void update() {
        // The police animation advances only once every three calls.
        if (policeTick % 3 == 0) {
            crashSprite.nextFrame();
        }
        policeTick++;
    }

    public final void updateCar() {
        // The escape starts only after the police animation reaches frame 3.
        if (crashSprite.getFrame() >= 3) {
            hitSprite.move(-screen.screenWidth / 80, 0);

            if (hitSprite.getX() < screen.screenWidth / 2) {
                // Past the middle of the screen, the sprite rests on frame 4, so later slides stay
                // there because getFrame() is at least 3.
                resetFrame = 4;

                restFrame = resetFrame;

                hitSprite.setFrame(restFrame);
            }
        }
    }

    public static void resetBarrier() {
        // The bullet is placed a third of the way down the runner, so initSprites must have run
        // already.
        carSprite.setPosition(barrierSprite.getX(), barrierSprite.getY() + barrierSprite.getHeight() / 3);
    }
}
