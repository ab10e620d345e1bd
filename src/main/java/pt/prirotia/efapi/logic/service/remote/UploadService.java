package pt.prirotia.efapi.logic.service.remote;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.RemoteServiceException;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.service.ServiceConfiguration;
import pt.prirotia.efapi.util.EfapiLog;
import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.FileUtil;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.util.ByteUtil;

/**
 * This class is responsible for uploading documents from a local directory to a
 * remote eFapi Server
 */
public class UploadService extends RemoteService {

	private static final String OPERATION_UPLOAD = "efapiUploadFile";

	private static final String PARAMETER_FILECONTENT = "filecontent";

	/**
	 * This is registered in the constructor, so it is in place before any run.
	 */
	public UploadService() {
		// allows resources to be loaded from files
		ResourceLoader.addResourceFactory(new FileResourceFactory());
	}

	/**
	 * Uploads the specified document contained in the filename argument, a the
	 * absolute path of the directory specified by the path argument, to the
	 * efapiServer
	 *
	 * @param userDTO
	 *            the user credentials
	 * @param filename
	 *            the filename of the document to be uploaded
	 * @param path
	 *            the path absolute path of the directory, where the file
	 *            resides
	 * @param documentType
	 *            the selected document type
	 * @throws RemoteServiceException
	 *             upon error processing file or invalid remote operation
	 */
	public void run(UserDTO userDTO, String filename, String path,
			String documentType) throws RemoteServiceException {

		if (userDTO == null || filename == null || documentType == null
				|| path == null) {

			throw new IllegalArgumentException(
					"UploadService: Illegal Arguments");
		}

		URL url;

		// Local checks and the file read all happen inside this try, so a read or compression
		// failure ends with code 6 before anything is sent.
		try {

			// check if uploading with correct arguments
			if (!(new File(path).isDirectory())) {
				EfapiLog.writeLog("UploadServiceException: the directory "
						+ path + " is invalid");

				throw new RemoteServiceException("the directory is invalid",
						ServiceException.INVALID_DIRECTORY);
			}

			File fileToUpload = new File(path, filename);

			// validate raises code 1 for a missing, unreadable or non-regular file, and code 4 for
			// an oversized one.
			validate(fileToUpload);

			url = new URL(ServiceConfiguration.getServerUrl());

			super.init(url);

			super.addUserParameters(userDTO);

			super.addOperationParameters(OPERATION_UPLOAD);

			// getName keeps only the last path element, so "sub/a.xml" is sent as "a.xml". The
			// content that follows is deflated and then encoded by addParameter.
			super.addParameter(PARAMETER_FILENAME, fileToUpload.getName());

			// Compress file content and add it as a parameter
			super.addParameter(PARAMETER_FILECONTENT, zip(ByteUtil
					.toString(FileUtil.readBinaryFile(fileToUpload))));

			super.addParameter(PARAMETER_FILETYPE, documentType);

		} catch (MalformedURLException e) {

			EfapiLog.writeLog("Upload Service: error setting the URL");

			throw new RemoteServiceException("Upload Service: error setting the URL");

		} catch (IOException e) {

			EfapiLog.writeLog("Upload Service: unable to zip file");

			throw new RemoteServiceException(e.getMessage(),
					ServiceException.UPLOAD_FAILED);
		}

		Document xmlResp = super.send();

		this.processResponseUpload(xmlResp);
	}

	/**
	 * Verifies if the specified file does not exceed the authorized size for
	 * uploading to an efapiServer
	 *
	 * @param fileToUpload
	 *            the file to upload
	 * @throws RemoteServiceException
	 *             raised if the file cannot be read or its size exceeds the
	 *             maximum size
	 */
	private void validate(File fileToUpload) throws RemoteServiceException {

		if (fileToUpload == null || !fileToUpload.exists()
				|| !fileToUpload.isFile() || !fileToUpload.canRead()) {

			EfapiLog.writeLog("Upload Service(validateFile): error validating file "
							+ fileToUpload.getName());

			throw new RemoteServiceException(
					"the file was not found or can't be read",
					ServiceException.FILE_NOT_EXISTS);

			// this corresponds to 2MBs
		} else if (fileToUpload.length() > ServiceConfiguration.MAX_UPLOAD_FILE_SIZE) {

			// The limit applies to the uncompressed length. A file of exactly 2097152 bytes (2 ×
			// 1024 × 1024) still passes.
			EfapiLog.writeLog("Upload Service(validateFile): file "
					+ fileToUpload.getName() + " as an invalid size."
					);

			throw new RemoteServiceException("invalid file size",
					ServiceException.INVALID_FILE_SIZE);
		}
	}

	private void processResponseUpload(Document response)
			throws RemoteServiceException {

		// An empty or unparseable answer gets code 6, the same code as a local read failure.
		if ((response == null) || (!response.hasRootElement())) {

			EfapiLog.writeLog("Upload Service(processResponseUpload): "
					+ "[ERROR] Awser is empty.");

			throw new RemoteServiceException("Awnser was empty",
					ServiceException.UPLOAD_FAILED);

		} else {

			Element root = response.getRootElement();

			// An error value of "0" means success. Any other value must parse as an integer and
			// becomes the exception code.
			if (!root.getAttributeValue(PARAMETER_ERROR).equals(
					ERROR_VALUE)) {

				int errorcode = Integer.parseInt(root
						.getAttributeValue(PARAMETER_ERROR));

				EfapiLog.writeLog("Upload Service(processResponseUpload): "
						+ "[ERROR] Tag error has value "
						+ errorcode);

				throw new RemoteServiceException("RemoteError",
						errorcode);
			}

			// Success only requires the reply to name efapiUploadFile; no child elements are
			// needed.
			if (root.getAttributeValue(PARAMETER_OPERATION) != null
					&& root.getAttributeValue(PARAMETER_OPERATION).equals(
							OPERATION_UPLOAD)) {
				return;
			}

			EfapiLog.writeLog("Upload Service(processResponseUpload): "
					+ "[ERROR] Awser was invalid.");

			throw new RemoteServiceException("Awnser was invalid",
					ServiceException.UPLOAD_FAILED);
		}
	}
}
