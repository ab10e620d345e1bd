package pt.opensoft.util;

/**
 * Values of the running system used across the library.
 */
public class SystemParameters {
	/**
	 * Size of the buffer used to read streams, in bytes.
	 */
	public static final int FILE_BLOCK_SIZE = 8192;

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private SystemParameters() {
	}
}
