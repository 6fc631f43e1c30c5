/*
 * Loads an image by URL through the Universal Image Loader singleton and shows it in an ImageView
 * as a centred square thumbnail. setInterceptImage shows a default drawable as soon as loading
 * starts. When loading completes, it passes the bitmap through centerSquareScaleBitmap with a
 * 220-pixel edge and sets the result on the view.
 */
package com.solrolor.devices.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solrolor.devices.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageManager {

	public static void setInterceptImage(final ImageView imageView, String url) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			Bitmap bitmap = centerSquareScaleBitmap(loadedImage, 220);
			imageView.setImageBitmap(bitmap);
			}
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				imageView.setImageResource(R.drawable.def_ac);
			}
		});	
	} 
	  
    /**
     * Scales the image so its shorter side equals edgeLength, then crops the middle square.
     * Returns null for a null bitmap, for a non-positive edge, or when either bitmap call throws.
     * Returns the input unchanged unless both sides exceed edgeLength.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength)  
    {  
        if(null == bitmap || edgeLength <= 0)  
        {  
            return  null;  
        }  
      
        Bitmap result = bitmap;  
        int widthOrg = bitmap.getWidth();  
        int heightOrg = bitmap.getHeight();  
      
        if(widthOrg > edgeLength && heightOrg > edgeLength)  
        {  
        	
            //压缩到一个最小长度是edgeLength的bitmap  
            int longerEdge = edgeLength * Math.max(widthOrg,heightOrg) / Math.min(widthOrg,heightOrg);  
            // Example: an 800x400 image with edge 220 gives longerEdge = 220*800/400 = 440, so it
            // is scaled to 440x220. Integer division truncates any fraction.
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;  
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;  
            Bitmap scaleBitmap; 
            try {  
                scaleBitmap = Bitmap.createScaledBitmap(bitmap,scaledWidth,scaledHeight,true);  
            }  
            catch(Exception e) {  
                return null;  
            }  
            
            
            //从图中截取正中间的正方形部分。 
           
            int xTopLeft = (scaledWidth - edgeLength) / 2;  
            int yTopLeft = (scaledHeight - edgeLength) / 2;  
      
            try {  
                result = Bitmap.createBitmap(scaleBitmap,xTopLeft,yTopLeft,edgeLength,edgeLength);  
                scaleBitmap.recycle();  
            }  
            catch(Exception e) {  
                return null;  
            }     
        }  
        
      
        return result;  
}  
	
}
