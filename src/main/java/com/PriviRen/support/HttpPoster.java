/*
 * Posts a request string to an HTTP URL and returns the reply as text. post checks the arguments,
 * sendPost writes the bytes and reads the whole body, and post decodes the body with the requested
 * charset. A status other than 200 or any I/O failure makes post return null. Each call overwrites
 * the connection field, so an instance keeps only its latest connection.
 */
package com.PriviRen.support;

import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 使用post提交消息给服务端，并返回服务端响应结果的工具类
 */
public final class HttpPoster 
{
	private HttpURLConnection connection;
	
	/**
	 * Returns the raw body only for status 200; on any other status, or when the URL or a stream
	 * fails, it prints the exception and returns null.
	 */
	private byte[] sendPost(String url, String requestMsg) 
	{
		byte[] responseMsg = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try 
		{
			URL postUrl = new URL(url);
			this.connection = (HttpURLConnection) postUrl.openConnection();
			
			this.connection.setDoInput(true);
			this.connection.setDoOutput(true);
			this.connection.setRequestMethod("POST");
			this.connection.setUseCaches(false);
			// Redirects are not followed, so a 3xx reply is not 200 and yields null.
			this.connection.setInstanceFollowRedirects(false);
			this.connection.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
			this.connection.setRequestProperty("User-Agent", "android-sdk");
			// Only connecting is bounded, to 45000 ms; no read timeout is set.
			this.connection.setConnectTimeout(45000);
			
			outputStream = this.connection.getOutputStream();
			outputStream.write(requestMsg.getBytes());// 使用平台默认编码
			outputStream.flush();
			
			if (this.connection.getResponseCode() == 200) 
			{//以下对服务器返回的数据进行操作
				inputStream = this.connection.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();  
				byte[] b = new byte[1024];  
				int n;
				// Copies 1024-byte chunks until read returns -1, so a 2500-byte body takes three
				// reads.
				while ((n = inputStream.read(b)) != -1)
				{  
					bos.write(b, 0, n);  
				}  
				responseMsg = bos.toByteArray();  
				bos.close(); 
			}
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if(outputStream!=null)
			{
				try {outputStream.close();} catch (IOException e) {e.printStackTrace();}
			}
			if(inputStream!=null)
			{
				try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
			}
		}
		
		return responseMsg;
	}
	/**
	 * 提交post消息并获取响应的字符串
	 */
	public final String post(String url, String requestMsg, String charsetName)
	{
		if(!URLUtil.isHttpUrl(url))
		{
			throw new IllegalArgumentException("illegality argument invalid url :"+url);
		}
		if(requestMsg==null)
		{
			throw new IllegalArgumentException("requestMsg can not be null");
		}
		
		String responseMsg = null;
		byte[] result = this.sendPost(url, requestMsg);
		if(result==null)
		{
			responseMsg = null;
		}
		else
		{
			try 
			{
				responseMsg = new String(result, charsetName);
			}
			catch (UnsupportedEncodingException e)
			{
				// An unknown charset name falls back to the platform default instead of failing.
				responseMsg = new String(result);
			}
		}
		
		return responseMsg;
	}
}
