package com.solrolor.devices.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.solrolor.devices.utils.disklrucache.DiskLruCache;
import com.solrolor.devices.view.LruImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lru Cache manager for image. The ImageView which you want to use Cache must subclass from {@link LruImageView} <br>
 * 图片缓存控制<br>
 * 依赖：<br>
 * 1. {@link LruImageView}<br>
 * 2. {@link BitmapUtil}<br>
 * 3. {@link DiskLruCache}<br>
 * 4. {@link FileUtil}<br>
 * 5. {@link LruCache}<br>
 */
public class LruImageManager
{
	// 并发线程数
	private static final int CONCURRENT_THREAD_NUM = 2;
	// 磁盘缓存最大：10M
	private static final int DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;
	// 磁盘缓存目录
	private static final String DISK_CACHE_FOLDER_NAME = "/images/";
	// 内存缓存大小比例
	private static final int MEM_CACHE_SIZE_PORTION = 8;

	private static final String HTTP_PROTOCOL_HEADER = "http://";
	private static final String HTTPS_PROTOCOL_HEADER = "https://";

	// 动画持续时间(ms)
	private static final int FADE_DURATION = 500;

	private DiskLruCache mDiskCache = null;
	private LruCache<String, Bitmap> mMemCache = null;

	private ExecutorService mExecutor = null;
	private LinkedList<CacheRqs> mRequestQueue = null;

	private static LruImageManager mCache = null;
	private static Context mContext = null;

	/**
	 * 
	 * Cache Request <br>
	 * 缓存请求描述<br>
	 */
	private static class CacheRqs
	{
		/**
		 * URI(http, https or file)
		 */
		private String mUri;
		/**
		 * See {@link WeakReference<LruImageView>}
		 */
		private WeakReference<LruImageView> mIvRef;
		/**
		 * ImageView Width
		 */
		private int mIvWidth;
		/**
		 * ImageView Height
		 */
		private int mIvHeight;
		/**
		 * If you want to fade in the bitmap
		 */
		private boolean mFade;
		/**
		 * If you want to load data from cache
		 */
		private boolean mUseCache;
		/**
		 * If you only want a thumbnail of the whole bitmap
		 */
		private boolean mUseThumbnail;

		/**
		 * Constructor
		 * 
		 * @param uri
		 *            URI
		 * @param iv
		 *            ImageView
		 * @param ivWidth
		 *            ImageView Width
		 * @param ivHeight
		 *            ImageView Height
		 * @param fade
		 *            If you want to fade in the bitmap
		 * @param useCache
		 *            If you want to load data from cache
		 * @param useThumbnail
		 *            If you only want a thumbnail of the whole bitmap
		 */
		public CacheRqs(String uri, LruImageView iv, int ivWidth, int ivHeight, boolean fade, boolean useCache,
				boolean useThumbnail)
		{
			mUri = uri;
			// Weak, so a queued request does not keep its view alive.
			mIvRef = new WeakReference<LruImageView>(iv);
			mIvWidth = ivWidth;
			mIvHeight = ivHeight;
			mFade = fade;
			mUseCache = useCache;
			mUseThumbnail = useThumbnail;
		}
	} // END OF CacheRqs

