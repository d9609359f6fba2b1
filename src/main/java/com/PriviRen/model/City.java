/*
 * Serializable city record with a name, city code, airport code, hot flag and pinyin name, all
 * public fields set directly by callers.
 */
package com.PriviRen.model;

import java.io.Serializable;

public final class City implements Serializable {
	
	private static final long typeId = "com.airailways.types.City".hashCode();
	
	public String cityName;			//城市名
	public String cityCode;			//城市编码
	public String airportCode;		//机场编码
	public boolean hot = false;		//是否是热门城市
	public String pinyinName;		//拼音名
}
