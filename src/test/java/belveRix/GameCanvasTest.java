/*
 * Starts RobotCop in headless MicroEmulator at 640 x 360 once per test class and gives its single
 * GameCanvas to every test through static fields. Each test begins from a reset game and sends
 * keys and taps straight to the canvas. It moves the game forward by calling paint itself, once
 * per frame, into an off-screen image whose pixels it can read. Private state such as score,
 * lives, road speed and sprites is read, and sometimes set, by reflection, so renaming those
 * fields in GameCanvas, the road or Player breaks these tests. The difficulty and screen-size
 * tests restore what they change in finally blocks, because the canvas and static fields outlive
 * each test.
 */
package belveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.Barrier;
import unnamed.KeyValueStore;
import unnamed.PoliceSprite;

/**
 * Drives the GameCanvas that RobotCop builds inside headless MicroEmulator: keys and taps as the
 * phone sends them, and one paint on an off-screen Graphics for each frame.
 */
public class GameCanvasTest {

    /**
     * Key codes as the phone sends them for fire, up, down and the two soft keys. STAR, FOUR and
     * SIX are the character codes of '*', '4' and '6'.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int STAR = 42, FOUR = 52, SIX = 54;

    static RobotCop midlet;
    static GameCanvas canvas;
    static Image screen;
    /**
     * Text of each emulator message. titleBarsOpenTheirLinks reads these to see which link was
     * opened.
     */
    static final Vector messages = new Vector();

