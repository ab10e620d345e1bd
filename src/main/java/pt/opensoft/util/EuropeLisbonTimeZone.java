package pt.opensoft.util;

import java.util.TimeZone;

/** Sets Europe/Lisbon as the JVM's default time zone. */
public class EuropeLisbonTimeZone {

	private EuropeLisbonTimeZone() {}

	public static void setDefaultTimeZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
	}
}
