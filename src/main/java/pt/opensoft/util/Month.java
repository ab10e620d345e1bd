package pt.opensoft.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Month utilities; months are 0-based as in Calendar.MONTH. */
public class Month {

	private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	private Month() {}

	public static int getDays(int year, int month) {
		if (month == Calendar.FEBRUARY && Year.isLeapYear(year)) {
			return 29;
		}
		return DAYS[month];
	}

	/**
	 * Month name in the default Locale.
	 */
	public static String getName(int month) {
		return DateFormatSymbols.getInstance().getMonths()[month];
	}

	public static String getShortName(int month) {
		return DateFormatSymbols.getInstance().getShortMonths()[month];
	}
}
