package pt.prirotia.efapi.logic.exception;

import org.apache.commons.cli.ParseException;

/**
 * Being a ParseException, Init maps it to INVALID_ARGS and prints usage.
 */
public class ValidateParseException extends ParseException {

	public ValidateParseException(String message) {
		super(message);
	}

}
