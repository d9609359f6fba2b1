/*
 * Checks isValidIdCard on 18-character numbers, where only the matching final check character
 * passes, x in either case, and 16 characters fail. For 15-character numbers the region code and
 * the date must be valid and every character must be a digit.
 */
package com.PriviRen.apis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

	private final IdCardValidator validator = new IdCardValidator();

	@Test
	public void eighteenDigitsPassOnlyWithTheirCheckCharacter() {
		assertTrue(validator.isValidIdCard("11010519491231002X"));
		assertTrue(validator.isValidIdCard("11010519491231002x"));
		assertFalse(validator.isValidIdCard("110105194912310021"));
		assertFalse(validator.isValidIdCard("1101051949123100"));
	}

	@Test
	public void fifteenDigitsCheckRegionAndDate() {
		assertTrue(validator.isValidIdCard("110105491231002"));
		assertFalse(validator.isValidIdCard("100105491231002"));
		assertFalse(validator.isValidIdCard("110105490230002"));
		assertFalse(validator.isValidIdCard("11010549123100A"));
	}
}
