/*
 * Checks DateTime against Portugal's holidays, working days, stored instants and calendar-based
 * counting. Months are 0-based, so new DateTime(2026, 3, 3) is April 3.
 */
package pt.opensoft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Test;

public class DateTimeTest {

	@Test
	public void portugueseHolidays() {
		// Easter 2026 is April 5, so April 3 is Sexta-feira Santa (-2) and February 17 is Carnaval
		// (-47). The test expects Carnaval not to count as a holiday.
		assertTrue(new DateTime(2026, 3, 3).isHoliday());
		assertTrue(new DateTime(2026, 1, 17).isCarnaval());
		assertFalse(new DateTime(2026, 1, 17).isHoliday());
	}

	@Test
	public void workingDays() {
		// Starting from Thursday April 2: the 3rd is Sexta-feira Santa and the 4th and 5th are a
		// weekend, so the next working day is Monday the 6th.
		assertEquals("2026-04-06", new DateTime(2026, 3, 2).getNextWorkingDay().formatDate());
		assertTrue(new DateTime(2026, 2, 11).isWorkingDay());
	}

	@Test
	public void keepsTheInstantItIsGiven() throws Exception {
		Timestamp timestamp = Timestamp.valueOf("2026-05-04 10:20:30.250");
		assertEquals(timestamp.getTime(), new DateTime(timestamp).getMillis());
		DateTime now = new DateTime();
		long afterCreation = System.currentTimeMillis();
		Thread.sleep(20);
		assertTrue(now.getMillis() <= afterCreation);
	}

	@Test
	public void countsDaysYearsAndWeeksByTheCalendar() {
		// Lisbon's clocks go forward on 2026-03-29; 199 days is past what a float holds exactly
		assertEquals(1, new DateTime(2026, 2, 29).daysUntil(new DateTime(2026, 2, 30)));
		// March 30 to October 15 is 1+30+31+30+31+31+30+15 = 199 days.
		assertEquals(199, new DateTime(2026, 2, 30).daysUntil(new DateTime(2026, 9, 15)));
		assertEquals(2, new DateTime(2001, 2, 1).yearsUntil(new DateTime(2004, 1, 29)));
		assertFalse(new DateTime(2025, 0, 1).isSameWeek(new DateTime(2025, 11, 29)));
		assertTrue(new DateTime(2026, 11, 31).isSameWeek(new DateTime(2027, 0, 1)));
	}

	@Test(expected = InvalidDate.class)
	public void unparsableStringThrows() {
		new DateTime("not a date");
	}
}
