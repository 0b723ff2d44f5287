package com.selravan.kids.mvp.chat;

/**
 * Told of each recorder state: 1 recording (started), 2 stopped, 3 cancelled, 4 the maximum
 * length was reached.
 */
public interface RecorderObserver {
    void update(int state, IRecorderManager manager);
}
