/*
 * Checks that KeyValueStore saves values by key, that a later set replaces the earlier value, and
 * that an unset key reads as an empty string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class KeyValueStoreTest {

    @BeforeClass
    public static void startThePhone() throws Exception {
        // The record store needs the emulator; the library example runs, then ends.
        Headless.main(new String[] {"--usesystemclassloader", "example.LibraryExample"});
    }

    @Test
    public void setValuesReadBackAndAMissingKeyIsEmpty() {
        // Read before any set, so the record store must not already hold a level value.
        assertEquals("", KeyValueStore.getValue("level"));
        KeyValueStore.setValue("level", "2");
        KeyValueStore.setValue("name", "cop");
        assertEquals("2", KeyValueStore.getValue("level"));
        KeyValueStore.setValue("level", "3");
        assertEquals("3", KeyValueStore.getValue("level"));
        assertEquals("cop", KeyValueStore.getValue("name"));
    }
}
