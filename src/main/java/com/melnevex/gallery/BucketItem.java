/*
 * Holds one image bucket's id, image count, display name and thumbnail bitmap.
 */
package com.melnevex.gallery;

import android.graphics.Bitmap;

public class BucketItem {
	public long bucket_id;
	public int count;
	public String name;
	public Bitmap bitmap;
}
