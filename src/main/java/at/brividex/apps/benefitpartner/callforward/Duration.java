/*
 * Forwarding durations, each with a stored code, a slider position and an hour count. INDEFINITELY
 * has 0 hours and is the fallback for unknown slider values.
 */
package at.brividex.apps.benefitpartner.callforward;

public enum Duration {
	INDEFINITELY(0, 5, 0), HOUR_1(1, 0, 1), HOUR_2(2, 1, 2), HOUR_4(3, 2, 4), HOUR_8(
			4, 3, 8), HOUR_12(5, 4, 12);

	private int code;
	private int seekvalue;
	private int hours;

	private Duration(int code, int seekvalue, int hours) {
		this.code = code;
		this.seekvalue = seekvalue;
		this.hours = hours;
	}

	public int getHours() {
		return hours;
	}

	/**
	 * Returns null for an unknown code, unlike durationBySeekValue, so callers must handle null
	 * here.
	 */
	public static Duration durationByCode(int code) {
		for (Duration duration : Duration.values()) {
			if (duration.code == code) {
				return duration;
			}
		}

		return null;
	}

	public static Duration durationBySeekValue(int seekvalue) {
		for (Duration duration : Duration.values()) {
			if (duration.seekvalue == seekvalue) {
				return duration;
			}
		}

		return INDEFINITELY;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the seekvalue
	 */
	public int getSeekValue() {
		return seekvalue;
	}

}
