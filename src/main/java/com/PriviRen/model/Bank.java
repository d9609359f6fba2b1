/*
 * Lists the supported banks, each with a display name. getAllDisplayNames returns the names in
 * declaration order, so index i matches Bank.values()[i].
 */
package com.PriviRen.model;

public enum Bank {
	
	ICBC("中国工商银行"),
	ABC("中国农业银行"),
	CCB("中国建设银行"),
	PSBC("中国邮政储蓄银行"),
	CMB("招商银行"),
	CIB("兴业银行"),
	CMBC("民生银行"),
	SDB("深圳发展银行"),
	PAB("平安银行");
	
	private String displayName;
	
	private Bank(String displayName){
		this.displayName = displayName;
	}

	public static String[] getAllDisplayNames(){
		Bank[] values = Bank.values();
		String[] names = new String[values.length];
		for(int i = 0; i < values.length; i++){
			names[i] = values[i].displayName;
		}
		return names;
	}

	public final String getDisplayName(){
		return displayName;
	}
}
