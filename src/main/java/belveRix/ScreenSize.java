package belveRix;

/**
 * The one screen size the layout is built for. GameCanvas turns play off at any other size.
 */
public final class ScreenSize {

    /**
     * The tests start the emulator at exactly this 640 x 360 size.
     */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    /**
     * Draws the arrows that pointerPressed reads as the touch controls.
     */
    public static final boolean showControls = true;
}
