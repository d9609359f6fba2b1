/*
 * Holds an order number and date read from JSON by key suffix, so a key such as "subsorderno" also
 * fills orderNo. When several keys share a suffix, the one the iterator visits last wins.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRef implements Serializable{

	public String orderNo;
	public String orderDate;
	
	public OrderRef(){
	}
	
	@SuppressWarnings("rawtypes")
	public final void fromJson(JSONObject json) throws JSONException{
		
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();
			
			if(key.endsWith("orderno")){
				this.orderNo = value;
			}else if(key.endsWith("orderdate")){
				this.orderDate = value;
			}
		}
	}
	
}
