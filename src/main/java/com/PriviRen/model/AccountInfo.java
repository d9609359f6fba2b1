/*
 * Fills an account's frozen flag, balance and free money from a JSON object by matching each key's
 * suffix, so prefixed keys also match. Keys matching none of the three suffixes are ignored.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfo implements Serializable {
	
	public boolean isFrozen;
	public double balance;
	public double freeMoney;

	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			// Only "y" or "Y" counts as frozen; any other value, including a missing key, leaves
			// or sets false.
			if (key.endsWith("isfreeze")){
				isFrozen = (value.equals("y") 
						|| value.equals("Y"));
			}else if (key.endsWith("balance")){
				// Double.valueOf throws NumberFormatException on non-numeric text, which aborts
				// the loop with earlier fields already set.
				balance = Double.valueOf(value);
			}else if (key.endsWith("freemoney")){
				freeMoney = Double.valueOf(value);
			}
		}
	}

}
