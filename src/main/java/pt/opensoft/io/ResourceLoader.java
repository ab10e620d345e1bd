package pt.opensoft.io;

import pt.opensoft.util.FIFOSet;

/**
 * Generic Resource loader class
 * Uses Resource Factories to load resources
 *
 */
public class ResourceLoader {
	/**
	 * Factories are tried in this set's iteration order. The file factory from the static block
	 * below is added first.
	 */
	private static java.util.Set resourceFactories = new FIFOSet();
	private static boolean debug = false;
	
	static {
		//Add the default file ResourceFactory.
		addResourceFactory(new FileResourceFactory());
	}
	
	/**
	 * Adds a ResourceFactory
	 */
	public static void addResourceFactory(ResourceFactory factory){
		resourceFactories.add(factory); 
	}
	
	/**
	 * Turns debug messages on or off
	 */
	public static void setDebug(boolean flag) {
		debug = flag;
	}
	
	/**
	 * Constructor
	 */
	private ResourceLoader(){}
	
	/**
	 * Returns an InputStream of the resource
	 * @param Requested resource
	 * @return Stream to read contents of requested resource
	 */
	public static java.io.InputStream getResourceStream(java.io.File file)
	throws ResourceNotFoundException {
		return getResourceStream(file.getPath());
	}
	
	/**
	 * Returns an InputStream of the resource
	 * @param Requested resource
	 * @return Stream to read contents of requested resource
	 */
	public static java.io.InputStream getResourceStream(String path)
	throws ResourceNotFoundException {	
		if (debug) {
			System.out.println("[ResourceLoader] Request resource: " + path);
		}
		// A null or empty path is rejected before normalization and before any factory is asked.
		if (path == null || path.length() == 0) {
			throw new ResourceNotFoundException("[ResourceLoader] Need to specify a file!");
		}
		
		path = FileUtil.getNormalizedPath(path);
		
		java.io.InputStream inputStream = null;	
		
		// The loop does not stop at the first hit, so every factory is asked. When several find
		// the path, the stream from the last one is returned and the earlier ones are closed.
		for (java.util.Iterator i = resourceFactories.iterator(); i.hasNext();){
			ResourceFactory resourceFactory = (ResourceFactory)i.next();
			try{
				java.io.InputStream previous = inputStream;
				inputStream = resourceFactory.getResourceStream(path);
				if (debug) {
					System.out.println("[ResourceLoader] Found resource: " + path + " using " + resourceFactory);
				}
				if (previous != null) {
					previous.close();
				}
			} catch(ResourceNotFoundException ignored){
				// It was not found in this factory. move to the next one
			} catch(java.io.IOException ignored){
				// Closing the earlier stream failed; the last one found is still returned
			}
		}
		// Still null here means no factory produced a stream for the normalized path.
		if (inputStream == null){
			throw new ResourceNotFoundException("[ResourceLoader] Resource not found in any Resource Factory: "+path);
		}
		return inputStream;
	}
	
	/**
	 * Returns the complete list of resource paths (files) contained in the requested path (directory).
	 * @param Requested path
	 * @return Set with all files contained in requested path
	 */
	public static java.util.Set getResourcePaths(String path) throws ResourceNotFoundException {
		// The first factory returning a non-null set wins. An exception from any factory ends the
		// search, and only its message is kept in the rethrown exception.
		try {
			for (java.util.Iterator i = resourceFactories.iterator(); i.hasNext();) {
				ResourceFactory resourceFactory = (ResourceFactory)i.next();
				java.util.Set files = resourceFactory.getResourcePaths(path);
				if (files != null) {
					return files;
				}
			}
		} catch (Exception e) {			throw new ResourceNotFoundException("[ResourceLoader] Can't get resource paths for "+path+" not found in any resource factory: "+e.getMessage());		}		
		throw new ResourceNotFoundException("[ResourceLoader] Can't get resource paths for "+path+" not found in any resource factory");			
	}

	
	/**
	 * Return time on milliseconds of last modification performed to the resource
	 * @param resource
	 * @return time on milliseconds of last modification performed to the resource
	 */
	public static long lastModified(java.io.File file) {
		for (java.util.Iterator i = resourceFactories.iterator(); i.hasNext();){
			ResourceFactory resourceFactory = (ResourceFactory)i.next();
			long modified = resourceFactory.lastModified(file);
			// Zero means this factory has no time for the file. The first non-zero answer wins,
			// and 0 is returned when none has one.
			if (modified != 0) {
				return modified;
			}
		}
		return 0;
	}
	
}
