package com.evvebex.utils;

/**
 * A check of one of the device's services.
 */
public abstract class ScChecker {

	/**
	 * Checks the service.
	 * 
	 * @return true, the service is available.
	 */
	public abstract boolean check();
}
