/*
 * Play contract for voice files: start a path, stop it, free the player.
 */
package com.selravan.kids.mvp.chat;

public interface IPlayerManager {
    void start(String path);

    void stop();

    void release();
}
