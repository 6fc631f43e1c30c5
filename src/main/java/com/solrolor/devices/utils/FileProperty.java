/*
 * Stores string properties as key=value lines in a file in the app's private storage. Instances
 * come only from getPropertyManager, which can create the empty file first. setProperty reads the
 * whole file and rewrites it with the pair replaced or appended, while getProperty scans the lines
 * for the first matching key. Reads and writes through one instance are serialized on mMutex,
 * which belongs to that instance alone.
 */
package com.solrolor.devices.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileProperty implements PropertyManager {
    private Context mContext = null;
    private String mFileName = null;
    private Object mMutex = new Object();
    
    private FileProperty(){
    	
    }
    
    private FileProperty(Context context, String fileName){
    	mContext = context;
    	mFileName = fileName;
    }
    
    @Override
    public void setProperty(String key, String value) {
        // A null key or value writes nothing; both are trimmed, so lookups must use the trimmed
        // key.
        if(key != null && value != null){
            key = key.trim();
            value = value.trim();
            synchronized (mMutex) {
                StringBuilder buffer = new StringBuilder();
                try {
                    FileInputStream fis = mContext.openFileInput(mFileName);
                    byte[] input = new byte[1024];
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    int len = 0;
                    while ((len = fis.read(input)) != -1){
                        bytes.write(input, 0, len);
                    }
                    buffer.append(new String(bytes.toByteArray(), "UTF-8"));
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean isKeyExist = false;
                String[] bufferLines = buffer.toString().split("\n");
                StringBuilder modifiedBuffer = new StringBuilder();
                for (String line : bufferLines) {
                    // Blank lines are dropped from the rewritten file.
                    if (line.length() == 0){
                        continue;
                    }
                    // The limit of 2 keeps any further '=' in the value, so "url=a=b" splits into
                    // "url" and "a=b".
                    String[] linePair = line.split("=", 2);
                    // Every line with the key is replaced, so all duplicates take the new value.
                    if (2 == linePair.length && linePair[0].trim().equals(key)) {
                        modifiedBuffer.append(key + "=" + value);
                        modifiedBuffer.append("\n");
                        isKeyExist = true;
                    }else{
                        modifiedBuffer.append(line);
                        modifiedBuffer.append("\n");
                    }
                }
                
                if(!isKeyExist){
                    modifiedBuffer.append(key + "=" + value);
                    modifiedBuffer.append("\n");
                }
                
                try {
                    // MODE_PRIVATE truncates the file, so the full rebuilt text replaces the old
                    // content.
                    FileOutputStream fos = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
                    String writeStr = modifiedBuffer.toString();
                    fos.write(writeStr.getBytes("UTF-8"), 0, writeStr.getBytes("UTF-8").length);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public String getProperty(String key) {
        // Returns "" when the key is null or missing, or when the file cannot be opened, for
        // example after delete().
        String value = "";
        if(key != null){
        	key = key.trim();
			synchronized (mMutex) {
				try {
					FileInputStream fis = mContext.openFileInput(mFileName);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					String br_line = null;
					while ((br_line = br.readLine()) != null) {
						String[] line = br_line.split("=", 2);
						if (2 == line.length && line[0].trim().equals(key)) {
							value = line[1].trim();
							// The first matching line wins.
							break;
						}
					}
					br.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        return value;
    }
    
    @Override
    public void delete() {
        mContext.deleteFile(mFileName);        
    }
    
    /**
     * Returns null when the context or name is null, when the file is absent and create is false,
     * or when creating it fails.
     */
    public static PropertyManager getPropertyManager(Context context, String fileName, boolean create){
    	FileProperty fp = null;
    	if(context != null && fileName != null){
    		if(isFileExist(context, fileName)){
    			fp = new FileProperty(context, fileName);
    		}else{
    			if(create){
    				boolean fileCreated = false;
    				try {
                        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        fos.close();
                        fileCreated = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
    				if(fileCreated){
    					fp = new FileProperty(context, fileName);
    				}
    			}
    		}
    	}
		return fp;
    }
    
    /**
     * Compares exact names from the app's private file list.
     */
    private static boolean isFileExist(Context context, String fileName){
    	boolean value = false;
        String[] fileList = context.fileList();
        for(String filePath: fileList){
        	if(filePath.equals(fileName)){
        		value = true;
        		break;
        	}
        }
  
    	return value;
    }
}
