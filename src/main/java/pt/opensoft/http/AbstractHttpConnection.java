package pt.opensoft.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the HTTP connections: the target, the method, the timeout, the proxy and the request
 * parameters, kept in insertion order as Pairs.
 */
public abstract class AbstractHttpConnection {
    /**
     * 1 = POST, 2 = GET.
     */
    protected int _method = 1;
    protected URL _url;
    /**
     * Milliseconds; zero or less waits with no limit.
     */
    protected int _timeout;
    protected List _parameters = new ArrayList();
    protected String _proxyName;
    protected int _proxyPort;

    public AbstractHttpConnection(URL url) {
        _url = url;
    }

    public void setMethod(int method) {
        _method = method;
    }

    public void setTimeout(int timeout) {
        _timeout = timeout;
    }

    public void setProxy(String proxyName, int proxyPort) {
        _proxyName = proxyName;
        _proxyPort = proxyPort;
    }

    public abstract HttpResponse send() throws java.io.IOException;
}
