/*
 * Mutable holder for one store item, filled by StoreNetwork's list parsers from server XML;
 * strings start empty, numbers start at zero and thumbBitmap starts null.
 */
package com.melnevex.contents;

import android.graphics.Bitmap;

public class StoreData
{
	public int price = 0;
	public Bitmap thumbBitmap = null;
	public String thumbUrl = new String();				/* icon url */
	public String previewUrl = new String();			/* preview url */
	public String artistName = new String();			/* 작가명 */
	public String productTitle = new String();		/* 상품 제목 */
	public String download = new String();			/* download url */
	public String pid = new String();
	public String orgUrl = new String();
	public String thumb_src = new String();
	public String org_src = new String();
	
	public int nPackage = 0;
	public int nKind = 0;

	// for storage
	public int period = 0; // 기간
	/**
	 * Set only by the storage list parser, from the date tag.
	 */
	public String downloaddate = new String();
	
}
