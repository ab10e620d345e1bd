package pt.prirotia.efapi.logic.exception;

/**
 * The code carried here is what Init returns as the exit status; it is -1 unless set.
 */
public abstract class ServiceException extends Exception {

	protected int codeError = -1;

	/**
	 * S_2 and S_19 do not exist; for n ≥ 3, S_n equals n - 2, e.g. S_18 = 16.
	 */
	public static final int S_1 = -1;
	public static final int S_3 = 1;
	public static final int S_4 = 2;
	public static final int S_5 = 3;
	public static final int S_6 = 4;
	public static final int S_7 = 5;
	public static final int S_8 = 6;
	public static final int S_9 = 7;
	public static final int S_10 = 8;
	public static final int S_11 = 9;
	public static final int S_12 = 10;
	public static final int S_13 = 11;
	public static final int S_14 = 12;
	public static final int S_15 = 13;
	public static final int S_16 = 14;
	public static final int S_17 = 15;
	public static final int S_18 = 16;
	public static final int S_20 = 18;
	public static final int S_21 = 19;
	public static final int S_22 = 20;

	public ServiceException() {super();}
	public ServiceException(String s) {super(s);}
	public ServiceException(String s, int codeError) {super(s);this.codeError=codeError;}
	public ServiceException(String s, Throwable cause) {super(s,cause);}
	public ServiceException(Throwable cause) {super(cause);}

	public int getCodeError() {
		return codeError;
	}
}
