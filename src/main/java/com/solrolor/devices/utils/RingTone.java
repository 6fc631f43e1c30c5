/*
 * Keeps one shared SoundPlayer that init creates lazily. play does nothing until init has run, and
 * later init calls keep the first player.
 */
package com.solrolor.devices.utils;

import android.content.Context;

import com.solrolor.devices.R;

/**
 * 系统提示音
 */
public class RingTone {
    private static SoundPlayer mPlayer = null;
    public static final int RT_SHAKE_OPEN = 0;

    public static void init(Context context) {
        if (null == mPlayer){
            mPlayer = new SoundPlayer(context, 1);

            mPlayer.addSound(RT_SHAKE_OPEN, R.raw.shake_open);
        }
    }

    public static void play(int type) {
        if (null != mPlayer) {
            mPlayer.playOnce(type);
        }
    }
}
