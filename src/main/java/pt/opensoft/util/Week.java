package pt.opensoft.util;

import java.text.DateFormatSymbols;

/** Week day names; days are Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
public class Week {

	private Week() {}

	/**
	 * Day name in the default Locale.
	 */
	public static String getDayName(int day) {
		return DateFormatSymbols.getInstance().getWeekdays()[day];
	}

	public static String getShortDayName(int day) {
		return DateFormatSymbols.getInstance().getShortWeekdays()[day];
	}
}
