/*
 * Wraps a Context to give app-wide helpers: string and int values in one private
 * shared-preferences file, folders under external storage, a device identifier, installed-package
 * checks, whole-file reads and Flurry event logging. Instance methods take everything they need
 * from the Context given to the constructor, while the nested SDCardStatus and flurry() are static
 * and need none. SDCardStatus measures internal and external storage with StatFs and formats byte
 * counts for display.
 */
package com.melnevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Util {
	/**
	 * Source of preferences, system services, the content resolver and the package manager for
	 * every instance method.
	 */
	private Context mContext;
	private final String TAG = getClass().getName();
	
	public final static String FLURRY_KEY_EVENT	= "Event";
	public final static String FLURRY_KEY_STATE	= "State";

	public final static String FLURRY_PAGE_NAME_MAIN		= "MAIN";
	public final static String FLURRY_PAGE_NAME_CAMERA		= "CAMERA";
	public final static String FLURRY_PAGE_NAME_GALLERY		= "GALLERY";
	public final static String FLURRY_PAGE_NAME_EDIT		= "EDIT";
	public final static String FLURRY_PAGE_NAME_PREVIEW		= "PREVIEW";
	public final static String FLURRY_PAGE_NAME_SHARE		= "SHARE";
	public final static String FLURRY_PAGE_NAME_STORE		= "STORE";
	public final static String FLURRY_PAGE_NAME_STORAGE		= "STORAGE";
	public final static String FLURRY_PAGE_NAME_QMONEY		= "QMONEY";
	public final static String FLURRY_PAGE_NAME_ACCOUNT		= "ACCOUNT";
	public final static String FLURRY_PAGE_NAME_SETTING		= "SETTING";
	public final static String FLURRY_PAGE_NAME_NOTICE		= "NOTICE";
	
	public Util(Context context) {
		mContext = context;
	}
	
	/**
	 * True only for the exact MEDIA_MOUNTED state; a read-only mount or any other state gives
	 * false.
	 */
	public boolean isSDCARD() {
		String state_sd = Environment.getExternalStorageState();
		if (state_sd.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Every preference method opens the same private file by name, so values set here are read
	 * back by the getters; commit() writes synchronously before returning.
	 */
	@SuppressWarnings("static-access")
	public void setStringPreferences( String strKey, String strValue ) {
		SharedPreferences pref = mContext.getSharedPreferences("qooala-picq", mContext.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(strKey, strValue);
		edit.commit();
	}

	@SuppressWarnings("static-access")
	public void setIntPreferences( String strKey, int nValue ) {
		SharedPreferences pref = mContext.getSharedPreferences("qooala-picq", mContext.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(strKey, nValue);
		edit.commit();
	}

	/**
	 * A missing key reads as the empty string.
	 */
	@SuppressWarnings("static-access")
	public String getStringPreferences( String strKey ) {
		SharedPreferences pref = mContext.getSharedPreferences("qooala-picq", mContext.MODE_PRIVATE);
		return pref.getString(strKey, "");
	}

	/**
	 * A missing key reads as 0, and a key stored as a string makes getInt throw
	 * ClassCastException.
	 */
	@SuppressWarnings("static-access")
	public int getIntPreferences( String strKey ) {
		SharedPreferences pref = mContext.getSharedPreferences("qooala-picq", mContext.MODE_PRIVATE);
		return pref.getInt(strKey, 0);
	}

	/**
	 * Returns the external storage root plus "/picq" plus strDir, creating each folder on the way
	 * with mkdir, which makes only one level; strDir should start with a slash, e.g. "/edit" gives
	 * root/picq/edit.
	 */
	public String openOrCreateDirectory(String strDir) {

		String mSdPath = new String();
		
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED )) {
						
			mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} 
		else
			mSdPath = "unmounted";

		
		// The parent is made first because mkdir fails when the folder above the one it creates is
		// missing.
		File pFile1 = new File(mSdPath + "/picq");
		if( !pFile1.exists() ) {
			pFile1.mkdir();
		}
		
		if( strDir != null ) {
			File pFile = new File(mSdPath + "/picq" + strDir);
			if( !pFile.exists() ) {
				pFile.mkdir();
			}
		}	

		return mSdPath + "/picq" + strDir;
	}

	/**
	 * Joins the telephony device id and the ANDROID_ID setting with no separator, e.g. "123" and
	 * "abc" give "123abc"; getDeviceId needs the READ_PHONE_STATE permission.
	 */
	public String getID() {
		String retval = new String();

		final TelephonyManager tm = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);
		final String deviceId = tm.getDeviceId();
		final String androidId = Settings.Secure.getString(mContext.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		
		retval = deviceId;

		retval = retval + androidId;
				
		return retval;
	}
	
	/**
	 * True when PackageManager finds the package; NameNotFoundException means it is not installed
	 * and also prints a stack trace.
	 */
	public boolean isExistApp(String packagename)
	{
		boolean bExist = false;
		PackageManager packageManager = mContext.getPackageManager();
		
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			bExist = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			bExist = false;
		}
		
		return bExist;
	}
	
	/**
	 * Sizes the array from file.length() before reading, then loops because read() may return
	 * fewer bytes than asked; each pass continues at offset until the array is full or the stream
	 * ends.
	 */
	public byte[] getBytesFromFile(File file) throws IOException {
	    InputStream is = new FileInputStream(file);

	    // Get the size of the file
	    long length = file.length();

	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];

	    // Read in the bytes
	    int offset = 0;
	    int numRead = 0;
	    try {
	    while (offset < bytes.length
	           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	        offset += numRead;
	    }

	    // Ensure all the bytes have been read in
	    if (offset < bytes.length) {
	        // Reached only when the stream ended before the expected length, e.g. the file shrank
	        // after length() was taken; finally still closes the stream.
	        throw new IOException("Could not completely read file "+file.getName());
	    }

	    } finally {
	    // Close the input stream and return bytes
	    is.close();
	    }
	    return bytes;
	}
	
	/**
	 * Byte counts are block count times block size from StatFs; the external-storage methods
	 * return ERROR (-1) instead when storage is not mounted.
	 */
	public static class SDCardStatus {  
        static final int ERROR = -1;  
  
        public static boolean externalMemoryAvailable() {  
            return android.os.Environment.getExternalStorageState().equals(  
                            android.os.Environment.MEDIA_MOUNTED);  
        }  
  
        public static long getAvailableInternalMemorySize() {  
            File path = Environment.getDataDirectory();  
            StatFs stat = new StatFs(path.getPath());  
            // Both factors are long, so the product is computed in 64 bits and sizes above 2 GiB
            // don't wrap.
            long blockSize = stat.getBlockSize();  
            long availableBlocks = stat.getAvailableBlocks();  
            return availableBlocks * blockSize;  
        }  
  
        public static long getTotalInternalMemorySize() {  
            File path = Environment.getDataDirectory();  
            StatFs stat = new StatFs(path.getPath());  
            long blockSize = stat.getBlockSize();  
            long totalBlocks = stat.getBlockCount();  
            return totalBlocks * blockSize;  
        }  
        
        public static long getAvailableExternalMemorySize() {  
            if (externalMemoryAvailable()) {  
                File path = Environment.getExternalStorageDirectory();  
                StatFs stat = new StatFs(path.getPath());  
                long blockSize = stat.getBlockSize();  
                long availableBlocks = stat.getAvailableBlocks();  
                return availableBlocks * blockSize;  
            } else {  
                return ERROR;  
            }  
        }  
  
        public static long getTotalExternalMemorySize() {  
            if (externalMemoryAvailable()) {  
                File path = Environment.getExternalStorageDirectory();  
                StatFs stat = new StatFs(path.getPath());  
                long blockSize = stat.getBlockSize();  
                long totalBlocks = stat.getBlockCount();  
                return totalBlocks * blockSize;  
            } else {  
                return ERROR;  
            }  
        }  
  
        /**
         * Divides by 1024 at most twice with truncation, so MiB is the largest unit; e.g.
         * 5,242,880 gives "5MiB", 3,000,000,000 gives "2,861MiB", 500 gives "500" with no suffix,
         * and ERROR gives "-1".
         */
        public static String formatSize(long size) {  
                String suffix = null;  
  
                if (size >= 1024) {  
                        suffix = "KiB";  
                        size /= 1024;  
                        if (size >= 1024) {  
                                suffix = "MiB";  
                                size /= 1024;  
                        }  
                }

                StringBuilder resultBuffer = new StringBuilder(Long.toString(size));  
  
                // Commas go in before every third digit from the right; moving leftward keeps the
                // earlier offsets valid, e.g. "2861" gets one at offset 1 to become "2,861".
                int commaOffset = resultBuffer.length() - 3;  
                while (commaOffset > 0) {  
                        resultBuffer.insert(commaOffset, ',');  
                        commaOffset -= 3;  
                }  
  
                if (suffix != null) resultBuffer.append(suffix);  
                return resultBuffer.toString();  
        }					
	}	
	
	public String getModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * Logs an event named action_name carrying exactly one parameter, key mapped to description.
	 */
	public static void flurry(String action_name, String key, String description)
	{
		HashMap<String, String> sObject = new HashMap<String, String>();
		sObject.put(key, description);
		FlurryAgent.logEvent(action_name, sObject);
	}
}
