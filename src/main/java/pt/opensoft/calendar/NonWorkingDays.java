package pt.opensoft.calendar;

import java.util.Calendar;

import pt.opensoft.util.DateTime;

/** Days that are never working days: Saturday and Sunday. */
public class NonWorkingDays {

	private NonWorkingDays() {}

	public static boolean isNonWorkingDay(DateTime date) {
		int weekDay = date.getWeekDay();
		return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
	}
}
