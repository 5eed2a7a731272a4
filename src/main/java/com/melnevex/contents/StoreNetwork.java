/*
 * Talks to the store server over HTTP POST: each public method first checks connectivity, builds
 * name/value pairs with makeParam and posts them to a Const URL. List, sub-category, balance and
 * purchase calls hand the reply to XmlParser and pass its flattened XmlData entries to a matching
 * parse method. Each parse method walks depth-2 records and copies recognized child tags into
 * StoreData, SubCategoryData, an int or a String. Calls that identify the user read a stored
 * preference and encrypt it with SimpleCrypto before sending it as mid. The only state is the
 * Context, used for connectivity checks and preferences.
 */
package com.melnevex.contents;

import android.content.Context;

import com.melnevex.network.Const;
import com.melnevex.network.HttpData;
import com.melnevex.network.HttpPostData;
import com.melnevex.network.Network;
import com.melnevex.util.CS;
import com.melnevex.util.SimpleCrypto;
import com.melnevex.util.Util;
import com.melnevex.xml.XmlData;
import com.melnevex.xml.XmlParser;

import java.util.ArrayList;
import java.util.Locale;

public class StoreNetwork
{
	/**
	 * Tag names compared with XmlData.tagname in the parse methods; DOWNLOADDATE matches the date
	 * tag.
	 */
	private final String CONTENTS = "contents";
	private final String PID = "pid";
	private final String PREVIEW_SRC = "preview_src";
	private final String ARTISTNAME = "artistname";
	private final String TITLE = "title";
	private final String THUMB_SRC = "thumb_src";
	private final String PACK = "pack";
	private final String KIND = "kind";
	private final String PRICE = "price";
	private final String PERIOD = "period";
	private final String DOWNLOADDATE = "date";
	private final String CATEGORY_NUM = "category_num";
	private final String SRC = "src";
	private final String QMONEY = "qmoney";
	private final String RES = "res";
	
	/**
	 * Used for Network.isNetworkAvailbe and for reading preferences through Util.
	 */
	private Context mContext;
	
	
	public StoreNetwork(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Builds length name/value pairs from alternating params; for example makeParam(2, "pid", p,
	 * "device_id", d) gives {pid=p} and {device_id=d}. Fewer than 2*length params throws
	 * ArrayIndexOutOfBoundsException, and extra params are ignored.
	 */
	private HttpData[] makeParam(int length, String... params)
	{
		HttpData[] httpdata = new HttpData[length];
		
		for(int i=0,j=-1; i<length; i++)
		{
			httpdata[i] = new HttpData();
			// j starts at -1 and is pre-incremented twice per pair, so pair i takes params[2i] as
			// name and params[2i+1] as value.
			httpdata[i].name = params[++j];
			httpdata[i].value = params[++j];
		}
		
		return httpdata;
	}
	
	/**
	 * Posts only the pid to the view-count URL and does nothing with the reply; returns quietly
	 * when offline.
	 */
	public void updateViewCount(String pid)
	{
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return;
		}
		
		getLanguage();
		
		HttpData[] httpdata = makeParam(1, "pid",pid);
		
		HttpPostData hpd = new HttpPostData();
		hpd.sendData(Const.URL_UPDATE_VIEWCOUNT, httpdata);
	}
	
	/**
	 * Posts pid and device_id to the download-info URL and does nothing with the reply; returns
	 * quietly when offline.
	 */
	public void updateDownloadInfo(String pid, String device_id)
	{
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return;
		}
		
		getLanguage();
		HttpData[] httpdata = makeParam(2, "pid",pid, "device_id",device_id);
		
