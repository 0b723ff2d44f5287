/*
 * Drives one MediaRecorder per recording and tells every observer of each change. start reports 1,
 * or 3 if setup fails; stop reports 2; cancel reports 3; reaching MAX_DURATION reports 4. release
 * stops and frees the recorder and notes in stopFailed whether stop threw, which stop() then uses
 * to discard the file.
 */
package com.selravan.kids.mvp.chat;

import android.media.MediaRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a voice message (AMR) into the given file, at most MAX_DURATION long.
 */
public class RecorderManager implements IRecorderManager, MediaRecorder.OnInfoListener {
    /**
     * Milliseconds, so recordings end after 15 seconds through setMaxDuration and onInfo.
     */
    public static final int MAX_DURATION = 15000;
    private final List<RecorderObserver> observers = new ArrayList<>();
    private MediaRecorder recorder;
    private String currentFilePath;
    private boolean stopFailed;

    @Override
    public void addObserver(RecorderObserver observer) {
        observers.add(observer);
    }

    private void notifyObservers(int state) {
        for (RecorderObserver observer : observers) {
            observer.update(state, this);
        }
    }

    @Override
    public void start(String path) {
        // Ends any recording still running before the path is replaced.
        release();
        currentFilePath = path;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOnInfoListener(this);
            recorder.prepare();
            recorder.start();
            notifyObservers(1);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is freed, the partial file deleted and observers told 3.
            release();
            deleteCurrentFile();
            notifyObservers(3);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // At the limit the recorder is released and the file kept. A later stop() then finds
        // recorder null and returns null, so the file must be taken from getCurrentFilePath.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            release();
            notifyObservers(4);
        }
    }

    @Override
    public String stop() {
        // With nothing recording, stop returns null and tells no observer.
        if (recorder == null) {
            return null;
        }
        release();
        notifyObservers(2);
        // MediaRecorder.stop throws when no valid audio was captured, such as right after start;
        // that file is deleted and null returned.
        if (stopFailed) {
            deleteCurrentFile();
            return null;
        }
        return new File(currentFilePath).exists() ? currentFilePath : null;
    }

    @Override
    public void cancel() {
        if (recorder != null) {
            release();
            deleteCurrentFile();
        }
        // Observers are told 3 even when nothing was recording.
        notifyObservers(3);
    }

    @Override
    public int getAmplitude() {
        try {
            // Returns the peak amplitude since the last call, or 0 when idle or if the recorder
            // throws.
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getCurrentFilePath() {
        return currentFilePath;
    }

    @Override
    public void deleteCurrentFile() {
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
        }
    }

    @Override
    public void release() {
        if (recorder != null) {
            // The flag is reset before each stop, so it describes only the recording being
            // released.
            stopFailed = false;
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                stopFailed = true;
            }
            recorder.release();
            recorder = null;
        }
    }
}
