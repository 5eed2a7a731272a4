package com.melnevex.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Flattens an XML document into a list of start and end records in document order.
 */
public class XmlParser {
	
	
	private InputStream mStream_data;
	private ArrayList<XmlData> mXmlList;
	private String TAG = "XmlParser";
	
	public XmlParser(InputStream stream )
	{
		mStream_data = stream;
		mXmlList = new ArrayList<XmlData>();
	}
	
	/**
	 * Returns null for a null stream, or when root's count differs from the number of depth-2
	 * elements. The list is never cleared, so a second call appends to it. A stream that can't
	 * be read or parsed to its end gives null too.
	 */
	public ArrayList<XmlData> parser() {

		XmlPullParserFactory factory;

		int nTotalElementCount = 0;
		int nStartTagCnt = 0;
	
		int nEventType;
		try {
			
			if (mStream_data == null)
				return null;

			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int cur;
			byte[] buf = new byte[4096];
			
			while ((cur = mStream_data.read(buf)) != -1) {
				// The bytes are decoded whole with the platform charset, then re-encoded as EUC-KR
				// so they match the encoding passed to setInput.
				sb.write(buf, 0, cur);
			}
		

			String xml = sb.toString();		
			InputStream input = new ByteArrayInputStream(xml.getBytes("euc-kr"));
		
		
			parser.setInput(input, "euc-kr");
			nEventType = parser.getEventType();
			while( nEventType != XmlPullParser.END_DOCUMENT ) {
				
				switch (nEventType) {
				case XmlPullParser.START_TAG:
				{
					XmlData data = new XmlData();
					
					data.tagname = parser.getName();
					data.starttag = true;
					data.depth = parser.getDepth();
					
					if( data.tagname.equals("root"))
					{
						data.tagvalue = "";
						data.attr_cnt = parser.getAttributeCount();
						if(data.attr_cnt > 0)
						{
							data.attrname = new String[data.attr_cnt];
							data.attrvalue = new String[data.attr_cnt];
							for(int i = 0; i < data.attr_cnt; i++)
							{
								data.attrname[i] = parser.getAttributeName(i);
								data.attrvalue[i] = parser.getAttributeValue(i);
							}
							// Only root's first attribute is the count. It must be an integer, since
							// NumberFormatException is not caught here.
							nTotalElementCount = Integer.parseInt(data.attrvalue[0]);
						}
						mXmlList.add(data);
						parser.next();
						// already advanced past the root start tag
						nEventType = parser.getEventType();
						continue;
					}
					else {
						// Only direct children of root count toward the check against root's
						// count.
						if(data.depth == 2 )
							nStartTagCnt++;
						
						data.attr_cnt = parser.getAttributeCount();
						if(data.attr_cnt > 0)
						{
							data.attrname = new String[data.attr_cnt];
							data.attrvalue = new String[data.attr_cnt];
							
							for(int i = 0; i < data.attr_cnt; i++)
							{
								data.attrname[i] = parser.getAttributeName(i);
								data.attrvalue[i] = parser.getAttributeValue(i);
							}
						}
						
						// Looks one event ahead. Text becomes this record's value, and nextTag()
						// moves onto the closing tag so a matching end record can be added, or past
						// indentation onto a child's start tag.
						parser.next();
										
						int event_type = parser.getEventType();

						  if( event_type == XmlPullParser.TEXT)
						  {
							  data.tagvalue = parser.getText();
							  mXmlList.add(data);
							  
							  XmlData data_e = new XmlData();
							  
							  parser.nextTag();
							  if( parser.getEventType() == XmlPullParser.START_TAG )
							  {
								  // the text was indentation: the child is handled in the next pass
								  data.tagvalue = "";
								  nEventType = parser.getEventType();
								  continue;
							  }
							  data_e.tagname = parser.getName();
							  data_e.depth = parser.getDepth();
							  data_e.starttag = false;
							  
							  mXmlList.add(data_e);			  
						  }
						  else if ( event_type == XmlPullParser.END_TAG)
						  {
							  data.tagvalue = "";
							  mXmlList.add(data);
							  
							  XmlData data_e = new XmlData();

							  data_e.tagname = parser.getName();
							  data_e.depth = parser.getDepth();
							  data_e.starttag = false;
							  
							  // The end tag is recorded here, and the next() at the loop bottom
							  // steps past it.
							  mXmlList.add(data_e);			  
							  						  
						  }
						  else if( event_type == XmlPullParser.START_TAG)
						  {
							  data.tagvalue = "";
							  mXmlList.add(data);

							  // the nested start tag is handled in the next pass
							  nEventType = parser.getEventType();
							  // Skips the loop-bottom next() so the nested start tag, already
							  // current, is processed rather than passed over.
							  continue;
						  }
					}
					
					break;	
				}
								
				case XmlPullParser.END_TAG:
				{
					XmlData data_er = new XmlData();
					
					data_er.tagname = parser.getName();
					data_er.depth = parser.getDepth();
					data_er.starttag = false;
					mXmlList.add(data_er);						
					break;
				}
				case XmlPullParser.END_DOCUMENT:
				default:
					break;
				}	
				parser.next();
				nEventType = parser.getEventType();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			Log.v(TAG, e.getMessage().toString());
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		// Without a count attribute on root the expected count stays 0, so any depth-2 element
		// makes the result null.
		if ( nTotalElementCount != nStartTagCnt )
		{
			return null;
		}

		return mXmlList;
		
	}

	/**
	 * True for anything Double.parseDouble accepts, including "1e3" and "NaN".
	 */
	public static boolean isStringDouble(String s) {
		try {
			Double.parseDouble(s);

			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns the element's text and leaves the parser on an END_TAG.
	 */
	private String safeNextText(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// 텍스트가 있는 Element에서 호출되어야 한다
		String result = parser.nextText();
		if (parser.getEventType() != parser.END_TAG) {
			parser.nextTag();
		}
		return result;
	}
}
