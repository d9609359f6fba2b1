/*
 * Plain holder for one bank card, filled by UserInfo while it parses a card list.
 */
package com.PriviRen.model;

import java.io.Serializable;

public final class BankCard implements Serializable {
	public String bankCode;
	public int cardType;
	public String cardNo;
}
