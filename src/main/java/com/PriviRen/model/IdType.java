/*
 * Identity document types. parseOrDefault returns the fallback when the name is null or matches no
 * constant.
 */
package com.PriviRen.model;

public enum IdType {
	NI,
	FOID,
	ID;
	
	public static IdType parseOrDefault(String name, IdType fallback){
		IdType type = fallback;
		try{
			type = IdType.valueOf(name);
		}catch(Exception e){}
		return type;
	}
}
