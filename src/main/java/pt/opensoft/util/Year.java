package pt.opensoft.util;

/** Year utilities. */
public class Year {

	private Year() {}

	/**
	 * Gregorian rule: every fourth year, except centuries not divisible by 400.
	 */
	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
}
