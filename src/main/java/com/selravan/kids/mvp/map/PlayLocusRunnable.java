/*
 * Threading rests on the object's monitor and the pause flag. seekTo, playPre and playNext are
 * synchronized, set pause on entry so run's send step stays idle, send points themselves, and end
 * by restoring the pause state they found. run sends and advances only inside synchronized(this)
 * after rechecking pause, so the playing thread waits while a seek rewrites locusResult. run and
 * seekTo follow next/pre links, while playPre and playNext look up positions in the data list.
 */
package com.selravan.kids.mvp.map;

import android.os.Message;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.util.AppUtil;

import common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a locus linked through next/pre on its own thread. Each point goes to the handler as
 * message START_PLAY, 300 ms apart. The end is reported as PLAY_COMPLETE or PLAY_STOP.
 */
public class PlayLocusRunnable implements Runnable {
    /**
     * Message.what values for mHandler; START_PLAY carries the point in obj, and the other two
     * carry nothing.
     */
    public static final int PLAY_STOP = 2;
    public static final int START_PLAY = 0;
    public static final int PLAY_COMPLETE = 1;
    /**
     * Checked by run before each step; while it is true the loop sleeps 300 ms per check and sends
     * nothing.
     */
    private volatile boolean pause;
    private volatile int runType;
    private volatile boolean isRunning;
    /**
     * Set by seekTo, playPre and playNext to whether playback was running on entry, so their final
     * pause = !needRestart restores that state.
     */
    private volatile boolean needRestart;
    private List<LocusResult.Data> data;

    /**
     * Next point run will send; after each send it moves to that point's next, and null ends the
     * loop.
     */
    private volatile LocusResult.Data locusResult;
    private MyHandler mHandler;
    private volatile boolean needStop;

    /**
     * data is kept as given; playPre and playNext find the current point in it with indexOf, and
     * startLocusResult is where run begins.
     */
    public PlayLocusRunnable(MyHandler mHandler, List<LocusResult.Data> data, LocusResult.Data startLocusResult) {
        runType = 0;
        this.data = new ArrayList<>();
        this.mHandler = mHandler;
        this.data = data;
        this.locusResult = startLocusResult;
    }

    /**
     * runType changes only from 1 to 2, so a stop during run's loop ends with PLAY_STOP. If called
     * before run starts, needStop makes the loop exit at once, runType goes from 1 to 3, and
     * PLAY_COMPLETE is sent.
     */
    public void stopPlay() {
        needStop = true;
        if (runType == 1) {
            runType = 2;
        }

    }

    public void run() {
        isRunning = true;
        runType = 1;
        while (locusResult != null && !needStop) {
            if (pause) {
                SystemClock.sleep(300);
            } else {
                synchronized (this) {
                    // Rechecked under the lock because a seek may have set pause between the outer
                    // check and taking the monitor.
                    if (!pause && locusResult != null) {
                        Message msg = Message.obtain();
                        msg.what = START_PLAY;
                        msg.obj = locusResult;
                        mHandler.sendMessage(msg);
                        locusResult = locusResult.next;
                    }
                }
                // Checking before the sleep sends the end message without a final 300 ms wait.
                if (needStop || locusResult == null) {
                    break;
                }
                SystemClock.sleep(300);
            }
        }



        // 1: still running, 2: stopped by stopPlay(), 3: played to the end
        if (runType == 1) {
            runType = 3;
        }

        if (runType == 3) {
            mHandler.sendEmptyMessage(PLAY_COMPLETE);
        } else {
            mHandler.sendEmptyMessage(PLAY_STOP);
        }


        isRunning = false;
    }

