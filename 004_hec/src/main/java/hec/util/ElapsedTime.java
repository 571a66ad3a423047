/*
 * Keeps the time the class was loaded and the time of the last call, and formats both differences
 * in seconds with three decimals.
 */
package hec.util;

/**
 * Wall-clock time since the program started, for debug messages that trace how long a step took.
 */
public class ElapsedTime {
	private static final long START = System.currentTimeMillis();
	private static long _last = START;

	/**
	 * The seconds since the start, and with sinceLast also those since the previous call, e.g.
	 * "12.345 sec (0.120 sec since last)".
	 */
	public static synchronized String elapsedTimeDescription(boolean sinceLast) {
		long now = System.currentTimeMillis();
		String s = String.format("%.3f sec", (now - START) / 1000.0);
		if (sinceLast) {
			s += String.format(" (%.3f sec since last)", (now - _last) / 1000.0);
		}
		// The last-call time is updated on every call, with or without sinceLast; the method is
		// synchronized so that reading and updating it happen together when several threads call
		// it.
		_last = now;
		return s;
	}
}
