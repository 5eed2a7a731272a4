/*
 * Holds one tag record: name, text, nesting depth, start or end flag, and parallel attribute name
 * and value arrays counted by attr_cnt.
 */
package com.melnevex.xml;

public class XmlData {

	public String tagname;
	public String tagvalue;
	public int depth;
	public boolean starttag;
	public String[] attrname;
	public String[] attrvalue;
	public int attr_cnt;
	
	public void clear()
	{
		tagname = "";
		tagvalue = "";
		depth = 0;
		starttag = false;
		for( int i = 0; i < attr_cnt; i++)
		{
			attrname[i] = "";
			attrvalue[i] = "";
		}
		attr_cnt = 0;
	}
}
