/*
 * Plain serializable member profile with address, email, name, postal code and telephone. Each
 * field is read and written through getters and setters that store the input exactly as given,
 * with no trimming, unlike Contact.
 */
package com.PriviRen.model;

import java.io.Serializable;

public final class Member implements Serializable {
	
	private static final long typeId = "com.airailways.types.member".hashCode();
	private String address;
	private String email;
	private String name;
	private String postalCode;
	private String telephone;
	
	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getPostalCode() {
		return postalCode;
	}
	public final void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public final String getTelephone() {
		return telephone;
	}
	public final void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
