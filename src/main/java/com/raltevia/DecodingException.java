/*
 * Signals an I/O failure that carries only a message, with no cause.
 */
package com.raltevia;

import java.io.IOException;

public class DecodingException extends IOException {

	private static final long serialVersionUID = -6913647794421459390L;

	public DecodingException(final String mess) {
		super(mess);
	}
}
