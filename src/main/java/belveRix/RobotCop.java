package belveRix;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: loads the shared images, reads the application properties and shows the
 * GameCanvas, which is built once.
 */
public final class RobotCop extends MIDlet {

    /**
     * The canvas, reached through the MIDlet by the help screen.
     */
    GameCanvas canvas;

    protected final void startApp() {
        // startApp runs again after every resume, so loading and building the canvas happen only
        // on the first start.
        if (canvas == null) {
            // GameCanvas reads these while it is built, so they are loaded first.
            try {
                Resources.load();
                ImageScaler.exitImage = ImageScaler.scale(Image.createImage("/res/exit.png"), 50, 50);
            } catch (IOException ex) {
                // A failed load is only printed; the canvas is still built, with the unloaded
                // images left null.
                System.out.println("Exception loadImage--RobotCop " + ex);
            }
            // getAppProperty gives null for a missing property, which gives Road its default
            // speed.
            GameConfig.difficulty = getAppProperty("Difficulty");
            Resources.topUrl = getAppProperty("Top-URL");
            Resources.bottomUrl = getAppProperty("Bottom-URL");
            canvas = new GameCanvas(this);
        }
        // The canvas is shown again on every start, after a pause too.
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exitGame() {
        // notifyDestroyed does not call destroyApp, so it is called here first.
        destroyApp(true);
        notifyDestroyed();
    }
}
