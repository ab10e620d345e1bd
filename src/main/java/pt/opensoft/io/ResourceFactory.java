package pt.opensoft.io;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

/**
 * A source of resources for ResourceLoader.
 */
public interface ResourceFactory {

	InputStream getResourceStream(String path) throws ResourceNotFoundException;

	/**
	 * @return the paths of the files held in the directory path, or null when this factory has
	 *         no such directory
	 */
	Set getResourcePaths(String path);

	/**
	 * @return the time of the file's last change in milliseconds, or 0 when this factory has none
	 */
	long lastModified(File file);
}
