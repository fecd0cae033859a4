package unnamed;

/**
 * Reads JSON values from a text, one character at a time.
 */
public final class JsonReader {

    private String text;
    /**
     * The place of the next character; it may pass the end by one, so that next() can always
     * step back over what peek() read.
     */
    private int index;

    public JsonReader(String text) {
        this.text = text;
    }

    /**
     * Returns the next character that is not white space and moves past it, or 0 at the end.
     */
    public final char peek() {
        // Every character up to and including space counts as white space, control characters too.
        while (index < text.length() && text.charAt(index) <= ' ') {
            index++;
        }
        // At the end it returns 0 and still moves one past, so a following next() undoes the step.
        char c = index < text.length() ? text.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * Steps back one character.
     */
    public final void next() {
        // Only one step back is safe, right after a peek().
        index--;
    }

    /**
     * Reads the value at the cursor: a string, an array, true, false, null or a number.
     */
    public final Object readValue() throws JsonException {
        // peek() has already moved past an opening quote, so readString starts on the first
        // character inside.
        char c = peek();
        if (c == '"') {
            return readString();
        }
        // Puts the character back: the token scan, and JsonArray, start on it.
        next();
        if (c == '[') {
            return new JsonArray(this);
        }
        int start = index;
        // A token ends at a comma, semicolon, ']', quote, white space or the end. An empty token,
        // as between two commas, reaches Long.valueOf and is reported as an unexpected value.
        while (index < text.length() && ",;]\" \t\r\n".indexOf(text.charAt(index)) < 0) {
            index++;
        }
        String token = text.substring(start, index);
        if (token.equals("true")) {
            return Boolean.TRUE;
        } else if (token.equals("false")) {
            return Boolean.FALSE;
        } else if (token.equals("null")) {
            return null;
        }
        try {
            // A dot or an exponent makes a Double: 4.5 and 1e3 are Doubles, 7 is a Long.
            if (token.indexOf('.') >= 0 || token.indexOf('e') >= 0 || token.indexOf('E') >= 0) {
                return Double.valueOf(token);
            }
            // A number beyond the long range fails here too.
            return Long.valueOf(token);
        } catch (NumberFormatException e) {
            throw error("Unexpected value '" + token + "'");
        }
    }

    private String readString() throws JsonException {
        StringBuffer sb = new StringBuffer();
        for (;;) {
            if (index >= text.length()) {
                throw error("Unterminated string");
            }
            char c = text.charAt(index++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                if (index >= text.length()) {
                    throw error("Unterminated string");
                }
                c = text.charAt(index++);
                switch (c) {
                    case 'b':
                        c = '\b';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'u':
                        try {
                            // Fewer than four characters left, or non-hex ones, are reported as a
                            // bad escape.
                            c = (char) Integer.parseInt(text.substring(index, index + 4), 16);
                        } catch (RuntimeException e) {
                            throw error("Bad \\u escape");
                        }
                        index += 4;
                        break;
                    default:
                        // '"', '\\' and '/' stand for themselves.
                        break;
                }
            }
            sb.append(c);
        }
    }

    /**
     * Returns an exception with the message and the place, for the caller to throw.
     */
    public final JsonException error(String message) {
        // index is where reading stopped, which may be one past the character at fault.
        return new JsonException(message + " at character " + index + " of " + text);
    }
}
