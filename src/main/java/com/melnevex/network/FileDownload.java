/*
 * Streams an HTTP resource to a file in 4 KB chunks and reports progress to an optional Handler:
 * first the expected length, then the byte count of each read. Returns true only when the stream
 * reaches its end. An interrupt returns false and leaves the partial file; any exception deletes
 * it.
 */
package com.melnevex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload
{
	private Context mContext;
	private Handler mHandler;

	private String TAG = "FileDownload";

	public FileDownload(Context context, Handler handler)
	{
		mContext = context;
		mHandler = handler;
	}

	public boolean doDownload(String url, String path, String filename)
	{
		boolean result = false;
		try
		{
			URL connectUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			// getContentLength returns -1 when the server sends no length, and that -1 is passed
			// on as the maximum.
			int len = conn.getContentLength();

			Message msg = Message.obtain();
			msg.what = Const.FILE_DOWNLOAD_SETMAX;
			msg.arg1 = len;
			if(mHandler != null) mHandler.sendMessage(msg);

			byte[] buffer = new byte[4096];
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(new File(path, filename));
			while(true)
			{
				// read returns -1 at end of stream, and that -1 is still reported as a
				// FILE_DOWNLOADING message before the loop exits.
				int readCount = is.read(buffer);

				msg = Message.obtain();
				msg.what = Const.FILE_DOWNLOADING;
				msg.arg1 = readCount;
				if(mHandler != null) mHandler.sendMessage(msg);

				// Thread.interrupted clears the interrupt flag as it checks it, and this path
				// leaves result false.
				if(Thread.interrupted())
				{
					is.close();
					fos.close();
					conn.disconnect();
					break;
				}

				if(readCount <= 0)
				{
					result = true;
					is.close();
					fos.close();
					conn.disconnect();
					break;
				}

				fos.write(buffer, 0, readCount);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// a partial file would pass for the whole one
			new File(path, filename).delete();
		}
		return result;
	}
}
