package com.melnevex.gallery;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaItem implements Serializable {
	
	public long id;
	public String imgPath;
	public long index;
	public Bitmap mBitmap;
	
	public MediaItem() { }
	
	/**
	 * Deep copy. The bitmap becomes a mutable ARGB_8888 copy, or stays null for an item whose
	 * thumbnail is not made yet; imgPath must be non-null.
	 */
	public MediaItem(MediaItem item) {
		id = item.id;
		imgPath = new String(item.imgPath);
		index = item.index;
		mBitmap = item.mBitmap == null ? null : item.mBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
	
}
