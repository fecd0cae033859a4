package belveRix;

import java.util.TimerTask;

/**
 * Repaints the canvas on each run. The canvas advances the game in paint(), so this is what
 * moves it.
 */
public final class GameTimerTask extends TimerTask {

    private GameCanvas canvas;

    public GameTimerTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Runs on the Timer thread; repaint only requests a paint, so the game advances on the UI
     * thread.
     */
    public final void run() {
        canvas.repaint();
    }
}
