/*
 * Helps take, choose and crop images through other apps and turns the returned URIs into file
 * paths. The capture and crop calls write to a file URI that getOutputMediaFileUri makes under the
 * app cache folder. Each starter accepts an Activity or a support Fragment, so the result comes
 * back to that caller's onActivityResult with the given request code. getImagePathFromUri then
 * resolves a picked image URI to a file system path, using the documents-provider route on KitKat
 * and later.
 */
package com.solrolor.devices.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solrolor.devices.constant.D;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil {

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	public static Uri getOutputMediaFileUri(Context context, int type, String typeDir){
		File target = getOutputMediaFile(context, type, typeDir);
		// Null when the type is neither image nor video.
		return target == null ? null : Uri.fromFile(target);
	}

	private static File getOutputMediaFile(Context context, int type, String picDirPath) {
		File mediaStorageDir = new File(D.SP_APP_CACHE_FOLDER + picDirPath);
		// Creates the per-type subfolder the first time it is used.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		// The timestamp has one-second resolution, so two files of the same type made within one
		// second get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	public static void captureImage(Object obj, final Uri fileUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		// Any other object type starts nothing.
		if(obj instanceof Activity){
			Activity activity = (Activity)obj;
			activity.startActivityForResult(intent, requestCode);
		}else if(obj instanceof Fragment){
			Fragment fragment = (Fragment)obj;
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	public static void pickImageFromGallery(Object obj, int requestCode) {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		if(obj instanceof Activity){
			Activity activity = (Activity)obj;
			activity.startActivityForResult(i, requestCode);
		}else if(obj instanceof Fragment){
			Fragment fragment = (Fragment)obj;
			fragment.startActivityForResult(i, requestCode);
		}
	}

	@SuppressLint("NewApi")
	public static String getImagePathFromUri(Context context, Uri imageUri){
		String imagePath = null;
		// On KitKat and later, document URIs need an id lookup in the media store; other URIs are
		// resolved directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)){
			imagePath = getImagePathFromUriKitkat(context, imageUri);
		} else {
			imagePath = getImagePathFromUriSimple(context, imageUri);
		}
		return imagePath;
	}

	private static String getImagePathFromUriSimple(Context context, Uri imageUri){
		String imagePath = null;
		// A file URI already carries the path; for content URIs the path is read from the DATA
		// column of the first row.
		if (imageUri.getScheme().equalsIgnoreCase("file")){
			imagePath = imageUri.getPath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(imageUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			cursor.close();
		}
		return imagePath;
	}

	@SuppressLint("NewApi")
	private static String getImagePathFromUriKitkat(Context context, Uri imageUri){
		String imagePath = null;
		String wholeID = DocumentsContract.getDocumentId(imageUri);
		if (!TextUtils.isEmpty(wholeID) && wholeID.contains(":")) {
			// A document id has the form type:id, so "image:42" yields the row id "42" for the _ID
			// query.
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = context.getContentResolver().
					query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			// The path stays null when no row matches or when the id has no colon.
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return imagePath;
	}

	public static void cropImage(Object obj, final Uri imageUri, final Uri fileUri, int requestCode, int ratioX, int ratioY, int outX, int outY) {
		// With a null source URI no crop is started.
		if (null != imageUri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", ratioX);
			intent.putExtra("aspectY", ratioY);
			intent.putExtra("outputX", outX);
			intent.putExtra("outputY", outY);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// The cropped image is written to fileUri instead of being returned as data in the
			// result intent.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			if(obj instanceof Activity){
				Activity activity = (Activity)obj;
				activity.startActivityForResult(intent, requestCode);
			}else if(obj instanceof Fragment){
				Fragment fragment = (Fragment)obj;
				fragment.startActivityForResult(intent, requestCode);
			}
		}
	}
}
