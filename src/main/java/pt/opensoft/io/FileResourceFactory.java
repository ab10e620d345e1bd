/*
 * Serves resources straight from the file system under the ResourceFactory contract: streams by
 * path, sorted file listings and modification times.
 */
package pt.opensoft.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

/**
 * Resources read from the file system; paths resolve as the file system resolves them.
 */
public class FileResourceFactory implements ResourceFactory {

	public InputStream getResourceStream(String path) throws ResourceNotFoundException {
		try {
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException(e.getMessage());
		}
	}

	public Set getResourcePaths(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a directory or cannot be read, and the
		// contract reports that case as null.
		if (files == null) {
			return null;
		}
		Set paths = new TreeSet();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				paths.add(files[i].getPath());
			}
		}
		return paths;
	}

	public long lastModified(File file) {
		return file.lastModified();
	}
}
