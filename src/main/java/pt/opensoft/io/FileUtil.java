package pt.opensoft.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * The path in the file system's own form: its separators, with no repeated or trailing one.
	 */
	public static String getNormalizedPath(String path) {
		return new File(path).getPath();
	}

	public static byte[] readBinaryFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static void writeBinaryFile(File file, byte[] content) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}
}
