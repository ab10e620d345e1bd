/*
 * ServiceException subtype whose constructors only forward to the parent; its code stays UNKNOWN
 * unless given alongside the message.
 */
package pt.prirotia.efapi.logic.exception;

public class LocalServiceException extends ServiceException {
	public LocalServiceException() {
		super();
	}
	public LocalServiceException(String s) {
		super(s);
	}
	public LocalServiceException(String s, Throwable cause) {
		super(s,cause);
	}
	public LocalServiceException(String s, int codeError) {
		super(s, codeError);
	}
	public LocalServiceException(Throwable cause) {
		super(cause);
	}
}
