/*
 * ServiceException subtype whose constructors only forward to the parent; its code stays UNKNOWN
 * unless given alongside the message.
 */
package pt.prirotia.efapi.logic.exception;

public class RemoteServiceException extends ServiceException {
	public RemoteServiceException() {
		super();
	}
	public RemoteServiceException(String s) {
		super(s);
	}
	public RemoteServiceException(String s, int codeError) {
		super(s, codeError);
	}
	public RemoteServiceException(String s, Throwable cause) {
		super(s,cause);
	}
	public RemoteServiceException(Throwable cause) {
		super(cause);
	}
}
