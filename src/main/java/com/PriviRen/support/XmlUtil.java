/*
 * Flattens a simple XML document into a map from element name to its text. The pull parser walks
 * the events: a start tag records the current name, text under it is stored, and an end tag clears
 * the name. A repeated element name keeps its last text, and a parse or I/O error returns whatever
 * was collected so far.
 */
package com.PriviRen.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml处理
 */
public final class XmlUtil {

	/**
	 * 把含有属性和值标签的xml文档解析为map
	 */
    public static HashMap parseXmlToMap(String xmlDoc) {
    	HashMap map = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(new ByteArrayInputStream(xmlDoc.getBytes()), "UTF-8");
			int event = pullParser.getEventType();
			String propertyName = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						map = new HashMap();
						break;
					case XmlPullParser.START_TAG:
						propertyName = pullParser.getName();
						break;
					case XmlPullParser.TEXT:
						String value = pullParser.getText();
						// Whitespace inside a parent element before its first child is stored
						// under the parent's name, because only END_TAG clears the name.
						if (propertyName!=null && value != null) {
							map.put(propertyName, value);
						}
						break;
					case XmlPullParser.END_TAG:
						propertyName = null; // 节点已结束，清空当前名称，避免后续文本被记到该节点下
						break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
    
}
