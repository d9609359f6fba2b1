/*
 * Holds a user's name, ID card, mobile, status and bank cards, parsed from one JSON object. The
 * "cardlist" array becomes BankCard objects appended to cards, and the other keys are matched by
 * suffix. Cards accumulate across calls, so a second parse of the same object doubles the list.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements Serializable {
	
	public String name;
	public String idCard;
	public String mobile;
	public int status;
	@SuppressWarnings("rawtypes")
	public ArrayList cards = new ArrayList();

	@SuppressWarnings("unchecked")
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			Object obj = json.get(key.toString());
			
			// Only this key uses an exact match; the other fields accept any key ending in their
			// suffix.
			if (key.equals("cardlist")){
				JSONArray cardList = json.getJSONArray("cardlist");
				for(int i = 0; i < cardList.length(); i++){
					BankCard card = new BankCard();
					JSONObject item = cardList.getJSONObject(i);
					
					Iterator<?> cardKeys = item.keys();
					while(cardKeys.hasNext()){
						String cardKey = cardKeys.next().toString();
						String cardValue = item.get(cardKey.toString()).toString();
						if (cardKey.endsWith("bankcode")){
							card.bankCode = cardValue;
						} else if (cardKey.endsWith("cardtype")){
							// Integer.parseInt throws NumberFormatException on non-integer text,
							// which aborts the whole parse with the card unsaved.
							card.cardType = Integer.parseInt(cardValue);
						} else if (cardKey.endsWith("cardno")){
							card.cardNo = cardValue;
						}
					}
					// A card is added even if none of its keys matched, leaving its fields null or
					// 0.
					cards.add(card);
				}
			} else {
				String value = obj.toString();
				// Any key ending in "name", whatever its prefix, sets name.
				if (key.endsWith("name")){
					name = value;
				}else if (key.endsWith("idcard")){
					idCard = value;
				}else if (key.endsWith("mobile")){
					mobile = value;
				}else if (key.endsWith("status")){
					status = Integer.parseInt(value);
				}
			}
		}
	}

}
