/*
 * Models a passenger identified by an ID type and a card number, with a name, an id and pinyin
 * spellings. Values enter either through the trimming setters or through fromJson, which assigns
 * the strings as received. equals and hashCode use only identityType and identityCard, so two
 * passengers with the same document but different names are equal. copy and copyFrom duplicate all
 * six data fields.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Passenger2 implements Serializable{

	private final static long classHash = "com.airailways.types.Passenger".hashCode();

	/****************
	 * Property Name
	 ****************/
	private String psrName;
	private IdType identityType;
	private String identityCard;

	/**
	 * 乘机人拼音,默认值为空字符串
	 */
	private String pinyin = "";

	/**
	 * 乘机人全拼,默认值为空字符串
	 */
	private String fullPinyin = "";

	/*************
	 * JSON Key
	 ************/
	private final String nameKey = "psrname", idKey = "psrid",
			identityTypeKey = "identitytype", identityCardKey = "identitycard",
			pinyinKey = "pinyin";

	public final void copyFrom(Passenger2 input) {
		// This goes through the getter, so the copied card is upper-cased even when the source
		// stored it in lower case from JSON.
		identityCard = input.getIdentityCard();
		identityType = input.identityType;
		psrName = input.psrName;
		psrId = input.psrId;
		pinyin = input.pinyin;
		fullPinyin = input.fullPinyin;
	}

	public final void setName(String name) {
		this.psrName = name == null ? null : name.trim();
	}

	public final String getName() {
		return psrName;
	}

	public final void setIdentityType(IdType identityType) {
		this.identityType = identityType;
	}

	public final IdType getIdentityType() {
		return identityType;
	}

	public final void setIdentityTypeName(String identityType) {
		// IdType.NI is passed as the fallback for text that does not parse.
		this.identityType = IdType.parseOrDefault(identityType, IdType.NI);
	}

	public final String getIdentityTypeName() {
		// Requires identityType to be set; on a fresh instance it is null and name() throws
		// NullPointerException.
		return identityType.name();
	}

	public final void setIdentityCard(String identityCard) {
		this.identityCard = identityCard == null ? null
				: identityCard.trim().toUpperCase();
	}

	public final String getIdentityCard() {
		// Upper-casing on every read covers cards stored by fromJson or copy, which keep the case
		// they arrived in; setIdentityCard already stores upper case.
		return identityCard == null ? null : identityCard.toUpperCase();
	}

	public final Passenger2 copy() {
		Passenger2 passenger = new Passenger2();
		passenger.identityCard = this.identityCard;
		passenger.identityType = this.identityType;
		passenger.psrName = this.psrName;
		passenger.psrId = this.psrId;
		passenger.pinyin = this.pinyin;
		passenger.fullPinyin = this.fullPinyin;
		return passenger;
	}

	public final void fromJson(JSONObject json) throws JSONException {
		@SuppressWarnings("rawtypes")
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			// Keys must match exactly, unknown keys are skipped, and absent keys leave the field
			// unchanged. Name, id and card are stored without the trimming and upper-casing that
			// the setters apply.
			if (key.equals(nameKey)) {
				psrName = value;
			} else if (key.equals(idKey)) {
				psrId = value;
			} else if (key.equals(identityTypeKey)) {
				this.identityType = IdType.parseOrDefault(value, IdType.NI);
			} else if (key.equals(identityCardKey)) {
				this.identityCard = value;
			} else if (key.equals(pinyinKey)) {
				this.pinyin = value;
			} else if (key.equals("fullpinyin")) {
				this.fullPinyin = value;
			}
		}
	}

	/**
	 * 常旅ID
	 */
	private String psrId;

	public final String getId() {
		return psrId;
	}

	public final void setId(String id) {
		psrId = id == null ? null : id.trim();
	}

	public final String getPsrId() {
		return psrId;
	}

	public final void setPsrId(String psrId) {
		this.setId(psrId);
	}

	public final String getPsrName() {
		return psrName;
	}

	public final void setPsrName(String psrName) {
		this.setName(psrName);
	}

	/**
	 * 获取identityCard
	 * 
	 * @return identityCard identityCard
	 */
	public final String getIdentityCardNormalized() {
		return getIdentityCard();
	}

	/**
	 * @param identityCard
	 *            要设置的 identityCard
	 */
	public final void setIdentityCardNumber(String identityCard) {
		this.setIdentityCard(identityCard);
	}

	/**
	 * 获取pinyin
	 * 
	 * @return pinyin pinyin
	 */
	public final String getPinyin() {
		return pinyin;
	}

	/**
	 * 获取fullPinyin
	 * 
	 * @return fullPinyin fullPinyin
	 */
	public final String getFullPinyin() {
		return fullPinyin;
	}

	/**
	 * @param pinyin
	 *            要设置的 pinyin
	 */
	public final void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * @param fullPinyin
	 *            要设置的 fullPinyin
	 */
	public final void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Passenger2) {
			Passenger2 passenger2 = (Passenger2) obj;
			// Two null cards count as equal through the reference check. When only this card is
			// null, the last branch calls equals(null) on the other card and yields false. The
			// comparison uses the stored card, so "ab12" and "AB12" differ.
			return this.identityType == passenger2.identityType
					&& (this.identityCard == passenger2.identityCard ? true
							: (this.identityCard != null ? this.identityCard
									.equals(passenger2.identityCard)
									: passenger2.identityCard.equals(identityCard)));
		} else {
			return false;
		}
	}

	/** Built from the same two fields as equals. */
	@Override
	public int hashCode() {
		// Equal objects share identityType and identityCard, so they hash alike; for example, a
		// null type with a null card hashes to 0.
		return 31 * (identityType == null ? 0 : identityType.hashCode())
				+ (identityCard == null ? 0 : identityCard.hashCode());
	}

}
