package belveRix;

import javax.microedition.lcdui.Graphics;

/**
 * Shown after a game over. A key or a tap goes back to play, starting again from the title.
 */
public final class HelpScreen {

    /**
     * The help screen once one is built; GameCanvas checks it after a game over.
     */
    public static HelpScreen instance;
    private RobotCop midlet;
    private int width;
    private int height;

    public HelpScreen(RobotCop midlet) {
        this.midlet = midlet;
        // Set on each construction, so GameCanvas finds the latest HelpScreen built.
        instance = this;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics g) {
        // The dark fill covers whatever the centred image leaves uncovered.
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, width, height);
        g.drawImage(GameCanvas.helpImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Any key leaves help, whatever its code; resetGame runs with the state already back at play.
     */
    public final void keyPressed(int keyCode) {
        GameCanvas.gameState = GameCanvas.STATE_PLAY;
        midlet.canvas.resetGame();
    }

    /**
     * A tap anywhere counts as a key press.
     */
    public final void pointerReleased(int x, int y) {
        keyPressed(0);
    }
}
