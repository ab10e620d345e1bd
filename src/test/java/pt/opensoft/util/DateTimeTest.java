package pt.opensoft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateTimeTest {

	@Test
	public void portugueseHolidays() {
		assertTrue(new DateTime(2026, 3, 3).isHoliday());
		assertTrue(new DateTime(2026, 1, 17).isCarnaval());
		assertFalse(new DateTime(2026, 1, 17).isHoliday());
	}

	@Test
	public void workingDays() {
		assertEquals("2026-04-06", new DateTime(2026, 3, 2).getNextWorkingDay().formatDate());
		assertTrue(new DateTime(2026, 2, 11).isWorkingDay());
	}

	@Test(expected = InvalidDate.class)
	public void unparsableStringThrows() {
		new DateTime("not a date");
	}
}
