package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    private static String readAndWrite(String text) throws JsonException {
        return new JsonArray(new JsonReader(text)).toString();
    }

    @Test
    public void readsAndWritesBack() throws JsonException {
        assertEquals("[]", readAndWrite(" [ ] "));
        assertEquals("[1,null,\"a \\\"b\\\"\\n\\u0001\",[true,[]],-2.5,false]",
            readAndWrite("[1,, \"a \\\"b\\\"\\n\\u0001\" ; [true, []], -2.5, false]"));
        assertEquals("a ']' right after a separator ends the array", "[null,1]", readAndWrite("[,1,]"));
    }

    @Test
    public void missingBracketOrCommaIsAJsonException() {
        String[] texts = {"[1, 2", "[1 2]", "[\"open]"};
        for (int i = 0; i < texts.length; i++) {
            try {
                readAndWrite(texts[i]);
                fail(texts[i]);
            } catch (JsonException e) {
                assertTrue(e.getMessage(), e.getMessage().indexOf(texts[i]) > 0);
            }
        }
    }
}