	/**
	 * 
	 * Cache Request Worker <br>
	 * 缓存请求处理工作线程<br>
	 */
	private class CacheRqsWorker implements Runnable
	{
		@Override
		public void run()
		{
			CacheRqs rqs = null;

			synchronized (mRequestQueue)
			{
				// Takes the oldest queued request, which need not be the one whose submission
				// started this worker.
				rqs = mRequestQueue.poll();
			}

			if (rqs == null)
			{
				// Each added request submits one worker. When an earlier request for the same view
				// was replaced, one worker more than there are requests exists, and the extra one
				// ends here.
				return;
			}

			// The view was collected after the request was queued, so there is nothing to show.
			final LruImageView iv = rqs.mIvRef.get();

			if (iv == null)
			{
				return;
			}

			Bitmap bitmap = null;

			// Example: uri "a.png" at 120x80 gives the key "a.png12080". The same image at another
			// size is cached separately.
			String memCacheKey = rqs.mUri + rqs.mIvWidth + rqs.mIvHeight + (rqs.mUseThumbnail ? "#thumb" : "");

			if (rqs.mUseCache)
			{
				// 内存中获取
				bitmap = mMemCache.get(memCacheKey);
			}

			// An OutOfMemoryError while decoding leaves bitmap null, and the view keeps its
			// default background.
			try
			{
				if (bitmap == null)
				{
					// A recycled view may have been given a new uri since this request was queued.
					// Its result would be stale, so nothing is loaded.
					if (iv.getUri().equals(rqs.mUri))
					{
						if (isHttpURL(rqs.mUri))
						{
							// 线上下载，并缓存至内存中
							bitmap = loadBitmapFromNetUri(rqs);
						}
						else
						{
							bitmap = getBitmapFromDisk(rqs.mUri, rqs.mIvWidth, rqs.mIvHeight, rqs.mUseThumbnail);
							if (bitmap != null && rqs.mUseCache)
							{
								// 本地图片，缓存至内存中
								mMemCache.put(memCacheKey, bitmap);
							}
						}
					}
				}
			}
			catch (OutOfMemoryError e)
			{

			}

			if (bitmap != null)
			{
				final Bitmap showBimap = bitmap;

				final String uri = rqs.mUri;
				final boolean fade = rqs.mFade;

				final Handler handler = iv.getHandler();
				if (handler != null)
				{
					handler.post(new Runnable()
					{
						public void run()
						{
							// Checked again on the UI thread, because the view's uri can change
							// while the bitmap loads off-thread.
							if (iv.getUri().equals(uri))
							{
								// Removes the default background set while loading.
								iv.setBackgroundDrawable(null);
								// 可预加载其他图片（ListView项很多，当前未显示，但需要预加载的图片）
								iv.notifyPreload(showBimap);

								// Only normal-shape views cross-fade. Others get the bitmap
								// directly.
								if (fade && iv.isNormalShape())
								{
									Drawable[] layer =
									{ new ColorDrawable(android.graphics.Color.TRANSPARENT),
											new BitmapDrawable(mContext.getResources(), showBimap) };

									TransitionDrawable td = new TransitionDrawable(layer);
									td.setCrossFadeEnabled(true);

									iv.setImageDrawable(td);
									td.startTransition(FADE_DURATION);
								}
								else
								{
									iv.setImageBitmap(showBimap);
								}
							}
						}
					});
				}
				else // View has no handler, post the request again
				{
					// A view with no handler is not attached. The request goes back through the
					// queue, which also submits another worker.
					addRqsQueue(rqs);
				}
			}
		}

	} // END of CacheRqsWorker

	private LruImageManager()
	{
		// Example: a 64 MB heap limit gives an 8 MB memory cache.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / MEM_CACHE_SIZE_PORTION);
		mMemCache = new LruCache<String, Bitmap>(memCacheSize)
		{
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				// Sizes are in bytes, to match the byte budget set above.
				return value.getRowBytes() * value.getHeight();
			}
		};
		// 获取缓存目录和版本号
		initDiskCache();
		mExecutor = Executors.newFixedThreadPool(CONCURRENT_THREAD_NUM);

