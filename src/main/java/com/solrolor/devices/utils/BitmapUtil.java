package com.solrolor.devices.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding scaled down to a wanted size, and a picture cache keyed by file name in
 * the folder that the settings' clear-cache empties (MySettingActivity.DeletedFileDaojiale).
 */
public class BitmapUtil {

	/**
	 * Decodes the file at path, sampled down by powers of two while it stays at least the
	 * requested size. Null if it cannot be decoded.
	 */
	public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * As compressBitmap(String, int, int), from encoded bytes.
	 */
	public static Bitmap compressBitmap(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Decodes the stream at full size and closes it.
	 */
	public static Bitmap getBitmap(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The picture saveMyBitmap stored under fileName, or null if there is none.
	 */
	public static Bitmap getSDcardBitmamp(String fileName) {
		File file = getSDcardFile(fileName);
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * Stores the bitmap as a JPEG under fileName in the image cache folder.
	 *
	 * @return false for a null bitmap or a failed write
	 */
	public static boolean saveMyBitmap(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File file = getSDcardFile(fileName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static File getSDcardFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "daojiale01/" + fileName + ".jpg");
	}

	private static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
