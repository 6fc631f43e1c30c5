package com.solrolor.devices.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers: making and emptying folders, the disk cache folder, writing bytes to a stream.
 */
public class FileUtil {

	/**
	 * Deletes what the folder holds and keeps the folder. With recursive, sub-folders go too;
	 * without, only the files directly in it. A missing folder has nothing to delete.
	 *
	 * @throws IOException if something could not be deleted
	 */
	public static void deleteContents(String dirPath, boolean recursive) throws IOException {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (!recursive) {
					continue;
				}
				deleteContents(file.getPath(), true);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete " + file);
			}
		}
	}

	/**
	 * The cache folder uniqueName: in the external cache when preferExternal and the card is
	 * mounted, otherwise in the internal cache. The folder itself is not created here.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName, boolean preferExternal) {
		File cacheDir = null;
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	/**
	 * Writes all of data and closes the stream.
	 *
	 * @return false if the write failed
	 */
	public static boolean writeToStream(OutputStream os, byte[] data) {
		try {
			os.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Empties the folder, sub-folders included; failures are only printed.
	 */
	public static void delAllFile(String path) {
		try {
			deleteContents(path, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
