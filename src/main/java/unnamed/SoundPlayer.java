package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds, one WAV resource for each id: 1 is the loop of the pause and game over
 * screens, 2 the shot and the car.
 */
public final class SoundPlayer {

    /**
     * Index 0 is never filled; ids 1 and 2 are.
     */
    private Player[] players = new Player[3];

    /**
     * Makes a player for each sound. One that can't be made (no audio device) stays null and is
     * left out.
     */
    public SoundPlayer() {
        for (int id = 1; id < players.length; id++) {
            try {
                players[id] = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/" + id + ".wav"), "audio/x-wav");
            } catch (Exception e) {
                System.out.println("Exception in loading sound " + e);
            }
        }
    }

    public final void play(int id) {
        try {
            // An id outside 0 to 2 throws and is swallowed by the catch, as is any playback error.
            Player player = players[id];
            if (player != null) {
                // Stop and rewind so a sound already playing starts again from the top.
                player.stop();
                player.setMediaTime(0);
                player.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on every frame of a loop, so it starts the loop only when it isn't playing already.
     */
    public final void playLoop(int id) {
        try {
            Player player = players[id];
            // The state check also keeps setLoopCount from running while the player is started,
            // where it isn't allowed.
            if (player != null && player.getState() != Player.STARTED) {
                // -1 loops until stopped.
                player.setLoopCount(-1);
                player.start();
            }
        } catch (Exception e) {
        }
    }
}
