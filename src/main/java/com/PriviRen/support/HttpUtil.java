/*
 * Sends form-encoded requests over HttpURLConnection in two steps that must run in order.
 * openConnection only configures a connection for output and input with 45-second timeouts, and
 * the caller hands it to post. post builds the body from the map, writes it, checks the status and
 * reads the whole response as UTF-8. No network traffic happens until post opens the output
 * stream.
 */
package com.PriviRen.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 表单方式提交请求的工具类
 */
public final class HttpUtil
{
	/**
	 * 打开连接并设置请求方式与内容类型，不做任何阻塞的网络操作
	 */
	public static HttpURLConnection openConnection(URL url, String method, String contentType) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-Type", contentType);
		// Each timeout applies to its own phase, connecting or a single blocking read, not to the
		// whole exchange.
		connection.setConnectTimeout(45000);
		connection.setReadTimeout(45000);
		return connection;
	}

	/**
	 * 以UTF-8表单编码提交参数，返回响应内容；响应码不是200或内容为空时返回null
	 */
	public static String post(HttpURLConnection connection, String url, Map<String, String> params) throws IOException
	{
		StringBuilder body = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, String> entry = it.next();
			// A separator goes before every pair but the first, so {a=1, b=x y} becomes a=1&b=x+y,
			// in the map's iteration order.
			if (body.length() > 0)
			{
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			// A null value still sends the key and the equals sign, as k=.
			if (entry.getValue() != null)
			{
				body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		OutputStream out = connection.getOutputStream();
		try
		{
			out.write(body.toString().getBytes("UTF-8"));
			out.flush();
		}
		finally
		{
			// Closing in finally releases the stream even when the write throws.
			out.close();
		}
		// Any status but 200, including 201 or 204, returns null without reading the error stream.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1)
			{
				bos.write(b, 0, n);
			}
		}
		finally
		{
			in.close();
		}
		// An empty 200 body also gives null, so callers cannot tell it apart from a failed status.
		if (bos.size() == 0)
		{
			return null;
		}
		return new String(bos.toByteArray(), "UTF-8");
	}
}
