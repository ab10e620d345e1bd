package pt.opensoft.calendar;

import pt.opensoft.util.DateTime;

/** A named holiday of one country code, on a fixed day and 0-based month each year. */
public class Holiday {

	private final String locale;
	private final String name;
	private final int day;
	private final int month;

	public Holiday(String locale, String name, int day, int month) {
		this.locale = locale;
		this.name = name;
		this.day = day;
		this.month = month;
	}

	/**
	 * For subclasses that override isOn; day and month are then unused.
	 */
	protected Holiday(String locale, String name) {
		this(locale, name, -1, -1);
	}

	public String getName() {
		return name;
	}

	/**
	 * True if this holiday belongs to the given country code and falls on the given date.
	 */
	public boolean contains(String locale, DateTime date) {
		return this.locale.equals(locale) && isOn(date);
	}

	protected boolean isOn(DateTime date) {
		return date.getDay() == day && date.getMonth() == month;
	}
}
