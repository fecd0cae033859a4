/*
 * Runs the main screen of a side-scrolling game: it loads and scales the art, holds every flag and
 * counter of a round, and both advances and draws the game inside paint. A java.util.Timer is
 * scheduled once with a GameTimerTask. The key and pointer handlers only flip flags such as
 * punching, shooting, paused and running, and the next paint acts on them. In a running frame the
 * road scrolls, enemy contact costs lives, enemies and runners spawn from one shared spawnTimer,
 * and bullets move. The round ends when lives reach zero or the stage reaches 6, and a third
 * bullet hit also empties lives. Game over then hands control to the help screen or to a score
 * panel, and resetGame restores the starting state.
 */
package belveRix;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Barrier;
import unnamed.Enemy;
import unnamed.KeyValueStore;
import unnamed.PoliceSprite;
import unnamed.Player;
import unnamed.Road;
import unnamed.SoundPlayer;

/**
 * Because the update step sits inside paint, the game advances exactly once per paint call, not on
 * its own clock.
 */
public final class GameCanvas extends Canvas {

    /**
     * Created only once, in init; the null check there stops a second schedule if init were run
     * again.
     */
    private Timer timer;

    /**
     * Only one playable item exists, so menuSelection values 0 and menuItemCount + 1 (that is, 2)
     * stand for the top and bottom bars, and 1 means the game itself.
     */
    private int menuItemCount = 1;
    public int screenHeight = ScreenSize.HEIGHT;
    public int screenWidth = ScreenSize.WIDTH;
    /**
     * Height in pixels of the top and bottom menu bands; it sets where the selection bars and the
     * title and bottom images are drawn, and where pointer taps count as menu taps.
     */
    private int menuMargin = 0;
    /**
     * Index into the 0..2 menu range; only the value 1 lets handleMenuSelect resume play instead
     * of opening a URL.
     */
    private int menuSelection = 1;
    /**
     * Wrap limits for menu navigation, worked out in init from selectableFlags.
     */
    private int firstSelectable, lastSelectable;
    /**
     * With both entries true, init gives firstSelectable 0 and lastSelectable 2, so both bars can
     * be selected.
     */
    private static boolean[] selectableFlags = {true, true};

    /**
     * Kept up to date by sizeChanged; when it is false, paint shows only a message, and the key
     * and pointer-release handlers ignore input.
     */
    private boolean sizeSupported = true;

    /**
     * Static and set from many places; the update step in paint runs only while this is true, and
     * keyReleased acts only while it is true.
     */
    public static boolean running = true;

