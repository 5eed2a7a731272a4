/*
 * Reads only the first line of a file, through FileReader with the platform charset, and returns
 * it as a byte stream; any read failure yields an empty stream.
 */
package com.melnevex.xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;

public class XmlReader {

	
	private String TAG = "XmlReader";
	
	public XmlReader()
	{
		
	}
	
	public InputStream readData(String path )
	{
		String msg = "";
		try 
		{
			FileReader fr = new FileReader( path );
			BufferedReader br = new BufferedReader(fr);
			
			String line = br.readLine();
			if (line != null) msg = msg + line;

			br.close();
			fr.close(); 
		} 
		catch (Exception e) 
		{
		}

		return new ByteArrayInputStream(msg.getBytes());
	}
}
