/*
 * Runs Main.main with standard error captured, then checks that the output shows the sample
 * decrypted back as "Alex Sample" and that its encrypted form is neither null nor the plain name;
 * a second test checks that decrypting text that is not Base64 gives null.
 */
package com.raltevia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HttpRequestEncryptDecryptTest {

	@Test
	public void mainPrintsTheSampleEncryptedAndDecryptedBack() {
		// The original stream is put back in the finally block, so later tests print normally even
		// if main throws.
		final PrintStream err = System.err;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		final String printed = out.toString();
		assertTrue(printed, printed.contains("decrypt: Alex Sample"));
		assertTrue(printed, !printed.contains("encrypt: null") && !printed.contains("encrypt: Alex"));
	}

	@Test
	public void decryptOfTextThatIsNotBase64IsNull() {
		assertNull(HttpRequestEncryptDecrypt.getHttpRequestEncrptDecryptInstance()
				.decrypt("not base64 at all!"));
	}
}
