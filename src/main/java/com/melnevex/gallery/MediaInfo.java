/*
 * Holds the media-store content URI and the column lists the gallery views query with; the order
 * inside each array fixes the cursor indexes their readers use.
 */
package com.melnevex.gallery;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaInfo {

	public static final String[] SENSE_PROJECTION_ITEM_GLOBAL = new String[] {
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns._ID,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.LATITUDE,
        MediaStore.Images.Media.LONGITUDE,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DESCRIPTION
		};	
	
	/**
	 * The second entry holds two columns in one string, so a query returns bucket id, image count
	 * and display name at indexes 0, 1 and 2.
	 */
	public static final String[] SENSE_PROJECTION = new String [] {
		MediaStore.Images.Media.BUCKET_ID,
        " COUNT(*)," + MediaStore.Images.Media.BUCKET_DISPLAY_NAME, 
		};
	
	public static final String[] SENSE_PROJECTION_DETAIL = new String[]
		{
		MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		};
	
	public static final String[] SENSE_PROJECTION_MAIN = new String[] {
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
		};
	
	@SuppressWarnings("deprecation")
	public static Uri CONTENTURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	
	
}
