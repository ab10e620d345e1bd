/*
 * Sends an HTTP request built from key/value parameters on a separate worker thread, so that the
 * caller can wait with a time limit. send() starts the inner thread and joins it, with or without
 * a timeout. It then checks the exception and status the worker recorded before returning the
 * worker's response. The worker first applies the proxy settings as JVM-wide system properties,
 * then opens the URL connection, writes the parameter string and reads the whole body back. The
 * single thread field means each instance runs one send at a time, and send clears it when it
 * ends.
 */
package pt.opensoft.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import pt.opensoft.util.ByteUtil;
import pt.opensoft.util.Pair;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.SystemParameters;

public class JavaHttpConnection extends AbstractHttpConnection {
    /**
     * Progress states written by the worker thread and read by send and
     * getCommunicationThreadStatus; IDDLE is also reported when no send is running.
     */
    public final static int COM_STATUS_IDDLE = 0;
    public final static int COM_STATUS_SEND = 1;
    public final static int COM_STATUS_RECEIVE = 2;
    public final static int COM_STATUS_FINISH = 3;

    /**
     * Worker of the send now in progress, or null between calls; send refuses to start while it is
     * set.
     */
    private JavaHttpConnectionThread communicationThread = null;

    /**
     * HttpImplWeb Connect.
     * @param url URL
     */
    public JavaHttpConnection(URL url) {
        super(url);
    }

    /**
     * HttpImplWeb Construction.
     * @param url URL
     * @param method int (1 = POST, 2 = GET)
     */
    public JavaHttpConnection(URL url, int method) {
        // Only 1 (POST) reaches setMethod: 2 throws IllegalAccessError and any other value throws
        // IllegalArgumentException.
        this(url);
        if (2 == method)
            throw new java.lang.IllegalAccessError("Method GET not yet implemented! Use POST");
        else if (method != 1 && method != 2)
            throw new java.lang.IllegalArgumentException("Method not supported: (" + method +")");
        else
            setMethod(method);
    }

    /**
     * Add Parameter.
     * @param key String
     * @param value String
     */
    public void addParameter(String key, String value) {
        // Pairs go into the inherited parameter collection that constructOutputString later joins;
        // duplicate keys are not checked.
        _parameters.add(new Pair(key, value));
    }

    /**
     * Add Parameters.
     * @param params Map
     */
    public void addParameters(Map params) {
        // A null map adds nothing.
        if (params == null)
            return;

        // Pairs are added in the map's own key iteration order, which becomes their order in the
        // request string.
        for (Iterator it = params.keySet().iterator(); it.hasNext(); )
        {
            Object key = it.next();
            _parameters.add(new Pair(key, params.get(key)));
        }
    }