    // Fonts
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD, Font.SIZE_SMALL);

    //States
    public static int STATE_PLAY = 1;
    private static int STATE_PAUSED = 2;
    public static int STATE_INFO = 3;
    /**
     * Static, so the help screen code can see and change it; paint draws the game only in
     * STATE_PLAY and draws the help screen only in STATE_INFO.
     */
    public static int gameState = STATE_PLAY;

    // References
    private RobotCop midlet;

    // Nodes
    private Road road;
    
    /**
     * The size of the enemies array; every enemy loop and the random spawn choice use this value.
     */
    private int enemyCount = 2;
    /**
     * One loop index shared by every loop in this class, so a loop in one method must not be
     * running while another method's loop uses it.
     */
    private int i;
    
    private Enemy enemies[] = new Enemy[enemyCount];
    private Player player;
    private Barrier barrier;
    private PoliceSprite police;
    private SoundPlayer sounds;
    private HelpScreen helpScreen;

    // Counters
    private int frameCounter;
    public int animTick;
    private double score;
    private double highScore = 0;
    /**
     * Raised twice per running frame, once before the runner check; the enemy check therefore sees
     * only even values and the runner check only odd ones.
     */
    private int spawnTimer;
    /**
     * The enemy now on screen; only this one is moved, shown and checked for leaving the screen.
     */
    private int enemyIndex;
    /**
     * Hits taken from enemies; it starts at 5, each contact lowers it, a bullet that empties
     * livesLeft forces it to 0, and 0 starts the death delay.
     */
    private int lives;
    /**
     * Frames the kick speed-up has run; it is set back to 0 on each press of 6 and capped at 15 in
     * paint.
     */
    private int cooldown;
    /**
     * Frames of the hurt pose; after 15 the player goes back to idle and the road scroll speed is
     * restored.
     */
    private int hurtCounter;
    /**
     * Stage count starting at 1. It rises each time the police sprite reaches x == stage * 25, and
     * reaching 6 ends the game.
     */
    private int stage;
    /**
     * One delay counter for three things: the death delay, the stage-6 delay and the police-sprite
     * fade. Whichever runs first leaves its count for the next.
     */
    private int hitTimer;
    /**
     * Bullet hits allowed before death; it starts at 3, and only livesLeft reaching 0 affects the
     * game, by forcing lives to 0.
     */
    private int livesLeft;

    // States
    public boolean gameOver;
    public boolean paused;
    public boolean showingTitle;
    private boolean finished;
    private boolean bonusPending;
    /**
     * Set on enemy contact; it blocks more contact damage until the next enemy or runner spawns,
     * and it removes the 10-point reward for an enemy that leaves the screen.
     */
    private boolean hitThisEnemy;
    private boolean enemyOnScreen;
    private boolean punching;
    private boolean hurt;
    private boolean kicking;
    /**
     * True from a runner's spawn until it is shot or leaves the left edge; while it is set no
     * enemy spawns, and shooting is allowed only then.
     */
    private boolean runnerOnScreen;
    /**
     * Set when the runner releases its bullet; only then does the runner's bullet move left each
     * frame.
     */
    private boolean bulletFired;
    private boolean shooting;
    private boolean lostLife;
    private boolean runnerShot;
    private boolean runnerHit;
    /**
     * Cleared at each runner spawn, so each runner's bullet can cost at most one of livesLeft.
     */
    private boolean hitByBullet;

    // Images
    private Image scoreImage;
    private Image soundImage;
    private Image pauseImage;
    private Image decoratorImage;
    private Image gameOverImage;
    private Image readyImage;
    private Image pauseOverlay;
    /**
     * Two-frame sprites; for the pause button frame 0 means paused, and for the sound button frame
     * 0 means sound is on.
     */
    private Sprite pauseButton, soundButton;
    private Image upArrowImage;
    private Image downArrowImage;
    private Sprite upArrow, downArrow;

    public static Image helpImage;

    /**
     * Takes the MIDlet so it can exit the game and open platform URLs, and hands the same MIDlet
     * to the help screen.
     */
    GameCanvas(RobotCop midlet) {

        setFullScreenMode(true);
        this.midlet = midlet;
        // Screens up to 320 px tall get a 35 px menu band, and taller screens get 50 px.
        if (screenHeight <= 320) {
            menuMargin = 35;
        } else {
            menuMargin = 50;
        }

        helpScreen = new HelpScreen(this.midlet);

        init();
    }

    /**
     * Builds every game object, loads their art, cuts the sprites, resets the round and starts the
     * timer. initSprites has to come before resetGame because resetGame positions the arrows and
     * buttons that initSprites creates.
     */
    private void init() {

        road = new Road(this);
        for (i = 0; i < enemyCount; i++)
            enemies[i] = new Enemy(this);
        barrier = new Barrier(this);
        player = new Player(this);
        police = new PoliceSprite(this);
        sounds = new SoundPlayer();

        // A disabled top bar moves the lower wrap limit to 1, and a disabled bottom bar moves the
        // upper limit to menuItemCount.
        if (selectableFlags[0]) {
            firstSelectable = 0;
        } else {
            firstSelectable = 1;
        }
        if (selectableFlags[1]) {
            lastSelectable = menuItemCount + 1;
        } else {
            lastSelectable = menuItemCount;
        }

        // Any IOException from any image load is printed and ends loading at that point; the steps
        // after the catch still run.
        try {

            Image temp = Image.createImage("/res/add.png");
            // The scaled result is kept only in the local variable temp.
            temp = ImageScaler.scale(temp, screenWidth, 50);

            gameOverImage = Image.createImage("/res/items/score/gameover.png");
            gameOverImage = ImageScaler.scale(gameOverImage, (int) (screenWidth * 0.6125), (int) (screenHeight * 0.21666666666666667));

            pauseOverlay = Image.createImage("/res/items/score/pause.png");
            pauseOverlay = ImageScaler.scale(pauseOverlay, (int) (screenWidth * 0.6125), (int) (screenHeight * 0.21666666666666667));

            readyImage = Image.createImage("/res/items/score/ready.png");
            readyImage = ImageScaler.scale(readyImage, screenWidth, (int) (screenHeight * 0.5833333333333334));

            scoreImage = Image.createImage("/res/items/score/score.png");
            scoreImage = ImageScaler.scale(scoreImage, (int) (screenWidth * 0.21875), (int) (screenHeight * 0.1625));
            soundImage = Image.createImage("/res/sound.png");
            // The width is doubled after the int cast, so initSprites can split the image into two
            // frames of equal whole width; a Sprite's image width must be an exact multiple of its
            // frame width.
            soundImage = ImageScaler.scale(soundImage, (int) (screenWidth * 0.08125) * 2, (int) (screenHeight * 0.10416666666666669));
            pauseImage = Image.createImage("/res/pause.png");
            pauseImage = ImageScaler.scale(pauseImage, (int) (screenWidth * 0.08125) * 2, (int) (screenHeight * 0.10416666666666669));

            decoratorImage = Image.createImage("/res/item/decorator/score.png");
            decoratorImage = ImageScaler.scale(decoratorImage, screenWidth, (int) (screenHeight * 0.5833333333333334));

            upArrowImage = Image.createImage("/res/item/decorator/up.png");
            downArrowImage = Image.createImage("/res/item/decorator/down.png");

            helpImage = Image.createImage("/res/items/score/help.png");
            helpImage = ImageScaler.scale(helpImage, screenWidth, (int) (screenHeight * 0.5833333333333334));
            
            helpScreen.setSize(screenWidth, screenHeight);

            road.load();
            for (i = 0; i < enemyCount; i++)
                enemies[i].loadImage(i);
            
            player.load();
            barrier.load();
            police.loadImage();
               

        } catch (IOException ex) {
            System.out.println("Exception loadImage--MyGameCanvas "
                    + ex);
        }

        // Cuts the loaded images into sprites; this needs the image fields filled by the try block
        // above.
        initSprites();
        resetGame();

        if (timer == null) {
            timer = new Timer();

            // Under java.util.Timer this runs the task on a background thread, first after 100 ms
            // and then every 50 ms.
            timer.schedule(new GameTimerTask(this),
                    100, 50);
        }
    }

    /**
     * Restores the title-screen state: the title is showing, nothing is running, all actors are
     * hidden or repositioned, the score is 0, livesLeft is 3, lives is 5, stage is 1 and
     * spawnTimer is 50. The fields kicking, cooldown, hurtCounter, hitTimer and hitByBullet are
     * left as they were.
     */
    public final void resetGame() {

        player.bodySprite = player.playerSprite();
        livesLeft = 3;
        showingTitle = true;
        paused = false;
        gameOver = false;
        bonusPending = false;
        punching = false;
        running = false;
        enemyOnScreen = false;
        runnerOnScreen = false;
        runnerShot = false;
        runnerHit = false;
        finished = false;
        hitThisEnemy = false;
        hurt = false;
        bulletFired = false;
        shooting = false;
        lostLife =false;
        menuSelection = 1;
        animTick = 0;

        // The down arrow (the shoot control) sits at the left edge and the up arrow (the punch
        // control) at the right edge, both a third of the way down the screen.
        downArrow.setPosition(0, screenHeight / 3);
        upArrow.setPosition(screenWidth - downArrow.getWidth(), screenHeight / 3);

        road.reset();

        // Pause button frame 1 means not paused, and sound button frame 0 means sound is on.
        pauseButton.setPosition(0, screenHeight - pauseButton.getHeight());
        pauseButton.setFrame(1);
        soundButton.setFrame(0);
        barrier.slideSprite.setVisible(false);
        barrier.policeSprite.setVisible(false);
        soundButton.setPosition(0, 0);

        for (i = 0; i < enemyCount; i++)
            enemies[i].getSprite().setVisible(false);

        barrier.runSprite.setVisible(false);
        barrier.bulletSprite.setVisible(false);
        player.bulletSprite.setVisible(false);
        police.updatePosition();

        player.reset();

        player.idle();

        frameCounter = 0;
        score = 0;
        // Starting at 50 with two increments per frame, the enemy check first sees 100 on the 26th
        // running frame, and the runner check first sees 75 on the 13th.
        spawnTimer = 50;
        // Five hits before death; the police sprite moves toward stage * 25 on each hit.
        lives = 5;
        stage = 1;
    }

    /**
     * Any size other than the fixed ScreenSize dimensions is treated as unsupported; the flag goes
     * back to true once the original size returns.
     */
    protected final void sizeChanged(int width, int height) {
        if (width != ScreenSize.WIDTH || height != ScreenSize.HEIGHT) {
            sizeSupported = false;
        } else {
            sizeSupported = true;
        }
    }
    
    /**
     * Draws the frame and, in the play state, also steps the game: it moves actors, resolves hits,
     * scores, tracks stages and handles the game-over countdown. The order matters, because
     * drawing happens before the update step, so changes show on the next paint.
     */
    protected final void paint(Graphics g) {
        if (!sizeSupported) {
            // Stopping the game here means that going back to the supported size leaves the game
            // halted until an input sets running again.
            running = false;

            final int w = getWidth();
            final int h = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, w, h);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", w / 2, 55,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", w / 2, 75,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", w / 2, 95,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", w / 2, 115,
                    Graphics.TOP | Graphics.HCENTER);
            return;
        }
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Clipping to the fixed game size keeps drawing inside ScreenSize even when the canvas
        // reports other dimensions.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);

        //Play state...
        if (gameState == STATE_PLAY) {
            // Draw the road
            road.draw(g);

            // Actors and the score box are hidden on the title screen and after the score panel
            // has appeared.
            if (!finished && !showingTitle) {
                // score
                g.drawImage(scoreImage, screenWidth - scoreImage.getWidth(), 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("Score", screenWidth - scoreImage.getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
                g.drawString((int) score + " ", screenWidth - scoreImage.getWidth() / 2, 18, Graphics.TOP | Graphics.HCENTER);

                // Draw entities
                for (i = 0; i < enemyCount; i++)
                    enemies[i].draw(g);
                police.paintSprite(g);
                player.bodySprite.paint(g);
                player.bulletSprite.paint(g);
                barrier.runSprite.paint(g);
                barrier.slideSprite.paint(g);
                barrier.policeSprite.paint(g);
                barrier.bulletSprite.paint(g);
            }
            // The on-screen arrows are drawn only when ScreenSize enables touch controls.
            if (ScreenSize.showControls) {
                downArrow.paint(g);
                upArrow.paint(g);
            }
            if (showingTitle) {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            // This check also keeps the pause button frame in step with the paused flag on every
            // paint, whatever changed paused.
            if (paused) {
                //Show pause overlay...
                g.drawImage(pauseOverlay, screenWidth / 2 - pauseOverlay.getWidth() / 2, screenHeight / 2 - pauseOverlay.getHeight() / 2, 0);
                // Called on every paint while paused, as it is on every paint during game over.
                sounds.playLoop(1);
                pauseButton.setFrame(0);
            } else {
                pauseButton.setFrame(1);
            }

            // ================= Update =====================
            if (running && !gameOver && !paused && !showingTitle) {

                // Everything in this block runs only while the game is running, not over, not
                // paused and not on the title.
                road.scroll();

                // player is attacking
                if (punching) {
                    player.updatePunch();
                }
                // A press of the punch key speeds the road up for at most 15 frames.
                if (kicking) {
                    // With a screen width of 240, a kick scrolls at 240 / 25 = 9 px per frame for
                    // up to 15 frames, then drops back to 240 / 30 = 8 px.
                    if (cooldown < 15) {
                        cooldown++;
                        road.scrollSpeed = screenWidth / 25;
                    } else {
                        kicking = false;
                        road.scrollSpeed = screenWidth / 30;
                    }
                }

                // Collision runs before spawning, so a newly spawned enemy is tested only from the
                // next frame on.
                checkCollision();
                //enemies motion
                if (!runnerOnScreen && !enemyOnScreen && spawnTimer % 100 == 0) {
                    // A new Random is created for each spawn and picks one of the enemyCount
                    // enemies; an enemy spawns only when spawnTimer is a multiple of 100 and no
                    // enemy or runner is on screen.
                    enemyIndex = new Random().nextInt(enemyCount);
                    enemyOnScreen = true;
                    hitThisEnemy = false;
                    enemies[enemyIndex].spawn(enemyIndex);
                }
                // This first increment makes the runner check below see odd values.
                spawnTimer++;

                if (enemyOnScreen) {
                    enemies[enemyIndex].getSprite().setVisible(true);

                    // While the player is hurt, the enemy stays in place instead of moving left by
                    // screenWidth / 40 (6 px at width 240).
                    if (!hurt)
                        enemies[enemyIndex].move(-screenWidth / 40, 0);
                    else
                        enemies[enemyIndex].move(0, 0);

                    // An enemy is counted as gone only once its right edge has passed x = 0; it
                    // gives 10 points only if it never touched the player.
                    if (enemies[enemyIndex].getSprite().getX() + enemies[enemyIndex].getSprite().getWidth() < 0) { // enemy passes offscreen
                        enemyOnScreen = false;
                        enemies[enemyIndex].getSprite().setVisible(false);
                        if (!hitThisEnemy)
                            score += 10;
                    }
                }

                // Counted only while running; the game-over countdown later reads frameCounter %
                // 150, so the value left here sets how long the game-over image stays up.
                if (frameCounter > 10000)
                    frameCounter = 0;
                else
                    frameCounter++;

                // This check sees the odd values of spawnTimer (51, 53, ...), so a runner comes at
                // odd multiples of 75: 75, 225, 375 and so on.
                if (!runnerShot && !runnerOnScreen && spawnTimer % 75 == 0) {
                    runnerOnScreen = true;
                    hitThisEnemy = false;
                    hitByBullet = false;
                    barrier.spawn();
                }
                // The second increment brings spawnTimer back to an even value for the next
                // frame's enemy check.
                spawnTimer++;

                if (runnerOnScreen) {
                    barrier.runSprite.setVisible(true);
                    barrier.move();
                }

                // For 15 frames the hurt animation plays and the road stops; then the player goes
                // back to idle and the scroll speed goes back to screenWidth / 30.
                if (hurt) {
                    if (hurtCounter < 15) {
                        hurtCounter++;
                        player.updateHurt();
                        // A kick running at the same time is overridden here, because this line
                        // runs after the kick code.
                        road.scrollSpeed = 0;
                    } else {
                        hurtCounter = 0;
                        hurt = false;
                        player.idle();
                        road.scrollSpeed = screenWidth / 30;
                    }
                }

                // A shot counts if the bullet touches the runner or has passed its middle, so a
                // fast bullet cannot skip over it between frames.
                if (shooting && (player.bulletSprite.collidesWith(barrier.runSprite, true) || player.bulletSprite.getX() > barrier.runSprite.getX() + barrier.runSprite.getWidth() / 2)) {
                    // runnerHit makes the 50 points and slide setup happen once per runner until it
                    // leaves the screen.
                    if (!runnerHit) {
                        runnerHit = true;
                        score += 50;
                        barrier.slideSprite.setPosition(barrier.runSprite.getX(), barrier.runSprite.getY());
                        barrier.policeSprite.setPosition(barrier.runSprite.getX(), barrier.runSprite.getY());
                        runnerOnScreen = false;
                        barrier.runSprite.setVisible(false);
                        barrier.slideSprite.setVisible(true);
                        barrier.resetSlide();
                        barrier.policeSprite.setVisible(true);
                        barrier.policeSprite.setFrame(0);
                        runnerShot = true;
                    }
                } else if (!hitByBullet && player.playerSprite().collidesWith(barrier.bulletSprite, true)) {// the bullet hits the player
                    // Each bullet costs one of livesLeft, once, and the third ends the game.
                    hitByBullet = true;
                    livesLeft--;
                    if (livesLeft == 0) {
                        lives = 0;
                    }
                }

                //Move
                player.update();
                // The runner's bullet moves left by a quarter of the screen width each frame; the
                // player's bullet moves right by a sixth.
                if (bulletFired)
                    barrier.bulletSprite.move(-screenWidth / 4, 0);

                if (shooting) {
                    player.bulletSprite.setVisible(true);
                    player.bulletSprite.move(screenWidth / 6, 0);
                }

                // The bullet is released once the runner comes within 10 px of the player's right
                // edge.
                if (runnerOnScreen && barrier.runSprite.getX() < player.playerSprite().getX() + player.playerSprite().getWidth() + 10) {
                    // This runs on every frame in which the runner is inside the range, so
                    // placeBullet and the firing sound may repeat on each of those frames.
                    barrier.placeBullet();
                    barrier.bulletSprite.setVisible(true);
                    bulletFired = true;
                    // The firing sound needs both the sound button in its on frame and
                    // Resources.isSoundOn.
                    if (soundButton.getFrame() == 0 && !gameOver) {
                        if (Resources.isSoundOn()) {
                            sounds.play(2);
                        }
                    }
                }

                // Once the player's bullet is past the right edge, it is hidden and moved to 0,0,
                // and shooting stops, so bullets stop counting as hits.
                if (player.bulletSprite.getX() > screenWidth) {//off right
                    player.bulletSprite.setVisible(false);
                    player.bulletSprite.setPosition(0, 0);
                    shooting = false;
                }

                // A runner that passed unshot ends here, so the next runner and hurdles can come.
                if (barrier.runSprite.getX() + barrier.runSprite.getWidth() < 0) { //off left
                    runnerOnScreen = false;
                    bulletFired = false;
                    barrier.bulletSprite.setVisible(false);
                    barrier.placeBullet();
                }
                // The death delay counts hitTimer up to 15 and on the next frame sets gameOver, so
                // the death takes 16 frames if hitTimer starts at 0.
                if (lives == 0) {	// player is dead
                    barrier.bulletSprite.setVisible(false);
                    if (hitTimer < 15)
                        hitTimer++;
                    else {
                        hitTimer = 0;
                        gameOver = true;
                    }

                }
                // Stage 6 uses the same 16-frame delay as death; both share hitTimer.
                if (stage == 6) {// player cannot proceed to next stage
                    if (hitTimer < 15)
                        hitTimer++;
                    else {
                        hitTimer = 0;
                        gameOver = true;
                    }
                }


                // Runs on every running frame, so the stored high score follows the live score as
                // soon as the score ties or passes it.
                loadHighScore();
                //police position
                if (lostLife)
                    police.sprite.move(1, 0);
                // Reaching stage * 25 raises the stage and clears lostLife, so the next target
                // lies 25 px further right. Five enemy hits can therefore push the stage toward 6.
                if (police.sprite.getX() == stage * 25) {
                    lostLife = false;
                    stage++;
                }

                // Called on every running frame, even when no runner has been shot.
                barrier.updatePolice();
                // runner behavior after player shot
                if (runnerShot) {
                    barrier.escape();
                    // After the police animation reaches frame 3, the police sprite stays 5 more
                    // frames before it is hidden.
                    if (barrier.policeSprite.getFrame() >= 3) {
                        // Once frame 3 is reached, hitTimer counts 0 to 5 and hides the police
                        // sprite on the sixth frame; before frame 3 the slide moves instead.
                        if (hitTimer < 5)
                            hitTimer++;
                        else {
                            hitTimer = 0;
                            barrier.policeSprite.setVisible(false);
                        }
                    } else if (runnerHit)
                        barrier.slide();

                    // The shot-runner sequence ends when the slide sprite is fully off the left
                    // edge; that clears runnerHit and runnerShot for the next runner.
                    if (barrier.slideSprite.getX() + barrier.slideSprite.getWidth() < 0) {
                        barrier.resetSlide();
                        runnerHit = false;
                        runnerShot = false;
                    }
                }
            }

            // The countdown increments frameCounter only on frames that are not multiples of 150.
            // Example: at frameCounter 40, the game-over image shows for 110 frames, and on the
            // frame where frameCounter is 150 the state moves on.
            if (gameOver) { // game over
                sounds.playLoop(1);
                // If frameCounter is already a multiple of 150 when the game ends, this branch
                // acts on the first game-over paint, with no game-over image shown.
                if ((frameCounter % 150 == 0)) {
                    // When the help screen has an instance, the game switches to the info state.
                    // Otherwise it marks the round finished and shows the score panel from now on.
                    if (helpScreen.instance != null) {
                        running = false;
                        gameState = STATE_INFO;
                    } else {
                        frameCounter = 0;
                        gameOver = false;
                        running = false;
                        finished = true;
                        System.out.println("Now Game Exit True : ");
                    }


                    if (finished) {
                        drawScore(g);
                    }
                } else {
                    g.drawImage(gameOverImage, getWidth() / 2 - gameOverImage.getWidth() / 2, getHeight() / 2 - gameOverImage.getHeight() / 2, 0);
                    frameCounter++;
                }
            }

            // Once finished is set, the score panel is drawn on every paint until something clears
            // finished.
            if (finished) {
                drawScore(g);
            }

            // The menu bars and title are drawn after the game layers, so they sit on top of the
            // actors and overlays.
            drawMenu(g);


            // render buttons

            if (!finished && !gameOver && !showingTitle) {
                pauseButton.paint(g);
            }


            // The exit image is drawn in the bottom-right corner; pointerPressed and
            // pointerReleased test the same corner.
            g.drawImage(ImageScaler.exitImage, screenWidth - ImageScaler.exitImage.getWidth(),
                    screenHeight - ImageScaler.exitImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            return;

        }

        // In STATE_INFO all drawing is left to the help screen, and no game update runs.
        if (gameState == STATE_INFO) {
            helpScreen.draw(g);
        }

    }

    /**
     * Reads the stored high score. An empty value means 0, and a value that cannot be parsed keeps
     * the previous highScore. It then writes the current score back whenever the score ties or
     * beats the high score, or the high score is 0.
     */
    private void loadHighScore() {
        String string = KeyValueStore.getValue("HighScore");

        if (string.length() == 0) {
            highScore = 0;
        } else {
            try {
                highScore = Double
                        .parseDouble(string);
            } catch (NumberFormatException nfe) {
            }
        }

        // The test uses <= instead of <, so a tied score is written again on every frame, and a
        // stored 0 is always replaced.
        if (highScore <= score || highScore == 0) {
            highScore = score;
            KeyValueStore.setValue("HighScore", highScore+"");
        }

    }

    /**
     * At most one contact hit is taken per spawned enemy or runner, because hitThisEnemy stays set
     * until the next spawn. Hits stop once lives reach 0.
     */
    private void checkCollision() {
        if (!hitThisEnemy && lives > 0) {
            for (i = 0; i < enemyCount; i++) {
                // Every enemy is tested, hidden ones too, and contact counts only while the
                // player's frame is 9 or lower.
                if (enemies[i].getSprite().collidesWith(player.playerSprite(), true) && player.playerSprite().getFrame() <= 9) {
                    lives--;
                    lostLife = true;
                    hitThisEnemy = true;
                    hurt = true;
                }
            }
        }
    }

    /**
     * Cuts the loaded images into sprites. The police image becomes four frames and the pause and
     * sound images two frames each; the arrows are single frames.
     */
    private void initSprites() {
    	for (i = 0; i < enemyCount; i++)
            enemies[i].createSprite();
        player.initSprites();
        barrier.initSprites();

        police.sprite = new Sprite(police.policeImage, police.policeImage.getWidth() / 4, police.policeImage.getHeight());
        // A frame width of half the image means frame 0 and frame 1 act as the two states of the
        // button.
        pauseButton = new Sprite(pauseImage, pauseImage.getWidth() / 2, pauseImage.getHeight());

        // The sound button is built from a copy made by Image.createImage of the scaled image.
        soundButton = new Sprite(Image.createImage(soundImage), soundImage.getWidth() / 2, soundImage.getHeight());
        upArrow = new Sprite(upArrowImage);
        downArrow = new Sprite(downArrowImage);
    }

    /**
     * Turns key codes into flag changes, and then asks for a repaint so paint applies them. Keys
     * are ignored while the screen size is unsupported, and outside the play state they go to the
     * help screen.
     */
    protected final void keyPressed(int keyCode) {
        if (sizeSupported) {
            if (gameState == STATE_PLAY) {
                switch (keyCode) {

                    // Pressing 6 both punches and starts the kick speed-up.
                    case KEY_NUM6:// player punch
                        // A punch is started only while the player's frame is 6 or lower, so a
                        // punch or shot already in progress cannot be restarted.
                        if (!gameOver && !paused && !showingTitle && player.playerSprite().getFrame() <= 6) {
                            player.startPunch();
                            punching = true;
                            kicking = true;
                            cooldown = 0;
                        }

                        break;

                    // A shot is allowed only while a runner is on screen.
                    case KEY_NUM4:// player shoot
                        // The shot uses the same frame limit as the punch, and it also plays the
                        // firing sound when sound is on.
                        if (runnerOnScreen && !gameOver && !paused && !showingTitle && player.playerSprite().getFrame() <= 6) {
                            player.startShoot();
                            player.bulletSprite.setVisible(true);
                            shooting = true;
                            if (soundButton.getFrame() == 0) {
                                if (Resources.isSoundOn()) {
                                    sounds.play(2);
                                }

                            }
                        }
                        break;

                    // Menu down pauses the game and steps the selection. Example: from 1 it goes
                    // to 2, the bottom bar; from 2 it goes to 3, which is past lastSelectable and
                    // wraps to 0; from 0 it goes back to 1.
                    case -2: // menu down


                        if (!paused) {
                            paused = true;
                        }
                        // running ends up true only when the new selection equals menuItemCount,
                        // that is 1. The check is made before the wrap, so the wrap from 3 to 0
                        // leaves running false.
                        menuSelection
                                = menuSelection + 1;
                        if (menuSelection != menuItemCount) {
                            running = false;
                        }
                        if (menuSelection == menuItemCount) {
                            running = true;
                        }
                        if (menuSelection > lastSelectable) {
                            menuSelection = firstSelectable;
                        }
                        if (menuSelection == 1) {
                            if (!paused && !showingTitle) {
                                paused = true;
                            }

                        }


                        break;

                    case -1: // menu up


                        // Menu up works only on the title or the finished screen. Menu down has no
                        // such limit and can pause a game in progress.
                        if (!finished && !showingTitle) {
                            break;

                        }
                        if (!paused) {
                            paused = true;
                        }
                        menuSelection
                                = menuSelection - 1;
                        if (menuSelection != menuItemCount) {
                            running = false;
                        }
                        if (menuSelection == menuItemCount) {
                            running = true;
                        }
                        if (menuSelection < firstSelectable) {
                            menuSelection = lastSelectable;
                        }
                        if (menuSelection == 1) {
                            if (!paused) {
                                paused = true;
                            }
                        }

                        break;
                    // On the title, fire first starts the game, and then handleMenuSelect either
                    // opens a bar's URL or, for selection 1, keeps the game running.
                    case -5://fire key  
                        if (showingTitle) {
                            showingTitle = false;
                            running = true;
                        }
                        handleMenuSelect();

                        break;

                    // The sound button's frame 0 means sound is on, as checked before sounds.play.
                    case KEY_STAR: //sound
                        // nextFrame wraps, so each press switches between the two sound button
                        // frames.
                        soundButton.nextFrame();
                        break;

                    case -7: // exit
                        midlet.exitGame();
                        break;

                    // Pause works as a toggle on the pause button frame: frame 0 pauses and stops
                    // running, and frame 1 resumes and selects the game item.
                    case -6: // pause

                        pauseButton.nextFrame();

                        if (pauseButton.getFrame() == 0) {
                            paused = true;
                            running = false;
                        } else {
                            paused = false;
                            running = true;
                            menuSelection = 1;
                        }
                }
            } else {
                // In any state other than play, the help screen handles the key.
                helpScreen.keyPressed(keyCode);
            }
            // Repaints after every key while the size is supported, which also advances the game
            // one step when it is running.
            repaint();
        }
    }

    /**
     * Acts only while running, so releasing a key on the title or while paused does nothing here.
     */
    protected final void keyReleased(
            final int keyCode) {

        if (sizeSupported && running) {
            switch (keyCode) {

                case -7:// exit
                    running = false;
                    midlet.exitGame();
                    break;
                
                case KEY_NUM6: // punch key released
                    // Releasing 6 ends the kick speed-up early and sets the normal scroll speed,
                    // so the cooldown does not have to reach 15.
                    if (!paused && !showingTitle && !gameOver) {
                        kicking = false;
                        road.scrollSpeed = screenWidth / 30;
                    }
            }
        }
    }

    /**
     * Carries out the current menu selection. Either bar pauses the game and opens its Resources
     * URL through platformRequest, and any exception from that is ignored. Any other selection
     * unpauses and resumes with the game item selected.
     */
    private void handleMenuSelect() {

        if (menuSelection == 0) { // pressed top color bar
            paused = true;
            running = false;
            try {
                midlet.platformRequest(Resources.topUrl);
            } catch (Exception ex) {
            }
        } else if (menuSelection == menuItemCount + 1) { // bottom color bar
            paused = true;
            running = false;
            try {
                midlet.platformRequest(Resources.bottomUrl);
            } catch (Exception ex) {
            }
        } else {

            if (paused) {
                paused = false;
            }
            menuSelection = 1;
            running = true;
        }
    }

    /**
     * Draws the score panel, with the high score and the score written by Double.toString (so 120
     * shows as "120.0"). Number positions exist only for heights 240 and 360; at other heights
     * only the panel image is drawn.
     */
    private void drawScore(Graphics g) {

        g.drawImage(decoratorImage, 0, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);

        g.setFont(hudFont);
        g.setColor(255, 255, 255);
        if (screenHeight == 240) {
            g.drawString((new Double(highScore)).toString(), 2 * screenWidth / 3, screenHeight / 3 - 12, Graphics.TOP | Graphics.HCENTER);
            g.drawString((new Double(score)).toString(), 2 * screenWidth / 3, screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
        } else if (screenHeight == 360) {
            g.drawString((new Double(highScore)).toString(), 2 * screenWidth / 3, screenHeight / 4 + 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString((new Double(score)).toString(), 2 * screenWidth / 3, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Draws a 2 px yellow line inside the top or bottom band for the selected bar, always draws
     * the bottom image, and draws the title image only on the title or finished screen. Any
     * exception while drawing is swallowed.
     */
    private void drawMenu(Graphics g) {
        try {
            // top bar if selected
            if (menuSelection == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, menuMargin, screenWidth, 2);
            }
            // bottom bar if selected
            if (menuSelection == menuItemCount + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 2 - menuMargin, screenWidth, 2);
            }

            // The bottom image hangs down from the top of the bottom band, and the title image
            // sits on the bottom of the top band.
            g.drawImage(Resources.bottomImage, screenWidth / 2, screenHeight - menuMargin,
                    Graphics.TOP | Graphics.HCENTER);

            if (finished || showingTitle) {
                g.drawImage(Resources.titleImage, screenWidth / 2, menuMargin,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Hit-tests taps in a fixed order: exit corner, pause button, sound button, bottom band, top
     * band, then the punch and shoot arrows. The first match returns, so overlapping areas go to
     * the earlier test.
     */
    protected final void pointerPressed(final int x, final int y) {
        // Exit counts for taps right of the exit image's left edge and within 50 px of the bottom.
        if ((x > (screenWidth - ImageScaler.exitImage.getWidth()) && y > screenHeight - 50)) {
            midlet.exitGame();
             pauseButton.setFrame(0);
            soundButton.setFrame(1);
            return;
        }
        // The pause area is the button's width plus 5 px, across the bottom 50 px; the tap toggles
        // pause just as the pause key does.
        if (x < pauseButton.getWidth() + 5 && y < screenHeight && y > screenHeight - 50) {
            pauseButton.nextFrame();
            if (pauseButton.getFrame() == 0) {
                paused = true;
                running = false;
                return;
            } else {
                paused = false;
                running = true;
                menuSelection = 1;
                return;

            }
        }

        // The sound area is the top-left button plus a 5 px margin.
        if (x < soundButton.getWidth() + 5 && y > 0 && y < soundButton.getHeight() + 5) {
            soundButton.nextFrame();
            return;
        }
        // The bottom band between the pause button and the exit image selects the bottom bar and
        // carries it out at once.
        if (y >= screenHeight - menuMargin && x < (screenWidth - ImageScaler.exitImage.getWidth()) && x > pauseButton.getWidth()) {
            menuSelection = menuItemCount + 1;
            handleMenuSelect();
            return;
        }

        // The top band works only on the title or finished screen, and taps there never reach the
        // arrows.
        if (y < menuMargin) {
            if (finished || showingTitle) {
                menuSelection = 0;
                handleMenuSelect();
                return;
            }
        } else if (running || paused) {
            // The hit area around each arrow grows by screenWidth / 32 (7 px at width 240). The
            // right-side arrow punches and the left-side arrow shoots; both need the player's
            // frame to be 4 or lower, a stricter limit than the keys' 6.
            if (x > upArrow.getX() - screenWidth / 32 && y > upArrow.getY() - screenWidth / 32 && y < (upArrow.getY() + upArrow.getHeight() + screenWidth / 32)) {
                if (running && !gameOver && !paused && !showingTitle && player.playerSprite().getFrame() <= 4) {
                    player.startPunch();
                    punching = true;
                }
            } else if (x < downArrow.getWidth() + screenWidth / 32 && y > downArrow.getY() - screenWidth / 32 && y < downArrow.getY() + downArrow.getHeight() + screenWidth / 32) {
                // As with the shoot key, a touch shot needs a runner on screen; unlike the 6 key,
                // a touch punch does not start the kick speed-up.
                if (running && runnerOnScreen && !gameOver && !paused && !showingTitle && player.playerSprite().getFrame() <= 4) {
                    player.startShoot();
                    player.bulletSprite.setVisible(true);
                    shooting = true;
                    if (soundButton.getFrame() == 0) {
                        if (Resources.isSoundOn()) {
                            sounds.play(2);
                        }

                    }
                }
            }
        }
    }

    /**
     * A release in the middle band, between a third of the height and 50 px above the bottom,
     * resumes a paused game or leaves the title. The exit corner stops the game and exits, and in
     * any other state the help screen handles the release.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (sizeSupported) {
            if (gameState == STATE_PLAY || gameState == STATE_PAUSED) {

                // This resume matches the pause key's resume: not paused, game item selected,
                // running, and pause button on frame 1.
                if ((x > 0) && (x < screenWidth)
                        && (y > (getHeight() / 3))
                        && (y < (getHeight() - 50)) && paused) {
                    paused = false;
                    menuSelection = 1;
                    running = true;
                    pauseButton.setFrame(1);
                }
                if ((x > 0) && (x < screenWidth)
                        && (y > (getHeight() / 3))
                        && (y < (getHeight() - 50)) && showingTitle) {
                    showingTitle = false;
                    running = true;
                }
                // The exit test here uses the exit image's height, while pointerPressed uses a
                // fixed 50 px band.
                if ((x > screenWidth - ImageScaler.exitImage.getWidth()) && (y > screenHeight - ImageScaler.exitImage.getHeight())) {
                    running = false;
                    midlet.exitGame();
                    return;
                }

            } else {
                // Outside the play state, the help screen handles the release.
                this.helpScreen.pointerReleased(x, y);
            }
        }
    }
}
