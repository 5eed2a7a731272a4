/*
 * Holds shared constants: server endpoint URLs built on one base address, content kind and
 * ordering codes, file names and directories, date patterns, and the Handler message codes
 * FileDownload sends.
 */
package com.melnevex.network;

public class Const
{
	//http
	public static final String HTTP_URL = System.getProperty("picq.server", "http://app.server.example:8180/service/");
	public static final String CURRENT_VERSION = "A-1.1.0";
	public static final String PLATFORM = "Android";
	/**
	 * This is a preferences key; IAPNetwork and IAP_Util read the id stored under it.
	 */
	public static final String UFO = "ufo";

	//contents category
	public static final int CONTENT_KIND_STICKER = 1;
	public static final int CONTENT_KIND_BACKGROUND = 2;
	public static final int CONTENT_KIND_FRAME = 3;
	public static final int CONTENT_KIND_PACKAGE = 4;
	/**
	 * Kind codes jump from 4 to 9.
	 */
	public static final int CONTENT_KIND_SHAPE = 9;

	//contents ordering
	public static final String CONTENT_ORDERING_DATE = "date";
	public static final String CONTENT_ORDERING_FAMOUS = "download";

	//string quotaion converting
	public static final String SINGLE_QOUTATION = "'";
	/**
	 * Single quotes in stored text are replaced by this two-character marker. Notice turns it back
	 * into a quote with String.replace before showing a title.
	 */
	public static final String SINGLE_QOUTATION_REPLACE = "@^";

	//resources
	public static final String RES_CACHE_DIR = "/cache";
	public static final String RES_CONTENT_DIR = "/content";

	public static final String THUMB_EXTENSION = ".thumb";
	public static final String CONTENT_EXTENSION = ".dat";
	public static final String PREVIEW_EXTENSION = ".prev";

	public static final String RES_CONTENT_HEAD = "PQ";

	//date
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Both patterns use SimpleDateFormat syntax; IAP_Util formats the current time with
	 * DATE_FORMAT.
	 */
	public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

	//messages
	public static final int FILE_DOWNLOADING = 995484;
	/**
	 * FileDownload sends FILE_DOWNLOAD_SETMAX once with the content length in arg1, then
	 * FILE_DOWNLOADING with each read count.
	 */
	public static final int FILE_DOWNLOAD_SETMAX = 995485;

	//Server side
	public static final String URL_LOGIN = HTTP_URL + "picq/account/login.do";
	/**
	 * Every endpoint is built once from HTTP_URL when Const loads. Changing the base-address
	 * system property after that first use has no effect.
	 */
	public static final String URL_LOGIN2 = HTTP_URL + "picq/account/login2.do";
	public static final String URL_MAKEDUFO = HTTP_URL + "picq/account/makeufo.do";
	public static final String URL_GETITEMLIST = HTTP_URL + "picq/contents/getlist.do";
	public static final String URL_GETSUBITEMLIST = HTTP_URL + "picq/contents/getsubcategorylist.do";
	public static final String URL_GETNOTICELIST = HTTP_URL + "picq/notice/getlist.do";
	public static final String URL_GETNOTICEBODY = HTTP_URL + "picq/notice/getbody.do";
	public static final String URL_GETPOPUPNOTICELIST = HTTP_URL + "picq/notice/getpopuplist.do";
	public static final String URL_GETITEMLIST_STORAGE = HTTP_URL + "picq/contents/getlist_storage.do";
	public static final String URL_GETITEMLIST_ADD_PAYMENT_INFO = HTTP_URL + "picq/contents/getlist_add_payment_info.do";
	public static final String URL_BUY = HTTP_URL + "picq/contents/buy.do";
	/**
	 * Ends with a slash, so a caller can append a file path directly.
	 */
	public static final String URL_CONTENT_STORAGE = HTTP_URL + "storage/";
	public static final String URL_UPDATE_DOWNLOADINFO = HTTP_URL + "picq/contents/updatedownloadinfo.do";
	public static final String URL_UPDATE_VIEWCOUNT = HTTP_URL + "picq/contents/updateviewcount.do";
	public static final String URL_GET_QMONEY = HTTP_URL + "picq/qmoney/getqmoney.do";
	public static final String URL_QMONEY_SET_TRY = HTTP_URL + "picq/qmoney/settry.do";
	public static final String URL_QMONEY_SET_COMPLETE = HTTP_URL + "picq/qmoney/setcomplete.do";
	public static final String URL_QMONEY_SET_FAIL = HTTP_URL + "picq/qmoney/setfail.do";
}
