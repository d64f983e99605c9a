/*
 * Runs one round trip: encrypts a fixed string with the shared instance, decrypts that result and
 * prints both to standard error.
 */
package com.raltevia;

public class Main {

	public static void main(final String[] args) {
		final String encrypt = HttpRequestEncryptDecrypt
				.getHttpRequestEncrptDecryptInstance().encrypt("Alex Sample");
		System.err.println("encrypt: " + encrypt);
		final String decrypt = HttpRequestEncryptDecrypt
				.getHttpRequestEncrptDecryptInstance().decrypt(encrypt);
		System.err.println("decrypt: " + decrypt);
	}

}
