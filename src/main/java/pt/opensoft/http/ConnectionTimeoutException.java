package pt.opensoft.http;

import java.io.IOException;

/**
 * Thrown by send when the answer did not come within the connection's timeout.
 */
public class ConnectionTimeoutException extends IOException {

    public ConnectionTimeoutException(String message) {
        super(message);
    }
}
