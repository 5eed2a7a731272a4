/*
 * Posts account requests to the server and reduces each XML reply to an integer result code. The
 * constructor fixes the encryption key and a device id that is kept in preferences. Each request
 * method checks connectivity, encrypts the credentials with that key, builds name/value pairs with
 * makeParam, posts them with HttpPostData and passes the parsed XmlData list to
 * parseCreateAccountReturn. MakeUfo returns that code as it is, while both login overloads return
 * true only for code 2.
 */
package com.melnevex.account;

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

public class AccountNetwork {
	private Context mContext;
	private String SEED;
	private String mDevice_id;
	
	private final String RESULT			= "result";
	
	/**
	 * Reads the stored device id; when it is empty, a new one from util.getID() is generated and
	 * saved, so later instances send the same id.
	 */
	public AccountNetwork(Context context) {
		mContext = context;
		SEED = CS.ENCK(mContext);
		Util util = new Util(mContext);
		mDevice_id = util.getStringPreferences("device_id");
		if (mDevice_id.length() == 0) {
			mDevice_id = util.getID();
			util.setStringPreferences("device_id", mDevice_id);
		}
	}
	
	/**
	 * length counts pairs, not strings: params must hold 2*length values in name, value order. For
	 * example, makeParam(2, "a", "1", "b", "2") yields {a=1, b=2}; too few strings throws
	 * ArrayIndexOutOfBoundsException, and extra ones are ignored.
	 */
	private HttpData[] makeParam(int length, String ... params) {
		HttpData[] httpdata = new HttpData[length];
		int index = -1;
		for (int i = 0; i < length; i++) {
			httpdata[i] = new HttpData();
			httpdata[i].name = params[++index];
			httpdata[i].value = params[++index];
		}
		return httpdata;
	}
	
	/**
	 * Returns -2 with no request when the network is unavailable, 0 when encryption fails or the
	 * reply parses to null, and otherwise the server's result code, which CreateAccount reads as 2
	 * for success and -1 for an id already taken.
	 */
	public int MakeUfo(String mid, String pwd) {
		int returnvalue = 0;
		String emid = "", epwd = "";
		
		if (!Network.isNetworkAvailbe(mContext)) {
			returnvalue = -2;
			return returnvalue;
		}
		
		try {
			emid = SimpleCrypto.encrypt(SEED, mid);
			epwd = SimpleCrypto.encrypt(SEED, pwd);
		} catch (Exception e) {
			return returnvalue;
		}
				
		Util util = new Util(mContext);
		HttpData[] httpdata = makeParam(6, 
				"i", emid,
				"p", epwd,
				"d", mDevice_id,
				"version", Const.CURRENT_VERSION,
				"model", util.getModel(),
				"platform", Const.PLATFORM);
		
		HttpPostData hpd = new HttpPostData();
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_MAKEDUFO, httpdata));
		ArrayList<XmlData> mXmlList = xml.parser();

		if (mXmlList != null) {
			returnvalue = parseCreateAccountReturn(mXmlList); //xml Parser		
		}
		
		return returnvalue;
	}
	
	/**
	 * Any failure before the request (no network, encryption error) yields false without
	 * contacting the server.
	 */
	public boolean login(String mid, String pwd) {
		boolean bSuccess = false;
		String emid = "", epwd = "";
		
		if (!Network.isNetworkAvailbe(mContext)) {
			return bSuccess;
		}
		
		try {
			emid = SimpleCrypto.encrypt(SEED, mid);
			epwd = SimpleCrypto.encrypt(SEED, pwd);
		} catch (Exception e) {
			return bSuccess;
		}
				
		Util util = new Util(mContext);
		String iso_lang = Locale.getDefault().getLanguage();
		HttpData[] httpdata = makeParam(7,
				"id", emid,
				"pwd", epwd,
				"device", mDevice_id,
				"version", Const.CURRENT_VERSION,
				"model", util.getModel(),
				"platform", Const.PLATFORM,
				"language", iso_lang);
		
		HttpPostData hpd = new HttpPostData();
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_LOGIN, httpdata));
		ArrayList<XmlData> mXmlList = xml.parser();

		int returnvalue = 0;
		if (mXmlList != null) {
			returnvalue = parseCreateAccountReturn(mXmlList); //xml Parser
		}
		
		if (returnvalue == 2)
			bSuccess = true;
		
		return bSuccess;
	}
	
	/**
	 * Id-only variant posting six pairs to URL_LOGIN2 with no password field.
	 */
	public boolean login(String mid) {
		boolean bSuccess = false;
		String emid = "";
		
		if (!Network.isNetworkAvailbe(mContext)) {
			return bSuccess;
		}
		
		try {
			emid = SimpleCrypto.encrypt(SEED, mid);
		} catch (Exception e) {
			return bSuccess;
		}
				
		Util util = new Util(mContext);
		String iso_lang = Locale.getDefault().getLanguage();
		HttpData[] httpdata = makeParam(6,
				"id", emid,
				"device", mDevice_id,
				"version", Const.CURRENT_VERSION,
				"model", util.getModel(),
				"platform", Const.PLATFORM,
				"language", iso_lang);
		
		HttpPostData hpd = new HttpPostData();
		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_LOGIN2, httpdata));
		ArrayList<XmlData> mXmlList = xml.parser();

		int returnvalue = 0;
		if (mXmlList != null) {
			returnvalue = parseCreateAccountReturn(mXmlList); //xml Parser
		}
		
		if (returnvalue == 2)
			bSuccess = true;
		
		return bSuccess;
	}
	
	/**
	 * A depth-2 start tag's first attribute is read as its child count, with each child taken as
	 * two list entries. For example, such a tag at index 3 with count "2" gives roop = 3+1+4 = 8,
	 * so entries 4 to 7 are scanned. A start tag named result with a non-null first attribute
	 * supplies the code, and the last one found wins. With no such tag the method returns 0; a
	 * non-numeric count or value throws NumberFormatException.
	 */
	private int parseCreateAccountReturn(ArrayList<XmlData> xml) {
		XmlData xmldata;
		int res = 0;
		
		for (int i = 0; i < xml.size(); i++) {
			xmldata = xml.get(i);
			if (xmldata.starttag && xmldata.depth == 2) {
				int roop = i+1 + Integer.parseInt(xmldata.attrvalue[0]) * 2;
				for (i++; i < roop; i++) {
					xmldata = xml.get(i);
					if (xmldata.starttag && xmldata.depth > 2) {
						if (xmldata.tagname.equals(RESULT)) {
							if (xmldata.attrvalue[0] != null) {
								res = Integer.parseInt(xmldata.tagvalue);
							}
						}
					}
				}
			}
		}		
		return res;
	}
}
