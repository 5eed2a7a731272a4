/*
 * Reports in-app purchase steps to the server. setTry registers an attempt and returns the
 * server's qmoney_id; setComplete or setFailMessage then send that id back to close the attempt.
 * Each call first checks connectivity, builds name/value pairs with makeParam, posts them through
 * HttpPostData and walks the XmlParser node list for one tag. setTry returns null when offline or
 * when encryption throws, and an empty string when the tag is absent; the other two return 0 in
 * those cases.
 */
package com.melnevex.iap;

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

public class IAPNetwork
{
	private Context mContext;

	private String QMONEY_ID = "qmoney_id";
	private String RES = "res";

	public IAPNetwork(Context context)
	{
		mContext = context;

	}

	/**
	 * Pairs the varargs into length HttpData entries, so params must hold exactly 2*length strings
	 * in name, value order. For length 2 and ("a","1","b","2") it yields a=1 and b=2; fewer
	 * strings throw ArrayIndexOutOfBoundsException.
	 */
	private HttpData[] 	makeParam(int length, String ... params)
	{
		HttpData[] httpdata = new HttpData[length];
		int index = -1;
		for(int i = 0 ; i < length ; i++)
		{
			httpdata[i] = new HttpData();
			httpdata[i].name = params[++index];
			httpdata[i].value = params[++index];
		}

		return httpdata;
	}

	public String setTry(String pid, String info, String market, int qmoney)
	{
		String retval = new String("");
		if(Network.isNetworkAvailbe(mContext)== false)
		{
			retval = null;
		}
		else
		{
			// The id stored under the UFO preference key is encrypted with the key from CS.ENCK
			// before it is sent as mid.
			String mid = new Util(mContext).getStringPreferences(Const.UFO);

			String key = CS.ENCK(mContext);
			String eid;

			try {
				 eid = SimpleCrypto.encrypt(key, mid);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			HttpData httpdata[] = makeParam(5, "mid", eid, "pid", pid, "info", info, "qmoney", String.valueOf(qmoney), "market", market);

			HttpPostData hpd = new HttpPostData();
			XmlParser xml = new XmlParser(hpd.sendData(Const.URL_QMONEY_SET_TRY, httpdata));
			ArrayList<XmlData> mXmlList = xml.parser();

			if(mXmlList != null)
			{
				retval = parseQmoney_id(mXmlList);
			}
		}


		return retval;
	}

	/**
	 * Finds a depth-2 start tag whose first attribute gives a count, then checks the next count*2
	 * nodes for a qmoney_id start tag deeper than depth 2. For a count of 3 the window runs from
	 * i+1 to i+6. The last matching tag wins, and a missing one leaves "". A non-numeric count
	 * throws NumberFormatException.
	 */
	private String parseQmoney_id(ArrayList<XmlData> xml)
	{
		String res = new String("");
		for(int i = 0 ; i < xml.size() ; i++)
		{
			XmlData data = xml.get(i);
			if(data.starttag == true)
			{
				if(data.depth == 2)
				{
					int a = i + 1;
					int roop = a + Integer.parseInt(data.attrvalue[0])*2;
					while(a < roop)
					{
						XmlData data1 = xml.get(a);

						if(data1.starttag == true)
						{
							if(data1.depth > 2)
							{
								if(data1.tagname.equals(QMONEY_ID))
								{
									if(data1.attrvalue[0] != null)
									{
										// The tag must carry a first attribute value, but its
										// text, not the attribute, becomes the result.
										res = data1.tagvalue;
									}
								}
							}
						}
						a++;
					}
					// the loop increment then skips the group's closing tag
					i = a;
					continue;
				}
			}
		}

		return res;
	}

	public int setComplete(String qmoney_id, int cash, String unit)
	{
		int retval = 0;

		if(Network.isNetworkAvailbe(mContext)== false)
		{

		}
		else
		{
			HttpData httpdata[] = makeParam(3, "qmoney_id", qmoney_id, "cash", String.valueOf(cash), "unit", unit);

			HttpPostData hpd = new HttpPostData();
			XmlParser xml = new XmlParser(hpd.sendData(Const.URL_QMONEY_SET_COMPLETE, httpdata));
			ArrayList<XmlData> mXmlList = xml.parser();

			if(mXmlList != null)
			{
				retval = parseSetComplte(mXmlList);
			}
		}


		return retval;
	}

	/**
	 * Same walk as parseQmoney_id, but reads the res tag's text as an int. The result stays 0 when
	 * no res tag is found, and non-numeric text throws NumberFormatException.
	 */
	private int parseSetComplte(ArrayList<XmlData> xml)
	{
		int res = 0;
		for(int i = 0 ; i < xml.size() ; i++)
		{
			XmlData data = xml.get(i);
			if(data.starttag == true)
			{
				if(data.depth == 2)
				{
					int a = i + 1;
					int roop = a + Integer.parseInt(data.attrvalue[0])*2;
					while(a < roop)
					{
						XmlData data1 = xml.get(a);

						if(data1.starttag == true)
						{
							if(data1.depth > 2)
							{
								if(data1.tagname.equals(RES))
								{
									if(data1.attrvalue[0] != null)
									{
										res = Integer.parseInt(data1.tagvalue);
									}
								}
							}
						}
						a++;
					}
					// the loop increment then skips the group's closing tag
					i = a;
					continue;
				}
			}
		}

		return res;
	}

	public int setFailMessage(String qmoney_id, String failMsg)
	{
		int retval = 0;

		if(Network.isNetworkAvailbe(mContext)== false)
		{

		}
		else
		{
			HttpData httpdata[] = makeParam(2, "qmoney_id", qmoney_id, "msg", failMsg);

			HttpPostData hpd = new HttpPostData();
			XmlParser xml = new XmlParser(hpd.sendData(Const.URL_QMONEY_SET_FAIL, httpdata));
			ArrayList<XmlData> mXmlList = xml.parser();

			if(mXmlList != null)
			{
				// The fail call shares parseSetComplte, so its result also comes from the res tag.
				retval = parseSetComplte(mXmlList);
			}
		}


		return retval;
	}
}
