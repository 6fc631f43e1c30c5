/*
 * Reports shakes from accelerometer readings. bind registers this object as a sensor listener and
 * stores the notifier, onSensorChanged compares each reading with the previous one, and unbind
 * removes the listener. The first ten readings after bind only seed the baseline. After that, a
 * large enough change on any axis calls onShake once and blocks detection until a background
 * thread clears the volatile mStopDetect after the shake interval.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeHelper implements SensorEventListener {
	private static final float DEF_X_SENSITIVITY = 8;
	private static final float DEF_Y_SENSITIVITY = 8;
	private static final float DEF_Z_SENSITIVITY = 8;
	private static final long DEF_SHAKE_INTERVAL = 3000;

	public interface ShakeNotifier {
		public void onShake();
	}

	private Context mContext;
	private SensorManager mManager;
	private ShakeNotifier mNotifier;
	private float mXSensitivity = DEF_X_SENSITIVITY;
	private float mYSensitivity = DEF_Y_SENSITIVITY;
	private float mZSensitivity = DEF_Z_SENSITIVITY;
	private long mShakeInterval = DEF_SHAKE_INTERVAL;
	private volatile boolean mStopDetect = false;
	private long mGetValueCount = 0;
	private float mLastValueX = 0;
	private float mLastValueY = 0;
	private float mLastValueZ = 0;

	public ShakeHelper(Context context) {
		mContext = context;
		mManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public ShakeHelper(Context context, float xS, float yS, float zS) {
		mContext = context;
		mManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		// Negative sensitivities fall back to the defaults.
		mXSensitivity = xS < 0 ? DEF_X_SENSITIVITY : xS;
		mYSensitivity = yS < 0 ? DEF_Y_SENSITIVITY : yS;
		mZSensitivity = zS < 0 ? DEF_Z_SENSITIVITY : zS;
	}

	public boolean bind(ShakeNotifier notifier) {
		boolean ret = false;
		Sensor sensor = mManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			ret = mManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			if (ret) {
				mNotifier = notifier;
			}
		}
		// Resetting the counter restarts the ten-reading warm-up on every bind, even when
		// registration fails.
		mGetValueCount = 0;
		return ret;
	}

	public void unbind() {
		// Acts only after a successful bind, because mNotifier is set only then.
		if (mManager != null && mNotifier != null) {
			mManager.unregisterListener(this);
			mNotifier = null;
		}
	}

	/**
	 * With a value of zero or less, detection is never re-enabled after the first shake, because
	 * no thread clears mStopDetect.
	 */
	public void setShakeInterval(long aInterval) {
		mShakeInterval = aInterval;
	}

	@Override
	protected void finalize() throws Throwable {
		unbind();
		mManager = null;
		super.finalize();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mNotifier != null
				&& event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[] values = event.values;
			if (mGetValueCount < 10) {
				mLastValueX = values[0];
				mLastValueY = values[1];
				mLastValueZ = values[2];
				mGetValueCount++;
			} else {
				// Example with the default threshold of 8: a previous x of 0.5 and a new x of 9.0
				// differ by 8.5, which triggers a shake. The baseline is updated on every reading,
				// so a slow tilt never builds up to a shake.
				float compX = Math.abs(values[0] - mLastValueX);
				float compY = Math.abs(values[1] - mLastValueY);
				float compZ = Math.abs(values[2] - mLastValueZ);
				mLastValueX = values[0];
				mLastValueY = values[1];
				mLastValueZ = values[2];
				if ((compX >= mXSensitivity || compY > mYSensitivity || compZ > mZSensitivity)
						&& !mStopDetect) {
					mStopDetect = true;
					mNotifier.onShake();
					if (mShakeInterval > 0) {
						// re-enable detection after the shake interval
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(mShakeInterval);
								} catch (InterruptedException e) {
								}
								mStopDetect = false;
							}
						}).start();
					}
				}
			}
		}
	}
}
