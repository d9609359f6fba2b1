/*
 * Holds one passenger parsed from a JSON object: name, passenger type, ID card type and number,
 * plus the insurance fee and sum. The key suffixes are fixed in the constant fields, and parseJson
 * matches each incoming key against them.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Passenger implements Serializable {
	
	private static final long typeId = "com.airailways.types.Passenger".hashCode();

	/**
	 * These suffixes are matched with endsWith, so prefixed keys are also accepted. As final
	 * instance fields, they are written out with each serialized object.
	 */
	private final String nameKey = "psgname";
	private final String typeKey = "psgtype";
	private final String cardTypeKey = "cardtype";
	private final String cardNoKey = "cardno";
	private final String insueFeeKey = "insuefee";
	private final String insueSumKey = "insuesum";
	
	private String name;
	private String psgType;
	private String cardType;
	private String cardNo;
	private String insueFee;
	private String insueSum;
	
	public final String getName() {
		return name;
	}
	
	/**
	 * All values, including card type and the insurance amounts, are stored as strings, so numeric
	 * use needs parsing by the caller. A later key with the same suffix overwrites the earlier
	 * one.
	 */
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			if (key.endsWith(nameKey)){
				name = value;
			} else if (key.endsWith(typeKey)){
				psgType = value;
			} else if (key.endsWith(cardTypeKey)){
				cardType = value;
			} else if (key.endsWith(cardNoKey)){
				cardNo = value;
			} else if (key.endsWith(insueFeeKey)){
				insueFee = value;
			} else if (key.endsWith(insueSumKey)){
				insueSum = value;
			}
		}
	}

	public final String getCardType() {
		return cardType;
	}

	public final String getCardNo() {
		return cardNo;
	}

}
