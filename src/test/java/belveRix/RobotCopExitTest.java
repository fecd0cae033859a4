package belveRix;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own, apart from the other game tests.
 */
public class RobotCopExitTest {

    @BeforeClass
    public static void startRobotCop() throws Exception {
        // Same startup, so the shared static fields are set in this JVM too.
        GameCanvasTest.startRobotCop();
    }

    @Test
    public void rightSoftKeyExits() throws Exception {
        // The right soft key exits the game.
        GameCanvasTest.canvas.keyPressed(GameCanvasTest.RIGHT_SOFT);
        // Exit completes later, so wait up to 2.5 s for the current MIDlet to change.
        for (int wait = 0; wait < 50 && MIDletBridge.getCurrentMIDlet() == GameCanvasTest.midlet; wait++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != GameCanvasTest.midlet);
    }
}
