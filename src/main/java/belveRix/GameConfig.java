package belveRix;

/**
 * Settings read from the application properties when the MIDlet starts.
 */
public final class GameConfig {

    /**
     * The Difficulty property: "C", "R" or "P"; anything else gives Road its default speed.
     */
    public static String difficulty;
}
