/*
 * Runs the MoonglabsAdsTest MIDlet in headless MicroEmulator and fires its commands through its
 * own commandAction, then checks the form after each ad request. It also checks that a click opens
 * a link only once an ad has arrived. Links are caught through the emulator's Message listener, so
 * the click checks poll for them instead of reading them at once.
 */
package src.com.moonglabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Drives MoonglabsAdsTest's own commandAction inside headless MicroEmulator.
 */
public class AdCommandsTest {

    private static MoonglabsAdsTest midlet;

    /**
     * Reads the private Command field by name through reflection, so the test passes the MIDlet's
     * own Command instance rather than a new one.
     */
    private static void command(String name) throws Exception {
        Field field = MoonglabsAdsTest.class.getDeclaredField(name);
        field.setAccessible(true);
        midlet.commandAction((Command) field.get(midlet), midlet.form);
    }

    private static String text(int index) {
        return ((StringItem) midlet.form.get(index)).getText();
    }

    @Test
    public void getNewAdsFillsTheFormAndClickOpensTheAdsLink() throws Exception {
        final Vector links = new Vector();
        // Registered before the MIDlet starts so no message is missed, and each message's text is
        // collected.
        Message.addListener((level, title, text, throwable) -> links.addElement(text));
        Headless.main(new String[] {"--usesystemclassloader", "src.com.moonglabs.MoonglabsAdsTest"});
        // Polls up to 100 times at 100 ms, about 10 s, for the MIDlet to start; if it never does,
        // midlet stays null and text(1) fails.
        for (int i = 0; i < 100 && midlet == null; i++) {
            Thread.sleep(100);
            midlet = (MoonglabsAdsTest) MIDletBridge.getCurrentMIDlet();
        }
        assertEquals("Moonglabs", text(1));

        command("clickCommand");
        Thread.sleep(300);
        assertTrue("no ad, no link", links.isEmpty());

        command("getAdsCommand");
        assertEquals(3, midlet.form.size());
        assertTrue(midlet.form.get(0) instanceof ImageItem);
        String firstAd = text(1);
        assertFalse(firstAd.length() == 0);
        assertEquals("image size " + ((ImageItem) midlet.form.get(0)).getImage().getHeight(), text(2));

        command("getAdsCommand");
        assertFalse("the next ad", firstAd.equals(text(1)));

        command("clickCommand");
        for (int wait = 0; wait < 50 && links.isEmpty(); wait++) {
            Thread.sleep(50);
        }
        // indexOf must be above 0, not merely found, so the link has to follow some other text in
        // the message.
        assertTrue(links.elementAt(0) + "", ((String) links.elementAt(0)).indexOf("http://localhost/") > 0);
    }
}
