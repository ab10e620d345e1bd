/*
 * Answers holiday lookups by scanning one fixed list in declaration order and asking each entry's
 * contains, which compares the country code exactly and then the date. The code must equal "PT":
 * "pt" or null finds nothing. Fixed entries compare day and 0-based month, while the
 * Easter-relative entries recompute Easter for the date's year on every call.
 */
package pt.opensoft.calendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pt.opensoft.util.DateTime;

/** Portugal's public holidays ("PT"). */
public class Holidays {

	/**
	 * Order matters, because getHoliday returns the earliest match. In 2004 Easter fell on April
	 * 11, so Corpo de Deus (+60) was June 10, the same day as Dia de Portugal, which wins because
	 * it comes first.
	 */
	private static final List<Holiday> HOLIDAYS = Arrays.asList(
		new Holiday("PT", "Ano Novo", 1, Calendar.JANUARY),
		new Holiday("PT", "Dia da Liberdade", 25, Calendar.APRIL),
		new Holiday("PT", "Dia do Trabalhador", 1, Calendar.MAY),
		new Holiday("PT", "Dia de Portugal", 10, Calendar.JUNE),
		new Holiday("PT", "Assun\u00e7\u00e3o de Nossa Senhora", 15, Calendar.AUGUST),
		new Holiday("PT", "Implanta\u00e7\u00e3o da Rep\u00fablica", 5, Calendar.OCTOBER),
		new Holiday("PT", "Dia de Todos os Santos", 1, Calendar.NOVEMBER),
		new Holiday("PT", "Restaura\u00e7\u00e3o da Independ\u00eancia", 1, Calendar.DECEMBER),
		new Holiday("PT", "Imaculada Concei\u00e7\u00e3o", 8, Calendar.DECEMBER),
		new Holiday("PT", "Natal", 25, Calendar.DECEMBER),
		new MoveableHoliday("PT", "Sexta-feira Santa", -2),
		new MoveableHoliday("PT", "P\u00e1scoa", 0),
		new MoveableHoliday("PT", "Corpo de Deus", 60));

	private Holidays() {}

	public static boolean isHoliday(String locale, DateTime date) {
		return getHoliday(locale, date) != null;
	}

	/**
	 * The first holiday on the date, or null.
	 */
	public static Holiday getHoliday(String locale, DateTime date) {
		for (Holiday holiday : HOLIDAYS) {
			if (holiday.contains(locale, date)) {
				return holiday;
			}
		}
		return null;
	}

	/**
	 * Unlike getHoliday, this keeps every match, so 2004-06-10 gives both entries.
	 */
	public static List<Holiday> getHolidays(String locale, DateTime date) {
		List<Holiday> holidays = new ArrayList<Holiday>();
		for (Holiday holiday : HOLIDAYS) {
			if (holiday.contains(locale, date)) {
				holidays.add(holiday);
			}
		}
		return holidays;
	}
}
