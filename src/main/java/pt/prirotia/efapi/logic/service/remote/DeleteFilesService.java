package pt.prirotia.efapi.logic.service.remote;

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

/**
 * This class is responsible to delete documents
 *
 * @throws RemoteServiceException
 *             if some files unable to be deleted
 */
public class DeleteFilesService extends RemoteService {

	private static final String OPERATION_DELETE = "efapiDeleteFiles";

	private static final String PARAMETER_NUMBER_OF_FILES = "numberOfFiles";

	/**
	 * Attempts to delete the specified files on the server
	 *
	 * @param userDTO
	 *            the user credentials
	 * @param documents
	 *            documents a list containing the filenames of all documents to
	 *            be deleted
	 * @param documentType
	 *            the document type
	 * @throws RemoteServiceException
	 *             if some files unable to be deleted
	 */
	public void run(UserDTO userDTO, List documents, String documentType)
			throws RemoteServiceException {

		// An empty list is rejected before any connection is set up, so the server never receives
		// a numberOfFiles of zero.
		if (userDTO == null || documentType == null || documents == null
				|| documents.isEmpty()) {
			throw new IllegalArgumentException("Delete Service Illegal Arguments");
		}

		URL url;

		try {

			url = new URL(ServiceConfiguration.getServerUrl());

			// init must run first, because every addParameter call goes through the connection it
			// creates.
			super.init(url);

			super.addUserParameters(userDTO);

			super.addOperationParameters(OPERATION_DELETE);

			this.addParameterFileDeletion(documents);

			super.addParameter(PARAMETER_FILETYPE, documentType);

		} catch (MalformedURLException e) {

			EfapiLog.writeLog("DeleteRemoteFiles: Error setting the URL");

			throw new RemoteServiceException(
					"DeleteRemoteFiles: Error setting the URL");

		}

		Document xmlResp = super.send();

		this.processRemoteDeletionResponse(xmlResp);
	}

	@SuppressWarnings("unchecked")
	private void processRemoteDeletionResponse(Document xmlResp)
			throws RemoteServiceException {

		if (xmlResp == null || !xmlResp.hasRootElement()) {

			EfapiLog.writeLog("DeleteRemoteFiles(processResponse): "
					+ "Awnser was empty");

			throw new RemoteServiceException("Awnser is empty",
					ServiceException.DELETE_REMOTE_FAILED);

		} else {

			Element root = xmlResp.getRootElement();

			// An error value of "0" means success. Any other value must parse as an integer and
			// becomes the exception code.
			if (!root.getAttributeValue(PARAMETER_ERROR).equals(ERROR_VALUE)) {

				int errorValue = Integer.parseInt(root
						.getAttributeValue(PARAMETER_ERROR));

				EfapiLog.writeLog("DeleteRemoteFiles(processResponse):"
						+ " Error code has value " + errorValue);

				throw new RemoteServiceException("Error has ocurred",
						errorValue);
			}

			// The reply must name efapiDeleteFiles as its operation and list at least one file
			// element; otherwise the code is 9.
			if ((root.getAttribute(PARAMETER_OPERATION) == null)
					|| (!root.getAttributeValue(PARAMETER_OPERATION).equals(
							OPERATION_DELETE))
					|| (!root.hasChildren())) {

				EfapiLog.writeLog("DeleteRemoteFiles(processResponse):"
						+ " Awnser was invalid");

				throw new RemoteServiceException("Anwser in invalid",
						ServiceException.DELETE_REMOTE_FAILED);
			}

			List<String> notDeletedFiles = new ArrayList<String>();

			List<Element> xmlFiles = (List<Element>) root.getChildren();

			for (Element xmlFile : xmlFiles) {

				// A child with an error attribute of any value counts as not deleted. Its filename
				// is Base64 decoded before it is logged.
				if (xmlFile.getAttributeValue(PARAMETER_ERROR) != null) {

					notDeletedFiles.add(this.decode(xmlFile
							.getAttributeValue(PARAMETER_FILENAME)));
				}
			}

			// All failed names are logged one per line, then a single exception with code 9 is
			// thrown, so the exception does not say which files failed.
			if (!notDeletedFiles.isEmpty()) {

				EfapiLog.writeLog("DeleteRemoteFiles(processResponse):"
						+ " Some files were not correctly erased in the server.");

				Iterator iter = notDeletedFiles.iterator();

				while (iter.hasNext()) {

					EfapiLog.writeLog("\"" + iter.next() + "\"");
				}

				throw new RemoteServiceException(
						"Some files were not correctly erased in the server",
						ServiceException.DELETE_REMOTE_FAILED);
			}
		}
	}

	/**
	 * Adds a parameter for each file which it is requested its deletion The
	 * added parameters are composed by "filename1, filename2, ...", indicating
	 * the filenames of the corresponding files to be deleted
	 *
	 * @param filesToDelete
	 *            the list of filenames corresponding to the files to be deleted
	 */
	private void addParameterFileDeletion(List filesToDelete) {

		String aFileToDelete;

		int nbrOfFilesToDelete = filesToDelete.size();

		for (int i = 0; i < nbrOfFilesToDelete; i++) {

			aFileToDelete = (String) filesToDelete.get(i);

			// Parameter names are numbered from 1. Three files give filename1, filename2,
			// filename3 and numberOfFiles=3, and each value is encoded by addParameter.
			super.addParameter(PARAMETER_FILENAME + (i + 1), aFileToDelete);
		}

		super.addParameter(PARAMETER_NUMBER_OF_FILES, Integer
				.toString(nbrOfFilesToDelete));
	}

}
