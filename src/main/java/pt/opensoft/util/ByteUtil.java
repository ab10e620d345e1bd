package pt.opensoft.util;

import java.nio.charset.StandardCharsets;

/**
 * Carries bytes through Strings: each byte becomes one char (ISO-8859-1), so binary content
 * comes back unchanged through StringUtil.toByteArray.
 */
public class ByteUtil {

	private ByteUtil() {
	}

	public static String toString(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	public static char[] toCharArray(byte[] bytes, int offset, int length) {
		return new String(bytes, offset, length, StandardCharsets.ISO_8859_1).toCharArray();
	}
}
