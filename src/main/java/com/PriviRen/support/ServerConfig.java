/*
 * Chooses the server URLs once, in the static initializer, from the fixed environment constant.
 * Each branch sets baseUrl, then builds the encryption-key URL by appending the req path and
 * method query, and uses baseUrl unchanged as the service URL.
 */
package com.PriviRen.support;

/**
 * api访问路径配置
 *
 */
public abstract class ServerConfig
{
	private static final Environment environment = Environment.release;
	public static  String baseUrl;
	//加密信息访问路径
	public static  String encryptionKeyUrl;
	//业务接口访问路径
	public static  String serviceUrl;
	
	static
	{
		switch (environment)
		{
		case release:
		{
			// Only this branch can be overridden, through the airailways.baseUrl system property.
			baseUrl = System.getProperty("airailways.baseUrl", "http://api.example:6001/Airailways/");
			encryptionKeyUrl = baseUrl + "req"+ "?method=kb.encryption.get";
			serviceUrl = baseUrl;
			break;
		}
		case test_outside:
		{   
			baseUrl = "http://203.0.113.9:8181/Airailways/";
			encryptionKeyUrl = baseUrl + "req" + "?method=kb.encryption.get";
			serviceUrl = baseUrl;
			break;
		}
		case test_inside:
		{
			baseUrl = "http://192.168.20.203:8181/Airailways/";
			encryptionKeyUrl = baseUrl + "req"+ "?method=kb.encryption.get";
			serviceUrl = baseUrl;
			break;
		}
		default:
		{
			baseUrl = "http://api.example:6001/Airailways/";
			encryptionKeyUrl = baseUrl + "req"+ "?method=kb.encryption.get";
			serviceUrl = baseUrl;
			break;
		}
		}
	}
}
