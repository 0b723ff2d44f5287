/*
 * A press-and-hold text view that records microphone audio to a new file while a finger is down
 * and reports the outcome through OnSpeechListener. dispatchTouchEvent drives it: DOWN starts a
 * MediaRecorder and two timers, UP or CANCEL keeps or discards the file, and MOVE reports crossing
 * the view's edge. The timers run on their own threads and only post messages to handler, which
 * makes the countdown, over-length and amplitude callbacks. resetRecorder is the shared teardown
 * that releases the recorder, clears the flags and stops both timers.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.config.AppCon;
import com.selravan.kids.util.AppUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SpeechButtom extends AppCompatTextView {

	private int minLength = 1;
	private int maxLength = 15;

	/**
	 * Countdown window in seconds: recordingOutTime fires only for the last outLength whole
	 * seconds before maxLength.
	 */
	private final int outLength = 3;
	/**
	 * Milliseconds between amplitude polls.
	 */
	private final int speechSpace = 300;

	private MediaRecorder mediaRecorder = null;
	private boolean isTouch = false;
	private boolean isTouchOnView = false;


	private boolean isSpeech = false;
	private boolean isOverMaxLength = false;
	private boolean isVisible = true;
	private File speechFile = null;
	private OnSpeechListener onSpeechListener = null;
	private Timer speechTimer = null;
	private Timer decibelTimer = null;
	private long startTime = 0;
	private long speechLength = 0;
	private int speechTime = 0;
	private int outTime = 0;

	private final int SPEECH_OVER_LENGTH = 65537;
	private final int SPEECH_DECIBEL = 65538;
	private final int SPEECH_OUT_TIME = 65539;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// cancleSpeech deletes the file and resets, which clears isOverMaxLength, so the
				// flag must be set after it. That lets the later UP skip the length check and the
				// keep-or-discard step.
				case SPEECH_OVER_LENGTH:
					cancleSpeech();
					isOverMaxLength = true;
					if (onSpeechListener != null) {
						onSpeechListener.recordingOverLength();
					}
					break;
				case SPEECH_DECIBEL:
					try {
						if (mediaRecorder != null) {
							// getMaxAmplitude gives the peak since the previous call, turned into
							// decibels as 20·log10(peak): a peak of 1000 gives 60. Peaks of 0 or 1
							// give 0, so log10 never sees 0.
							double decibel = mediaRecorder.getMaxAmplitude() / 1.0;
							double db = 0;
							if (decibel > 1) {
								db = 20.0 * Math.log10(decibel);
							}
							if (onSpeechListener != null) {
								onSpeechListener.inRecording(db);
							}
						}
					} catch (Exception e) {

					}
					break;
				case SPEECH_OUT_TIME:
					if (onSpeechListener != null && outTime > 0 && outTime <= outLength) {
						onSpeechListener.recordingOutTime(outTime);
					}

					break;
				default:
					break;
			}
		}
	};

	public SpeechButtom(Context context) {
		super(context);
		init();
	}

	public SpeechButtom(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public SpeechButtom(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private OnLongClickListener onLong = null;

	private void init() {
		// Passes null, but the override ignores its argument and installs a listener that consumes
		// the long click.
		setOnLongClickListener(onLong);
	}

	public void setOnSpeechListener(OnSpeechListener onSpeechListener) {
		this.onSpeechListener = onSpeechListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Returns true for every event without calling super, so this method alone handles the
		// gesture.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				startSpeech();
				if (onSpeechListener != null) {
					onSpeechListener.touch();
				}
				// isMoving is false, so DOWN only records where the finger started and fires no
				// moveIn or moveOut.
				updateTouchOnView(AppUtil.isTouchPointInView(this,
						(int) event.getRawX(), (int) event.getRawY()), false);

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				// A cancel while the window has lost focus discards the recording with
				// cancleRecording and returns before unTouch.
				if (event.getAction() == MotionEvent.ACTION_CANCEL && !isVisible) {
					cancleSpeechCallBack();
					return true;
				}

				isTouch = false;

				if (onSpeechListener != null) {
					onSpeechListener.unTouch();
				}
				// After an over-length stop the file is already gone, so UP only reports unTouch.
				if (!isOverMaxLength) {
					speechLength = System.currentTimeMillis() - startTime;
					// With minLength 1, a 900 ms press is under 1000, so the file is deleted and
					// recordingTooShort fires.
					if (speechLength < minLength * 1000) {
						cancleSpeech();
						if (onSpeechListener != null) {
							onSpeechListener.recordingTooShort();
						}
						return true;
					}
					boolean isInview = AppUtil.isTouchPointInView(this,
							(int) event.getRawX(), (int) event.getRawY());
					// Releasing inside the view keeps the file; releasing outside discards it with
					// cancleRecording.
					if (isInview) {
						stopSpeech();
					} else {
						cancleSpeechCallBack();
					}
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (isTouch) {
					updateTouchOnView(AppUtil.isTouchPointInView(this,
							(int) event.getRawX(), (int) event.getRawY()), true);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void resetMediaRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			mediaRecorder.setPreviewDisplay(null);
		}
	}

	private void stopSpeech() {
		if (isSpeech) {
			isSpeech = false;
			if (mediaRecorder != null) {
				// Whole seconds, truncated: 1999 ms gives 1, and anything under 1000 ms gives 0
				// and no success callback.
				int time = (int) (speechLength / 1000);
				if (onSpeechListener != null && speechFile != null && time > 0) {
					onSpeechListener.recordingSuccess(speechFile, time);
				}
			}
		}
		resetRecorder();
		speechFile = null;

	}

	private void resetRecorder() {
		if (mediaRecorder != null) {
			resetMediaRecorder();
			try {
				// stop can throw, for example right after start; it is ignored so reset and
				// release still run.
				mediaRecorder.stop();
			} catch (Exception e) {
			}
			try {
				mediaRecorder.reset();
				mediaRecorder.release();
			} catch (Exception e) {
			} finally {
				// Nulling here makes the next startSpeech build a fresh recorder.
				mediaRecorder = null;
			}
		}
		isSpeech = false;
		isOverMaxLength = false;
		startTime = -1;
		speechLength = -1;
		stopTimer();
	}

	private void startSpeech() {
		if (mediaRecorder == null) {
			createSpeech();
			if (mediaRecorder == null) {
				return;
			}
		}
		try {
			// Each press writes to a new randomly named file.
			speechFile = new File(AppCon.CHAT_PATH + "/"
					+ UUID.randomUUID().toString());
			if (!speechFile.getParentFile().exists()) {
				speechFile.getParentFile().mkdirs();
			}
			isSpeech = true;
			isOverMaxLength = false;
			// MediaRecorder needs the output file before prepare and prepare before start.
			mediaRecorder.setOutputFile(speechFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			// The first tick comes after 100 ms, so startTime is set before any timer reads it.
			startTimer();
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			errorSpeech();
		}
		// These are reset even when prepare or start failed. startTime is set only after start
		// succeeds.
		speechLength = -1;
		speechTime = 0;
		outTime = 0;
	}

	private void cancleSpeech() {
		cancleSpeech(false);
	}

	private void cancleSpeechCallBack() {
		cancleSpeech(true);
	}

	/**
	 * The file is deleted before the reset; cancleRecording fires only for user-driven cancels.
	 */
	private void cancleSpeech(boolean isCallBack) {
		if (speechFile != null && speechFile.exists()) {
			speechFile.delete();
		}
		speechFile = null;
		if (isCallBack && onSpeechListener != null) {
			onSpeechListener.cancleRecording();
		}
		resetRecorder();
	}

	private void createSpeech() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		try {
			mediaRecorder = new MediaRecorder();
			// Source, format and encoder are set in the order MediaRecorder requires.
			mediaRecorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// maxLength is read when the recorder is built, and each press builds a new one, so
			// setMaxLength applies from the next press.
			mediaRecorder.setMaxDuration(maxLength * 1000);

			mediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {

						@Override
						public void onError(MediaRecorder mr, int what,
								int extra) {
							errorSpeech();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			mediaRecorder = null;
			errorSpeech();
		}
	}

	private void errorSpeech() {
		cancleSpeech();
		if (onSpeechListener != null) {
			onSpeechListener.recordingError();
		}
		if (speechFile != null && speechFile.exists()) {
			speechFile.delete();
		}
	}

	private void startTimer() {
		// A cancelled Timer cannot be scheduled again; stopTimer nulls both so new ones are made.
		stopTimer();
		if (speechTimer == null) {
			speechTimer = new Timer();
		}
		speechTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
				// Ticks every 100 ms but acts only when the whole-second count changes. With
				// maxLength 15, seconds 12, 13 and 14 post outTime 3, 2 and 1, and second 15 posts
				// SPEECH_OVER_LENGTH.
				if (time != speechTime) {
					speechTime = time;
					if (maxLength - speechTime > 0 && maxLength - speechTime <= outLength) {
						outTime = maxLength - speechTime;
						handler.sendEmptyMessage(SPEECH_OUT_TIME);
					}
					if (speechTime >= maxLength) {
						speechLength = System.currentTimeMillis() - startTime;
						handler.sendEmptyMessage(SPEECH_OVER_LENGTH);
					}
				} else {
					return;
				}
			}
		}, 100, 100);
		if (decibelTimer == null) {
			decibelTimer = new Timer();
		}
		decibelTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (mediaRecorder != null) {
					handler.sendEmptyMessage(SPEECH_DECIBEL);
				}
			}
		}, speechSpace, speechSpace);
	}

	private void stopTimer() {
		if (speechTimer != null) {
			speechTimer.cancel();
			speechTimer = null;
		}
		if (decibelTimer != null) {
			decibelTimer.cancel();
			decibelTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window discards any recording without a cancel callback.
		cancleSpeech();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Read by the CANCEL branch of dispatchTouchEvent.
		isVisible = hasWindowFocus;
	}

	private void updateTouchOnView(boolean isOnView, boolean isMoving) {
		// Only a change of inside/outside during MOVE fires moveIn or moveOut.
		if (isTouch && isTouchOnView != isOnView) {
			isTouchOnView = isOnView;
			if (isMoving) {
				if (onSpeechListener != null) {
					if (isTouchOnView) {
						onSpeechListener.moveIn();
					} else {
						onSpeechListener.moveOut();
					}
				}
			}
		}
	}

	public boolean isTouchOnView() {
		return isTouchOnView;
	}

	/**
	 * Seconds; compared against the press length at UP.
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void setOnLongClickListener(@Nullable OnLongClickListener l) {
		// The argument is ignored; the same consuming listener is created once and reused.
		if (onLong == null) {
			onLong = new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			};
		}
		super.setOnLongClickListener(onLong);
	}


	public interface OnSpeechListener {
		void inRecording(double decibel);

		void touch();

		void unTouch();

		void moveIn();

		void moveOut();

		void cancleRecording();

		void recordingTooShort();

		void recordingError();

		/**
		 * length is in whole seconds and is always at least 1.
		 */
		void recordingSuccess(File speechFile, int length);

		void recordingOverLength();

		void recordingOutTime(int outTime);
	}

}
