package unnamed;

import java.util.Vector;

/**
 * Ordered list of JSON values used by JsonReader and JsonValues.
 */
public final class JsonArray {

    /**
     * The values in the array list as a vector.
     */
    private Vector items = new Vector();

    /**
     * Construct an empty JsonArray.
     */
    public JsonArray() {
    }

    /**
     * Construct a JsonArray from a JsonReader.
     * @throws JsonException
     */
    public JsonArray(JsonReader x) throws JsonException {
        this();
        // The first peek's result is discarded, and the second peek decides whether the array is
        // empty.
        x.peek();
        if (x.peek() == ']') {
            return;
        }
        x.next();
        for (;;) {
            // A comma with no value before it records a null element.
            if (x.peek() == ',') {
                x.next();
                this.items.addElement(null);
            } else {
                x.next();
                this.items.addElement(x.readValue());
            }
            switch (x.peek()) {
                case ',':
                // A ';' separator is accepted as well as ','. The inner peek reads past the
                // separator, so a ']' right after it ends the array: "[1,]" reads as [1].
                case ';':
                    if (x.peek() == ']') {
                        return;
                    }
                    x.next();
                    break;
                case ']':
                    return;
                default:
                    throw x.error("Expected a ',' or ']'");
            }
        }
    }

    /**
     * Joins the values of this JsonArray with the given separator.
     * @param separator The text put between the values.
     * @return the joined values.
     * @throws JsonException 
     */
    private String join(String separator) throws JsonException {
        int len = this.items.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            // Every element, including nulls, is turned into text by JsonValues.stringify.
            sb.append(JsonValues.stringify(this.items.elementAt(i)));
        }
        return sb.toString();
    }

    /**
     * Make a JSON text of this JsonArray.
     * @return a printable, displayable, transmittable
     *  representation of the object, beginning
     *  with <code>[</code>&nbsp;<small>(left bracket)</small> and ending
     *  with <code>]</code>&nbsp;<small>(right bracket)</small>,
     *  or null if it cannot be made.
     */
    public final String toString() {
        try {
            // Adding the char '[' to a String concatenates them, so the result is text and not a
            // number.
            return '[' + join(",") + ']';
        } catch (Exception e) {
            // Any failure while joining makes toString return null, not an exception.
            return null;
        }
    }
}
