/*
 * Downloads the documents of one type that the server holds for a user, writes each into a local
 * directory and returns their decoded filenames. run checks its arguments and the directory,
 * stores the directory in a field, builds the request with the RemoteService helpers and sends it.
 * processDownloadResponse checks the root element, then saveFilesInDownloadResponse decodes each
 * child and passes it to saveFile, which reads the stored directory, so run must set it before the
 * response is handled.
 */
package pt.prirotia.efapi.logic.service.remote;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.RemoteServiceException;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.service.ServiceConfiguration;
import pt.prirotia.efapi.util.EfapiLog;
import pt.opensoft.io.FileUtil;
import pt.opensoft.util.StringUtil;

/**
 *
 * This class is responsible to download documents to user's directory
 *
 */
public class DownloadService extends RemoteService {

	private static final String OPERATION_DOWNLOAD = "efapiDownloadFiles";

	/**
	 * Target directory of the current run call; set before the request is sent and read by
	 * saveFile for each file.
	 */
	private String directory;

	/**
	 * Download documents from the efapiServer to the specified directory
	 *
	 * @param userDTO
	 *            the user credentials
	 * @param documentType
	 *            the file type
	 * @param path
	 *            the absolute path of the directory, where files should be
	 *            saved
	 * @return the filenames of all documents downloaded successfully
	 * @throws RemoteServiceException
	 *             upon error the directory does not exist or some files unable
	 *             to be downloaded
	 */
	public List run(UserDTO userDTO, String documentType, String path)
			throws RemoteServiceException {

		if (userDTO == null || documentType == null || path == null) {

			throw new IllegalArgumentException(
					"Download Service illegal arguments");
		}

		// Checked before any connection is made, so a bad path fails without contacting the
		// server.
		if (!(new File(path).isDirectory())) {
			EfapiLog.writeLog("DownloadServiceException: the directory " + path
					+ " is invalid");

			throw new RemoteServiceException("the directory is invalid",
					ServiceException.INVALID_DIRECTORY);
		}

		try {

			this.directory = path;

			super.init(new URL(ServiceConfiguration.getServerUrl()));

			super.addUserParameters(userDTO);

			super.addOperationParameters(OPERATION_DOWNLOAD);

			super.addParameter(PARAMETER_FILETYPE, documentType);

		} catch (MalformedURLException e) {

			EfapiLog.writeLog("Download Service: Error setting the URL.");

			throw new RemoteServiceException(
					"Download Service: Error setting the URL.");
		}

		Document xmlResp = super.send();

		return this.processDownloadResponse(xmlResp);
	}

	private List processDownloadResponse(Document xmlResp)
			throws RemoteServiceException {

		if (xmlResp == null || !xmlResp.hasRootElement()) {

			EfapiLog.writeLog("Download Service(processDownload): "
					+ "Awnser is empty.");

			throw new RemoteServiceException("Anwser is empty",
					ServiceException.DOWNLOAD_FAILED);

		} else {

			Element root = xmlResp.getRootElement();

			// An error attribute other than "0" is the server's own error code and becomes the
			// exception's code, e.g. error="7" gives code 7.
			if (!root.getAttributeValue(PARAMETER_ERROR).equals(ERROR_VALUE)) {
				int errorcode = Integer.parseInt(root
						.getAttributeValue(PARAMETER_ERROR));

				EfapiLog.writeLog("Download Service(processDownload): "
						+ "Error code value " + errorcode);

				throw new RemoteServiceException("Remote Error As Ocurred",
						errorcode);
			}

			List fileElements = null;

			// Only a root whose operation attribute names the download operation is accepted; its
			// children, possibly none, are the files.
			if (root.getAttributeValue(PARAMETER_OPERATION) != null
					&& root.getAttributeValue(PARAMETER_OPERATION).equals(
							OPERATION_DOWNLOAD)) {
				// get files elements
				fileElements = root.getChildren();
			} else {

				EfapiLog.writeLog("Download Service(processDownload): "
						+ "Awnser is invalid.");

				throw new RemoteServiceException("Awnser is invalid",
						ServiceException.DOWNLOAD_FAILED);
			}
			// save files in directory and return files names
			return this.saveFilesInDownloadResponse(fileElements);
		}
	}

	private boolean saveFile(String filename, String content) throws IOException {

		File tempFile = new File(this.directory, filename);

		// the name given by the server must not lead outside the directory
		File dir = new File(this.directory).getCanonicalFile();
		// The canonical parent is walked upward until it equals the canonical directory, and
		// reaching null means the name leads outside it. For directory /home/u and name "../x" the
		// chain /home, / ends at null and the file is refused; for "a/b" the parent /home/u/a
		// reaches /home/u after one step.
		File parent = tempFile.getCanonicalFile().getParentFile();
		while (parent != null && !parent.equals(dir)) {
			parent = parent.getParentFile();
		}
		if (parent == null) {
			throw new IOException("invalid filename " + filename);
		}

		// createNewFile returns false when the file already exists, so an existing local file is
		// never overwritten; the caller turns false into FILE_ALREADY_EXISTS_LOCAL.
		if (!tempFile.createNewFile()) {
			return false;
		}

		FileUtil.writeBinaryFile(tempFile, StringUtil.toByteArray(content));

		return true;
	}

	private List saveFilesInDownloadResponse(List files)
			throws RemoteServiceException {

		List filenames = new ArrayList();

		if (files == null || files.isEmpty()) {
			return filenames;
		}

		for (Iterator i = files.iterator(); i.hasNext();) {

			String filename = null;

			try {

				Element file = (Element) i.next();

				filename = this.decode(file.getAttributeValue(PARAMETER_FILENAME));

				// Filename and body both arrive Base64-encoded and the body is also deflated, so
				// the body is decoded, inflated, then written as bytes.
				if (!this.saveFile(filename, unzip(this.decode(file.getText())))) {
					EfapiLog.writeLog("Download Service(saveFiles): File "
							+ filename + " already exists!");

					throw new RemoteServiceException(
							"Can write files because they already exist",
							ServiceException.FILE_ALREADY_EXISTS_LOCAL);
				}

				filenames.add(filename);

			} catch (RemoteServiceException rse) {

				// Rethrown as is so the already-exists code is not replaced by the generic save
				// error below.
				throw rse;

			} catch (Exception e) {

				// Any other failure, including the invalid-name IOException from saveFile, becomes
				// SAVE_LOCAL_FILE_ERROR; files saved earlier in the loop stay on disk.
				EfapiLog.writeLog("Download Service(saveFiles): File "
						+ filename + " could not be saved!");

				throw new RemoteServiceException(
						"Some files were not saved",
						ServiceException.SAVE_LOCAL_FILE_ERROR);
			}
		}

		return filenames;
	}
}