		mRequestQueue = new LinkedList<CacheRqs>();
	}

	private void initDiskCache()
	{
		try
		{
			// The app version is passed so a new versionCode starts an empty disk cache. If
			// opening fails, mDiskCache stays null.
			mDiskCache = DiskLruCache.open(FileUtil.getDiskCacheDir(mContext, DISK_CACHE_FOLDER_NAME, true),
					getAppVersion(mContext), 1, DISK_CACHE_MAX_SIZE);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取APP版本
	 * 
	 * @param context
	 *            应用上下文
	 * @return 版本号
	 */
	private int getAppVersion(Context context)
	{
		// Used as the version when the package lookup fails.
		int versionCode = 1;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return versionCode;
	}

	private void addRqsQueue(CacheRqs rqs)
	{
		synchronized (mRequestQueue)
		{
			// remove the previous request of the view
			Iterator<CacheRqs> itor = mRequestQueue.iterator();
			CacheRqs curRqs = null;
			LruImageView iv = null;
			while (itor.hasNext())
			{
				curRqs = itor.next();
				iv = curRqs.mIvRef.get();
				// Views are compared by identity. A cleared reference matches nothing.
				if (iv != null && iv == rqs.mIvRef.get())
				{
					itor.remove();
					// Every add passes through here, so at most one request per live view is
					// queued and one removal is enough.
					break;
				}
			}

			// add a new request
			mRequestQueue.add(rqs);
			mExecutor.execute(new CacheRqsWorker());
		}
	}

	/**
	 * 从本地图片中获取Bitmap
	 * 
	 * @param path
	 *            路径(包含文件名)
	 * @param reqWidth
	 *            需要显示的宽度
	 * @param reqHeight
	 *            需要显示的高度
	 * @param useThumbnail
	 *            是否取图片的略缩图
	 * @return bitmap or null
	 */
	private Bitmap getBitmapFromDisk(String path, int reqWidth, int reqHeight, boolean useThumbnail)
	{
		Bitmap bitmap = BitmapUtil.compressBitmap(path, reqWidth, reqHeight);
		if (useThumbnail)
		{
			// OPTIONS_RECYCLE_INPUT recycles the scaled bitmap, so only the thumbnail may be used
			// afterwards.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/**
	 * 从磁盘缓存中获取bitmap
	 * 
	 * @param key
	 *            对应的缓存key
	 * @return bitmap or null
	 */
	private Bitmap getBitmapFromDiskCache(String key)
	{
		Bitmap bitmap = null;

		DiskLruCache.Snapshot snapshot = null;
		try
		{
			snapshot = mDiskCache.get(key);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (snapshot != null)
		{
			bitmap = BitmapUtil.getBitmap(snapshot.getInputStream(0));
		}

		return bitmap;
	}

	/**
	 * 从磁盘缓存中获取按需缩放的bitmap
	 */
	private Bitmap getBitmapFromDiskCache(String key, int reqWidth, int reqHeight, boolean useThumbnail)
	{
		Bitmap bitmap = null;
		try
		{
			DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
			if (snapshot != null)
			{
				InputStream is = snapshot.getInputStream(0);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int len;
				while ((len = is.read(buf)) != -1)
				{
					bos.write(buf, 0, len);
				}
				is.close();
				bitmap = BitmapUtil.compressBitmap(bos.toByteArray(), reqWidth, reqHeight);
				if (useThumbnail)
				{
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Judge whether the uri is http or https header or not.
	 */
	private boolean isHttpURL(String uri)
	{
		boolean isURLHeader = false;
		if (uri != null)
		{
			try
			{
				if (uri.substring(0, HTTP_PROTOCOL_HEADER.length()).equalsIgnoreCase(HTTP_PROTOCOL_HEADER)
						|| uri.substring(0, HTTPS_PROTOCOL_HEADER.length()).equalsIgnoreCase(HTTPS_PROTOCOL_HEADER))
				{
					isURLHeader = true;
				}
			}
			catch (IndexOutOfBoundsException e)
			{

			}
		}

		return isURLHeader;
	}

	/**
	 * 从网络中获取默认请求参数的图片
	 * 
	 * @param rqs
	 *            请求
	 * @return Bitmap or Null
	 */
	private Bitmap loadBitmapFromNetUri(CacheRqs rqs)
	{
		Bitmap bitmap = null;

		String memCacheKey = rqs.mUri + rqs.mIvWidth + rqs.mIvHeight + (rqs.mUseThumbnail ? "#thumb" : "");
		// Disk entries use the MD5 of the uri and size, so each requested size has its own disk
		// entry too.
		String diskCacheKey = MD5Util.getMD5(rqs.mUri + rqs.mIvWidth + rqs.mIvHeight);

		if (rqs.mUseCache)
		{
			// 磁盘缓存中获取
			bitmap = getBitmapFromDiskCache(diskCacheKey, rqs.mIvWidth, rqs.mIvHeight, rqs.mUseThumbnail);
		}

		if (bitmap == null)
		{
			// 网络下载
			byte[] dataArray = HttpUtil.downloadUrlToByteArray(rqs.mUri, null, null);

			if (dataArray != null)
			{
				bitmap = BitmapUtil.compressBitmap(dataArray, rqs.mIvWidth, rqs.mIvHeight);
				if (rqs.mUseThumbnail)
				{
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, rqs.mIvWidth, rqs.mIvHeight,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}

				if (bitmap != null && rqs.mUseCache)
				{
					// 保存在磁盘文件中
					try
					{
						DiskLruCache.Editor editor = mDiskCache.edit(diskCacheKey);
						// A null editor means no disk write this time. The bitmap is still
						// returned and kept in memory.
						if (editor != null)
						{
							OutputStream os = editor.newOutputStream(0);
							// The downloaded bytes are stored as they came, not the scaled or
							// thumbnailed bitmap.
							if (FileUtil.writeToStream(os, dataArray))
							{
								editor.commit();
							}
							else
							{
								// Aborting releases the entry so a later request can edit it
								// again.
								editor.abort();
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		// 缓存在内存
		if (bitmap != null && rqs.mUseCache)
		{
			mMemCache.put(memCacheKey, bitmap);
		}

		return bitmap;
	}

	/**
	 * 从设备中加载bitmap到ImageView
	 * 
	 * @param iv
	 *            ImageView
	 * @param reqWidth
	 *            需要的显示宽度
	 * @param reqHeight
	 *            需要的显示高度
	 * @param fade
	 *            是否需要动画
	 * @param useThumbnail
	 *            是否取图片的略缩图
	 */
	private void displayNoCache(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade,
			boolean useThumbnail)
	{
		// A zero size means the view has no usable dimensions, so no request is made.
		if (iv == null || iv.getUri() == null || reqWidth == 0 || reqHeight == 0)
		{
			return;
		}

		// Default image for image view
		if (iv.getBackground() == null)
		{
			iv.setBackgroundResource(defBgResId);
		}

		// Share the default background
		if (fade)
		{
			// Clears the old image so the default background shows until the fade runs.
			iv.setImageDrawable(null);
		}

		// useCache false: memory and disk caches are neither read nor written.
		CacheRqs rqs = new CacheRqs(iv.getUri(), iv, reqWidth, reqHeight, fade, false, useThumbnail);
		addRqsQueue(rqs);
	}

	/**
	 * 从缓存中加载bitmap到ImageView
	 * 
	 * @param iv
	 *            ImageView
	 * @param reqWidth
	 *            需要的显示宽度
	 * @param reqHeight
	 *            需要的显示高度
	 * @param fade
	 *            是否需要动画
	 * @param useThumbnail
	 *            是否取图片的略缩图
	 * @return 是否加载缓存成功
	 */
	private boolean displayCache(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade,
			boolean useThumbnail)
	{
		boolean displayFromMemCache = false;

		if (iv == null || iv.getUri() == null || reqWidth == 0 || reqHeight == 0)
		{
			return displayFromMemCache;
		}

		// Search the bitmap from mem cache.
		String memCacheKey = iv.getUri() + reqWidth + reqHeight + (useThumbnail ? "#thumb" : "");
		Bitmap bitmap = mMemCache.get(memCacheKey);

		if (bitmap != null)
		{
			// A memory hit is shown at once on the caller's thread, without fading, and no request
			// is queued.
			iv.setImageBitmap(bitmap);
			displayFromMemCache = true;
		}
		else
		{
			// Default image for image view
			if (iv.getBackground() == null)
			{
				iv.setBackgroundResource(defBgResId);
			}

			// Share the default background
			if (fade)
			{
				iv.setImageDrawable(null);
			}

			CacheRqs rqs = new CacheRqs(iv.getUri(), iv, reqWidth, reqHeight, fade, true, useThumbnail);
			addRqsQueue(rqs);
		}

		return displayFromMemCache;
	}

	/**
	 * Initialize
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void init(Context context)
	{
		// Only the first call creates the instance. The context of later calls is ignored.
		if (mCache == null)
		{
			if (context != null)
			{
				mContext = context;
				mCache = new LruImageManager();
			}
			else
			{
				throw new RuntimeException("The parameter \"context\" can't be null");
			}
		}
	}

	/**
	 * Get the unique instance.
	 * 
	 * @return Cache instance
	 */
	public static LruImageManager getInstance()
	{
		if (mCache == null)
		{
			throw new RuntimeException("You should call LruImageManager.init(ctx) before getInstance");
		}

		return mCache;
	}

	/**
	 * Finish
	 * 
	 * {@link #init(Context)}
	 */
	public static void finish()
	{
		if (mCache != null)
		{
			if (mCache.mExecutor != null)
			{
				mCache.mExecutor.shutdown();
			}

			if (mCache.mDiskCache != null)
			{
				try
				{
					mCache.mDiskCache.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// After this, getInstance throws until init is called again.
			mCache = null;
		}
	}

	/**
	 * 使缓存写日志文件操作实时刷新到本地文件中
	 */
	public void flushDiskCache()
	{
		try
		{
			mDiskCache.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Delete the disk cache
	 */
	public void clearDiskCache()
	{
		try
		{
			mDiskCache.delete();
			// Reopens right after deleting, so later calls have a disk cache to use.
			initDiskCache();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取磁盘缓存大小(单位byte)
	 * 
	 * @return diskCache size(byte)
	 */
	public long getDiskCacheSize()
	{
		return mDiskCache.size();
	}

	public boolean displayCacheableImage(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade)
	{
		return displayCache(iv, reqWidth, reqHeight, defBgResId, fade, false);
	}

	public boolean displayCacheableThumbnail(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade)
	{
		return displayCache(iv, reqWidth, reqHeight, defBgResId, fade, true);
	}

	public void displayImage(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade)
	{
		displayNoCache(iv, reqWidth, reqHeight, defBgResId, fade, false);
	}

	public void displayThumbnail(LruImageView iv, int reqWidth, int reqHeight, int defBgResId, boolean fade)
	{
		displayNoCache(iv, reqWidth, reqHeight, defBgResId, fade, true);
	}
}
