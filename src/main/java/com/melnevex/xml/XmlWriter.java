package com.melnevex.xml;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class XmlWriter {

	private String TAG = "XmlWriter";
	
	public XmlWriter()
	{
		
	}
	

	public int WriteXml(String data, String path )
	{

	
		return 0;

	}
	
	/**
	 * Any depth-1 record is written as root whatever its tagname. Text and attribute values are
	 * escaped as they are written.
	 */
	public int WriteXml(ArrayList<XmlData> data, String path )
	{
		String msg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		
		for( int i = 0; i < data.size(); i++)
		{
			XmlData tmp = data.get(i);
			if( tmp.depth == 1)
			{
				if( tmp.starttag )
				{
					msg = msg + "<root ";
					if( tmp.attr_cnt  > 0)
					{
						for( int j = 0; j < tmp.attr_cnt; j++ )
						{
							msg = msg + " " + tmp.attrname[j] + "=\"" + TextUtils.htmlEncode(tmp.attrvalue[j]) + "\"";
						}
					}
					msg = msg + ">";
				}
				else
				{
					msg = msg + "</root>";
				}
			}
			else if ( tmp.depth > 1)
			{
				if( tmp.starttag )
				{
					msg = msg + "<" + tmp.tagname;
					if( tmp.attr_cnt  > 0)
					{
						for( int j = 0; j < tmp.attr_cnt; j++ )
						{
							msg = msg + " " + tmp.attrname[j] + "=\"" + TextUtils.htmlEncode(tmp.attrvalue[j]) + "\"";
						}
					}
					msg = msg + ">";
					msg = msg + TextUtils.htmlEncode(tmp.tagvalue);
				}
				else
				{
					msg = msg + "</" + tmp.tagname + ">";
				}
			}
		}
		
		File f = new File(path);
		// Deleting first makes the appending FileWriter start empty. If the delete fails, nothing
		// is written.
		f.delete();
		
		if(!f.exists()) {
			try
			{
				BufferedWriter file = new BufferedWriter(new FileWriter(path, true)); 
				file.write(msg, 0, msg.length()); 
				file.newLine();
				
				file.close(); 
				
			}
			catch(Exception e) 
			{ 
				return -1;
			} 
		} 
	
		// The result is -1 when the write throws, else 0, also when a failed delete left nothing
		// written.
		return 0;

	}
}