		HttpPostData hpd = new HttpPostData();
		hpd.sendData(Const.URL_UPDATE_DOWNLOADINFO, httpdata);
	}
	
	/**
	 * Returns null when offline, an empty list when the reply does not parse, and otherwise one
	 * StoreData per record with pid, preview, artist, title, thumbnail, pack and kind filled.
	 */
	public ArrayList<StoreData> getItemList(int kind, String order)
	{
		// Starting with an empty list means a null parser result still returns an empty list
		// rather than null.
		ArrayList<StoreData> arr_ret = new ArrayList<StoreData>(); 
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}
		String language = getLanguage();
		
		HttpData[] httpdata = makeParam(3
				, "kind", ""+kind
				, "language", language
				, "order", order);
		
		HttpPostData hpd = new HttpPostData();
		
		// The sendData response goes straight into XmlParser; parser() gives the flattened entries
		// or null.
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GETITEMLIST, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			arr_ret = parseItemList(mXmlList);
		}
		
		return arr_ret;
	}
	/**
	 * Same flow as getItemList, but also sends price, posts to the payment-info URL and parses
	 * price and period per item as well.
	 */
	public ArrayList<StoreData> getItemList2(int kind, String order, String price)
	{
		ArrayList<StoreData> arr_ret = new ArrayList<StoreData>(); 
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}
		String language = getLanguage();
		
		HttpData[] httpdata = makeParam(4
				, "kind", ""+kind
				, "language", language
				, "order", order
				, "price", price);
		
		HttpPostData hpd = new HttpPostData();
		
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GETITEMLIST_ADD_PAYMENT_INFO, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			arr_ret = parseItemList_add_payment_info(mXmlList);
		}
		
		return arr_ret;
	}
	
	
	/**
	 * Fetches the items stored for this user: the mid preference is encrypted before sending, and
	 * the reply parser also fills price, period and downloaddate.
	 */
	public ArrayList<StoreData> getItemList_storage(int kind)
	{
		ArrayList<StoreData> arr_ret = new ArrayList<StoreData>(); 
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}
		String language = getLanguage();
		// The user id is read from preferences under the Const.UFO key.
		String mid = new Util(mContext).getStringPreferences(Const.UFO);
		
		String key = CS.ENCK(mContext);
    	// An encryption failure returns null, the same value as the offline case, so callers
    	// cannot tell the two apart.
    	try {
    		mid = SimpleCrypto.encrypt(key, mid);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
		
		HttpData[] httpdata = makeParam(3
				, "kind", ""+kind
				, "language", language
				, "mid", mid);
		
		HttpPostData hpd = new HttpPostData();
		
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GETITEMLIST_STORAGE, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			arr_ret = parseItemList_storage(mXmlList);
		}
		
		return arr_ret;
	}
	
	/**
	 * Maps the default locale to the server's language code: "ko" only for a Korean locale, "en"
	 * for any other, so a "ja" locale sends "en".
	 */
	private String getLanguage()
	{
		java.util.Locale aLocale;
		aLocale = Locale.getDefault();
		String iso_lang = aLocale.getLanguage();
		
		String language = "en";
		if(iso_lang.equals("ko"))
		{
			language = "ko";
		}
		
		return language;
	}
	
	
	/**
	 * Walks the flattened entries, turning each depth-2 start tag into one StoreData built from
	 * the child entries that follow it.
	 */
	private ArrayList<StoreData> parseItemList(ArrayList<XmlData> xml)
	{
		ArrayList<StoreData> retval = new ArrayList<StoreData>();
		
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			// A record begins at a start tag at depth 2; anything else moves i on by one.
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				// The first attribute of the record tag gives a child count n, and the scan covers
				// 2n entries after it; for n = 3 at i = 10, j runs from 11 through 16 and roop is
				// 17. A non-numeric attribute makes parseInt throw, and a count reaching past the
				// list makes get throw.
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				// instance
				StoreData storedata = new StoreData();
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					
					// A child is used only if it is a start tag deeper than depth 2 with a
					// non-null first attribute; its tagvalue goes to the field named by the tag, a
					// later duplicate overwrites an earlier one, and unknown tags are ignored.
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(PID)
						&& inner.attrvalue[0] != null)
					{
						storedata.pid = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PREVIEW_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.previewUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(ARTISTNAME)
							&& inner.attrvalue[0] != null)
					{
						storedata.artistName = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(TITLE)
							&& inner.attrvalue[0] != null)
					{
						storedata.productTitle = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(THUMB_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.thumbUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PACK)
							&& inner.attrvalue[0] != null)
					{
						// pack and kind must be numeric text, otherwise NumberFormatException
						// leaves this method.
						storedata.nPackage = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(KIND)
							&& inner.attrvalue[0] != null)
					{
						storedata.nKind = Integer.parseInt(inner.tagvalue);
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
				// After the scan i is roop + 1, 18 in the example above, so entry 17 is passed
				// over as well; the record is added even if no child matched, keeping its
				// defaults.
				retval.add(storedata);
			}
			else
			{
				// Entries that are not depth-2 start tags are stepped over one at a time.
				i++;
			}
		}	
		return retval;
	}
	
	/**
	 * Same record walk as parseItemList, with price and period also read as integers.
	 */
	private ArrayList<StoreData> parseItemList_add_payment_info(ArrayList<XmlData> xml)
	{
		ArrayList<StoreData> retval = new ArrayList<StoreData>();
		
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				// instance
				StoreData storedata = new StoreData();
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(PID)
						&& inner.attrvalue[0] != null)
					{
						storedata.pid = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PREVIEW_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.previewUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(ARTISTNAME)
							&& inner.attrvalue[0] != null)
					{
						storedata.artistName = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(TITLE)
							&& inner.attrvalue[0] != null)
					{
						storedata.productTitle = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(THUMB_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.thumbUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PACK)
							&& inner.attrvalue[0] != null)
					{
						storedata.nPackage = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(KIND)
							&& inner.attrvalue[0] != null)
					{
						storedata.nKind = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PRICE)
							&& inner.attrvalue[0] != null)
					{
						// price and period must be numeric text, otherwise NumberFormatException
						// leaves this method.
						storedata.price = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PERIOD)
							&& inner.attrvalue[0] != null)
					{
						storedata.period = Integer.parseInt(inner.tagvalue);
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
				retval.add(storedata);
			}
			else
			{
				i++;
			}
		}	
		return retval;
	}
	
	
	/**
	 * Same record walk as parseItemList_add_payment_info, with the date tag also copied as text
	 * into downloaddate.
	 */
	private ArrayList<StoreData> parseItemList_storage(ArrayList<XmlData> xml)
	{
		ArrayList<StoreData> retval = new ArrayList<StoreData>();
		
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				// instance
				StoreData storedata = new StoreData();
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(PID)
						&& inner.attrvalue[0] != null)
					{
						storedata.pid = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PREVIEW_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.previewUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(ARTISTNAME)
							&& inner.attrvalue[0] != null)
					{
						storedata.artistName = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(TITLE)
							&& inner.attrvalue[0] != null)
					{
						storedata.productTitle = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(THUMB_SRC)
							&& inner.attrvalue[0] != null)
					{
						storedata.thumbUrl = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PACK)
							&& inner.attrvalue[0] != null)
					{
						storedata.nPackage = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(KIND)
							&& inner.attrvalue[0] != null)
					{
						storedata.nKind = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PRICE)
							&& inner.attrvalue[0] != null)
					{
						storedata.price = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(PERIOD)
							&& inner.attrvalue[0] != null)
					{
						storedata.period = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(DOWNLOADDATE)
							&& inner.attrvalue[0] != null)
					{
						storedata.downloaddate = inner.tagvalue;
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
				retval.add(storedata);
			}
			else
			{
				i++;
			}
		}
		
		return retval;
	}
	
	/**
	 * Returns null when offline, an empty list when the reply does not parse, and otherwise one
	 * SubCategoryData per record under the given pid.
	 */
	public ArrayList<SubCategoryData> getSubCategory(String pid)
	{
		ArrayList<SubCategoryData> retval = new ArrayList<SubCategoryData>(); 
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}
		String language = getLanguage();
		
		HttpData[] httpdata = makeParam(2
				, "pid", pid
				, "language", language);
		
		HttpPostData hpd = new HttpPostData();
		
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GETSUBITEMLIST, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			retval = parseSubItemList(mXmlList);
		}
		
		return retval;
	}
	
	/**
	 * Same record walk as parseItemList, but every field stays a String, so no child value can
	 * cause a NumberFormatException.
	 */
	private ArrayList<SubCategoryData> parseSubItemList(ArrayList<XmlData> xml)
	{
		ArrayList<SubCategoryData> retval = new ArrayList<SubCategoryData>();
		
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				// instance
				SubCategoryData subcategory = new SubCategoryData();
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(PID)
						&& inner.attrvalue[0] != null)
					{
						subcategory.pid = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(CATEGORY_NUM)
							&& inner.attrvalue[0] != null)
					{
						subcategory.category_num = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(SRC)
							&& inner.attrvalue[0] != null)
					{
						subcategory.src = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(TITLE)
							&& inner.attrvalue[0] != null)
					{
						subcategory.title = inner.tagvalue;
					}
					else if(inner.starttag 
							&& inner.depth > 2 
							&& inner.tagname.equals(KIND)
							&& inner.attrvalue[0] != null)
					{
						subcategory.kind = inner.tagvalue;
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
				retval.add(subcategory);
			}
			else
			{
				i++;
			}
		}
		
		return retval;
	}
	
	/**
	 * Returns the user's qmoney balance, or 0 when offline, when encryption throws, when the reply
	 * does not parse or when it has no qmoney tag.
	 */
	public int getQmoney()
	{
		int res = 0;
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return res;
		}
		
		// Reads the user id with the literal key "ufo" and encrypts it with the value from CS.ENCK
		// before it is sent as mid.
		String mid = new Util(mContext).getStringPreferences("ufo");
		String v = CS.ENCK(mContext);
    	try {
    		mid = SimpleCrypto.encrypt(v, mid);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return res;
    	}
		
		HttpData[] httpdata = makeParam(1
				, "mid", mid);
		
		HttpPostData hpd = new HttpPostData();
		
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GET_QMONEY, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			res = parseQmoney(mXmlList);
		}
		
		return res;
	}

	/**
	 * Same record walk as the list parsers, but keeps only the qmoney value; if several records or
	 * tags carry one, the last one wins.
	 */
	private int parseQmoney(ArrayList<XmlData> xml)
	{
		int res = 0;
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(QMONEY)
						&& inner.attrvalue[0] != null)
					{
						// A non-numeric qmoney value throws NumberFormatException out of this
						// method and getQmoney.
						res = Integer.parseInt(inner.tagvalue);
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
			}
			else
			{
				i++;
			}
		}
		
		return res;
		
	}
	

	/**
	 * Requests a purchase of data.pid, sending its price under the name qmoney, and returns the
	 * text of the reply's res tag, or "" when offline, on encryption failure or when the reply
	 * does not parse.
	 */
	public String buy(StoreDataLight data)
	{
		String res = "";
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return res;
		}
		
		String mid = new Util(mContext).getStringPreferences("ufo");
		String v = CS.ENCK(mContext);
    	try {
    		mid = SimpleCrypto.encrypt(v, mid);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return res;
    	}
		
		HttpData[] httpdata = makeParam(3
				, "mid", mid
				, "pid", data.pid
				, "qmoney", ""+data.price);
		
		HttpPostData hpd = new HttpPostData();
		
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_BUY, httpdata));
		
		ArrayList<XmlData> mXmlList = xml.parser();
		
		if(mXmlList != null)
		{
			res = parseBuy(mXmlList);
		}
		
		return res;
	}
	
	/**
	 * Same record walk as parseQmoney, but keeps the last res tag's text, leaving "" when none is
	 * found.
	 */
	private String parseBuy(ArrayList<XmlData> xml)
	{
		String res = "";
		int i = 0;
		
		// contents tag 가 올때까지 루프
		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);
			
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;
				
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;
				
				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);
					
					
					if(inner.starttag 
						&& inner.depth > 2 
						&& inner.tagname.equals(RES)
						&& inner.attrvalue[0] != null)
					{
						res = inner.tagvalue;
					}
				}
				
				// 루프를 빼져나오면 합쳐지는 부분
				i = ++j;
				
			}
			else
			{
				i++;
			}
		}
		
		return res;
	}
	
}
