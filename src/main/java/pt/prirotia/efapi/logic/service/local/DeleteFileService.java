package pt.prirotia.efapi.logic.service.local;

import java.io.File;

import pt.prirotia.efapi.logic.exception.LocalServiceException;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.util.EfapiLog;

/**
 *         This class is responsible to delete a file in the user's directory
 */
public class DeleteFileService extends LocalService {

	/**
	 * Deletes the file indicated by the filename argument, in the specified
	 * directory path
	 *
	 * @param dirPath
	 *            the absolute path of the directory where the file should be
	 *            deleted
	 * @param filename
	 *            the filename of the file to be deleted
	 * @throws LocalServiceException
	 *             upon error the file or directory, to be deleted, does not
	 *             exist or if this file cannot be deleted (lack of permissions)
	 */
	public void run(String dirPath, String filename)
			throws LocalServiceException {

		// Null arguments are a caller error and raise IllegalArgumentException rather than
		// LocalServiceException.
		if (dirPath != null && filename != null) {

			if (!(new File(dirPath).isDirectory())) {
				EfapiLog.writeLog("LocalServiceException: the directory "
						+ dirPath + " is invalid");

				throw new LocalServiceException("the directory is invalid",
						ServiceException.INVALID_DIRECTORY);
			}

			File fileToDelete = new File(dirPath, filename);

			// A missing name and a name that denotes a directory are both reported as an invalid
			// file, code 1, so a directory is never deleted here.
			if (fileToDelete.exists() && fileToDelete.isFile()) {

				try {

					// When delete() returns false, the result is code 8, the same code a
					// SecurityException gets.
					if (!fileToDelete.delete()) {
						EfapiLog.writeLog("LocalServiceException: the file "
								+ filename + " cannot be deleted");

						throw new LocalServiceException(
								"unable to delete file",
								ServiceException.DELETE_LOCAL_FAILED);
					}

				} catch (SecurityException se) {
					throw new LocalServiceException(
							"unable to delete file(security reasons)",
							ServiceException.DELETE_LOCAL_FAILED);
				}

			} else {
				LocalServiceException le = new LocalServiceException(
						"the file is invalid", ServiceException.FILE_NOT_EXISTS);
				EfapiLog.writeLog("LocalServiceException: the file " + filename
						+ " is invalid");
				throw le;
			}

		} else {
			throw new IllegalArgumentException(
					"Delete File Service invalid arguments");
		}
	}
}
