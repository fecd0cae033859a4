/*
 * Wraps a PaymentClient built from the MIDlet in the constructor. Each public method forwards to
 * that client, or throws IllegalStateException if the client field is null. Checks for null
 * arguments throw LibraryException, which is a checked exception. sneakyThrow rethrows it
 * unchanged, so the methods need no throws clause.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class InAppPayment {
    private PaymentClient payment = null;


    /**
     * A null midlet raises LibraryException. The catch rethrows it, and any error from
     * PaymentClient, unchanged.
     */
    public InAppPayment(MIDlet midlet) {
        try {
            if (midlet == null) {
                throw new LibraryException("MIDlet passed as parameter cannot be null", 1);
            }
            payment = new PaymentClient(midlet);
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public final void requestProducts(String[] productIDs) {
        if (payment != null) {
            payment.requestProducts(productIDs);
            return;
        }
        throw new IllegalStateException("Nokia In-App payment library not initialised");
    }

    public final boolean isSupported() {
        if (payment != null) {
            return payment.isSupported();
        }
        throw new IllegalStateException("Nokia In-App payment library not initialised");
    }

    public final void purchase(String productID) {
        if (payment != null) {
            payment.purchase(productID);
            return;
        }
        throw new IllegalStateException("Nokia In-App payment library not initialised");
    }

    /**
     * The null check comes before the client check. So a null listener always gives
     * LibraryException, and the catch passes IllegalStateException through as is.
     */
    public final void setListener(ResultListener listener) {
        try {
            if (listener == null) {
                throw new LibraryException("listener parameter cannot be null", 1);
            }
            if (payment != null) {
                payment.setListener(listener);
                return;
            }
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public final void dispose() {
        if (payment != null) {
            payment.dispose();
            return;
        }
        throw new IllegalStateException("Nokia In-App payment library not initialised");
    }


    /**
     * The cast to T is erased at runtime, so t is rethrown as the same object. The
     * RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
