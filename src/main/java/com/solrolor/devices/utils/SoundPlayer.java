package com.solrolor.devices.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds from res/raw, loaded into a SoundPool and played by the key they were added under.
 */
public class SoundPlayer {

	private final Context mContext;
	private final SoundPool mSoundPool;
	private final SparseIntArray mSoundIds = new SparseIntArray();

	/**
	 * @param maxStreams how many sounds may play at the same time
	 */
	public SoundPlayer(Context context, int maxStreams) {
		mContext = context.getApplicationContext();
		mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_SYSTEM, 0);
	}

	public void addSound(int key, int rawResId) {
		mSoundIds.put(key, mSoundPool.load(mContext, rawResId, 1));
	}

	/**
	 * Plays the sound once; a key never added plays nothing.
	 */
	public void playOnce(int key) {
		mSoundPool.play(mSoundIds.get(key), 1f, 1f, 1, 0, 1f);
	}
}
