package pt.opensoft.calendar;

import pt.opensoft.util.DateTime;

/** A holiday set by its distance in days from Easter Sunday of the date's year. */
public class MoveableHoliday extends Holiday {

	public static final MoveableHoliday CARNAVAL = new MoveableHoliday("PT", "Carnaval", -47);

	private final int daysFromEaster;

	public MoveableHoliday(String locale, String name, int daysFromEaster) {
		super(locale, name);
		this.daysFromEaster = daysFromEaster;
	}

	protected boolean isOn(DateTime date) {
		return getEaster(date.getYear()).addDays(daysFromEaster).isSameDate(date);
	}

	/**
	 * Easter Sunday by the anonymous Gregorian algorithm.
	 */
	private static DateTime getEaster(int year) {
		int a = year % 19;
		int b = year / 100;
		int c = year % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		int n = h + l - 7 * m + 114;
		return new DateTime(year, n / 31 - 1, n % 31 + 1);
	}
}
