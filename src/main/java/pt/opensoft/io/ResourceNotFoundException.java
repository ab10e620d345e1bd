package pt.opensoft.io;

/**
 * A requested resource is not held by a ResourceFactory.
 */
public class ResourceNotFoundException extends Exception {

	public ResourceNotFoundException(String message) {
		super(message);
	}
}
