/*
 * Encodes the parameters as an application/x-www-form-urlencoded body, posts it and reads the
 * whole reply into memory. Returning a byte-array stream lets the connection be closed in finally
 * before the caller parses the reply. Any exception, or a status other than 200, yields null.
 */
package com.melnevex.network;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a form POST and hands back the whole reply body, or null on failure.
 */
public class HttpPostData {
	private final String TAG = "HttpPostData";

	public InputStream sendData(String url, HttpData[] params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; params != null && i < params.length; i++) {
				if (i > 0)
					body.append('&');
				// Names and values are UTF-8 percent-encoded, and a null value is sent empty: the
				// pair ("a b", "x&y") becomes a+b=x%26y. Null or empty params give an empty body.
				body.append(URLEncoder.encode(params[i].name, "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i].value == null ? "" : params[i].value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connection must open within 10 seconds, and each read may wait at most 20
			// seconds; otherwise the exception path returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				reply.write(buf, 0, n);
			in.close();
			return new ByteArrayInputStream(reply.toByteArray());
		} catch (Exception e) {
			Log.e(TAG, "sendData " + url + " : " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
