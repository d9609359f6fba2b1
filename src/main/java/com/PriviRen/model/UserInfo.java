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
			
			if (key.equals("cardlist")){
				JSONArray cardList = json.getJSONArray("cardlist");
				for(int i = 0; i < cardList.length(); i++){
					BankCard bc = new BankCard();
					JSONObject item = cardList.getJSONObject(i);
					
					Iterator<?> ii = item.keys();
					while(ii.hasNext()){
						String key2 = ii.next().toString();
						String value2 = item.get(key2.toString()).toString();
						if (key2.endsWith("bankcode")){
							bc.bankCode = value2;
						} else if (key2.endsWith("cardtype")){
							bc.cardType = Integer.parseInt(value2);
						} else if (key2.endsWith("cardno")){
							bc.cardNo = value2;
						}
					}
					cards.add(bc);
				}
			} else {
				String value = obj.toString();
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
