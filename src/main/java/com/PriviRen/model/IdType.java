package com.PriviRen.model;

public enum IdType {
	NI,
	FOID,
	ID;
	
	public static IdType parseOrDefault(String s, IdType o){
		IdType t = o;
		try{
			t = IdType.valueOf(s);
		}catch(Exception e){}
		return t;
	}
}
