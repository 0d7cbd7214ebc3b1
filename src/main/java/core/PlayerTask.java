/*
 * A runnable whose kind chooses its work: 0 refreshes the player's progress, 1 clears the
 * exit-armed flag, and any other kind does nothing.
 */
package core;

import com.midatia.songs.player.Player;

public class PlayerTask implements Runnable {
    private final Player player;
    private final int kind;

    public PlayerTask(Player player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                player.updateProgress();
                break;
            case 1:
                player.exitArmed = false;
                break;
        }
    }
}
