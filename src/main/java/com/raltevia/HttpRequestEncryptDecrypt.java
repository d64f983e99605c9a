/*
 * Encrypts strings with AES into Base64 text and decrypts such text back, through one lazily
 * created shared instance holding an encrypting and a decrypting cipher built from a fixed key.
 * Any failure yields null rather than an exception.
 */
package com.raltevia;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.BASE64EncoderStream;

public class HttpRequestEncryptDecrypt {
	private static final String ENCODE_DECODE_KEY = "PLACEHOLDER_KEY_";

	private static HttpRequestEncryptDecrypt httpRequestEncrptDecrypt;
	private Cipher ecipher;
	private Cipher dcipher;

	private HttpRequestEncryptDecrypt(final SecretKey key) {

		try {
			ecipher = Cipher.getInstance("AES");
			dcipher = Cipher.getInstance("AES");
			// If creation or init throws, the fields stay null, so encrypt and decrypt later
			// return null.
			ecipher.init(Cipher.ENCRYPT_MODE, key);
			dcipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {

		}
	}

	public synchronized static HttpRequestEncryptDecrypt getHttpRequestEncrptDecryptInstance() {
		if (httpRequestEncrptDecrypt != null) {
			return httpRequestEncrptDecrypt;
		}

		try {
			// Key bytes use the platform default charset, and AES accepts only 16, 24 or 32 bytes.
			final byte[] keyBytes = ENCODE_DECODE_KEY.getBytes();

			System.out.println(keyBytes.length);
			final SecretKey key = new SecretKeySpec(keyBytes, "AES");
			httpRequestEncrptDecrypt = new HttpRequestEncryptDecrypt(key);

		} catch (Exception e) {

		}
		return httpRequestEncrptDecrypt;
	}

	public String encrypt(final String str) {
		try {
			final byte[] utf8 = str.getBytes("UTF-8");
			final byte[] enc = ecipher.doFinal(utf8);
			return new String(BASE64EncoderStream.encode(enc));

		} catch (Exception e) {
		}
		return null;
	}

	public String decrypt(final String str) {

		try {

			// Reverses encrypt: Base64 text becomes cipher bytes, then the plaintext is read as
			// UTF-8.
			final byte[] bytes = BASE64DecoderStream.decode(str.getBytes());
			final byte[] utf8 = dcipher.doFinal(bytes);
			return new String(utf8, "UTF-8");
		} catch (Exception e) {

		}
		return null;
	}

}
