package com.draroro.sinvoice;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SinVoice library's recognizer, which listens on the microphone for tokens played as
 * sound. Here the air is the process: every token a SinVoicePlayer of the same application plays reaches
 * each recognizer that is started, on the player's thread, as the character of the code book at that
 * token's index (the senders build their tokens as indexes into this same code book).
 */
public class SinVoiceRecognition {
	static final String CODE_BOOK = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"";

	private static final List<SinVoiceRecognition> LISTENING = new CopyOnWriteArrayList<SinVoiceRecognition>();

	public interface Listener {
		void onSinVoiceRecognitionStart();

		void onSinVoiceRecognition(char ch);

		void onSinVoiceRecognitionEnd(int result);
	}

	private Listener mListener;
	private Context mApp;

	public SinVoiceRecognition() {
	}

	public void init(Context context) {
		mApp = context.getApplicationContext();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/** Starts listening; the stand-in hears whole plays, so the token length and file source are not needed. */
	public void start(int tokenLen, boolean readFromFile) {
		if (!LISTENING.contains(this)) {
			LISTENING.add(this);
		}
	}

	public void stop() {
		LISTENING.remove(this);
	}

	public void uninit() {
		stop();
	}

	/** What a player of application {@code app} plays: one start, a character per known token, one end (0: no error). */
	static void hear(Context app, int[] tokens) {
		for (SinVoiceRecognition recognition : LISTENING) {
			Listener listener = recognition.mListener;
			if (recognition.mApp != app || listener == null) {
				continue;
			}
			listener.onSinVoiceRecognitionStart();
			for (int token : tokens) {
				if (token >= 0 && token < CODE_BOOK.length()) {
					listener.onSinVoiceRecognition(CODE_BOOK.charAt(token));
				}
			}
			listener.onSinVoiceRecognitionEnd(0);
		}
	}
}
