package unnamed;

/**
 * Thrown when a JSON text can't be read.
 */
public final class JsonException extends Exception {

    /**
     * The message already holds the place and the full text, as JsonReader.error builds it.
     */
    public JsonException(String message) {
        super(message);
    }
}
