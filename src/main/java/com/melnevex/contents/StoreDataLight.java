/*
 * Serializable copy of a StoreData without its thumbnail bitmap, so an item's text and number
 * fields can go through Java serialization; StoreNetwork.buy reads its pid and price.
 */
package com.melnevex.contents;

import java.io.Serializable;

public class StoreDataLight implements Serializable
{
	public String thumbUrl = new String();				/* icon url */
	public String previewUrl = new String();			/* preview url */
	public String artistName = new String();			/* 작가명 */
	public String productTitle = new String();		/* 상품 제목 */
	public String download = new String();			/* download url */
	public String pid = new String();
	public String orgUrl = new String();
	public int nPackage = 0;
	public String thumb_src = new String();
	public String org_src = new String();
	public int nKind = 0;
	
	// for storage
	public int period = 0; // 기간
	public int price = 0;
	public String downloaddate = new String();
	
	public StoreDataLight()
	{
	}
	
	/**
	 * Copies every field of data except thumbBitmap, which this class has no field for; the String
	 * references are shared rather than duplicated, and a null data throws NullPointerException.
	 */
	public StoreDataLight(StoreData data)
	{
		thumbUrl = data.thumbUrl;
		previewUrl = data.previewUrl;
		artistName = data.artistName;
		productTitle = data.productTitle;
		download = data.download;
		pid = data.pid;
		orgUrl = data.orgUrl;
		nPackage = data.nPackage;
		thumb_src = data.thumb_src;
		org_src = data.org_src;  
		nKind = data.nKind;
		period = data.period;
		price = data.price;
		downloaddate = data.downloaddate;
	}
}
