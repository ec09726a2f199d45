/*
 * Creates and holds an audio player, a recognizer and a screen-dim wake lock for one Android
 * context, and declares native load, reload and unload methods from the sinvoice library. The
 * constructor calls init, which fills all three fields, and the getters return what init last
 * created.
 */
package com.draroro.sinvoice;

import android.content.Context;
import android.os.PowerManager;

public class SinVoiceManager {
	private SinVoicePlayer mSinVoicePlayer;
	private SinVoiceRecognition mRecognition;
	private PowerManager.WakeLock mWakeLock;
	private Context context;

	public SinVoicePlayer getmSinVoicePlayer() {
		return mSinVoicePlayer;
	}

	public SinVoiceRecognition getmRecognition() {
		return mRecognition;
	}

	public PowerManager.WakeLock getmWakeLock() {
		return mWakeLock;
	}

	private static final int TOKENS[] = { 32, 32, 32, 32, 32, 32 };

	public native void reloadSinVoice();

	public native void loadSinVoice();

	public native void unloadSinVoice();

	static {
		// This runs in the static initializer so the library is loaded before any native method
		// can be called.
		System.loadLibrary("sinvoice");
	}

	public SinVoiceManager(Context context) {
		this.context = context;
		init(context);
	}

	public void init(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// The wake lock is only created here and never acquired; callers reach it through
		// getmWakeLock.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this
				.getClass().getName());
		mSinVoicePlayer = new SinVoicePlayer();
		mSinVoicePlayer.init(context);

		mRecognition = new SinVoiceRecognition();
		mRecognition.init(context);

	}
}
