package unnamed;

/**
 * Exception thrown by the in-app payment wrapper
 */
public final class LibraryException extends Exception {

    /**
     * Creates the exception with a message; the int value is not kept
     */
    public LibraryException(String message, int intValue) {
        // intValue is dropped, so only the message is available to callers.
        super(message);
    }
}
