package com.evvebex.utils;

public final class R {
	private R() {

	}
}
