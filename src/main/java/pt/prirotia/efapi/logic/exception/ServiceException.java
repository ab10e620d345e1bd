/*
 * Abstract checked exception that carries an integer return code alongside the message and cause.
 * Subclasses pass their arguments straight up. Init.execute returns getCodeError() from any caught
 * instance as the process exit status.
 */
package pt.prirotia.efapi.logic.exception;

public abstract class ServiceException extends Exception {

	/**
	 * Only the (String, int) constructor changes this value; every other constructor leaves it at
	 * UNKNOWN.
	 */
	protected int codeError = UNKNOWN;

	/**
	 * The return codes, named as in EfapiErrorEnum; 17 and 21 have no constant here.
	 */
	public static final int UNKNOWN = -1;
	public static final int FILE_NOT_EXISTS = 1;
	public static final int FILE_ALREADY_EXISTS_LOCAL = 2;
	public static final int FILE_ALREADY_EXISTS = 3;
	public static final int INVALID_FILE_SIZE = 4;
	public static final int INVALID_ARGS = 5;
	public static final int UPLOAD_FAILED = 6;
	public static final int DOWNLOAD_FAILED = 7;
	public static final int DELETE_LOCAL_FAILED = 8;
	public static final int DELETE_REMOTE_FAILED = 9;
	public static final int UNAUTHENTICATED_USER = 10;
	public static final int UNAUTHORIZED_USER = 11;
	public static final int INVALID_OPERATION = 12;
	public static final int INVALID_FILE_TYPE = 13;
	public static final int SAVE_LOCAL_FILE_ERROR = 14;
	public static final int SAVE_REMOTE_FILE_ERROR = 15;
	public static final int COMMUNICATION_ERROR = 16;
	public static final int INVALID_FILE_NAME_LENGTH = 18;
	public static final int INVALID_DIRECTORY = 19;
	/**
	 * Init's JVM check uses this value directly as an exit status, without building an exception.
	 */
	public static final int INVALID_JVM = 20;

	public ServiceException() {super();}
	public ServiceException(String s) {super(s);}
	public ServiceException(String s, int codeError) {super(s);this.codeError=codeError;}
	public ServiceException(String s, Throwable cause) {super(s,cause);}
	public ServiceException(Throwable cause) {super(cause);}

	public int getCodeError() {
		return codeError;
	}
}
