/*
 * Compresses and expands zlib data carried in Strings. Each char becomes one byte on the way in
 * and each byte becomes one char on the way out, so compressed binary comes through unchanged.
 */
package pt.opensoft.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * zlib compression over one-byte-per-char Strings (see ByteUtil).
 */
public class ZipUtil {

	private ZipUtil() {
	}

	public static String deflate(String content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(bytes);
		out.write(StringUtil.toByteArray(content));
		// Closing finishes the deflater and writes its last block and checksum; reading the bytes
		// before this would give an incomplete stream.
		out.close();
		return ByteUtil.toString(bytes.toByteArray());
	}

	public static String inflate(String content) throws IOException {
		InputStream in = new InflaterInputStream(new ByteArrayInputStream(StringUtil.toByteArray(content)));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[SystemParameters.FILE_BLOCK_SIZE];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		in.close();
		return ByteUtil.toString(bytes.toByteArray());
	}
}