    /**
     * Send.
     * This method runs the request in a new JavaHttpConnectionThread,
     * so that it can be executed with a time out.
     * If the thread fails internally, the exception that caused the
     * failure is reported in the thrown IOException.
     *
     * @return HttpResponse
     * @throws ConnectionTimeoutException if higher than timeout;
     * InterruptedIOException if the communication did not finish;
     * IOException if a exception occured in the thread;
     */
    public HttpResponse send() throws ConnectionTimeoutException, java.io.InterruptedIOException, IOException {
        try {
            // Elapsed time is counted from before the worker starts.
            long initTime = System.currentTimeMillis();
            long timeout = this._timeout;

            // A second send while one is still running on this instance fails here.
            if (communicationThread != null)
                throw new NullPointerException("CommunicationThread is not null!");

            communicationThread = new JavaHttpConnectionThread();
            communicationThread.start();

            // A positive timeout bounds the wait; zero or a negative value waits for the worker
            // with no limit.
            if (timeout > 0) {
                communicationThread.join(timeout);
                // Remaining time is the limit minus elapsed time: with 5000 ms and a worker done
                // after 1200 ms it is 3800, so the result is used; if 5200 ms passed it is -200,
                // the worker is interrupted and the message reports 200ms. Exactly 0 also counts
                // as a timeout.
                timeout = timeout - (System.currentTimeMillis() - initTime);
                if (timeout > 0) {
                    //Everything ok
                } else {
                    //Force Timeout
                    communicationThread.interrupt();
                    throw new ConnectionTimeoutException("Timeout occured. Timeout Default: " +
                        this._timeout + "ms, Time: " + ((timeout < 0) ? -timeout : timeout) + "ms.");
                }
            } else {
                communicationThread.join();
            }

            // A worker failure is checked before status and rethrown as an IOException carrying
            // only the failure's toString text.
            if (communicationThread.getThreadException() != null) {
                throw new IOException("Exception occured in send: " + communicationThread.getThreadException().toString());
            }

            // A worker that ended without reaching FINISH and without a recorded Exception, such
            // as when an Error escaped run, is reported as an unfinished transfer.
            if (communicationThread.getStatus() != COM_STATUS_FINISH) {
                throw new InterruptedIOException("Communication Not Finished");
            }

            return communicationThread.getHttpResponse();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e.toString());
        } finally {
            // Cleared on every exit, including a timeout where the worker may still be running, so
            // the next send can start.
            communicationThread = null;
        }
    }

    /**
     * Return communication Thread Status.
     * @return int
     */
    public int getCommunicationThreadStatus() {
        // Once send has returned the field is null again, so a finished send also reads as IDDLE
        // here.
        if (this.communicationThread == null) return COM_STATUS_IDDLE;
        return this.communicationThread.getStatus();
    }

    /**
     * Sets process-wide properties for both http and https, so they affect every connection in the
     * JVM, not just this one. A proxy is used only with a non-empty name and a non-zero port;
     * otherwise any earlier proxy properties are removed.
     */
    private void setSystemProxy() {
        if ((_proxyName != null) && (!_proxyName.equals("")) && (_proxyPort != 0))
        {
            String port = String.valueOf(_proxyPort);

            System.setProperty("http.proxyHost", _proxyName);
            System.setProperty("http.proxyPort", port);
            System.setProperty("http.proxySet", "true");

            System.setProperty("https.proxyHost", _proxyName);
            System.setProperty("https.proxyPort", port);
            System.setProperty("https.proxySet", "true");
        }
        else
        {
            unsetProxy();
        }
    }

    private void unsetProxy()
    {
        Properties sysProperties = System.getProperties();

        sysProperties.remove("http.proxyHost");
        sysProperties.remove("http.proxyPort");
        sysProperties.remove("http.proxySet");

        sysProperties.remove("https.proxyHost");
        sysProperties.remove("https.proxyPort");
        sysProperties.remove("https.proxySet");
    }

    /**
     * Writes the joined parameter string as the request body and closes the output stream even
     * when the write fails.
     */
    protected void sendHttpPost(URLConnection urlCon) throws IOException {
        String postOutput = constructOutputString();

        OutputStream out = urlCon.getOutputStream();
        try {
            out.write(StringUtil.toByteArray(postOutput));
        } finally {
            out.close();
        }
    }

    /**
     * Reads the response until end of stream in FILE_BLOCK_SIZE chunks, converting each chunk to
     * characters as it arrives.
     */
    protected String receiveHttpPost(URLConnection urlCon) throws IOException {
        StringBuffer httpOut = new StringBuffer(SystemParameters.FILE_BLOCK_SIZE);

        byte[] buffer = new byte[SystemParameters.FILE_BLOCK_SIZE];
        int bytesRead = -1;

        InputStream in = urlCon.getInputStream();
        try {
            while((bytesRead = in.read(buffer, 0, buffer.length)) != -1)
                httpOut.append(ByteUtil.toCharArray(buffer, 0, bytesRead));
        } finally {
            in.close();
        }
        return httpOut.toString();
    }

    /**
     * Reads the whole response into a byte buffer and converts it to a string once, returning it
     * with code 0. The cast in the finally block needs an http or https URL; other schemes raise
     * ClassCastException.
     */
    private HttpResponse sendHttpGET(URL url) throws IOException
    {
        String getOutput = url + "?";
        getOutput = getOutput + constructOutputString();

        InputStream is = null;
        URLConnection urlCon = url.openConnection();
        try
        {
            urlCon.setDoInput(true);

            ByteArrayOutputStream bStream = new ByteArrayOutputStream(SystemParameters.FILE_BLOCK_SIZE);
            try
            {
                is = urlCon.getInputStream();
                try
                {
                    byte[] buffer = new byte[SystemParameters.FILE_BLOCK_SIZE];
                    int bytesRead = -1;

                    while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1)
                        bStream.write(buffer, 0, bytesRead);
                }
                finally
                {
                    is.close();
                    is = null;
                }

                return new HttpResponse(0, ByteUtil.toString(bStream.toByteArray()), null, null);
            }
            finally
            {
                bStream.close();
                bStream = null;
            }
        } finally {
            ((HttpURLConnection) urlCon).disconnect();
        }
    }

    /**
     * Joins the pairs as key=value with & between them and no encoding, e.g. (a,1),(b,2) gives
     * "a=1&b=2". Each pair writes at least "=", so the emptiness test adds the separator before
     * every pair but the first.
     */
    protected String constructOutputString() {
        StringWriter stringOut = new StringWriter();
        for (Iterator it = _parameters.iterator(); it.hasNext(); ) {
            if (!stringOut.toString().equals(""))
                stringOut.write("&");
            Pair p = (Pair) it.next();
            stringOut.write(p.getFirst() + "=" + p.getSecond());
        }
        return stringOut.toString();
    }

    /**
     * JavaHttpConnectionThread is a thread that in fact
     * does the work of the send method. This allows for the
     * send method to be executed with a time out.
     */
    private class JavaHttpConnectionThread extends java.lang.Thread implements java.lang.Runnable {
        /**
         * Moves from IDDLE to SEND and RECEIVE during a POST, and to FINISH only when run
         * completes without an exception.
         */
        private int status;
        private HttpResponse httpResponse = null;
        /**
         * Set instead of reaching FINISH when run throws; send checks it first.
         */
        private Exception threadException = null;

        /**
         * Construct.
         */
        public JavaHttpConnectionThread() {
            status = COM_STATUS_IDDLE;
        }

        /**
         * Run.
         */
        public void run() {
            try {
                // The proxy properties are set before any connection is opened, so that the
                // connection opened next uses them.
                setSystemProxy();
                // A _method other than 1 or 2 matches no case, and the status still becomes FINISH
                // with a null response.
                switch (_method) {
                    // POST
                    case 1:
                        setHttpResponse(doHttpPost(_url));
                        break;

                    // GET
                    case 2:
                        setHttpResponse(sendHttpGET(_url));
                        break;
                }
                setStatus(COM_STATUS_FINISH);
            } catch (Exception e) {
                setThreadException(e);
            }
        }

        /**
         * Get HttpResponse.
         * @return HttpResponse
         */
        public HttpResponse getHttpResponse() {
            return this.httpResponse;
        }

        /**
         * Thread Exception.
         * @return Exception
         */
        public Exception getThreadException() {
            return this.threadException;
        }

        /**
         * Status of the communication Thread.
         * @return int
         */
        public int getStatus() {
            return this.status;
        }

        private void setHttpResponse(HttpResponse httpResponse)
        {
            this.httpResponse = httpResponse;
        }

        private void setThreadException(Exception threadException)
        {
            this.threadException = threadException;
        }

        private void setStatus(int status)
        {
            this.status = status;
        }

        /**
         * The status changes around the write and the read let getCommunicationThreadStatus show
         * which phase a slow request is in. The connection is disconnected whether or not either
         * step fails.
         */
        private HttpResponse doHttpPost(URL url) throws IOException {
            URLConnection urlCon = url.openConnection();
            try
            {
                urlCon.setDoInput(true);
                urlCon.setDoOutput(true);
                setStatus(COM_STATUS_SEND);
                sendHttpPost(urlCon);
                setStatus(COM_STATUS_RECEIVE);
                String response = receiveHttpPost(urlCon);
                return new HttpResponse(0, response, null, null);
            } finally {
                ((HttpURLConnection) urlCon).disconnect();
            }
        }
    }
}
