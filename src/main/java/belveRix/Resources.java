package belveRix;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Images and settings shared by the screens: the two colour bars, their links and the sound
 * switch.
 */
public final class Resources {

    /**
     * The top bar, drawn on the title and final score screens.
     */
    public static Image titleImage;
    /**
     * The bottom bar, drawn on every screen.
     */
    public static Image bottomImage;
    /**
     * The links that selecting the top or the bottom bar opens.
     */
    public static String topUrl;
    /**
     * Both links are null when their property is absent.
     */
    public static String bottomUrl;
    /**
     * Starts on.
     */
    private static boolean soundOn = true;

    /**
     * Loads both bars, each a screen wide and as high as the menu margin of a 360 high screen.
     */
    public static void load() throws IOException {
        // 50 is a fixed pixel height, not scaled with the screen height; the width follows
        // ScreenSize.
        titleImage = ImageScaler.scale(Image.createImage("/res/top.png"), ScreenSize.WIDTH, 50);
        bottomImage = ImageScaler.scale(Image.createImage("/res/bottom.png"), ScreenSize.WIDTH, 50);
    }

    public static boolean isSoundOn() {
        return soundOn;
    }
}
