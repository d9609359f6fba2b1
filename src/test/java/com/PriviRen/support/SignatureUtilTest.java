/*
 * Checks SignatureUtil.sign against fixed hashes. It joins key=value pairs in the order of a given
 * key array, skips empty values and the sig key, appends the secret, and returns the MD5 as
 * upper-case hex. Any change to the joining rule, the hash or the text encoding breaks the
 * expected values. A null map yields the text "null".
 */
package com.PriviRen.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The sig rule of protocol.md 1.4, checked against its worked examples. */
public class SignatureUtilTest {

	/**
	 * Builds a map from alternating keys and values; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void signsPairsInTheGivenOrderSkippingEmptyValuesAndSig() throws Exception {
		Map<String, String> login = map("username", "agent01", "password", "pass1234", "type", "name",
				"method", "user.login", "os", "Android", "osversion", "19", "model", "Nexus 5");
		// Keys listed in String order, the order callers pass them in.
		String[] sorted = {"method", "model", "os", "osversion", "password", "type", "username"};
		assertEquals("C1584C67E38BDB3F7DFA527C70A83695", SignatureUtil.sign(login, sorted, "YOUR_SIGN_KEY"));

		Map<String, String> query = map("from", "PEK", "to", "SHA", "date", "2024-05-01", "method", "flights.query",
				"os", "Android", "osversion", "19", "model", "Nexus 5", "network", "cmwap");
		String[] querySorted = {"date", "from", "method", "model", "network", "os", "osversion", "to"};
		assertEquals("15C2E03EB6F6432AB2B5CD5A16002168", SignatureUtil.sign(query, querySorted, "YOUR_SIGN_KEY"));

		// an empty loginflag and an existing sig take no part
		Map<String, String> card = map("bankcode", "ICBC", "cardno", "6222020200112233445", "cardtype", "1",
				"method", "agent.card.add", "os", "Android", "osversion", "19", "model", "Nexus 5",
				"username", "agent01", "loginflag", "", "sig", "OLD");
		// loginflag and sig appear in the key array, yet must not change the hash.
		String[] cardSorted = {"bankcode", "cardno", "cardtype", "loginflag", "method", "model", "os", "osversion",
				"sig", "username"};
		assertEquals("D97EF5ABC4DED4136C550C1DDC6F791A", SignatureUtil.sign(card, cardSorted, "YOUR_SIGN_KEY"));

		// the order of the keys is part of the signature
		String[] unsorted = {"username", "method", "model", "os", "osversion", "password", "type"};
		assertFalse("C1584C67E38BDB3F7DFA527C70A83695".equals(SignatureUtil.sign(login, unsorted, "YOUR_SIGN_KEY")));
		// A null map gives the text "null" instead of throwing.
		assertEquals("null", SignatureUtil.sign(null, sorted, "YOUR_SIGN_KEY"));
	}
}
