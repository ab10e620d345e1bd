/*
 * Base for the services that talk to the eFapi server: it holds one HTTP connection, encodes each
 * request parameter and parses the reply into a JDOM document. Subclasses call init first, because
 * the parameter methods and send use the connection init creates. They then add user, operation
 * and their own parameters and call send, whose document they check themselves.
 */
package pt.prirotia.efapi.logic.service.remote;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.jdom.Document;
import org.jdom.JDOMException;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.RemoteServiceException;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.service.AbstractService;
import pt.prirotia.efapi.logic.service.ServiceConfiguration;
import pt.prirotia.efapi.util.EfapiLog;
import pt.opensoft.http.ConnectionTimeoutException;
import pt.opensoft.http.HttpResponse;
import pt.opensoft.http.JavaHttpConnection;
import pt.opensoft.text.Base64;
import pt.opensoft.util.ZipUtil;
import pt.opensoft.xml.XmlBuilder;

/**
 * This class is responsible to serve as a base class for all services that
 * comunicate with eFapi server
 * 
 * 
 */
public abstract class RemoteService extends AbstractService {

	protected static final String PARAMETER_ERROR = "error";

	/**
	 * Value of the root error attribute that callers treat as success; any other value is parsed
	 * as an error code.
	 */
	protected static final String ERROR_VALUE = "0";

	/**
	 * Also used as a prefix for numbered names such as filename1 in the delete request.
	 */
	protected static final String PARAMETER_FILENAME = "filename";

	protected static final String PARAMETER_FILETYPE = "filetype";

	protected static final String PARAMETER_OPERATION = "operation";

	private static final String PARAMETER_NIF = "nif";

	private static final String PARAMETER_USER = "userId";

	private static final String PARAMETER_PASSWORD = "password";

	private static final String ENCODE = "UTF-8";

	private JavaHttpConnection httpConnection;

	protected void init(URL url) {

		if (url == null) {
			throw new IllegalArgumentException(
					"RemoteService init illegal arguments");
		}

		// Timeout and, when configured, proxy are read from ServiceConfiguration on each init.
		this.httpConnection = new JavaHttpConnection(url, 1);
		this.httpConnection.setTimeout((int) ServiceConfiguration.getTimeout());

		if (ServiceConfiguration.usingProxy()) {
			this.httpConnection.setProxy(ServiceConfiguration.getProxyHost(),
					ServiceConfiguration.getProxyPort());
		}

	}

	/**
	 * Sends the request with the added parameters to the server
	 * 
	 * @return a document containing the server's answer, or null if the
	 *         answer could not be parsed
	 * 
	 * @throws RemoteServiceException
	 *             upon communication failure
	 */
	protected Document send() throws RemoteServiceException {

		try {

			HttpResponse response = this.httpConnection.send();

			// A missing response is turned into an IOException so it is reported as
			// COMMUNICATION_ERROR like any other transport failure.
			if (response == null) {
				throw new IOException("Response is null!");
			}

			XmlBuilder xmlb = new XmlBuilder(false);
			StringReader sr = new StringReader(response.getBody());

			// a non empty result means the answer had parsing errors
			if (!xmlb.parse(sr).isEmpty()) {
				// Parse errors yield null rather than an exception; the subclasses' response
				// handlers treat null as an empty answer.
				return null;
			}

			return xmlb.getDocument();

		} catch (ConnectionTimeoutException e) {

			EfapiLog.writeLog("Error sending request: Timeout");

			throw new RemoteServiceException(
					"Send was not successfull (timeout): " + e.getMessage(),
					ServiceException.COMMUNICATION_ERROR);

		} catch (IOException e) {

			EfapiLog.writeLog("Error sending request: IOException, message = "
					+ e.getMessage());

			throw new RemoteServiceException("Send was not successfull: "
					+ e.getMessage(), ServiceException.COMMUNICATION_ERROR);

		} catch (JDOMException e) {

			EfapiLog.writeLog("Error sending request: JDOMException, message = "
					+ e.getMessage());

			throw new RemoteServiceException("Send was not successfull: "
					+ e.getMessage(), ServiceException.COMMUNICATION_ERROR);
		}
	}

	protected void addUserParameters(UserDTO user) {

		// user is dereferenced without a check, so callers validate it first; nif, user id and
		// password go with every request.
		this.addParameter(PARAMETER_NIF, user.getNif());
		this.addParameter(PARAMETER_USER, user.getUserid());
		this.addParameter(PARAMETER_PASSWORD, user.getPassword());
	}

	protected void addOperationParameters(String operation) {

		this.addParameter(PARAMETER_OPERATION, operation);
	}

	protected void addParameter(String parameter, String value) {

		// Every value goes through encode, so subclasses pass plain text.
		this.httpConnection.addParameter(parameter, this.encode(value));
	}

	protected static String zip(String content) throws IOException {

		return ZipUtil.deflate(content);
	}

	protected static String unzip(String content) throws IOException {

		return ZipUtil.inflate(content);
	}

	protected static String encode(String string) {

		String request;

		try {

			// Values are Base64-encoded first and then URL-encoded as UTF-8; the platform always
			// supports UTF-8, so the catch is not expected to run.
			request = URLEncoder.encode(Base64.encode(string), ENCODE);

		} catch (UnsupportedEncodingException e) {

			throw new IllegalArgumentException(e.getMessage());
		}

		return request;
	}

	protected static String decode(String encodedString) {

		// Reverses only the Base64 step; used on filenames and contents taken from the server's
		// XML replies.
		return Base64.decode(encodedString);
	}
}
