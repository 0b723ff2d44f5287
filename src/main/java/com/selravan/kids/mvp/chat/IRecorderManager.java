package com.selravan.kids.mvp.chat;

public interface IRecorderManager {
    void addObserver(RecorderObserver observer);

    void start(String path);

    /**
     * Ends the recording and returns its file, or null when nothing was recorded.
     */
    String stop();

    void cancel();

    int getAmplitude();

    String getCurrentFilePath();

    void deleteCurrentFile();

    void release();
}