    /**
     * Forward sends _data if sendCurrent, then each node up to and including _next, and leaves
     * playback at _next.next: with A→B→C→D, seekTo(A, C, true, _, true) sends A, B, C and resumes
     * at D. Backward walks pre links: with holdOld, seekTo(D, B, _, true, false) sends D, C, B and
     * resumes at B; without holdOld it sends D, C and resumes at C. _next must be reachable in the
     * walk's direction, or the walk reaches null and throws.
     */
    public synchronized void seekTo(LocusResult.Data _data, LocusResult.Data _next, boolean sendCurrent, boolean holdOld, boolean forward) {
        needRestart = !pause;
        pause = true;
        if (forward) {
            this.locusResult = _data;
            if (sendCurrent) {
                Message msg = Message.obtain();
                msg.what = START_PLAY;
                msg.obj = this.locusResult;
                mHandler.sendMessage(msg);
            }
            this.locusResult = this.locusResult.next;

            while (_next.next != this.locusResult) {
                Message msg = Message.obtain();
                msg.what = START_PLAY;
                msg.obj = this.locusResult;
                mHandler.sendMessage(msg);
                this.locusResult = this.locusResult.next;
            }
        } else {
            this.locusResult = _data;
            if (holdOld) {
                while (_next.pre != this.locusResult) {
                    Message msg = Message.obtain();
                    msg.what = START_PLAY;
                    msg.obj = this.locusResult;
                    mHandler.sendMessage(msg);
                    this.locusResult = this.locusResult.pre;
                }
                this.locusResult = _next;
            } else {
                while (_next != this.locusResult) {
                    Message msg = Message.obtain();
                    msg.what = START_PLAY;
                    msg.obj = this.locusResult;
                    mHandler.sendMessage(msg);
                    this.locusResult = this.locusResult.pre;
                }
                this.locusResult = _next.next;
            }
        }

        pause = !needRestart;
    }

    /**
     * Steps back with AppUtil.getLocusResult(data, index, false), keeping the current point when
     * that returns null, and sends the point it lands on; after playback has ended (locusResult
     * null) it jumps to _next. The sent point stays in locusResult, so resumed playback sends it
     * again before moving on.
     */
    public synchronized void playPre( LocusResult.Data _next) {
        needRestart = !pause;
        pause = true;
        LocusResult.Data target;
        if (locusResult != null) {
            int currentIndex = data.indexOf(locusResult);
            target = AppUtil.getLocusResult(data, currentIndex, false);
            this.locusResult = target == null ? this.locusResult : target;
        }

        if (locusResult == null) {
            this.locusResult = _next;
            Message msg = Message.obtain();
            msg.what = START_PLAY;
            msg.obj = this.locusResult;
            mHandler.sendMessage(msg);
        } else if (locusResult != null) {
            Message msg = Message.obtain();
            msg.what = START_PLAY;
            msg.obj = this.locusResult;
            mHandler.sendMessage(msg);
        }

        pause = !needRestart;
    }

    /**
     * Same stepping as playPre with the forward flag; once locusResult is null, nothing is sent
     * and playback stays ended.
     */
    public synchronized void playNext() {
        needRestart = !pause;
        pause = true;
        LocusResult.Data target;
        if (locusResult != null) {
            int currentIndex = data.indexOf(locusResult);
            target = AppUtil.getLocusResult(data, currentIndex, true);
            this.locusResult = target == null ? this.locusResult : target;
        }
        if (locusResult != null) {
            Logger.i2("playNext     locusResult=" + JSON.toJSONString(locusResult));
            Logger.i2("playNext     locusResult.isDummy=" + locusResult.isDummy);
            Logger.i2("playNext     locusResult.pre=" + (locusResult.pre == null));
        }

        if (locusResult != null) {
            Message msg = Message.obtain();
            msg.what = START_PLAY;
            msg.obj = this.locusResult;
            mHandler.sendMessage(msg);
        }

        pause = !needRestart;
    }

    public void pause() {
        pause = true;
    }

    /**
     * false means run has already returned, so clearing pause resumes nothing.
     */
    public boolean reStart() {
        pause = false;
        return isRunning;
    }

    public boolean isPlaying() {
        return !pause && isRunning;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
