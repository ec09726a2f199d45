package com.draroro.sinvoice;

import android.content.Context;

import java.util.Arrays;

/**
 * Stand-in for the SinVoice library's player, which plays tokens as sound through the speaker. Here a
 * play runs on its own thread, as the library's does, and hands the tokens to the recognizers listening
 * in the same application (see SinVoiceRecognition); with repeat it plays again after each mute interval
 * until stopped.
 */
public class SinVoicePlayer {

	public interface Listener {
		void onSinVoicePlayStart();

		void onSinVoicePlayEnd();

		void onSinToken(int[] tokens);
	}

	private Listener mListener;
	private Context mApp;
	private volatile Thread mThread;

	public SinVoicePlayer() {
	}

	public void init(Context context) {
		mApp = context.getApplicationContext();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void play(String text, boolean repeat, int muteInterval) {
		int[] tokens = new int[text.length()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = SinVoiceRecognition.CODE_BOOK.indexOf(text.charAt(i));
		}
		play(tokens, tokens.length, repeat, muteInterval);
	}

	public void play(int[] tokens, int len, final boolean repeat, final int muteInterval) {
		stop();
		final int[] played = Arrays.copyOf(tokens, len);
		mThread = new Thread("SinVoicePlayer") {
			@Override
			public void run() {
				Listener listener = mListener;
				if (listener != null) {
					listener.onSinVoicePlayStart();
				}
				while (mThread == this) {
					if (listener != null) {
						listener.onSinToken(played);
					}
					SinVoiceRecognition.hear(mApp, played);
					if (!repeat) {
						break;
					}
					try {
						Thread.sleep(muteInterval);
					} catch (InterruptedException e) {
						return;
					}
				}
				// A play that was stopped does not report its end.
				if (mThread == this) {
					mThread = null;
					if (listener != null) {
						listener.onSinVoicePlayEnd();
					}
				}
			}
		};
		mThread.start();
	}

	public void stop() {
		Thread thread = mThread;
		mThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void uninit() {
		stop();
	}
}
