/*
 * Converts the String to bytes one char per byte, encodes or decodes them with java.util.Base64,
 * and turns the result back into a String the same way.
 */
package pt.opensoft.text;

import pt.opensoft.util.ByteUtil;
import pt.opensoft.util.StringUtil;

/**
 * Base64 over one-byte-per-char Strings (see pt.opensoft.util.ByteUtil).
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(String string) {
        return ByteUtil.toString(java.util.Base64.getEncoder().encode(StringUtil.toByteArray(string)));
    }

    public static String decode(String string) {
        return ByteUtil.toString(java.util.Base64.getMimeDecoder().decode(StringUtil.toByteArray(string)));
    }
}
