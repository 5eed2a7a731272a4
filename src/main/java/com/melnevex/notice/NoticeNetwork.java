/*
 * Fetches notice lists and single notice bodies from the server as XML and turns them into
 * NoticeData objects. Both list requests share getList(), which posts the last known id and the
 * device language. It then walks the parsed flat entry list with parseNoticeList(). Every public
 * call returns null when no network is available or the reply does not parse.
 */
package com.melnevex.notice;

import android.content.Context;

import com.melnevex.network.Const;
import com.melnevex.network.HttpData;
import com.melnevex.network.HttpPostData;
import com.melnevex.network.Network;
import com.melnevex.xml.XmlData;
import com.melnevex.xml.XmlParser;

import java.util.ArrayList;
import java.util.Locale;

public class NoticeNetwork
{
	private final String NOTICE_ID = "notice_id";
	private final String TITLE = "title";
	private final String POPUP = "popup";
	private final String DATE = "date";
	private final String BODY = "body";

	private Context mContext;

	public NoticeNetwork(Context context)
	{
		mContext = context;
	}

	/**
	 * Builds length name/value pairs from params, read alternately: makeParam(2, "lastid", "5",
	 * "language", "en") reads indices 0 to 3. params must hold at least 2 * length strings.
	 */
	private HttpData[] makeParam(int length, String... params)
	{
		HttpData[] httpdata = new HttpData[length];

		for(int i=0,j=-1; i<length; i++)
		{
			httpdata[i] = new HttpData();
			httpdata[i].name = params[++j];
			httpdata[i].value = params[++j];
		}

		return httpdata;
	}

	public ArrayList<NoticeData> getNoticeList(String lastId)
	{
		return getList(Const.URL_GETNOTICELIST, lastId);
	}

	public ArrayList<NoticeData> getPopupNoticeList(String lastId)
	{
		return getList(Const.URL_GETPOPUPNOTICELIST, lastId);
	}

	private ArrayList<NoticeData> getList(String url, String lastId)
	{
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}

		HttpData[] httpdata = makeParam(2
				, "lastid", lastId
				, "language", Locale.getDefault().getLanguage());

		HttpPostData hpd = new HttpPostData();

		XmlParser xml = new XmlParser(hpd.sendData(url, httpdata));

		ArrayList<XmlData> mXmlList = xml.parser();

		if(mXmlList == null)
		{
			return null;
		}

		return parseNoticeList(mXmlList);
	}

	private ArrayList<NoticeData> parseNoticeList(ArrayList<XmlData> xml)
	{
		ArrayList<NoticeData> retval = new ArrayList<NoticeData>();

		int i = 0;

		while(i<xml.size())
		{
			XmlData thiz = xml.get(i);

			// A start tag at depth 2 opens one notice, and its first attribute value gives how
			// many child elements follow.
			if(thiz.starttag && thiz.depth == 2)
			{
				int j = i + 1;

				// Each child takes two entries, so with a count of 4 and the notice at index 3, j
				// runs from 4 to 11.
				int roop = j + Integer.parseInt(thiz.attrvalue[0]) * 2;

				NoticeData notice = new NoticeData();

				for(;j<roop;j++)
				{
					XmlData inner = xml.get(j);

					// End tags, entries at depth 2 or less, and entries with no first attribute
					// value carry no field and are skipped.
					if(inner.starttag == false || inner.depth <= 2 || inner.attrvalue[0] == null)
					{
						continue;
					}

					if(inner.tagname.equals(NOTICE_ID))
					{
						// notice_id and popup must be decimal integers, or NumberFormatException
						// leaves this method.
						notice.notice_id = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.tagname.equals(TITLE))
					{
						notice.title = inner.tagvalue;
					}
					else if(inner.tagname.equals(POPUP))
					{
						notice.popup = Integer.parseInt(inner.tagvalue);
					}
					else if(inner.tagname.equals(DATE))
					{
						notice.date = inner.tagvalue;
					}
				}

				// Skips the entry right after the children (index 12 in the example above) and
				// resumes scanning past it.
				i = ++j;

				retval.add(notice);
			}
			else
			{
				i++;
			}
		}

		return retval;
	}

	public String getBody(int noticeId)
	{
		if(Network.isNetworkAvailbe(mContext) == false)
		{
			return null;
		}

		HttpData[] httpdata = makeParam(1, "notice_id", ""+noticeId);

		HttpPostData hpd = new HttpPostData();

		XmlParser xml = new XmlParser(hpd.sendData(Const.URL_GETNOTICEBODY, httpdata));

		ArrayList<XmlData> mXmlList = xml.parser();

		if(mXmlList == null)
		{
			return null;
		}

		String body = null;
		for(int i=0; i<mXmlList.size(); i++)
		{
			XmlData inner = mXmlList.get(i);
			// When several body entries match, the last one wins; if none matches, the result
			// stays null.
			if(inner.starttag && inner.depth > 2 && inner.tagname.equals(BODY) && inner.attrvalue[0] != null)
			{
				body = inner.tagvalue;
			}
		}

		return body;
	}
}
