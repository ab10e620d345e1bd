package pt.opensoft.util;

import java.nio.charset.StandardCharsets;

/**
 * The reverse of ByteUtil.toString: each char becomes one byte (ISO-8859-1).
 */
public class StringUtil {

	private StringUtil() {
	}

	public static byte[] toByteArray(String string) {
		return string.getBytes(StandardCharsets.ISO_8859_1);
	}
}
