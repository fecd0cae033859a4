/*
 * Runs one pass over the payment, key-value store and JSON libraries inside startApp, printing
 * each answer, and ends the MIDlet before returning. The MIDlet is its own ResultListener, so
 * product lists and purchase outcomes come back through onResults and onResult rather than as
 * return values.
 */
package example;

import javax.microedition.midlet.MIDlet;

import unnamed.InAppPayment;
import unnamed.Item;
import unnamed.JsonArray;
import unnamed.JsonReader;
import unnamed.KeyValueStore;
import unnamed.Result;
import unnamed.ResultListener;

/**
 * Calls each library once and prints what comes back, then ends.
 */
public class LibraryExample extends MIDlet implements ResultListener {

    protected void startApp() {
        InAppPayment payment = new InAppPayment(this);
        // The listener is set before any request, so answers from requestProducts and purchase
        // have somewhere to go.
        payment.setListener(this);
        System.out.println("payment supported: " + payment.isSupported());
        payment.requestProducts(new String[] {"level2", "lives5"});
        payment.purchase("level2");
        payment.dispose();

        KeyValueStore.setValue("player", "robocop");
        System.out.println("stored player: " + KeyValueStore.getValue("player"));
        // The quotes around the value show an empty result or a null printed as text.
        System.out.println("stored never-set: \"" + KeyValueStore.getValue("never-set") + "\"");

        try {
            // JsonReader throws JsonException for unreadable input, which the catch below prints
            // through getMessage().
            JsonArray array = new JsonArray(new JsonReader("[1, \"two\\n\", [true, null],, 4.5; false]"));
            System.out.println("json: " + array);
        } catch (Exception e) {
            System.out.println("json error: " + e.getMessage());
        }
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void onResult(Result result) {
        System.out.println("purchase " + result.productId + " paid: " + result.paid);
    }

    public void onResults(Item[] items) {
        for (int i = 0; i < items.length; i++) {
            System.out.println("product: " + items[i].productId);
        }
    }
}
