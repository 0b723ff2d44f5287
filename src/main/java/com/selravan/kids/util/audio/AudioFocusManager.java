/*
 * Requests and releases music-stream audio focus through the system AudioManager, with this object
 * registered as the focus listener. A MediaPlayer and a pause callback can be registered
 * beforehand. On a full or transient loss the callback is asked to pause. On a duck the player
 * volume is halved, and on a regain it is set back to full. Either target may be null, and null
 * targets are skipped.
 */
package com.selravan.kids.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    private MediaPlayer mMediaPlayer = null;
    private OnAudioPauseListener mOnAudioPauseListener = null;

    private boolean isSpeakerphone = true;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns true only when the system answers AUDIOFOCUS_REQUEST_GRANTED; any other answer
     * yields false.
     */
    public boolean requestAudioFocus() {
        return audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        // This must be the same listener instance that requestAudioFocus registered, so the system
        // can match and release that request.
        audioManager.abandonAudioFocus(this);
    }

    public void setMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    public void setOnAudioPauseListener(OnAudioPauseListener mOnAudioPauseListener) {
        this.mOnAudioPauseListener = mOnAudioPauseListener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus codes not handled here are ignored. Regaining focus only restores the volume;
        // playback is not restarted here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mOnAudioPauseListener != null) {
                    mOnAudioPauseListener.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mOnAudioPauseListener != null) {
                    mOnAudioPauseListener.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0.5f, 0.5f);
                }
                break;
        }
    }

    public interface OnAudioPauseListener {
        void pause();
    }

    public void speakerphoneOn() {

    }

    public void speakerphoneOff() {

    }
}
