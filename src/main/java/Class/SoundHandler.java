/*
 * Starts and stops a Player that callers must assign first; both calls do nothing while it is
 * null, and media errors are only printed.
 */
package Class;

import javax.microedition.media.MediaException;

/**
 * Plays the level music while the sound is switched on in the menu.
 */
public class SoundHandler {

    public javax.microedition.media.Player player;

    public void playSound(int loopCount) {
        if (!MenuCanvas.isSaundActivate || player == null) {
            return;
        }
        try {
            // A running player is left alone, so a new loop count only takes effect on a fresh
            // start.
            if (player.getState() != javax.microedition.media.Player.STARTED) {
                player.setLoopCount(loopCount);
                player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public void stopSound() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}
