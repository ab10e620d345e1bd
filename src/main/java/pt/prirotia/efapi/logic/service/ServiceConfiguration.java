/*
 * Holds connection settings in static fields, each loaded lazily from a properties file named
 * "config" in the working directory on its first get. The setters can override a field, and do not
 * touch the file. Every lookup reopens and reloads the whole file. A missing file or read error
 * becomes a RuntimeException naming the key.
 */
package pt.prirotia.efapi.logic.service;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ServiceConfiguration {

	// valor em Bytes
    public static final long MAX_UPLOAD_FILE_SIZE = 2097152L;
	private static final long DEFAULT_TIMEOUT = 100000L;

	private static String configFile = "config";

    private static String serverUrl;
    private static long timeout;
    private static String proxyHost;
    private static int proxyPort;

    private ServiceConfiguration() {
	}

	public static String getServerUrl() {
		// A null value means "not loaded", so setting null makes the next get read the file again.
		if (serverUrl==null) readServerUrl();
		return serverUrl;
	}
	public static void setServerUrl(String serverUrl) {
		ServiceConfiguration.serverUrl = serverUrl;
	}
	public static long getTimeout() {
		// Zero acts as "not loaded", so a timeout of 0, whether read or set, is looked up again on
		// every call.
		if (timeout==0) readTimeout();
		return timeout;
	}
	public static void setTimeout(long timeout) {
		ServiceConfiguration.timeout = timeout;
	}
	public static String getProxyHost() {
		if(proxyHost==null) readProxyHost();
		return proxyHost;
	}
	public static void setProxyHost(String proxyHost) {
		ServiceConfiguration.proxyHost =proxyHost;
	}
	public static int getProxyPort() {
		if (proxyPort==0) readProxyPort();
		return proxyPort;
	}
	public static void setProxyPort(int proxyPort) {
		ServiceConfiguration.proxyPort = proxyPort;
	}

	public static boolean usingProxy() {
		return (getProxyHost()!=null && !getProxyHost().equals("") && getProxyPort()!=0);
	}

    public static void readServerUrl() {
        serverUrl = getValueFromConfigFile("server.url");
        // server.url is the one required key; if it is absent, the read fails instead of falling
        // back.
        if (serverUrl == null)
            throw new RuntimeException("Erro ao ler do ficheiro config o valor " + "server.url");
    }

    public static void readTimeout() {
		String tmpTimeout = getValueFromConfigFile("communication.timeout");
		// If the key is missing, the timeout falls back to DEFAULT_TIMEOUT, 100000.
		if (tmpTimeout!=null)
			timeout = Long.valueOf(tmpTimeout);
		else
			timeout = DEFAULT_TIMEOUT;
    }

	public static void readProxyHost() {
        proxyHost = getValueFromConfigFile("proxy.host");
    }

	public static void readProxyPort() {
		try
		{
			String proxPr= getValueFromConfigFile("proxy.port");
			// A missing key gives parseInt(null), and text such as "abc" also fails to parse. Both
			// land in the catch and set 0, which usingProxy treats as no proxy.
			proxyPort = Integer.parseInt(proxPr);
		}
		catch (NumberFormatException nfe)
		{
			proxyPort = 0;
		}
    }


	private static String getValueFromConfigFile(String key) {
		try {
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(configFile);
			try {
				props.load(in);
			} finally {
				// Closing in finally releases the file even when load throws.
				in.close();
			}
			return props.getProperty(key);
		} catch (IOException e) {
			throw new RuntimeException("Erro ao ler do ficheiro config o valor " + key);
		}
	}
}
