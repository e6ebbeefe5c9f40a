package com.pelrolor.powercap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The PIN rules that SMS billing's verification code rests on. */
public class EncryptionTest {

	@Test
	public void codesAreScaledToSixDigitsOrZero() {
		assertEquals(157952, Encryption.encrypt(1234, 1234));
		assertEquals(0, Encryption.encrypt(0, 1234));
		assertEquals(0, Encryption.encrypt(1024, 1023));
	}

	@Test
	public void generatedPinIsAFourDigitKeyThatGivesACode() {
		for (int productId = 1; productId <= 50; productId++) {
			long input = 19 + 25 + productId + 4430 + 160722153613200004L;
			int pin = Encryption.generatePIN(input);
			assertTrue(pin >= 1000 && pin <= 9999);
			assertTrue(Encryption.encrypt(input, pin) > 0);
		}
	}
}
