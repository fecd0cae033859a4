/*
 * Stand-in for the phone's in-app billing client, with only what InAppPayment calls. It talks to
 * no billing service: products are listed as asked for, and every purchase comes back unpaid.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class PaymentClient {

    private ResultListener listener;

    public PaymentClient(MIDlet midlet) {
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Calls are taken; purchases come back unpaid.
     */
    public boolean isSupported() {
        return true;
    }

    public void requestProducts(String[] productIds) {
        Item[] items = new Item[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            items[i] = new Item(productIds[i]);
        }
        listener.onResults(items);
    }

    public void purchase(String productId) {
        listener.onResult(new Result(productId, false));
    }

    public void dispose() {
        listener = null;
    }
}