    /**
     * Public and static so that RobotCopExitTest can start the same MIDlet.
     */
    @BeforeClass
    public static void startRobotCop() throws Exception {
        Message.addListener((level, title, text, throwable) -> messages.addElement(text));
        // The device size matches ScreenSize, so play is not turned off. The JAD supplies the
        // Difficulty and link properties that startApp reads.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "640", "360",
            "belveRix.RobotCop", "--propertiesjad", "src/main/jad/robotcop.jad"});
        // Polls for up to 100 x 100 ms, about ten seconds, because startApp builds the canvas on
        // the emulator's own thread.
        for (int i = 0; i < 100 && (midlet == null || midlet.canvas == null); i++) {
            Thread.sleep(100);
            midlet = (RobotCop) MIDletBridge.getCurrentMIDlet();
        }
        canvas = midlet.canvas;
        // The timer's repaints reach only the screen shown: with a form there, the test alone
        // paints the frames.
        Display.getDisplay(midlet).setCurrent(new Form("test"));
        Thread.sleep(500);
        // Matches the 640 x 360 layout. Every frame paints here, and pixel() reads from here.
        screen = Image.createImage(640, 360);
    }

    /**
     * The canvas and GameCanvas.gameState outlive each test, and the game-over test leaves
     * gameState at STATE_INFO, so each test puts play back and starts a fresh game at the title.
     */
    @Before
    public void newGame() {
        GameCanvas.gameState = GameCanvas.STATE_PLAY;
        canvas.resetGame();
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    /**
     * Checks the condition before each of up to 1000 frames, then asserts it, so a game that never
     * gets there fails instead of hanging.
     */
    static void frameUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            frames(1);
        }
        assertTrue("the game never got there", done.getAsBoolean());
    }

    /**
     * getDeclaredField looks only in the owner's own class, not its superclasses. Any lookup
     * failure becomes an AssertionError, so the test fails.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only for int fields of GameCanvas, through setInt.
     */
    static void setField(String name, int value) throws Exception {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(canvas, value);
    }

    static double score() {
        return ((Double) field(canvas, "score")).doubleValue();
    }

    static int lives() {
        return ((Integer) field(canvas, "lives")).intValue();
    }

    static int roadSpeed() {
        return ((Integer) field(field(canvas, "road"), "scrollSpeed")).intValue();
    }

    static Sprite player() {
        return (Sprite) field(field(canvas, "player"), "bodySprite");
    }

    static Sprite hurdle() {
        Object[] enemies = (Object[]) field(canvas, "enemies");
        // The hurdle is the enemy at enemyIndex, the one currently in play.
        return (Sprite) field(enemies[((Integer) field(canvas, "enemyIndex")).intValue()], "sprite");
    }

    static int pixel(int x, int y) {
        int[] argb = new int[1];
        screen.getRGB(argb, 0, 1, x, y, 1, 1);
        // Masking drops the alpha byte, so the expected colours are plain RGB.
        return argb[0] & 0xFFFFFF;
    }

    /** Plays past the first runner, shot down once it is well on the screen, for the 50 points. */
    static void shootFirstRunner() {
        // x < 480 means the runner is a quarter of the 640 wide screen in from the right edge.
        frameUntil(() -> Barrier.runSprite.isVisible() && Barrier.runSprite.getX() < 480);
        canvas.keyPressed(FOUR);
        frameUntil(() -> score() == 50);
    }

    @Test
    public void titleWaitsUntilFireStartsPlay() {
        frames(5);
        assertTrue(canvas.showingTitle);
        assertEquals("the ready image", 0x3C8C3C, pixel(320, 180));
        Object road = field(canvas, "road");
        Object offset = field(road, "offsetA");
        frames(5);
        assertEquals("the road stands on the title", offset, field(road, "offsetA"));

        canvas.keyPressed(FIRE);
        assertFalse(canvas.showingTitle);
        assertTrue(GameCanvas.running);
        frames(1);
        // With difficulty C the speed is 640 / 30 = 21, so one frame after start offsetA must be
        // -21.
        assertEquals(-roadSpeed(), ((Integer) field(road, "offsetA")).intValue());
    }

    @Test
    public void tapInTheMiddleBandStartsPlay() {
        // y = 30 lies inside the 50 high top bar, so this tap does not count as the middle band.
        canvas.pointerReleased(320, 30);
        assertTrue("a tap on the top bar area does not start", canvas.showingTitle);
        canvas.pointerReleased(320, 200);
        assertFalse(canvas.showingTitle);
        assertTrue(GameCanvas.running);
    }

    @Test
    public void roadScrollsAtTheDifficultySpeed() {
        assertEquals("the JAD's Difficulty", "C", GameConfig.difficulty);
        // 640 / 30 = 21 in integer division.
        assertEquals(640 / 30, roadSpeed());
        String[] codes = {"R", "P", null};
        // R gives 25, P gives 32, and null (any other code) gives 640 / 35 = 18.
        int[] speeds = {640 / 25, 640 / 20, 640 / 35};
        try {
            for (int i = 0; i < codes.length; i++) {
                GameConfig.difficulty = codes[i];
                canvas.resetGame();
                assertEquals(speeds[i], roadSpeed());
            }
        } finally {
            GameConfig.difficulty = "C";
        }
    }

    @Test
    public void shotAtARunnerScores50AndCallsThePolice() {
        canvas.keyPressed(FIRE);
        canvas.keyPressed(FOUR);
        frames(1);
        // Fire with no runner on screen does nothing, so shooting stays false.
        assertFalse("no shot without a runner", ((Boolean) field(canvas, "shooting")).booleanValue());

        shootFirstRunner();
        assertTrue(Barrier.policeSprite.isVisible());
        assertFalse(Barrier.runSprite.isVisible());
        // Twenty more frames must not score the same runner again or cost a life.
        frames(20);
        assertEquals("50 once for each runner", 50, score(), 0);
        assertEquals(5, lives());
    }

    @Test
    public void leftArrowShootsARunner() {
        canvas.keyPressed(FIRE);
        // Waits until the player shows a run frame (0 to 3) or the first shoot frame (4), not a
        // hurt or punch frame.
        frameUntil(() -> Barrier.runSprite.isVisible() && Barrier.runSprite.getX() < 480
            && player().getFrame() <= 4);
        // x = 10 at mid-height is where the left arrow is drawn.
        canvas.pointerPressed(10, 140);
        frameUntil(() -> score() == 50);
    }

    @Test
    public void eachBulletThatHitsThePlayerCostsOneOfThreeAndTheThirdEndsTheGame() {
        canvas.keyPressed(FIRE);
        for (int bullet = 1; bullet <= 3; bullet++) {
            frameUntil(() -> Barrier.bulletSprite.isVisible());
            // The runner fires only once it is within 10 px of the player's right edge.
            assertTrue(Barrier.runSprite.getX() < player().getX() + player().getWidth() + 10);
            // Ends at game over or when the runner leaves. After each bullet livesLeft must read
            // 2, then 1, then 0.
            frameUntil(() -> canvas.gameOver || field(canvas, "runnerOnScreen").equals(Boolean.FALSE));
            assertEquals("one for each bullet", 3 - bullet, ((Integer) field(canvas, "livesLeft")).intValue());
        }
        assertTrue(canvas.gameOver);
        assertEquals(0, lives());
    }

    @Test
    public void punchLetsAHurdlePassForTenPoints() {
        canvas.keyPressed(FIRE);
        shootFirstRunner();
        frameUntil(() -> field(canvas, "enemyOnScreen").equals(Boolean.TRUE)
            && hurdle().getX() <= player().getX() + player().getWidth() + 8);
        canvas.keyPressed(SIX);
        canvas.keyReleased(SIX);
        assertTrue(player().getFrame() > 9);
        frameUntil(() -> field(canvas, "enemyOnScreen").equals(Boolean.FALSE));
        // 50 for the runner plus 10 for the hurdle that passed.
        assertEquals(60, score(), 0);
        assertEquals(5, lives());
    }

    @Test
    public void aHeldPunchKeySpeedsTheRoadUpFor15Frames() {
        canvas.keyPressed(FIRE);
        canvas.keyPressed(SIX);
        frames(15);
        // The punch lasts 15 updates, so speed is 640 / 25 = 25 for exactly 15 frames, then back
        // to 21 on the 16th.
        assertEquals(640 / 25, roadSpeed());
        frames(1);
        assertEquals(640 / 30, roadSpeed());
    }

    @Test
    public void rightArrowPunches() {
        canvas.keyPressed(FIRE);
        // x = 630 at mid-height is where the right arrow is drawn.
        canvas.pointerPressed(630, 140);
        assertTrue(player().getFrame() > 9);
        frames(15);
        assertTrue("the punch ends in running", player().getFrame() <= 3);
    }

    @Test
    public void hurdleHitCostsALifeStopsTheRoadAndMovesThePolice() {
        canvas.keyPressed(FIRE);
        shootFirstRunner();
        frameUntil(() -> lives() == 4);
        assertEquals(0, roadSpeed());
        assertTrue(player().getFrame() >= 7 && player().getFrame() <= 9);
        frameUntil(() -> roadSpeed() != 0);
        assertEquals(640 / 30, roadSpeed());
        frameUntil(() -> field(canvas, "enemyOnScreen").equals(Boolean.FALSE));
        assertEquals("no 10 points for a hurdle that hit", 50, score(), 0);
        // After one hurdle hit the police sprite stands at x = 25 and the stage count is 2.
        assertEquals(25, PoliceSprite.sprite.getX());
        assertEquals(2, ((Integer) field(canvas, "stage")).intValue());
    }

    @Test
    public void collisionCountsOnlyUpToFrameNine() {
        canvas.keyPressed(FIRE);
        Sprite hurdle = (Sprite) field(((Object[]) field(canvas, "enemies"))[0], "sprite");
        hurdle.setVisible(true);
        // The hurdle is placed overlapping the player. Frame 10, a punch frame, must not count as
        // a hit, and frame 9 must.
        hurdle.setPosition(player().getX() + 10, player().getY() + 10);
        player().setFrame(10);
        frames(1);
        assertEquals(5, lives());
        player().setFrame(9);
        frames(1);
        assertEquals(4, lives());
    }

    @Test
    public void livesAtZeroOrStageSixEndTheGame() throws Exception {
        String[] fields = {"lives", "stage"};
        int[] values = {0, 6};
        for (int i = 0; i < fields.length; i++) {
            canvas.resetGame();
            canvas.keyPressed(FIRE);
            // Sets lives to 0, then stage to 6, directly. The end must not come on the very next
            // frame.
            setField(fields[i], values[i]);
            frames(1);
            assertFalse("the end waits for the hit to be seen", canvas.gameOver);
            frameUntil(() -> canvas.gameOver);
        }
    }

    @Test
    public void gameOverShowsHelpThenAKeyOrATapStartsAgainAtTheTitle() throws Exception {
        for (int i = 0; i < 2; i++) {
            // In the second round the game starts from the title left by the first, so fire is
            // needed again.
            canvas.keyPressed(FIRE);
            setField("lives", 0);
            frameUntil(() -> canvas.gameOver);
            frames(1);
            // Centre pixels of the game over image and, below, the help image tell the two screens
            // apart.
            assertEquals("the game over image", 0x780000, pixel(320, 180));
            frameUntil(() -> GameCanvas.gameState == GameCanvas.STATE_INFO);
            frames(1);
            assertEquals("the help image", 0x466482, pixel(320, 180));
            if (i == 0) {
                canvas.keyPressed(FOUR);
            } else {
                canvas.pointerReleased(320, 180);
            }
            // Both a key and a tap leave help at the title with a fresh game of 5 lives.
            assertEquals(GameCanvas.STATE_PLAY, GameCanvas.gameState);
            assertTrue(canvas.showingTitle);
            assertFalse(canvas.gameOver);
            assertEquals(5, lives());
        }
    }

    @Test
    public void bestScoreIsKeptInTheRecordStore() {
        canvas.keyPressed(FIRE);
        shootFirstRunner();
        frames(1);
        // The best score is kept under HighScore as the text of a double.
        double best = Double.parseDouble(KeyValueStore.getValue("HighScore"));
        assertTrue(best >= 50);

        canvas.resetGame();
        canvas.keyPressed(FIRE);
        frames(1);
        // A new game reads the stored value back, and the store still holds the same text.
        assertEquals("read back in a new game", best, ((Double) field(canvas, "highScore")).doubleValue(), 0);
        assertEquals(String.valueOf(best), KeyValueStore.getValue("HighScore"));
    }

    @Test
    public void pauseAndResumeByKeyButtonAndTap() {
        canvas.keyPressed(FIRE);
        Object road = field(canvas, "road");
        canvas.keyPressed(LEFT_SOFT);
        assertTrue(canvas.paused);
        Object offset = field(road, "offsetA");
        frames(3);
        assertEquals("the road stands while paused", offset, field(road, "offsetA"));
        canvas.keyPressed(LEFT_SOFT);
        assertFalse(canvas.paused);

        // (10, 340) is the pause button at the bottom left. Each tap toggles pause.
        canvas.pointerPressed(10, 340);
        assertTrue("the pause button", canvas.paused);
        canvas.pointerPressed(10, 340);
        assertFalse(canvas.paused);

        canvas.keyPressed(LEFT_SOFT);
        // A tap in the middle band resumes, and the road moves again on the next frame.
        canvas.pointerReleased(320, 200);
        assertFalse("a tap in the middle band", canvas.paused);
        assertTrue(GameCanvas.running);
        frames(1);
        assertFalse(offset.equals(field(road, "offsetA")));
    }

    @Test
    public void starAndSoundButtonSwitchTheSound() {
        Sprite soundButton = (Sprite) field(canvas, "soundButton");
        canvas.keyPressed(FIRE);
        // Frame 1 of the sound button shows sound off and frame 0 shows on. The button sits at the
        // top left, (10, 10).
        canvas.keyPressed(STAR);
        assertEquals("sound off", 1, soundButton.getFrame());
        canvas.pointerPressed(10, 10);
        assertEquals("sound on", 0, soundButton.getFrame());
    }

    @Test
    public void titleBarsOpenTheirLinks() throws Exception {
        int[] keys = {UP, DOWN};
        String[] links = {"http://localhost/top", "http://localhost/bottom"};
        for (int i = 0; i < keys.length; i++) {
            canvas.resetGame();
            messages.removeAllElements();
            // UP selects the top bar and DOWN the bottom bar. Fire then opens that bar's link and
            // pauses the game.
            canvas.keyPressed(keys[i]);
            canvas.keyPressed(FIRE);
            assertTrue(canvas.paused);
            // Waits up to 50 x 50 ms for exactly one message ending with the link expected for
            // that bar.
            for (int wait = 0; wait < 50 && messages.isEmpty(); wait++) {
                Thread.sleep(50);
            }
            assertEquals(1, messages.size());
            assertTrue(messages.elementAt(0) + "", ((String) messages.elementAt(0)).endsWith(links[i]));
        }
    }

    @Test
    public void anotherScreenSizeShowsTheOrientationMessage() {
        canvas.keyPressed(FIRE);
        try {
            // A portrait size turns play off and paints the orientation screen.
            canvas.sizeChanged(360, 640);
            frames(1);
            assertFalse(GameCanvas.running);
            assertEquals(0x191919, pixel(5, 200));
        } finally {
            // Restores the 640 x 360 layout for later tests.
            canvas.sizeChanged(640, 360);
        }
        frames(1);
        assertTrue(pixel(5, 200) != 0x191919);
    }
}
