/*
 * Wraps one MediaPlayer, created on first start and then reused for later files. stop and release
 * do nothing before any start, and after release the next start creates a new player.
 */
package com.selravan.kids.mvp.chat;

import android.media.MediaPlayer;

/**
 * Plays one voice file at a time; starting another stops the one playing.
 */
public class PlayerManager implements IPlayerManager {
    private MediaPlayer player;

    @Override
    public void start(String path) {
        stop();
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            // Reset lets a stopped, finished or failed player take a new source.
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Stopping only while playing leaves an idle or finished player untouched.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
