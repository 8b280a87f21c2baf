/*
 * Forwarding delay options keyed by an integer code.
 */
package at.brividex.apps.benefitpartner.callforward;

public enum ForwardDelay {
	IMMEDIATELY(1), SECONDS_10(2);

	private int code;

	private ForwardDelay(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Returns null when no option has the given code.
	 */
	public static ForwardDelay delayByCode(int code) {
		for (ForwardDelay fd : ForwardDelay.values()) {
			if (fd.code == code) {
				return fd;
			}
		}

		return null;
	}
}
