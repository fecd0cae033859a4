/*
 * Checks that InAppPayment rejects a null MIDlet or a null listener with LibraryException, and
 * that product and purchase calls report back to the listener. No emulator is started; the
 * anonymous MIDlet only gives the constructor a non-null argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class InAppPaymentTest {

    private final MIDlet midlet = new MIDlet() {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    };

    @Test
    public void nullMidletOrListenerThrowsLibraryException() {
        // fail() throws an AssertionError, which catch (Exception) does not catch, so a call that
        // throws nothing still fails the test.
        try {
            new InAppPayment(null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof LibraryException);
        }
        try {
            new InAppPayment(midlet).setListener(null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof LibraryException);
        }
    }

    @Test
    public void callsReachTheClientAndAPurchaseComesBackUnpaid() {
        // Answers are read right after dispose without waiting, so the callbacks must run during
        // the calls themselves and in call order: the product list first, then the purchase
        // result.
        final Vector answers = new Vector();
        InAppPayment payment = new InAppPayment(midlet);
        payment.setListener(new ResultListener() {
            public void onResult(Result result) {
                answers.addElement(result);
            }

            public void onResults(Item[] items) {
                answers.addElement(items);
            }
        });
        assertTrue(payment.isSupported());
        payment.requestProducts(new String[] {"level2", "lives5"});
        payment.purchase("level2");
        payment.dispose();

        Item[] items = (Item[]) answers.elementAt(0);
        assertEquals(2, items.length);
        assertEquals("lives5", items[1].productId);
        Result result = (Result) answers.elementAt(1);
        assertEquals("level2", result.productId);
        assertFalse(result.paid);
    }
}
