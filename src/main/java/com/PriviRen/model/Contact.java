/*
 * Holds the delivery contact for an order: name, two phone fields, address, post code, email, send
 * type and remark. Every string setter except setRemark trims its input and keeps null as null, so
 * a remark is stored exactly as given.
 */
package com.PriviRen.model;

import java.io.Serializable;

public final class Contact implements Serializable{
	
	private static final long typeId = "com.airailways.types.Contact".hashCode();
	
	private String name;
	private String phone;
	private String telephone;
	private String address;
	private String postCode;
	private String email;
	/**
	 * One of post, peisong or self; it stays null until setSendType is called.
	 */
	private SendType sendType;
	private String remark;
	
	public final String getName() {
		return name;
	}
	
	public final void setSendType(SendType sendType) {
		this.sendType = sendType;
	}

	public final void setName(String name) {
		this.name = (name == null) ? null : name.trim();
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = (phone == null) ? null : phone.trim();
	}

	public final String getTelephone() {
		return telephone;
	}

	public final void setTelephone(String telephone) {
		this.telephone = (telephone == null) ? null : telephone.trim();
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = (address == null) ? null : address.trim();
	}

	public final String getPostCode() {
		return postCode;
	}

	public final void setPostCode(String postCode) {
		this.postCode = (postCode == null) ? null : postCode.trim();
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = (email == null) ? null : email.trim();
	}

	public final SendType getSendType() {
		return sendType;
	}

	/**
	 * No trimming happens here, so leading and trailing spaces in a remark survive.
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

}
