/*
 * Holds a payment order's time, number and amount, filled from JSON by key suffix, so a key such
 * as "suborderno" also fills orderNo.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 查询支付订单结果
 */
public final class PaymentOrder implements Serializable{
		
	public String orderTime;
	public String orderNo;
	public double amt;
	
	public PaymentOrder(){
	}
	
	@SuppressWarnings("rawtypes")
	public final void fromJson(JSONObject json) throws JSONException{
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			if (key.endsWith("ordertime")) {
				orderTime = value;
			} else if (key.endsWith("orderno")) {
				orderNo = value;
			} else if (key.endsWith("amt")) {
				// A non-numeric amount throws NumberFormatException and leaves any fields set
				// earlier in the loop already changed.
				amt = Double.parseDouble(value);
			}

		}
	}

}
