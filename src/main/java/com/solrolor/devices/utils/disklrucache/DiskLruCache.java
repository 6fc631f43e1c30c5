package com.solrolor.devices.utils.disklrucache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thin hand-on to com.jakewharton.disklrucache.DiskLruCache (final, so it is wrapped, not
 * subclassed), with the members LruImageManager uses. Keys must match [a-z0-9_-]{1,64}.
 */
public class DiskLruCache {

	private final com.jakewharton.disklrucache.DiskLruCache mCache;

	private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
		mCache = cache;
	}

	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion,
				valueCount, maxSize));
	}

	/**
	 * Null when there is no readable entry for the key.
	 */
	public Snapshot get(String key) throws IOException {
		com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = mCache.get(key);
		return snapshot == null ? null : new Snapshot(snapshot);
	}

	/**
	 * Null when another edit of the key is in progress.
	 */
	public Editor edit(String key) throws IOException {
		com.jakewharton.disklrucache.DiskLruCache.Editor editor = mCache.edit(key);
		return editor == null ? null : new Editor(editor);
	}

	public long size() {
		return mCache.size();
	}

	public void flush() throws IOException {
		mCache.flush();
	}

	public void close() throws IOException {
		mCache.close();
	}

	/**
	 * Closes the cache and deletes everything in its directory.
	 */
	public void delete() throws IOException {
		mCache.delete();
	}

	public static class Snapshot {
		private final com.jakewharton.disklrucache.DiskLruCache.Snapshot mSnapshot;

		private Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
			mSnapshot = snapshot;
		}

		public InputStream getInputStream(int index) {
			return mSnapshot.getInputStream(index);
		}
	}

	public static class Editor {
		private final com.jakewharton.disklrucache.DiskLruCache.Editor mEditor;

		private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
			mEditor = editor;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			return mEditor.newOutputStream(index);
		}

		public void commit() throws IOException {
			mEditor.commit();
		}

		public void abort() throws IOException {
			mEditor.abort();
		}
	}
}
