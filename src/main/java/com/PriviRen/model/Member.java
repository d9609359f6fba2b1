package com.PriviRen.model;

import java.io.Serializable;

public final class Member implements Serializable {
	
	private static final long typeId = "com.airailways.types.member".hashCode();
	private String name;
	private String idType;
	private String idNumber;
	private String mobile;
	private String email;
	
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getIdType() {
		return idType;
	}
	public final void setIdType(String idType) {
		this.idType = idType;
	}
	public final String getIdNumber() {
		return idNumber;
	}
	public final void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public final String getMobile() {
		return mobile;
	}
	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
}
