package pt.opensoft.util;

/** Thrown when a string cannot be parsed as a date. */
public class InvalidDate extends RuntimeException {

	public InvalidDate(String message) {
		super(message);
	}
}
